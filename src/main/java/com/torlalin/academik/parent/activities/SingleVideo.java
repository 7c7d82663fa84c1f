/*
 * Shows one video's title, date and description from intent extras, and loads the video's watch
 * page into an embedded WebView. init binds the views and fonts first, and onCreate then fills
 * them and starts the page load.
 */
package com.torlalin.academik.parent.activities;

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
 * One video of the school's playlist (from VideosAdapter): title, date, description and the
 * video's watch page in a WebView.
 */
public class SingleVideo extends AppCompatActivity {
    // watch page of a YouTube video, followed by its id
    private static final String VIDEO_WATCH_URL = "https://www.youtube.com/watch?v=";
    private ImageView back_icon;
    private TextView back_text, video_title, video_date, video_description;
    private WebView webView;
    private Typeface roboto_light, roboto_regular, sans_bold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_video);
        getSupportActionBar().hide();
        init();

        video_title.setText(getIntent().getStringExtra("title"));
        // publishedAt: "yyyy-MM-ddTHH:mm:ssZ"
        video_date.setText(new AccessDate().getDateforvideodetail(getIntent().getStringExtra("date").split("T")[0]));
        video_description.setText(getIntent().getStringExtra("description"));

        // JavaScript is switched on for the watch page. A plain WebViewClient keeps link
        // navigation inside this WebView rather than handing it to an external browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The id is appended as given, without encoding. A missing "videoid" extra appends the
        // text "null".
        webView.loadUrl(VIDEO_WATCH_URL + getIntent().getStringExtra("videoid"));
    }

    /**
     * Loads the three fonts, binds the views, labels the back bar "Videos" and makes the back
     * arrow act like system back.
     */
    private void init() {
        roboto_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        roboto_regular = Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");

        back_icon = findViewById(R.id.back_image);
        back_text = findViewById(R.id.back_text);
        video_title = findViewById(R.id.video_title);
        video_date = findViewById(R.id.video_date);
        video_description = findViewById(R.id.video_description);
        webView = findViewById(R.id.webview);

        back_text.setText("Videos");
        back_text.setTypeface(sans_bold);
        video_title.setTypeface(sans_bold);
        video_date.setTypeface(roboto_light);
        video_description.setTypeface(roboto_regular);

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
