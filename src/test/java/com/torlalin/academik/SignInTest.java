/*
 * Exercises the ways in and out of an account against the portal server the base class provides.
 * These are the splash screen's session check, phone-number login with an SMS code, the legacy
 * password login, password reset and logout. Tests read the portal's received requests by action
 * name to see what the app sent. They also check the local user store, the session and shared
 * preferences afterwards. The static PhoneAuthProvider.readsSmsItself switch is set back in a
 * finally block, so later tests keep the default.
 */
package com.torlalin.academik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.auth.PhoneAuthProvider;
import com.torlalin.academik.parent.activities.DataLoadingIssue;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.teacher.Activities.LoginActivity;
import com.torlalin.academik.teacher.Activities.LoginActivityNew2;
import com.torlalin.academik.teacher.Activities.MainActivity;
import com.torlalin.academik.teacher.Activities.OTPVerificationActivity2;
import com.torlalin.academik.teacher.Activities.SplashScreen;
import com.torlalin.academik.teacher.Activities.SplashScreenOld;
import com.torlalin.academik.util.SQLiteHandler;
import com.torlalin.academik.util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class SignInTest extends AppTestBase {

    private static void splash() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // The splash's delayed work is expected to have run by the end of pass(8), before the test
        // reads the next started activity.
        pass(8);
    }

    @Test
    public void splashOpensLoginWithoutSessionAndTheMainScreenWithOne() {
        splash();
        // With no session the splash starts the phone login screen.
        assertEquals(LoginActivityNew2.class.getName(), nextIntent().getComponent().getClassName());
        signIn(PARENT, ParentMainActivity.class);
        splash();
        // Waiting for the second check request keeps the assertion from reading before the splash
        // has asked; its mobile_no must be the signed-in number.
        waitFor(() -> portal.received("check_mobile_no_exist2019").size() == 2);
        assertEquals(PARENT, portal.received("check_mobile_no_exist2019").get(1).get("mobile_no"));
        next(ParentMainActivity.class);
    }

    @Test
    public void splashSendsAnUnknownUserBackToLogin() {
        signIn(TEACHER, MainActivity.class);
        // Replacing the stored username with a number the portal does not know makes the splash's
        // check send the user back to login.
        app().getSharedPreferences("ACADEMIK_APP", 0).edit().putString("username", "9999999999").commit();
        splash();
        waitFor(() -> portal.received("check_mobile_no_exist2019").size() == 2);
        next(LoginActivityNew2.class);
    }

    @Test
    public void splashGoesToLoginWhenTheCheckFails() {
        signIn(TEACHER, MainActivity.class);
        // Both check actions fail, so the new splash and the old one are each expected to fall
        // back to their own login screen.
        portal.fail("check_mobile_no_exist2019");
        portal.fail("check_login_detail");
        splash();
        waitFor(() -> portal.received("check_mobile_no_exist2019").size() == 2);
        next(LoginActivityNew2.class);
        // The old splash leads to LoginActivity rather than LoginActivityNew2.
        Robolectric.buildActivity(SplashScreenOld.class).setup();
        pass(8);
        next(LoginActivity.class);
    }

    @Test
    public void loginRefusesAnEmptyOrUnknownNumber() {
        LoginActivityNew2 login = Robolectric.buildActivity(LoginActivityNew2.class).setup().get();
        click(login, R.id.btn_login);
        // An empty number is refused on the screen itself; an unknown one is refused only after
        // the portal answers, shown as a toast.
        waitForText(login, "Please Enter the Credentials!");
        type(login, R.id.email, "9999999999");
        click(login, R.id.btn_login);
        waitFor(() -> "User Does Not Exist !".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void teacherSignsInWithTheSmsCode() {
        MainActivity main = signIn(TEACHER, MainActivity.class);
        Map<String, String> login = portal.received("check_login_detail_adv").get(0);
        // reg_id is the push token the base class provides.
        assertEquals("test-token", login.get("reg_id"));
        assertEquals(TEACHER, login.get("mobile_no"));
        // After sign-in the user name is stored under the teacher id 11, the same id kept in
        // ACADEMIK_APP.
        assertEquals("Anita", new SQLiteHandler(main).fetchUserName("11"));
        assertEquals("11", main.getSharedPreferences("ACADEMIK_APP", 0).getString("teacher_id", ""));
        assertTrue(new SessionManager(main).isTeacher());
    }

    @Test
    public void parentSignsInWithTheirChildren() {
        ParentMainActivity main = signIn(PARENT, ParentMainActivity.class);
        // The parent's children are stored in this order; PushTest relies on 101 being the first.
        assertEquals("[101, 102]", new SQLiteHandler(main).fetchStudentIds().toString());
        assertFalse(new SessionManager(main).isTeacher());
        waitForText(main, "Asha");
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginActivityNew2 login = Robolectric.buildActivity(LoginActivityNew2.class).setup().get();
        type(login, R.id.email, TEACHER);
        click(login, R.id.btn_login);
        OTPVerificationActivity2 otp = next(OTPVerificationActivity2.class);
        waitFor(() -> smsCode() != null && otp.findViewById(R.id.btn_verify).isEnabled());
        // Types a code certain to differ from the real one: 111111 when the sent code is 000000,
        // and 000000 otherwise.
        enterCode(otp, smsCode().equals("000000") ? "111111" : "000000");
        click(otp, R.id.btn_verify);
        assertEquals("OTP Does Not Match !", ShadowToast.getTextOfLatestToast());
        // A mismatched code must not reach the portal's login at all.
        assertTrue(portal.received("check_login_detail_adv").isEmpty());
    }

    private static OTPVerificationActivity2 otpScreen(String mobile) {
        LoginActivityNew2 login = Robolectric.buildActivity(LoginActivityNew2.class).setup().get();
        type(login, R.id.email, mobile);
        click(login, R.id.btn_login);
        return next(OTPVerificationActivity2.class);
    }

    @Test
    public void aTypedCodeIsCheckedWhenThePhoneDoesNotReadTheSms() {
        // With automatic SMS reading off, the code is entered by hand. A wrong code leaves no
        // session; the real code then signs in.
        PhoneAuthProvider.readsSmsItself = false;
        try {
            OTPVerificationActivity2 otp = otpScreen(TEACHER);
            waitFor(() -> smsCode() != null && otp.findViewById(R.id.btn_verify).isEnabled());
            enterCode(otp, smsCode().equals("000000") ? "111111" : "000000");
            click(otp, R.id.btn_verify);
            waitFor(() -> "OTP Does Not Match !".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(new SessionManager(app()).isLoggedIn());
            enterCode(otp, smsCode());
            click(otp, R.id.btn_verify);
            next(MainActivity.class);
        } finally {
            PhoneAuthProvider.readsSmsItself = true;
        }
    }

    @Test
    public void aResentCodeEndsTheScreenOnceAndIsForgottenByTheNextOne() {
        OTPVerificationActivity2 otp = otpScreen(TEACHER);
        waitFor(() -> otp.findViewById(R.id.regenerate_otp).getVisibility() == View.VISIBLE);
        click(otp, R.id.regenerate_otp);
        // The resent code's screen is expected to end within pass(25) and start login exactly
        // once. The null checks prove there is no second start, even after a later full sign-in.
        pass(25);
        next(LoginActivityNew2.class);
        assertNull(shadowOf(app()).getNextStartedActivity());
        signIn(TEACHER, MainActivity.class);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void offlineTapsLeaveNoProgressShowing() {
        OTPVerificationActivity2 otp = otpScreen(TEACHER);
        waitFor(() -> smsCode() != null && otp.findViewById(R.id.btn_verify).isEnabled());
        offline();
        enterCode(otp, smsCode());
        click(otp, R.id.btn_verify);
        // loadingShownSince(0) is expected false after each offline tap: verify, login and reset.
        assertFalse(loadingShownSince(0));
        LoginActivityNew2 login = Robolectric.buildActivity(LoginActivityNew2.class).setup().get();
        type(login, R.id.email, TEACHER);
        click(login, R.id.btn_login);
        assertFalse(loadingShownSince(0));
        click(login, R.id.reset_password);
        assertFalse(loadingShownSince(0));
    }

    @Test
    public void aVerifiedDeviceSignsInWithoutCode() {
        logoutFromFab(signIn(TEACHER, MainActivity.class));
        LoginActivityNew2 login = next(LoginActivityNew2.class);
        type(login, R.id.email, TEACHER);
        click(login, R.id.btn_login);
        // A number already verified on this device goes straight to the main screen. Two login
        // requests are expected, one for each sign-in.
        next(MainActivity.class);
        assertEquals(2, portal.received("check_login_detail_adv").size());
    }

    @Test
    public void forgottenPasswordSendsTheResetLink() {
        LoginActivityNew2 login = Robolectric.buildActivity(LoginActivityNew2.class).setup().get();
        click(login, R.id.reset_password);
        // Reset with an empty number is refused by a snackbar before any portal request.
        waitForSnackbar(login, "Enter User Name!");
        type(login, R.id.email, TEACHER);
        click(login, R.id.reset_password);
        waitForText(login, "Reset Password Link Has Been Sent Successfully");
        assertEquals(TEACHER, portal.received("forgot_password").get(0).get("username"));
    }

    @Test
    public void legacyLoginChecksThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, TEACHER);
        type(login, R.id.password, "wrong");
        click(login, R.id.btn_login);
        waitForText(login, "Wrong Username Or Password!");
        type(login, R.id.password, "teach123");
        click(login, R.id.btn_login);
        next(MainActivity.class);
        assertEquals("Anita", new SQLiteHandler(login).fetchUserName("11"));
        Robolectric.buildActivity(SplashScreenOld.class).setup(); // the old splash logs in again with the kept password
        pass(8);
        next(MainActivity.class);
        // The wrong and right passwords made requests 0 and 1, so request 2 is the old splash's
        // login with the kept password.
        assertEquals("teach123", portal.received("check_login_detail").get(2).get("password"));
    }

    private static void logoutFromFab(Activity main) {
        // Counting first lets the wait expect exactly one more logout request, whatever earlier
        // tests or steps sent.
        int before = portal.received("user_logout").size();
        ViewGroup fab = main.findViewById(R.id.fabspeed);
        // The speed-dial's last child is clicked to open its menu before the logout item.
        fab.getChildAt(fab.getChildCount() - 1).performClick();
        click(main, R.id.lgt);
        waitFor(() -> portal.received("user_logout").size() == before + 1);
    }

    @Test
    public void logoutEndsTheSessionOnBothSides() {
        logoutFromFab(signIn(TEACHER, MainActivity.class));
        assertEquals("11", portal.received("user_logout").get(0).get("user_id"));
        // The teacher's logout marks the login intent with fromScreen; the parent's is checked for
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue(next(LoginActivityNew2.class).getIntent().getBooleanExtra("fromScreen", false));
        logoutFromFab(signIn(PARENT, ParentMainActivity.class));
        assertTrue((next(LoginActivityNew2.class).getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(new SessionManager(app()).isLoggedIn());
        // After logout the store no longer knows user 21, giving an empty name, and holds no
        // children.
        assertEquals("", new SQLiteHandler(app()).fetchUserName("21"));
        assertTrue(new SQLiteHandler(app()).fetchStudentIds().isEmpty());
    }

    @Test
    public void dataLoadingIssueLogsOut() {
        signIn(TEACHER, MainActivity.class);
        DataLoadingIssue issue = Robolectric.buildActivity(DataLoadingIssue.class).setup().get();
        click(issue, R.id.fabspeed_logout);
        next(LoginActivityNew2.class);
        assertFalse(new SessionManager(app()).isLoggedIn());
        // Logging out from the data loading issue screen clears the session and the stored teacher
        // too.
        assertEquals("", new SQLiteHandler(app()).fetchUserName("11"));
    }

    @Test
    public void theStoreReadsTheUserAndFindsAStudentByStandardAndDivisionTogether() {
        signIn(PARENT, ParentMainActivity.class);
        SQLiteHandler db = new SQLiteHandler(app());
        Map<String, String> user = db.getUserDetails();
        // The four fields are joined into one string, so a mismatch shows them all in the failure
        // message.
        assertEquals("Ravi ravi@home.example 21 parent", user.get("name") + " " + user.get("email") + " " + user.get("uid") + " " + user.get("role"));
        db.addParentUser("21", "105", "Ravi", "", "Kumar", "ravi@home.example", PARENT, "4 Hill Street, Pune", "parent",
                "p21.png", "Mira", "R", "Kumar", "505", "6", "B");
        // Matching needs standard and division together. The parent now has children in 5 A and 6
        // B, so 6 B is found. 5 B is not, even though 5 and B each occur. 6 A likewise has no
        // first student.
        assertTrue(db.isDataAvailable("6", "B"));
        assertFalse(db.isDataAvailable("5", "B"));
        assertNull(db.fetchFirstStudentId("6", "A"));
    }
}
