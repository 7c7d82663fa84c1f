// Stand-in for Firebase Auth (sign-in service, not available here): the exception for a wrong code or bad number.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Takes a message only, unlike Firebase's, which also takes an error code.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
