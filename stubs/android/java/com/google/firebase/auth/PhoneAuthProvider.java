// Stand-in for Firebase Auth (sign-in service, not available here): phone verification. It "sends" a random
// 6-digit code (written to the log as the SMS), then on the main looper reports the code as sent and, as a phone
// that reads the SMS by itself does, completes the verification with a credential holding that code. The host sets
// readsSmsItself to false for a phone that does not: then the user types the code (getCredential).
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final String TAG = "PhoneAuthProvider";
    public static boolean readsSmsItself = true;
    static final Map<String, String> sentCodes = new HashMap<>();
    private static PhoneAuthProvider instance;
    private final Random random = new Random();

    private PhoneAuthProvider() {
    }

    public static synchronized PhoneAuthProvider getInstance() {
        if (instance == null)
            instance = new PhoneAuthProvider();
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /**
     * Ignores timeout, unit and activity, and sends no real SMS. Unlike Firebase, it never calls
     * onVerificationFailed or onCodeAutoRetrievalTimeOut.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        final String code = String.format("%06d", random.nextInt(1000000));
        final String verificationId = UUID.randomUUID().toString();
        Log.i(TAG, "SMS to " + phoneNumber + ": your verification code is " + code);
        sentCodes.put(verificationId, code);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
                if (readsSmsItself)
                    callbacks.onVerificationCompleted(new PhoneAuthCredential(verificationId, code));
            }
        });
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }

    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }
}
