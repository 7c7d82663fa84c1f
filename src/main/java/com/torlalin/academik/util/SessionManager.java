/*
 * Stores the login flag, teacher flag, name and email in the "Academic" preferences, separate from
 * AccountManager's file. When the user is logged out, it sends them to the login screen.
 */
package com.torlalin.academik.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torlalin.academik.teacher.Activities.LoginActivityNew2;

public class SessionManager{

    private static final String PREF_NAME = "Academic";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL = "email";
    private static String TAG = SessionManager.class.getSimpleName();
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public SessionManager(Context context)
    {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

    }

    /**
     * Clearing removes every key, including isTeacher, name and email, before the login flag is
     * written back as false. The login screen is then started with NEW_TASK, which a non-activity
     * context needs.
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();
        editor.putBoolean(IS_LOGIN, false);
        editor.commit();
        Intent intent = new Intent(_context, LoginActivityNew2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fromScreen", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(intent);
    }

    public void createLoginSession(String name, String email){

        editor.putBoolean(IS_LOGIN, true);

        editor.putString(KEY_NAME, name);

        editor.putString(KEY_EMAIL, email);

        editor.commit();
    }

    /**
     * AccountManager calls this when switching accounts; forteacher is what isTeacher later
     * returns.
     */
    public void setLogin(boolean isLoggedIn,boolean forteacher) {
        editor.putBoolean(IS_LOGIN, isLoggedIn);
        editor.putBoolean("isTeacher", forteacher);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Does nothing when logged in. Otherwise it starts the login screen but does not finish the
     * calling activity.
     */
    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
            // user is not logged in redirect him to Login Activity
            Intent intent = new Intent(_context, LoginActivityNew2.class);
            intent.putExtra("fromScreen", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(intent);
        }

    }

    public boolean isTeacher() {

        // Defaults to false when no flag is stored, as after logout, which writes back only the
        // login flag.
        return pref.getBoolean("isTeacher",false);
    }

}
