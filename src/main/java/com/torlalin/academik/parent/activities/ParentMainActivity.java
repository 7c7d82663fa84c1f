/*
 * Hosts the parent side of the app: a full-screen screen with a navigation drawer whose expandable
 * list opens feature fragments in container2, a three-line text header, a month/year picker popup
 * and a speed-dial menu for support, about and logout. onCreate builds the views through init,
 * which reads the parent and registration ids from preferences and the students from SQLite. It
 * then shows a blocking progress dialog and posts two Volley requests: school alerts, whose reply
 * also picks the first page shown, and holidays, which are cached in SQLite. Pending header text
 * lives in the title fields and the static tvTitle views, and most navigation handlers compare the
 * two to skip reopening the page already shown. Many views and data lists are static, and public
 * methods such as setTitles, adaptHolidayData and setSelectedItem are exposed for callers holding
 * the instance from getInstance.
 */
package com.torlalin.academik.parent.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.android.material.internal.NavigationMenu;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.adapters.ExpandableListAdapter;
import com.torlalin.academik.parent.fragments.AttendanceChildren;
import com.torlalin.academik.parent.fragments.ChildTimetable;
import com.torlalin.academik.parent.fragments.DailyAlerts;
import com.torlalin.academik.parent.fragments.Holidays;
import com.torlalin.academik.parent.fragments.Remarks;
import com.torlalin.academik.parent.fragments.SchoolAlerts;
import com.torlalin.academik.parent.fragments.TeachersAlerts;
import com.torlalin.academik.parent.fragments.Videos;
import com.torlalin.academik.parent.fragments.YourProfile;
import com.torlalin.academik.teacher.Activities.About_Us_Activity;
import com.torlalin.academik.teacher.fragments.SupportFrag;
import com.torlalin.academik.util.AccountManager;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;
import com.torlalin.academik.util.SQLiteHandler;
import com.torlalin.academik.util.SessionManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.github.yavski.fabspeeddial.FabSpeedDial;
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static view and list fields are shared by every instance; each onCreate reassigns them through
 * init, so they point at the views and data of the most recently created activity.
 */
public class ParentMainActivity extends AppCompatActivity {
    /**
     * Day label used by the timetable header; init hides it, and setTitles or the Timetable child
     * click make it visible.
     */
    public static TextView day_name;
    /**
     * Set by checkAndRequestPermissions or onRequestPermissionsResult; it stays false until a read
     * grant is seen, which includes devices below API M where no check runs.
     */
    public static boolean ISREADPERMISSIONGRANTED;
    public static boolean ISEXTERNALSTORAGEPERMISSIONGRANTED;
    private static ImageView nav_drawer;
    /**
     * Read from the ACADEMIK_APP preferences in init and sent as user_id and reg_id in the school
     * alerts, holidays and logout requests.
     */
    private static String parent_id = "";
    private static String reg_id = "";
    private static TextView tvTitle;
    private static TextView tvTitle2;
    private static TextView tvTitle3;
    private static LinearLayout holiday_layout;
    /**
     * Index-aligned lists: entry i of the id, title and timestamp lists belongs to the same school
     * alert. parseSchoolAlerts fills them and the School Alerts group hands them to SchoolAlerts.
     */
    private static List<String> school_alert_id_list;
    private static List<String> school_alert_title_list;
    private static List<String> school_alert_timestamp_list;
    /**
     * Index-aligned holiday ids, names and dates, filled by createJsonRequestForHolidays, which
     * also writes each entry to SQLite.
     */
    private static List<String> holiday_id_list;
    private static List<String> holiday_festival_name_list;
    private static List<String> holiday_date_list;
    /**
     * Header month and year labels; they show the picker choice for holidays and remarks, or
     * today's date for daily alerts and videos.
     */
    private static TextView month;
    private static TextView year;
    /**
     * Popup holding month_year_list; the down arrow and, once enabled, the month label toggle it,
     * and it is hidden when a row is picked or setTitles switches page.
     */
    private static LinearLayout list_layout;
    private static FrameLayout container2;
    private static FabSpeedDial fabSpeedDial;
    private static TextView uname;
    private static ImageView down_arrow;
    private static String get_user_image = "";
    private static String get_user_name = "";
    /**
     * Student ids and names loaded from SQLite in init; prepareListData and the child click
     * handler read both at the same position, so the name list must be at least as long as the id
     * list.
     */
    private static List<String> student_id_list;
    private static List<String> student_name_list;
    private static ListView month_year_list;
    private static ConstraintLayout constraint_main;
    /**
     * Set at the start of onCreate and returned by getInstance; CustomDataAdapter also inflates
     * its rows through it.
     */
    private static ParentMainActivity activityInstance;
    /**
     * Read from the launch intent in onCreate; when true, parseSchoolAlerts opens DailyAlerts as
     * the first page.
     */
    private static boolean fromDailyAlertNotification;
    private static boolean isFromLogin;
    private static final String TAG = "FIREBASEPHONEAUTH";
    private static final String PREF_NAME = "ACADEMIK_APP";
    String stud_id;
    String stud_name;
    Bundle tb;
    /**
     * Read from the extras bundle; when true and the daily-alert flag is false, the first page is
     * TeachersAlerts for stud_id and stud_name instead of the first stored child.
     */
    Boolean fromNotification = false;
    private NavigationView navigationView;
    private ImageView profile_image;
    private Typeface roboto_medium;
    private Typeface roboto_light;
    private Typeface roboto_regular;
    private Typeface sans_light;
    private CheckInternetConnection chkint;
    private Dialog dialog;
    private SessionManager session;
    private Typeface sans_bold;
    private LinearLayout profile_layout;
    private DrawerLayout drawer;
    /**
     * Pending header text: handlers set these, compare them with the visible tvTitle and tvTitle2,
     * and copy them into the views only when a fragment is actually replaced.
     */
    private String title = null;
    private String title2 = "";
    private String title3 = "";
    private ExpandableListView expListView;
    private ExpandableListAdapter listAdapter;
    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;
    /**
     * Month and year entries last passed to adaptHolidayData, read by its row click and by
     * setSelectedItem.
     */
    private List<String> month_list_to_display1;
    private List<String> year_list_to_display1;
    /**
     * Separate lists for adaptRemarkData and setRSelectedItem, so the remarks picker does not
     * overwrite the holiday picker's entries.
     */
    private List<String> month_remarks;
    private List<String> year_remarks;
    private SharedPreferences sharedPreferences;

    /**
     * Returns the most recently created activity, or null before any onCreate has run.
     */
    public static ParentMainActivity getInstance() {
        return activityInstance;
    }

    /**
     * Order matters here: the window feature is requested before setContentView, init must run
     * before prepareListData because it loads the student lists, and the progress dialog is shown
     * before either request so their callbacks have one to dismiss.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        // Android requires requestFeature before any content is added, so this call must stay
        // ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_parent_main);

        try {
            // getBooleanExtra returns false when the extra is absent; only a launch marked
            // fromLogin skips the update check below.
            isFromLogin = getIntent().getBooleanExtra("fromLogin", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            fromDailyAlertNotification = getIntent().getBooleanExtra("fromDailyAlertNotification", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The update prompt checks the Google Play listing, cannot be cancelled and offers Update
        // or Quit; the Quit button runs an empty handler.
        if (!isFromLogin) {
            AppUpdater appUpdater = new AppUpdater(this)
                    .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                    .setDisplay(Display.DIALOG)
                    .showAppUpdated(false)
                    .setTitleOnUpdateAvailable("App Update Required !")
                    .setContentOnUpdateAvailable("The Version is no longer supported. Update to the Latest Version.")
                    .setButtonUpdate("Update")
                    .setButtonUpdateClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Opens the store app through the market scheme for this package; when
                            // no activity handles that scheme, the catch falls back to the web
                            // listing for the same id.
                            String appName = getPackageName();

                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));

                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                            }
                        }
                    })
                    .setButtonDismiss("Quit")
                    .setButtonDismissClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .setButtonDoNotShowAgain(null)
                    .setIcon(R.drawable.notifi_icon)
                    .setCancelable(false);
            appUpdater.start();
        }

        session = new SessionManager(getApplicationContext());

        //initialization
        init();

        // Extras may be absent; then stud_name and stud_id stay null and fromNotification stays
        // false.
        tb = getIntent().getExtras();

        if (tb != null) {
            stud_name = tb.getString("name");
            stud_id = tb.getString("student_id");
            // Bundle.getBoolean returns false when the key is missing.
            fromNotification = tb.getBoolean("fromNotification");
        }

        // The dialog is non-cancellable, so it blocks the screen until a request callback or the
        // offline branch below dismisses it.
        showDialog();

        // Both requests are sent together and only when online; the school alerts reply decides
        // the first page, while the holidays reply fills the lists and the local table.
        if (chkint.CheckInternetConnection()) {
            parseSchoolAlerts();

            createJsonRequestForHolidays();
        } else {
            // Offline path: no request is sent and no fragment is placed, so container2 stays
            // empty until the user picks a drawer item.
            dialog.dismiss();
            new ShowToast().showMessege(container2, getResources().getString(R.string.no_internet));

        }

        // Speed-dial handler: the support, about and logout ids are checked in turn, and every
        // path returns true to mark the item as handled.
        fabSpeedDial.setMenuListener(new SimpleMenuListenerAdapter() {
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // Titles are set before the check so it can compare the visible header against the
                // Support page's header.
                title = "Need Help ?";
                title2 = "Support";
                title3 = "";

                String shown_title = tvTitle.getText().toString();
                String shown_title2 = tvTitle2.getText().toString();

                if (menuItem.getItemId() == R.id.supt) {

                    // Skips the transaction when tvTitle already reads "Need Help ?" in any letter
                    // case, so the Support page is not stacked twice.
                    if (!shown_title.equalsIgnoreCase(title)) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        constraint_main.setBackgroundResource(R.drawable.custom1);

                        fabSpeedDial.closeMenu();

                        SupportFrag supportFrag = new SupportFrag();
                        // Added to the back stack so Back returns to the previous page; the
                        // back-stack listener then swaps the drawer icon for back navigation.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.container2, supportFrag);

                        tvTitle.setText(title);
                        tvTitle2.setText(title2);
                        tvTitle3.setText(title3);

                        fragmentTransaction.commit();
                    }

                    return true;
                }

                if (menuItem.getItemId() == R.id.aboutt) {
                    fabSpeedDial.closeMenu();
                    Intent i = new Intent(ParentMainActivity.this, About_Us_Activity.class);
                    startActivity(i);

                }

                // Logout runs only when online: it clears local SQLite data, the session and the
                // Firebase sign-in, posts the logout request and finishes the activity without
                // waiting for the reply.
                if (menuItem.getItemId() == R.id.lgt) {

                    if (chkint.CheckInternetConnection()) {
                        new SQLiteHandler(ParentMainActivity.this).deleteData();

                        session.logoutUser();

                        FirebaseAuth.getInstance().signOut();

                        // The request's parameters come from the static reg_id and parent_id read
                        // in init, not from preferences, so later changes to the stored values do
                        // not alter what is sent.
                        createJsonRequestLogout();

                        finish();
                    } else {

                        new ShowToast().showMessege(container2, getResources().getString(R.string.no_internet));
                    }

                }

                return true;
            }

            @Override
            public void onMenuClosed() {
                super.onMenuClosed();
            }

            @Override
            public boolean onPrepareMenu(NavigationMenu navigationMenu) {
                return true;
            }
        });

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Toggle subclass that collapses the speed-dial menu whenever the drawer opens, so the
        // menu does not stay open behind the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                fabSpeedDial.closeMenu();
            }
        };

        // setDrawerListener replaces any earlier listener; syncState then aligns the indicator
        // with the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Header profile tap: closes the drawer after 200 ms and opens YourProfile for parent_id,
        // unless tvTitle already reads "Your" in any letter case.
        profile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //select UI/ display accordingly..
                String shown_title = tvTitle.getText().toString();

                // The close is posted on a handler created on the main thread and runs 200 ms
                // later rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //close it..
                        drawer.closeDrawer(GravityCompat.START);
                    }
                }, 200);

                title = "Your";
                title2 = "Profile";
                title3 = "";

                if (!shown_title.equalsIgnoreCase(title)) {
                    Fragment youProfile = new YourProfile();

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                    Bundle args = new Bundle();

                    args.putString("user_id", parent_id);

                    youProfile.setArguments(args);

                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.container2, youProfile);

                    tvTitle.setText(title);
                    tvTitle2.setText(title2);
                    tvTitle3.setText(title3);

                    fragmentTransaction.commit();
                }


            }
        });

        // Captured before the listener is added, so the drawer-opening behaviour can be put back
        // once the back stack is empty again.
        final View.OnClickListener originalToolbarListener = toggle.getToolbarNavigationClickListener();
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // With at least one fragment on the back stack the indicator becomes back
                // navigation calling onBackPressed; at zero, the drawer indicator and the captured
                // listener return.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    toggle.setDrawerIndicatorEnabled(false);
                    toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else {
                    toggle.setDrawerIndicatorEnabled(true);

                    toggle.setToolbarNavigationClickListener(originalToolbarListener);
                }
            }
        });

        // Initial header values matching the School Alerts page.
        title = "School";
        title2 = "Alerts";
        title3 = "";

        // get the listview
        expListView = (ExpandableListView) findViewById(R.id.lvExp);

        // preparing list data
        prepareListData();

        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

        // Group taps open pages that need no child choice. Each matching group sets the three
        // titles and builds its fragment; groups with no branch here (Teacher's Alerts, Remarks,
        // Timetable) leave fragment null, so only expandGroup and the menu close run.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Fragment fragment = null;

                expListView.expandGroup(groupPosition);

                fabSpeedDial.closeMenu();

                String shown_title = tvTitle.getText().toString();
                String shown_title2 = tvTitle2.getText().toString();

                // Group names are matched by the literal header strings added in prepareListData,
                // so renaming a header there breaks the match here.
                String group_name = listDataHeader.get(groupPosition);

                if (group_name.equals("Attendance")) {
                    title = "This Month";
                    title2 = "Attendance";
                    // The third header line shows the current month and year from AccessDate.
                    title3 = new AccessDate().getCurrentMonthYear();

                    fragment = new AttendanceChildren();
                }

                if (group_name.equals("School Alerts")) {
                    title = "School";
                    title2 = "Alerts";
                    title3 = "";

                    // SchoolAlerts is constructed with the three alert lists and gets reg_id and
                    // parent_id as arguments.
                    fragment = new SchoolAlerts(school_alert_id_list, school_alert_title_list, school_alert_timestamp_list);

                    Bundle args = new Bundle();

                    args.putString("reg_id", reg_id);
                    args.putString("parent_id", parent_id);

                    fragment.setArguments(args);
                }

                if (group_name.equals("School Holidays")) {
                    title = "School";
                    title2 = "Holidays";
                    title3 = "";

                    fragment = new Holidays();
                }

                if (group_name.equals("Daily Alerts")) {
                    title = "Daily";
                    title2 = "Alerts";
                    title3 = "";

                    fragment = new DailyAlerts();
                }

                if (group_name.equals("Event Videos")) {
                    title = "Event";
                    title2 = "Videos";
                    title3 = "";

                    fragment = new Videos();
                }

                // The delayed drawer close is posted only when a page was chosen.
                if (fragment != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //close it..
                            drawer.closeDrawer(GravityCompat.START);
                        }
                    }, 200);

                    // Pages whose first header word repeats across pages are compared on both
                    // lines. From School/Alerts, tapping School Holidays gives title School (same)
                    // but title2 Holidays (different), so the replace goes ahead.
                    if (title2.equals("Holidays") || title2.equals("Alerts") || title2.equals("Remarks") || title2.equals("Videos")) {
                        if (!shown_title.equalsIgnoreCase(title) || !shown_title2.equalsIgnoreCase(title2)) {
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            constraint_main.setBackgroundResource(R.drawable.custom1);
                            fragmentTransaction.addToBackStack(null);

                            fragmentTransaction.replace(R.id.container2, fragment);

                            tvTitle.setText(title);
                            tvTitle2.setText(title2);

                            // Daily alerts and videos show today's date, so the month label stops
                            // opening the picker; remarks and holidays re-enable it.
                            if (title.equals("Daily") && title2.equals("Alerts")) {
                                disableMonthSpinner();
                            }
                            if (title.equals("Event") && title2.equals("Videos")) {
                                disableMonthSpinner();
                            }

                            if (title2.equals("Remarks") || title2.equals("Holidays")) {
                                enableMonthSpinner();
                            }
                            // title3 can only be null when setTitles received null; the guard then
                            // keeps the previous third line.
                            if (title3 != null) {
                                tvTitle3.setText(title3);
                            }

                            fragmentTransaction.commit();
                        }
                    } else {
                        // Other pages compare only the first header line; Attendance sets This
                        // Month with title2 Attendance, so it is skipped only while tvTitle
                        // already reads This Month.
                        if (!shown_title.equalsIgnoreCase(title)) {
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            constraint_main.setBackgroundResource(R.drawable.custom1);
                            fragmentTransaction.addToBackStack(null);

                            fragmentTransaction.replace(R.id.container2, fragment);

                            tvTitle.setText(title);
                            tvTitle2.setText(title2);

                            if (title3 != null) {
                                tvTitle3.setText(title3);
                            }

                            fragmentTransaction.commit();
                        }
                    }
                }

                // Returning false lets ExpandableListView apply its own group click handling after
                // this listener.
                return false;
            }
        });

        // setting list adapter
        expListView.setAdapter(listAdapter);

        // Collapses the speed dial first, then opens the drawer at once or, if it is already open,
        // closes it after 200 ms.
        nav_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabSpeedDial.closeMenu();

                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //close it..
                            drawer.closeDrawer(GravityCompat.START);
                        }
                    }, 200);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }

            }

        });

        // Runtime permissions exist from API 23 (M); on earlier devices the check is skipped and
        // both flags keep their default false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        }

    }

    /**
     * Removes the month label's click listener so tapping it no longer toggles the picker popup.
     */
    private void disableMonthSpinner() {
        Log.d("CLick Listener", "Disabled");
        month.setOnClickListener(null);
    }

    /**
     * Gives the month label the same toggle as the down arrow: a visible popup is hidden, and any
     * other state makes it visible.
     */
    private void enableMonthSpinner() {
        Log.d("enableMonthSpinner", "Enabled");
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list_layout.getVisibility() == View.VISIBLE) {
                    list_layout.setVisibility(View.GONE);
                } else {
                    list_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A value of 0 hides and 1 shows the speed dial; any other value changes nothing.
     */
    public void setFabSpeed(int val) {
        if (val == 0) {
            fabSpeedDial.hide();
        } else if (val == 1) {
            fabSpeedDial.show();
        }
    }

    /**
     * Builds a new non-cancellable dialog on each call and stores it in dialog, replacing the
     * previous reference; callbacks and onDestroy dismiss whichever one is stored.
     */
    private void showDialog() {
        dialog = new Dialog(ParentMainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);
        try {
            // A failure while setting the transparent background is printed and ignored; the
            // dialog is still shown.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * Posts reg_id, user_id and section_type 0 to the school alerts URL. On a JSON array it fills
     * the alert lists and places the first page; on a body of "0" or any Volley error it opens
     * DataLoadingIssue and finishes this activity.
     */
    private void parseSchoolAlerts() {
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_FETCH_SCHOOL_ALERTS, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed first, so the blocking dialog goes away whatever the body holds.
                dialog.dismiss();

                Log.d("RESPONSEPARSEDETAILS", response);

                // A body of exactly "0" takes the DataLoadingIssue path; anything else must parse
                // as a JSON array, or the JSONException branch only prints the trace and no page
                // is placed.
                if (!response.equals("0")) {
                    try {
                        JSONArray detailArray = new JSONArray(response);

                        // Each object must have id, title and tstamp; a missing key throws, ending
                        // the loop with the lists filled only up to that entry.
                        for (int i = 0; i < detailArray.length(); i++) {
                            JSONObject obj = detailArray.getJSONObject(i);

                            String id = obj.getString("id");
                            String title = obj.getString("title");
                            String timestamp = obj.getString("tstamp");

                            school_alert_id_list.add(id);
                            school_alert_title_list.add(title);
                            school_alert_timestamp_list.add(timestamp);
                        }

                        // First-page priority: a daily alert notification, then a teacher alert
                        // notification, then the first stored child's teacher alerts.
                        if (fromDailyAlertNotification) {
                            // The notification extras are passed on as parallel lists;
                            // getStringArrayListExtra and getIntegerArrayListExtra return null for
                            // a missing extra, and that null is put into the bundle.
                            ArrayList<String> get_date = getIntent().getStringArrayListExtra("date");
                            ArrayList<String> child_id = getIntent().getStringArrayListExtra("child_id");
                            ArrayList<String> parent_ids = getIntent().getStringArrayListExtra("parent_id");
                            ArrayList<Integer> is_absent = getIntent().getIntegerArrayListExtra("is_absent");
                            ArrayList<String> alert_titles = getIntent().getStringArrayListExtra("title");
                            ArrayList<String> message = getIntent().getStringArrayListExtra("message");

                            DailyAlerts dailyAlerts = new DailyAlerts();

                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                            //send value..
                            Bundle args = new Bundle();

                            args.putStringArrayList("date", get_date);
                            args.putStringArrayList("child_id", child_id);
                            args.putStringArrayList("parent_id", parent_ids);
                            args.putIntegerArrayList("is_absent", is_absent);
                            args.putStringArrayList("title", alert_titles);
                            args.putStringArrayList("message", message);

                            dailyAlerts.setArguments(args);

                            title = "Daily";
                            title2 = "Alerts";
                            tvTitle.setText(title);
                            tvTitle2.setText(title2);

                            fragmentTransaction.replace(R.id.container2, dailyAlerts);
                            // commitAllowingStateLoss is used because this runs in a network
                            // callback that may arrive after the activity state is saved, where
                            // commit would throw. No back stack entry is added, so Back from this
                            // page leaves the activity.
                            fragmentTransaction.commitAllowingStateLoss();
                        } else {
                            if (fromNotification) {
                                // stud_id and stud_name come from the launch extras, so this page
                                // shows the child named by the notification.
                                TeachersAlerts teachersAlerts = new TeachersAlerts();

                                if (!teachersAlerts.isAdded()) {
                                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                                    Bundle args = new Bundle();

                                    args.putString("reg_id", reg_id);
                                    args.putString("parent_id", parent_id);
                                    args.putString("student_id", stud_id);
                                    args.putString("child_name", stud_name);

                                    teachersAlerts.setArguments(args);
                                    fragmentTransaction.replace(R.id.container2, teachersAlerts);
                                    fragmentTransaction.commitAllowingStateLoss();
                                }
                            } else {
                                // Needs at least one stored student, since it reads index 0 of
                                // both student lists.
                                firstChildTAlerts();
                            }
                        }

                    } catch (JSONException e) {
                        // JSON error
                        e.printStackTrace();
                    }
                } else {
                    Log.d("FIREBASEPHONEAUTH", "onResponse: testing1");

                    // Same exit as the error listener: the loading-issue screen replaces this
                    // activity.
                    Intent intent = new Intent(ParentMainActivity.this, com.torlalin.academik.parent.activities.DataLoadingIssue.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("FIREBASEPHONEAUTH", "onResponse: testing2");

                dialog.dismiss();

                Intent intent = new Intent(ParentMainActivity.this, com.torlalin.academik.parent.activities.DataLoadingIssue.class);
                startActivity(intent);
                finish();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Volley calls getParams when it builds the body, so the static ids are read at
                // that moment.
                Log.d("BEFORESENDAGAIN", " " + reg_id + " " + parent_id);

                // Posting parameters
                Map<String, String> params = new HashMap<>();

                params.put("reg_id", reg_id);
                params.put("user_id", parent_id);
                params.put("section_type", "0");

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "alerts");
    }

    /**
     * Dismisses a dialog that is still showing so its window is not leaked when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Checks read and write storage; each permission already granted sets its static flag at once,
     * and the missing ones are requested together under request code 0. Returns true only when
     * both are already granted.
     */
    private boolean checkAndRequestPermissions() {

        int readStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            ISREADPERMISSIONGRANTED = true;
        }

        if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            ISEXTERNALSTORAGEPERMISSIONGRANTED = true;
        }

        if (!listPermissionsNeeded.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // requestPermissions exists only from API M, hence the version check.
                requestPermissions(listPermissionsNeeded.toArray(new String
                        [listPermissionsNeeded.size()]), 0);
            }

            return false;
        }

        return true;
    }

    /**
     * Handles request code 0 only and ignores an empty result array, which a cancelled request
     * produces. A denial of either storage permission finishes the activity and ends the process
     * with System.exit.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 0 && grantResults.length > 0) {

            // Results are matched by permission name rather than by index, so the order in which
            // they were requested does not matter.
            for (int j = 0; j < permissions.length; j++) {
                if (permissions[j].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (grantResults[j] == PackageManager.PERMISSION_GRANTED) {
                        ISREADPERMISSIONGRANTED = true;
                    } else {
                        ISREADPERMISSIONGRANTED = false;

                        finish();
                        System.exit(0);
                    }
                } else if (permissions[j].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[j] == PackageManager.PERMISSION_GRANTED) {
                        ISEXTERNALSTORAGEPERMISSIONGRANTED = true;
                    } else {
                        ISEXTERNALSTORAGEPERMISSIONGRANTED = false;

                        finish();
                        System.exit(0);
                    }
                }
            }

        }

    }

    /**
     * Writes the three header lines, finding each view first if its static reference is null, then
     * picks one of three layouts from the titles: the picker header, the timetable header, or the
     * plain header.
     */
    public void setTitles(String title, String title2, String title3) {
        this.title = title;
        this.title2 = title2;
        this.title3 = title3;

        //initialize
        if (tvTitle == null) {
            tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvTitle.setText(this.title);
        } else {
            tvTitle.setText(this.title);
        }

        if (tvTitle2 == null) {
            tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
            tvTitle2.setText(this.title2);
        } else {
            tvTitle2.setText(this.title2);
        }

        if (tvTitle3 == null) {
            tvTitle3 = (TextView) findViewById(R.id.tvTitle3);
            tvTitle3.setText(this.title3);
        } else {
            tvTitle3.setText(this.title3);
        }

        //title setup..
        if ((title.equalsIgnoreCase("school") && title2.equalsIgnoreCase("holidays")) || (title.equalsIgnoreCase("daily") && title2.equalsIgnoreCase("alerts")) || title2.equalsIgnoreCase("Remarks") || (title.equalsIgnoreCase("Event") && title2.equalsIgnoreCase("Videos"))) {
            //hide pop-up
            if (list_layout.getVisibility() == View.VISIBLE) {
                list_layout.setVisibility(View.GONE);
            }
            // Daily alerts and videos hide the arrow and show today's date, with the year in its
            // own label and the month label as the day followed by the month name.
            if (title.equalsIgnoreCase("daily") || title2.equalsIgnoreCase("Videos")) {
                down_arrow.setVisibility(View.INVISIBLE);
                String y = new AccessDate().getCurrentYear();
                String d = new AccessDate().getCurrentDate();
                String m = new AccessDate().getCurrentMonthName();

                year.setText(y);
                month.setText(d + " " + m);
            } else if (title.equalsIgnoreCase("school")) {
                Log.d("tt1_check", "setTitles: School Alerts");
            } else if (title2.equalsIgnoreCase("Remarks")) {
                Log.d("tt2_check", "setTitles: Remarks");
                down_arrow.setVisibility(View.VISIBLE);
            }
            // Picker pages use the custom2 background, hide the third line and show
            // holiday_layout.
            constraint_main.setBackgroundResource(R.drawable.custom2);

            tvTitle3.setVisibility(View.GONE);
            holiday_layout.setVisibility(View.VISIBLE);
        } else if (title2.equalsIgnoreCase("timetable")) {
            // Timetable: hides the picker header and shows day_name with a top margin, sized from
            // the label's current width and height.
            holiday_layout.setVisibility(View.GONE);
            day_name.setVisibility(View.VISIBLE);

            //set margins..
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(day_name.getWidth(), day_name.getHeight());
            // LayoutParams margins are in pixels, so this is 100 px regardless of screen density.
            int margin = 100;

            layoutParams.topMargin = margin;

            day_name.setLayoutParams(layoutParams);
        } else {
            // Plain header: closes the popup, restores custom1, shows the third line, and hides
            // holiday_layout (INVISIBLE, so it still takes space) and day_name (GONE).
            if (list_layout.getVisibility() == View.VISIBLE) {
                list_layout.setVisibility(View.GONE);
            }

            //cons layout back ground..
            constraint_main.setBackgroundResource(R.drawable.custom1);

            tvTitle3.setVisibility(View.VISIBLE);
            holiday_layout.setVisibility(View.INVISIBLE);
            day_name.setVisibility(View.GONE);

            constraint_main.invalidate();
        }
    }

    /**
     * Resets the background to custom1 on every resume, whatever page is showing, including
     * returns from the attendance or About activities.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //cons layout back ground..
        constraint_main.setBackgroundResource(R.drawable.custom1);
    }

    /**
     * Sets the day label, finding the view first if the static reference is still null.
     */
    public void setText(String text) {
        if (day_name == null) {
            day_name = (TextView) findViewById(R.id.day_name);
            day_name.setText(text);
        } else {
            day_name.setText(text);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Must run after setContentView: it looks up the views, reads parent_id before
     * fetchStudentDataFromDb uses it, loads the typefaces used by the headers and picker rows, and
     * recreates the static alert and holiday lists empty.
     */
    public void init() {
        new AccountManager(this.getApplicationContext()).checkNSwipeAccount("parent");

        chkint = new CheckInternetConnection(this);

        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

        parent_id = sharedPreferences.getString("parent_id", "");

        reg_id = sharedPreferences.getString("registration_id", "");

        Log.d("REGISTRATIONID", reg_id + parent_id);

        navigationView = (NavigationView) findViewById(R.id.nav_view);

        // Inflating with navigationView as root attaches the header layout there and returns that
        // root, so the header's children are found through headerView.
        View headerView = LayoutInflater.from(this).inflate(R.layout.nav_header_parent_main, navigationView);

        profile_image = (ImageView) headerView.findViewById(R.id.profile_image);
        uname = (TextView) headerView.findViewById(R.id.uname);

        profile_layout = (LinearLayout) headerView.findViewById(R.id.profile_layout);

        // Fresh lists on each init, so entries from an earlier instance are dropped before the
        // requests refill them.
        school_alert_id_list = new ArrayList<String>();
        school_alert_title_list = new ArrayList<String>();
        school_alert_timestamp_list = new ArrayList<String>();

        holiday_id_list = new ArrayList<String>();
        holiday_festival_name_list = new ArrayList<String>();
        holiday_date_list = new ArrayList<String>();

        holiday_layout = (LinearLayout) findViewById(R.id.holiday_layout);

        // Must follow the preference read, since the user's image and name are looked up by
        // parent_id.
        fetchStudentDataFromDb();

        roboto_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        roboto_regular = Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");
        sans_light = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondLight.ttf");

        constraint_main = (ConstraintLayout) findViewById(R.id.constraint_main);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
        tvTitle3 = (TextView) findViewById(R.id.tvTitle3);
        day_name = (TextView) findViewById(R.id.day_name);
        down_arrow = (ImageView) findViewById(R.id.down_arrow);

        year = (TextView) findViewById(R.id.year);
        month = (TextView) findViewById(R.id.month);

        month_year_list = (ListView) findViewById(R.id.month_year_list);

        list_layout = (LinearLayout) findViewById(R.id.list_layout);

        container2 = (FrameLayout) findViewById(R.id.container2);

        // The arrow always toggles the popup; the month label does so only after
        // enableMonthSpinner.
        down_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (list_layout.getVisibility() == View.VISIBLE) {
                    list_layout.setVisibility(View.GONE);
                } else {
                    list_layout.setVisibility(View.VISIBLE);
                }

            }
        });

        tvTitle.setTypeface(roboto_light);
        tvTitle2.setTypeface(sans_bold);
        tvTitle3.setTypeface(roboto_light);
        day_name.setTypeface(roboto_regular);
        uname.setTypeface(roboto_light);

        // Kept hidden until a timetable page makes it visible.
        day_name.setVisibility(View.INVISIBLE);

        nav_drawer = (ImageView) findViewById(R.id.nav_drawer);

        fabSpeedDial = (FabSpeedDial) findViewById(R.id.fabspeed);

        uname.setText(get_user_name);

        // Loads the staff image path joined with the stored image name; on failure it retries from
        // Picasso's cache only, and both attempts show profile_icon as placeholder and on error.
        Picasso.with(this)
                .load(new StringBuilder(AppConfig.PATH_STAFF_IMAGE).append(get_user_image).toString())
                .error(R.drawable.profile_icon)
                .placeholder(R.drawable.profile_icon)
                .into(profile_image, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        //caching support
                        Picasso.with(ParentMainActivity.this).load(new StringBuilder(AppConfig.PATH_STAFF_IMAGE).append(get_user_image).toString())
                                .networkPolicy(NetworkPolicy.OFFLINE)
                                .error(R.drawable.profile_icon)
                                .placeholder(R.drawable.profile_icon)
                                .into(profile_image, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                    }
                });

    }

    /**
     * Posts reg_id and user_id to the teacher logout URL; a body of "0" passes silently, while any
     * other body or a Volley error shows a message on constraint_main.
     */
    private void createJsonRequestLogout() {
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_TEACHER_LOGOUT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The progress dialog from onCreate is normally already gone here; dismissing a
                // dialog that is not showing has no effect.
                dialog.dismiss();

                Log.d("RESPONSELOGOUT", response);

                if (!response.equals("0")) {
                    new ShowToast().showMessege(constraint_main, "Something Went Wrong!");
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();

                VolleyLog.d("MAINACTIVITY", "Error: " + error.getMessage());

                new ShowToast().showMessege(constraint_main, "Try again!");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                Log.d("CHECKDATA", "" + reg_id + "  " + parent_id + " ");

                params.put("reg_id", reg_id);
                params.put("user_id", parent_id);

                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "submitQuery");
    }

    /**
     * Builds eight drawer groups in a fixed order; the per-child groups get one entry per student
     * name and the others get empty lists, so they expand to nothing. It also installs the child
     * click handler, so expListView must already be found.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding headers data
        listDataHeader.add("Daily Alerts");
        listDataHeader.add("School Alerts");
        listDataHeader.add("Teacher's Alerts");
        listDataHeader.add("Attendance");
        listDataHeader.add("Remarks");
        listDataHeader.add("School Holidays");
        listDataHeader.add("Event Videos");
        listDataHeader.add("Timetable");

        // Adding child data
        ArrayList<String> attendance_child_names = new ArrayList<String>();
        ArrayList<String> teacher_child_names = new ArrayList<String>();
        ArrayList<String> remark_child_names = new ArrayList<String>();
        ArrayList<String> timetable_child_names = new ArrayList<String>();

        // Loops over the id list but reads the name list, so the name list needs at least as many
        // entries; with two ids, each of the four per-child lists gets two names.
        for (int i = 0; i < student_id_list.size(); i++) {
            attendance_child_names.add(student_name_list.get(i));
            teacher_child_names.add(student_name_list.get(i));
            timetable_child_names.add(student_name_list.get(i));
            remark_child_names.add(student_name_list.get(i));
        }


        ArrayList<String> ds = new ArrayList<String>();

        ArrayList<String> ss = new ArrayList<String>();

        ArrayList<String> hs = new ArrayList<String>();

        ArrayList<String> vs = new ArrayList<String>();

        // Children are keyed by header string, so the headers must stay unique or a later put
        // replaces an earlier child list.
        listDataChild.put(listDataHeader.get(0), ds); // Header, Child data
        listDataChild.put(listDataHeader.get(1), ss);
        listDataChild.put(listDataHeader.get(2), teacher_child_names);
        listDataChild.put(listDataHeader.get(3), attendance_child_names);
        listDataChild.put(listDataHeader.get(4), remark_child_names);
        listDataChild.put(listDataHeader.get(5), hs);
        listDataChild.put(listDataHeader.get(6), vs);
        listDataChild.put(listDataHeader.get(7), timetable_child_names);


        // childPosition indexes student_id_list and student_name_list, which matches the order
        // prepareListData added the names.
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                fabSpeedDial.closeMenu();

                // Closes the drawer after 200 ms only if it is open; a chosen fragment posts a
                // second close below.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //close it..
                            drawer.closeDrawer(GravityCompat.START);
                        }
                    }, 200);
                }

                String group_name = listDataHeader.get(groupPosition);

                String shown_title = tvTitle.getText().toString();
                String shown_title2 = tvTitle2.getText().toString();

                Fragment fragment = null;
                // Teacher's Alerts: the header is the child's name over Alerts, and the fragment
                // gets the ids and the child's name.
                if (group_name.equals("Teacher's Alerts")) {
                    //cons layout back ground..
                    constraint_main.setBackgroundResource(R.drawable.custom1);
                    title = student_name_list.get(childPosition);
                    title2 = "Alerts";
                    title3 = "";

                    String stud_id = student_id_list.get(childPosition);

                    fragment = new TeachersAlerts();
                    Bundle args = new Bundle();

                    args.putString("reg_id", reg_id);
                    args.putString("parent_id", parent_id);
                    args.putString("student_id", stud_id);
                    args.putString("child_name", student_name_list.get(childPosition));
                    fragment.setArguments(args);
                }

                // Attendance starts SelectedChildAttendanceAct instead of a fragment; fragment
                // stays null, so no transaction runs and title2 keeps its previous value.
                if (group_name.equals("Attendance")) {
                    String stud_id = student_id_list.get(childPosition);

                    constraint_main.setBackgroundResource(R.drawable.custom1);
                    title = "Attendance";
                    title3 = "";

                    Intent i = new Intent(getApplicationContext(), SelectedChildAttendanceAct.class);

                    i.putExtra("student_id", stud_id);

                    startActivity(i);
                }

                if (group_name.equals("Remarks")) {
                    //cons layout back ground..
                    constraint_main.setBackgroundResource(R.drawable.custom1);

                    title = student_name_list.get(childPosition);
                    title2 = "Remarks";
                    title3 = "";

                    String stud_id = student_id_list.get(childPosition);

                    fragment = new Remarks();
                    Bundle args = new Bundle();

                    args.putString("reg_id", reg_id);
                    args.putString("parent_id", parent_id);
                    args.putString("student_id", stud_id);
                    args.putString("child_name", student_name_list.get(childPosition));
                    fragment.setArguments(args);
                }

                if (group_name.equals("Timetable")) {
                    //cons layout back ground..
                    constraint_main.setBackgroundResource(R.drawable.custom2);

                    day_name.setVisibility(View.VISIBLE);

                    // The header reads the child's name plus 's over Timetable, with the current
                    // year as the third line.
                    title = student_name_list.get(childPosition).toString() + "'s";
                    title2 = "Timetable";
                    title3 = new AccessDate().getCurrentYear();

                    fragment = new ChildTimetable();
                    Bundle args = new Bundle();

                    String name_to_set = student_name_list.get(childPosition);

                    args.putString("child_name", name_to_set);
                    fragment.setArguments(args);
                }

                if (fragment != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //close it..
                            drawer.closeDrawer(GravityCompat.START);
                        }
                    }, 200);

                    // Same two-line check as the group handler: switching from one child's Alerts
                    // to the same child's Remarks keeps title but changes title2, so the page is
                    // replaced.
                    if (title2.equals("Holidays") || title2.equals("Alerts") || title2.equals("Remarks") || title2.equals("Videos")) {
                        if (!shown_title.equalsIgnoreCase(title) || !shown_title2.equalsIgnoreCase(title2)) {
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            constraint_main.setBackgroundResource(R.drawable.custom1);
                            fragmentTransaction.addToBackStack(null);

                            fragmentTransaction.replace(R.id.container2, fragment);

                            tvTitle.setText(title);
                            tvTitle2.setText(title2);

                            if (title.equals("Daily") && title2.equals("Alerts")) {
                                disableMonthSpinner();
                            }
                            if (title.equals("Event") && title2.equals("Videos")) {
                                disableMonthSpinner();
                            }

                            if (title2.equals("Remarks") || title2.equals("Holidays")) {
                                enableMonthSpinner();
                            }
                            if (title3 != null) {
                                tvTitle3.setText(title3);
                            }

                            fragmentTransaction.commit();
                        }
                    } else {
                        // Timetable lands here and compares only the first line, so reopening the
                        // same child's timetable is skipped; unlike the branch above, the custom2
                        // background set earlier is not reset.
                        if (!shown_title.equalsIgnoreCase(title)) {
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.addToBackStack(null);

                            fragmentTransaction.replace(R.id.container2, fragment);

                            tvTitle.setText(title);
                            tvTitle2.setText(title2);
                            tvTitle3.setText(title3);

                            fragmentTransaction.commit();
                        }
                    }
                }

                return false;
            }
        });

    }

    /**
     * Loads the students and the parent's image name and display name from SQLite; parent_id must
     * already be read from preferences.
     */
    private void fetchStudentDataFromDb() {
        SQLiteHandler db = new SQLiteHandler(this);

        student_id_list = db.fetchStudentIds();
        student_name_list = db.fetchStudentNames();

        get_user_image = db.fetchuserImage(parent_id);
        get_user_name = db.fetchUserName(parent_id);
    }

    /**
     * Pops one fragment page at a time; only with an empty back stack does Back run the default
     * handling and leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            //activity finish..
            super.onBackPressed();
        }
    }

    /**
     * Up navigation follows the same path as Back and always reports it handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return true;
    }

    /**
     * Clears the cached holidays before sending, then posts reg_id, user_id and section_type 0;
     * each returned holiday is appended to the static lists and written back to SQLite.
     */
    private void createJsonRequestForHolidays() {
        final SQLiteHandler db = new SQLiteHandler(this);

        // The table is cleared before the request, so if the request fails or returns "0" it stays
        // empty.
        db.clearHolidays();

        final int section_type = 0;
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_FETCH_ALL_HOLIDAYS, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Guarded because the school alerts reply may already have dismissed the dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                Log.d("RESPONSEHOLIDAYS", response);

                if (!response.equals("0")) {
                    try {
                        JSONObject jobj = new JSONObject(response);

                        // A reply without a holidays key adds nothing and does not open the error
                        // screen.
                        if (jobj.has("holidays")) {
                            JSONArray detailArray = jobj.getJSONArray("holidays");

                            // Each entry needs id, festival_name and date; a missing key throws
                            // and ends the loop, leaving the earlier entries in the lists and the
                            // table.
                            for (int i = 0; i < detailArray.length(); i++) {
                                JSONObject obj = detailArray.getJSONObject(i);
                                String id = obj.getString("id");
                                String fetival_name = obj.getString("festival_name");
                                String holiday_date = obj.getString("date");

                                holiday_id_list.add(id);
                                holiday_festival_name_list.add(fetival_name);
                                holiday_date_list.add(holiday_date);

                                //add to sqlite db..
                                db.addHoliday(id, fetival_name, holiday_date);
                            }

                        }

                    } catch (JSONException e) {
                        // JSON error
                        e.printStackTrace();
                    }
                } else {
                    // A body of "0" takes the same exit as a Volley error: DataLoadingIssue
                    // replaces this activity.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    Intent intent = new Intent(ParentMainActivity.this, com.torlalin.academik.parent.activities.DataLoadingIssue.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                VolleyLog.d("MainActivity", "Error: " + error.getMessage());

                Intent intent = new Intent(ParentMainActivity.this, com.torlalin.academik.parent.activities.DataLoadingIssue.class);
                startActivity(intent);
                finish();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Log.d("BEFORESENDAGAIN", " " + reg_id + " " + parent_id);

                // Posting parameters
                Map<String, String> params = new HashMap<>();

                params.put("reg_id", reg_id);
                params.put("user_id", parent_id);
                params.put("section_type", String.valueOf(section_type));

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "alerts");
    }

    /**
     * Fills the picker from parallel month and year lists and shows their first entry in the
     * header, so both lists must be non-empty and equally long. Picking a row updates the header,
     * closes the popup and calls setPosition on a newly created Holidays with the position and
     * values.
     */
    public void adaptHolidayData(List<String> month_list_to_display, List<String> year_list_to_display) {
        //creating instance of custom adapter
        Log.d("ADAPTDATA", "adaptHolidayData: " + month_list_to_display.toString() + " " + year_list_to_display.toString());

        CustomDataAdapter customDataAdapter = new CustomDataAdapter(month_list_to_display, year_list_to_display);

        // Kept in fields so the row click listener and setSelectedItem read the latest lists.
        month_list_to_display1 = month_list_to_display;
        year_list_to_display1 = year_list_to_display;

        //set datalist
        month_year_list.setAdapter(customDataAdapter);

        month.setText(month_list_to_display.get(0));
        year.setText(year_list_to_display.get(0));

        month_year_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                month.setText(month_list_to_display1.get(position));
                year.setText(year_list_to_display1.get(position));
                list_layout.setVisibility(View.GONE);
                Holidays holidays = new Holidays();
                holidays.setPosition(position, month_list_to_display1.get(position),
                        year_list_to_display1.get(position));
            }
        });
    }

    /**
     * Remarks counterpart of adaptHolidayData: stores its lists in month_remarks and year_remarks,
     * shows entry 0 in the header, and on a row click calls setPosition on a newly created
     * Remarks.
     */
    public void adaptRemarkData(List<String> month_list, List<String> year_list) {
        //creating instance of custom adapter
        Log.d("ADAPTRemarkDATA", "adaptRemarkData: " + month_list.toString() + " " + year_list.toString());

        month_year_list.invalidate();

        CustomDataAdapter customDataAdapter = new CustomDataAdapter(month_list, year_list);

        month_remarks = month_list;
        year_remarks = year_list;

        //set datalist
        month_year_list.setAdapter(customDataAdapter);

        month.setText(month_remarks.get(0));
        year.setText(year_remarks.get(0));

        month_year_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                month.setText(month_remarks.get(position));
                year.setText(year_remarks.get(position));
                list_layout.setVisibility(View.GONE);
                Remarks remarks = new Remarks();
                remarks.setPosition(position, month_remarks.get(position),
                        year_remarks.get(position));
            }
        });
    }

    /**
     * Moves the header and list to a holiday entry; adaptHolidayData must have run first, and the
     * position must lie within its lists.
     */
    public void setSelectedItem(int required_position) {
        month.setText(month_list_to_display1.get(required_position));
        year.setText(year_list_to_display1.get(required_position));
        month_year_list.setSelection(required_position);
    }

    /**
     * Remarks counterpart: adaptRemarkData must have run first, and the position must lie within
     * its lists.
     */
    public void setRSelectedItem(int required_position) {
        month.setText(month_remarks.get(required_position));
        year.setText(year_remarks.get(required_position));
        month_year_list.setSelection(required_position);
    }

    /**
     * Removes the adapter so the picker shows no rows; the stored month and year lists are kept.
     */
    public void clearMonthYearlist() {
        month_year_list.invalidate();
        month_year_list.setAdapter(null);
    }

    /**
     * The row count comes from the month list; year_list must be at least as long, since getView
     * reads both at each position.
     */
    private class CustomDataAdapter extends BaseAdapter {
        private List<String> month_list;
        private List<String> year_list;

        /**
         * Reassigned on every getView call to the holder of the row being bound; it carries no
         * state between rows.
         */
        private MyViewHolder holder;

        public CustomDataAdapter(List<String> month_list, List<String> year_list) {
            this.month_list = month_list;
            this.year_list = year_list;
        }

        @Override
        public int getCount() {
            return month_list.size();
        }

        @Override
        public Object getItem(int position) {
            return month_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id stays tied to its row only while the lists do not
            // change.
            return position;
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            if (rowView == null) {           // if convertView's value is null, then initialize it
                // get the LayoutInflater for inflating a layout
                LayoutInflater inflater = activityInstance.getLayoutInflater();
                // Inflated without a parent, so the layout params of the row's root in XML are not
                // applied.
                rowView = inflater.inflate(R.layout.month_year_single, null);

                // initialize the holder with the elements of view.
                holder = new MyViewHolder(rowView);

                // store the holder with the view.
                rowView.setTag(holder);

            } else {
                // avoid calling findViewById() on resource every time,
                // just use the viewHolder
                holder = (MyViewHolder) rowView.getTag();
            }

            // assign values unless the month or year is "0"
            if (!month_list.get(position).equals("0") && !year_list.get(position).equals("0")) {
                // set the month and year text from the ViewHolder
                holder.month_name.setText(month_list.get(position));
                holder.year_name.setText(year_list.get(position));
            }

            return rowView;
        }
    }

    /**
     * Places TeachersAlerts for the first stored student as the root page, with no back stack
     * entry; with no students, get(0) throws IndexOutOfBoundsException.
     */
    private void firstChildTAlerts() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        constraint_main.setBackgroundResource(R.drawable.custom1);
        title = student_name_list.get(0);
        Log.d(TAG, "FirstChildName:" + title);
        title2 = "Alerts";
        title3 = "";
        String stud_id = student_id_list.get(0);
        Log.d(TAG, "Studid:" + stud_id);
        Fragment fragment;
        fragment = new TeachersAlerts();
        Bundle args = new Bundle();

        args.putString("reg_id", reg_id);
        args.putString("parent_id", parent_id);
        args.putString("student_id", stud_id);
        args.putString("child_name", student_name_list.get(0));
        fragment.setArguments(args);
        tvTitle.setText(title);
        tvTitle2.setText(title2);
        fragmentTransaction.replace(R.id.container2, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Shows DailyAlerts with no arguments as the root page and sets the Daily/Alerts header, but
     * leaves tvTitle3 as it was.
     */
    private void DailyAlerts() {
        title = "Daily";
        title2 = "Alerts";
        title3 = "";
        DailyAlerts dailyAlerts = new DailyAlerts();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        tvTitle.setText(title);
        tvTitle2.setText(title2);

        fragmentTransaction.replace(R.id.container2, dailyAlerts);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Holds one row's month and year views and applies the typefaces loaded in init, so rows must
     * only be built after init has run.
     */
    private class MyViewHolder {
        private TextView month_name;
        private TextView year_name;

        public MyViewHolder(View itemView) {
            month_name = itemView.findViewById(R.id.month);
            year_name = itemView.findViewById(R.id.year);

            month_name.setTypeface(roboto_regular);
            year_name.setTypeface(roboto_light);
        }
    }
}
