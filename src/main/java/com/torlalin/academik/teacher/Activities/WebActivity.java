/*
 * Shows a page in a WebView under a title bar fixed to "Privacy Policy", whose back icon acts as
 * the system back button.
 */
package com.torlalin.academik.teacher.Activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.academik.R;

/*
 * Shows the web page named by the "url" extra (About_Us_Activity's privacy policy).
 */
public class WebActivity extends AppCompatActivity {
    private WebView webView;
    private ImageView back_icon;
    private TextView back_text;
    private Typeface sans_bold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getSupportActionBar().hide();

        sans_bold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");
        back_icon = findViewById(R.id.back_image);
        back_text = findViewById(R.id.back_text);
        back_text.setText("Privacy Policy");
        back_text.setTypeface(sans_bold);
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        webView = findViewById(R.id.webview);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // The title stays "Privacy Policy" whatever address the extra holds.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
