package com.torlalin.academik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.teacher.Activities.LoginActivityNew2;
import com.torlalin.academik.teacher.Activities.MainActivity;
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

    @Test
    public void teacherSignsInWithTheTypedCode() {
        MainActivity main = signIn(TEACHER, MainActivity.class);
        assertEquals("test-token", portal.received("check_login_detail_adv").get(0).get("reg_id"));
        waitForText(main, "Anita");
    }

    @Test
    public void parentSignsIn() {
        ParentMainActivity main = signIn(PARENT, ParentMainActivity.class);
        pass(2);
        System.out.println(texts(main));
    }
}
