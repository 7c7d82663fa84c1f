/*
 * Builds the server endpoint URLs the app calls, all from one base domain except the video API and
 * attachment bases, which read their own system properties. Every value is computed once, when the
 * class is first loaded, so properties set later have no effect.
 */
package com.torlalin.academik.util;

public class AppConfig {
    public static final String URL_DOMAIN = "https://portal.example";

    //----- Change Domain name here ------//
    private static String domain_name = System.getProperty("academik.portal", URL_DOMAIN);
    //---- Changes End Here
    public static final String URL_FETCH_STUDENT_TIMETABLE = domain_name + "/app_api/get_childs_timetable";
    public static final String URL_FETCH_THIS_MONTH_ATTENDENCE = domain_name + "/app_api/get_attendandance_of_current_month";
    public static final String URL_FETCH_SINGLE_CHILD_ATTENDENCE = domain_name + "/app_api/get_single_student_atte_of_current_month";
    public static final String URL_FETCH_FILTER_ATTENDANCE = domain_name + "/app_api/get_single_student_atte_of_current_month_filter";
    public static final String URL_FETCH_SCHOOL_ALERTS = domain_name + "/app_api/get_parent_school_alerts";
    public static final String URL_FETCH_SCHOOL_ALERT_DETAILS = domain_name + "/app_api/get_parent_single_school_alerts";
    public static final String URL_FETCH_TEACHER_ALERTS = domain_name + "/app_api/get_single_student_teachers_alert";
    public static final String URL_FETCH_TEACHER_ALERT_DETAILS = domain_name + "/app_api/get_single_student_teachers_single_alert";
    public static final String URL_GET_REMARKS = domain_name + "/app_api/get_remarks";
    public static final String URL_UPDATE_ACKNOWLEDGEMENT = domain_name + "/app_api/save_acknowledgement";
    public static final String URL_LOGIN = domain_name + "/app_api/check_login_detail";
    public static final String URL_FETCH_PRINCIPAL_ALERTS = domain_name + "/app_api/get_teachers_principles_alert";
    public static final String URL_FETCH_PRINCIPAL_ALERTS_SINGLE = domain_name + "/app_api/get_teachers_single_principles_alert";
    public static final String URL_FETCH_TEACHER_TIMETABLE = domain_name + "/app_api/get_teachers_timetable";
    public static final String URL_FETCH_ALL_DIVISIONS = domain_name + "/app_api/get_all_divisions";
    public static final String URL_FETCH_All_STUDENT_INFO = domain_name + "/app_api/get_student_info";
    public static final String URL_SEND_NOTICE = domain_name + "/app_api/save_notice_teacher_to_parents";
    public static final String URL_FETCH_PARENT_INFO = domain_name + "/app_api/get_parent_info";
    public static final String URL_SAVE_ATTENDANCE = domain_name + "/app_api/save_attendance";
    public static final String URL_SUBMIT_QUERY = domain_name + "/app_api/submit_query";
    public static final String URL_UPDATE_PASSWORD = domain_name + "/app_api/update_password";
    public static final String URL_FORGOT_PASSWORD = domain_name + "/app_api/forgot_password";
    public static final String URL_TEACHER_LOGOUT = domain_name + "/app_api/user_logout";
    public static final String URL_FETCH_STUDENT_REPORT = domain_name + "/app_api/student_attendance_report";
    public static final String URL_FETCH_ALL_HOLIDAYS = domain_name + "/app_api/get_all_holidays";
    public static final String URL_FETCH_STUDENT_DAILY_ALERT = domain_name + "/app_api/get_dailyalerts";
    public static final String URL_LOGIN_ADVANCED = domain_name + "/app_api/check_login_detail_adv";
    public static final String URL_SAVE_REMARKS = domain_name + "/app_api/save_remarks";
    public static final String URL_GET_TEACHERREMARKS = domain_name + "/app_api/get_teacher_remarks";
    /**
     * Ends with a slash so an image file name can be appended directly.
     */
    public static final String PATH_STAFF_IMAGE = domain_name + "/staff_image/";

    /**
     * These two bases ignore domain_name and take their own system properties, so changing the
     * portal domain does not move them.
     */
    public static final String URL_YOUTUBE_API = System.getProperty("academik.youtube", "https://www.googleapis.com");
    public static final String PATH_ATTACHMENT = System.getProperty("academik.attachments", "https://attachments.example/noti_attachment/");

    public static final Integer FILE_SIZE = 8000;

    /**
     * Also built from domain_name, so it follows the same base as the endpoints above even though
     * it is declared after FILE_SIZE.
     */
    public static final String URL_CHECK_MOBILE_NO_EXIST_UPGRADE = domain_name + "/app_api/check_mobile_no_exist2019";
}
