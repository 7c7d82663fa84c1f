/*
 * Keeps the current account's role and id in the "ACADEMIK_APP" preferences and switches between
 * parent and teacher accounts. The role is stored under user_type and the id under parent_id or
 * teacher_id, so reads take user_type first and then the matching id key. Switching also sets the
 * login and teacher flags in SessionManager's own preferences. checkNSwipeAccount picks its target
 * from the accounts SQLiteHandler returns.
 */
package com.torlalin.academik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.torlalin.academik.teacher.model.UserModel;

import java.util.ArrayList;

public class AccountManager {
    private static String TAG = AccountManager.class.getSimpleName();
    Context _context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    SessionManager session;
    SQLiteHandler sqLiteHandler;
    private static final String PREF_NAME = "ACADEMIK_APP";
    private ArrayList<UserModel> arry_useracc;
    private UserModel teacher_user;
    private UserModel parent_user;

    public AccountManager(Context context) {
        this._context = context;
        prefs = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // All setters share this one editor, so an edit left pending by one call is saved by the
        // next apply or commit.
        editor = prefs.edit();
        session = new SessionManager(_context);
        sqLiteHandler = new SQLiteHandler(_context);
    }

    /**
     * count must not be null, since it is logged with toString before it is stored.
     */
    public void setUsercount(Integer count) {
        Log.d("setUsercount", count.toString());
        editor.putInt("user_count", count);
        editor.apply();
        editor.commit();
    }

    public Integer getUsercount() {
        // Gives 0 when no count has been stored yet.
        Integer count = prefs.getInt("user_count", 0);
        Log.d("setUsercount", count.toString());
        return count;
    }

    /**
     * Roles are matched ignoring case. A role other than parent or teacher writes no id and keeps
     * the old user_type, though username and the authenticated flag still change. user_type must
     * not be null.
     */
    public void setAccount(String user_id, String username, String user_type, Boolean authenticated) {

        Log.d("SETACCOUNT", user_id + ".." + username + ".." + user_type + "..");
        if (user_type.equalsIgnoreCase("parent") || user_type == "parent") {
            editor.putString("parent_id", user_id);
            editor.putString("user_type", user_type);
        }
        if (user_type.equalsIgnoreCase("teacher") || user_type == "teacher") {
            editor.putString("teacher_id", user_id);
            editor.putString("user_type", user_type);
        }
        Log.d("sharedACCmgr", prefs.getString("teacher_id", ""));
        editor.putString("username", username);
        editor.putBoolean("user_authenticated", authenticated);
        editor.apply();
        editor.commit();
    }

    /**
     * For example, user_type "teacher" with teacher_id "T7" gives role "teacher" and id "T7". With
     * no stored role or an unknown one, the id is empty.
     */
    public UserModel getCurrentAccount() {
        UserModel currentAcc = new UserModel();
        String currentUserType = prefs.getString("user_type", "");
        String currentUserId = "";
        if (currentUserType.equalsIgnoreCase("parent") || currentUserType == "parent")
            currentUserId = prefs.getString("parent_id", "");
        if (currentUserType.equalsIgnoreCase("teacher") || currentUserType == "teacher")
            currentUserId = prefs.getString("teacher_id", "");
        currentAcc.setUser_id(currentUserId);
        currentAcc.setRole(currentUserType);
        return currentAcc;
    }

    /**
     * Removes the other role's id so only one id key remains, and writes the role in lower case.
     * SessionManager's teacher flag is set true only for a teacher.
     */
    public void swipeAccount(String currentUserType, String currentUserId) {
        Log.d("In Swipe Account", ">>");
        if (currentUserType.equalsIgnoreCase("parent") || currentUserType == "parent") {
            editor.putString("parent_id", currentUserId);
            editor.putString("user_type", "parent");
            editor.remove("teacher_id");
            session.setLogin(true, false);
        }
        if (currentUserType.equalsIgnoreCase("teacher") || currentUserType == "teacher") {
            editor.putString("teacher_id", currentUserId);
            editor.putString("user_type", "teacher");
            editor.remove("parent_id");
            session.setLogin(true, true);
        }
        editor.apply();
        editor.commit();
    }

    /**
     * The current id is read once, before the loop. Each stored account with the requested role
     * and a different id is switched to in turn, so the last one in the list ends up active; with
     * no match nothing changes.
     */
    public void checkNSwipeAccount(String role_toswap) {
        UserModel currentAcc = new UserModel();
        String currentUserType = prefs.getString("user_type", "");
        String currentUserId = "";
        if (currentUserType.equalsIgnoreCase("parent") || currentUserType == "parent")
            currentUserId = prefs.getString("parent_id", "");
        if (currentUserType.equalsIgnoreCase("teacher") || currentUserType == "teacher")
            currentUserId = prefs.getString("teacher_id", "");
        /* Scroll through stored accounts and swipe to one of the requested role */
        arry_useracc = sqLiteHandler.fetchUserAccounts();
        Log.d("fetchallaccounts", arry_useracc.toString());
        Log.d("fetchallaccounts", String.valueOf(arry_useracc.size()));
        for (int i = 0; i < arry_useracc.size(); i++) {
            String userId = arry_useracc.get(i).getUser_id();
            String role = arry_useracc.get(i).getRole();
            if (!currentUserId.equalsIgnoreCase(userId) && (role.equalsIgnoreCase(role_toswap) || role == role_toswap)) {
                Log.d("FOREACHACCOUNTS", "Account Swiped !");
                swipeAccount(role, userId);
            }
        }
    }
}
