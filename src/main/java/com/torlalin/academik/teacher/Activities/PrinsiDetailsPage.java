/*
 * Shows one alert's title, message, time, optional sender and optional attachment, taken either
 * straight from launch extras or from the JSON reply to a POST to a details URL. onCreate runs
 * init, reads the registration and user ids from shared preferences, then takes one of the two
 * paths. Both paths end in showAlert, which fills the views and sets the attachment field that the
 * download button reads later. Subclasses change the header, URL, preference key and extra request
 * fields through four protected hooks. A "0" reply, a JSON error or a network error opens
 * DataLoadingIssue and closes this screen.
 */
package com.torlalin.academik.teacher.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.AccessDate;
import com.torlalin.academik.parent.activities.DataLoadingIssue;
import com.torlalin.academik.parent.activities.DownloadAttachment;
import com.torlalin.academik.parent.activities.ShowToast;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Details of one principal alert (teacher). Opened from the alerts list with "alert_id"
 * (fetched from the portal) or from a push with the alert's fields and fromNotification=true.
 * SchoolAlertDetails and SingleTeachersAlert (parent) reuse it with their own URL and user id.
 */
public class PrinsiDetailsPage extends AppCompatActivity {
    private static String TAG = PrinsiDetailsPage.class.getSimpleName();
    private static final String PREF_NAME = "ACADEMIK_APP";
    private ImageView back_icon, download;
    private TextView back_text, alert_title, alert_time, alert_sender, alert_message, attachment_name;
    private LinearLayout linearLayout;
    private Typeface roboto_light, roboto_regular, sans_bold;
    private Dialog dialog;
    private CheckInternetConnection chkint;
    private SharedPreferences sharedPreferences;
    /**
     * attachment holds the file name shown under the message, or "" when there is none; the
     * download listener reads it at click time, so it reflects whatever showAlert last stored.
     */
    private String reg_id = "", user_id = "", alert_id = "", attachment = "";

    protected String getHeaderTitle() {
        return "Principal Alert";
    }

    /**
     * Hook: endpoint that fetchAlertDetails posts to.
     */
    protected String getDetailsUrl() {
        return AppConfig.URL_FETCH_PRINCIPAL_ALERTS_SINGLE;
    }

    /**
     * Hook: preference key whose value is sent; the request field is always named user_id,
     * whichever key is read.
     */
    protected String getUserIdKey() {
        return "teacher_id";
    }

    /**
     * Hook for extra request fields. It runs after reg_id, user_id and alert_id are put, so it can
     * replace them, but before section_type, which is always reset to "0".
     */
    protected void addParams(Map<String, String> params) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prinsi_details_page);
        getSupportActionBar().hide();
        // init must come after setContentView, since it looks up the views, and before the rest,
        // which uses chkint, dialog and the views.
        init();

        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        reg_id = sharedPreferences.getString("registration_id", "");
        user_id = sharedPreferences.getString(getUserIdKey(), "");

        Intent intent = getIntent();
        // A push already carries the alert's fields, so nothing is fetched and alert_id stays "";
        // the sender argument is "", so the sender line is not made visible.
        if (intent.getBooleanExtra("fromNotification", false)) {
            showAlert(intent.getStringExtra("title"), intent.getStringExtra("message"),
                    intent.getStringExtra("timestamp"), intent.getStringExtra("attachment"), "");
        } else {
            alert_id = intent.getStringExtra("alert_id");
            if (chkint.CheckInternetConnection()) {
                // The dialog is not cancelable, so it stays up until one of the fetch listeners
                // dismisses it.
                dialog.show();
                fetchAlertDetails();
            } else {
                // Without a connection nothing is requested and the views keep their layout
                // defaults.
                new ShowToast().showMessege(linearLayout, getResources().getString(R.string.no_internet));
            }
        }

        // Registered once for both paths; a click before any alert is shown passes the initial "".
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DownloadAttachment().downloadFile(PrinsiDetailsPage.this, attachment, linearLayout);
            }
        });
    }

    /**
     * Builds a POST whose form fields come from getParams and queues it under the tag
     * alert_details; the reply arrives later on one of the two listeners.
     */
    private void fetchAlertDetails() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getDetailsUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first on every reply, since the user cannot close the dialog.
                        dialog.dismiss();
                        Log.d(TAG, "Response: " + response);
                        // A body of exactly "0" means no alert; any other body is parsed as a JSON
                        // object.
                        if (!response.equals("0")) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // title, message, tstamp and attachment must be present or
                                // JSONException is thrown; teacher_name is optional and falls back
                                // to "".
                                showAlert(object.getString("title"), object.getString("message"),
                                        object.getString("tstamp"), object.getString("attachment"),
                                        object.optString("teacher_name", ""));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                startActivity(new Intent(PrinsiDetailsPage.this, DataLoadingIssue.class));
                                finish();
                            }
                        } else {
                            startActivity(new Intent(PrinsiDetailsPage.this, DataLoadingIssue.class));
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                startActivity(new Intent(PrinsiDetailsPage.this, DataLoadingIssue.class));
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("reg_id", reg_id);
                params.put("user_id", user_id);
                params.put("alert_id", alert_id);
                addParams(params);
                params.put("section_type", "0");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "alert_details");
    }

    /**
     * Called once per launch from either path. The sender line is only ever made visible, never
     * hidden, so an empty or null name leaves it as the layout declares it.
     */
    private void showAlert(String title, String message, String tstamp, String attachment_, String teacher_name) {
        alert_title.setText(title);
        alert_message.setText(message);
        alert_time.setText(formatTime(tstamp));
        if (teacher_name != null && !teacher_name.isEmpty()) {
            alert_sender.setText(teacher_name);
            alert_sender.setVisibility(View.VISIBLE);
        }
        // A null attachment, an empty one and the literal text "null" all end as "", which hides
        // the download button.
        attachment = attachment_ == null ? "" : attachment_;
        if (!attachment.isEmpty() && !attachment.equals("null")) {
            attachment_name.setText(attachment);
            download.setVisibility(View.VISIBLE);
        } else {
            attachment = "";
            attachment_name.setText("No Attachment");
            download.setVisibility(View.GONE);
        }
    }

    // raw "yyyy-MM-dd HH:mm:ss" stamps are formatted; a push may hand an already formatted time
    public static String formatTime(String tstamp) {
        // The parse only checks that the stamp begins with the pattern and its result is dropped;
        // the stamp itself goes to AccessDate.getDate. Any exception from either step returns the
        // input unchanged.
        try {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tstamp);
            return new AccessDate().getDate(tstamp);
        } catch (Exception e) {
            return tstamp;
        }
    }

    /**
     * Loads the three fonts from assets, builds the loading dialog and binds the views by id, so
     * the layout must define every id used here.
     */
    private void init() {
        chkint = new CheckInternetConnection(this);
        roboto_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        roboto_regular = Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);
        try {
            // Any exception here is printed and setup continues with the dialog's default
            // background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        linearLayout = findViewById(R.id.alert_details_layout);
        back_icon = findViewById(R.id.back_image);
        back_text = findViewById(R.id.back_text);
        alert_title = findViewById(R.id.alert_title);
        alert_time = findViewById(R.id.alert_time);
        alert_sender = findViewById(R.id.alert_sender);
        alert_message = findViewById(R.id.alert_message);
        attachment_name = findViewById(R.id.attachment_name);
        download = findViewById(R.id.download);

        back_text.setText(getHeaderTitle());
        back_text.setTypeface(sans_bold);
        alert_title.setTypeface(sans_bold);
        alert_time.setTypeface(roboto_light);
        alert_sender.setTypeface(roboto_regular);
        alert_message.setTypeface(roboto_regular);
        attachment_name.setTypeface(roboto_light);

        // The back arrow acts like the system back button.
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
