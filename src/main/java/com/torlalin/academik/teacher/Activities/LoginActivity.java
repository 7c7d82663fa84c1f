/*
 * Signs a teacher or parent into the app and routes them to the matching home screen. onCreate
 * reads the shared preferences file and silently re-posts the saved credentials when the session
 * reports a logged-in user. It then wires the form through init and may run a Play Store update
 * check. The sign-in button posts to the login endpoint through checkLogin, which parses the
 * nested JSON reply, saves profile rows to SQLite and ids, credentials and class standards to
 * preferences, then opens the role's main activity. The reset link posts the typed username to the
 * forgot-password endpoint. showDialog must run before checkLogin or createJsonRequest, because
 * both response handlers dismiss the dialog field it sets.
 */
package com.torlalin.academik.teacher.Activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.parent.activities.ShowToast;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.SQLiteHandler;
import com.torlalin.academik.util.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {


    private EditText mEmailView, mPasswordView;
    private Button mEmailSignInButton;
    private TextView reset_pwd, reached_title, messege;
    private Typeface roboto_light, roboto_medium, roboto_regular, sans_bold, sans_light;
    /**
     * Registration id read from preferences in onCreate and sent with every login post; it stays
     * null when the key was never saved.
     */
    String reg_id;
    private SessionManager session;
    private CoordinatorLayout coordinatorLayout;
    private SQLiteHandler db;
    private Dialog dialog;
    /**
     * Static, so it keeps its value across instances; onCreate sets it from teacher_id or
     * parent_id depending on the session role.
     */
    private static String user_id = "";

    private SharedPreferences sharedPreferences;
    private static final String PREF_NAME = "ACADEMIK_APP";
    private SharedPreferences.Editor editor;

    /**
     * Static copy of the fromScreen intent extra; when true, onCreate skips the update check.
     */
    private static boolean isFromAnyScreen;

    /**
     * Static lists of class standard keys and values from the login reply, filled in matching
     * order so index i in one pairs with index i in the other; init replaces both with empty
     * lists.
     */
    private static List<String> standard_keys_parent,standard_values_parent;
    /**
     * Per-child lists that checkLogin fills in parallel, one entry per child in the reply.
     */
    private List<String> student_id_list, student_name_list, enrolment_no_list, standard_list, division_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which Android requires
        // for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        try {
            // Defaults to false when the extra is absent, so a plain launch runs the update check.
            isFromAnyScreen = getIntent().getBooleanExtra("fromScreen",false);

        }catch (Exception e){
            e.printStackTrace();
        }

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // Every later write in the class goes through this single editor, so pending puts from one
        // branch are flushed by whichever apply or commit runs next.
        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        reg_id = sharedPreferences.getString("registration_id", null);

        session = new SessionManager(LoginActivity.this);

        // Picks which saved id to load from the role the session recorded at the last login.
        if (session.isTeacher()){
            user_id = sharedPreferences.getString("teacher_id", null);
        }else {
            user_id= sharedPreferences.getString("parent_id", null);
        }


        // For a returning user, the saved username and password are posted again, each defaulting
        // to an empty string if missing. The form is still set up below, so the screen stays
        // usable if the server rejects them.
        if (session.isLoggedIn()) {


            CheckUserExistsOrNot(sharedPreferences.getString("username", ""),sharedPreferences.getString("password", ""));
        }

        // init must follow setContentView, since it looks up views from the inflated layout.
        init();

        db = new SQLiteHandler(getApplicationContext());

        // Runs only when the activity was not opened with fromScreen set to true.
        if (!isFromAnyScreen){
            AppUpdater appUpdater = new AppUpdater(this);
            appUpdater
                    .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                    .setDisplay(Display.DIALOG)
                    .showAppUpdated(false)
                    .setTitleOnUpdateAvailable("App Update Required !")
                    .setContentOnUpdateAvailable("The Version is no longer supported. Update to the Latest Version.")
                    .setButtonUpdate("Update")
                    .setButtonUpdateClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String appPackageName = getPackageName();
                            try {
                                // Tries the Play Store app first; if no activity handles the
                                // market scheme, the catch opens the same listing in a browser.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    }).setButtonDismiss("Quit").setButtonDismissClickListener(
                    new DialogInterface.OnClickListener() {

                        // Empty body, so pressing Quit does nothing beyond the dialog's own button
                        // handling.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }

                    }).setButtonDoNotShowAgain(null)
                    .setIcon(R.drawable.notifi_icon) // Notification icon
                    .setCancelable(false)
                    .start();
        }
    }

    /**
     * Re-sends stored credentials with the same parameters as checkLogin but only checks whether
     * they are accepted; it stores nothing. The screen it opens depends on session.isTeacher
     * rather than on the role in the reply, and this activity is neither finished nor cleared from
     * the stack.
     */
    private void CheckUserExistsOrNot(String userName,String password) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("CHECKLOGINRESPONS1111", response);
                String response_from_server = response;
                Log.d("CHECKDATALogin", response_from_server);
                try {
                    JSONObject jsonObject = new JSONObject(response_from_server);
                    // When the body is JSON, its response field replaces the raw text; if parsing
                    // fails, the raw body is compared below instead.
                    response_from_server = jsonObject.getString("response");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // A reply of 0 means the credentials were refused, and the user simply stays
                    // on the login form.
                    if (response_from_server.equals("0")) {
                    } else {
                        if (session.isTeacher()) {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.putExtra("fromLogin",true);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(LoginActivity.this, ParentMainActivity.class);
                            intent.putExtra("fromLogin",true);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every network or server failure shows the same generic message.
                new ShowToast().showMessege(coordinatorLayout, "Something Went Wrong!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {


                Log.d("BEFORESEND", reg_id + "  " + userName + " ");
                Map<String, String> params = new HashMap<>();
                params.put("reg_id", reg_id);
                params.put("username", userName);
                params.put("password", password);
                params.put("section_type", "0");

                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Resets the parent and child lists, loads the five typefaces from assets, binds the form
     * views and attaches the click handlers.
     */
    private void init() {
        standard_keys_parent = new ArrayList<>();
        standard_values_parent = new ArrayList<>();
        student_id_list = new ArrayList<>();
        student_name_list = new ArrayList<>();
        enrolment_no_list = new ArrayList<>();
        standard_list = new ArrayList<>();
        division_list = new ArrayList<>();
        roboto_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        roboto_regular = Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");
        sans_light = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondLight.ttf");

        reset_pwd = (TextView) findViewById(R.id.reset_password);

        mEmailView = (EditText) findViewById(R.id.email);
        mPasswordView = (EditText) findViewById(R.id.password);
        mEmailSignInButton = (Button) findViewById(R.id.btn_login);

        reset_pwd.setTypeface(roboto_light);
        mPasswordView.setTypeface(roboto_light);
        mEmailView.setTypeface(roboto_light);
        mEmailSignInButton.setTypeface(sans_bold);

        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = mEmailView.getText().toString().trim();
                String password = mPasswordView.getText().toString().trim();

                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // no request is made.
                if (!email.isEmpty() && !password.isEmpty()) {
                    showDialog();
                    checkLogin(email, password);
                } else {
                    new ShowToast().showMessege(coordinatorLayout, "Please enter the credentials!");
                }
            }
        });

        reset_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before the username check inside createJsonRequest, which
                // dismisses it again when the field is empty.
                showDialog();
                createJsonRequest();
            }
        });

    }

    /**
     * Posts the username for a password reset. Unlike the login reply, this one is compared as raw
     * text: exactly 0 means failure, and any other body is treated as success.
     */
    private void createJsonRequest() {
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_FORGOT_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();

                Log.d("RESPONSEQUERY", response);
                if (!response.equals("0")) {
                    new ShowToast().showMessege(coordinatorLayout, "Reset Password Link Has Been Sent Successfully");
                } else {
                    new ShowToast().showMessege(coordinatorLayout, "Please, Try Again");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                VolleyLog.d("MAINACTIVITY", "Error: " + error.getMessage());
                new ShowToast().showMessege(coordinatorLayout, "Please, Try Again");
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Read when Volley asks for the request body, not when the request object is
                // built; the text is sent untrimmed.
                params.put("username", mEmailView.getText().toString());
                params.put("section_type", "0");

                return params;
            }

        };

        // The request object is built before this check but is only queued when a username was
        // entered.
        if (mEmailView.getText().toString() == null || mEmailView.getText().toString().isEmpty()) {
            dialog.dismiss();
            new ShowToast().showMessege(coordinatorLayout, "Enter User Name!");
        } else {
            // Sets a 30-second initial timeout and keeps Volley's default retry count and backoff
            // multiplier.
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.getInstance().addToRequestQueue(strReq, "submitQuery");
        }

    }

    /**
     * Posts the typed credentials with the registration id and section type 0. On success it saves
     * the user and navigates according to the role in the reply.
     */
    private void checkLogin(final String username, final String password) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_LOGIN, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                String response_from_server = response;
                Log.d("CHECKLOGINRESPONSE", response_from_server);
                Log.d("CHECKDATALOGIN1", response_from_server);
                // Dismissed before parsing, so the dialog closes on every reply, including ones
                // that fail to parse.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response_from_server);
                    response_from_server = jsonObject.getString("response");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (response_from_server.equals("0")) {
                        new ShowToast().showMessege(coordinatorLayout, "Wrong Username Or Password!");
                    } else {
                        // The response field holds JSON text of its own, parsed again here; it
                        // carries user_data, child_data and optionally standard.
                        JSONObject js = new JSONObject(response_from_server);
                        //get user data
                        JSONObject user_data = js.getJSONObject("user_data");
                        String role_from_db = user_data.getString("role");

                        if (role_from_db.equalsIgnoreCase("parent")) {
                            String parent_id = user_data.getString("id");
                            String first_name = user_data.getString("first_name");
                            String middle_name = user_data.getString("middle_name");
                            String last_name = user_data.getString("last_name");
                            String email = user_data.getString("email");
                            String phone = user_data.getString("phone");
                            String address = user_data.getString("address");
                            String dp_image = user_data.getString("dp_image");

                            JSONArray children_data = js.getJSONArray("child_data");
                            // Each child adds one local database row that repeats all parent
                            // fields alongside the child's. With two children, addParentUser runs
                            // twice with the same parent_id. Only the child's first name goes into
                            // student_name_list.
                            for (int i = 0; i < children_data.length(); i++) {
                                JSONObject jsonObject = children_data.getJSONObject(i);
                                String student_id = jsonObject.getString("id");
                                String student_first_name = jsonObject.getString("first_name");
                                String student_middle_name = jsonObject.getString("middle_name");
                                String student_last_name = jsonObject.getString("last_name");
                                String student_enrolment_no = jsonObject.getString("enrolment_no");
                                String student_standard = jsonObject.getString("standard");
                                String student_division = jsonObject.getString("division");

                                student_id_list.add(student_id);
                                student_name_list.add(student_first_name);
                                enrolment_no_list.add(student_enrolment_no);
                                standard_list.add(student_standard);
                                division_list.add(student_division);

                                db.addParentUser(parent_id, student_id, first_name, middle_name, last_name, email,
                                        phone,address,role_from_db,dp_image, student_first_name,
                                        student_middle_name, student_last_name,student_enrolment_no,
                                        student_standard, student_division);
                            }

                            // Linked sets drop duplicates but keep first-seen order, while the
                            // static lists keep every entry. If keys 1 and 2 both map to the value
                            // A, std_value holds A once while the values list holds A twice.
                            Set<String> std_keys = new LinkedHashSet<>();
                            Set<String> std_value = new LinkedHashSet<>();

                            // The standard object is optional; each key and its value are appended
                            // at the same index of the two static lists, in the iteration order of
                            // keys().
                            if (js.has("standard")){
                                JSONObject js1 = js.getJSONObject("standard");
                                Iterator <String> keys= js1.keys();

                                while (keys.hasNext()){
                                    String key = keys.next();
                                    String value = js1.getString(key);

                                    LoginActivity.standard_keys_parent.add(key);
                                    LoginActivity.standard_values_parent.add(value);

                                }
                                std_keys.addAll(LoginActivity.standard_keys_parent);
                                std_value.addAll(LoginActivity.standard_values_parent);

                            }

                            session.createLoginSession(first_name, email);
                            editor.putString("parent_id",parent_id);
                            // The phone number, not the typed username, is saved as username; this
                            // is what onCreate posts back on the next launch.
                            editor.putString("username",phone);
                            editor.putString("password",password);


                            // Stores the keys both as one semicolon-joined string (keys 1 and 2
                            // become "1;2") and as a string set; the set is written by the apply
                            // at the end of this branch.
                            if (!std_keys.isEmpty()){
                                String strSeparators = ";";
                                String keysString = TextUtils.join(strSeparators,LoginActivity.standard_keys_parent);
                                editor.putString("standard_keys1",keysString);
                                editor.apply();
                                editor.putStringSet("standard_keys",std_keys);

                            }
                            // Same dual storage for the values: the joined string keeps duplicates
                            // and order, and the set does not.
                            if (!std_value.isEmpty()){
                                String strSeparators = ";";
                                String valueString = TextUtils.join(strSeparators,LoginActivity.standard_values_parent);
                                editor.putString("standard_values1",valueString);
                                editor.apply();
                                editor.putStringSet("standard_values",std_value);
                            }

                            // apply queues a background write, and commit then blocks until its
                            // own write finishes, so the values are persisted before navigation
                            // below.
                            editor.apply();
                            editor.commit();
                        } else if (role_from_db.equalsIgnoreCase("teacher")) {
                            String teacher_id = user_data.getString("id");
                            String first_name = user_data.getString("first_name");
                            String last_name = user_data.getString("last_name");
                            String middle_name = user_data.getString("middle_name");
                            String email = user_data.getString("email");
                            String phone = user_data.getString("phone");
                            String address = user_data.getString("address");
                            String dp_image = user_data.getString("dp_image");
                            String class_teacher = user_data.getString("class_teacher");
                            session.createLoginSession(first_name, email);

                            // The teacher branch stores no standards, and it also saves the phone
                            // number as the username.
                            editor.putString("teacher_id",teacher_id);
                            editor.putString("username",phone);
                            editor.putString("password",password);
                            editor.apply();

                            db.addTeacherUser(teacher_id, first_name, middle_name, last_name, email, phone,
                                    address,role_from_db, dp_image, class_teacher);




                        }

                        // A role that is neither parent nor teacher falls through both branches,
                        // so nothing is saved and the user stays here with the dialog already
                        // closed. The second setLogin argument is true only in the teacher branch.
                        if (role_from_db.equals("parent")) {
                            session.setLogin(true,false);
                            Intent intent = new Intent(LoginActivity.this, ParentMainActivity.class);
                            // Clearing the task together with finish removes the login screen from
                            // the back stack, so Back does not return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("fromLogin",true);
                            startActivity(intent);
                            finish();
                        } else if (role_from_db.equalsIgnoreCase("teacher")) {
                            session.setLogin(true,true);
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("fromLogin",true);
                            startActivity(intent);
                            finish();
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // The literal 123 is appended to the logged message text.
                Log.d("VOLLEY", error.getMessage() + 123);

                // In Volley, NoConnectionError is a subclass of NetworkError, so checking it first
                // gives a missing connection the timeout message. The snackbar below is shown for
                // every error type, including a ParseError, which gets no toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(),
                            "error_network_timeout", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(),
                            "error_network_auth" + "Network", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(),
                            "error_network_server error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(),
                            "error_network_network error", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {

                }
                new ShowToast().showMessege(coordinatorLayout, "Internet Connection Error!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {


                Log.d("BEFORESEND", reg_id + "  " + username + " ");
                Map<String, String> params = new HashMap<>();
                params.put("reg_id", reg_id);
                params.put("username", username);
                params.put("password", password);
                params.put("section_type", "0");

                return params;
            }

        };


        // Same 30-second timeout policy as the reset request.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().

                addToRequestQueue(strReq, "req_login");
    }

    /**
     * Builds a new non-cancelable progress dialog on each call and stores it in the shared field
     * that the response handlers dismiss; a second call replaces the reference to the first.
     */
    private void showDialog() {
        dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);

        try {
            // Wrapped because getWindow can return null; the transparent background lets the
            // custom layout show without the default frame.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

}
