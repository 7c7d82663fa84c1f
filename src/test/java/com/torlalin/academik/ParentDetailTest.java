/*
 * Exercises the parent's side: the attendance summary and calendar, its date filters, remarks and
 * their acknowledgement, an alert's attachment, the timetable pager and the videos list. The
 * @Before method seeds this month's attendance for 5 A in the stub portal and signs the parent in,
 * waiting for home's content so that later screens are not replaced by it. drawerGroup and
 * drawerChild open drawer entries by turning group and child positions into flat list positions.
 * The filter helpers drive the dialog's number pickers, and texts, all, tap and assertShows walk
 * view trees for visible text. Several tests remove the registration token or revoke the API key,
 * then leave the screen before the answer and check that nothing is started.
 */
package com.torlalin.academik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.torlalin.academik.parent.activities.AfterFilterReults;
import com.torlalin.academik.parent.activities.CircularTextView;
import com.torlalin.academik.parent.activities.DataLoadingIssue;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.parent.activities.SchoolAlertDetails;
import com.torlalin.academik.parent.activities.SelectedChildAttendanceAct;
import com.torlalin.academik.parent.activities.SingleRemark;
import com.torlalin.academik.parent.activities.SingleVideo;
import com.torlalin.academik.parent.fragments.AttendanceChildren;
import com.torlalin.academik.parent.fragments.ChildTimetable;
import com.torlalin.academik.parent.fragments.Videos;
import com.torlalin.academik.util.SQLiteHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The parent's attendance, remarks, timetable and videos (P5, P6, P8, P9), reached from ParentMainActivity. */
public class ParentDetailTest extends AppTestBase {
    /**
     * Group indexes in the parent's expandable drawer.
     */
    private static final int ATTENDANCE = 3, REMARKS = 4, VIDEOS = 6, TIMETABLE = 7;
    /**
     * ARGB fill colours the calendar circles are expected to have for an absent, present, holiday
     * and unrecorded day.
     */
    private static final int ABSENT = 0xFFF44336, PRESENT = 0xFF29B6F6, HOLIDAY = 0xFFFE9700, PLAIN = 0xFFFFFFFF;
    /**
     * YearMonth.toString gives "yyyy-MM", so appending "-01" makes an ISO date in the current
     * month.
     */
    private final String month = YearMonth.now().toString();
    private ParentMainActivity main;

    /** This month so far: on the 1st Asha (101) was absent, on the 2nd 5 A was all present; the 3rd is a holiday. */
    @Before
    public void signInParent() {
        portal.addAttendance(month + "-01", "5", "A", "101");
        // An empty absentee list marks the whole of 5 A present that day.
        portal.addAttendance(month + "-02", "5", "A", "");
        portal.addHoliday(month + "-03", "Founders Day");
        main = signIn(PARENT, ParentMainActivity.class);
        waitForText(main, "Field trip on Friday"); // home's answer replaces the shown screen: let it come first
    }

    @Test
    public void attendanceShowsEachChildsMonthAndOpensItsCalendar() throws Exception {
        drawerGroup(ATTENDANCE);
        // Two attendance days are recorded and Asha (101) was absent on one, so 1 of 2 gives 50 %;
        // Dev was present on both, giving 100 %.
        waitForText(main, "50 %");
        assertShows(main, "This Month", "Asha", "50 %", "Dev", "100 %");
        click(main, R.id.attendence_layout_one);
        SelectedChildAttendanceAct calendar = next(SelectedChildAttendanceAct.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the month's answer drew the days
        assertEquals("101", portal.received("get_single_student_atte_of_current_month").get(0).get("student_id"));
        assertShows(calendar, "501", "Asha", "(A)");
        // Day 1 absent, day 2 present, day 3 the holiday, and day 4 with no record drawn plain.
        assertEquals(Arrays.asList(ABSENT, PRESENT, HOLIDAY, PLAIN),
                Arrays.asList(colour(calendar, 1), colour(calendar, 2), colour(calendar, 3), colour(calendar, 4)));
    }

    @Test
    public void attendanceOfflineLeavesOnlyTheNoInternetQuestion() {
        // Dialogs already showing are noted, so only those opened by the drawer action are
        // counted.
        List<Dialog> before = showingDialogs();
        offline();
        drawerGroup(ATTENDANCE);
        pass(1);
        // Even offline, the attendance fragment replaces container2.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container2) instanceof AttendanceChildren);
        List<Dialog> opened = showingDialogs();
        opened.removeAll(before);
        // Exactly one new dialog, the no-internet question; no loading dialog may be left with it.
        assertEquals(1, opened.size());
        assertTrue(texts(opened.get(0).getWindow().getDecorView()).contains("No Internet Connection"));
    }

    @Test
    public void attendanceLeftBeforeTheAnswerLetsItGo() {
        SharedPreferences prefs = app().getSharedPreferences("ACADEMIK_APP", 0);
        String token = prefs.getString("registration_id", "");
        prefs.edit().remove("registration_id").commit(); // the portal answers "0"
        drawerGroup(ATTENDANCE);
        main.getSupportFragmentManager().executePendingTransactions(); // the request is out
        // The token is restored once the request is out, so that only that request is refused.
        prefs.edit().putString("registration_id", token).commit();
        backBeforeTheAnswer();
    }

    @Test
    public void calendarDayDrawsWithoutAskingForAnotherLayout() {
        drawerChild(ATTENDANCE, 0);
        SelectedChildAttendanceAct calendar = next(SelectedChildAttendanceAct.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        View day = day(calendar, 1);
        // A 200 by 200 bitmap gives a canvas to draw the day on outside any window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        day.draw(canvas); // the first draw makes the circle round
        pass(1);
        day.draw(canvas);
        // The second draw must not request another layout.
        assertFalse(day.isLayoutRequested());
    }

    @Test
    public void filtersNeedBothDates() {
        // Child 1 is Dev, enrolment 502.
        drawerChild(ATTENDANCE, 1);
        SelectedChildAttendanceAct calendar = next(SelectedChildAttendanceAct.class);
        assertShows(calendar, "502", "Dev");
        DialogFragment filters = openFilters(calendar);
        // Only the from date is picked, so the search below must be refused.
        pickDate(filters, R.id.selectFromMonth, 1);
        filters.getView().findViewById(R.id.searchFilter).performClick();
        pass(1);
        assertTrue(filters.getDialog().isShowing());
        assertTrue(texts(filters.getDialog().getWindow().getDecorView()).contains("Select Date!"));
        // The dialog stays open with "Select Date!" and no results screen is started.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void filterShowsTheRangesTotalsAndAbsentDays() {
        drawerChild(ATTENDANCE, 0);
        DialogFragment filters = openFilters(next(SelectedChildAttendanceAct.class));
        searchFirstTenDays(filters);
        AfterFilterReults results = next(AfterFilterReults.class);
        waitForText(results, "50 %");
        Map<String, String> sent = portal.received("get_single_student_atte_of_current_month_filter").get(0);
        // The filter request sends the student id and both ends of the range as ISO dates of this
        // month.
        assertEquals(Arrays.asList("101", month + "-01", month + "-10"),
                Arrays.asList(sent.get("student_id"), sent.get("from_date"), sent.get("to_date")));
        // Over days 1 to 10, Asha has 2 recorded days with 1 absence: 50 % and one absent day.
        assertShows(results, "Asha", "50 %", "1");
        click(results, R.id.popRel);
        pass(1);
        DialogFragment popup = (DialogFragment) results.getSupportFragmentManager().findFragmentByTag("popup");
        // The pattern's doubled quote puts a literal apostrophe before the year in the absent
        // day's heading.
        String first = YearMonth.now().atDay(1).format(DateTimeFormatter.ofPattern("dd-MMMM ''yyyy"));
        assertTrue(texts(popup.getDialog().getWindow().getDecorView()).contains(first));
    }

    @Test
    public void filterSendsTheChosenAttendanceAndShowsTheStandardsName() {
        drawerChild(ATTENDANCE, 0);
        DialogFragment filters = openFilters(next(SelectedChildAttendanceAct.class));
        searchFirstTenDays(filters);
        AfterFilterReults results = next(AfterFilterReults.class);
        // Without a choice, the filters send "Absent" to the results screen.
        assertEquals("Absent", results.getIntent().getStringExtra("att"));
        assertShows(results, "Fifth", "(A)");
        filters = openFilters(results);
        // On the results screen's own filters, choosing Present makes the next started intent
        // carry "Present".
        filters.getView().findViewById(R.id.rb_present).performClick();
        searchFirstTenDays(filters);
        assertEquals("Present", nextIntent().getStringExtra("att"));
    }

    @Test
    public void datePickersOfferTheDaysOfTheChosenMonth() throws Exception {
        drawerChild(ATTENDANCE, 0);
        DialogFragment filters = openFilters(next(SelectedChildAttendanceAct.class));
        // February of this year has 28 or 29 days.
        int february = YearMonth.of(YearMonth.now().getYear(), 2).lengthOfMonth();
        for (int field : new int[] {R.id.selectFromMonth, R.id.selectToMonth}) {
            filters.getView().findViewById(field).performClick();
            pass(1);
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            NumberPicker day = picker.findViewById(R.id.picker_date), month = picker.findViewById(R.id.picker_month);
            // The month is turned as a swipe would, so the day picker's maximum is recomputed:
            // February first, then January with 31.
            swipe(month, 2);
            assertEquals(february, day.getMaxValue());
            swipe(month, 1);
            assertEquals(31, day.getMaxValue());
            // Cancel, so that no date is kept before the next field.
            picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            pass(1);
        }
    }

    @Test
    public void remarkIsAcknowledgedAndTheTeacherSeesIt() throws Exception {
        drawerChild(REMARKS, 0);
        waitForText(main, "Good progress in Maths");
        // The month heading is shown with a leading space.
        assertShows(main, " December 2026");
        tap(main, "Good progress in Maths");
        SingleRemark remark = next(SingleRemark.class);
        assertShows(remark, "Remark", "Good progress in Maths", "Anita Rao", "Acknowledge");
        click(remark, R.id.acknowledge);
        waitForText(remark, "Acknowledged Successfully!");
        assertShows(remark, "Acknowledged");
        assertFalse(texts(remark).contains("Acknowledge"));
        // The local SQLite copy of the remark now has acknowledgement status 1.
        assertEquals(Integer.valueOf(1), new SQLiteHandler(app()).fetchRemarks_array().get(0).GetAck_status());
        // Asking the portal as the teacher's client shows parent 21 with parent_ack "1".
        JSONObject parent = new JSONObject(post("get_teacher_remarks", "reg_id=t&teacher_id=11"))
                .getJSONArray("teacher_remarks").getJSONObject(0).getJSONArray("parent_info").getJSONObject(0);
        assertEquals(Arrays.asList("21", "1"), Arrays.asList(parent.getString("id"), parent.getString("parent_ack")));
    }

    @Test
    public void acknowledgedRemarkOpensWithoutTheButton() throws Exception {
        // The remark is acknowledged through the portal first, so it arrives already acknowledged.
        assertEquals("1", post("save_acknowledgement",
                "reg_id=test-token&user_id=21&child_id=101&premark_data_id=1&remark_id=1&section_type=0"));
        drawerChild(REMARKS, 0);
        waitForText(main, "Good progress in Maths");
        tap(main, "Good progress in Maths");
        SingleRemark remark = next(SingleRemark.class);
        assertShows(remark, "Good progress in Maths", "Acknowledged");
        assertFalse(texts(remark).contains("Acknowledge"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void remarksOfThreeYearsShowUnderTheirOwnMonths() {
        portal.addRemark("101", "Neat handwriting", "2024-12-06 10:00:00");
        portal.addRemark("101", "Helped a classmate", "2025-12-05 11:00:00");
        drawerChild(REMARKS, 0);
        waitForText(main, "Neat handwriting");
        // A taller screen lets all three December headings and their remarks show together.
        assertShows(main, " December 2024", " December 2025", "Helped a classmate", " December 2026", "Good progress in Maths");
    }

    @Test
    public void remarksOfAnotherYearShowAfterAnotherChilds() {
        // A remark for Dev (102) from another year, shown after Asha's list has been loaded.
        portal.addRemark("102", "Fine drawing", "2025-03-10 10:00:00");
        drawerChild(REMARKS, 0);
        waitForText(main, "Good progress in Maths");
        drawerChild(REMARKS, 1);
        waitForText(main, "Fine drawing");
        assertShows(main, " March 2025");
    }

    @Test
    public void remarksLeftBeforeTheAnswerLetThemGo() {
        drawerChild(REMARKS, 0);
        backBeforeTheAnswer();
    }

    @Test
    public void attachmentBrokenOffIsReportedAndFetchedWholeNextTime() {
        // The alert screen is built directly, with only the alert_id extra.
        SchoolAlertDetails details = Robolectric.buildActivity(SchoolAlertDetails.class,
                new Intent(app(), SchoolAlertDetails.class).putExtra("alert_id", "1")).setup().get();
        waitForText(details, "circular.pdf");
        // With attachments broken off, the download reports a failure; the next download succeeds
        // once they are whole again.
        portal.breakAttachments(true);
        click(details, R.id.download);
        waitForSnackbar(details, "Something Went Wrong!");
        portal.breakAttachments(false);
        click(details, R.id.download);
        waitForText(details, "Attachment Downloaded Successfully!!");
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void timetableShowsTheChildsPeriodsDayByDay() {
        drawerChild(TIMETABLE, 0);
        waitForText(main, "Mathematics");
        pass(1);
        assertShows(main, "Asha", "Timetable");
        // Expected texts of each page, Monday to Saturday.
        List<List<String>> week = Arrays.asList(
                Arrays.asList("Fifth A", "Mathematics", "Anita", "09:00 AM"),
                Arrays.asList("Fifth A", "Mathematics", "Anita", "09:00 AM", "Fifth A", "English", "Anita", "11:00 AM"),
                Arrays.asList("Fifth A", "Mathematics", "Anita", "09:00 AM"),
                Arrays.asList("Fifth A", "Mathematics", "Anita", "09:00 AM", "Fifth A", "English", "Anita", "11:00 AM"),
                Arrays.asList("Fifth A", "Mathematics", "Anita", "09:00 AM", "Fifth A", "Art", "Meena", "13:00 PM"),
                Arrays.asList("Fifth A", "Mathematics", "Anita", "09:00 AM", "Fifth A", "English", "Anita", "11:00 AM"));
        List<String> days = Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday");
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Visits the days forward and back, so pages that are rebuilt or reattached must still
        // show their own periods.
        for (int day : new int[] {0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0}) {
            pager.setCurrentItem(day, false);
            pass(1);
            assertEquals(days.get(day), ((TextView) main.findViewById(R.id.day_name)).getText().toString());
            assertEquals(days.get(day), week.get(day), texts(page(day).getView()));
        }
    }

    @Test
    public void videoOpensItsPage() {
        drawerGroup(VIDEOS);
        waitForText(main, "Annual Day 2026");
        // The playlist request carries the playlist id and the stored API key.
        Map<String, String> sent = portal.received("playlistItems").get(0);
        assertEquals(Arrays.asList("PL-academik", "test-key"), Arrays.asList(sent.get("playlistId"), sent.get("key")));
        assertShows(main, "Event", "Videos", "21, Nov-2026");
        tap(main, "Annual Day 2026");
        SingleVideo video = next(SingleVideo.class);
        assertShows(video, "Annual Day 2026", "Sat,21 Nov 2026", "Highlights of the annual day.");
        assertEquals("https://www.youtube.com/watch?v=annualDay26",
                shadowOf((WebView) video.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void videosRefusedByTheApiReportALoadingIssue() {
        app().getSharedPreferences("ACADEMIK_APP", 0).edit().putString("api_key", "revoked-key").commit();
        drawerGroup(VIDEOS);
        // A refused key starts DataLoadingIssue and finishes the parent's main screen.
        assertEquals(DataLoadingIssue.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals("revoked-key", portal.received("playlistItems").get(0).get("key"));
        assertTrue(main.isFinishing());
    }

    // ------------------------------------------------------------------ steps

    private void drawerGroup(int group) {
        ExpandableListView drawer = main.findViewById(R.id.lvExp);
        // The group's packed position is converted to its flat row; the click passes no view.
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        drawer.performItemClick(null, flat, flat);
    }

    private void drawerChild(int group, int child) {
        ExpandableListView drawer = main.findViewById(R.id.lvExp);
        // Expanding first gives the child a row in the flat list.
        drawer.expandGroup(group);
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        drawer.performItemClick(null, flat, flat);
    }

    private static DialogFragment openFilters(FragmentActivity screen) {
        click(screen, R.id.filters);
        pass(1);
        // The filters dialog is found by its "filters" tag on the support manager.
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("filters");
    }

    /** Taps a date field of the filters, picks that day (this month and year, the picker's start) and OK. */
    /** Picks the 1st to the 10th of this month in the filters and searches. */
    private static void searchFirstTenDays(DialogFragment filters) {
        pickDate(filters, R.id.selectFromMonth, 1);
        pickDate(filters, R.id.selectToMonth, 10);
        filters.getView().findViewById(R.id.searchFilter).performClick();
    }

    private static void pickDate(DialogFragment filters, int field, int day) {
        filters.getView().findViewById(field).performClick();
        pass(1);
        // The picker just opened is the latest alert dialog; only the day is set, and month and
        // year stay as shown.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) picker.findViewById(R.id.picker_date)).setValue(day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(1);
    }

    /** The timetable page of that day (0 = Monday) in ChildTimetable's pager. */
    private Fragment page(int day) {
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.container2).getChildFragmentManager().getFragments())
            if (f.isAdded() && f.getView() != null && f.getArguments().getString("pos").equals(String.valueOf(day))) return f;
        throw new AssertionError("no page " + day);
    }

    /** The fill colour of a day's circle in the attendance calendar. */
    private static int colour(Activity calendar, int day) throws Exception {
        // The fill colour is read from CircularTextView's private solidColor field.
        Field solid = CircularTextView.class.getDeclaredField("solidColor");
        solid.setAccessible(true);
        return solid.getInt(day(calendar, day));
    }

    /** A day's circle in the attendance calendar. */
    private static View day(Activity calendar, int day) {
        for (View v : all(calendar.getWindow().getDecorView()))
            if (v instanceof CircularTextView && ((TextView) v).getText().toString().equals(String.valueOf(day)))
                return v;
        throw new AssertionError("no day " + day);
    }

    private static List<Dialog> showingDialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) showing.add(d);
        return showing;
    }

    /** Turns a number picker to that value as a user's swipe does, so that its listener hears of it. */
    private static void swipe(NumberPicker picker, int value) throws Exception {
        // setValueInternal with true notifies the value-change listener, which
        // NumberPicker.setValue does not.
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(picker, value, true);
    }

    /** Taps the row (the nearest clickable parent) showing that text. */
    private static void tap(Activity a, String text) {
        for (View v : all(a.getWindow().getDecorView()))
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text))
                for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
                    if (p.hasOnClickListeners()) {
                        p.performClick();
                        return;
                    }
        throw new AssertionError("nothing to tap showing " + text);
    }

    private static void assertShows(Activity a, String... expected) {
        List<String> shown = texts(a);
        for (String e : expected) assertTrue(e + " not in " + shown, shown.contains(e));
    }

    /** Texts shown in a view tree (a dialog's window, a pager page). */
    private static List<String> texts(View root) {
        pass(0);
        List<String> out = new ArrayList<>();
        // Only views that are shown count, in depth-first order with the root first.
        for (View v : all(root)) if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        return out;
    }

    private static List<View> all(View v) {
        List<View> l = new ArrayList<>(Arrays.asList(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(all(((ViewGroup) v).getChildAt(i)));
        return l;
    }

    /** What the portal answers another client (the teacher's app) at that endpoint. */
    private static String post(String endpoint, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(portal.base() + "/app_api/" + endpoint).openConnection();
        c.setDoOutput(true);
        // The form is written as the request body of a POST to the portal.
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void timetableOpenedOfflineDropsItsLoadingDialog() {
        offline();
        int from = ShadowDialog.getShownDialogs().size();
        drawerChild(TIMETABLE, 0);
        pass(1);
        // Offline, the timetable must leave no loading dialog shown since the drawer click.
        assertFalse(loadingShownSince(from));
    }

    @Test
    public void timetableAndVideosLeftBeforeTheirAnswerStayQuiet() {
        app().getSharedPreferences("ACADEMIK_APP", 0).edit().remove("registration_id").commit(); // the portal answers "0"
        Fragment timetable = new ChildTimetable();
        Bundle args = new Bundle();
        args.putString("child_name", "Asha");
        // ChildTimetable is given the child's name as its argument.
        timetable.setArguments(args);
        leaveBeforeTheAnswer(timetable);
        app().getSharedPreferences("ACADEMIK_APP", 0).edit().putString("api_key", "revoked-key").commit(); // the API refuses
        leaveBeforeTheAnswer(new Videos());
        // Neither late answer may start an activity or finish the main screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    /** Goes back from the screen just opened before its answer arrives; the answer then starts nothing. */
    private void backBeforeTheAnswer() {
        // Running pending transactions makes the opened screen's loading dialog the latest one.
        main.getSupportFragmentManager().executePendingTransactions();
        Dialog loading = ShadowDialog.getLatestDialog();
        main.getSupportFragmentManager().popBackStackImmediate();
        // Waits for the answer to arrive and the loading dialog to close after the screen is gone.
        waitFor(() -> !loading.isShowing());
        pass(1);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    /** Shows the screen, swaps it at once for an empty one, and lets the screen's answer arrive. */
    private void leaveBeforeTheAnswer(Fragment screen) {
        // commitNow shows the screen at once, so its request and loading dialog start before it is
        // swapped out.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container2, screen).commitNow();
        Dialog loading = ShadowDialog.getLatestDialog();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container2, new Fragment()).commitNow();
        waitFor(() -> !loading.isShowing());
    }
}
