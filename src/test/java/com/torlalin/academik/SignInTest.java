package com.torlalin.academik;

import static org.junit.Assert.assertEquals;

import com.torlalin.academik.teacher.Activities.LoginActivityNew2;
import com.torlalin.academik.teacher.Activities.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignInTest extends AppTestBase {

    @Test
    public void splashWithoutSessionOpensLogin() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        pass(8);
        assertEquals(LoginActivityNew2.class.getName(), nextIntent().getComponent().getClassName());
    }
}
