/*
 * Shows one remark or complaint about a child and lets the parent acknowledge it. onCreate reads
 * the registration and parent ids from shared preferences. It then fills the screen from either
 * separate notification extras or a serialized RemarksModel, and keeps the ids the acknowledgement
 * needs. Tapping Acknowledge with a connection shows a non-cancelable progress dialog and posts
 * those ids through Volley. A reply of "1" marks the remark acknowledged in the local SQLite store
 * and swaps the button for the acknowledged label. init must run first because it binds every view
 * and builds the dialog.
 */
package com.torlalin.academik.parent.activities;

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
import android.widget.Button;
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
import com.torlalin.academik.parent.model.RemarksModel;
import com.torlalin.academik.teacher.Activities.PrinsiDetailsPage;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;
import com.torlalin.academik.util.SQLiteHandler;

import java.util.HashMap;
import java.util.Map;

/*
 * One remark for a child (parent), from the Remarks list ("remark_data") or from the remarks push;
 * the parent acknowledges it here.
 */
public class SingleRemark extends AppCompatActivity {
    private static String TAG = SingleRemark.class.getSimpleName();
    private static final String PREF_NAME = "ACADEMIK_APP";
    private ImageView back_icon;
    private TextView back_text, remark_type, remark_title, remark_date, teacher_name, remark_desc, acknowledged;
    private Button acknowledge;
    private LinearLayout linearLayout;
    private Typeface roboto_light, roboto_regular, sans_bold;
    private Dialog dialog;
    private CheckInternetConnection chkint;
    private SharedPreferences sharedPreferences;
    /**
     * These are filled in onCreate and sent as POST parameters. The preferences default to "", so
     * a missing key sends an empty value rather than null.
     */
    private String reg_id = "", parent_id = "", student_id = "";
    /**
     * premark_data_id keys the local SQLite update after success, and both ids go into the
     * request. The notification path leaves them at 0 when an extra is absent.
     */
    private Integer premark_data_id = 0, remark_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_remark);
        getSupportActionBar().hide();
        // Must come before the intent is read, because the text views used below are bound in
        // init.
        init();

        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        reg_id = sharedPreferences.getString("registration_id", "");
        parent_id = sharedPreferences.getString("parent_id", "");

        Intent intent = getIntent();
        Integer type, ack_status;
        // There are two entry points. The notification passes each field as its own extra with the
        // child under "child_id". The list passes a whole RemarksModel under "remark_data" with
        // the child under "student_id".
        if (intent.getBooleanExtra("fromParentRemarksNotification", false)) {
            student_id = intent.getStringExtra("child_id");
            premark_data_id = intent.getIntExtra("premark_data_id", 0);
            remark_id = intent.getIntExtra("remark_id", 0);
            type = intent.getIntExtra("remark_type", 0);
            ack_status = intent.getIntExtra("parent_ack", 0);
            remark_title.setText(intent.getStringExtra("remark_title"));
            remark_desc.setText(intent.getStringExtra("remark_desc"));
            teacher_name.setText(intent.getStringExtra("teacher_name"));
            remark_date.setText(PrinsiDetailsPage.formatTime(intent.getStringExtra("date")));
        } else {
            // List path: every value comes from the serialized model, including the timestamp that
            // is formatted for display.
            RemarksModel remark = (RemarksModel) intent.getSerializableExtra("remark_data");
            student_id = intent.getStringExtra("student_id");
            premark_data_id = remark.GetPremark_data_id();
            remark_id = remark.GetRemark_id();
            type = remark.GetRemark_type();
            ack_status = remark.GetAck_status();
            remark_title.setText(remark.GetTitle());
            remark_desc.setText(remark.GetDescription());
            teacher_name.setText(remark.GetTeacher_name());
            remark_date.setText(PrinsiDetailsPage.formatTime(remark.GetTstamp()));
        }
        // remark_type 0 is a complaint, 1 is a remark
        remark_type.setText(Integer.valueOf(0).equals(type) ? "Complaint" : "Remark");
        // Calling equals on the constant gives false for a null value, so a missing status shows
        // the Acknowledge button instead of failing on unboxing.
        showAckStatus(Integer.valueOf(1).equals(ack_status));

        acknowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown only when a request will actually be sent. Because it cannot
                // be cancelled, both Volley listeners must dismiss it.
                if (chkint.CheckInternetConnection()) {
                    dialog.show();
                    sendAcknowledgement();
                } else {
                    new ShowToast().showMessege(linearLayout, getResources().getString(R.string.no_internet));
                }
            }
        });
    }

    /**
     * Keeps exactly one of the Acknowledge button and the acknowledged label visible.
     */
    private void showAckStatus(boolean acked) {
        acknowledge.setVisibility(acked ? View.GONE : View.VISIBLE);
        acknowledged.setVisibility(acked ? View.VISIBLE : View.GONE);
    }

    /**
     * Posts the acknowledgement through the app-wide Volley queue. The listeners run on the main
     * thread, so they can update views directly.
     */
    private void sendAcknowledgement() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_UPDATE_ACKNOWLEDGEMENT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        Log.d(TAG, "Response: " + response);
                        // The reply must be exactly the text "1". Any other body, including "1"
                        // with surrounding whitespace, is treated as a failure.
                        if (response.equals("1")) {
                            // Updates the stored copy of this remark by premark_data_id so that it
                            // matches the server.
                            new SQLiteHandler(SingleRemark.this).update_ackstatus(premark_data_id);
                            showAckStatus(true);
                            new ShowToast().showMessege(linearLayout, "Acknowledged Successfully!");
                        } else {
                            new ShowToast().showMessege(linearLayout, "Could Not Acknowledge!");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                new ShowToast().showMessege(linearLayout, "Could Not Acknowledge!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("reg_id", reg_id);
                params.put("user_id", parent_id);
                params.put("child_id", student_id);
                params.put("premark_data_id", String.valueOf(premark_data_id));
                params.put("remark_id", String.valueOf(remark_id));
                params.put("section_type", "0");
                return params;
            }
        };
        // The request is tagged "acknowledge" in the shared queue.
        AppController.getInstance().addToRequestQueue(stringRequest, "acknowledge");
    }

    private void init() {
        chkint = new CheckInternetConnection(this);
        roboto_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        roboto_regular = Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");

        // The progress dialog is built once here and reused for every acknowledgement tap. It has
        // no title and a transparent window background.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        linearLayout = findViewById(R.id.single_remark_layout);
        back_icon = findViewById(R.id.back_image);
        back_text = findViewById(R.id.back_text);
        remark_type = findViewById(R.id.remark_type);
        remark_title = findViewById(R.id.remark_title);
        remark_date = findViewById(R.id.remark_date);
        teacher_name = findViewById(R.id.teacher_name);
        remark_desc = findViewById(R.id.remark_desc);
        acknowledged = findViewById(R.id.acknowledged);
        acknowledge = findViewById(R.id.acknowledge);

        // The header bar comes from the layout, because the action bar is hidden in onCreate.
        back_text.setText("Remark");
        back_text.setTypeface(sans_bold);
        remark_type.setTypeface(roboto_light);
        remark_title.setTypeface(sans_bold);
        remark_date.setTypeface(roboto_light);
        teacher_name.setTypeface(roboto_regular);
        remark_desc.setTypeface(roboto_regular);
        acknowledged.setTypeface(sans_bold);
        acknowledge.setTypeface(sans_bold);

        // The back arrow behaves like the system back action.
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
