/*
 * Shows the about screen: onCreate sets the layout, hides the action bar and calls init, which
 * loads asset fonts, binds the labels, styles them and wires the privacy policy label. Tapping
 * that label opens WebActivity through startWebPage, with the policy address passed as the "url"
 * extra.
 */
package com.torlalin.academik.teacher.Activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.academik.R;

public class About_Us_Activity extends AppCompatActivity {

    private Typeface roboto_light;
    private Typeface roboto_medium;
    private Typeface roboto_regular;
    private Typeface sans_bold;
    private Typeface sans_light;
    private TextView torlalin_solution_title, powered_by, all_rights_reserved, version_title, about_us_title, about_us, academik_title, privacy_policy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about__us_);

        // getSupportActionBar() is dereferenced directly, so the activity's theme has to supply an
        // action bar or this throws.
        getSupportActionBar().hide();

        // init must run before the listener below because it assigns academik_title; if init ran
        // later, that field would still be null.
        init();

        // The handler body is empty, so taps on the title do nothing.
        academik_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void init() {
        // Five fonts are loaded, but only sans_bold and roboto_light are applied to the labels.
        roboto_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        roboto_regular = Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");
        sans_light = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondLight.ttf");


        academik_title = (TextView) findViewById(R.id.academik_title);
        version_title = (TextView) findViewById(R.id.version_title);
        powered_by = (TextView) findViewById(R.id.powered_by);
        torlalin_solution_title = (TextView) findViewById(R.id.torlalin_solutions_title);
        all_rights_reserved = (TextView) findViewById(R.id.all_rights_reserved);
        about_us_title = (TextView) findViewById(R.id.about_us_title);
        about_us = (TextView) findViewById(R.id.about_us);
        privacy_policy = (TextView) findViewById(R.id.privacy_policy_title);


        academik_title.setTypeface(sans_bold);
        version_title.setTypeface(roboto_light);
        powered_by.setTypeface(roboto_light);
        torlalin_solution_title.setTypeface(sans_bold);
        all_rights_reserved.setTypeface(roboto_light);
        about_us_title.setTypeface(sans_bold);
        about_us.setTypeface(roboto_light);
        privacy_policy.setTypeface(roboto_light);

        // The address is fixed in code; change it here to point the label at another policy page.
        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String caps_ind = "https://vendor.example/app-privacy-policy/";
                startWebPage(caps_ind);
            }
        });

    }

    /**
     * Wraps the address in an Intent for WebActivity under the key "url", the key a receiver must
     * use to read it back.
     */
    private void startWebPage(String s) {
        Intent intent = new Intent(About_Us_Activity.this, WebActivity.class);
        intent.putExtra("url", s);
        startActivity(intent);
    }
}
