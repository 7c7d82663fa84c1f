/*
 * Runs the teacher side of the app: a drawer of seven screens, a speed-dial menu for support,
 * about and logout, and a shared title bar that fragments in container1 can update through
 * setTitles, setText and the static getInstance. On create it reads the registration and teacher
 * ids from shared preferences and loads the teacher's name and photo from SQLite. It then posts a
 * divisions request, and a successful reply chains into a principal-alerts request. A reply of 0
 * or a network error from either request opens DataLoadingIssue and finishes this activity. The
 * class lists, divisions, academic years and alerts gathered this way are passed to each fragment
 * in its argument Bundle. Many views and lists are static, so they belong to the most recently
 * created instance, and init must run before anything touches them.
 */
package com.torlalin.academik.teacher.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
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
import com.google.firebase.auth.FirebaseAuth;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.AccessDate;
import com.torlalin.academik.parent.activities.DataLoadingIssue;
import com.torlalin.academik.parent.activities.ShowToast;
import com.torlalin.academik.teacher.fragments.MyTimetable;
import com.torlalin.academik.teacher.fragments.PrincipalAlerts;
import com.torlalin.academik.teacher.fragments.SendNotifications;
import com.torlalin.academik.teacher.fragments.SendRemarks;
import com.torlalin.academik.teacher.fragments.StudentReportDialog;
import com.torlalin.academik.teacher.fragments.Student_Report;
import com.torlalin.academik.teacher.fragments.SupportFrag;
import com.torlalin.academik.teacher.fragments.TakeAttendance;
import com.torlalin.academik.teacher.fragments.ViewRemarks;
import com.torlalin.academik.teacher.fragments.YourProfileTeacher;
import com.torlalin.academik.teacher.model.PrinsiAlerts;
import com.torlalin.academik.teacher.model.StandardDiv;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * None of the public methods setFabSpeed, hideIcons, showIcons, refreshFragment,
 * adaptRemarkTypeData, setTitles or setText is called inside this class; they are entry points
 * reached from outside, usually through getInstance.
 */
public class MainActivity extends AppCompatActivity{

    private static final String TAG = "FIREBASEPHONEAUTH";

    /**
     * Receives the remark type picked in the drop-down built by adaptRemarkTypeData. It is set
     * each time a ViewRemarks fragment is created, at drawer position 4 or in refreshFragment.
     */
    SelectedRemarkTypeListener selectedRemarkTypeListener;
    public void setListnerTo(SelectedRemarkTypeListener selectedRemarkTypeListener) {
        this.selectedRemarkTypeListener = selectedRemarkTypeListener;
    }

    private SharedPreferences prefs;
    private static final String PREF_NAME = "ACADEMIK_APP";
    /**
     * reg_id and teacher_id are read from shared preferences in init and sent as reg_id and
     * user_id by all three requests in this class; birth_year is taken from the divisions reply.
     */
    private static String reg_id, teacher_id, birth_year;
    public static TextView day_name;
    private CheckInternetConnection chkint;
    /**
     * Filled by fetchTeacherDataFromDb: the stored photo file name, the display name, and url,
     * which is the staff image path with the file name appended and is what Picasso loads in
     * onCreate.
     */
    private static String get_user_image = "", get_user_name = "", url = "";
    /**
     * True when the launching intent carries fromLogin set to true; the Play Store update check is
     * skipped in that case.
     */
    private static boolean isFromLogin = false;
    /**
     * Set by checkAndRequestPermissions and onRequestPermissionsResult; being public and static,
     * they can be read from outside this class without an instance.
     */
    public static boolean ISEXTERNALSTORAGEPERMISSIONGRANTED, ISREADPERMISSIONGRANTED;
    Bundle b;
    private static FabSpeedDial fabSpeedDial;
    private static ConstraintLayout constraint_main;
    /**
     * False until the first drawer tap, then it stays true for this instance. It decides whether a
     * finished divisions fetch goes on to the alerts request or only dismisses the progress
     * dialog.
     */
    private boolean isclickedfromnavdrawer = false;
    /**
     * Both are built from the divisions reply. divisionList_new holds a single-entry map for each
     * division key that also appears in values, and it goes to the report filter dialog.
     * divisionFinallist holds one map for every division key.
     */
    private static ArrayList<TreeMap<String, List<String>>> divisionList_new = new ArrayList<TreeMap<String, List<String>>>();
    private static ArrayList<HashMap<String, List<String>>> divisionFinallist = new ArrayList<HashMap<String, List<String>>>();
    private SessionManager session;
    private static FrameLayout container1;
    ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
    ArrayList<String> keys = new ArrayList<>(); // All Class names List
    ArrayList<String> values = new ArrayList<>(); // All Details in List
    /**
     * An empty tempList is the signal, in onCreate and at drawer positions 2 and 5, to request the
     * divisions again.
     */
    ArrayList<StandardDiv> tempList = new ArrayList<>(); // List of StandardDiv objects
    /**
     * The progress dialog built by showDialog; each new showDialog call replaces this reference.
     */
    private Dialog dialog;
    /**
     * Holiday ids, names and dates kept index-aligned: the i-th entry of each list comes from the
     * same holidays element. init recreates all three empty.
     */
    private static List<String> holiday_id_list, holiday_festival_name_list, holiday_date_list;
    private LinearLayout profile_layout;
    /**
     * remarktypes_layout holds the remark type selector, which setTitles makes visible only for
     * View Remarks. reportfilters_layout holds the report filters. list_layout is the drop-down
     * that tv_remark_type and down_arrow toggle.
     */
    private static LinearLayout remarktypes_layout, reportfilters_layout, list_layout;
    private List<String> rem_types;
    private static TextView uname;
    ImageView profileimage;
    private Typeface roboto_light, roboto_medium, roboto_regular, sans_light, sans_bold;
    private static TextView tvTitle, tvTitle2, tvTitle3, tv_remark_type;
    private static ImageView nav_drawer, filter, search, down_arrow;
    ListView lvNavigationItems;
    /**
     * The order of these labels fixes drawer positions 0 to 6 as tested in the item click handler;
     * reordering them means reordering those branches too.
     */
    String[] navigationItems = {"Principal's Alerts", "Send Notice", "Take Attendance", "Send Remarks", "View Remarks", "Student Report", "My Timetable"};
    /**
     * Principal alerts parsed from the alerts reply and passed to each PrincipalAlerts fragment
     * created in this class.
     */
    ArrayList<PrinsiAlerts> pam = new ArrayList<>();
    private static ListView remaktype_list;
    /**
     * Filled from academic_years in the divisions reply. The filter dialog's Bundle casts it to
     * ArrayList, which works because it is created as one.
     */
    private List<String> year_list = new ArrayList<>(); // List for student report dialogfrag - Teacher

    /**
     * Set in onCreate, so getInstance returns the most recently created MainActivity;
     * RemarktypesCusadapter takes its inflater from it.
     */
    private static MainActivity activityInstance;
    /**
     * The three title-bar texts last requested. They are set before the views, then compared with
     * the text already shown to decide whether a fragment switch is needed.
     */
    private String title, title2, title3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so the no-title feature and the
        // fullscreen flag are set first.
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Set before any fragment is created below, so a fragment that calls getInstance during
        // its setup finds this activity.
        activityInstance = this;

        setContentView(R.layout.activity_main);

        chkint = new CheckInternetConnection(MainActivity.this);

        try {
            // getBooleanExtra returns false when the extra is absent; the try only guards against
            // an exception while reading the intent.
            isFromLogin = getIntent().getBooleanExtra("fromLogin", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checks the Play Store listing and, when a newer version exists, shows a dialog that
        // cannot be cancelled. The check is skipped right after a login.
        if (!isFromLogin) {
            //Init and configure
            AppUpdater appUpdater = new AppUpdater(this)
                    .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                    .setDisplay(Display.DIALOG)
                    .showAppUpdated(false)
                    .setTitleOnUpdateAvailable("App Update Required !")
                    .setContentOnUpdateAvailable("The Version is no longer supported. Update to the Latest Version.")
                    .setButtonUpdate("Update")
                    .setButtonUpdateClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the store app through a market link. If no app can handle that
                            // link, ActivityNotFoundException falls back to the web listing for
                            // the same package name.
                            final String appName = getPackageName();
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
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setButtonDoNotShowAgain(null)
                    .setIcon(R.drawable.notifi_icon)
                    .setCancelable(false);
            appUpdater.start();
        }

        // init must come first: it loads teacher_id and reg_id and finds the title views used just
        // below and by fetchTeacherDataFromDb.
        init();

        session = new SessionManager(getApplicationContext());

        // Shows an alerts screen at once using pam, which is still empty at this point;
        // createJsonRequestForPrinsiAlerts replaces it when the alerts arrive.
        if (session.isTeacher()) {
            MainActivity.this.title = "Principal's";
            MainActivity.this.title2 = "Alerts";
            MainActivity.this.title3 = "";
            tvTitle.setText(MainActivity.this.title);
            tvTitle2.setText(MainActivity.this.title2);

            PrincipalAlerts pa = new PrincipalAlerts();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Bundle args = new Bundle();
            args.putParcelableArrayList("prinsiAlertList", pam);
            pa.setArguments(args);
            ft.replace(R.id.container1, pa);
            ft.commit();
        }
        // Must run before the Picasso load and the uname text below, because both read the url and
        // name it sets.
        fetchTeacherDataFromDb();

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Opening the drawer closes the speed-dial menu, so the two are never open together.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(MainActivity.this, drawer,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                fabSpeedDial.closeMenu();
            }
        };

        drawer.setDrawerListener(toggle);
        toggle.syncState();
        b = getIntent().getExtras();
        // The three lists are new instance fields, so at creation they are empty and the divisions
        // request is sent. Because isclickedfromnavdrawer is still false, a successful reply then
        // starts the alerts request.
        if (tempList.isEmpty() || keys.isEmpty() || values.isEmpty()) {
            tempList.clear();
            keys.clear();
            values.clear();
            showDialog();
            // With no connection, the dialog just shown is closed again and the no_internet
            // message is shown on container1 through ShowToast.
            if (chkint.CheckInternetConnection()) {
                createJsonRequestForDivisions();
            } else {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                new ShowToast().showMessege(container1, getResources().getString(R.string.no_internet));
            }
        } else {
            showDialog();
            if (chkint.CheckInternetConnection()) {
                createJsonRequestForPrinsiAlerts();
            } else {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                new ShowToast().showMessege(container1, getResources().getString(R.string.no_internet));
            }
        }


        // Saved so the toggle's own navigation click can be restored when the back stack empties.
        final View.OnClickListener onClickListener = toggle.getToolbarNavigationClickListener();
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        // While fragments are on the back stack, the toolbar icon acts as Back. At
                        // zero entries it goes back to the drawer indicator and the saved
                        // listener. The drawer, profile, support and refreshFragment switches all
                        // add to the back stack, so this runs after each of them.
                        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            toggle.setDrawerIndicatorEnabled(false);
                            toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onBackPressed();
                                }
                            });
                        } else {
                            toggle.setDrawerIndicatorEnabled(true);
                            toggle.setToolbarNavigationClickListener(onClickListener);
                        }
                    }
                });
        profileimage = findViewById(R.id.profile_image);
        // The first load may use the network. On failure, the retry uses NetworkPolicy.OFFLINE, so
        // only a cached copy is tried. Both attempts show profile_icon while loading and on error.
        Picasso.with(MainActivity.this).load(MainActivity.url).
                error(R.drawable.profile_icon).placeholder(R.drawable.profile_icon)
                .into(profileimage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        Picasso.with(MainActivity.this).load(MainActivity.url)
                                .networkPolicy(NetworkPolicy.OFFLINE)
                                .error(R.drawable.profile_icon).placeholder(R.drawable.profile_icon).into(profileimage, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                });
        nav_drawer = findViewById(R.id.nav_drawer);
        nav_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabSpeedDial.closeMenu();

                // Opening is immediate, but closing waits 200 ms on a main-thread Handler; the
                // profile and drawer-item handlers close the drawer with the same delay.
                if (drawer.isDrawerOpen(Gravity.START)) {
                    //if navigation drawer is opened, then pressing on hamburger will close the navigation drawer with delay of 0.2 seconds....
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawer.closeDrawer(Gravity.START);
                        }
                    }, 200);
                } else {
                    drawer.openDrawer(Gravity.START);
                }

            }
        });
        lvNavigationItems = findViewById(R.id.lst_menu_items);
        lvNavigationItems.setAdapter(new CustomAdapter());
        uname = findViewById(R.id.uname);
        uname.setTypeface(roboto_light);
        // get_user_name is static and was set by fetchTeacherDataFromDb earlier in onCreate.
        uname.setText(get_user_name);

        profile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter.setVisibility(View.GONE);
                search.setVisibility(View.GONE);
                // Checking only the first title word is enough here, because no other screen set
                // in this class uses Your as its first word.
                String currentFragmentTitle = tvTitle.getText().toString();
                MainActivity.this.title = "Your";
                MainActivity.this.title2 = "Profile";
                MainActivity.this.title3 = "";
                // Tapping the profile while it is already shown only closes the drawer. Otherwise
                // YourProfileTeacher receives the teacher id and both class lists and is added to
                // the back stack.
                if (!currentFragmentTitle.equalsIgnoreCase(MainActivity.this.title)) {
                    Fragment fragment = new YourProfileTeacher();
                    Bundle b = new Bundle();
                    b.putString("user_id", teacher_id);
                    b.putStringArrayList("keys", keys);
                    b.putStringArrayList("v", values);
                    fragment.setArguments(b);

                    FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
                    fr.addToBackStack(null);
                    fr.replace(R.id.container1, fragment);
                    tvTitle.setText(MainActivity.this.title);
                    tvTitle2.setText(MainActivity.this.title2);
                    fr.commit();
                }
                final DrawerLayout drawer = findViewById(R.id.drawer_layout);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.closeDrawer(Gravity.START);
                    }
                }, 200);
            }
        });
        lvNavigationItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
                // title is set to NoticeBoard before the branches, and branches 0 to 6 each
                // overwrite it. For a position outside that range, fragment stays null and nothing
                // is committed.
                filter.setVisibility(View.GONE);
                search.setVisibility(View.GONE);
                fabSpeedDial.closeMenu();
                MainActivity.this.title = "NoticeBoard";
                // From here on, a divisions fetch started below only dismisses the dialog instead
                // of chaining to the alerts request.
                MainActivity.this.isclickedfromnavdrawer = true;
                String current_title = tvTitle.getText().toString();
                String current_title2 = tvTitle2.getText().toString();
                Fragment fragment = null;

                if (position == 0) {
                    filter.setVisibility(View.GONE);
                    search.setVisibility(View.GONE);
                    constraint_main.setBackgroundResource(R.drawable.custom1);
                    MainActivity.this.title = "Principal's";
                    MainActivity.this.title2 = "Alerts";
                    MainActivity.this.title3 = "";
                    fragment = new PrincipalAlerts();
                    Bundle b = new Bundle();
                    b.putParcelableArrayList("prinsiAlertList", pam);
                    fragment.setArguments(b);
                    tvTitle.setText(MainActivity.this.title);
                    tvTitle2.setText(MainActivity.this.title2);
                } else if (position == 1) {
                    filter.setVisibility(View.GONE);
                    search.setVisibility(View.GONE);
                    constraint_main.setBackgroundResource(R.drawable.custom1);
                    MainActivity.this.title = "Send";
                    MainActivity.this.title2 = "Notice";
                    MainActivity.this.title3 = "";
                    fragment = new SendNotifications();
                    Bundle b = new Bundle();
                    b.putParcelableArrayList("newdivisionList", tempList);
                    b.putStringArrayList("v", values);
                    b.putStringArrayList("keys", keys);
                    fragment.setArguments(b);
                } else if (position == 2) {
                    filter.setVisibility(View.GONE);
                    search.setVisibility(View.GONE);
                    // Take Attendance and Student Report depend on tempList. If it is empty, the
                    // divisions are requested again, while the fragment is still created at once
                    // with the lists as they are now.
                    if (tempList.isEmpty()) {
                        showDialog();
                        if (chkint.CheckInternetConnection()) {
                            createJsonRequestForDivisions();
                        } else {
                            if (dialog != null && dialog.isShowing()) dialog.dismiss();
                            new ShowToast().showMessege(container1, getResources().getString(R.string.no_internet));
                        }
                    }
                    constraint_main.setBackgroundResource(R.drawable.custom1);
                    MainActivity.this.title = "Take";
                    MainActivity.this.title2 = "Attendance";
                    // INITIALLY DAY IS SET
                    Calendar now = Calendar.getInstance();
                    // AccessDate turns the current local time, formatted as yyyy-MM-dd HH:mm:ss,
                    // into the text used as the third title.
                    String myFormat = "yyyy-MM-dd HH:mm:ss";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                    String timeStamp = sdf.format(now.getTime());
                    AccessDate obj = new AccessDate();
                    MainActivity.this.title3 = obj.getDateTakeAttendence(timeStamp);

                    fragment = new TakeAttendance();
                    Bundle b = new Bundle();
                    b.putStringArrayList("v", values);
                    b.putStringArrayList("keys", keys);
                    b.putParcelableArrayList("newdivisionList", tempList);
                    fragment.setArguments(b);
                } else if (position == 3) {
                    filter.setVisibility(View.GONE);
                    search.setVisibility(View.GONE);
                    constraint_main.setBackgroundResource(R.drawable.custom1);
                    MainActivity.this.title = "Send";
                    MainActivity.this.title2 = "Remarks";
                    MainActivity.this.title3 = "";
                    fragment = new SendRemarks();
                    Bundle b = new Bundle();
                    b.putParcelableArrayList("newdivisionList", tempList);
                    b.putStringArrayList("v", values);
                    b.putStringArrayList("keys", keys);
                    fragment.setArguments(b);
                } else if (position == 4) {
                    filter.setVisibility(View.GONE);
                    search.setVisibility(View.GONE);
                    constraint_main.setBackgroundResource(R.drawable.custom2);
                    MainActivity.this.title = "View";
                    MainActivity.this.title2 = "Remarks";
                    MainActivity.this.title3 = "";
                    fragment = new ViewRemarks();
                    Bundle b = new Bundle();
                    b.putStringArrayList("v", values);
                    b.putStringArrayList("keys", keys);
                    fragment.setArguments(b);
                    // The cast requires ViewRemarks to implement SelectedRemarkTypeListener. The
                    // listener is set here so that picks in adaptRemarkTypeData reach this new
                    // fragment.
                    setListnerTo((SelectedRemarkTypeListener) fragment);
                } else if (position == 5) {
                    // Student Report is the only drawer screen that makes the filter and search
                    // icons visible; every other branch leaves them GONE.
                    filter.setVisibility(View.VISIBLE);
                    search.setVisibility(View.VISIBLE);
                    if (tempList.isEmpty()) {
                        showDialog();
                        if (chkint.CheckInternetConnection()) {
                            createJsonRequestForDivisions();
                        } else {
                            if (dialog != null && dialog.isShowing()) dialog.dismiss();
                            new ShowToast().showMessege(container1, getResources().getString(R.string.no_internet));
                        }
                    }
                    constraint_main.setBackgroundResource(R.drawable.custom2);
                    MainActivity.this.title = "Student";
                    MainActivity.this.title2 = "Report";
                    // INITIALLY DAY IS SET
                    Calendar now = Calendar.getInstance();
                    String myFormat = "yyyy-MM-dd HH:mm:ss";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                    String timeStamp = sdf.format(now.getTime());
                    AccessDate obj = new AccessDate();
                    MainActivity.this.title3 = obj.getReportDate(timeStamp);
                    fragment = new Student_Report();
                    Bundle b = new Bundle();
                    b.putStringArrayList("keys", keys);
                    b.putStringArrayList("v", values);
                    b.putString("user_id", teacher_id);
                    fragment.setArguments(b);
                } else if (position == 6) {
                    MainActivity.this.title = "My";
                    MainActivity.this.title2 = "Timetable";
                    MainActivity.this.title3 = new AccessDate().getCurrentYear();
                    fragment = new MyTimetable();
                }
                // Both title words are compared because several screens share the first one. For
                // example, on Send Remarks, tapping Send Notice finds title Send equal but title2
                // Notice different from Remarks, so the switch happens. Tapping Send Remarks again
                // commits nothing.
                if (fragment != null && ((!current_title.equalsIgnoreCase(MainActivity.this.title)) || (!current_title2.equalsIgnoreCase(MainActivity.this.title2)))) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.container1, fragment);
                    ft.addToBackStack(null);
                    tvTitle.setText(MainActivity.this.title);
                    tvTitle2.setText(MainActivity.this.title2);
                    // A null title3 leaves the third title text as it was.
                    if (MainActivity.this.title3 != null) {
                        tvTitle3.setText(MainActivity.this.title3);
                    }
                    ft.commit();
                }

                final DrawerLayout drawer = findViewById(R.id.drawer_layout);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.closeDrawer(Gravity.START);
                    }
                }, 200);

            }
        });

        // Assigned after the listeners above that use it were created. Those listeners only read
        // fabSpeedDial when the user acts, and by then this line has run.
        fabSpeedDial = findViewById(R.id.fabspeed);
        fabSpeedDial.setMenuListener(new SimpleMenuListenerAdapter() {
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // Support follows the drawer's rule: no transaction when its title is already
                // shown. About Us opens a separate activity and keeps this one open.
                String current_title = tvTitle.getText().toString();
                MainActivity.this.title = "Need Help ?";
                MainActivity.this.title2 = "Support";
                MainActivity.this.title3 = "";
                if (menuItem.getItemId() == R.id.supt) {
                    filter.setVisibility(View.GONE);
                    search.setVisibility(View.GONE);
                    if (!current_title.equalsIgnoreCase(MainActivity.this.title)) {
                        constraint_main.setBackgroundResource(R.drawable.custom1);
                        fabSpeedDial.closeMenu();
                        Fragment fragment = new SupportFrag();
                        ft.addToBackStack(null);
                        ft.replace(R.id.container1, fragment);
                        tvTitle.setText(MainActivity.this.title);
                        tvTitle2.setText(MainActivity.this.title2);
                        tvTitle3.setText(MainActivity.this.title3);
                        ft.commit();
                    }
                } else if (menuItem.getItemId() == R.id.aboutt) {
                    fabSpeedDial.closeMenu();
                    Intent i = new Intent(MainActivity.this, About_Us_Activity.class);
                    startActivity(i);
                }
                // Logout first clears the local SQLite data, the session and the Firebase sign-in.
                // It then notifies the server if online, and finishes the activity without waiting
                // for the reply.
                if (menuItem.getItemId() == R.id.lgt) {
                    // delete sqlite table data
                    SQLiteHandler db = new SQLiteHandler(MainActivity.this);
                    db.deleteData();
                    // clear session data
                    session.logoutUser();
                    FirebaseAuth.getInstance().signOut();
                    if (chkint.CheckInternetConnection()) {
                        createJsonRequestLogout();
                    } else {
                        new ShowToast().showMessege(container1, getResources().getString(R.string.no_internet));
                    }
                    finish();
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

        // Runtime permission requests exist from API 23 (M); below that, storage permissions are
        // granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        }
    }

    /**
     * 0 hides the speed dial and 1 shows it; any other value is ignored.
     */
    public void setFabSpeed(int i) {
        if (i == 0) {
            fabSpeedDial.hide();
        } else if (i == 1) {
            fabSpeedDial.show();
        }
    }

    /**
     * The null checks allow a call before init has found the icons; showIcons uses the same guard.
     */
    public void hideIcons() {
        if (filter != null) {
            filter.setVisibility(View.GONE);
        }
        if (search != null) {
            search.setVisibility(View.GONE);
        }
    }

    public void showIcons() {
        if (filter != null) {
            filter.setVisibility(View.VISIBLE);
        }
        if (search != null) {
            search.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only for page 4 with shouldRefreshOnResume true. It rebuilds View Remarks the way
     * drawer position 4 does and adds it to the back stack. A null Boolean throws when it is
     * unboxed for the comparison.
     */
    public void refreshFragment(Context context, int pageNumber, Boolean shouldRefreshOnResume) {
        Log.d("ISCLICKEDNAV", String.valueOf(this.isclickedfromnavdrawer));
        Log.d("shouldRefreshOnResume", String.valueOf(shouldRefreshOnResume));
        if (pageNumber == 4) {
            if (shouldRefreshOnResume == true) {
                title = "NoticeBoard";
                filter.setVisibility(View.GONE);
                search.setVisibility(View.GONE);
                constraint_main.setBackgroundResource(R.drawable.custom2);
                title = "View";
                title2 = "Remarks";
                MainActivity.this.title3 = "";

                Fragment fragment = new ViewRemarks();
                Bundle b = new Bundle();
                b.putStringArrayList("v", values);
                b.putStringArrayList("keys", keys);
                fragment.setArguments(b);

                setListnerTo((SelectedRemarkTypeListener) fragment);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.container1, fragment);
                ft.addToBackStack(null);
                tvTitle.setText(title);
                tvTitle2.setText(title2);
                if (title3 != null) {
                    tvTitle3.setText(title3);
                }
                ft.commit();
            }
        }
    }

    /**
     * Null until the first onCreate; after that, the latest instance created.
     */
    public static MainActivity getInstance() {
        return activityInstance;
    }

    /**
     * Fills the drop-down with two fixed codes, 0 shown as Complaints and 1 as Remarks, and resets
     * the label to Remarks. A pick stores the code, updates the label, hides the drop-down and
     * passes the code to selectedRemarkTypeListener. The try covers only this setup, not later
     * taps.
     */
    public void adaptRemarkTypeData() {
        try {
            Log.d("adaptRemarkTypeData", "adaptRemarkTypeData: In Main Activity : Remark Types ");
            List<String> remark_values = new ArrayList<>();
            remark_values.add("0");
            remark_values.add("1");
            Log.d("RemarkValues-List", remark_values.toString());
            RemarktypesCusadapter rb = new RemarktypesCusadapter(remark_values);
            remaktype_list.setAdapter(rb);
            tv_remark_type.setText("Remarks");
            remaktype_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String rem_val = remark_values.get(position);
                    Log.d("adaptRemarkTypeData", "rem_val: " + rem_val);

                    // Example: tapping the first row gives rem_val 0, so selected_remvalue becomes
                    // 0, the label reads Complaints, and the listener receives 0.
                    selected_remvalue = Integer.parseInt(rem_val);
                    if (rem_val.equals("0")) {
                        tv_remark_type.setText("Complaints");
                    }
                    if (rem_val.equals("1")) {
                        tv_remark_type.setText("Remarks");
                    }
                    list_layout.setVisibility(View.GONE);
                    Fragment fragment = new ViewRemarks();
                    // Requires setListnerTo to have been called first, as drawer position 4 and
                    // refreshFragment do.
                    selectedRemarkTypeListener.Return_SelectedRemarkType(selected_remvalue, getApplicationContext());
                }
            });
        } catch (Exception e) {
            Log.e("Exception in MainAda", e.toString());
        }
    }

    /**
     * The last remark code chosen in the drop-down; it starts at 0.
     */
    private Integer selected_remvalue = 0;

    /**
     * ViewRemarks must implement this, as the casts in this class require. It receives 0 for
     * complaints or 1 for remarks, together with the application context.
     */
    public interface SelectedRemarkTypeListener {
        void Return_SelectedRemarkType(int rem_val, Context context);
    }

    // function to fetch teacher details from SQLite DB
    private void fetchTeacherDataFromDb() {
        // Reads by teacher_id, so init must already have run. url becomes the staff image path
        // followed by the stored file name.
        SQLiteHandler db = new SQLiteHandler(MainActivity.this);
        Log.d("BeforefetchStudb", teacher_id);
        get_user_image = db.fetchuserImage(teacher_id);
        get_user_name = db.fetchUserName(teacher_id);
        url = AppConfig.PATH_STAFF_IMAGE + get_user_image;
    }

    /**
     * function to create json request for logout
     */
    private void createJsonRequestLogout() {
        // Posts reg_id and user_id to the logout URL. Unlike the other two requests, a reply of 0
        // here means success; any other reply or an error shows Try again.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_TEACHER_LOGOUT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                Log.d("RESPONSELOGOUT", response);
                if (!(response.equals("0"))) {
                    new ShowToast().showMessege(constraint_main, "Try again!");
                } else {
                    new ShowToast().showMessege(constraint_main, "success!");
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

            // Volley calls getParams when it builds the request body, so the static ids are read
            // at that moment, not when the request object is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                Log.d("CHECKDATADIVISION", reg_id + "  " + teacher_id + " ");
                params.put("reg_id", reg_id);
                params.put("user_id", teacher_id);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "submitQuery");
    }

    /**
     * function to create json request for getting Principal Alerts data
     */
    private void createJsonRequestForPrinsiAlerts() {
        // Posts reg_id, user_id and section_type 0. A JSON array reply becomes PrinsiAlerts
        // objects in pam; a reply of 0 or a network error opens DataLoadingIssue and finishes this
        // activity.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_FETCH_PRINCIPAL_ALERTS, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("PRINCIPALALERTS", "onResponse: " + response + " ");
                // The dialog is closed before the reply is checked, so it closes whatever the
                // reply holds.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (!(response.equals("0"))) {
                    try {
                        JSONArray jarray = new JSONArray(response);
                        // A fresh PrincipalAlerts replaces container1 after each alert is
                        // appended. Three alerts therefore give three transactions, and the last
                        // one carries all three. An empty array appends nothing and leaves the
                        // startup fragment in place.
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject obj = jarray.getJSONObject(i);
                            PrinsiAlerts p = new PrinsiAlerts();
                            p.setId(obj.getString("id"));
                            p.setTitle(obj.getString("title"));
                            // tstamp is converted by AccessDate.getDate before storing, while id
                            // and title are kept as strings. A missing key throws JSONException
                            // and stops the loop, keeping the alerts read so far.
                            p.setTimestamp(new AccessDate().getDate(obj.getString("tstamp")));
                            pam.add(p);

                            PrincipalAlerts pa = new PrincipalAlerts();
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            Bundle args = new Bundle();
                            args.putParcelableArrayList("prinsiAlertList", pam);
                            pa.setArguments(args);
                            ft.replace(R.id.container1, pa);
                            // commitAllowingStateLoss lets the transaction go through even if the
                            // reply arrives after the activity's state was saved, where commit
                            // would throw.
                            ft.commitAllowingStateLoss();
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged; the dialog is already closed and the
                        // current fragment stays.
                        e.printStackTrace();
                    }
                } else {
                    Log.d("IN Response", "Response data error");
                    Intent i = new Intent(MainActivity.this, DataLoadingIssue.class);
                    startActivity(i);
                    finish();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                VolleyLog.d("MAINACTIVITY", "Error: " + error.getMessage());
                Intent i = new Intent(MainActivity.this, DataLoadingIssue.class);
                startActivity(i);
                finish();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("reg_id", reg_id);
                params.put("user_id", teacher_id);
                params.put("section_type", "0");
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "alerts");
    }

    /**
     * function to create json request for getting class names, divisions, academic years and holidays
     */
    private void createJsonRequestForDivisions() {
        // Used to store each holiday in SQLite as it is parsed.
        final SQLiteHandler sqLiteHandler = new SQLiteHandler(this);
        // Expects a JSON object with standard, divisions, birth_year and academic_years, plus an
        // optional holidays array. A missing required key goes to the JSONException path.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_FETCH_ALL_DIVISIONS, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("RESPONSEDIVISION", response);
                if (!(response.equals("0"))) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        JSONObject standardObj = obj.getJSONObject("standard");
                        JSONObject divisionObj = obj.getJSONObject("divisions");
                        birth_year = obj.getString("birth_year");
                        // a fetch again (the activity made anew, or the drawer's re-fetch) replaces the lists, not adds to them
                        year_list.clear();
                        keys.clear();
                        values.clear();
                        divisionList_new.clear();
                        divisionFinallist.clear();
                        // Get academic years JSON object
                        JSONObject acayearsobj = obj.getJSONObject("academic_years");
                        Iterator<String> iter = acayearsobj.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            Log.i("ACA_YEARS", "key:" + key + "--Value::" + acayearsobj.optString(key));
                            year_list.add(acayearsobj.optString(key));
                        }

                        // keys and values stay index-aligned: each standard entry adds its key to
                        // keys and its string value to values at the same position.
                        Iterator<String> iterator = standardObj.keys();
                        while (iterator.hasNext()) {
                            String stdKey = iterator.next();
                            Log.i("RESP", "key:" + stdKey + "--Value::" + standardObj.optString(stdKey));
                            keys.add(stdKey);
                            values.add(standardObj.optString(stdKey));
                        }
                        Iterator<String> divIterator = divisionObj.keys();
                        while (divIterator.hasNext()) {
                            String stdKey = divIterator.next();
                            StandardDiv s = new StandardDiv();
                            s.setStd(stdKey);
                            // The division string is split on commas into a fixed-size list, for
                            // example A,B,C becomes [A, B, C]. An empty string gives a list with
                            // one empty entry.
                            List<String> list1 = Arrays.asList(divisionObj.optString(stdKey).split(","));

                            Log.d("TESTING", "onResponse: " + stdKey + " ");
                            // Only division keys that also occur among the standard values enter
                            // divisionList_new. For example, standard {"1":"5th"} with divisions
                            // {"5th":"A,B"} gives [{5th=[A, B]}]. A divisions key that is not
                            // among the values goes only to tempList and divisionFinallist.
                            if (values.contains(stdKey)) {
                                TreeMap<String, List<String>> map = new TreeMap<String, List<String>>();
                                map.put(stdKey, list1);
                                divisionList_new.add(map);
                            }
                            HashMap<String, List<String>> map = new HashMap<String, List<String>>();
                            map.put(stdKey, list1);
                            s.setDivs(list1);
                            tempList.add(s);
                            divisionFinallist.add(map);

                        }

                        // holidays is optional. Each element needs id, festival_name and date; it
                        // is appended to the three in-memory lists at the same index and written
                        // to SQLite.
                        if (obj.has("holidays")) {
                            JSONArray jarray = obj.getJSONArray("holidays");
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject obj1 = jarray.getJSONObject(i);
                                String id = obj1.getString("id");
                                String festivalname = obj1.getString("festival_name");
                                String date = obj1.getString("date");
                                holiday_id_list.add(id);
                                holiday_festival_name_list.add(festivalname);
                                holiday_date_list.add(date);
                                sqLiteHandler.addHoliday(id, festivalname, date);
                            }
                        }
                        // the drawer's re-fetch (Take Attendance, Student Report) only refills the lists; the start goes on to the alerts
                        if (isclickedfromnavdrawer) {
                            if (dialog != null && dialog.isShowing()) dialog.dismiss();
                        } else {
                            createJsonRequestForPrinsiAlerts();
                        }
                    } catch (JSONException e) {
                        // A JSON error, even after some lists were filled, still sends the user to
                        // DataLoadingIssue and ends this activity.
                        e.printStackTrace();
                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                        Intent i = new Intent(MainActivity.this, DataLoadingIssue.class);
                        startActivity(i);
                        finish();
                    }

                } else {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    Intent i = new Intent(MainActivity.this, DataLoadingIssue.class);
                    startActivity(i);
                    finish();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                Log.d("MainActivity", "Error: " + error.getMessage());
                Intent i = new Intent(MainActivity.this, DataLoadingIssue.class);
                startActivity(i);
                finish();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                Log.d("DATABEFORESEND", reg_id + " " + teacher_id);
                // The same three parameters as the alerts request: reg_id, user_id and
                // section_type 0.
                params.put("reg_id", reg_id);
                params.put("user_id", teacher_id);
                params.put("section_type", "0");
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "alerts");
    }

    /**
     * Adapter for the remark type drop-down. Rows show Complaints for code 0 and Remarks for code
     * 1; any other code leaves a recycled row's earlier text.
     */
    private class RemarktypesCusadapter extends BaseAdapter {
        private RemarkViewHolder rem_vh;
        private List<String> rem_types;

        public RemarktypesCusadapter(List<String> rem_types) {
            this.rem_types = rem_types;
        }

        @Override
        public int getCount() {
            return rem_types.size();
        }

        @Override
        public Object getItem(int i) {
            return rem_types.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // View-holder reuse: a new row inflates remark_type_single through the latest
            // activity's inflater and stores its holder as the tag, and a recycled row takes the
            // holder back from its tag.
            if (view == null) {
                // inflate the layout
                LayoutInflater inflater = MainActivity.getInstance().getLayoutInflater();
                view = inflater.inflate(R.layout.remark_type_single, null);
                rem_vh = new RemarkViewHolder(view);
                view.setTag(rem_vh);
            } else {
                rem_vh = (RemarkViewHolder) view.getTag();
            }
            Log.d("adaptRemarkTypeData", "rem_val: " + rem_types.get(i));
            if (rem_types.get(i).equals("0")) {
                rem_vh.lst_remarktype.setText("Complaints");
            }
            if (rem_types.get(i).equals("1")) {
                rem_vh.lst_remarktype.setText("Remarks");
            }
            return view;
        }
    }

    private class RemarkViewHolder {
        private TextView lst_remarktype;
        private LinearLayout lv_sremark;

        public RemarkViewHolder(View v) {
            lst_remarktype = v.findViewById(R.id.remark_type);
            lv_sremark = v.findViewById(R.id.lv_sremark);
        }
    }

    /**
     * Drawer list adapter over navigationItems. Item ids equal positions, which the click
     * handler's branches rely on.
     */
    private class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return navigationItems.length;
        }

        @Override
        public Object getItem(int i) {
            return navigationItems[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        private ViewHolderList vi;

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // inflate the layout
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.nav_drawer_list_item, null);
                vi = new ViewHolderList(view);
                view.setTag(vi);
            } else {
                vi = (ViewHolderList) view.getTag();
            }

            vi.t.setText(navigationItems[i]);
            return view;
        }

        private class ViewHolderList {
            TextView t;

            public ViewHolderList(View data) {
                t = data.findViewById(R.id.tvlistname);
                // The typeface is applied once per inflated row, when its holder is created.
                t.setTypeface(sans_bold);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground resets the background to custom1, even over a screen that
        // had set custom2.
        constraint_main.setBackgroundResource(R.drawable.custom1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog on destroy keeps a showing dialog from outliving the activity window
        // it belongs to.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also closes the dialog, so a reply handler that checks isShowing afterwards
        // skips its dismiss.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Must run after setContentView, because it looks up views, and before any code that reads
     * teacher_id, reg_id or the title views.
     */
    private void init() {

        prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // When nothing is stored, reg_id defaults to null and teacher_id to an empty string.
        reg_id = prefs.getString("registration_id", null);
        teacher_id = prefs.getString("teacher_id", "");
        Log.d("Teacher_id", teacher_id);
        Log.d("Registration_id", String.valueOf(reg_id));

        remarktypes_layout = findViewById(R.id.remarktypes_layout);
        // Typefaces are loaded from the assets folder; createFromAsset throws if a file is
        // missing.
        roboto_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        roboto_regular = Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");
        sans_light = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondLight.ttf");
        constraint_main = findViewById(R.id.constraint_tmain);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle2 = findViewById(R.id.tvTitle2);
        tvTitle3 = findViewById(R.id.tvTitle3);
        day_name = findViewById(R.id.day_name);
        filter = findViewById(R.id.filter);
        search = findViewById(R.id.search);

        remaktype_list = findViewById(R.id.remarktype_list);
        tv_remark_type = findViewById(R.id.tv_remarktype);
        list_layout = findViewById(R.id.list_layout);
        reportfilters_layout = findViewById(R.id.report_filters);
        down_arrow = findViewById(R.id.down_arrow);
        reportfilters_layout.setVisibility(View.GONE);
        container1 = findViewById(R.id.container1);
        profile_layout = findViewById(R.id.profile_layout);
        // The label and the arrow both toggle the drop-down between VISIBLE and GONE.
        tv_remark_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list_layout.getVisibility() == View.VISIBLE) {
                    list_layout.setVisibility(View.GONE);
                } else {
                    list_layout.setVisibility(View.VISIBLE);
                }
            }
        });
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
        // Recreated on each init, so each new activity starts with empty holiday lists before the
        // divisions reply fills them.
        holiday_id_list = new ArrayList<>();
        holiday_festival_name_list = new ArrayList<>();
        holiday_date_list = new ArrayList<>();
        tvTitle.setTypeface(roboto_light);
        tvTitle2.setTypeface(sans_bold);
        tvTitle3.setTypeface(roboto_light);
        // The filter dialog receives the class lists, teacher id, divisions and academic years
        // gathered by the divisions request; until that request finishes, these lists are empty.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show the student report filter dialog
                StudentReportDialog studentReportDialog = new StudentReportDialog();
                Bundle b = new Bundle();
                b.putStringArrayList("keys", keys);
                b.putStringArrayList("v", values);
                b.putString("user_id", teacher_id);
                b.putSerializable("divisionList", divisionList_new);
                b.putStringArrayList("year_list", (ArrayList<String>) year_list);
                studentReportDialog.setArguments(b);
                studentReportDialog.show(MainActivity.this.getSupportFragmentManager(), "Dialog");
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Student_Report st = new Student_Report();
                st.hideDataLayout();
            }
        });
    }

    /**
     * Sets the three title texts and switches the header extras. View Remarks shows the remark
     * selector and closes the drop-down and the report filters. Any title2 of Report shows the
     * report filters. Anything else hides the drop-down and makes the remark selector INVISIBLE.
     * Report and View Remarks get background custom2; all others get custom1.
     */
    public void setTitles(String text, String text2, String text3) {
        MainActivity.this.title = text;
        MainActivity.this.title2 = text2;
        MainActivity.this.title3 = text3;
        if (tvTitle != null) {
            tvTitle.setText(MainActivity.this.title);
        } else {
            tvTitle.setText(MainActivity.this.title);
        }
        if (tvTitle2 != null) {
            tvTitle2.setText(MainActivity.this.title2);
        } else {
            tvTitle2.setText(MainActivity.this.title2);
        }
        if (tvTitle3 != null) {
            tvTitle3.setText(MainActivity.this.title3);
        } else {
            tvTitle3.setText(MainActivity.this.title3);
        }
        // View Remarks is tested before Report: (View, Remarks, x) takes the first branch and
        // (Student, Report, x) takes the second.
        if (text2.equalsIgnoreCase("Report") || (text.equalsIgnoreCase("View") && text2.equalsIgnoreCase("Remarks"))) {
            if (text.equalsIgnoreCase("View") && text2.equalsIgnoreCase("Remarks")) {
                Log.d("In Set Titles", "VIew Remarks");
                remarktypes_layout.setVisibility(View.VISIBLE);
                down_arrow.setVisibility(View.VISIBLE);
                if (down_arrow.isShown()) {
                    Log.d("Visible", "V");
                } else {
                    Log.d("Hidden", "H");
                }
                if (list_layout.getVisibility() == View.VISIBLE) {
                    list_layout.setVisibility(View.GONE);
                }
                if (reportfilters_layout.getVisibility() == View.VISIBLE) {
                    reportfilters_layout.setVisibility(View.GONE);
                }
                // The label goes back to Remarks, the text for code 1, each time View Remarks is
                // titled.
                tv_remark_type.setText("Remarks");
            } else if (text2.equalsIgnoreCase("Report")) {
                remarktypes_layout.setVisibility(View.GONE);
                reportfilters_layout.setVisibility(View.VISIBLE);
            }
            constraint_main.setBackgroundResource(R.drawable.custom2);
        } else {
            if (list_layout.getVisibility() == View.VISIBLE) {
                list_layout.setVisibility(View.GONE);
            }
            constraint_main.setBackgroundResource(R.drawable.custom1);
            tvTitle3.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the selector's space in the layout, whereas GONE would remove it.
            remarktypes_layout.setVisibility(View.INVISIBLE);
            constraint_main.invalidate();
        }
    }

    /**
     * Looks up day_name when it is still null, then sets the text.
     */
    public void setText(String text) {
        if (day_name == null) {
            day_name = findViewById(R.id.day_name);
            day_name.setText(text);
        } else {
            day_name.setText(text);
        }

    }

    /**
     * function to check for permission
     **/
    private boolean checkAndRequestPermissions() {
        // Sets the static flag for each storage permission already granted and collects the rest.
        // Those are requested together with request code 0, which onRequestPermissionsResult
        // matches. Returns true only when both permissions were already granted.
        int permissionSTORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWRITE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionSTORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            ISREADPERMISSIONGRANTED = true;
        }
        if (permissionWRITE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            ISEXTERNALSTORAGEPERMISSIONGRANTED = true;
        }
        if (!listPermissionsNeeded.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 0);
            return false;
        }
        return true;
    }

    /**
     * handles the storage permission results; the app exits if one is denied
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled, and an empty result array, as when the request is
        // interrupted, changes nothing. Any denial finishes the activity and ends the process with
        // System.exit(0).
        if (requestCode == 0) {
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            ISREADPERMISSIONGRANTED = true;
                        } else {
                            ISREADPERMISSIONGRANTED = false;
                            finish();
                            System.exit(0);
                        }
                    } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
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
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        // instance state is intentionally not saved
    }

    @Override
    public void onBackPressed() {
        // Pops one back stack entry when there is one; otherwise the default back handling closes
        // the activity.
        if (getFragmentManager().getBackStackEntryCount() > 0) { //checks if there is any fragment in the back stack.
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    //show progress dialog
    private void showDialog() {
        // Builds a titleless progress dialog that back cannot close. Each call creates a new
        // Dialog, and the field keeps only the newest one.
        dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false); // the dialog cannot be closed by pressing back button
        try {
            // The try keeps a failure to set the transparent window background from stopping the
            // dialog from being shown.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

}
