/*
 * Lets a signed-in user change their password. A button click checks the three fields and the
 * network. It then posts the old and new password, with ids read from shared preferences, through
 * the app's shared Volley queue. A non-cancelable loading dialog is shown before the request and
 * closed in both the answer and error callbacks. The server's plain-text answer picks the outcome:
 * "1" closes the screen, "0" reports a wrong old password, and anything else gives a generic
 * failure.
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
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;

import java.util.HashMap;
import java.util.Map;

/*
 * Change password (teacher). The parent's UpdatePassword is this screen with the parent id.
 */
public class UpdatePasswordTeacher extends AppCompatActivity {
    private static String TAG = UpdatePasswordTeacher.class.getSimpleName();
    /**
     * Shared-preferences file that holds the registration id and the user's id.
     */
    private static final String PREF_NAME = "ACADEMIK_APP";
    private ImageView back_icon;
    private TextView back_text;
    private EditText et_old_password, et_new_password, et_confirm_password;
    private Button update_password;
    private LinearLayout linearLayout;
    private Typeface roboto_light, sans_bold;
    private Dialog dialog;
    private CheckInternetConnection chkint;
    private SharedPreferences sharedPreferences;
    /**
     * Both stay empty strings if their preference keys are absent, and are then sent as empty
     * parameters.
     */
    private String reg_id = "", user_id = "";

    /**
     * Preference key whose value is sent as user_id; a subclass can override it to read another
     * key.
     */
    protected String getUserIdKey() {
        return "teacher_id";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        getSupportActionBar().hide();
        // init must run first, because the click listener below uses the fields, dialog and
        // connectivity checker it sets up.
        init();

        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        reg_id = sharedPreferences.getString("registration_id", "");
        user_id = sharedPreferences.getString(getUserIdKey(), "");

        update_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, so an empty field is reported before a mismatch, and the
                // network is tested only once all three are filled and match. For example, new
                // "abc" with confirm "abd" gives the mismatch message without touching the
                // network.
                if (et_old_password.getText().toString().isEmpty() || et_new_password.getText().toString().isEmpty()
                        || et_confirm_password.getText().toString().isEmpty()) {
                    new ShowToast().showMessege(linearLayout, "Please, Enter the Password !");
                } else if (!et_new_password.getText().toString().equals(et_confirm_password.getText().toString())) {
                    new ShowToast().showMessege(linearLayout, "Passwords Do Not Match !");
                } else if (chkint.CheckInternetConnection()) {
                    // The dialog can't be cancelled, so it stays up until a callback in
                    // updatePassword dismisses it.
                    dialog.show();
                    updatePassword();
                } else {
                    new ShowToast().showMessege(linearLayout, getResources().getString(R.string.no_internet));
                }
            }
        });
    }

    /**
     * Sends the change as a form POST. Volley delivers onResponse or onErrorResponse on the main
     * thread, and each closes the loading dialog first.
     */
    private void updatePassword() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_UPDATE_PASSWORD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        Log.d(TAG, "Response: " + response);
                        // The body must equal "1" or "0" exactly; any other text, such as "1"
                        // followed by a newline, falls to the generic message.
                        if (response.equals("1")) {
                            Toast.makeText(UpdatePasswordTeacher.this, "Password Updated Successfully!", Toast.LENGTH_SHORT).show();
                            // On success the screen closes and returns to the one that opened it.
                            finish();
                        } else if (response.equals("0")) {
                            new ShowToast().showMessege(linearLayout, "Wrong Old Password!");
                        } else {
                            new ShowToast().showMessege(linearLayout, "Something Went Wrong!");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and error status codes land here and get the same generic
                // message as an unknown answer.
                dialog.dismiss();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                new ShowToast().showMessege(linearLayout, "Something Went Wrong!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("reg_id", reg_id);
                params.put("user_id", user_id);
                params.put("old_password", et_old_password.getText().toString());
                params.put("new_password", et_new_password.getText().toString());
                params.put("section_type", "0");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "update_password");
    }

    private void init() {
        chkint = new CheckInternetConnection(this);
        roboto_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        sans_bold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        // Back presses can't close it, so only a request callback ends the wait.
        dialog.setCancelable(false);
        try {
            // Transparent window background so only the dialog layout shows; if this throws, the
            // trace is printed and the dialog is still used.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Root layout that anchors every ShowToast message on this screen.
        linearLayout = findViewById(R.id.update_password_layout);
        back_icon = findViewById(R.id.back_image);
        back_text = findViewById(R.id.back_text);
        et_old_password = findViewById(R.id.et_old_password);
        et_new_password = findViewById(R.id.et_new_password);
        et_confirm_password = findViewById(R.id.et_confirm_password);
        update_password = findViewById(R.id.update_password);

        back_text.setText("Update Password");
        back_text.setTypeface(sans_bold);
        et_old_password.setTypeface(roboto_light);
        et_new_password.setTypeface(roboto_light);
        et_confirm_password.setTypeface(roboto_light);
        update_password.setTypeface(sans_bold);

        // The back icon behaves like the system back button.
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
