/*
 * Lists the accounts stored in the local SQLite database as two-line rows of name and role, and
 * tags the account that AccountManager reports as current. Tapping the current account just closes
 * the screen. Tapping another one asks AccountManager to switch to that role, then restarts the
 * app at the teacher or parent home screen in a fresh task. The rows are built in the same order
 * as arry_useracc, so a list position indexes straight into it.
 */
package com.torlalin.academik.parent.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.academik.R;
import com.torlalin.academik.teacher.Activities.MainActivity;
import com.torlalin.academik.teacher.model.UserModel;
import com.torlalin.academik.util.AccountManager;
import com.torlalin.academik.util.SQLiteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Lists the accounts of this mobile number (teacher and parent) and switches to the one tapped.
 */
public class Swipe_AccountActivity extends AppCompatActivity {
    private ImageView back_icon;
    private TextView back_text;
    private ListView accounts_list;
    private Typeface sans_bold;
    /**
     * Kept so that a tapped position can be mapped back to its account.
     */
    private ArrayList<UserModel> arry_useracc;
    /**
     * Read once in onCreate; isCurrent compares every account against it.
     */
    private UserModel currentAcc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_account);
        getSupportActionBar().hide();

        sans_bold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");
        back_icon = findViewById(R.id.back_image);
        back_text = findViewById(R.id.back_text);
        accounts_list = findViewById(R.id.accounts_list);
        back_text.setText("Switch Account");
        back_text.setTypeface(sans_bold);
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        SQLiteHandler db = new SQLiteHandler(this);
        currentAcc = new AccountManager(this).getCurrentAccount();
        arry_useracc = db.fetchUserAccounts();
        List<Map<String, String>> rows = new ArrayList<>();
        for (UserModel account : arry_useracc) {
            Map<String, String> row = new HashMap<>();
            // Only a role equal to "teacher", ignoring case, shows as Teacher; any other role
            // shows as Parent.
            String role = account.getRole().equalsIgnoreCase("teacher") ? "Teacher" : "Parent";
            row.put("name", db.fetchUserName(account.getUser_id()));
            // For example, the current teacher account reads "Teacher (Current)" in the second
            // line.
            row.put("role", isCurrent(account) ? role + " (Current)" : role);
            rows.add(row);
        }
        accounts_list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "role"}, new int[]{android.R.id.text1, android.R.id.text2}));

        accounts_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserModel account = arry_useracc.get(position);
                if (isCurrent(account)) {
                    finish();
                    return;
                }
                // Only the role is passed to the switch, not the user id.
                new AccountManager(Swipe_AccountActivity.this).checkNSwipeAccount(account.getRole());
                Intent intent = new Intent(Swipe_AccountActivity.this,
                        account.getRole().equalsIgnoreCase("teacher") ? MainActivity.class : ParentMainActivity.class);
                // Clearing the task removes the old account's screens from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("fromLogin", true);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Both the user id and the role must match, with the role compared case-insensitively.
     */
    private boolean isCurrent(UserModel account) {
        return account.getUser_id().equals(currentAcc.getUser_id())
                && account.getRole().equalsIgnoreCase(currentAcc.getRole());
    }
}
