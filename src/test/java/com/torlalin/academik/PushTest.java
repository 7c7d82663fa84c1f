/*
 * Drives the app's messaging service directly with one-entry message maps keyed by kind. It then
 * checks the notifications the service posts, the texts of their own layouts and the screens their
 * tap intents start. The two-argument push cancels every notification first, so its returned list
 * holds only what that one message posted. pushMore keeps earlier notifications showing, so
 * side-by-side alerts can be checked. Tests that depend on the account sign in through the base
 * class first. open() checks the intent's target class before building the activity from that same
 * intent, so a tap that would start the wrong screen fails on the class name.
 */
package com.torlalin.academik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.parent.activities.SchoolAlertDetails;
import com.torlalin.academik.parent.activities.SingleRemark;
import com.torlalin.academik.parent.activities.SingleTeachersAlert;
import com.torlalin.academik.teacher.Activities.MainActivity;
import com.torlalin.academik.teacher.Activities.PrinsiDetailsPage;
import com.torlalin.academik.teacher.Activities.SingleParentAcknowledgement;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Push messages (the host hands them to the service as Play services would): notification and the screen it opens. */
public class PushTest extends AppTestBase {

    @Test
    public void teacherNoticeToSomeParentsPostsOneNotificationPerOwnChild() {
        signIn(PARENT, ParentMainActivity.class);
        // The message names three students but two notifications are expected: the signed-in
        // parent's own children are 101 and 102 (SignInTest asserts the same pair), so 104 gets
        // none.
        assertEquals(2, push("teacher_noti_some_parent", json("standard", "5", "division", "A", "attachment", "",
                "title", "Maths test", "message", "Chapter 4 on Monday", "tstamp", "2026-12-03 10:15:00",
                "student_id", "101,104,102")).size());
        // Ids follow the order of own children in the message: 101 gets id 1 and 102 gets id 2. In
        // this layout student_name is the first text shown.
        assertEquals("Asha", shown(posted(1)).get(0));
        // The time part 10:15:00 is expected as 10:15 AM in the notification, while the detail
        // screen shows the full weekday and date form.
        assertEquals(Arrays.asList("Dev", "Maths test", "Chapter 4 on Monday", "10:15 AM"), shown(posted(2)));
        SingleTeachersAlert screen = open(posted(2), SingleTeachersAlert.class);
        // The tap intent carries the student of this notification, 102, not the first child of the
        // message.
        assertEquals("102", screen.getIntent().getStringExtra("student_id"));
        // An empty attachment field is expected to read No Attachment on the screen.
        assertShows(screen, "Teacher's Alert", "Maths test", "Chapter 4 on Monday", "Thu, 03 Dec 2026 10:15",
                "No Attachment");
    }

    @Test
    public void teacherNoticeToAllParentsOpensForTheFirstChildOfTheClass() {
        signIn(PARENT, ParentMainActivity.class);
        // This kind carries no student_id, yet the intent must name 101, the parent's first child
        // in standard 5 division A. The notification is expected under id 9.
        push("teacher_noti_all_parent", json("standard", "5", "division", "A", "attachment", "timetable.pdf",
                "title", "Exam timetable", "message", "Exams start on 14 December", "tstamp", "2026-12-04 09:05:00"));
        // This layout has no student_name view, so shown() returns only title, message and time.
        assertEquals(Arrays.asList("Exam timetable", "Exams start on 14 December", "09:05 AM"), shown(posted(9)));
        SingleTeachersAlert screen = open(posted(9), SingleTeachersAlert.class);
        assertEquals("101", screen.getIntent().getStringExtra("student_id"));
        assertShows(screen, "Exam timetable", "Exams start on 14 December", "Fri, 04 Dec 2026 09:05", "timetable.pdf");
    }

    @Test
    public void principalAlertOpensTheReceiversScreenAndSwitchesToTheirAccount() {
        // BOTH is a number with a teacher and a parent account. Signing in lands on the teacher
        // side, read back as teacher 12.
        signIn(BOTH, MainActivity.class);
        assertEquals("teacher 12", account());
        Notification n = push("principle_alert", principalAlert("parents")).get(0);
        assertEquals(Arrays.asList("Sports Day", "Sports Day on Saturday", "08:30 AM"), shown(n));
        // A receiver of parents makes the service switch the stored account to parent 22. The
        // account changes through the push alone, before any tap.
        assertEquals("parent 22", account());
        assertShows(open(n, SchoolAlertDetails.class), "School Alert", "Sports Day", "Sports Day on Saturday",
                "08:30 AM", "circular.pdf");

        // A receiver of teacher switches back to teacher 12, and the tap now opens the principal
        // page instead of the school alert screen.
        n = push("principle_alert", principalAlert("teacher")).get(0);
        assertEquals("teacher 12", account());
        assertShows(open(n, PrinsiDetailsPage.class), "Principal Alert", "Sports Day", "08:30 AM");
    }

    @Test
    public void principalAlertToAllOpensThePrincipalPageFirstThenTheSchoolPage() {
        // One service instance handles both messages, so anything it keeps between calls carries
        // over. With the same alert to all, the first tap opens the principal page and the second
        // the school page.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Notification first = push(service, "principle_alert", principalAlert("all")).get(0);
        assertShows(open(first, PrinsiDetailsPage.class), "Principal Alert", "Sports Day", "08:30 AM");
        Notification second = push(service, "principle_alert", principalAlert("all")).get(0);
        assertShows(open(second, SchoolAlertDetails.class), "School Alert", "Sports Day", "08:30 AM");
    }

    @Test
    public void dailyAlertOpensTheParentsDailyAlerts() {
        signIn(PARENT, ParentMainActivity.class);
        // The attendance record gives the daily alerts list an entry for this child once the
        // screen opens.
        portal.addAttendance("2026-12-07", "5", "A", "101");
        Notification n = push("daily_alerts", json("date", "2026-12-07", "child_id", "101", "parent_id", "21",
                "is_absent", "1", "title", "Daily Alert", "message", "Asha was absent today")).get(0);
        assertEquals(Arrays.asList("Daily Alert", "Asha was absent today", "07-Dec-2026"), shown(n));
        // The tap intent holds lists rather than single values; the newest message's title is
        // expected last.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        List<String> titles = intent.getStringArrayListExtra("title");
        assertEquals("Daily Alert", titles.get(titles.size() - 1));
        ParentMainActivity main = open(n, ParentMainActivity.class);
        // Waiting for the loaded date keeps the following text checks from reading the screen
        // before its data arrives.
        waitForText(main, "07, Dec - 2026");
        assertShows(main, "Daily", "Alerts", "Asha", "A");
    }

    @Test
    public void remarkOpensTheRemarkToAcknowledge() {
        signIn(PARENT, ParentMainActivity.class);
        Notification n = push("remarks", json("date", "2026-12-04 12:00:00", "child_id", "101", "parent_id", "21",
                "title", "New Remark", "message", "A remark for Asha", "remark_type", "1", "remark_id", "1",
                "premark_data_id", "1", "remark_title", "Good progress in Maths", "remark_desc", "Solved every sum",
                "remark_attachment", "", "parent_ack", "0", "teacher_name", "Anita Rao")).get(0);
        // For a remark the notification shows remark_title in the message slot, with the date in
        // day-month-year form.
        assertEquals(Arrays.asList("New Remark", "Good progress in Maths", "04-Dec-2026"), shown(n));
        SingleRemark screen = open(n, SingleRemark.class);
        assertShows(screen, "Remark", "Good progress in Maths", "Solved every sum", "Anita Rao", "Fri, 04 Dec 2026 12:00");
        // Acknowledging sends the ids the message carried, so the portal request must hold user 21
        // from parent_id, child 101, premark_data_id 1 and remark_id 1.
        click(screen, R.id.acknowledge);
        waitForText(screen, "Acknowledged Successfully!");
        Map<String, String> ack = portal.received("save_acknowledgement").get(0);
        assertEquals(Arrays.asList("21", "101", "1", "1"), Arrays.asList(ack.get("user_id"), ack.get("child_id"),
                ack.get("premark_data_id"), ack.get("remark_id")));
    }

    @Test
    public void remarkAcknowledgementOpensWhoAcknowledgedWhat() {
        // No account is signed in here; every text the screen is expected to show comes from the
        // message itself.
        Notification n = push("remark_ack", json("date", "2026-12-05 14:30:00", "title", "Remark Acknowledged",
                "message", "Ravi Kumar read your remark", "parent_name", "Ravi Kumar", "child_enno", "501",
                "child_name", "Asha Kumar", "standard", "Fifth", "division", "A", "remark_type", "0", "remark_id", "1",
                "remark_title", "Late to class", "remark_desc", "Came at 9:30", "remark_attachment", "",
                "remark_date", "2026-12-04 12:00:00")).get(0);
        // This kind formats its time differently from the others: 14:30:00 is expected as 02:30 PM
        // after a two-digit year.
        assertEquals(Arrays.asList("Remark Acknowledged", "Ravi Kumar read your remark", "05,Dec-26 02:30 PM"), shown(n));
        // The screen is expected to join child_name with child_enno in parentheses, and standard
        // with division as Fifth - (A). A remark_type of 0 is expected to read Complaint.
        assertShows(open(n, SingleParentAcknowledgement.class), "Remark Acknowledged", "Ravi Kumar",
                "Asha Kumar (501)", "Fifth - (A)", "Complaint", "Late to class", "Came at 9:30", "Fri, 04 Dec 2026 12:00",
                "05,Dec-26 02:30 PM");
    }

    @Test
    public void aNewerNotificationOfAKindOpensItsOwnMessage() {
        signIn(PARENT, ParentMainActivity.class);
        // LinkedHashMap keeps the kinds in insertion order, so the loop pushes them the same way
        // every run.
        Map<String, String> kinds = new LinkedHashMap<>();
        kinds.put("principle_alert", json("tstamp", "2026-12-05 08:30:00", "attachment", "", "message", "First",
                "title", "Alert", "receiver", "parents"));
        kinds.put("teacher_noti_all_parent", json("standard", "5", "division", "A", "attachment", "", "title", "Notice",
                "message", "First", "tstamp", "2026-12-03 10:15:00"));
        kinds.put("teacher_noti_some_parent", json("standard", "5", "division", "A", "attachment", "", "title", "Notice",
                "message", "First", "tstamp", "2026-12-03 10:15:00", "student_id", "101"));
        kinds.put("remark_ack", json("date", "2026-12-05 14:30:00", "title", "Remark Acknowledged", "message", "First"));
        for (Map.Entry<String, String> kind : kinds.entrySet()) {
            push(kind.getKey(), kind.getValue());
            // The first push of each kind is cancelled by this second push. If the new tap intent
            // still carried the earlier extras, the check would find First in the intent while the
            // layout shows Second.
            assertOpensWhatItShows(push(kind.getKey(), kind.getValue().replace("First", "Second")).get(0));
        }
    }

    @Test
    public void alertsShownSideBySideEachOpenTheirOwn() {
        String toAll = json("tstamp", "2026-12-05 08:30:00", "attachment", "", "message", "First", "title", "Alert",
                "receiver", "all");
        push("principle_alert", toAll);
        long sent = System.currentTimeMillis() / 1000;
        waitFor(() -> System.currentTimeMillis() / 1000 > sent); // an alert to all is numbered by the second it arrives
        // pushMore leaves the first alert showing. Both notifications must stay up, so they need
        // different ids, and each must open its own message.
        List<Notification> both = pushMore("principle_alert", toAll.replace("First", "Second"));
        assertEquals(2, both.size());
        for (Notification n : both) assertOpensWhatItShows(n);

        String daily = json("date", "2026-12-07", "child_id", "101", "parent_id", "21", "is_absent", "1",
                "title", "Daily Alert", "message", "Asha was absent today");
        push("daily_alerts", daily);
        // A second child's daily alert. Each notification's intent must hold only the message it
        // shows and a single child_id, not lists gathered from the earlier alert.
        for (Notification n : pushMore("daily_alerts", daily.replace("Asha", "Dev").replace("101", "102"))) {
            Intent intent = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(Collections.singletonList(shown(n).get(1)), intent.getStringArrayListExtra("message"));
            assertEquals(1, intent.getStringArrayListExtra("child_id").size());
        }
    }

    /**
     * Only the receiver varies between the principal alerts these tests push; every other field
     * stays fixed.
     */
    private static String principalAlert(String receiver) {
        return json("tstamp", "2026-12-05 08:30:00", "attachment", "circular.pdf", "message", "Sports Day on Saturday",
                "title", "Sports Day", "receiver", receiver);
    }

    /**
     * Takes alternating keys and values, so json("a", "1", "b", "2") gives a JSON object with a=1
     * and b=2. A repeated key keeps its last value. An odd count of arguments throws an
     * ArrayIndexOutOfBoundsException when reading the missing value.
     */
    private static String json(String... keysAndValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put(keysAndValues[i], keysAndValues[i + 1]);
        return new JSONObject(m).toString();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A freshly set-up service for each message, so no state carries over between pushes that use
     * this form.
     */
    private static List<Notification> push(String kind, String json) {
        return push(Robolectric.setupService(MyFirebaseMessagingService.class), kind, json);
    }

    /** The message reaches the service as Play services hands it; returns the notifications then showing. */
    private static List<Notification> push(MyFirebaseMessagingService service, String kind, String json) {
        // Cancelling first makes the returned list, and posted(id), reflect this message alone.
        notifications().cancelAll();
        // The data map has one entry: the kind as key and the JSON text as value.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap(kind, json)));
        return shadowOf(notifications()).getAllNotifications();
    }

    /** The message arrives while the earlier notifications still show; returns all that show. */
    private static List<Notification> pushMore(String kind, String json) {
        // No cancel here, so the result also includes every notification still showing from
        // earlier pushes.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Collections.singletonMap(kind, json)));
        return shadowOf(notifications()).getAllNotifications();
    }

    /**
     * Looks up by the id the service posted under, as in posted(1) and posted(2) for the two
     * children of one message.
     */
    private static Notification posted(int id) {
        return shadowOf(notifications()).getNotification(id);
    }

    /** The texts of the notification's own layout: [student_name,] title, message, timestamp. */
    private static List<String> shown(Notification n) {
        // RemoteViews.apply inflates the notification's layout as a real view under the app
        // context, with no parent.
        View v = n.contentView.apply(app(), null);
        List<String> out = new ArrayList<>();
        // The fixed id order decides list positions. A view absent from the layout is skipped, so
        // index 0 is the title whenever there is no student_name.
        for (int id : new int[] {R.id.student_name, R.id.title, R.id.message, R.id.timestamp}) {
            TextView t = v.findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** Taps the notification: the screen its intent names, created from that intent. */
    private static <T extends Activity> T open(Notification n, Class<T> screen) {
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        // Checking the component first means a tap that would start another screen fails with both
        // class names, not with odd missing texts.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A tap opens what the notification shows: its intent's title and message. */
    private static void assertOpensWhatItShows(Notification n) {
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        List<String> opened = Arrays.asList(intent.getStringExtra("title"), intent.getStringExtra("message"));
        // The shown texts are never null, so a missing title or message extra fails this check
        // too.
        assertTrue(opened + " opened from " + shown(n), shown(n).containsAll(opened));
    }

    private static void assertShows(Activity a, String... expected) {
        List<String> shown = texts(a);
        // Each expected string must equal a whole shown text; a substring does not count.
        for (String e : expected) assertTrue(e + " not in " + shown, shown.contains(e));
    }

    /** The active account: user_type and that type's id in ACADEMIK_APP. */
    private static String account() {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = app().getSharedPreferences("ACADEMIK_APP", 0);
        String type = prefs.getString("user_type", "");
        // The id key is built from the type: user_type teacher reads teacher_id, giving for
        // example teacher 12. With no user_type the key is _id and the result is a single space.
        return type + " " + prefs.getString(type + "_id", "");
    }
}
