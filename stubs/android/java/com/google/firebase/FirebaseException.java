// Stand-in for Firebase's base exception (Firebase SDK, not available here): the type the auth callbacks report.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
