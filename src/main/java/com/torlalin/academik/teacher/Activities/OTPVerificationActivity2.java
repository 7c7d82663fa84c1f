/*
 * Verifies a mobile number with a one-time SMS code through Firebase phone authentication, then
 * logs the user in against the app's server and opens the parent or teacher home screen. init
 * wires six one-character fields that pass focus forward, starts verification two seconds later
 * with a countdown, and sets the verify and regenerate handlers. The verification callbacks fill
 * otp, mPhoneAuthCredential or mVerificationId. verifyOtp checks the typed code against whichever
 * of these is set, and a successful signInWithPhoneAuthCredential leads to checkLogin. checkLogin
 * posts the number, stores the returned users in SQLite, the session and shared preferences, and
 * starts the home activity. The blocking dialog from showDialog is shown before slow steps and
 * dismissed on each failure path.
 */
package com.torlalin.academik.teacher.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.parent.activities.ShowToast;
import com.torlalin.academik.util.AccountManager;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;
import com.torlalin.academik.util.SQLiteHandler;
import com.torlalin.academik.util.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all state in fields that the Firebase and Volley callbacks read and write. The static
 * fields keep their values across instances of the screen, so init resets the ones it depends on.
 */
public class OTPVerificationActivity2 extends AppCompatActivity {

    private static String get_otp_from_sms = "";
    private CoordinatorLayout coordinatorLayout;
    /**
     * The SMS code taken from an auto-completed credential. It is empty before any callback and
     * null after an instant verification that carries no code. verifyOtp treats a non-empty value
     * as the sign that the SMS was read automatically.
     */
    private String otp = "";
    /**
     * The mobile number without prefix, from the "username" intent extra. It is shown on screen,
     * sent to Firebase with the prefix, and posted to the server as mobile_no.
     */
    private static String username = "";
    private Button verify_otp;

    private List<String> student_id_list, student_name_list, enrolment_no_list, standard_list, division_list;
    private TextView timer;
    private TextView regenerate_otp;
    /**
     * Only one timer is live at a time: countDown cancels the previous one before creating a new
     * one, and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPreferences;
    /**
     * Read from preferences under "teacher_id" or "parent_id" depending on the session role. It is
     * null when that key is absent.
     */
    private static String user_id = "";
    private SharedPreferences.Editor editor;
    private static final String PREF_NAME = "ACADEMIK_APP";
    private SessionManager session;
    private CheckInternetConnection chkint;
    private SQLiteHandler db;
    private AccountManager acc_mgr;
    /**
     * Read from preferences key "registration_id" and posted as reg_id. It is null when the key
     * was never stored.
     */
    private static String reg_id = "";
    private Typeface roboto_regular, roboto_medium, roboto_light, roboto_bold;
    private Dialog dialog;
    private TextView otp_msg;
    private TextView user_mobile_number;
    private TextView wait_msg;
    private TextView enter_otp_title;
    private EditText char1;
    private EditText char2;
    private EditText char3;
    private EditText char4;
    private EditText char5;
    /**
     * Parallel lists of standard keys and values from the login response: index i of one matches
     * index i of the other. They are filled in checkLogin and recreated in init.
     */
    private static List<String> standard_keys_parent, standard_values_parent;
    private EditText char6;
    private FirebaseAuth mAuth;
    /**
     * Set on the first regenerate tap and never reset. Together with isCodeSentCalled or
     * isUserAlreadyVerified, it makes the next countdown end send the user back to the login
     * screen.
     */
    private boolean isRegenerateClicked = false;
    private static final String TAG = "FIREBASEPHONEAUTH";
    /**
     * Set by onCodeSent. Once true, onVerificationCompleted only records the code and credential
     * instead of signing in by itself.
     */
    private boolean isCodeSentCalled = false;
    /**
     * The credential delivered by onVerificationCompleted. verifyOtp reuses it when the typed code
     * equals otp.
     */
    private PhoneAuthCredential mPhoneAuthCredential;
    /**
     * True when a completed verification carried no SMS code, which is how instant verification
     * shows up here.
     */
    private boolean isUserAlreadyVerified = false;
    /**
     * The id from onCodeSent. verifyOtp combines it with the typed code to build a credential when
     * no code was read automatically.
     */
    private String mVerificationId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_otpverification2);
        init();
    }

    /**
     * Builds helpers and views, installs the focus-chain watchers and click handlers, and
     * schedules the first verification request.
     */
    private void init() {

        db = new SQLiteHandler(getApplicationContext());
        acc_mgr = new AccountManager(getApplicationContext());
        session = new SessionManager(this);
        chkint = new CheckInternetConnection(this);
        mAuth = FirebaseAuth.getInstance();
        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        reg_id = sharedPreferences.getString("registration_id", null);
        // The stored role decides which preference key supplies user_id.
        if (session.isTeacher())
            user_id = sharedPreferences.getString("teacher_id", null);
        else
            user_id = sharedPreferences.getString("parent_id", null);


        // The lists are recreated so that entries from an earlier run of this screen, kept in the
        // static fields, do not mix with the next login response.
        standard_keys_parent = new ArrayList<String>();
        standard_values_parent = new ArrayList<String>();

        student_id_list = new ArrayList<String>();
        student_name_list = new ArrayList<String>();
        enrolment_no_list = new ArrayList<String>();
        standard_list = new ArrayList<String>();
        division_list = new ArrayList<String>();

        // This can be null when the extra is missing; the scheduled verification and the
        // regenerate handler both skip that case.
        username = getIntent().getStringExtra("username");
        roboto_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        roboto_bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        roboto_regular = Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-REGULAR.TTF");

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        timer = (TextView) findViewById(R.id.timer);
        otp_msg = (TextView) findViewById(R.id.otp_msg);
        user_mobile_number = (TextView) findViewById(R.id.user_mobile_number);
        wait_msg = (TextView) findViewById(R.id.wait_msg);
        enter_otp_title = (TextView) findViewById(R.id.enter_otp_title);

        char1 = (EditText) findViewById(R.id.char1);
        char2 = (EditText) findViewById(R.id.char2);
        char3 = (EditText) findViewById(R.id.char3);
        char4 = (EditText) findViewById(R.id.char4);
        char5 = (EditText) findViewById(R.id.char5);
        char6 = (EditText) findViewById(R.id.char6);


        //************** switch focus between OTP characters *******************
        char1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once a field holds exactly one character, focus moves to the next field after
                // 500 ms. Deleting down to zero characters does not move focus back, and a
                // two-character paste does not move it at all.
                if (s.toString().length() == 1) {
                    // A Handler created on the main thread posts to the main looper, so the
                    // delayed focus change runs on the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            char2.requestFocus();
                        }
                    }, 500);
                }
            }
        });

        char2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            char3.requestFocus();
                        }
                    }, 500);
                }
            }
        });

        char3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            char4.requestFocus();
                        }
                    }, 500);
                }
            }
        });

        char4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            char5.requestFocus();
                        }
                    }, 500);
                }
            }
        });

        char5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            char6.requestFocus();
                        }
                    }, 500);
                }
            }
        });

        char6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    // The sixth field ends the chain: after one character it hides the soft
                    // keyboard instead of moving focus.
                    View view1 = getCurrentFocus();
                    if (view1 != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // hideSoftInputFromWindow needs the token of the focused view's window,
                        // which is why getCurrentFocus is checked for null first.
                        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                }
            }
        });

        // Next-focus ids let the keyboard's next action walk the same chain as the watchers. char6
        // has none.
        char1.setNextFocusDownId(R.id.char2);
        char2.setNextFocusDownId(R.id.char3);
        char3.setNextFocusDownId(R.id.char4);
        char4.setNextFocusDownId(R.id.char5);
        char5.setNextFocusDownId(R.id.char6);


        verify_otp = (Button) findViewById(R.id.btn_verify);
        regenerate_otp = (TextView) findViewById(R.id.regenerate_otp);
        timer.setTypeface(roboto_light);
        otp_msg.setTypeface(roboto_light);
        user_mobile_number.setTypeface(roboto_regular);
        wait_msg.setTypeface(roboto_light);
        enter_otp_title.setTypeface(roboto_medium);

        char1.setTypeface(roboto_regular);
        char2.setTypeface(roboto_regular);
        char3.setTypeface(roboto_regular);
        char4.setTypeface(roboto_regular);
        char5.setTypeface(roboto_regular);
        char6.setTypeface(roboto_regular);

        verify_otp.setTypeface(roboto_regular);
        regenerate_otp.setTypeface(roboto_bold);

        // Shows the number with the same fixed +91 prefix that AuthenticatePhoneNumberFirebase
        // adds before sending.
        user_mobile_number.setText("+91 - " + username);


        //*********************** verify phone number *************************
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (username != null && !username.isEmpty()) {
                    AuthenticatePhoneNumberFirebase(username);
                }
            }
        }, 2000);


        // The button stays disabled until a countdown's onFinish enables it, so the user can only
        // verify after the timer runs out.
        verify_otp.setEnabled(false);
        verify_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog goes up first; every failing branch of verifyOtp and
                // signInWithPhoneAuthCredential dismisses it. On success it stays until the server
                // response leaves the screen.
                showDialog();

                // An empty field just shortens the string: with char3 empty and the rest
                // "1","2","4","5","6" the code becomes "12456", which cannot match a six-digit
                // otp.
                String enteredOtp = char1.getText().toString() + char2.getText().toString() +
                        char3.getText().toString() + char4.getText().toString() + char5.getText().toString() + char6.getText().toString();

                verifyOtp(enteredOtp);

            }
        });

        regenerate_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks that a resend happened, so the next countdown end can send the user back
                // to login.
                isRegenerateClicked = true;
                showDialog();
                // countDown reads its starting value from this text, so it must be reset to a
                // number before the call.
                timer.setText("20");
                regenerate_otp.setEnabled(false);
                // When a number is present, AuthenticatePhoneNumberFirebase calls countDown again;
                // that cancels this timer before its first tick and starts another from the same
                // "20".
                countDown();

                if (username != null && !username.isEmpty()) {
                    AuthenticatePhoneNumberFirebase(username);
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and onFinish from touching views or starting activities
        // after the screen is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Prefixes the number, restarts the countdown, and asks Firebase to verify with a 20-second
     * auto-retrieval timeout. Callbacks are bound to this activity. Each call sends a new request,
     * which is how regenerate resends the code. The callbacks record results in fields and sign in
     * directly only when no code-sent step happened first.
     */
    private void AuthenticatePhoneNumberFirebase(String mobileNumberFirebase) {
        Log.d("AuthenticatePhoneNoFb", mobileNumberFirebase);

        // For example, "9000000000" becomes "+919000000000".
        String phoneNumber = "+91" + mobileNumberFirebase;
        countDown();

        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                20,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                OTPVerificationActivity2.this,         // Activity (for callback binding)
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                        // getSmsCode returns null for an instant verification, which is what the
                        // check below uses to set isUserAlreadyVerified.
                        otp = credential.getSmsCode();
                        Log.d(TAG, "onVerificationCompleted: ");

                        if (otp == null)
                            isUserAlreadyVerified = true;

                        mPhoneAuthCredential = credential;
                        // This callback will be invoked in two situations:
                        // 1 - Instant verification. In some cases the phone number can be instantly
                        //     verified without needing to send or enter a verification code.
                        // 2 - Auto-retrieval. On some devices Google Play services can automatically
                        //     detect the incoming verification SMS and perform verification without
                        //     user action.
                        Log.d(TAG, "onVerificationCompleted: " + isCodeSentCalled + " code sent called");

                        // Any visible dialog is closed first. A new one is shown below only when
                        // one was created before; on the very first automatic completion, with no
                        // tap yet, dialog is still null and sign-in runs without it.
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();

                        // If onCodeSent already ran, the code and credential are only recorded
                        // here, and the user still taps verify; verifyOtp then compares the typed
                        // code with otp.
                        if (!isCodeSentCalled) {
                            if (dialog != null && !dialog.isShowing())
                                showDialog();

                            // Sign-in needs the network, so without a connection the dialog is
                            // closed and the no-internet message is shown instead.
                            if (chkint.CheckInternetConnection())
                                signInWithPhoneAuthCredential(credential);
                            else {
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                                new ShowToast().showMessege(coordinatorLayout, getResources().getString(R.string.no_internet));
                            }
                        }


                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {

                        // The dialog from a regenerate tap is closed, then a general failure toast
                        // is shown, followed by a second, more specific toast for the two known
                        // exception types.
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        // This callback is invoked in an invalid request for verification is made,
                        // for instance if the the phone number format is not valid.
                        Toast.makeText(OTPVerificationActivity2.this, "Verification Failed !", Toast.LENGTH_SHORT).show();
                        Log.w(TAG, "onVerificationFailed", e);

                        if (e instanceof FirebaseAuthInvalidCredentialsException) {
                            // Invalid request
                            Toast.makeText(OTPVerificationActivity2.this, "FirebaseAuthInvalidCredentialsException !", Toast.LENGTH_SHORT).show();

                        } else if (e instanceof FirebaseTooManyRequestsException) {
                            // The SMS quota for the project has been exceeded
                            Toast.makeText(OTPVerificationActivity2.this, "Quota Exceeded !", Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onCodeSent(String verificationId,
                                           PhoneAuthProvider.ForceResendingToken token) {
                        // The SMS verification code has been sent to the provided phone number, we
                        // now need to ask the user to enter the code and then construct a credential
                        // by combining the code with a verification ID.
                        super.onCodeSent(verificationId, token);
                        // From here on, onVerificationCompleted no longer signs in by itself.
                        isCodeSentCalled = true;
                        // Kept so verifyOtp can build a credential from the typed code when the
                        // SMS is not read automatically.
                        mVerificationId = verificationId;
                        Log.d(TAG, "onCodeSent: ");

                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }

                    // Nothing happens here beyond the default; the screen relies on its own
                    // countdown to re-enable regenerate and verify.
                    @Override
                    public void onCodeAutoRetrievalTimeOut(String verificationId) {
                        super.onCodeAutoRetrievalTimeOut(verificationId);

                    }
                });

    }

    /**
     * Signs in with the given credential; the listener runs on the main thread, bound to this
     * activity. A failure closes the dialog and toasts: "OTP Does Not Match !" for an invalid
     * credential, a general message otherwise. Success calls checkLogin with the number and leaves
     * the dialog open until the server answers.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                            // Sign in failed
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            // An invalid-credentials exception here means the typed code did not
                            // fit the verification id.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                                Toast.makeText(OTPVerificationActivity2.this, "OTP Does Not Match !", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(OTPVerificationActivity2.this, "Verification Failed !", Toast.LENGTH_SHORT).show();
                        } else
                            checkLogin(username); // the phone number is verified: now fetch the user from the server

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Shows a seconds countdown in timer and, when it ends, re-enables regenerate and verify, or
     * sends the user back to login after a regenerate. The 22000 ms span with 1000 ms ticks leaves
     * room for the count started from the timer's text.
     */
    private void countDown() {
        if (countDownTimer != null)
            countDownTimer.cancel();

        countDownTimer = new CountDownTimer(22000, 1000) {
            // This is read once when the timer object is built, so the text must already parse as
            // an integer. For example, "20" displays 20, 19 … 1; the following tick sees 0, writes
            // "00" and calls onFinish itself, a little before the 22-second limit.
            int time = Integer.parseInt(timer.getText().toString());

            public void onTick(long millisUntilFinished) {


                // Reaching zero ends the run early through onFinish, which cancels the timer so no
                // further ticks or second finish follow.
                if (time == 0) {
                    timer.setText("00");
                    onFinish();
                } else {
                    timer.setText(String.valueOf(time));
                    time--;
                }

            }

            // Re-enables regenerate and verify. After a regenerate, if the code was sent or the
            // number was verified instantly, the task is cleared and the login screen is opened.
            // Each of those two conditions is checked on its own.
            public void onFinish() {
                try {
                    regenerate_otp.setVisibility(View.VISIBLE);
                    regenerate_otp.setEnabled(true);
                    // Needed when onFinish is called from onTick: cancelling stops the ticks that
                    // remain in the 22-second span.
                    countDownTimer.cancel();
                    verify_otp.setEnabled(true);
                    if (isRegenerateClicked && isUserAlreadyVerified) {
                        Toast.makeText(OTPVerificationActivity2.this, "Try Again Later !", Toast.LENGTH_SHORT).show();
                        // finishAffinity closes this activity and those below it in the same
                        // affinity before login starts.
                        OTPVerificationActivity2.this.finishAffinity();
                        Intent intent = new Intent(OTPVerificationActivity2.this, LoginActivityNew2.class);
                        startActivity(intent);
                    }

                    if (isRegenerateClicked && isCodeSentCalled) {
                        Toast.makeText(OTPVerificationActivity2.this, "Try Again Later !", Toast.LENGTH_SHORT).show();
                        OTPVerificationActivity2.this.finishAffinity();
                        Intent intent = new Intent(OTPVerificationActivity2.this, LoginActivityNew2.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        countDownTimer.start();
    }

    /**
     * Three cases. If an SMS code was read automatically, the typed code must equal it, for
     * example otp "123456" with typed "123456" signs in with the stored credential, while typed
     * "123465" shows "OTP Does Not Match !". Otherwise, if a code was sent, Firebase checks the
     * typed code against mVerificationId. Otherwise nothing was generated yet.
     */
    private void verifyOtp(String enteredOtp) {


        if (otp != null && !otp.isEmpty()) {
            if (otp.equals(enteredOtp)) {

                if (chkint.CheckInternetConnection()) {
                    // mPhoneAuthCredential is set in the same callback that sets a non-empty otp,
                    // so it is present on this path.
                    signInWithPhoneAuthCredential(mPhoneAuthCredential);
                } else {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    new ShowToast().showMessege(coordinatorLayout, getResources().getString(R.string.no_internet));
                }
            } else {

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Toast.makeText(this, "OTP Does Not Match !", Toast.LENGTH_SHORT).show();

            }


        } else if (mVerificationId != null) {
            // the SMS was not read by itself: check the typed code with the verification id
            signInWithPhoneAuthCredential(PhoneAuthProvider.getCredential(mVerificationId, enteredOtp));
        } else {

            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            Toast.makeText(this, "OTP Not Generated!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * function to get login credentials match from server.
     **/
    private void checkLogin(final String username) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_LOGIN_ADVANCED, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                Log.d("CHECKLOGINRESPONSEOTP", response);
                try {
                    // A body of exactly "0" means the server has no user for this number.
                    if (response.equals("0")) {
                        new ShowToast().showMessege(coordinatorLayout, "User Does Not Exist !");
                        // The 2000 ms delay lets the snackbar be seen before the task is cleared
                        // and login opens.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OTPVerificationActivity2.this.finishAffinity();
                                Intent intent = new Intent(OTPVerificationActivity2.this, LoginActivityNew2.class);
                                startActivity(intent);
                            }
                        }, 2000);

                    } else {

                        // Any missing key or malformed body from here on throws JSONException. The
                        // catch below closes the dialog and shows a generic toast.
                        JSONObject c = new JSONObject(response);
                        JSONArray jsonArray = c.getJSONArray("user_data");
                        Integer count = jsonArray.length();
                        // The user count is the number of entries in user_data, for example 2 when
                        // the number belongs to both a teacher and a parent record.
                        acc_mgr.setUsercount(count);

                        // Each entry is stored by role: a teacher once, with its class_teacher
                        // value; a parent once per child. child_data is read from the top level,
                        // so every parent entry stores the same children. For example, one parent
                        // with two children gives two addParentUser rows and two items in each
                        // child list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            String role = object.getString("role");
                            String id = object.getString("id");
                            String first_name = object.getString("first_name");
                            String middle_name = object.getString("middle_name");
                            String last_name = object.getString("last_name");
                            String email = object.getString("email");
                            String phone = object.getString("phone");
                            String address = object.getString("address");
                            String dp_image = object.getString("dp_image");

                            if (role.equalsIgnoreCase("teacher")) {

                                String class_teacher = object.getString("class_teacher");
                                db.addTeacherUser(id, first_name, middle_name, last_name,
                                        email, phone, address, role, dp_image, class_teacher);

                            } else if (role.equalsIgnoreCase("parent")) {
                                // Only parent entries read child_data, so a teacher-only response
                                // may leave that key out.
                                JSONArray child_array = c.getJSONArray("child_data");
                                for (int j = 0; j < child_array.length(); j++) {
                                    JSONObject child_object = child_array.getJSONObject(j);
                                    String sub_standard_child_id = child_object.getString("id");
                                    String sub_standard_child_firstname = child_object.getString("first_name");
                                    String sub_standard_child_middlename = child_object.getString("middle_name");
                                    String sub_standard_child_lastname = child_object.getString("last_name");
                                    String sub_standard_child_enrollment_number = child_object.getString("enrolment_no");
                                    String sub_standard_child_standard = child_object.getString("standard");
                                    String sub_standard_child_division = child_object.getString("division");

                                    student_id_list.add(sub_standard_child_id);
                                    student_name_list.add(sub_standard_child_firstname);
                                    enrolment_no_list.add(sub_standard_child_enrollment_number);
                                    standard_list.add(sub_standard_child_standard);
                                    division_list.add(sub_standard_child_division);

                                    db.addParentUser(id, sub_standard_child_id, first_name, middle_name,
                                            last_name, email, phone, address, role, dp_image, sub_standard_child_firstname,
                                            sub_standard_child_middlename, sub_standard_child_lastname, sub_standard_child_enrollment_number,
                                            sub_standard_child_standard, sub_standard_child_division);
                                }
                            }
                        }

                        // The session uses the first user entry. An empty user_data array makes
                        // getJSONObject(0) throw, which ends in the catch below.
                        JSONObject object = jsonArray.getJSONObject(0);

                        String id = object.getString("id");
                        String first_name = object.getString("first_name");
                        String email = object.getString("email");
                        String role = object.getString("role");
                        String phone = object.getString("phone");

                        session.createLoginSession(first_name, email);
                        acc_mgr.setAccount(id, phone, role, true);

                        // Stores the otp field as it stands: the read SMS code, or empty or null
                        // when the code was typed against mVerificationId.
                        editor.putString("otp", otp);

                        String standard_keys1 = "";
                        String standard_values1 = "";

                        // LinkedHashSet keeps first-seen order and drops duplicates. The joined
                        // strings below are built from the lists, so they keep any duplicates.
                        Set<String> standard_keys = new LinkedHashSet<String>();
                        Set<String> standard_values = new LinkedHashSet<String>();


                        // The standard object is optional. Its keys are read in iteration order,
                        // and each value is read as a string, so a nested object is stored in its
                        // text form.
                        if (c.has("standard")) {
                            JSONObject standard_obj = c.getJSONObject("standard");
                            Iterator<String> keys = standard_obj.keys();
                            while (keys.hasNext()) {

                                String currentStandard = keys.next();
                                String currentStandardTeacherInfo = standard_obj.getString(currentStandard); //getting details of standard key1


                                standard_keys_parent.add(currentStandard);
                                standard_values_parent.add(currentStandardTeacherInfo);

                            }

                            standard_keys.addAll(standard_keys_parent);
                            standard_values.addAll(standard_values_parent);


                        }

                        // Keys are joined with ";", for example keys "5" and "6" become "5;6". The
                        // value string is built the same way, so both strings stay aligned by
                        // position.
                        if (!standard_keys.isEmpty()) {
                            standard_keys1 = TextUtils.join(";", standard_keys_parent);
                            editor.putString("standard_keys1", standard_keys1);
                            // apply writes what has been put so far in the background. The later
                            // puts are written by the commit at the end.
                            editor.apply();
                            editor.putStringSet("standard_keys", standard_keys);
                        }
                        if (!standard_values.isEmpty()) {
                            standard_values1 = TextUtils.join(";", standard_values_parent);
                            editor.putString("standard_values1", standard_values1);
                            editor.apply();
                            editor.putStringSet("standard_values", standard_values);
                        }
                        // commit writes the otp and string sets synchronously before the home
                        // screen starts.
                        editor.commit();

                        // Routing uses the role of the first entry: only an exact "parent" opens
                        // the parent screen, while "teacher" matches in any case. Any other role
                        // starts no activity and leaves the dialog showing.
                        if (role.equals("parent")) {


                            // The second setLogin argument is false on the parent path and true on
                            // the teacher path.
                            session.setLogin(true, false);

                            Intent intent = new Intent(OTPVerificationActivity2.this, ParentMainActivity.class);
                            // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the
                            // home screen does not return to this screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |

                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            // Tells the home screen it was reached from a fresh login.
                            intent.putExtra("fromLogin", true);

                            startActivity(intent);
                            finish();
                        } else if (role.equalsIgnoreCase("teacher")) {


                            Log.d(TAG, "onResponse: in teacher");
                            session.setLogin(true, true);
                            Intent intent = new Intent(OTPVerificationActivity2.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("fromLogin", true);
                            startActivity(intent);
                            finish();

                        }

                    }


                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    // Without this, the non-cancelable dialog would stay over the screen after a
                    // bad response.
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    Toast.makeText(OTPVerificationActivity2.this, "Something Went Wrong. Please Try again Later!", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Closes the dialog, shows a long toast for timeout, auth, server and network
                // errors, then always shows the connection snackbar. A ParseError gets only the
                // snackbar.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Log.d("VOLLEY", error.getMessage() + "123");
                // Timeout and no-connection are tested first. The later NetworkError branch only
                // catches network errors that are not one of the earlier types.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(),
                            "error_network_timeout",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(),
                            "error_network_authNetwork",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(),
                            "error_network_server error",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(),
                            "error_network_network error",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                }
                new ShowToast().showMessege(coordinatorLayout, "Internet Connection Error!");

            }
        }) {

            /**
             * Passing the login parameters
             */
            @Override
            protected Map<String, String> getParams() {

                // Called by Volley when the request body is built, so it reads the static reg_id
                // and username at send time.
                Log.d("BEFORESEND", reg_id + "  " + username + " ");

                // Sent as form fields; section_type is always "0" from this screen.
                Map<String, String> params = new HashMap<String, String>();
                params.put("reg_id", reg_id);
                params.put("mobile_no", username);
                params.put("section_type", "0");
                return params;
            }

        };

        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue runs the request off the main thread and delivers onResponse or
        // onErrorResponse back on it.
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }


    /**
     * Each call builds a new non-cancelable dialog and replaces the field, so later dismiss calls
     * reach only the newest one; one still showing from an earlier call stays up. Only code can
     * close it, never the Back key or an outside tap.
     */
    private void showDialog() {
        dialog = new Dialog(OTPVerificationActivity2.this);
        // Include dialog.xml file
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);
        try {
            // getWindow can return null, so the transparent background is set inside a try block
            // and a failure only prints.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }
}
