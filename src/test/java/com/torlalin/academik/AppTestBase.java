package com.torlalin.academik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.torlalin.academik.teacher.Activities.LoginActivityNew2;
import com.torlalin.academik.teacher.Activities.OTPVerificationActivity2;
import com.torlalin.academik.util.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import portal.PortalServer;

/** Runs the app under Robolectric against the portal stand-in, doing the host's part (push token, permissions). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Mobile numbers that signIn types on the login screen, one for each kind of signed-in user.
     */
    public static final String TEACHER = "9000000001", PARENT = "9000000002", BOTH = "9000000003";
    /**
     * Started when the class loads, so the system properties below are set before any test creates
     * an app.
     */
    protected static final PortalServer portal = startPortal();
    private static final AtomicInteger unanswered = new AtomicInteger();

    static PortalServer startPortal() {
        // Port 0 lets the system pick a free port. base() reports the port that was picked.
        PortalServer p = PortalServer.start(0);
        System.setProperty("academik.portal", p.base());
        System.setProperty("academik.youtube", p.base());
        // Each address property gets the portal's base address. Attachments get its
        // noti_attachment path.
        System.setProperty("academik.attachments", p.base() + "/noti_attachment/");
        return p;
    }

    @Before
    public void setUpHost() throws ReflectiveOperationException {
        // Each test starts from a portal with nothing received and nothing added by earlier tests.
        portal.reset();
        // material's SnackbarManager is a static singleton: a Snackbar the last test left showing would hold this test's first one back
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
        // Storage permissions are granted up front, so no permission prompt stands between the
        // test and the screen.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivers a push token the way the messaging service would, before any screen asks for
        // it.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("test-token");
        // counts the app's Volley requests not yet answered on the main looper (waitForAnswers)
        Method queue = AppController.class.getDeclaredMethod("getRequestQueue");
        queue.setAccessible(true);
        // Reset so a count left over from an earlier test cannot keep waitForAnswers from
        // returning.
        unanswered.set(0);
        ((RequestQueue) queue.invoke(AppController.getInstance())).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) unanswered.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) unanswered.decrementAndGet();
        });
    }

    /** An answer that came after its test ended would reach the next test's screens: no test ends before its answers. */
    @After
    public void letAnswersArrive() {
        waitForAnswers();
    }

    /** Lets time pass until every request the app has sent so far is answered. */
    protected static void waitForAnswers() {
        waitFor(() -> unanswered.get() == 0);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets time pass on the main looper until cond holds (Volley answers arrive there); a stalled machine alone is no time-out. */
    protected static void waitFor(BooleanSupplier cond) {
        // The 20 s deadline counts only after 300 steps. Each step advances 100 ms of looper time,
        // so a slow machine still gets at least 30 s of app time.
        long end = System.currentTimeMillis() + 20000;
        for (int steps = 0; !cond.getAsBoolean(); steps++) {
            if (steps > 300 && System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Looper time moves on 100 ms, then the thread sleeps 5 ms of real time so Volley's
            // network threads can answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever the last answer posted for the current moment before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits for the next started activity, checks its class (Activity.class: any) and creates it as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) {
        Intent intent = nextIntent();
        String started = intent.getComponent().getClassName();
        // Passing Activity.class accepts any started activity.
        if (expected != Activity.class) assertEquals(expected.getName(), started);
        try {
            // setup() runs create, start and resume with the started intent, as a launch would.
            return (T) Robolectric.buildActivity(Class.forName(started).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static Intent nextIntent() {
        // Peeking while waiting leaves the intent in place for getNextStartedActivity to take.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    /** Texts of the Snackbars and text views shown in the activity's window. */
    protected static List<String> texts(Activity a) {
        // Idling first lets posted view updates land before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Only each view's own visibility is checked, so a visible text inside a hidden group is
        // still listed.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    protected static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals(value)) {
                spinner.setSelection(i);
                // One second lets the spinner's selection listener run, and any request it starts
                // get sent.
                pass(1);
                return;
            }
        throw new AssertionError("no " + value + " in spinner");
    }

    /** Takes the device off the network; returns the network that online(...) brings back. */
    protected static NetworkInfo offline() {
        ConnectivityManager network = app().getSystemService(ConnectivityManager.class);
        // Kept so online(...) can restore this exact network.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        return online;
    }

    protected static void online(NetworkInfo network) {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    }

    /** Whether a loading dialog (a plain Dialog; the no-internet prompt is an AlertDialog) shown after the first `from` is still up. */
    protected static boolean loadingShownSince(int from) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Exact class match: AlertDialog and other Dialog subclasses are not counted as loading
        // dialogs.
        for (Dialog d : shown.subList(from, shown.size())) if (d.getClass() == Dialog.class && d.isShowing()) return true;
        return false;
    }

    /** The standard and division (e.g. "6A") of each student list asked for after the first `from` requests. */
    protected static Set<String> classesAskedSince(int from) {
        List<Map<String, String>> asked = portal.received("get_student_info");
        Set<String> classes = new HashSet<>();
        // Standard and division are joined with no separator: "6" and "A" give "6A".
        for (Map<String, String> p : asked.subList(from, asked.size())) classes.add(p.get("standard") + p.get("division"));
        return classes;
    }

    protected static void waitForText(Activity a, String text) {
        waitFor(() -> texts(a).contains(text));
    }

    /** Waits for a Snackbar, then lets it time out, so that the next one shows at once instead of queueing behind it. */
    protected static void waitForSnackbar(Activity a, String text) {
        waitForText(a, text);
        // The Snackbar must be gone, not just shown, before the next message can appear at once.
        waitFor(() -> !texts(a).contains(text));
    }

    /** The code the phone-auth stand-in "sent" by SMS, read as the user reads the SMS. */
    protected static String smsCode() {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PhoneAuthProvider")) {
            // Takes the six digits at the end of a message, allowing trailing non-digits. Later
            // log lines overwrite earlier ones, so a resent code wins.
            Matcher m = Pattern.compile("(\\d{6})\\D*$").matcher(item.msg);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    /** Signs in on the login screen: number, OTP screen, typed code; returns the main screen. */
    protected static <T extends Activity> T signIn(String mobile, Class<T> home) {
        LoginActivityNew2 login = Robolectric.buildActivity(LoginActivityNew2.class).setup().get();
        type(login, R.id.email, mobile);
        click(login, R.id.btn_login);
        OTPVerificationActivity2 otp = next(OTPVerificationActivity2.class);
        // The code alone is not enough: typing into a disabled verify screen would be lost.
        waitFor(() -> smsCode() != null && otp.findViewById(R.id.btn_verify).isEnabled());
        enterCode(otp, smsCode());
        click(otp, R.id.btn_verify);
        return next(home);
    }

    protected static void enterCode(Activity otp, String code) {
        int[] ids = {R.id.char1, R.id.char2, R.id.char3, R.id.char4, R.id.char5, R.id.char6};
        // One digit per box, so the code must be exactly six characters.
        for (int i = 0; i < 6; i++) type(otp, ids[i], code.substring(i, i + 1));
    }
}
