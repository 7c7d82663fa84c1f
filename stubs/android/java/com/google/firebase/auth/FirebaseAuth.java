// Stand-in for Firebase Auth (sign-in service, not available here): signing in with a phone credential succeeds at
// once when its code is the one sent for its verification id, else fails with an invalid-credentials error; signing
// out forgets nothing because nothing is kept.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null)
            instance = new FirebaseAuth();
        return instance;
    }

    /**
     * Finishes at once with no network round trip, unlike Firebase's asynchronous sign-in.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (credential == null || credential.getSmsCode() == null
                || !credential.getSmsCode().equals(PhoneAuthProvider.sentCodes.get(credential.verificationId)))
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The SMS code is invalid."));
        AuthResult result = new AuthResult() {
        };
        return Tasks.forResult(result);
    }

    public void signOut() {
    }
}
