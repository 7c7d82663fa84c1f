/*
 * Lets a signed-in teacher or parent send a support query from a text box. onCreateView picks the
 * user's id from the "ACADEMIK_APP" preferences by session role, loads name, email and phone for
 * that id from the local database, styles the views and wires the submit button. The button checks
 * connectivity and calls createJsonRequest, which sends nothing for empty text; otherwise it opens
 * a blocking dialog and queues a Volley POST whose two listeners close that dialog. The user
 * fields are static, so the latest onCreateView's values are what getParams sends.
 */
package com.torlalin.academik.teacher.fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.parent.activities.ShowToast;
import com.torlalin.academik.teacher.Activities.MainActivity;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;
import com.torlalin.academik.util.SQLiteHandler;
import com.torlalin.academik.util.SessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class SupportFrag extends Fragment {
    private EditText et_notice;
    private Button submit_query;
    private CheckInternetConnection chkint;
    private ConstraintLayout constraintLayout;
    private Typeface roboto_light, roboto_regular, sans_bold, sans_light;
    private Dialog dialog;
    private MainActivity mainActivity;
    private ParentMainActivity parentMainActivity;
    /**
     * Static: every instance shares these, and each onCreateView overwrites them before any submit
     * can read them.
     */
    private static String user_id, user_type, reg_id, username, useremail, userphone;
    private SharedPreferences sharedPreferences;
    private static final String PREF_NAME = "ACADEMIK_APP";
    private static String TAG = SupportFrag.class.getSimpleName();
    private TextView have_you, type_your;
    private ImageView imageView;
    private SessionManager sessionManager;

    public SupportFrag() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_support, container, false);
        sessionManager = new SessionManager(getActivity());
        chkint = new CheckInternetConnection(getActivity());
        constraintLayout = view.findViewById(R.id.constraint_layout);
        // MODE_PRIVATE is reached through the activity instance but is the Context constant, so
        // the file is private to this app.
        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, getActivity().MODE_PRIVATE);

        // Get Registration Id
        reg_id = sharedPreferences.getString("registration_id", "");
        SessionManager manager = new SessionManager(getActivity());
        SQLiteHandler db = new SQLiteHandler(getActivity());
        // The role decides which preference key supplies user_id; a missing key leaves it as the
        // empty string, which is then also the key for the three database lookups.
        if (manager.isTeacher()) {
            user_id = sharedPreferences.getString("teacher_id", "");
            user_type = "teacher";
        } else {
            user_id = sharedPreferences.getString("parent_id", "");
            user_type = "parent";
        }
        // The contact details are read once here, so getParams sends whatever the database held
        // when the view was created.
        username = db.fetchUserName(user_id);
        useremail = db.fetchUserEmail(user_id);
        userphone = db.fetchUserPhone(user_id);
        Log.d(TAG, "Phone:" + userphone);
        // Only the object for the current role is assigned, and the other stays null; onResume
        // makes the same role check before calling setTitles.
        if (manager.isTeacher()) {
            mainActivity = new MainActivity();
        } else {
            parentMainActivity = new ParentMainActivity();
        }

        // Each typeface is loaded from the app's assets by file name; the file names must match
        // the asset paths exactly.
        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        roboto_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondBold.ttf");
        sans_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondLight.ttf");

        have_you = view.findViewById(R.id.have_you);
        type_your = view.findViewById(R.id.type_your_query);
        et_notice = view.findViewById(R.id.et_notice);
        submit_query = view.findViewById(R.id.submit_query);

        have_you.setTypeface(roboto_light);
        type_your.setTypeface(roboto_light);
        et_notice.setTypeface(roboto_light);
        submit_query.setTypeface(sans_bold);

        submit_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the request is never built and only a toast is shown on
                // this fragment's view.
                if (chkint.CheckInternetConnection()) {
                    createJsonRequest();
                } else {
                    new ShowToast().showMessege(getView(), getResources().getString(R.string.no_internet));
                }
            }
        });

        return view;
    }

    /**
     * The dialog is built fresh on each call and cannot be cancelled by the user, so the UI stays
     * blocked until one of createJsonRequest's listeners dismisses it.
     */
    private void showDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);
        try {
            // getWindow() can return null, and the try keeps a failure here from stopping the
            // dialog from being shown.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    private void createJsonRequest() {
        StringRequest jsonStringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_SUBMIT_QUERY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // This relies on showDialog having run before the request was queued, because
                // dialog is the field it assigned.
                dialog.dismiss();
                Log.d("RESPONSEQUERY", response);
                // Only the exact reply "0" counts as failure; any other text, the empty string
                // included, is treated as success. The input is cleared in both cases.
                if (!response.equals("0")) {
                    et_notice.setText("");
                    new ShowToast().showMessege(constraintLayout, "Thank you ! We will get back to you Soon...");
                } else {
                    et_notice.setText("");
                    new ShowToast().showMessege(constraintLayout, "Cant't Submit Data!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this once its retries are used up or the request fails. The dialog
                // is closed and the input is kept.
                dialog.dismiss();
                VolleyLog.d("MAINACTIVITY", "Error: " + error.getMessage());
                new ShowToast().showMessege(constraintLayout, "Cant't Submit Data!");
            }
        }) {

            /**
             * Passing the query form parameters
             */
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so et_notice is read at
                // send time, not when the request object was created.
                Map<String, String> params = new HashMap<String, String>();
                Log.d("CHECKDATA", reg_id + "  " + user_id + " " + et_notice.getText().toString());
                params.put("reg_id", reg_id);
                params.put("user_id", user_id);
                // The user's details are joined with <br> separators, e.g. text "Help", id 12,
                // type teacher gives "Help<br>Userid: 12<br>Username: …<br>UserType: teacher".
                String queryText=et_notice.getText().toString()+"<br>Userid: "+user_id+"<br>Username: "+username+"<br>PhoneNumber: "+userphone+"<br>UserEmail: "+useremail+"<br>UserType: "+user_type;
                Log.d(TAG,"QueryText:"+queryText);
                params.put("query_text",  queryText);
                return params;
            }

        };
        // The request is built before this check but only queued when the text is non-empty; text
        // that is only spaces still passes because nothing trims it.
        if (!et_notice.getText().toString().isEmpty()) {
            showDialog();
            // A 30000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            jsonStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The tag "submitQuery" lets queued requests with this tag be found or cancelled as a
            // group.
            AppController.getInstance().addToRequestQueue(jsonStringRequest, "submitQuery");
        } else {
            new ShowToast().showMessege(constraintLayout, "Please, Type your Query !");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //check if the person is Teacher or Parent for setting up Toolbar Title
        if (sessionManager.isTeacher()) {
            // The toolbar titles go through whichever activity object onCreateView assigned for
            // this role.
            mainActivity.setTitles("Need Help ?", "Support", "");
        } else {
            parentMainActivity.setTitles("Need Help ?", "Support", "");
        }
    }
}
