/*
 * Robolectric tests drive the parent side of the app: they sign in, wait for the home screen's
 * first load, then work the drawer, speed-dial button, profile, password change, account switch
 * and push notifications. Each test checks both what the screens show and which parameters the
 * portal received. home(), group(), child() and drawer() form a chain: group and child build a
 * packed ExpandableListView position, and drawer opens the menu and taps that row. post() and
 * tapOnPush() feed the app from outside, through a direct HTTP form post and a simulated push
 * message.
 */
package com.torlalin.academik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.torlalin.academik.parent.activities.*;
import com.torlalin.academik.parent.adapters.TeacherAlertsAdapter;
import com.torlalin.academik.parent.fragments.*;
import com.torlalin.academik.parent.model.TeacherAlertsModel;
import com.torlalin.academik.teacher.Activities.About_Us_Activity;
import com.torlalin.academik.teacher.Activities.MainActivity;
import com.torlalin.academik.teacher.fragments.SupportFrag;
import com.torlalin.academik.util.SQLiteHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The parent's home (P1-P4, P7, P10, P11): ParentMainActivity, its drawer and FAB, against the portal stand-in. */
public class ParentHomeTest extends AppTestBase {
    /**
     * After the first load the title names the first child and the container holds TeachersAlerts.
     * The three asserts below check the first request recorded for each endpoint: parent id 21,
     * the device token, and student 101, the first child.
     */
    @Test
    public void homeLoadsSchoolAlertsAndHolidaysThenOpensFirstChildsTeacherAlerts() {
        ParentMainActivity main = home();
        assertTitles(main, "Asha", "Alerts", TeachersAlerts.class);
        assertTrue(texts(main).contains("Maths homework"));
        assertEquals("21", portal.received("get_parent_school_alerts").get(0).get("user_id"));
        assertEquals("test-token", portal.received("get_all_holidays").get(0).get("reg_id"));
        assertEquals("101", portal.received("get_single_student_teachers_alert").get(0).get("student_id"));
    }

    /**
     * The first home() leaves the user signed in, so the second launch skips the login and only
     * loses its token.
     */
    @Test
    public void homeShowsDataLoadingIssueWhenThePortalRefusesTheAlerts() {
        home();
        // reopened without a push token: the portal answers "0"
        app().getSharedPreferences("ACADEMIK_APP", 0).edit().remove("registration_id").commit();
        // setup() runs the full launch, and the refused answer must both start DataLoadingIssue
        // and finish this activity.
        ParentMainActivity again = Robolectric.buildActivity(ParentMainActivity.class).setup().get();
        assertEquals(DataLoadingIssue.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /**
     * Groups and their children are flattened into one string: each group ends with a colon, each
     * child with a comma, and each group entry with a space. A group without children therefore
     * reads like "Daily Alerts: ".
     */
    @Test
    public void drawerListsTheEightGroupsAndOpensEachScreen() {
        ParentMainActivity main = home();
        ExpandableListAdapter menu = ((ExpandableListView) main.findViewById(R.id.lvExp)).getExpandableListAdapter();
        StringBuilder shown = new StringBuilder();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            shown.append(menu.getGroup(g)).append(":");
            for (int c = 0; c < menu.getChildrenCount(g); c++) shown.append(menu.getChild(g, c)).append(",");
            shown.append(" ");
        }
        assertEquals("Daily Alerts: School Alerts: Teacher's Alerts:Asha,Dev, Attendance:Asha,Dev, Remarks:Asha,Dev, "
                + "School Holidays: Event Videos: Timetable:Asha,Dev, ", shown.toString());
        // Group indexes follow the order asserted above: 0 Daily, 1 School Alerts, 2 Teacher's, 3
        // Attendance, 4 Remarks, 5 Holidays, 6 Event Videos, 7 Timetable. Child 0 is the first
        // child and child 1 the second.
        assertTitles(group(main, 0), "Daily", "Alerts", DailyAlerts.class);
        assertTitles(group(main, 1), "School", "Alerts", SchoolAlerts.class);
        assertTitles(group(main, 3), "This Month", "Attendance", AttendanceChildren.class);
        assertTitles(group(main, 5), "School", "Holidays", Holidays.class);
        assertTitles(group(main, 6), "Event", "Videos", Videos.class);
        assertTitles(child(main, 2, 1), "Dev", "Alerts", TeachersAlerts.class);
        assertTitles(child(main, 4, 0), "Asha", "Remarks", Remarks.class);
        assertTitles(child(main, 7, 1), "Dev", "Timetable", ChildTimetable.class);
        // Unlike the other children, an Attendance child starts an activity rather than swapping
        // the fragment, carrying the second child's id, 102.
        child(main, 3, 1);
        assertEquals("102", next(SelectedChildAttendanceAct.class).getIntent().getStringExtra("student_id"));
    }

    /**
     * Support replaces the fragment in the home screen, while About starts a separate activity.
     */
    @Test
    public void fabOpensSupportAndAbout() {
        ParentMainActivity main = home();
        fab(main, R.id.supt);
        assertTitles(main, "Need Help ?", "Support", SupportFrag.class);
        fab(main, R.id.aboutt);
        next(About_Us_Activity.class);
    }

    @Test
    public void schoolAlertOpensItsDetailsAndDownloadsTheAttachment() {
        ParentMainActivity main = home();
        group(main, 1);
        ListView list = main.findViewById(R.id.list);
        assertEquals("Parent-Teacher Meeting", rowText(list, 0, R.id.pri_title));
        // The second row is tapped, and its alert is fetched by id 1, as the assert on
        // get_parent_single_school_alerts shows.
        list.getChildAt(1).performClick();
        SchoolAlertDetails details = next(SchoolAlertDetails.class);
        // The details arrive after a portal round trip, so the test waits for the title before
        // reading the other fields.
        waitForText(details, "Annual Day Celebration");
        assertTrue(texts(details).containsAll(Arrays.asList("School Alert", "Wed, 25 Nov 2026 09:30", "circular.pdf",
                "The Annual Day will be held on 20 December in the school hall. Please see the circular.")));
        assertEquals("1", portal.received("get_parent_single_school_alerts").get(0).get("alert_id"));
        // Download sends the attachment's file name to noti_attachment, and success is reported on
        // screen.
        click(details, R.id.download);
        waitForText(details, "Attachment Downloaded Successfully!!");
        assertEquals("circular.pdf", portal.received("noti_attachment").get(0).get("file"));
    }

    /**
     * The push payloads carry every field the two detail screens show. The last two asserts prove
     * that neither screen asked the portal, even after pass(1). The tstamp "2026-12-10 08:15:00"
     * is expected as "Thu, 10 Dec 2026 08:15", and an empty attachment as "No Attachment".
     */
    @Test
    public void pushedSchoolAndTeacherAlertsShowTheirOwnFields() throws Exception {
        signIn(PARENT, ParentMainActivity.class);
        Intent school = tapOnPush("principle_alert", new JSONObject().put("receiver", "parents")
                .put("title", "Rain holiday").put("message", "School is closed tomorrow.")
                .put("tstamp", "2026-12-10 08:15:00").put("attachment", ""));
        Activity details = Robolectric.buildActivity(SchoolAlertDetails.class, school).setup().get();
        assertTrue(texts(details).containsAll(Arrays.asList("Rain holiday", "School is closed tomorrow.", "No Attachment")));
        Intent notice = tapOnPush("teacher_noti_some_parent", new JSONObject().put("student_id", "102")
                .put("standard", "5").put("division", "A").put("title", "Sports kit")
                .put("message", "Bring the sports kit.").put("tstamp", "2026-12-10 08:15:00").put("attachment", ""));
        Activity single = Robolectric.buildActivity(SingleTeachersAlert.class, notice).setup().get();
        assertTrue(texts(single).containsAll(Arrays.asList("Teacher's Alert", "Sports kit", "Bring the sports kit.",
                "Thu, 10 Dec 2026 08:15")));
        pass(1);
        assertTrue(portal.received("get_parent_single_school_alerts").isEmpty());
        assertTrue(portal.received("get_single_student_teachers_single_alert").isEmpty());
    }

    @Test
    public void noticeATeacherSentShowsInTheChildsAlertsAndOpens() throws Exception {
        // A teacher's notice to student 102 is saved straight on the portal, which answers "1".
        // The home screen shows the first child's alerts, so the notice stays hidden until the
        // second child is chosen.
        assertEquals("1", post("save_notice_teacher_to_parents", "reg_id=t&user_id=11&standard=5&division=A"
                + "&status=1&student_ids=102&title=Sports+kit&message=Bring+the+sports+kit.&section_type=0"));
        ParentMainActivity main = home();
        assertFalse(texts(main).contains("Sports kit"));
        child(main, 2, 1);
        waitForText(main, "Sports kit");
        ListView list = main.findViewById(R.id.teacheralert);
        // The new notice is row 0, and the older "Field trip on Friday" moves to row 1.
        assertEquals("Field trip on Friday", rowText(list, 1, R.id.teacheralertTitle));
        list.getChildAt(0).performClick();
        SingleTeachersAlert single = next(SingleTeachersAlert.class);
        // The sender's name is waited for because it appears only once the single-alert answer has
        // been applied.
        waitForText(single, "Anita Rao");
        assertTrue(texts(single).containsAll(Arrays.asList("Sports kit", "Bring the sports kit.", "No Attachment")));
        Map<String, String> asked = portal.received("get_single_student_teachers_single_alert").get(0);
        // Student, alert and parent ids are joined so that one assert checks all three: 102, 3 and
        // 21.
        assertEquals("102 3 21", asked.get("student_id") + " " + asked.get("alert_id") + " " + asked.get("user_id"));
    }

    @Test
    public void childWithoutTeacherAlertsGetsAMessage() {
        // The switched-to parent's only child has no teacher alerts, so a message shows, yet the
        // title still names that child.
        ParentMainActivity main = parentOfBoth();
        waitForText(main, "No Teacher's Alerts for your child !");
        assertTitles(main, "Kiran", "Alerts", TeachersAlerts.class);
    }

    @Test
    public void dailyAlertsListSavedAttendanceAndOpenTheDay() {
        // The day is seeded for class 5/A with student 101, whose row then reads A while 102 reads
        // P.
        portal.addAttendance("2026-12-08", "5", "A", "101");
        ParentMainActivity main = home();
        group(main, 0);
        RecyclerView list = main.findViewById(R.id.daily_alert_list);
        // RecyclerView rows are bound after layout, so the test waits for the adapter and both
        // rows before reading them.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("Asha A 08, Dec - 2026", rowText(list, 0, R.id.child_name) + " "
                + rowText(list, 0, R.id.val_absent_present) + " " + rowText(list, 0, R.id.date));
        assertEquals("Dev P", rowText(list, 1, R.id.child_name) + " " + rowText(list, 1, R.id.val_absent_present));
        list.getChildAt(0).performClick();
        pass(1);
        Dialog day = ShadowDialog.getLatestDialog();
        StringBuilder shown = new StringBuilder();
        // The dialog fields are read in a fixed order, each followed by a space: name, long-month
        // date, status, standard, division in parentheses, roll number.
        for (int id : new int[]{R.id.child_name, R.id.date, R.id.msg2, R.id.standard, R.id.classname, R.id.roll_number})
            shown.append(((TextView) day.findViewById(id)).getText()).append(" ");
        assertEquals("Asha 08, December - 2026 Absent 5 (A) 501 ", shown.toString());
    }

    @Test
    public void holidaysAreListedByMonthAndTheMonthPickerJumps() {
        ParentMainActivity main = group(home(), 5);
        // Month headers in the list carry a leading space, unlike the picker header, which splits
        // month and year over two views.
        assertTrue(texts(main).containsAll(Arrays.asList(" January 2026", "Republic Day", "26", " August 2026", "Independence Day")));
        assertEquals("January 2026", text(main, R.id.month) + " " + text(main, R.id.year));
        click(main, R.id.month);
        ListView months = main.findViewById(R.id.month_year_list);
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_layout).getVisibility());
        assertEquals(5, months.getCount());
        // The null view is allowed here. Position 2 is the third of the five listed months, which
        // the next assert expects to be October 2026.
        months.performItemClick(null, 2, 2);
        pass(1);
        assertEquals("October 2026", text(main, R.id.month) + " " + text(main, R.id.year));
        // Choosing a month hides the picker list and scrolls the holiday list, so the January
        // header is no longer shown.
        assertEquals(View.GONE, main.findViewById(R.id.list_layout).getVisibility());
        assertTrue(texts(main).contains("Gandhi Jayanti"));
        assertFalse(texts(main).contains(" January 2026"));
    }

    @Test
    public void schoolWithoutHolidaysShowsTheMessage() {
        ParentMainActivity main = home();
        new SQLiteHandler(app()).clearHolidays(); // what get_all_holidays leaves when the school has none
        group(main, 5);
        assertEquals("No Holidays in the List !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileShowsTheParentAndUpdatePasswordChangesIt() throws Exception {
        // An account with only the parent role gets no "Switch Account" entry.
        ParentMainActivity main = profile(home());
        assertTrue(texts(main).containsAll(Arrays.asList("Ravi", "ravi@home.example", "9000000002", "4 Hill Street, Pune")));
        assertFalse(texts(main).contains("Switch Account"));
        click(main, R.id.update_password); // INVISIBLE by the first commit's code, but it keeps its listener
        Activity update = next(UpdatePassword.class);
        setPasswords(update, "parent123", "newpass1", "newpass1");
        waitFor(update::isFinishing);
        assertEquals("Password Updated Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("21", portal.received("update_password").get(0).get("user_id"));
        // A fresh login with the new password returns id 21, which proves the portal stored the
        // change and not just the screen.
        assertTrue(post("check_login_detail", "reg_id=t&username=9000000002&password=newpass1").contains("\"id\":\"21\""));
    }

    /**
     * Empty and mismatched new passwords are rejected on the device with a snackbar, so
     * update_password is never called for them. A wrong old password does reach the portal, whose
     * refusal shows as text and keeps the screen open.
     */
    @Test
    public void updatePasswordRefusesEmptyMismatchedAndWrongOldPasswords() {
        click(profile(home()), R.id.update_password);
        Activity update = next(UpdatePassword.class);
        setPasswords(update, "parent123", "", "");
        waitForSnackbar(update, "Please, Enter the Password !");
        setPasswords(update, "parent123", "newpass1", "newpass2");
        waitForSnackbar(update, "Passwords Do Not Match !");
        assertTrue(portal.received("update_password").isEmpty());
        setPasswords(update, "wrong", "newpass1", "newpass1");
        waitForText(update, "Wrong Old Password!");
        assertFalse(update.isFinishing());
    }

    @Test
    public void parentWithATeacherAccountSwitchesToIt() {
        ParentMainActivity main = parentOfBoth();
        waitForText(main, "No Teacher's Alerts for your child !"); // home's answer replaces the shown screen
        profile(main);
        assertTrue(texts(main).contains("Switch Account"));
        // The accounts screen lists the teacher role first and marks the current parent role.
        // Tapping row 0 starts the teacher MainActivity and stores user_type "teacher".
        click(main, R.id.img_swipe_acc);
        Swipe_AccountActivity accounts = next(Swipe_AccountActivity.class);
        assertTrue(texts(accounts).containsAll(Arrays.asList("Teacher", "Parent (Current)")));
        ListView list = accounts.findViewById(R.id.accounts_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals("teacher", app().getSharedPreferences("ACADEMIK_APP", 0).getString("user_type", ""));
    }

    @Test
    public void homeAndDailyAlertsOpenedOfflineDropTheirLoadingDialog() {
        ParentMainActivity main = home();
        offline();
        // Dialogs shown before this point are counted so that loadingShownSince looks only at
        // those opened after going offline. This covers both the Daily Alerts screen and a fresh
        // home launch.
        int shown = ShadowDialog.getShownDialogs().size();
        group(main, 0);
        pass(1);
        assertFalse(loadingShownSince(shown));
        Robolectric.buildActivity(ParentMainActivity.class).setup();
        pass(1);
        assertFalse(loadingShownSince(shown));
    }

    /**
     * Coming back from School Alerts reloads the child's teacher alerts. The list must still hold
     * exactly 2 rows, with the earlier rows not kept alongside the new ones.
     */
    @Test
    public void childsAlertsListedOnceAfterComingBack() {
        ParentMainActivity main = group(home(), 1);
        main.onBackPressed();
        waitForText(main, "Maths homework");
        assertEquals(2, ((ListView) main.findViewById(R.id.teacheralert)).getAdapter().getCount());
    }

    /**
     * Both rows share alert id 2 and differ only in student. Binding row 1 after row 0 must not
     * change the student that row 0's click sends.
     */
    @Test
    public void teacherAlertRowOpensWithItsOwnStudent() {
        ParentMainActivity main = home();
        ArrayList<TeacherAlertsModel> alerts = new ArrayList<>();
        for (String student : new String[] {"101", "102"}) {
            TeacherAlertsModel alert = new TeacherAlertsModel();
            alert.setId("2");
            alert.setStudent_id(student);
            alerts.add(alert);
        }
        TeacherAlertsAdapter adapter = new TeacherAlertsAdapter(alerts, main);
        View first = adapter.getView(0, null, null);
        adapter.getView(1, null, null); // the list binds the rows in turn
        first.performClick();
        assertEquals("101", nextIntent().getStringExtra("student_id"));
    }

    /**
     * Each screen is shown and removed before its answer comes back. The teacher alerts screen
     * gets the same arguments the home screen gives the first child, and Daily Alerts runs without
     * a token so the portal refuses. Neither late answer may start an activity or finish the host.
     */
    @Test
    public void alertsLeftBeforeTheirAnswerArrivesStayQuiet() {
        ParentMainActivity main = home();
        Fragment alerts = new TeachersAlerts();
        Bundle args = new Bundle();
        args.putString("reg_id", "test-token");
        args.putString("parent_id", "21");
        args.putString("student_id", "101");
        args.putString("child_name", "Asha");
        alerts.setArguments(args);
        leaveBeforeTheAnswer(main, alerts);
        app().getSharedPreferences("ACADEMIK_APP", 0).edit().remove("registration_id").commit(); // the portal answers "0"
        leaveBeforeTheAnswer(main, new DailyAlerts());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    /**
     * The awaited text is one of the first child's teacher alerts, so callers start after home's
     * first load has finished.
     */
    private static ParentMainActivity home() {
        ParentMainActivity main = signIn(PARENT, ParentMainActivity.class);
        waitForText(main, "Field trip on Friday");
        return main;
    }

    /** 9000000003 signs in as its teacher account, then switches to its parent account (Kiran). */
    private static ParentMainActivity parentOfBoth() {
        signIn(BOTH, MainActivity.class);
        // The accounts screen is built on its own rather than reached through the teacher's menu,
        // and row 1 is the parent entry.
        ListView list = Robolectric.buildActivity(Swipe_AccountActivity.class).setup().get().findViewById(R.id.accounts_list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        return next(ParentMainActivity.class);
    }

    private static ParentMainActivity group(ParentMainActivity a, int g) {
        // The packed position only encodes the group index, and drawer() turns it into a flat row.
        // Example: with every group collapsed, group 5 is flat row 5.
        return drawer(a, ExpandableListView.getPackedPositionForGroup(g));
    }

    private static ParentMainActivity child(ParentMainActivity a, int g, int c) {
        ((ExpandableListView) a.findViewById(R.id.lvExp)).expandGroup(g);
        return drawer(a, ExpandableListView.getPackedPositionForChild(g, c));
    }

    /** Opens the drawer and taps the row at that packed position of its ExpandableListView. */
    private static ParentMainActivity drawer(ParentMainActivity a, long packed) {
        // The drawer is opened first, as a user would, before its list is clicked.
        click(a, R.id.nav_drawer);
        ExpandableListView menu = a.findViewById(R.id.lvExp);
        // The flat row is computed on every call because groups expanded by earlier taps shift the
        // rows below them.
        int flat = menu.getFlatListPosition(packed);
        // No row view is passed, and the flat position also serves as the id.
        menu.performItemClick(null, flat, flat);
        pass(1);
        return a;
    }

    private static ParentMainActivity profile(ParentMainActivity a) {
        click(a, R.id.nav_drawer);
        // The profile is reached by tapping the drawer's header, not a menu row.
        click(a, R.id.profile_layout);
        pass(1);
        assertTitles(a, "Your", "Profile", YourProfile.class);
        return a;
    }

    /**
     * Empty strings are passed as they are, which lets the validation paths run.
     */
    private static void setPasswords(Activity a, String old, String fresh, String confirm) {
        type(a, R.id.et_old_password, old);
        type(a, R.id.et_new_password, fresh);
        type(a, R.id.et_confirm_password, confirm);
        click(a, R.id.update_password);
    }

    private static void fab(ParentMainActivity a, int item) {
        ((ViewGroup) a.findViewById(R.id.fabspeed)).getChildAt(0).performClick();
        click(a, item);
        pass(1);
    }

    private static void assertTitles(ParentMainActivity a, String title, String title2, Class<? extends Fragment> screen) {
        // The title is split over two TextViews and is joined with a space for one assert.
        assertEquals(title + " " + title2, text(a, R.id.tvTitle) + " " + text(a, R.id.tvTitle2));
        // The fragment class is compared exactly, so a subclass of the expected screen fails.
        assertEquals(screen, a.getSupportFragmentManager().findFragmentById(R.id.container2).getClass());
    }

    /** Shows the screen, swaps it at once for an empty one, and lets the screen's answer arrive. */
    private static void leaveBeforeTheAnswer(ParentMainActivity a, Fragment screen) {
        // commitNow creates the view at once, so the screen's loading dialog is already the latest
        // dialog on the next line.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.container2, screen).commitNow();
        Dialog loading = ShadowDialog.getLatestDialog();
        a.getSupportFragmentManager().beginTransaction().replace(R.id.container2, new Fragment()).commitNow();
        // The dialog closing is the sign that the late answer was handled while the screen was
        // detached.
        waitFor(() -> !loading.isShowing());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String rowText(ViewGroup list, int row, int id) {
        // Only rows currently laid out are children of the list, so row is a child index, not an
        // adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Hands the push service a message and returns the intent its notification opens when tapped. */
    private static Intent tapOnPush(String kind, JSONObject payload) {
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        // Earlier notifications are cleared so that the first one listed belongs to this message.
        nm.cancelAll();
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Collections.singletonMap(kind, payload.toString())));
        // contentIntent is a PendingIntent, and its shadow returns the Intent it wraps, which is
        // what a tap would start.
        return shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
    }

    /** A form POST straight to the portal, as another user's device would send it. */
    private static String post(String endpoint, String form) throws Exception {
        // The endpoint is appended under /app_api/ on the portal's base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(portal.base() + "/app_api/" + endpoint).openConnection();
        // setDoOutput makes the connection send a body, so the form goes as a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // The raw answer is returned whole, for example "1" from a save or the JSON of a login.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
