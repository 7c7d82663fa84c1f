/*
 * Shows one remark and the acknowledgement state of each of its parents from the model passed in
 * the intent, with no request. onCreate fills the remark fields directly, then parses two JSON
 * strings held by the model: an object with the child's name and class, and an array with one
 * entry per parent. The parsed parents become ParentAckModel rows in a list backed by
 * ParentAcksAdapter.
 */
package com.torlalin.academik.teacher.Activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.academik.R;
import com.torlalin.academik.teacher.adapter.ParentAcksAdapter;
import com.torlalin.academik.teacher.model.ParentAckModel;
import com.torlalin.academik.teacher.model.TeachersRemarksModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * One remark the teacher sent (from ViewRemarks): the remark, the student and each parent's
 * acknowledgement, all from the TeachersRemarksModel handed over as "remark_data".
 */
public class SingleViewRemark extends AppCompatActivity {
    private static String TAG = SingleViewRemark.class.getSimpleName();
    private ImageView back_icon;
    private TextView back_text, remark_type, remark_title, remark_date, remark_desc, child_name, child_class;
    private ListView parent_acks;
    private Typeface roboto_light, roboto_regular, sans_bold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_view_remark);
        getSupportActionBar().hide();
        init();

        // Cast straight to the model; the rest of onCreate reads from it.
        TeachersRemarksModel tremark = (TeachersRemarksModel) getIntent().getSerializableExtra("remark_data");
        // remark_type 0 is a complaint, 1 is a remark
        remark_type.setText(Integer.valueOf(0).equals(tremark.GetTremark_type()) ? "Complaint" : "Remark");
        remark_title.setText(tremark.GetTtitle());
        remark_desc.setText(tremark.GetTdescription());
        // A raw stamp is reformatted by formatTime; anything else is shown as stored.
        remark_date.setText(PrinsiDetailsPage.formatTime(tremark.GetTtstamp()));

        // Filled inside the try, so a parse error partway through keeps the parents already read.
        ArrayList<ParentAckModel> parentack_ary = new ArrayList<>();
        try {
            // child_info must be an object with first_name, last_name, standard and division; a
            // missing key throws and also skips the parent list, since both share one try.
            JSONObject childinfo = new JSONObject(tremark.GetTchild_info());
            child_name.setText(childinfo.getString("first_name") + " " + childinfo.getString("last_name"));
            child_class.setText(childinfo.getString("standard") + " - (" + childinfo.getString("division") + ")");

            // Each entry needs id, parent_ack and parent_name; id and parent_ack are read as text
            // and turned into ints, so "3" becomes 3.
            JSONArray parentinfo = new JSONArray(tremark.GetTparent_info());
            for (int i = 0; i < parentinfo.length(); i++) {
                JSONObject jsonObject = parentinfo.getJSONObject(i);
                ParentAckModel pck = new ParentAckModel();
                pck.setParent_id(Integer.parseInt(jsonObject.getString("id")));
                pck.setParent_ack(Integer.parseInt(jsonObject.getString("parent_ack")));
                pck.setParent_name(jsonObject.getString("parent_name"));
                parentack_ary.add(pck);
            }
        } catch (JSONException e) {
            // JSON errors are only logged; the screen still opens with whatever was filled.
            Log.e(TAG, e.toString());
        }
        // Set after the try on every path, so the list is attached even when it is empty.
        parent_acks.setAdapter(new ParentAcksAdapter(parentack_ary, this));
    }

    /**
     * Loads the fonts and binds the views; the layout must define each id.
     */
    private void init() {
        roboto_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        roboto_regular = Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");

        back_icon = findViewById(R.id.back_image);
        back_text = findViewById(R.id.back_text);
        remark_type = findViewById(R.id.remark_type);
        remark_title = findViewById(R.id.remark_title);
        remark_date = findViewById(R.id.remark_date);
        remark_desc = findViewById(R.id.remark_desc);
        child_name = findViewById(R.id.child_name);
        child_class = findViewById(R.id.child_class);
        parent_acks = findViewById(R.id.parent_acks);

        back_text.setText("Remark");
        back_text.setTypeface(sans_bold);
        remark_type.setTypeface(roboto_light);
        remark_title.setTypeface(sans_bold);
        remark_date.setTypeface(roboto_light);
        remark_desc.setTypeface(roboto_regular);
        child_name.setTypeface(roboto_regular);
        child_class.setTypeface(roboto_light);

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
