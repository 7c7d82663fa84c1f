/*
 * Covers what a signed-in teacher does from the main screen. That includes the principal alerts
 * and their detail page, drawer and speed-dial screens, support, profile and password, account
 * switching, the timetable pager, offline use and portal refusals. The steps at the end drive the
 * UI through view ids and list positions. They read back titles, texts and the fragment in
 * container1. Robolectric draws no frames, so pager moves are followed by settle(), which runs
 * pending work and computeScroll until the scroll ends. home() waits for the two alerts the portal
 * serves, so later steps don't race the first load.
 */
package com.torlalin.academik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.torlalin.academik.parent.activities.DataLoadingIssue;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.parent.activities.Swipe_AccountActivity;
import com.torlalin.academik.teacher.Activities.About_Us_Activity;
import com.torlalin.academik.teacher.Activities.LoginActivity;
import com.torlalin.academik.teacher.Activities.MainActivity;
import com.torlalin.academik.teacher.Activities.PrinsiDetailsPage;
import com.torlalin.academik.teacher.Activities.TapTarget;
import com.torlalin.academik.teacher.Activities.TapTargetView;
import com.torlalin.academik.teacher.Activities.UpdatePasswordTeacher;
import com.torlalin.academik.teacher.Activities.WebActivity;
import com.torlalin.academik.teacher.fragments.PrincipalAlerts;
import com.torlalin.academik.teacher.fragments.SendNotifications;
import com.torlalin.academik.teacher.fragments.SendRemarks;
import com.torlalin.academik.teacher.fragments.Student_Report;
import com.torlalin.academik.teacher.fragments.SupportFrag;
import com.torlalin.academik.teacher.fragments.TakeAttendance;
import com.torlalin.academik.teacher.fragments.ViewRemarks;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.SQLiteHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import portal.PortalServer;

public class TeacherHomeTest extends AppTestBase {

    @Test
    public void homeLoadsSchoolDataThenListsPrincipalAlerts() {
        // Clearing Picasso's entry for the staff photo makes the app request it again, so the
        // portal's staff_image request can be awaited.
        Picasso.with(app()).invalidate(AppConfig.PATH_STAFF_IMAGE + "t11.png");
        MainActivity main = home(TEACHER);
        assertEquals(Arrays.asList("Staff Meeting", "Annual Day Celebration"), alertTitles(main));
        assertTrue(texts(main).contains("Wed, 25 Nov 2026 09:30"));
        // Home stores the school's holidays locally; both expected dates must be among them.
        assertTrue(new SQLiteHandler(main).fetchHolidayDates().containsAll(Arrays.asList("2026-01-26", "2026-12-25")));
        waitFor(() -> portal.received("staff_image").contains(Collections.singletonMap("file", "t11.png")));
    }

    @Test
    public void alertOpensItsDetailsAndDownloadsTheAttachment() throws Exception {
        MainActivity main = home(TEACHER);
        // Row 1 is the second alert listed, and its detail request is expected to carry alert_id
        // 1.
        alertRows(main).get(1).performClick();
        PrinsiDetailsPage page = next(PrinsiDetailsPage.class);
        waitForText(page, "Annual Day Celebration");
        assertEquals("1", portal.received("get_teachers_single_principles_alert").get(0).get("alert_id"));
        assertTrue(texts(page).containsAll(Arrays.asList("Wed, 25 Nov 2026 09:30", "circular.pdf",
                "The Annual Day will be held on 20 December in the school hall. Please see the circular.")));
        click(page, R.id.download);
        waitForText(page, "Attachment Downloaded Successfully!!");
        // The download lands in AcademicDownloads under external storage, and its content must
        // start as the portal's file does.
        File file = new File(Environment.getExternalStorageDirectory(), "AcademicDownloads/circular.pdf");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("Circular: Annual Day"));
        click(page, R.id.snackbar_action);
        // The snackbar action opens the downloaded file by its path.
        assertEquals(file.getAbsolutePath(), nextIntent().getData().getPath());
    }

    @Test
    public void pushedAlertShowsTheFieldsItCarries() throws Exception {
        home(TEACHER);
        String alert = "{\"tstamp\":\"2026-12-05 10:15:00\",\"attachment\":\"\",\"message\":\"Exams start Monday.\","
                + "\"title\":\"Exam Timetable\",\"receiver\":\"teacher\"}";
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("principle_alert", alert)));
        Notification n = shadowOf(app().getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        PrinsiDetailsPage page = Robolectric.buildActivity(PrinsiDetailsPage.class, tap).setup().get();
        assertTrue(texts(page).containsAll(Arrays.asList("Exam Timetable", "Exams start Monday.", "No Attachment")));
        // A pushed alert carries its own fields, so the page shows them without asking the portal
        // for the alert.
        assertTrue(portal.received("get_teachers_single_principles_alert").isEmpty());
    }

    @Test
    public void drawerItemsOpenTheirScreensWithTitles() {
        MainActivity main = home(TEACHER);
        // Each row gives a drawer position, the fragment expected in container1, and the two-part
        // title joined by one space.
        Object[][] items = {{1, SendNotifications.class, "Send Notice"}, {2, TakeAttendance.class, "Take Attendence"},
                {3, SendRemarks.class, "Send Remarks"}, {4, ViewRemarks.class, "View Remarks"},
                {5, Student_Report.class, "Student's Report"}, {0, PrincipalAlerts.class, "Principal's Alerts"}};
        for (Object[] item : items) {
            drawer(main, (Integer) item[0]);
            assertEquals(item[1], current(main).getClass());
            assertEquals(item[2], title(main));
        }
    }

    @Test
    public void supportSendsTheQuery() {
        MainActivity main = home(TEACHER);
        fab(main, R.id.supt);
        assertEquals(SupportFrag.class, current(main).getClass());
        assertEquals("Need Help ? Support", title(main));
        click(main, R.id.submit_query);
        waitForSnackbar(main, "Please, Type your Query !");
        type(main, R.id.et_notice, "Report card is missing");
        click(main, R.id.submit_query);
        waitForText(main, "Thank you ! We will get back to you Soon...");
        String query = portal.received("submit_query").get(0).get("query_text");
        // The sent query text has the user id, name and type appended, separated by <br>.
        assertTrue(query, query.startsWith("Report card is missing<br>Userid: 11<br>Username: Anita"));
        assertTrue(query, query.endsWith("UserType: teacher"));
    }

    @Test
    public void supportServesTheParentToo() {
        ParentMainActivity main = signIn(PARENT, ParentMainActivity.class);
        waitForText(main, "Field trip on Friday"); // home's answer replaces the shown screen: let it come first
        fab(main, R.id.supt);
        type(main, R.id.et_notice, "Bus timing?");
        click(main, R.id.submit_query);
        waitForText(main, "Thank you ! We will get back to you Soon...");
        assertEquals("21", portal.received("submit_query").get(0).get("user_id"));
    }

    @Test
    public void aboutOpensThePrivacyPolicy() {
        MainActivity main = home(TEACHER);
        fab(main, R.id.aboutt);
        About_Us_Activity about = next(About_Us_Activity.class);
        click(about, R.id.privacy_policy_title);
        WebActivity web = next(WebActivity.class);
        assertEquals("https://vendor.example/app-privacy-policy/",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void profileShowsTheTeacherAndChangesThePassword() {
        MainActivity main = home(TEACHER);
        profile(main);
        // Profile texts come from the stored teacher, with the class teacher division shown as ( A
        // ).
        assertTrue(texts(main).containsAll(Arrays.asList("Anita", "anita@school.example", "9000000001", "12 Lake Road, Pune", "5", "( A )")));
        ImageView photo = main.findViewById(R.id.profileIcon);
        // Picasso sets its own drawable once the photo has loaded, so the test waits for that
        // class.
        waitFor(() -> photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        // A number with a single account hides the switch icon; BOTH shows it.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.img_swipe_acc).getVisibility());
        click(main, R.id.update_password);
        UpdatePasswordTeacher up = next(UpdatePasswordTeacher.class);
        type(up, R.id.et_old_password, "teach123");
        type(up, R.id.et_new_password, "chalk456");
        type(up, R.id.et_confirm_password, "chalk456");
        click(up, R.id.update_password);
        waitFor(up::isFinishing);
        assertEquals("Password Updated Successfully!", ShadowToast.getTextOfLatestToast());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, TEACHER);
        type(login, R.id.password, "chalk456");
        click(login, R.id.btn_login);
        // The old login accepts the new password, proving the change reached the portal.
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void passwordChangeRefusals() {
        MainActivity main = home(TEACHER);
        profile(main);
        click(main, R.id.update_password);
        UpdatePasswordTeacher up = next(UpdatePasswordTeacher.class);
        // Refusals come in this order: empty fields, then new and confirm differing, then the
        // portal rejecting the old password.
        click(up, R.id.update_password);
        waitForSnackbar(up, "Please, Enter the Password !");
        type(up, R.id.et_old_password, "wrong");
        type(up, R.id.et_new_password, "chalk456");
        type(up, R.id.et_confirm_password, "chalk457");
        click(up, R.id.update_password);
        waitForSnackbar(up, "Passwords Do Not Match !");
        type(up, R.id.et_confirm_password, "chalk456");
        click(up, R.id.update_password);
        waitForText(up, "Wrong Old Password!");
    }

    @Test
    public void switchesToTheOtherAccountOfTheNumber() {
        MainActivity main = home(BOTH);
        profile(main);
        click(main, R.id.img_swipe_acc);
        Swipe_AccountActivity swipe = next(Swipe_AccountActivity.class);
        assertTrue(texts(swipe).containsAll(Arrays.asList("Teacher (Current)", "Parent")));
        ListView list = swipe.findViewById(R.id.accounts_list);
        // Position 1 is the Parent row; row 0 is the current teacher account.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(ParentMainActivity.class.getName(), nextIntent().getComponent().getClassName());
        android.content.SharedPreferences prefs = app().getSharedPreferences("ACADEMIK_APP", 0);
        // After switching, user_type is parent and parent_id is 22.
        assertEquals("parent 22", prefs.getString("user_type", "") + " " + prefs.getString("parent_id", ""));
    }

    @Test
    public void timetableShowsTheTeachersPeriodsOfTheChosenDay() {
        MainActivity main = home(TEACHER);
        // Drawer position 6 is My Timetable.
        drawer(main, 6);
        assertEquals("My Timetable", title(main));
        waitForText(main, "Mathematics");
        pass(1);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Pages run from 0 for Monday to 5 for Saturday, so page 2 is Wednesday.
        pager.setCurrentItem(2);
        pass(1);
        assertEquals("Wednesday", ((TextView) main.findViewById(R.id.day_name)).getText().toString());
        // Fragments of a ViewPager adapter are tagged as android:switcher, the pager id and the
        // page position.
        Fragment page = current(main).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        // Two periods, each as standard, subject, division and start time.
        assertEquals(Arrays.asList("Fifth", "Mathematics", "A", "09:00:00", "Fifth", "Science", "B", "10:00:00"),
                textsOf(page.getView()));
    }

    @Test
    public void portalRefusingTheTeacherLeadsToDataLoadingIssue() {
        MainActivity main = home(TEACHER);
        // The portal does not know teacher 99. Opening an alert, submitting a query, opening the
        // timetable and recreating home then each lead to DataLoadingIssue or a failed submit.
        app().getSharedPreferences("ACADEMIK_APP", 0).edit().putString("teacher_id", "99").commit();
        alertRows(main).get(0).performClick();
        next(PrinsiDetailsPage.class);
        assertEquals(DataLoadingIssue.class.getName(), nextIntent().getComponent().getClassName());
        fab(main, R.id.supt);
        type(main, R.id.et_notice, "Hello");
        click(main, R.id.submit_query);
        waitForText(main, "Cant't Submit Data!");
        drawer(main, 6);
        assertEquals(DataLoadingIssue.class.getName(), nextIntent().getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(DataLoadingIssue.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void timetablePagesKeepTheirOwnDays() {
        MainActivity main = timetable(home(TEACHER));
        ((ViewPager) main.findViewById(R.id.viewpager)).setOffscreenPageLimit(5); // all six days' pages at once
        pass(1);
        for (int i = 0; i < 6; i++) {
            ListView list = page(main, i).getView().findViewById(R.id.timetavlelist);
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged(); // the list draws its rows again
        }
        pass(1);
        List<String> second = Arrays.asList("Science", "English", "Science", "English", "Science", "English");
        // Index 5 of a page's texts is the second period's subject, after the first period's four
        // fields and the second's standard. The test expects Science and English to alternate by
        // day.
        for (int i = 0; i < 6; i++) assertEquals("page " + i, second.get(i), textsOf(page(main, i).getView()).get(5));
    }

    @Test
    public void timetableWrapsToMondayOnlyWhenDraggedPastSaturday() {
        MainActivity main = timetable(home(TEACHER));
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(5);
        settle(pager);
        // Dragging right by 80% of the width moves one page back to Friday, with no wrap.
        drag(pager, pager.getWidth() * 0.8f); // back toward Friday
        assertEquals(4, pager.getCurrentItem());
        assertEquals("Friday", ((TextView) main.findViewById(R.id.day_name)).getText().toString());
        pager.setCurrentItem(5);
        settle(pager);
        // A short drag left from Saturday is expected to wrap to Monday.
        drag(pager, -pager.getWidth() * 0.3f); // on past Saturday
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void timetableKeepsItsDaysWhenTheAppComesBack() {
        home(TEACHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> alertRows(main).size() == 2);
        timetable(main);
        // Pauses, stops, then starts and resumes the activity, as the app going to the background
        // and back would.
        controller.pause().stop().start().resume(); // to the background and back
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Picks the page at the far end from the current one, so it must be created after the
        // return.
        int far = pager.getCurrentItem() < 3 ? 5 : 0; // a page made after the return
        pager.setCurrentItem(far);
        pass(1);
        assertTrue(textsOf(page(main, far).getView()).contains("Mathematics"));
    }

    @Test
    public void offlineScreensLeaveNoLoadingDialogAndTheDrawersLaterFetchKeepsItsScreen() {
        home(TEACHER);
        // offline() returns the network state it replaced, which online() later restores.
        NetworkInfo online = offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(loadingShown(main));
        drawer(main, 6); // My Timetable
        assertFalse(loadingShown(main));
        drawer(main, 5); // Student Report: the divisions are still missing, so it fetches them
        assertFalse(loadingShown(main));
        online(online);
        drawer(main, 2); // Take Attendance, online
        // Two get_all_divisions requests are expected, one from home and one from Take Attendance.
        waitFor(() -> portal.received("get_all_divisions").size() == 2 && !loadingShown(main));
        assertEquals(TakeAttendance.class, current(main).getClass());
        // Home's alerts were fetched once; the later online fetch must not reload them or replace
        // the chosen screen.
        assertEquals(1, portal.received("get_teachers_principles_alert").size());
    }

    @Test
    public void divisionReplyLackingAFieldLeadsToDataLoadingIssue() throws ReflectiveOperationException {
        home(TEACHER);
        Field birthYear = PortalServer.class.getDeclaredField("birthYear");
        birthYear.setAccessible(true);
        synchronized (portal) {
            // Clearing this field is done while holding the portal object's monitor.
            birthYear.set(portal, null); // the portal's get_all_divisions reply now lacks birth_year
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(DataLoadingIssue.class.getName(), nextIntent().getComponent().getClassName());
        // Leaving for DataLoadingIssue must not leave the loading dialog showing.
        assertFalse(loadingShown(main));
    }

    @Test
    public void reportFilterGetsTheDivisionsOnceWhenTheHomeOpensAgain() {
        home(TEACHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> alertRows(main).size() == 2);
        drawer(main, 5);
        // The filter opens a dialog fragment tagged Dialog, which carries the division list as an
        // argument.
        click(main, R.id.filter);
        pass(1);
        Fragment filters = main.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertEquals(2, ((List<?>) filters.getArguments().getSerializable("divisionList")).size()); // Fifth, Sixth
    }

    @Test
    public void profileOfATeacherWithoutAClassShowsNoClass() {
        MainActivity main = home(TEACHER);
        // An empty class_teacher must hide user_standard entirely (GONE).
        new SQLiteHandler(main).getWritableDatabase().execSQL("UPDATE user SET class_teacher = ''"); // as the portal sends it
        profile(main);
        assertTrue(texts(main).containsAll(Arrays.asList("Anita", "anita@school.example")));
        assertEquals(View.GONE, main.findViewById(R.id.user_standard).getVisibility());
    }

    @Test
    public void transparentTargetIsNotCoveredByTheOuterCircle() {
        TapTargetView overlay = new TapTargetView(app(), null, null,
                TapTarget.forView(new View(app()), "").transparentTarget(true), null);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        overlay.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // A transparent target is expected to draw four circles, each stroked, none filled, so the
        // target area stays clear.
        assertEquals(4, drawn.getCirclePaintHistoryCount());
        for (int i = 0; i < 4; i++) assertEquals("circle " + i, Paint.Style.STROKE, drawn.getDrawnCircle(i).paint.getStyle());
    }

    // ---------------------------------------------------------------- steps

    private MainActivity home(String mobile) {
        MainActivity main = signIn(mobile, MainActivity.class);
        // The portal serves two alerts; waiting for both rows means home has finished its first
        // load.
        waitFor(() -> alertRows(main).size() == 2);
        return main;
    }

    private static MainActivity timetable(MainActivity main) {
        drawer(main, 6);
        waitForText(main, "Mathematics");
        // The pager turns to today's page on opening, so the scroll is settled before tests move
        // it.
        settle(main.findViewById(R.id.viewpager)); // it turns to today's page
        return main;
    }

    private static Fragment page(MainActivity main, int day) {
        return current(main).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + day);
    }

    private static void drag(ViewPager pager, float dx) {
        // A fake drag moves the pager by dx pixels as a finger would: positive goes back a page,
        // negative goes forward.
        pager.beginFakeDrag();
        pager.fakeDragBy(dx);
        pager.endFakeDrag();
        settle(pager);
    }

    /** Lets the pager's scroll run to its end, as the frames a device draws would (Robolectric draws none). */
    private static void settle(ViewPager pager) {
        for (int frame = 0; frame < 2; frame++) { // the first ends the scroll, the second finds it ended
            pass(1);
            pager.computeScroll();
        }
        // One more pass runs the work posted once the scroll has ended.
        pass(1);
    }

    /** Whether a loading dialog of that screen (a plain Dialog; the no-internet notice is an AlertDialog) is still up. */
    private static boolean loadingShown(MainActivity main) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && !(d instanceof android.app.AlertDialog) && ((ContextWrapper) d.getContext()).getBaseContext() == main)
                return true;
        return false;
    }

    private static List<View> alertRows(MainActivity main) {
        List<View> rows = new ArrayList<>();
        ListView lv = main.findViewById(R.id.list);
        // Only child rows currently laid out are counted. A screen without the list gives an empty
        // result, so a wait for two rows keeps waiting.
        for (int i = 0; lv != null && i < lv.getChildCount(); i++) rows.add(lv.getChildAt(i));
        return rows;
    }

    private static List<String> alertTitles(MainActivity main) {
        List<String> l = new ArrayList<>();
        for (View row : alertRows(main)) l.add(((TextView) row.findViewById(R.id.pri_title)).getText().toString());
        return l;
    }

    private static void drawer(MainActivity main, int position) {
        ListView lv = main.findViewById(R.id.lst_menu_items);
        // Clicks the row view at that position, with the position also passed as the id; the row
        // must be laid out for getChildAt to find it.
        lv.performItemClick(lv.getChildAt(position), position, position);
        pass(1);
    }

    private static void fab(android.app.Activity a, int item) {
        ViewGroup fab = a.findViewById(R.id.fabspeed);
        // The speed-dial's last child opens its menu, and only then can the item be clicked.
        fab.getChildAt(fab.getChildCount() - 1).performClick();
        click(a, item);
        pass(1);
    }

    private static void profile(MainActivity main) {
        click(main, R.id.profile_layout);
        pass(1);
    }

    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container1);
    }

    private static String title(MainActivity main) {
        // Joins the two title views with one space.
        return ((TextView) main.findViewById(R.id.tvTitle)).getText() + " " + ((TextView) main.findViewById(R.id.tvTitle2)).getText();
    }

    private static List<String> textsOf(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(textsOf(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
