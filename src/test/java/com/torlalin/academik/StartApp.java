package com.torlalin.academik;

import android.app.Activity;

import com.torlalin.academik.teacher.Activities.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): the portal stand-in and the push token come from AppTestBase; with
 * -Dacademik.mobile=NUMBER the user signs in first. Then SplashScreen runs and the screen it lands on is printed.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        String mobile = System.getProperty("academik.mobile", "");
        // Without -Dacademik.mobile the splash starts with no session.
        if (!mobile.isEmpty()) {
            // Activity.class accepts whichever screen the sign-in lands on.
            signIn(mobile, Activity.class);
        }
        Robolectric.buildActivity(SplashScreen.class).setup();
        pass(8);
        Activity screen = next(Activity.class);
        // Gives the landed screen time to fill in before its texts are printed.
        pass(3);
        System.out.println("Landed on " + screen.getClass().getSimpleName() + " (portal stand-in at " + portal.base() + ")");
        for (String text : texts(screen)) {
            // Blank texts are left out of the printout.
            if (!text.trim().isEmpty()) System.out.println("  " + text);
        }
    }
}
