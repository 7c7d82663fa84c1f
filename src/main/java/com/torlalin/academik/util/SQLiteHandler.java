/*
 * Keeps a local SQLite copy of the signed-in account's profile, its students, the holiday list,
 * parent-side remarks and teacher-side remarks in five tables. Every public method gets its own
 * connection through the helper, runs one insert, query, update or delete, and in most cases
 * closes the connection before returning. Users and students are linked only by a shared user_id
 * text column, and remarks are looked up by their premark_data_id value. Lookups that find no row
 * return an empty string, an empty list or a fresh model rather than throwing. A version change
 * rebuilds every table and drops all stored rows.
 */
package com.torlalin.academik.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torlalin.academik.parent.model.RemarksModel;
import com.torlalin.academik.teacher.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The helper creates the database file on the first getWritableDatabase or getReadableDatabase
 * call and runs onCreate then. A stored version lower than DATABASE_VERSION triggers onUpgrade
 * instead.
 */
public class SQLiteHandler extends SQLiteOpenHelper {

    /**
     * Tag for most of the log lines below. It follows the class name, so renaming the class
     * changes the log filter.
     */
    private static final String TAG = SQLiteHandler.class.getSimpleName();

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "HebronPreSchool_Database";

    // Login table name
    private static final String TABLE_USER = "user";

    // Login Table Columns names
    private static final String KEY_ID = "id";
    /**
     * Present in both the user and student tables. It is the only link between a parent's user row
     * and that parent's student rows written by addParentUser.
     */
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_MNAME = "m_name";
    private static final String KEY_LNAME = "l_name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_ROLE = "role";
    private static final String KEY_DPIMAGE = "dp_image";
    /**
     * Filled only by addTeacherUser. addParentUser never sets it, so parent rows hold NULL here.
     */
    private static final String KEY_CLASS_TEACHER = "class_teacher";

    //Student details Table Name
    private static final String TABLE_STUDENT = "student";

    //Student Details Columns
    private static final String KEY_STUDENT_ID = "student_id";
    private static final String KEY_STUDENT_FIRSTNAME = "student_firstname";
    private static final String KEY_STUDENT_MIDDLENAME = "student_middlename";
    private static final String KEY_STUDENT_LASTNAME = "student_lastname";
    /**
     * The value returned by fetchSingleStudentRollNo.
     */
    private static final String KEY_STUDENT_ENROLMENT_NO = "student_enrolment_no";
    private static final String KEY_STUDENT_STANDARD = "student_standard";
    private static final String KEY_STUDENT_DIVISION = "student_division";

    //Holidays Table Name
    private static final String TABLE_HOLIDAYS = "holidays";

    //Holidays Table Columns
    private static final String KEY_HOLIDAY_ID = "holiday_id";
    private static final String KEY_HOLIDAY_FESTIVAL_NAME = "festival_name";
    /**
     * Stored as plain text and used as the exact-match key in fetchFestivalName, so callers must
     * pass the same format that was stored.
     */
    private static final String KEY_HOLIDAY_DATE = "holiday_date";


    //Remarks Table Name
    private static final String TABLE_REMARKS = "remarks";

    //Remarks Table Columns
    private static final String KEY_REMARK_SRNO = "remark_srno"; //sqlite_id = auto incremented number
    /**
     * Not unique. fetchRemarkInfo, fetchSingleRemark and update_ackstatus filter on it, and
     * fetchRemarkDateshash uses it as the map key.
     */
    private static final String KEY_REMARK_PDATA_ID = "premark_data_id"; //parent_data_id
    private static final String KEY_REMARK_ID = "remark_id";
    private static final String KEY_REMARK_TITLE = "title";
    private static final String KEY_REMARK_DESCRIPTION = "description";
    private static final String KEY_REMARK_TYPE = "remark_type";
    private static final String KEY_REMARK_ATTACHMENT = "attachment";
    private static final String KEY_REMARK_TSTAMP = "timestamp";
    /**
     * Stored as given by addRemarks. update_ackstatus later sets it to 1.
     */
    private static final String KEY_REMARK_ACK_STATUS = "ack_status";
    private static final String KEY_REMARK_TEACHERNAME = "teachername";

    //Teacher Remarks Table Name
    private static final String TABLE_TEACHERREMARKS = "teacher_remarks";

    //Teacher Remarks Table Columns
    private static final String KEY_TREMARK_SRNO = "remark_srno"; //sqlite_id = auto incremented number
    /**
     * These teacher-remark names hold the same strings as the matching KEY_REMARK_* constants.
     * That is why addTeacherRemarks can use KEY_REMARK_* keys and still hit the teacher_remarks
     * columns.
     */
    private static final String KEY_TREMARK_PDATA_ID = "premark_data_id"; //parent_data_id
    private static final String KEY_TREMARK_ID = "remark_id";
    private static final String KEY_TREMARK_TITLE = "title";
    private static final String KEY_TREMARK_DESCRIPTION = "description";
    private static final String KEY_TREMARK_TYPE = "remark_type";
    private static final String KEY_TREMARK_ATTACHMENT = "attachment";
    private static final String KEY_TREMARK_TSTAMP = "timestamp";
    private static final String KEY_TREMARK_CHILDINFO = "childinfo";
    private static final String KEY_TREMARK_PARENTINFO = "parent_info";

    /**
     * Only records the name and version. No file is opened until a get…Database call.
     */
    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Query arguments for a single value; a null value leaves the parameter unbound (NULL), so it matches no row
    private static String[] argsOf(String value) {
        return value == null ? null : new String[]{value};
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters because getUserDetails reads by position: 0 id, 1 user_id, 2 name,
        // 3 m_name, 4 l_name, 5 email, 6 phone, 7 address, 8 role, 9 dp_image, 10 class_teacher.
        // Inserting a column before class_teacher shifts every index after it.
        String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_USER + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_USER_ID + " TEXT,"
                + KEY_NAME + " TEXT," + KEY_MNAME + " TEXT," + KEY_LNAME + " TEXT,"
                + KEY_EMAIL + " TEXT, " + KEY_PHONE + " TEXT ," + KEY_ADDRESS + " TEXT ," + KEY_ROLE + " TEXT ," + KEY_DPIMAGE + " TEXT ," + KEY_CLASS_TEACHER + " TEXT " + ")";
        db.execSQL(CREATE_LOGIN_TABLE);
        // INTEGER PRIMARY KEY makes id an alias of the rowid, so SQLite assigns it on insert.
        // student_id is a separate text value supplied by the caller.
        String CREATE_STUDENT_TABLE = "CREATE TABLE " + TABLE_STUDENT + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_STUDENT_ID + " TEXT, "
                + KEY_USER_ID + " TEXT, " + KEY_STUDENT_FIRSTNAME + " TEXT, "
                + KEY_STUDENT_MIDDLENAME + " TEXT, " + KEY_STUDENT_LASTNAME + " TEXT, "
                + KEY_STUDENT_ENROLMENT_NO + " TEXT, " + KEY_STUDENT_STANDARD + " TEXT, "
                + KEY_STUDENT_DIVISION + " TEXT" + ")";
        db.execSQL(CREATE_STUDENT_TABLE);
        String CREATE_HOLIDAYS_TABLE = "CREATE TABLE " + TABLE_HOLIDAYS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_HOLIDAY_ID + " TEXT, "
                + KEY_HOLIDAY_FESTIVAL_NAME + " TEXT, " + KEY_HOLIDAY_DATE + " TEXT" + ")";
        db.execSQL(CREATE_HOLIDAYS_TABLE);
        // remark_srno gets a new, never-reused number on each insert. The TIMESTAMP type gives the
        // column numeric affinity: values that are not numbers stay text and are sorted as text,
        // so ORDER BY on it is chronological only if the stored format sorts that way, for example
        // year first.
        String CREATE_REMARKS_TABLE = "CREATE TABLE " + TABLE_REMARKS + "("
                + KEY_REMARK_SRNO + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_REMARK_PDATA_ID + " INTEGER,"
                + KEY_REMARK_ID + " INTEGER," + KEY_REMARK_TITLE + " TEXT,"
                + KEY_REMARK_DESCRIPTION + " TEXT," + KEY_REMARK_ATTACHMENT + " TEXT,"
                + KEY_REMARK_TYPE + " INTEGER," + KEY_REMARK_TEACHERNAME + " TEXT," + KEY_REMARK_ACK_STATUS + " INTEGER,"
                + KEY_REMARK_TSTAMP + " TIMESTAMP" + ")";
        db.execSQL(CREATE_REMARKS_TABLE);
        // Same layout as the remarks table, except that teachername and ack_status are replaced by
        // childinfo and parent_info.
        String CREATE_TEACHER_REMARKS_TABLE = "CREATE TABLE " + TABLE_TEACHERREMARKS + "("
                + KEY_TREMARK_SRNO + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TREMARK_PDATA_ID + " INTEGER,"
                + KEY_TREMARK_ID + " INTEGER," + KEY_TREMARK_TITLE + " TEXT,"
                + KEY_TREMARK_DESCRIPTION + " TEXT," + KEY_TREMARK_ATTACHMENT + " TEXT,"
                + KEY_TREMARK_TYPE + " INTEGER," + KEY_TREMARK_CHILDINFO + " TEXT," + KEY_TREMARK_PARENTINFO + " TEXT,"
                + KEY_TREMARK_TSTAMP + " TIMESTAMP" + ")";
        db.execSQL(CREATE_TEACHER_REMARKS_TABLE);
    }

    /**
     * Runs for any version increase. It drops all five tables, then calls onCreate to rebuild them
     * empty, so nothing is migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STUDENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HOLIDAYS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMARKS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEACHERREMARKS);

        // Create tables again
        onCreate(db);
    }

    /**
     * Storing user details in database
     */


    public void addTeacherUser(String user_id, String name, String mname, String lname, String email, String phone,
                               String address, String role, String dpimage, String class_teacher) {
        // Each call appends a new user row; nothing checks for an existing user_id. db.insert
        // returns -1 on failure, and that id is only logged.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, user_id); // Uid
        values.put(KEY_NAME, name); // Name
        values.put(KEY_MNAME, mname); // Middle Name
        values.put(KEY_LNAME, lname); // Last Name
        values.put(KEY_EMAIL, email); //Email Id
        values.put(KEY_PHONE, phone); //Phone Number
        values.put(KEY_ADDRESS, address); //Address
        values.put(KEY_ROLE, role); //Role
        values.put(KEY_DPIMAGE, dpimage); //DPImage
        values.put(KEY_CLASS_TEACHER, class_teacher); //class

        // Inserting Row
        long id = db.insert(TABLE_USER, null, values);
        // Each method closes the connection it opened instead of holding one open for the life of
        // the helper.
        db.close(); // Closing database connection

        Log.d(TAG, "New user inserted into sqlite: " + id);
    }

    public void addParentUser(String user_id, String student_id, String name, String mname, String lname, String email, String phone,
                              String address, String role, String dpimage, String s_firstname, String s_middlename, String s_lastname,
                              String enrolment_no, String standard, String division) {
        // Writes a parent user row, leaving class_teacher NULL, then one student row, using the
        // same connection. The two inserts are separate statements, and the connection is closed
        // only after the student row is written.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, user_id); // Uid
        values.put(KEY_NAME, name); // Name
        values.put(KEY_MNAME, mname); // Middle Name
        values.put(KEY_LNAME, lname); // Last Name
        values.put(KEY_EMAIL, email); //Email Id
        values.put(KEY_PHONE, phone); //Phone Number
        values.put(KEY_ADDRESS, address); //Address
        values.put(KEY_ROLE, role); //Role
        values.put(KEY_DPIMAGE, dpimage); //DPImage

        // Inserting Row
        long id = db.insert(TABLE_USER, null, values);

        Log.d(TAG, "New user inserted into sqlite: " + id);

        ContentValues values2 = new ContentValues();
        // The student row repeats the parent's user_id, which ties the child to that account.
        values2.put(KEY_USER_ID, user_id); // Uid
        values2.put(KEY_STUDENT_ID, student_id); // Student Id
        values2.put(KEY_STUDENT_FIRSTNAME, s_firstname); // Student First Name
        values2.put(KEY_STUDENT_MIDDLENAME, s_middlename); // Student Middle Name
        values2.put(KEY_STUDENT_LASTNAME, s_lastname); //Student Last Name
        values2.put(KEY_STUDENT_ENROLMENT_NO, enrolment_no); //Student's Enrolment Number
        values2.put(KEY_STUDENT_STANDARD, standard); //Student's Standard
        values2.put(KEY_STUDENT_DIVISION, division); //Student's Division

        // Inserting Row
        db.insert(TABLE_STUDENT, null, values2);
        db.close(); // Closing database connection

    }

    /**
     * Reads the first row the unfiltered query returns, so with several user rows the result
     * depends on row order. The map is empty when the table is empty. id, m_name and l_name are
     * not copied. Uses "uid" as the key for user_id and "classname" for class_teacher.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM " + TABLE_USER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        // moveToFirst is harmless on an empty cursor. The count check keeps the positional
        // getString calls from running on an empty result.
        if (cursor.getCount() > 0) {
            user.put("name", cursor.getString(2));
            user.put("email", cursor.getString(5));
            user.put("uid", cursor.getString(1));
            user.put("phone", cursor.getString(6));
            user.put("address", cursor.getString(7));
            user.put("role", cursor.getString(8));
            user.put("dpimage", cursor.getString(9));
            user.put("classname", cursor.getString(10));
        }
        cursor.close();
        db.close();
        // return user
        Log.d(TAG, "Fetching user from Sqlite: " + user.toString());
        return user;
    }

    /**
     * Takes class_teacher from the first user row, whichever user that is. Returns "" with no
     * rows, and null when that row is a parent row, because getString yields null for a NULL
     * column.
     */
    public String fetchUserClass() {
        String selectQuery = "SELECT class_teacher FROM user";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        String userclass = "";
        if (cursor.moveToFirst()) {
            userclass = cursor.getString(0);
            Log.d("UserClass", "" + userclass);
        }
        return userclass;
    }

    // Deleting old user details from tables if any
    public void deleteData() {
        // Clears the user, student and holiday tables only. The two remark tables keep their rows
        // until clearRemarks or clearTeachersRemarks is called.
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete Old data From User Table
        db.execSQL("DELETE FROM " + TABLE_USER);
        // Delete Old data From Student Table
        db.execSQL("DELETE FROM " + TABLE_STUDENT);
        // Delete Old data From Holiday Table
        db.execSQL("DELETE FROM " + TABLE_HOLIDAYS);
        db.close();
    }

    //Fetch Student Id
    public List<String> fetchStudentIds() {
        // Returns student_id for every student row across all users, in unspecified order. The
        // list is empty when the table is empty.
        List<String> StudentIds = new ArrayList<String>();
        String selectQuery = "SELECT " + KEY_STUDENT_ID + " FROM " + TABLE_STUDENT;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to the list
        if (cursor.moveToFirst()) {
            do {
                StudentIds.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        // closing db connection
        db.close();
        // returning Students
        return StudentIds;
    }

    //Fetch Student Name
    public List<String> fetchStudentNames() {
        // Collects only the first-name column; middle and last names are not included.
        List<String> StudentNames = new ArrayList<String>();
        String selectQuery = "SELECT " + KEY_STUDENT_FIRSTNAME + " FROM " + TABLE_STUDENT;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to the list
        if (cursor.moveToFirst()) {
            do {
                StudentNames.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        // closing db connection
        db.close();
        // returning Student Names
        return StudentNames;
    }

    //Fetch Student Rollno
    public String fetchSingleStudentRollNo(String StudentId) {
        // Returns the enrolment number of the first row whose student_id matches exactly. Returns
        // "" when none does, including a null id, which argsOf leaves unbound.
        String S_RollNo = "";
        String selectQuery = "SELECT " + KEY_STUDENT_ENROLMENT_NO + " FROM " + TABLE_STUDENT + " WHERE " + KEY_STUDENT_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, argsOf(StudentId));

        if (cursor.moveToFirst()) {
            S_RollNo = cursor.getString(0);
        }

        // closing db connection
        db.close();
        // returning Student's Roll No
        return S_RollNo;
    }

    //Fetch Single Student's Name
    public String fetchSingleStudentName(String StudentId) {
        // Same lookup pattern as fetchSingleStudentRollNo, returning the first name or "".
        String S_Name = "";
        String selectQuery = "SELECT " + KEY_STUDENT_FIRSTNAME + " FROM " + TABLE_STUDENT + " WHERE " + KEY_STUDENT_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, argsOf(StudentId));

        if (cursor.moveToFirst()) {
            S_Name = cursor.getString(0);
        }

        // closing db connection
        db.close();
        // returning Student's Name
        return S_Name;
    }

    //Fetch Single Student's Standard
    public String fetchSingleStudentStandard(String StudentId) {
        // Same lookup pattern, returning the standard text or "" when the id is not found.
        String S_Standard = "";
        String selectQuery = "SELECT " + KEY_STUDENT_STANDARD + " FROM " + TABLE_STUDENT + " WHERE " + KEY_STUDENT_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, argsOf(StudentId));

        if (cursor.moveToFirst()) {
            S_Standard = cursor.getString(0);
        }

        // closing db connection
        db.close();
        // returning Student's Standard
        return S_Standard;
    }

    //Fetch Single Student's Division
    public String fetchSingleStudentDivision(String StudentId) {
        // Same lookup pattern, returning the division text or "" when the id is not found.
        String S_Division = "";
        String selectQuery = "SELECT " + KEY_STUDENT_DIVISION + " FROM " + TABLE_STUDENT + " WHERE " + KEY_STUDENT_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, argsOf(StudentId));

        if (cursor.moveToFirst()) {
            S_Division = cursor.getString(0);
        }

        // closing db connection
        db.close();
        // returning Student's Division
        return S_Division;
    }

    //Fetch User's Name
    public String fetchUserName(String user_id) {
        // Returns only the name column, not middle or last name. Returns "" when user_id matches
        // no row.
        String U_Name = "";
        String selectQuery = "SELECT " + KEY_NAME + " FROM " + TABLE_USER + " WHERE " + KEY_USER_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, argsOf(user_id));

        if (cursor.moveToFirst()) {
            U_Name = cursor.getString(0);
        }

        // closing db connection
        db.close();
        // returning User's Name
        return U_Name;
    }

    //Fetch User's Parent's Name
    public String fetchParentName(String user_id) {
        // Concatenates the name and last-name columns of the first matching row, with one space
        // between them.
        String U_FullName = "";
        String P_Name = "", PL_Name = "";
        String selectQuery = "SELECT " + KEY_NAME + "," + KEY_LNAME + " FROM " + TABLE_USER + " WHERE " + KEY_USER_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, argsOf(user_id));

        if (cursor.moveToFirst()) {
            P_Name = cursor.getString(0);
            PL_Name = cursor.getString(1);
        }

        // closing db connection
        db.close();
        // Example: name "A" and l_name "B" give "A B". When no row matches, both parts stay "", so
        // the result is a single space, not an empty string.
        U_FullName = P_Name + " " + PL_Name;
        // returning User's Name
        return U_FullName;
    }

    //Fetch Email Id
    public String fetchUserEmail(String user_id) {
        // Email of the first row with this user_id, or "" when none.
        String U_Email = "";
        String selectQuery = "SELECT " + KEY_EMAIL + " FROM " + TABLE_USER + " WHERE " + KEY_USER_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, argsOf(user_id));

        if (cursor.moveToFirst()) {
            U_Email = cursor.getString(0);
        }

        // closing db connection
        db.close();
        // returning User's Email Id
        return U_Email;
    }

    //Fetch Phone Number
    public String fetchUserPhone(String user_id) {
        // Phone of the first row with this user_id, or "" when none.
        String U_Phone = "";
        String selectQuery = "SELECT " + KEY_PHONE + " FROM " + TABLE_USER + " WHERE " + KEY_USER_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, argsOf(user_id));

        if (cursor.moveToFirst()) {
            U_Phone = cursor.getString(0);
        }

        // closing db connection
        db.close();
        // returning User's Phone Number
        return U_Phone;
    }

    //Fetch User's Address
    public String fetchUserAddress(String user_id) {
        // Address of the first row with this user_id, or "" when none.
        String U_Address = "";
        String selectQuery = "SELECT " + KEY_ADDRESS + " FROM " + TABLE_USER + " WHERE " + KEY_USER_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, argsOf(user_id));

        if (cursor.moveToFirst()) {
            U_Address = cursor.getString(0);
        }

        // closing db connection
        db.close();
        // returning User's Address
        return U_Address;
    }

    //Fetch User's Image
    public String fetchuserImage(String user_id) {
        // Unlike the other single-value lookups, a user_id with no row gives "no_image.png"
        // instead of "".
        String U_Image = "";
        String selectQuery = "SELECT " + KEY_DPIMAGE + " FROM " + TABLE_USER + " WHERE " + KEY_USER_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, argsOf(user_id));
        // The count check sends the no-match case to the else branch. A match with a NULL dp_image
        // leaves U_Image as whatever getString returns.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                U_Image = cursor.getString(0);
                Log.d("USERIMAGE", U_Image);
            }
        } else {
            U_Image = "no_image.png";
        }
        // closing db connection
        db.close();
        // returning User's Image
        return U_Image;
    }


    /**
     * Overload scoped to one user_id. Returns "" when the user is missing.
     */
    public String fetchUserClass(String user_id) {
        String U_Class = "";
        String selectQuery = "SELECT " + KEY_CLASS_TEACHER + " FROM " + TABLE_USER + " WHERE " + KEY_USER_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, argsOf(user_id));

        if (cursor.moveToFirst()) {
            U_Class = cursor.getString(0);
        }

        // closing db connection
        db.close();
        // returning User's Class
        return U_Class;
    }

    /**
     * Runs two passes over all student rows. The first sets isDivision when a single row matches
     * both the division and the standard, ignoring case. The second sets isStandard when any row's
     * standard matches. The result is true only when both flags are set. Example: rows (UKG, B)
     * and (LKG, A) with a call of ("ukg", "A") return false, because no single row pairs UKG with
     * A.
     */
    public boolean isDataAvailable(String user_standard, String user_division) {
        String selectQuery_division = "SELECT " + KEY_STUDENT_DIVISION + ", " + KEY_STUDENT_STANDARD + " FROM " + TABLE_STUDENT;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_d = db.rawQuery(selectQuery_division, null);
        boolean isDivision = false;

        if (cursor_d.moveToFirst()) {
            do {

                String s_div = cursor_d.getString(0);
                if (s_div.equalsIgnoreCase(user_division) && cursor_d.getString(1).equalsIgnoreCase(user_standard)) { // both in one student's row
                    isDivision = true;
                    break;
                }

            } while (cursor_d.moveToNext());
        }

        // Both cursors come from the same open connection, which is closed once after both passes.
        String selectQuery_standard = "SELECT " + KEY_STUDENT_STANDARD + " FROM " + TABLE_STUDENT;
        Cursor cursor_s = db.rawQuery(selectQuery_standard, null);
        boolean isStandard = false;

        if (cursor_s.moveToFirst()) {
            do {

                String s_std = cursor_s.getString(0);
                if (s_std.equalsIgnoreCase(user_standard)) {
                    isStandard = true;
                    break;
                }

            } while (cursor_s.moveToNext());
        }

        boolean isAvailable_parent = false;
        if (isDivision && isStandard) {
            isAvailable_parent = true;
        } else {
            isAvailable_parent = false;
        }
        db.close();
        // true only if both the standard and the division are present
        return isAvailable_parent;
    }

    /**
     * Matches the standard with LIKE '%value%', a substring test that SQLite applies
     * case-insensitively for ASCII, and matches the division with exact, case-sensitive equality.
     * Results are sorted by standard ignoring case, and only the first student_id is kept.
     * Example: standard "KG" with division "A" matches both LKG and UKG rows, and an LKG student
     * comes first.
     */
    public String fetchFirstStudentId(String standard_value, String division_value) {
        List<String> StudentIds = new ArrayList<String>();
        String selectQuery = "SELECT " + KEY_STUDENT_ID + " FROM " + TABLE_STUDENT + " WHERE " + KEY_STUDENT_STANDARD + " like ?" + " AND " + KEY_STUDENT_DIVISION + "=?" + " ORDER BY " + KEY_STUDENT_STANDARD + " COLLATE NOCASE;";
        Log.d(TAG, "fetchFirstStudentId: " + selectQuery + " query");
        SQLiteDatabase db = this.getReadableDatabase();
        // A null division becomes the text "null" through String.valueOf. Any % or _ inside
        // standard_value acts as a LIKE wildcard.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + standard_value + "%", String.valueOf(division_value)});

        // looping through all rows and adding to the list
        if (cursor.moveToFirst()) {
            do {
                StudentIds.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        // closing db connection
        db.close();
        // returning first Student Id, null when no student matches
        return StudentIds.isEmpty() ? null : StudentIds.get(0);
    }

    //HOLIDAY RELATED QUERIES

    /**
     * Storing holiday details in database
     */
    public void addHoliday(String holiday_id, String festival_name, String holiday_date) {
        // Appends a row every time. Duplicates build up unless clearHolidays or deleteData runs
        // first.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_HOLIDAY_ID, holiday_id); // Holiday Id
        values.put(KEY_HOLIDAY_FESTIVAL_NAME, festival_name); // Festival Name
        values.put(KEY_HOLIDAY_DATE, holiday_date); //Date

        // Inserting Row
        db.insert(TABLE_HOLIDAYS, null, values);
        db.close(); // Closing database connection
    }

    //Fetch Holiday Dates
    public List<String> fetchHolidayDates() {
        // Returns the stored date strings unchanged and unordered, one per holiday row, duplicates
        // included.
        List<String> HolidayDates = new ArrayList<String>();
        String selectQuery = "SELECT " + KEY_HOLIDAY_DATE + " FROM " + TABLE_HOLIDAYS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to the list
        if (cursor.moveToFirst()) {
            do {
                HolidayDates.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        // closing db connection
        db.close();
        // returning Holiday Dates
        return HolidayDates;
    }

    //Fetch Single Date Holiday Festival Name
    public String fetchFestivalName(String DateId) {
        // Exact text match on holiday_date. It returns the first matching festival name, or ""
        // when none matches; a null DateId turns into the text "null".
        String Fest_Name = "";
        String selectQuery = "SELECT " + KEY_HOLIDAY_FESTIVAL_NAME + " FROM " + TABLE_HOLIDAYS + " WHERE " + KEY_HOLIDAY_DATE + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(DateId)});

        if (cursor.moveToFirst()) {
            Fest_Name = cursor.getString(0);
        }
        // closing db connection
        db.close();
        // returning Festival Name
        return Fest_Name;
    }

    //REMARK RELATED QUERIES

    public void addRemarks(Integer premark_data_id, Integer remark_id, String title, String description, String attachment,
                           Integer remark_type, Integer ack_status, String tstamp, String teacher_name) {
        // A null Integer argument is stored as NULL. remark_srno is left out so SQLite assigns it.
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d("AddRemarks", "Value" + premark_data_id + title + remark_type);
        ContentValues values = new ContentValues();
        values.put(KEY_REMARK_PDATA_ID, premark_data_id); // Parent's Data Id
        values.put(KEY_REMARK_ID, remark_id); // Remark Id
        values.put(KEY_REMARK_TITLE, title); // Remark Title
        values.put(KEY_REMARK_DESCRIPTION, description); //Remark Description
        values.put(KEY_REMARK_ATTACHMENT, attachment); //Remark Attachment
        values.put(KEY_REMARK_TYPE, remark_type); //Remark Type
        values.put(KEY_REMARK_ACK_STATUS, ack_status); //Acknowledge Status
        values.put(KEY_REMARK_TSTAMP, tstamp); //Time Stamp
        values.put(KEY_REMARK_TEACHERNAME, teacher_name); //Teacher Name

        // Inserting Row
        long id = db.insert(TABLE_REMARKS, null, values);

        Log.d(TAG + "RemarkAdd", "New Remark inserted into sqlite: " + id);
        db.close();
    }

    //Fetch Remark Dates
    public List<String> fetchRemarkDates() {
        // Returns every remark timestamp with no ORDER BY, duplicates included.
        List<String> RemarkDates = new ArrayList<String>();
        String selectQuery = "SELECT " + KEY_REMARK_TSTAMP + " FROM " + TABLE_REMARKS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to the list
        if (cursor.moveToFirst()) {
            do {
                RemarkDates.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        // closing db connection
        db.close();
        // returning Remarks
        return RemarkDates;
    }


    //Fetch All Remark Data
    public ArrayList<RemarksModel> fetchRemarks_array() {
        // Builds one model per remark row in ascending timestamp order. It reads columns by name,
        // so getColumnIndexOrThrow throws if a column is renamed in onCreate without updating this
        // method.
        ArrayList<RemarksModel> RemarkData = null;
        RemarkData = new ArrayList<RemarksModel>();
        String selectQuery = "SELECT * FROM " + TABLE_REMARKS + " ORDER BY " + KEY_REMARK_TSTAMP + " ASC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to the list
        if (cursor.moveToFirst()) {
            do {
                // fetch each row value and store values in Remark Model class instance of arraylist();
                RemarksModel Remarks_data = new RemarksModel();
                Remarks_data.SetSr_no(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_REMARK_SRNO)));
                Remarks_data.SetPremark_data_id(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_REMARK_PDATA_ID)));
                Remarks_data.SetRemark_id(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_REMARK_ID)));
                Remarks_data.SetTitle(cursor.getString(cursor.getColumnIndexOrThrow(KEY_REMARK_TITLE)));
                Remarks_data.SetDescription(cursor.getString(cursor.getColumnIndexOrThrow(KEY_REMARK_DESCRIPTION)));
                int type = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_REMARK_TYPE));
                Remarks_data.SetRemark_type(type);
                Remarks_data.SetAttachment(cursor.getString(cursor.getColumnIndexOrThrow(KEY_REMARK_ATTACHMENT)));
                Remarks_data.SetTeacher_name(cursor.getString(cursor.getColumnIndexOrThrow(KEY_REMARK_TEACHERNAME)));
                Remarks_data.SetAck_status(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_REMARK_ACK_STATUS)));
                String timestamp = cursor.getString(cursor.getColumnIndexOrThrow(KEY_REMARK_TSTAMP));
                Remarks_data.SetTstamp(timestamp);
                RemarkData.add(Remarks_data);
            } while (cursor.moveToNext());
        }
        // closing db connection
        db.close();
        // returning Remark Data List
        return RemarkData;
    }

    //Fetch Remark Date Wise Information
    public HashMap<Integer, String> fetchRemarkDateshash() {
        // Maps premark_data_id to timestamp. Rows arrive in ascending timestamp order, so for a
        // repeated id the later row overwrites the earlier. Example: (7, t1) then (7, t2) with t1
        // before t2 leave {7: t2}. HashMap iteration does not keep that order.
        List<String> RemarkDates = new ArrayList<String>();
        HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
        String selectQuery = "SELECT " + KEY_REMARK_SRNO + "," + KEY_REMARK_PDATA_ID + "," + KEY_REMARK_TSTAMP + " FROM " + TABLE_REMARKS + " ORDER BY " + KEY_REMARK_TSTAMP + " ASC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to the map
        if (cursor.moveToFirst()) {
            do {
                // Index 0 holds remark_srno, which is selected but not read. The key is column 1
                // and the value column 2.
                int Id = cursor.getInt(1);
                String Date = cursor.getString(2);
                hashMap.put(Id, Date);
            } while (cursor.moveToNext());
        }
        // closing db connection
        db.close();
        // returning Remarks
        return hashMap;
    }

    /**
     * Fills the model from the first row with this id, leaving sr_no, attachment and ack_status
     * unset. The id is inserted into the SQL as text, so a null id becomes "= null", which matches
     * no row and returns an unfilled model.
     */
    public RemarksModel fetchRemarkInfo(Integer Premark_Data_Id) {
        RemarksModel R_Information = new RemarksModel();
        String selectQuery = "SELECT * FROM " + TABLE_REMARKS + " WHERE " + KEY_REMARK_PDATA_ID + "=" + Premark_Data_Id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            R_Information.SetPremark_data_id(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_REMARK_PDATA_ID)));
            R_Information.SetRemark_id(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_REMARK_ID)));
            R_Information.SetTitle(cursor.getString(cursor.getColumnIndexOrThrow(KEY_REMARK_TITLE)));
            R_Information.SetDescription(cursor.getString(cursor.getColumnIndexOrThrow(KEY_REMARK_DESCRIPTION)));
            R_Information.SetRemark_type(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_REMARK_TYPE)));
            R_Information.SetTeacher_name(cursor.getString(cursor.getColumnIndexOrThrow(KEY_REMARK_TEACHERNAME)));
            R_Information.SetTstamp(cursor.getString(cursor.getColumnIndexOrThrow(KEY_REMARK_TSTAMP)));
        }
        // closing db connection
        db.close();
        // returning Single Remark Information
        return R_Information;
    }

    /**
     * Title of the first remark with this premark_data_id, or "" when none.
     */
    public String fetchSingleRemark(Integer Id) {
        String Remark_Title = "";
        String selectQuery = "SELECT " + KEY_REMARK_TITLE + " FROM " + TABLE_REMARKS + " WHERE " + KEY_REMARK_PDATA_ID + "=" + Id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.d("cursor", "Value" + cursor.toString());
        if (cursor.moveToFirst()) {
            Remark_Title = cursor.getString(0);
            Log.d("remark_title", "Value" + Remark_Title);
        }
        // closing db connection
        db.close();
        // returning Remark Title
        return Remark_Title;
    }

    /**
     * Sets ack_status to 1 on every remark row sharing this premark_data_id. Any exception from
     * execSQL is logged and swallowed, so the caller gets no signal of failure.
     */
    public void update_ackstatus(Integer Id) {
        String update_query = "UPDATE " + TABLE_REMARKS + " SET " + KEY_REMARK_ACK_STATUS + " = 1 " + " WHERE " + KEY_REMARK_PDATA_ID + "=" + Id;
        SQLiteDatabase db_mnr = this.getWritableDatabase();
        Log.d("update_ackstatus", "query :" + update_query);
        try {
            db_mnr.execSQL(update_query);
        } catch (Exception e) {
            Log.e("SQLite", "Error sqlite:::" + e.toString());
        }
        db_mnr.close();
    }


    /**
     * Appends to teacher_remarks. The remark_srno counter is its own, separate from the remarks
     * table.
     */
    public void addTeacherRemarks(Integer premark_data_id, Integer remark_id, String title, String description, String attachment,
                                  Integer remark_type, String childinfo, String parentinfo, String tstamp) {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d("Add TeacherRemarks", "Value" + premark_data_id + title + remark_type);
        ContentValues values = new ContentValues();
        values.put(KEY_REMARK_PDATA_ID, premark_data_id); // Parent's Data Id
        values.put(KEY_REMARK_ID, remark_id); // Remark Id
        values.put(KEY_REMARK_TITLE, title); // Remark Title
        values.put(KEY_REMARK_DESCRIPTION, description); //Remark Description
        values.put(KEY_REMARK_ATTACHMENT, attachment); //Remark Attachment
        values.put(KEY_REMARK_TYPE, remark_type); //Remark Type
        values.put(KEY_TREMARK_PARENTINFO, parentinfo); //Parent Info
        values.put(KEY_TREMARK_TSTAMP, tstamp); //Time Stamp
        values.put(KEY_TREMARK_CHILDINFO, childinfo); //Child Info

        // Inserting Row
        long id = db.insert(TABLE_TEACHERREMARKS, null, values);

        Log.d(TAG + "Teacher Remark Add", "New Teacher Remark inserted into sqlite: " + id);
        db.close();
    }


    /**
     * DISTINCT over user_id, role and class_teacher collapses rows that agree on all three, such
     * as the same account inserted twice. class_teacher is copied only when role equals "teacher",
     * ignoring case.
     */
    public ArrayList<UserModel> fetchUserAccounts() {
        ArrayList<UserModel> UserData = new ArrayList<UserModel>();
        String selectQuery = "SELECT DISTINCT " + KEY_USER_ID + ", " + KEY_ROLE + ", " + KEY_CLASS_TEACHER + " FROM " + TABLE_USER;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to the list
        if (cursor.moveToFirst()) {
            do {
                // fetch each row value and store values in User Model class instance of arraylist();
                UserModel Userdata = new UserModel();
                Userdata.setUser_id(cursor.getString(cursor.getColumnIndexOrThrow(KEY_USER_ID)));
                Userdata.setRole(cursor.getString(cursor.getColumnIndexOrThrow(KEY_ROLE)));
                //set class only if user is teacher.. for parents no need of class
                if (cursor.getString(cursor.getColumnIndexOrThrow(KEY_ROLE)).equalsIgnoreCase("teacher")) {
                    Userdata.setClsss_teacher(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CLASS_TEACHER)));
                }
                // add user into list
                UserData.add(Userdata);
            } while (cursor.moveToNext());
        }
        // close database connection
        db.close();

        //return User details
        return UserData;
    }


    /**
     * Runs the same DISTINCT query as fetchUserAccounts, so the count equals that list's size.
     */
    public Integer countUserAccounts() {
        Integer Acc_Count = 0;
        String selectQuery = "SELECT DISTINCT " + KEY_USER_ID + ", " + KEY_ROLE + ", " + KEY_CLASS_TEACHER + " FROM " + TABLE_USER;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Acc_Count = cursor.getCount();
        return Acc_Count;
    }

    /**
     * DELETE empties the table, but the AUTOINCREMENT counter is kept in sqlite_sequence, so new
     * remark_srno values continue above the old maximum.
     */
    public void clearRemarks() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete Old data From Remarks Table
        db.execSQL("DELETE FROM " + TABLE_REMARKS);
        db.close();
    }

    /**
     * Empties teacher_remarks, with the same AUTOINCREMENT behaviour as clearRemarks.
     */
    public void clearTeachersRemarks() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete Old data From Teacher Remarks Table
        db.execSQL("DELETE FROM " + TABLE_TEACHERREMARKS);
        db.close();
    }

    /**
     * Empties only the holidays table; deleteData also clears it along with the user and student
     * tables.
     */
    public void clearHolidays() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete Old data From Holidays Table
        db.execSQL("DELETE FROM " + TABLE_HOLIDAYS);
        db.close();
    }

}
