/*
 * Error screen shown when attendance data cannot be loaded. Its only action is a logout button,
 * which clears the local SQLite data, finishes every activity in the task's affinity, logs the
 * session out and then closes this screen.
 */
package com.torlalin.academik.parent.activities;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.torlalin.academik.R;
import com.torlalin.academik.util.SQLiteHandler;
import com.torlalin.academik.util.SessionManager;

public class DataLoadingIssue extends AppCompatActivity {

    private SessionManager session;

    private static final String PREF_NAME = "ACADEMIK_APP";

    private Typeface sans_bold;

    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dala_loading_issue);


        session = new SessionManager(getApplicationContext());

        sans_bold= Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");

        message = findViewById(R.id.message);
        message.setTypeface(sans_bold);

        View logout = findViewById(R.id.fabspeed_logout);

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SQLiteHandler db = new SQLiteHandler(DataLoadingIssue.this);
                db.deleteData();

                // finishAffinity exists on the activity from API 16; older devices use the
                // ActivityCompat fallback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                } else {
                    ActivityCompat.finishAffinity(DataLoadingIssue.this);
                }

                // Runs after the back stack is cleared, so the screen logoutUser leads to is not
                // stacked above the old activities.
                session.logoutUser();

                DataLoadingIssue.this.finish();
            }
        });

    }
}
