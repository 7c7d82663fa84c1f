/*
 * Checks the teacher's attendance form and monthly class report end to end. Most tests seed portal
 * data, sign in as the teacher and open a drawer item, then check both the views shown and the
 * form parameters the portal received. Seeding comes before the screen opens because the screen
 * asks the portal as it opens. The step helpers chain: drawer signs in and opens an item,
 * takeAttendance and report wait for their first load, and submit confirms and returns the saved
 * request.
 */
package com.torlalin.academik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.torlalin.academik.teacher.Activities.MainActivity;
import com.torlalin.academik.teacher.fragments.Student_Report;
import com.torlalin.academik.teacher.model.StudentAttendanceReport;
import com.torlalin.academik.teacher.model.StudentReportInfo;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** Teacher attendance (T7 TakeAttendance, drawer item 2) and the class report (T8 Student_Report, drawer item 5). */
@Config(qualifiers = "h800dp") // a phone's height, so the class's three report rows show
public class AttendanceTest extends AppTestBase {

    /**
     * The default class is standard 5, division A. Adding enrolment 503 saves absent_ids "104", so
     * the save sends the student's id rather than the typed number, together with All_Present "0".
     */
    @Test
    public void absenteeIsSaved() {
        MainActivity main = takeAttendance();
        Map<String, String> load = portal.received("get_student_info").get(0);
        assertEquals("5", load.get("standard"));
        assertEquals("A", load.get("division"));
        addAbsentee(main, "503");
        assertTrue(texts(main).contains("Neha Patil"));
        Map<String, String> saved = submit(main);
        assertEquals("104", saved.get("absent_ids"));
        assertEquals("0", saved.get("All_Present"));
        assertEquals("5", saved.get("standard"));
        waitFor(() -> "Attendence Saved Successfully!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /**
     * The unknown enrolment 999 and a second 503 are refused with toasts. Deleting the 501 row
     * drops it, so only 503's id 104 is submitted.
     */
    @Test
    public void absenteeListRefusesWrongNumbersAndForgetsDeletedRows() {
        MainActivity main = takeAttendance();
        addAbsentee(main, "999");
        assertEquals("Roll Number Does Not Exist!", ShadowToast.getTextOfLatestToast());
        addAbsentee(main, "501");
        addAbsentee(main, "503");
        addAbsentee(main, "503");
        assertEquals("Roll Number Already Added!", ShadowToast.getTextOfLatestToast());
        row(main, "501").findViewById(R.id.delete_button).performClick();
        assertFalse(texts(main).contains("Asha Kumar"));
        assertEquals("104", submit(main).get("absent_ids"));
    }

    /**
     * Ticking all-present overrides the absentee already added: All_Present is "1" and absent_ids
     * is empty.
     */
    @Test
    public void allPresentSavesNoAbsentees() {
        MainActivity main = takeAttendance();
        addAbsentee(main, "503");
        click(main, R.id.checkAllstudents);
        Map<String, String> saved = submit(main);
        assertEquals("1", saved.get("All_Present"));
        assertEquals("", saved.get("absent_ids"));
        waitFor(() -> "Attendence Saved Successfully!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Division B is picked first, then standard Sixth. The loads after the standard change ask for
     * 6A only, so a new standard starts from its division A rather than keeping B.
     */
    @Test
    public void anotherStandardLoadsOnlyItsOwnDivision() {
        MainActivity main = takeAttendance();
        int loadsA = portal.received("get_student_info").size();
        select(main.findViewById(R.id.clsspn), "B");
        waitFor(() -> portal.received("get_student_info").size() > loadsA);
        // The next selection waits until the B load has finished, so that load is not still in
        // flight.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        int loads = portal.received("get_student_info").size();
        select(main.findViewById(R.id.spinnerStd), "Sixth");
        waitFor(() -> portal.received("get_student_info").size() > loads);
        // Gives any further list request a second to go out before the asked classes are checked.
        pass(1);
        assertEquals(Collections.singleton("6A"), classesAskedSince(loads));
        waitForAnswers();
        addAbsentee(main, "601");
        assertTrue(texts(main).contains("Kiran Shah"));
    }

    /**
     * A holiday set for today makes the attendance item show a dialog naming it. Dismissing it
     * leaves the principal's alerts screen in place instead of the form.
     */
    @Test
    public void holidayShowsTheFestivalInsteadOfTheClass() {
        portal.addHoliday(LocalDate.now().toString(), "Founders Day");
        MainActivity main = drawer(2);
        Dialog holiday = holidayDialog();
        assertNotNull(holiday);
        assertEquals("Today is Founders Day", ((TextView) holiday.findViewById(R.id.festival_name)).getText().toString());
        holiday.findViewById(R.id.dismiss).performClick();
        pass(1);
        assertFalse(holiday.isShowing());
        assertEquals("back on the alerts", "Principal's", text(main, R.id.tvTitle));
    }

    /**
     * Day one has id 104 absent, day two ids 101 and 104. That gives 2 working days: 501 (id 101)
     * is present 1 and absent 1, 502 is present both days, and 503 (id 104) is absent both.
     */
    @Test
    public void reportShowsTheMonthAndSearchFiltersByName() {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        portal.addAttendance(first.toString(), "5", "A", "104");
        portal.addAttendance(first.plusDays(1).toString(), "5", "A", "101,104");
        MainActivity main = report();
        assertEquals("2", text(main, R.id.working_days));
        assertEquals("Fifth", text(main, R.id.report_standard));
        assertEquals("1 1", days(row(main, "501")));
        assertEquals("2 0", days(row(main, "502")));
        assertEquals("0 2", days(row(main, "503")));
        // "ne" matches a name starting with a capital N, so the search ignores case; one student
        // stays and another is hidden.
        click(main, R.id.search);
        type(main, R.id.et_search_student, "ne");
        assertTrue(texts(main).contains("Neha"));
        assertFalse(texts(main).contains("Asha"));
    }

    /**
     * The report request is made to fail, so no adapter is built; opening search and typing must
     * still leave the search bar shown.
     */
    @Test
    public void searchAfterTheReportFailedIsNoCrash() throws ReflectiveOperationException {
        Field adapter = Student_Report.class.getDeclaredField("studentReportAdapter"); // static: a fresh app has none yet
        adapter.setAccessible(true);
        adapter.set(null, null);
        portal.fail("student_attendance_report");
        MainActivity main = drawer(5);
        waitForText(main, "Could not Retrive Data.Please, Try Again Later !");
        click(main, R.id.search);
        type(main, R.id.et_search_student, "ne");
        assertTrue(main.findViewById(R.id.search_layout).isShown());
    }

    @Test
    public void reportKeepsItsStudentsThroughAParcel() {
        StudentReportInfo student = new StudentReportInfo();
        student.setFirst_name("Asha");
        StudentAttendanceReport report = new StudentAttendanceReport();
        report.setStudentInfoList(new ArrayList<>(Arrays.asList(student)));
        Parcel parcel = Parcel.obtain();
        report.writeToParcel(parcel, 0);
        // Rewinds before reading, since after writing the position sits at the end of the data.
        parcel.setDataPosition(0);
        assertEquals("Asha", StudentAttendanceReport.CREATOR.createFromParcel(parcel).getStudentInfoList().get(0).getFirst_name());
        parcel.recycle();
    }

    /**
     * The only attendance is in an earlier January, so the current month shows no data. Filtering
     * to that month reloads with month "1" and the chosen year, then shows 1 working day with
     * shortened month and year labels.
     */
    @Test
    public void filterReloadsTheReportAndAnEmptyMonthIsUnavailable() {
        portal.addAttendance("2025-01-15", "5", "A", "104");
        MainActivity main = report();
        assertEquals("Student Data Unavailable.", text(main, R.id.no_data_found));
        click(main, R.id.filter);
        pass(1);
        // The filter dialog fragment is found by its tag "Dialog".
        View filters = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Dialog")).getView();
        select(filters.findViewById(R.id.standard_spinner), "Fifth");
        select(filters.findViewById(R.id.class_spinner), "A");
        select(filters.findViewById(R.id.month_spinner), "January");
        select(filters.findViewById(R.id.year_spinner), "2025-2026");
        filters.findViewById(R.id.btn_search).performClick();
        // Waits for the second report request; the first is the screen's own, sent as it opened.
        waitFor(() -> portal.received("student_attendance_report").size() == 2);
        Map<String, String> asked = portal.received("student_attendance_report").get(1);
        assertEquals("1", asked.get("month"));
        assertEquals("2025-2026", asked.get("year"));
        waitFor(() -> "1".equals(text(main, R.id.working_days)));
        assertEquals("Jan", text(main, R.id.month));
        assertEquals("2025-26", text(main, R.id.year));
        assertEquals("0 1", days(row(main, "503")));
    }

    // ------------------------------------------------------------------ steps

    private static MainActivity drawer(int item) {
        // performItemClick is given the child at index item, which matches the list position only
        // while the drawer list starts at its first row.
        MainActivity main = signIn(TEACHER, MainActivity.class);
        waitForText(main, "Staff Meeting"); // the alerts' answer replaces the shown screen: let it come first
        ListView items = main.findViewById(R.id.lst_menu_items);
        items.performItemClick(items.getChildAt(item), item, item);
        // Lets a second pass so the chosen screen is shown.
        pass(1);
        return main;
    }

    /** TakeAttendance on a school day, with the default class (5 A) loaded. */
    private static MainActivity takeAttendance() {
        MainActivity main = drawer(2);
        // A holiday would put its dialog in front of the form, so this step requires that there is
        // none.
        assertNull("no holiday today", holidayDialog());
        waitFor(() -> !portal.received("get_student_info").isEmpty());
        // The loading dialog closing means the first student list has been applied.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    private static MainActivity report() {
        MainActivity main = drawer(5);
        waitFor(() -> !portal.received("student_attendance_report").isEmpty());
        waitFor(() -> !text(main, R.id.working_days).isEmpty());
        return main;
    }

    private static void addAbsentee(MainActivity main, String enrolment) {
        type(main, R.id.absentnum, enrolment);
        click(main, R.id.additem);
    }

    /** Submit, confirm, and the request that reached the portal. */
    private static Map<String, String> submit(MainActivity main) {
        click(main, R.id.submit_list);
        // The confirmation is the most recent dialog; its positive button sends the save.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !portal.received("save_attendance").isEmpty());
        // Only the first save request is returned, so each test should submit once.
        return portal.received("save_attendance").get(0);
    }

    private static Dialog holidayDialog() {
        // A holiday dialog is told apart by its festival-name view; returns null when none is
        // showing.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.festival_name) != null) return d;
        return null;
    }

    /** The shown row (absentee or report row) whose first text is that enrolment number. */
    private static View row(MainActivity main, String enrolment) {
        ViewGroup list = main.findViewById(R.id.student_report_list);
        // Report rows live in the report list; when that list is absent or hidden, the absentee
        // rows' container is searched instead.
        if (list == null || !list.isShown()) list = main.findViewById(R.id.container);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // Each row kind keeps its number under a different id, so both ids are tried.
            TextView no = r.findViewById(R.id.student_roll_no) != null ? r.findViewById(R.id.student_roll_no) : r.findViewById(R.id.student_number);
            if (no.getText().toString().equals(enrolment)) return r;
        }
        throw new AssertionError("no row " + enrolment);
    }

    /** "present absent" of a report row. */
    private static String days(View row) {
        // For example, a row with 1 present and 1 absent gives "1 1".
        return ((TextView) row.findViewById(R.id.present_days)).getText() + " " + ((TextView) row.findViewById(R.id.absent_days)).getText();
    }

    private static String text(MainActivity main, int id) {
        TextView v = main.findViewById(id);
        return v.getText().toString();
    }
}
