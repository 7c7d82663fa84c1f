// Stand-in for Firebase's quota exception (Firebase SDK, not available here): too many verification requests.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
