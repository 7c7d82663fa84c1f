/*
 * Collects a title and a body for a set of students and posts them, with the class and the chosen
 * student ids, to a send endpoint. onCreate binds the views, reads the ids from shared preferences
 * and the student lists and selection data from the intent, and shows the recipients. The send
 * button checks both fields and the connection before sendData posts. Seven protected hooks supply
 * the layout, header, URL, field label, result texts and the typed fields sent, so a subclass
 * reuses the whole flow. The screen closes only when the server replies "1".
 */
package com.torlalin.academik.teacher.Activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.ShowToast;
import com.torlalin.academik.teacher.adapter.RollNumberListAdapter;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * Second step of SendNotifications: lists the chosen students (RollNumberListAdapter, whose info icon
 * shows the parent), takes the notice's title and message and sends it.
 * SendRemarksProceed is the same screen for remarks.
 */
public class SendNoticeInfoProceed extends AppCompatActivity {
    private static String TAG = SendNoticeInfoProceed.class.getSimpleName();
    private static final String PREF_NAME = "ACADEMIK_APP";
    private ImageView back_icon;
    private TextView back_text, standard, classname;
    private ListView recipients;
    /**
     * Protected so that a subclass's addParams can read what was typed.
     */
    protected EditText et_title, et_message;
    private Button send;
    private LinearLayout linearLayout;
    private Typeface roboto_light, roboto_regular, sans_bold;
    private Dialog dialog;
    private CheckInternetConnection chkint;
    private SharedPreferences sharedPreferences;
    /**
     * std is the value sent as standard and std_value the text shown; idList and idListAp are the
     * two id strings that status chooses between.
     */
    private String reg_id = "", teacher_id = "", std = "", std_value = "", division = "", idList = "", idListAp = "";
    /**
     * Read from the intent with 0 when absent; sent as text and used to pick which id string goes
     * out.
     */
    private int status;

    /**
     * Hook: layout set in onCreate; it must contain every id that init looks up.
     */
    protected int getLayoutId() {
        return R.layout.activity_send_notice_info_proceed;
    }

    protected String getHeaderTitle() {
        return "Send Notice";
    }

    protected String getSendUrl() {
        return AppConfig.URL_SEND_NOTICE;
    }

    /**
     * Hook: word used in the empty-body warning, so the default gives "Please, Enter the Message
     * !".
     */
    protected String getMessageName() {
        return "Message";
    }

    protected String getSuccessMessage() {
        return "Notice Sent Successfully!";
    }

    protected String getFailureMessage() {
        return "Could Not Send Notice!";
    }

    /**
     * Hook: puts the typed text. Values go out untrimmed, although the click listener's checks
     * trim them.
     */
    protected void addParams(Map<String, String> params) {
        params.put("title", et_title.getText().toString());
        params.put("message", et_message.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, whose findViewById calls need it.
        setContentView(getLayoutId());
        getSupportActionBar().hide();
        init();

        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        reg_id = sharedPreferences.getString("registration_id", "");
        teacher_id = sharedPreferences.getString("teacher_id", "");

        // The four lists are handed to the adapter as received.
        ArrayList<String> studName = getIntent().getStringArrayListExtra("studName");
        ArrayList<String> studLastName = getIntent().getStringArrayListExtra("studLastName");
        ArrayList<String> rollList = getIntent().getStringArrayListExtra("rollList");
        ArrayList<String> pl = getIntent().getStringArrayListExtra("pl");
        status = getIntent().getIntExtra("status", 0);
        division = getIntent().getStringExtra("class");
        idList = getIntent().getStringExtra("idList");
        idListAp = getIntent().getStringExtra("idListAp");
        std = getIntent().getStringExtra("std");
        std_value = getIntent().getStringExtra("std_value");

        standard.setText(std_value);
        // The division is shown in brackets, so "A" becomes "(A)".
        classname.setText("(" + division + ")");
        recipients.setAdapter(new RollNumberListAdapter(studName, studLastName, rollList, pl,
                division, std_value, this));

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is checked before the body, so with both empty only the title warning
                // shows; whitespace-only text counts as empty.
                if (et_title.getText().toString().trim().isEmpty()) {
                    new ShowToast().showMessege(linearLayout, "Please, Enter the Title !");
                } else if (et_message.getText().toString().trim().isEmpty()) {
                    new ShowToast().showMessege(linearLayout, "Please, Enter the " + getMessageName() + " !");
                } else if (chkint.CheckInternetConnection()) {
                    dialog.show();
                    sendData();
                } else {
                    new ShowToast().showMessege(linearLayout, getResources().getString(R.string.no_internet));
                }
            }
        });
    }

    /**
     * Posts the form under the tag send. A reply of exactly "1" shows the success text and closes
     * the screen; any other reply or a network error shows the failure text and leaves the form as
     * typed, so it can be sent again.
     */
    private void sendData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getSendUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first in both listeners, as the dialog is not cancelable.
                        dialog.dismiss();
                        Log.d(TAG, "Response: " + response);
                        if (response.equals("1")) {
                            // A Toast is used here as it stays visible after finish() closes the
                            // screen.
                            Toast.makeText(SendNoticeInfoProceed.this, getSuccessMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            new ShowToast().showMessege(linearLayout, getFailureMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                new ShowToast().showMessege(linearLayout, getFailureMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // reg_id and user_id come from preferences; standard and division come from the
                // intent.
                params.put("reg_id", reg_id);
                params.put("user_id", teacher_id);
                params.put("standard", std);
                params.put("division", division);
                params.put("status", String.valueOf(status));
                // status 1: the selected students; status 0: "" (whole division) or the rows left
                params.put("student_ids", status == 1 ? idList : idListAp.trim());
                // Subclass fields go in after the common ones and can replace them, but
                // section_type follows and is always "0".
                addParams(params);
                params.put("section_type", "0");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "send");
    }

    /**
     * Loads the fonts, builds the non-cancelable loading dialog and binds the views, which must
     * all exist in the layout from getLayoutId.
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
        // Any exception here is printed and setup continues.
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        linearLayout = findViewById(R.id.send_layout);
        back_icon = findViewById(R.id.back_image);
        back_text = findViewById(R.id.back_text);
        standard = findViewById(R.id.standard);
        classname = findViewById(R.id.classname);
        recipients = findViewById(R.id.recipients);
        et_title = findViewById(R.id.et_title);
        et_message = findViewById(R.id.et_message);
        send = findViewById(R.id.send);

        back_text.setText(getHeaderTitle());
        back_text.setTypeface(sans_bold);
        standard.setTypeface(roboto_regular);
        classname.setTypeface(roboto_regular);
        et_title.setTypeface(roboto_light);
        et_message.setTypeface(roboto_light);
        send.setTypeface(sans_bold);

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
