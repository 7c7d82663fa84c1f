/*
 * Drives the teacher's notice and remark screens under Robolectric, and checks both what they show
 * and the form fields the stub portal records for each endpoint. Most tests start from
 * classOnDrawer, which signs the teacher in, waits for the home alerts and opens a drawer item.
 * selectStudents and containerRow then shape the recipient list, and proceed captures the intent
 * that Submit starts and builds the next screen from a parcelled copy of it. Loading-dialog checks
 * count the dialogs shown before an action and pass that count to loadingShows, so earlier dialogs
 * are ignored. Portal failures, some held back by a latch, test screens that are left while a
 * request is still out.
 */
package com.torlalin.academik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.teacher.Activities.MainActivity;
import com.torlalin.academik.teacher.Activities.SendNoticeInfoProceed;
import com.torlalin.academik.teacher.Activities.SendRemarksProceed;
import com.torlalin.academik.teacher.Activities.SingleViewRemark;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** Teacher notices (T9), remarks (T10) and the remarks view with the parents' acknowledgements (T11). */
@Config(qualifiers = "h800dp") // a phone's height, so a class's recipients all show
public class NoticeRemarkTest extends AppTestBase {

    @Test
    public void noticeToTheWholeClassReachesItsParents() {
        MainActivity main = classOnDrawer(1);
        SendNoticeInfoProceed notice = proceed(main, SendNoticeInfoProceed.class);
        // The class header and all three students of 5 A appear before anything is sent; no
        // student was picked, so this notice goes to the whole class.
        assertTrue(texts(notice).containsAll(Arrays.asList("Fifth", "(A)", "501", "Asha Kumar", "502", "Dev Kumar", "503", "Neha Patil")));
        type(notice, R.id.et_title, "Sports day");
        type(notice, R.id.et_message, "Wear white on Friday.");
        click(notice, R.id.send);
        Map<String, String> sent = sent("save_notice_teacher_to_parents");
        // A whole-class notice sends the standard and division as "5" and "A", status "0" and an
        // empty student list; the remark form below sends the standard's name instead.
        assertEquals(Arrays.asList("5", "A", "0", ""), Arrays.asList(sent.get("standard"), sent.get("division"),
                sent.get("status"), sent.get("student_ids")));
        // The screen finishes itself after a successful send, and only then is the latest toast
        // read.
        waitFor(notice::isFinishing);
        assertEquals("Notice Sent Successfully!", ShadowToast.getTextOfLatestToast());
        // The parent's home listing the title shows that the portal stored the notice for that
        // class's parents.
        ParentMainActivity parent = signIn(PARENT, ParentMainActivity.class);
        waitForText(parent, "Sports day");
    }

    @Test
    public void noticeToSelectedParentsShowsTheParentOnTheInfoIcon() {
        MainActivity main = classOnDrawer(1);
        // Adds 501 and 503 and then deletes the 501 row, so only 503 is left; its student id is
        // 104 in the request below.
        selectStudents(main, "501", "503");
        containerRow(main, "501").findViewById(R.id.delete_button).performClick();
        SendNoticeInfoProceed notice = proceed(main, SendNoticeInfoProceed.class);
        ListView recipients = notice.findViewById(R.id.recipients);
        assertEquals(1, recipients.getChildCount());
        // The row's info icon asks the portal for that student's parent; the request carries
        // parent_id 23.
        recipients.getChildAt(0).findViewById(R.id.imageView).performClick();
        waitFor(() -> !portal.received("get_parent_info").isEmpty());
        assertEquals("23", portal.received("get_parent_info").get(0).get("parent_id"));
        // The info popup is a framework DialogFragment tagged "SendNotice", so it is looked up on
        // getFragmentManager and not on the support manager.
        View info = ((DialogFragment) notice.getFragmentManager().findFragmentByTag("SendNotice")).getView();
        ListView parents = info.findViewById(R.id.lvNms);
        waitFor(() -> parents.getChildCount() > 0);
        // The popup's list shows the parent's name and its header shows the student's first name.
        assertEquals("Sunil", ((TextView) parents.getChildAt(0)).getText().toString());
        assertEquals("Neha", ((TextView) info.findViewById(R.id.parent_name)).getText().toString());
        // The popup is dismissed so that the typing and the send click reach the notice screen
        // itself.
        ShadowDialog.getLatestDialog().dismiss();
        type(notice, R.id.et_title, "Library book");
        type(notice, R.id.et_message, "Please return it.");
        click(notice, R.id.send);
        Map<String, String> sent = sent("save_notice_teacher_to_parents");
        // A notice to selected parents sends status "1" with the remaining student id, here "104".
        assertEquals("1 104", sent.get("status") + " " + sent.get("student_ids"));
    }

    @Test
    public void anotherStandardListsOnlyItsOwnClass() {
        MainActivity main = classOnDrawer(1);
        // Student loads are counted before the division changes, so that only requests made after
        // it are waited for.
        int loads = portal.received("get_student_info").size();
        select(main.findViewById(R.id.spinnerCls), "B");
        waitFor(() -> portal.received("get_student_info").size() > loads);
        // The B reload's loading dialog must close before the standard changes, so that the two
        // loads do not overlap.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        int loadsB = portal.received("get_student_info").size();
        select(main.findViewById(R.id.spinnerStd), "Sixth");
        waitFor(() -> portal.received("get_student_info").size() > loadsB);
        pass(1);
        // Every student request since the standard became Sixth asked for 6A alone, not 6B, even
        // though B was selected before.
        assertEquals(Collections.singleton("6A"), classesAskedSince(loadsB));
        waitForText(main, "Kiran Shah");
    }

    @Test
    public void leavingWhileTheClassLoadsIsNoCrash() {
        MainActivity main = signIn(TEACHER, MainActivity.class);
        // The home alerts must arrive first, as in classOnDrawer.
        waitForText(main, "Staff Meeting");
        CountDownLatch answer = new CountDownLatch(1);
        // The student request is set to fail, tied to a latch that is counted down only after the
        // screen is gone.
        portal.fail("get_student_info", answer);
        // Dialogs shown so far are counted, so loadingShows looks only at the loading dialog the
        // drawer item opens.
        int shown = ShadowDialog.getShownDialogs().size();
        drawer(main, 1);
        waitFor(() -> !portal.received("get_student_info").isEmpty());
        main.getSupportFragmentManager().popBackStackImmediate(); // the teacher goes back: the notice screen is destroyed
        answer.countDown();
        // After the late failure, the loading dialog must close and no activity may be started.
        waitFor(() -> !loadingShows(shown));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void parentInfoLetsGoOfItsLoadingOfflineAndWhenClosedBeforeAFailure() {
        MainActivity main = classOnDrawer(1);
        selectStudents(main, "503");
        SendNoticeInfoProceed notice = proceed(main, SendNoticeInfoProceed.class);
        ListView recipients = notice.findViewById(R.id.recipients);
        // offline() returns the current network info, which online() takes to restore it.
        NetworkInfo online = offline();
        int shown = ShadowDialog.getShownDialogs().size();
        recipients.getChildAt(0).findViewById(R.id.imageView).performClick();
        // While offline, the info icon sends no request and leaves no loading dialog showing.
        pass(1);
        assertFalse(loadingShows(shown));
        assertTrue(portal.received("get_parent_info").isEmpty());
        ((DialogFragment) notice.getFragmentManager().findFragmentByTag("SendNotice")).dismiss();
        pass(1);
        online(online);
        CountDownLatch answer = new CountDownLatch(1);
        // Online again, the next parent request fails once the latch is counted down.
        portal.fail("get_parent_info", answer);
        recipients.getChildAt(0).findViewById(R.id.imageView).performClick();
        waitFor(() -> !portal.received("get_parent_info").isEmpty());
        ((DialogFragment) notice.getFragmentManager().findFragmentByTag("SendNotice")).dismiss();
        // The framework manager commits the dismissal lazily; running pending transactions removes
        // the popup before the failure arrives.
        notice.getFragmentManager().executePendingTransactions();
        answer.countDown();
        waitFor(() -> !loadingShows(shown));
        // The failure reaching a closed popup must not finish the notice screen.
        assertFalse(notice.isFinishing());
    }

    @Test
    public void emptyTitleOrMessageIsRefused() {
        SendNoticeInfoProceed notice = proceed(classOnDrawer(1), SendNoticeInfoProceed.class);
        click(notice, R.id.send);
        // An empty title is refused first, with a snackbar.
        waitForSnackbar(notice, "Please, Enter the Title !");
        type(notice, R.id.et_title, "Sports day");
        // A message of blanks counts as empty and gets its own refusal.
        type(notice, R.id.et_message, "  ");
        click(notice, R.id.send);
        assertTrue(texts(notice).contains("Please, Enter the Message !"));
        pass(1);
        // Neither refused attempt reached the portal.
        assertTrue(portal.received("save_notice_teacher_to_parents").isEmpty());
    }

    @Test
    public void complaintToAStudentIsListedUnderComplaints() {
        MainActivity main = classOnDrawer(3);
        selectStudents(main, "501", "503");
        containerRow(main, "501").findViewById(R.id.delete_button).performClick();
        SendRemarksProceed remark = proceed(main, SendRemarksProceed.class);
        assertTrue(texts(remark).containsAll(Arrays.asList("503", "Neha Patil")));
        // The complaint radio button makes remark_type "0" in the request below.
        click(remark, R.id.rb_complaint);
        type(remark, R.id.et_title, "Homework missing");
        type(remark, R.id.et_message, "No homework twice this week.");
        click(remark, R.id.send);
        Map<String, String> sent = sent("save_remarks");
        // Unlike the notice form, the remark form sends the standard's name "Fifth", with status
        // "1" for selected students and "104" for Neha.
        assertEquals(Arrays.asList("Fifth", "A", "1", "104", "0"), Arrays.asList(sent.get("standard"), sent.get("division"),
                sent.get("status"), sent.get("student_ids"), sent.get("remark_type")));
        waitFor(remark::isFinishing);
        assertEquals("Remark Sent Successfully!", ShadowToast.getTextOfLatestToast());
        // The remarks view opens on a type that lists Asha but not the complaint just sent.
        viewRemarks(main);
        assertTrue(texts(main).contains("Asha Kumar"));
        assertFalse(texts(main).contains("Neha Patil"));
        click(main, R.id.tv_remarktype);
        ListView types = main.findViewById(R.id.remarktype_list);
        // The first entry of the type list is Complaints, which lists Neha's remark with its
        // class.
        types.performItemClick(types.getChildAt(0), 0, 0);
        assertTrue(texts(main).containsAll(Arrays.asList("Complaints", "Neha Patil", "Fifth - (A)")));
        assertFalse(texts(main).contains("Asha Kumar"));
        // "S", the initial of Neha's parent Sunil, has the not-acknowledged background.
        assertEquals(R.mipmap.ic_remarknotack, mark(main.findViewById(R.id.parentack_list), "S"));
    }

    @Test
    public void viewRemarksShowsTheParentsAcknowledgementAndOpensTheRemark() throws Exception {
        // Parent 21 acknowledges remark 1 for child 101 before the teacher signs in, so the
        // remarks list is loaded with it already acknowledged.
        acknowledgeAsParent("21", "101", "1", "1");
        MainActivity main = signIn(TEACHER, MainActivity.class);
        waitForText(main, "Staff Meeting");
        viewRemarks(main);
        assertTrue(texts(main).containsAll(Arrays.asList("Asha Kumar", "Fifth - (A)", "04-12-26 12:00 PM")));
        // "R", the initial of Ravi Kumar, the parent shown on the single remark, has the
        // acknowledged background.
        assertEquals(R.mipmap.ic_remarkack, mark(main.findViewById(R.id.parentack_list), "R"));
        click(main, R.id.parent1);
        SingleViewRemark remark = next(SingleViewRemark.class);
        assertTrue(texts(remark).containsAll(Arrays.asList("Remark", "Good progress in Maths", "Asha Kumar", "Fifth - (A)", "Ravi Kumar")));
        assertEquals(R.mipmap.ic_remarkack, mark(remark.findViewById(R.id.parent_acks), "R"));
    }

    @Test
    public void viewRemarksLetsGoOfItsLoadingOfflineAndOnAFailure() {
        MainActivity main = signIn(TEACHER, MainActivity.class);
        waitForText(main, "Staff Meeting");
        NetworkInfo online = offline();
        int shown = ShadowDialog.getShownDialogs().size();
        // Item 4 is View Remarks; offline, it must leave no loading dialog showing.
        drawer(main, 4);
        assertFalse(loadingShows(shown));
        online(online);
        // Item 0 is opened in between, so that item 4 is opened afresh and requests again.
        drawer(main, 0);
        // This failure is set without a latch.
        portal.fail("get_teacher_remarks");
        drawer(main, 4);
        waitForText(main, "Could not Retrive Data.Please, Try Again Later !");
        assertFalse(loadingShows(shown));
    }

    // ------------------------------------------------------------------ steps

    /** The teacher opens a drawer item (Send Notice 1, Send Remarks 3) and its default class, 5 A, is listed. */
    private static MainActivity classOnDrawer(int item) {
        MainActivity main = signIn(TEACHER, MainActivity.class);
        waitForText(main, "Staff Meeting"); // the alerts' answer replaces the shown screen: let it come first
        drawer(main, item);
        // A student's name showing means the class's answer has been drawn.
        waitForText(main, "Neha Patil");
        return main;
    }

    private static void drawer(MainActivity main, int item) {
        ListView items = main.findViewById(R.id.lst_menu_items);
        // The item index is passed as both position and id.
        items.performItemClick(items.getChildAt(item), item, item);
        pass(1);
    }

    private static void viewRemarks(MainActivity main) {
        drawer(main, 4);
        waitFor(() -> !portal.received("get_teacher_remarks").isEmpty());
        // Waits for the request and then for at least one bound row in the RecyclerView.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.viewremarks_list)).getChildCount() > 0);
    }

    /** "Selected Parents" (the class reloads), then the students added by enrolment number. */
    private static void selectStudents(MainActivity main, String... enrolments) {
        // Loads are counted before the click, so that the reload it causes can be detected.
        int loads = portal.received("get_student_info").size();
        click(main, R.id.selected_parents);
        waitFor(() -> portal.received("get_student_info").size() > loads);
        // Enrolment numbers are typed only after the reload's loading dialog has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        for (String e : enrolments) {
            type(main, R.id.add_roll_numbers, e);
            click(main, R.id.additem);
        }
    }

    private static View containerRow(MainActivity main, String enrolment) {
        ViewGroup rows = main.findViewById(R.id.container);
        // Rows are matched on their text1 label; if no row has that enrolment, an AssertionError
        // is thrown.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i).findViewById(android.R.id.text1)).getText().toString().equals(enrolment))
                return rows.getChildAt(i);
        throw new AssertionError("no row " + enrolment);
    }

    /**
     * Proceed: the screen it starts, created from its intent as the system hands it over. On a device the intent is
     * parcelled inside startActivity; SendNotifications/SendRemarks clear the lists they put in it right after, and
     * Robolectric keeps the live object, so the intent is parcelled here at the same moment.
     */
    private static <T extends Activity> T proceed(MainActivity main, Class<T> screen) {
        Intent[] handed = new Intent[1];
        // Returning null from onStartActivity does not intercept the start; the monitor only
        // copies the intent on its way.
        Instrumentation.ActivityMonitor system = new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                // Writing the intent to a Parcel and reading it back gives a separate Intent
                // holding the lists as they were at startActivity, before the sender clears them.
                Parcel p = Parcel.obtain();
                intent.writeToParcel(p, 0);
                p.setDataPosition(0);
                handed[0] = Intent.CREATOR.createFromParcel(p);
                p.recycle();
                return null;
            }
        };
        ShadowInstrumentation.getInstrumentation().addMonitor(system);
        click(main, R.id.submit_list);
        // The monitor is removed straight after the click, so later starts are not copied.
        ShadowInstrumentation.getInstrumentation().removeMonitor(system);
        // Confirms that Submit started the expected screen before building it from the copy.
        assertEquals(screen.getName(), nextIntent().getComponent().getClassName());
        return Robolectric.buildActivity(screen, handed[0]).setup().get();
    }


    /** Whether a loading dialog (a plain Dialog: not an alert, not the parent-info popup) shown after the first `from` still shows. */
    private static boolean loadingShows(int from) {
        // Only dialogs shown after index from are looked at; the exact-class test leaves out
        // AlertDialog and other subclasses, and a dialog holding lvNms is the parent-info popup.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog d : shown.subList(from, shown.size()))
            if (d.isShowing() && d.getClass() == Dialog.class && d.findViewById(R.id.lvNms) == null) return true;
        return false;
    }

    private static Map<String, String> sent(String endpoint) {
        waitFor(() -> !portal.received(endpoint).isEmpty());
        // Waits for the endpoint's first recorded request and returns its form fields.
        return portal.received(endpoint).get(0);
    }

    /** The background (acknowledged or not) of the parent's initial in an acknowledgement list. */
    private static int mark(ViewGroup list, String initial) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView ack = list.getChildAt(i).findViewById(R.id.tv_premark_ack);
            // Returns the drawable resource that the matching initial's background was created
            // from, so acknowledged and not-acknowledged rows can be told apart.
            if (ack.getText().toString().equals(initial)) return shadowOf(ack.getBackground()).getCreatedFromResId();
        }
        throw new AssertionError("no mark " + initial);
    }

    /** The parent's app acknowledging a remark (P6's request), so the teacher has an acknowledgement to see. */
    private static void acknowledgeAsParent(String parent, String child, String premarkDataId, String remarkId) throws Exception {
        // Posts the same form the parent's app sends, straight to the stub portal.
        HttpURLConnection c = (HttpURLConnection) new URL(portal.base() + "/app_api/save_acknowledgement").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("reg_id=parent-token&user_id=" + parent + "&child_id=" + child + "&premark_data_id=" + premarkDataId
                    + "&remark_id=" + remarkId + "&section_type=0").getBytes(StandardCharsets.UTF_8));
        }
        // The portal answers "1" when the acknowledgement is saved.
        assertEquals("1", new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim());
    }
}
