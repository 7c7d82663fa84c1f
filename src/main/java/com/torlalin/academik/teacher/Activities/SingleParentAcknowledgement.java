/*
 * Fills a read-only screen from intent extras: the acknowledgement's title, message and date, the
 * parent, the child with its child_enno value, the class, and the remark's type, title, text and
 * date. Nothing is fetched or stored, and going back is the only action. init binds the views and
 * fonts first, then onCreate writes each extra into its view.
 */
package com.torlalin.academik.teacher.Activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.academik.R;

/*
 * Opened from the remark-acknowledgement push (teacher): which parent acknowledged which remark
 * for which child. Everything comes from the push extras.
 */
public class SingleParentAcknowledgement extends AppCompatActivity {
    private ImageView back_icon;
    private TextView back_text, ack_title, ack_message, ack_date, parent_name, child_name, child_class,
            remark_type, remark_title, remark_desc, remark_date;
    private Typeface roboto_light, roboto_regular, sans_bold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_parent_acknowledgement);
        getSupportActionBar().hide();
        // Must run before the setText calls below, which use the views it binds.
        init();

        Intent intent = getIntent();
        ack_title.setText(intent.getStringExtra("title"));
        ack_message.setText(intent.getStringExtra("message"));
        ack_date.setText(intent.getStringExtra("date"));
        parent_name.setText(intent.getStringExtra("parent_name"));
        // Shown as the name followed by the child_enno value in brackets.
        child_name.setText(intent.getStringExtra("child_name") + " (" + intent.getStringExtra("child_enno") + ")");
        // Shown as the standard, a dash, then the division in brackets.
        child_class.setText(intent.getStringExtra("standard") + " - (" + intent.getStringExtra("division") + ")");
        // Read as an int that defaults to 0, so a missing extra shows Complaint and any non-zero
        // value shows Remark.
        remark_type.setText(intent.getIntExtra("remark_type", 0) == 0 ? "Complaint" : "Remark");
        remark_title.setText(intent.getStringExtra("remark_title"));
        remark_desc.setText(intent.getStringExtra("remark_desc"));
        // Unlike ack_date, which is shown as given, this stamp goes through formatTime: a raw
        // stamp is reformatted and anything else is kept as sent.
        remark_date.setText(PrinsiDetailsPage.formatTime(intent.getStringExtra("remark_date")));
    }

    /**
     * Loads the fonts and binds each view by id; the layout must define all of them.
     */
    private void init() {
        roboto_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        roboto_regular = Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");

        back_icon = findViewById(R.id.back_image);
        back_text = findViewById(R.id.back_text);
        ack_title = findViewById(R.id.ack_title);
        ack_message = findViewById(R.id.ack_message);
        ack_date = findViewById(R.id.ack_date);
        parent_name = findViewById(R.id.parent_name);
        child_name = findViewById(R.id.child_name);
        child_class = findViewById(R.id.child_class);
        remark_type = findViewById(R.id.remark_type);
        remark_title = findViewById(R.id.remark_title);
        remark_desc = findViewById(R.id.remark_desc);
        remark_date = findViewById(R.id.remark_date);

        back_text.setText("Acknowledgement");
        back_text.setTypeface(sans_bold);
        ack_title.setTypeface(sans_bold);
        ack_message.setTypeface(roboto_regular);
        ack_date.setTypeface(roboto_light);
        parent_name.setTypeface(roboto_regular);
        child_name.setTypeface(roboto_regular);
        child_class.setTypeface(roboto_light);
        remark_type.setTypeface(roboto_light);
        remark_title.setTypeface(sans_bold);
        remark_desc.setTypeface(roboto_regular);
        remark_date.setTypeface(roboto_light);

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
