/*
 * Runs the phone-number login screen. A tap on the login button shows a non-cancelable progress
 * dialog, checks connectivity and posts the number to the user-exists endpoint. If the user
 * exists, the organisation's api_key and playlist_id are saved, and one second later the screen
 * either logs in directly through checkLogin or hands off to OTPVerificationActivity2. checkLogin
 * stores the returned user and child rows in SQLite, sets up the session and account, saves the
 * standard key/value pairs, and opens the parent or teacher home while clearing the task. Every
 * network callback shares the single dialog field and the editor of the ACADEMIK_APP preferences.
 */
package com.torlalin.academik.teacher.Activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.google.firebase.auth.FirebaseAuth;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityNew2 extends AppCompatActivity {

    private static final String TAG = "FIREBASEPHONEAUTH";
    private EditText mEmailView;
    private TextView reset_pwd;
    private Button mEmailSignInButton;
    private Typeface roboto_light, sans_bold;
    private CoordinatorLayout coordinatorLayout;
    private SessionManager session;
    private AccountManager ack_mgr;
    private SQLiteHandler db;
    /**
     * Static, but init() replaces both lists each time the activity is created, so checkLogin
     * starts appending to empty lists.
     */
    private static List<String> standard_keys_parent, standard_values_parent;
    /**
     * checkLogin fills these lists in step, one entry per child, so the same index refers to the
     * same child in every list.
     */
    private List<String> student_id_list, student_name_list, enrolment_no_list, standard_list, division_list;
    public static boolean IS_READ_SMS_PERMISSIONGRANTED = false;
    public static boolean IS_RECEIVESMS_PERMISSIONGRANTED = false;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    String reg_id;
    /**
     * These three values are loaded from preferences in onCreate and are read later by the delayed
     * runnable in CheckUserExistsOrNot to choose between direct login and OTP verification.
     */
    private static boolean is_authenticated;
    private static String otp = "";
    private static String get_username_from_pref = "";
    private Dialog dialog;
    private CheckInternetConnection chkint;
    private FirebaseAuth mAuth;
    /**
     * Holds the untrimmed field text that is passed to the OTP screen, while the existence check
     * uses the trimmed text.
     */
    private static String send_username = "";
    /**
     * Set from the "fromScreen" extra; when it is true, the store update check is skipped.
     */
    private static boolean isFromAnyScreen = false;
    private static final String PREF_NAME = "ACADEMIK_APP";
    private static final String VAPI_KEY = "api_key";
    private static final String VPLAYLIST_ID = "playlist_id";
    private static String VApi_Key = "";
    private static String VPlaylist_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_new2);
        try {
            // getBooleanExtra returns false when the extra is absent, so a plain launch runs the
            // update check.
            isFromAnyScreen = getIntent().getBooleanExtra("fromScreen", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        chkint = new CheckInternetConnection(LoginActivityNew2.this);
        mAuth = FirebaseAuth.getInstance();
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Stays null when no registration id was ever saved; checkLogin sends this value as
        // reg_id.
        reg_id = sharedPreferences.getString("registration_id", null);
        Log.d(TAG, "Reg_id:" + reg_id);
        // Defaults to false, an empty otp and an empty username when nothing was saved, so a fresh
        // install always takes the OTP route.
        is_authenticated = sharedPreferences.getBoolean("user_authenticated", false);
        otp = sharedPreferences.getString("otp", "");
        get_username_from_pref = sharedPreferences.getString("username", "");
        // init() looks up views with findViewById, so it has to run after setContentView.
        init();

        if (!isFromAnyScreen) {
            new AppUpdater(this)
                    .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                    .setDisplay(Display.DIALOG)
                    .showAppUpdated(false)
                    .setTitleOnUpdateAvailable("App Update Required !")
                    .setContentOnUpdateAvailable("The Version is no longer supported. Update to the Latest Version.")
                    .setButtonUpdate("Update")
                    .setButtonUpdateClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            String appPackageName = getPackageName(); // package name of the app
                            try {
                                // The market URI opens the store app. When no activity can handle
                                // it, ActivityNotFoundException sends the user to the web listing
                                // for the same package instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    })
                    .setButtonDismiss("Quit")
                    .setButtonDismissClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .setButtonDoNotShowAgain(null)
                    .setIcon(R.drawable.notifi_icon)
                    .setCancelable(false)
                    .start();
        }

    }


    /**
     * Loads fonts, creates the database, session and account helpers, resets the list fields and
     * wires the two click handlers.
     */
    private void init() {

        // Typeface.createFromAsset throws if the font file is not found in assets.
        roboto_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        sans_bold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");

        db = new SQLiteHandler(getApplicationContext());
        session = new SessionManager(LoginActivityNew2.this);
        ack_mgr = new AccountManager(LoginActivityNew2.this);

        standard_keys_parent = new ArrayList<String>();
        standard_values_parent = new ArrayList<String>();
        student_id_list = new ArrayList<String>();
        student_name_list = new ArrayList<String>();
        enrolment_no_list = new ArrayList<String>();
        standard_list = new ArrayList<String>();
        division_list = new ArrayList<String>();

        reset_pwd = (TextView) findViewById(R.id.reset_password);
        mEmailView = (EditText) findViewById(R.id.email);
        mEmailSignInButton = (Button) findViewById(R.id.btn_login);

        reset_pwd.setTypeface(roboto_light);
        mEmailView.setTypeface(roboto_light);
        mEmailSignInButton.setTypeface(sans_bold);

        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trimmed text decides whether the input is empty and is also the number sent
                // to the server.
                String get_user_input = mEmailView.getText().toString().trim();
                if (!get_user_input.isEmpty()) {
                    // The dialog is shown before the connectivity check, so the offline branch has
                    // to dismiss it again.
                    showDialog();
                    send_username = mEmailView.getText().toString();
                    if (chkint.CheckInternetConnection()) {
                        CheckUserExistsOrNot(get_user_input); // checks whether the user exists, then logs in or asks for OTP verification
                    } else {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        new ShowToast().showMessege(coordinatorLayout, getResources().getString(R.string.no_internet));
                    }
                } else {
                    new ShowToast().showMessege(coordinatorLayout, "Please Enter the Credentials!");
                }
            }
        });

        // No emptiness check runs here, because createJsonRequest checks the field itself and
        // dismisses the dialog when the field is empty.
        reset_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                if (chkint.CheckInternetConnection()) {
                    createJsonRequest();
                } else {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    new ShowToast().showMessege(coordinatorLayout, getResources().getString(R.string.no_internet));
                }
            }
        });
    }

    /**
     * Posts the number with section_type 0. A "response" of "1" means the user exists; any other
     * value shows a toast. Parse errors are caught and only logged.
     */
    private void CheckUserExistsOrNot(String get_user_input) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_CHECK_MOBILE_NO_EXIST_UPGRADE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("CheckUserExistsOrNot", jsonObject.toString());
                    // getString throws when the key is missing, so a malformed body goes straight
                    // to the catch block.
                    if (jsonObject.getString("response").equals("1")) { // user exists
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        String get_org_data = jsonObject.getString("org_data");
                        Log.d("Organization_data", get_org_data);
                        JSONObject org_data_object = new JSONObject(get_org_data);
                        Log.d("API_Key", org_data_object.getString("api_key"));
                        editor.putString(VAPI_KEY, org_data_object.getString("api_key"));
                        editor.putString(VPLAYLIST_ID, org_data_object.getString("playlist_id"));
                        // commit writes synchronously, so the read in the next line already sees
                        // the new api_key.
                        editor.commit();
                        Log.d("SAPI_Key", sharedPreferences.getString("api_key", ""));

                        // Volley delivers responses on the main thread, so this Handler posts the
                        // decision back to the main thread after a delay of 1000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The field is read again when the runnable runs, so any edit made
                                // during the delay decides which path is taken.
                                String get_entered_mail = mEmailView.getText().toString().trim();
                                // already verified user on this device: log in directly
                                if (is_authenticated && !otp.isEmpty() && get_entered_mail.equals(get_username_from_pref)) {
                                    checkLogin(get_entered_mail);
                                } else {
                                    // Finishing here removes the login screen from the back stack,
                                    // so back from the OTP screen does not return to it.
                                    Intent intent = new Intent(LoginActivityNew2.this, OTPVerificationActivity2.class);
                                    intent.putExtra("username", send_username);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }, 1000);

                    } else { // user does not exist
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        Toast.makeText(LoginActivityNew2.this, "User Does Not Exist !", Toast.LENGTH_SHORT).show();
                    }

                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Log.d(TAG, "onErrorResponse: " + error.getMessage());
                new ShowToast().showMessege(coordinatorLayout, "Something Went Wrong!");

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Log.d("BEFORESEND", get_user_input + " ");
                Map<String, String> params = new HashMap<String, String>();
                // The server receives the trimmed number together with section_type "0", the same
                // section value that every request in this class sends.
                params.put("mobile_no", get_user_input);
                params.put("section_type", "0");
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");

    }


    /**
     * Posts reg_id and the number. A body of exactly "0" means the user is unknown; otherwise the
     * user_data array is stored and the session is built from its first entry. Any JSONException
     * is caught and logged, which leaves the user on this screen.
     */
    private void checkLogin(final String mobile_no) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_LOGIN_ADVANCED, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("CHECKLOGINRESPONSE", response);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                try {
                    // Any body other than "0" is parsed as JSON; a body that is not JSON throws
                    // and ends up in the catch block.
                    if (!response.equals("0")) {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("user_data");

                        // setting user count
                        Integer count = jsonArray.length();
                        // The count is the number of user_data entries, counted before any role
                        // filtering.
                        ack_mgr.setUsercount(count);
                        // Now store the user in SQLite
                        JSONObject user;
                        String id = "", first_name = "", email = "", role = "", standard = "", division = "";
                        String middle_name = "", last_name = "", phone = "", address = "", profile_pic = "";
                        String child_id = "", child_fn = "", child_mn = "", child_ln = "", enrol_no = "";
                        String class_teacher = "";
                        // Each entry is stored by role: teacher entries add one teacher row, and
                        // entries with any other role are not stored.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            user = jsonArray.getJSONObject(i);

                            role = user.getString("role");
                            id = user.getString("id");
                            first_name = user.getString("first_name");
                            middle_name = user.getString("middle_name");
                            last_name = user.getString("last_name");
                            email = user.getString("email");
                            phone = user.getString("phone");
                            address = user.getString("address");
                            profile_pic = user.getString("dp_image");
                            if (role.equalsIgnoreCase("teacher")) {
                                class_teacher = user.getString("class_teacher");
                                db.addTeacherUser(id, first_name, middle_name, last_name, email, phone, address, role, profile_pic,class_teacher);
                            } else if (role.equalsIgnoreCase("parent")) {

                                // child_data is read from the top-level object, not from the
                                // entry. Example: one parent entry and two children give two
                                // addParentUser rows and two items in each student list; two
                                // parent entries would give four.
                                JSONArray child_array = jsonObject.getJSONArray("child_data");
                                for (int j = 0; j < child_array.length(); j++) {
                                    JSONObject child_data = child_array.getJSONObject(j);
                                    child_id = child_data.getString("id");
                                    child_fn = child_data.getString("first_name");
                                    child_mn = child_data.getString("middle_name");
                                    child_ln = child_data.getString("last_name");
                                    enrol_no = child_data.getString("enrolment_no");
                                    standard = child_data.getString("standard");
                                    division = child_data.getString("division");
                                    student_id_list.add(child_id);
                                    student_name_list.add(child_fn);
                                    enrolment_no_list.add(enrol_no);
                                    standard_list.add(standard);
                                    division_list.add(division);
                                    db.addParentUser(id, child_id, first_name, middle_name, last_name, email, phone, address, role, profile_pic, child_fn, child_mn, child_ln, enrol_no, standard, division);
                                }
                            }
                        }
                        String username, rolenew;
                        // The session and account come from the first entry only. An empty
                        // user_data array makes getJSONObject(0) throw, so no navigation happens.
                        JSONObject userobject = jsonArray.getJSONObject(0);
                        id = userobject.getString("id");
                        username = userobject.getString("first_name");
                        email = userobject.getString("email");
                        rolenew = userobject.getString("role");
                        phone = userobject.getString("phone");
                        boolean islogged = true;
                        session.createLoginSession(username, email);
                        ack_mgr.setAccount(id, phone, rolenew, islogged);
                        // LinkedHashSet keeps insertion order but drops duplicates, whereas the
                        // joined strings keep every list entry. Example: {"1":"A","2":"A"} saves
                        // standard_values1 as "A;A" but the standard_values set as {"A"}, while
                        // standard_keys1 becomes "1;2".
                        Set<String> keys = new LinkedHashSet<String>();
                        Set<String> values = new LinkedHashSet<String>();
                        if (jsonObject.has("standard")) {
                            JSONObject json = jsonObject.getJSONObject("standard");
                            Iterator<String> iterator = json.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = json.getString(key);
                                // These lists are static and only appended to here, so they grow
                                // with every successful login during the same activity instance.
                                standard_keys_parent.add(key);
                                standard_values_parent.add(value);
                            }

                            keys.addAll(standard_keys_parent);
                            values.addAll(standard_values_parent);


                        }
                        if (!keys.isEmpty()) {
                            String keysNewone = TextUtils.join(";", standard_keys_parent);
                            editor.putString("standard_keys1", keysNewone);
                            editor.apply();
                            // This set is added after apply(), so it is saved by the commit in the
                            // values branch. That branch always runs when keys exist, because
                            // every key yields a value.
                            editor.putStringSet("standard_keys", keys);
                        }
                        if (!values.isEmpty()) {
                            String values1 = TextUtils.join(";", standard_values_parent);
                            editor.putString("standard_values1", values1);
                            editor.apply();
                            editor.putStringSet("standard_values", values);
                            editor.commit();
                        }
                        // The parent check is case-sensitive and the teacher check ignores case. A
                        // role matching neither leaves the user on this screen with the dialog
                        // already dismissed.
                        if (rolenew.equals("parent")) {
                            // The second argument is false for parents and true for teachers.
                            session.setLogin(true, false);
                            Intent intent = new Intent(LoginActivityNew2.this, ParentMainActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so back
                            // from the home screen does not return to login.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("fromLogin", true);
                            startActivity(intent);
                            finish();
                        } else if (rolenew.equalsIgnoreCase("teacher")) {
                            Log.d(TAG, "onResponse: testing2");
                            session.setLogin(true, true);
                            Intent intent = new Intent(LoginActivityNew2.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("fromLogin", true);
                            startActivity(intent);
                            finish();
                        }


                    } else {

                        new ShowToast().showMessege(coordinatorLayout, "User Does Not Exist !");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Log.d("VOLLEY", error.getMessage() + "123");
                // TimeoutError and NoConnectionError are tested before NetworkError because in
                // Volley NoConnectionError is a subclass of NetworkError and would otherwise match
                // that branch.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(),
                            "error_network_timeout", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(),
                            "error_network_authNetwork", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(),
                            "error_network_server error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(),
                            "error_network_network error", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {

                }
                // This snackbar appears after every error, including the ParseError case, which
                // adds no toast of its own.
                new ShowToast().showMessege(coordinatorLayout, "Internet Connection Error!");

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Log.d("BEFORESEND", reg_id + "  " + mobile_no + " ");
                Map<String, String> params = new HashMap<String, String>();
                params.put("reg_id", reg_id);
                params.put("mobile_no", mobile_no);
                params.put("section_type", "0");
                return params;
            }

        };
        // Allows 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");

    }

    /**
     * Sends the field text as username to the forgot-password endpoint. Any body other than "0"
     * counts as success, and failures only show a snackbar.
     */
    private void createJsonRequest() {
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_FORGOT_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // dialog is not null here, because the reset click handler always calls showDialog
                // before this method.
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
                Map<String, String> params = new HashMap<String, String>();
                // getParams is called when the request is sent, so it reads the field at that
                // moment, untrimmed, unlike the login check.
                params.put("username", mEmailView.getText().toString());
                params.put("section_type", "0");
                return params;
            }

        };
        // The request is queued only when the field has text; otherwise the dialog opened by the
        // caller is closed here.
        if (mEmailView.getText().toString() != null && !mEmailView.getText().toString().isEmpty()) {
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq, "submitQuery");
        } else {
            dialog.dismiss();
            new ShowToast().showMessege(coordinatorLayout, "Enter User Name!");
        }
    }

    /**
     * Each call creates a new dialog and replaces the field, so the dismiss calls in the callbacks
     * act on the most recently shown dialog.
     */
    private void showDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);
        try {
            // getWindow() can return null, which would throw here; the catch keeps the dialog
            // showing without a transparent background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();
    }
}
