/*
 * Receives Firebase Cloud Messaging pushes, stores refreshed tokens, and turns each data payload
 * into a notification that opens a parent or teacher screen. onMessageReceived picks one handler
 * by the first matching top-level key and parses that key's value as nested JSON. Each handler
 * copies fields into locals that keep empty or zero defaults, packs them into an Intent behind a
 * PendingIntent, builds the notification, registers its channel on Oreo and later, and posts it.
 * The notification ID and request code each handler picks decide whether a push replaces an
 * earlier one or appears beside it.
 */
package com.torlalin.academik;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torlalin.academik.parent.activities.AccessDate;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.parent.activities.SchoolAlertDetails;
import com.torlalin.academik.parent.activities.SingleRemark;
import com.torlalin.academik.parent.activities.SingleTeachersAlert;
import com.torlalin.academik.teacher.Activities.PrinsiDetailsPage;
import com.torlalin.academik.teacher.Activities.SingleParentAcknowledgement;
import com.torlalin.academik.util.AccountManager;
import com.torlalin.academik.util.SQLiteHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    String nm;

    /**
     * An instance field, so the count lives only as long as this service object. onMessageReceived
     * increments it before calling the alert handler, so the first principal alert handled here is
     * seen with a count of 1.
     */
    private Integer princialert_count = 0; //Number of principal alerts received, decides which screen opens for "all" alerts

    /**
     * Fixed ID for notices to all parents, so each new one replaces the previous one in the shade.
     */
    private static int ALL_PARENT_NOTIFI_ID = 9;
    /**
     * Shared by remark and remark acknowledgement notifications, so either kind replaces whichever
     * of the two is showing.
     */
    private static int PARENT_REMARK_NOTIFI_ID = 7;
    /**
     * Given a fresh random value by SendDailyAlerts for each alert; it is 0 until the first daily
     * alert arrives.
     */
    private static int DAILY_ALERT_NOTIFI_ID;
    /**
     * Used for principal alerts that are not posted under a time-based ID, so those replace each
     * other.
     */
    private static int PRINCIPAL_ALERT_NOTIFI_ID = 40;

    /**
     * Android keeps a channel by its ID, so creating a channel again with this same ID on every
     * push reuses the existing one instead of adding another.
     */
    private static final String NAR_CHANNEL_ID = "11001";
    CharSequence nar_channel_name = "Notice, Attendance, Remarks for Parents";

    private static final String PA_CHANNEL_ID = "11002";
    CharSequence pa_channel_name = "Principal Alerts for All";

    private static final String RACK_CHANNEL_ID = "11003";
    CharSequence rack_channel_name = "Remark Acknowledgements for Teachers";

    /**
     * High importance lets notifications on these channels appear as heads-up on Oreo and later.
     * It takes effect only when a channel is first created; later calls with the same ID leave its
     * importance as it is.
     */
    int importance = NotificationManager.IMPORTANCE_HIGH;

    /**
     * These lists are static, so they outlive any one service instance. SendDailyAlerts replaces
     * all six with new lists before filling them, so they never hold more than the latest alert.
     */
    private static List<String> date_list  = new ArrayList<String>();
    private static List<String> child_id_list  = new ArrayList<String>();
    private static List<String> parent_id_list  = new ArrayList<String>();
    private static List<String> title_list  = new ArrayList<String>();
    private static List<String> message_list  = new ArrayList<String>();
    private static List<Integer> is_absent_list = new ArrayList<Integer>();

    /**
     * Each handler assigns a new RemoteViews before setting any text, so no text from an earlier
     * push carries over.
     */
    private RemoteViews alert_notification;
    /**
     * Assigned at the start of onMessageReceived. The handlers that call checkNSwipeAccount rely
     * on that assignment having run for the current message.
     */
    private AccountManager acc_mgr;


    //New push token: the app sends it as reg_id with every request
    @Override
    public void onNewToken(String token) {
        Log.d("FCM", "token: " + token);
        // commit() writes synchronously, so the token is stored before this callback returns. It
        // replaces any previous value under the same key.
        getSharedPreferences("ACADEMIK_APP", MODE_PRIVATE).edit().putString("registration_id", token).commit();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FCM", remoteMessage.getData().toString() + " 123");
        // Created before the try block, so every handler reached below has an account helper for
        // this message.
        acc_mgr = new AccountManager(this);

        try
        {
            Map<String, String> params = remoteMessage.getData();
            // The data map holds only strings, so each handler's value is itself JSON text and
            // gets parsed a second time below. Keys are checked in a fixed order and only the
            // first match is handled, so a payload carrying two of these keys produces one
            // notification.
            JSONObject object = new JSONObject(params);
            if (object.has("teacher_noti_some_parent"))
            {
                String noticeDetail = object.get("teacher_noti_some_parent").toString();
                JSONObject notice = new JSONObject(noticeDetail);
                // The 1 selects the per-student path in SendNoticeNotification, which posts one
                // notification per matching child stored on this device.
                SendNoticeNotification(notice, 1, "parent");
            }
            else if (object.has("teacher_noti_all_parent"))
            {
                String noticeDetail = object.get("teacher_noti_all_parent").toString();
                JSONObject notice = new JSONObject(noticeDetail);
                // The 2 selects the single-notification path, which posts under
                // ALL_PARENT_NOTIFI_ID.
                SendNoticeNotification(notice, 2, "parent");
            }
            else if (object.has("principle_alert"))
            {
                Log.d("princialert_count", princialert_count.toString());
                // Incremented before the handler runs, so the handler sees this alert already
                // counted. For example, the first principal alert this instance handles arrives
                // with a count of 1.
                princialert_count += 1;

                String noticeDetail = object.get("principle_alert").toString();
                JSONObject notice = new JSONObject(noticeDetail);
                SendPrincipalAlertNotification(notice, 3);
            }
            else if (object.has("daily_alerts"))
            {
                String alertDetail = object.get("daily_alerts").toString();
                JSONObject alert = new JSONObject(alertDetail);
                SendDailyAlerts(alert, "parent");
            }
            else if (object.has("remarks"))
            {
                String remarkDetail = object.getString("remarks");
                JSONObject remark = new JSONObject(remarkDetail);
                SendRemarks(remark, "parent");
            }
            else if (object.has("remark_ack"))		//Parent Acknowledgement notification
            {
                String ackDetail = object.getString("remark_ack");
                JSONObject ack = new JSONObject(ackDetail);
                SendRemarkAcknowledgment(ack, "teacher");
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the teacher-side notice that a parent acknowledged a remark. Tapping it opens
     * SingleParentAcknowledgement with every field passed as an extra.
     */
    private void SendRemarkAcknowledgment(JSONObject acknowledgement, String accountType)		//Parent Ack Notifications
    {
        // Empty and zero defaults let a notification still be built when the payload is
        // incomplete. One try block covers every read, so the first failing field leaves itself
        // and every later field at its default.
        String date="", title="", message="", parent_name="", child_enno= "", child_name="", standard="", division="";
        Integer remark_id=0, remark_type=0; String remark_title="", remark_desc="", remark_attachment="", remark_date="";
        try
        {

            // Reads the server date as yyyy-MM-dd hh:mm:ss and re-formats it as dd,MMM-yy hh:mm a.
            // SimpleDateFormat uses the device's default locale and time zone. If parsing throws,
            // date stays empty and so does every field read after it.
            Date parsedDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(acknowledgement.get("date").toString());
            Log.d("Parced_Date", "Value" + "");
            date = new SimpleDateFormat("dd,MMM-yy hh:mm a").format(parsedDate);
            Log.d("Remarks_Date", "Value" + date);

            title = acknowledgement.getString("title");
            message = acknowledgement.getString("message");
            parent_name = acknowledgement.getString("parent_name");
            child_enno = acknowledgement.getString("child_enno");
            child_name = acknowledgement.getString("child_name");
            standard = acknowledgement.getString("standard");
            division = acknowledgement.getString("division");
            // Integer.parseInt throws NumberFormatException on non-numeric text, which ends the
            // try early. remark_type and remark_id then stay 0, and the remark texts after them
            // stay empty.
            remark_type = Integer.parseInt(acknowledgement.getString("remark_type"));
            remark_id = Integer.parseInt(acknowledgement.getString("remark_id"));
            remark_title = acknowledgement.getString("remark_title");
            remark_desc = acknowledgement.getString("remark_desc");
            remark_attachment = acknowledgement.getString("remark_attachment");
            remark_date = acknowledgement.getString("remark_date");

            Log.d("CHECKMESSAGING", "RemarkNotification: "+message);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, SingleParentAcknowledgement.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target activity that is already in the
        // task and finishes the activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("date", date);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("parent_name", parent_name);
        intent.putExtra("child_enno", child_enno);
        intent.putExtra("child_name", child_name);
        intent.putExtra("standard", standard);
        intent.putExtra("division", division);
        intent.putExtra("remark_id", remark_id);
        intent.putExtra("remark_type", remark_type);
        intent.putExtra("remark_title", remark_title);
        intent.putExtra("remark_desc", remark_desc);
        intent.putExtra("remark_attachment", remark_attachment);
        intent.putExtra("remark_date", remark_date);
        intent.putExtra("fromParentAckNotification", true);

        // Request code 0 and FLAG_UPDATE_CURRENT mean a newer acknowledgement rewrites this
        // PendingIntent's extras. The fixed notification ID replaces the notification at the same
        // time, so the two stay in step. FLAG_ONE_SHOT lets the intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The one-argument Builder constructor sets no channel. On Oreo and later, setChannelId
        // below supplies one before build().
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setSound(alertSound);
        // The same layout is used for remark notifications. It must contain the title, message and
        // timestamp views that are set below.
        alert_notification = new RemoteViews(getPackageName(), R.layout.parent_remarks_notification);

        // Lollipop and later get the custom RemoteViews layout showing the message. Older releases
        // fall back to a plain title with the remark title as the text.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            alert_notification.setTextViewText(R.id.title, title);
            alert_notification.setTextViewText(R.id.message, String.valueOf(message));
            alert_notification.setTextViewText(R.id.timestamp, String.valueOf(date));

            // setContent replaces the standard collapsed layout with the custom view.
            // setAutoCancel removes the notification once it is tapped.
            mBuilder = mBuilder.setContent(alert_notification)
                    .setSmallIcon(getNotificationIcon())
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(alertSound)
                    .setAutoCancel(true);
        }
        else
        {
            mBuilder.setContentTitle(title)
                    .setContentText(remark_title)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(alertSound)
                    .setContentIntent(pendingIntent);
        }
        NotificationManager mNotificationManager =  (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Oreo on. Creating one that already exists leaves its importance
        // and the user's settings for it unchanged, so this can run on every push.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            NotificationChannel ackNotificationChannel = new NotificationChannel(RACK_CHANNEL_ID, rack_channel_name, importance);
            ackNotificationChannel.enableLights(true);
            ackNotificationChannel.enableVibration(true);
            ackNotificationChannel.setVibrationPattern(new long[]{1000, 1000});
            mBuilder.setChannelId(RACK_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(ackNotificationChannel);
        }

        mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
        // Posting under PARENT_REMARK_NOTIFI_ID replaces any remark or acknowledgement
        // notification that is already showing.
        mNotificationManager.notify(PARENT_REMARK_NOTIFI_ID, mBuilder.build());
    }


    /**
     * Posts a remark notification for a parent that opens SingleRemark. The shade shows only the
     * remark title, while the extras carry the full remark, including parent_ack and
     * premark_data_id.
     */
    private void SendRemarks(JSONObject remark, String accountType)
    {
        // As in SendRemarkAcknowledgment, one try block fills these locals, so a failure leaves
        // the failing field and every field after it at its default.
        String date="", child_id="", parent_id="", title="", message="", remark_desc="", remark_attachment="", teacher_name="";
        Integer premark_data_id=0, remark_id=0, remark_type=0, parent_ack=0; String remark_title="";
        try
        {
            // get().toString() accepts numbers as well as strings, so numeric IDs reach the extras
            // as decimal text.
            date = remark.get("date").toString();
            child_id = remark.get("child_id").toString();
            parent_id = remark.get("parent_id").toString();
            title = remark.getString("title");
            message = remark.getString("message");
            remark_type = Integer.parseInt(remark.getString("remark_type"));
            remark_id = Integer.parseInt(remark.getString("remark_id"));
            premark_data_id = Integer.parseInt(remark.getString("premark_data_id"));
            remark_title = remark.getString("remark_title");
            remark_desc = remark.getString("remark_desc");
            remark_attachment = remark.getString("remark_attachment");
            // parent_ack is parsed like the IDs. A non-numeric value ends the try and also leaves
            // teacher_name empty.
            parent_ack = Integer.parseInt(remark.getString("parent_ack"));
            teacher_name = remark.getString("teacher_name");

            Log.d("CHECKMESSAGING", "RemarkNotification: "+message);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, SingleRemark.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("date", date);
        intent.putExtra("child_id", child_id);
        intent.putExtra("parent_id", parent_id);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("premark_data_id", premark_data_id);
        intent.putExtra("remark_id", remark_id);
        intent.putExtra("remark_type", remark_type);
        intent.putExtra("remark_title", remark_title);
        intent.putExtra("remark_desc", remark_desc);
        intent.putExtra("remark_attachment", remark_attachment);
        intent.putExtra("parent_ack", parent_ack);
        intent.putExtra("teacher_name", teacher_name);
        intent.putExtra("fromParentRemarksNotification", true);

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for SingleRemark with request code
        // 0 before making this one. An earlier remark's tap target then stops firing, and the
        // shared notification ID replaces that notification as well.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setSound(alertSound);
        alert_notification = new RemoteViews(getPackageName(), R.layout.parent_remarks_notification);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            alert_notification.setTextViewText(R.id.title, title);
            alert_notification.setTextViewText(R.id.message, String.valueOf(remark_title));
            // The date is rewritten for display only on this branch. The intent already received
            // the raw value, because the extras were put before this line.
            date = new AccessDate().getDailyAlertDate3(date);
            alert_notification.setTextViewText(R.id.timestamp, String.valueOf(date));

            mBuilder = mBuilder.setContent(alert_notification)
                    .setSmallIcon(getNotificationIcon())
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(alertSound)
                    .setAutoCancel(true);
        }
        else
        {
            mBuilder.setContentTitle(title)
                    .setContentText(remark_title)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(alertSound)
                    .setContentIntent(pendingIntent);
        }
        NotificationManager mNotificationManager =  (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Remarks share this channel with notices and daily alerts, so one user setting governs
        // all three.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            NotificationChannel remarksNotificationChannel = new NotificationChannel(NAR_CHANNEL_ID, nar_channel_name, importance);
            remarksNotificationChannel.enableLights(true);
            remarksNotificationChannel.enableVibration(true);
            remarksNotificationChannel.setVibrationPattern(new long[]{1000, 1000});
            mBuilder.setChannelId(NAR_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(remarksNotificationChannel);
        }

        mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(PARENT_REMARK_NOTIFI_ID, mBuilder.build());
    }

    /**
     * Posts one daily alert for a parent that opens ParentMainActivity. The alert is passed as
     * single-element array-list extras.
     */
    private void SendDailyAlerts(JSONObject alert, String accountType)
    {
        String date="", child_id="", parent_id="", title="", message="";
        Integer is_absent=0;
        date_list = new ArrayList<String>();		//Each notification's intent carries its own alert only
        child_id_list = new ArrayList<String>();
        parent_id_list = new ArrayList<String>();
        title_list = new ArrayList<String>();
        message_list = new ArrayList<String>();
        is_absent_list = new ArrayList<Integer>();
        try
        {
            date = alert.get("date").toString();
            child_id = alert.get("child_id").toString();
            parent_id = alert.get("parent_id").toString();
            // getInt accepts a number or numeric text. If date, the IDs or is_absent fail, the try
            // ends before any list is filled, so all six lists stay empty rather than partly
            // filled.
            is_absent = alert.getInt("is_absent");
            title = alert.getString("title");
            message = alert.getString("message");

            // All six lists are filled in the same order, so index 0 of each belongs to the same
            // alert.
            date_list.add(date);
            child_id_list.add(child_id);
            parent_id_list.add(parent_id);
            is_absent_list.add(is_absent);
            title_list.add(title);
            message_list.add(message);

            Log.d("CHECKMESSAGING", "SendDailyAlerts: "+message_list.toString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, ParentMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // These casts hold because each list was just created as an ArrayList above.
        intent.putIntegerArrayListExtra("is_absent", (ArrayList<Integer>)is_absent_list);
        intent.putStringArrayListExtra("date", (ArrayList<String>)date_list);
        intent.putStringArrayListExtra("child_id", (ArrayList<String>)child_id_list);
        intent.putStringArrayListExtra("parent_id", (ArrayList<String>)parent_id_list);
        intent.putStringArrayListExtra("title", (ArrayList<String>)title_list);
        intent.putStringArrayListExtra("message", (ArrayList<String>)message_list);
        intent.putExtra("fromDailyAlertNotification", true);

        // nextInt(935) yields 0 to 934, so the ID falls in 65 to 999; for example, 0 gives 65 and
        // 934 gives 999. That range stays above the fixed IDs 7, 9 and 40. If two alerts draw the
        // same number, the later one replaces the earlier.
        DAILY_ALERT_NOTIFI_ID = new Random().nextInt(935) + 65;		//Random ID so each daily alert gets its own notification and tap intent
        // Using the random number as the request code gives each alert its own PendingIntent.
        // FLAG_UPDATE_CURRENT therefore rewrites only an alert that drew the same number.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, DAILY_ALERT_NOTIFI_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder alarmBuilder = new NotificationCompat.Builder(this);
        alarmBuilder.setSmallIcon(R.mipmap.ic_launcher);
        alarmBuilder.setSound(alertSound);
        alert_notification = new RemoteViews(getPackageName(), R.layout.daily_alert_notification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alert_notification.setTextViewText(R.id.title, title);
            alert_notification.setTextViewText(R.id.message, String.valueOf(message));
            // As in SendRemarks, the display date is converted after the extras were set, so
            // ParentMainActivity receives the raw date.
            date = new AccessDate().getDailyAlertDate3(date);
            alert_notification.setTextViewText(R.id.timestamp, String.valueOf(date));

            alarmBuilder = alarmBuilder.setContent(alert_notification)
                    .setSmallIcon(getNotificationIcon())
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(alertSound)
                    .setAutoCancel(true);
        } else {
            alarmBuilder.setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(alertSound)
                    .setContentIntent(pendingIntent);
        }
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel alertsNotificationChannel = new NotificationChannel(NAR_CHANNEL_ID, nar_channel_name, importance);
            alertsNotificationChannel.enableLights(true);
            alertsNotificationChannel.enableVibration(true);
            alertsNotificationChannel.setVibrationPattern(new long[]{1000, 1000});
            alarmBuilder.setChannelId(NAR_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(alertsNotificationChannel);
        }

        alarmBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
        // Each alert posts under its own random ID, so several daily alerts can show at once.
        mNotificationManager.notify(DAILY_ALERT_NOTIFI_ID, alarmBuilder.build());
    }

    /**
     * Posts a principal alert. The receiver value picks the target screen and the account kind.
     * For any receiver other than parents or teacher, a time-based ID keeps each alert as its own
     * notification.
     */
    private void SendPrincipalAlertNotification(JSONObject alert, int from)
    {
        // Stays null unless the catch-all receiver branch below runs. Both the request code and
        // the notify call read it.
        Integer princiAlertId = null;
        String timestamp="", message="", title="", attachment="", receiver_type="";
        try
        {
            // tstamp is read as text and then replaced by the value from AccessDate.getTimestamp.
            // That converted text goes to both the extras and the view.
            timestamp = alert.getString("tstamp");
            attachment = alert.get("attachment").toString();
            message = alert.get("message").toString();
            title = alert.get("title").toString();
            // If a read before this one fails, receiver_type stays empty. That matches neither
            // name and takes the catch-all branch.
            receiver_type = alert.get("receiver").toString();
            timestamp = new AccessDate().getTimestamp(timestamp);
            Log.d("In SendPrinciAlertNoti", alert.get("receiver").toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Intent intent;
        // Passed to checkNSwipeAccount below. It stays parent unless a teacher screen is chosen.
        String alert_frm = "parent";
        // The match ignores case, but the spelling must be exact: plural parents here, singular
        // teacher below.
        if (receiver_type.equalsIgnoreCase("parents"))
        {
            intent = new Intent(this, SchoolAlertDetails.class);
        }
        else if(receiver_type.equalsIgnoreCase("teacher"))
        {
            intent = new Intent(this, PrinsiDetailsPage.class);
            alert_frm = "teacher";
        }
        else		//Any other receiver_type, such as all
        {
            // Milliseconds divided by 1000 give seconds, and the modulo keeps the value within int
            // range before the cast; for example, 5,000,000 ms gives 5000. Two alerts in the same
            // second share an ID, and the later replaces the earlier.
            princiAlertId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);       //Time based ID so every alert shows as its own notification
            Log.d("INALL_princialert_count", princialert_count.toString());

            // The first principal alert this instance handles opens PrinsiDetailsPage with a
            // teacher account. From the second one on, count is 2 or more and the parent screen
            // opens.
            if(princialert_count.equals(1))
            {
                intent = new Intent(this, PrinsiDetailsPage.class);
                alert_frm = "teacher";
            }
            else if(princialert_count==1)
            {
                intent = new Intent(this, PrinsiDetailsPage.class);
                alert_frm = "teacher";
            }
            else {
                intent = new Intent(this, SchoolAlertDetails.class);
            }
        }
        // The extras are the same for all three targets, so each screen receives the attachment,
        // title, message and converted timestamp.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("attachment", attachment);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("fromNotification", true);

        // Parents and teacher alerts use request code 0, so a newer one rewrites the previous
        // PendingIntent's extras. Catch-all alerts use the time-based ID and each keeps its own.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, princiAlertId == null ? 0 : princiAlertId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Called with the receiver-derived account kind before the notification is built. It uses
        // the acc_mgr instance set in onMessageReceived.
        acc_mgr.checkNSwipeAccount(alert_frm);

        Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder alarmBuilder = new NotificationCompat.Builder(this);
        alarmBuilder.setSmallIcon(R.mipmap.ic_launcher);
        alarmBuilder.setSound(alertSound);
        // Same layout as notices to all parents; it must hold the title, message and timestamp
        // views.
        alert_notification = new RemoteViews(getPackageName(), R.layout.alert_notification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alert_notification.setTextViewText(R.id.title, title);
            alert_notification.setTextViewText(R.id.message, message);
            alert_notification.setTextViewText(R.id.timestamp, String.valueOf(timestamp));

            alarmBuilder = alarmBuilder.setContent(alert_notification)
                    .setSmallIcon(getNotificationIcon())
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(alertSound)
                    .setAutoCancel(true);
        } else {
            alarmBuilder.setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(alertSound)
                    .setContentIntent(pendingIntent);
        }
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Principal alerts use their own channel, so the user can mute them apart from parent
            // notices.
            NotificationChannel alertsNotificationChannel = new NotificationChannel(PA_CHANNEL_ID, pa_channel_name, importance);
            alertsNotificationChannel.enableLights(true);
            alertsNotificationChannel.enableVibration(true);
            alertsNotificationChannel.setVibrationPattern(new long[]{1000, 1000});
            alarmBuilder.setChannelId(PA_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(alertsNotificationChannel);
        }

        alarmBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;

        if (receiver_type.equalsIgnoreCase("all") && !princiAlertId.equals(null)) {
            mNotificationManager.notify(princiAlertId, alarmBuilder.build());
        }
        else
        {
            // Parents and teacher alerts land here, as do catch-all receivers other than all.
            // Those catch-all receivers still built a time-keyed PendingIntent, but they post
            // under the fixed ID and replace each other.
            mNotificationManager.notify(PRINCIPAL_ALERT_NOTIFI_ID, alarmBuilder.build());
        }
    }

    /**
     * Posts a teacher notice to parents. With from 1, it posts one notification per listed student
     * stored on this device. With from 2, it posts a single notification under a fixed ID.
     */
    private void SendNoticeNotification(JSONObject notice, int from, String accountType)
    {
        String timestamp="", raw_timestamp="", message="", title="", attachment="";
        List<String> child_name_list = new ArrayList<String>();
        List<String> student_id_list = new ArrayList<String>();
        // This local hides the static field of the same name, so nothing here touches the
        // daily-alert lists.
        List<String> child_id_list = new ArrayList<String>();

        // A single student ID, used only by the from 2 path. It is null when the notice lists
        // students or when no stored student matches the notice's standard and division.
        String child_id = null;
        String child_std = "", child_div = "";
        try
        {
            // standard is read first with getString, so if it is missing the try ends at once.
            // Every field then stays empty and student_id_list stays empty.
            child_std = notice.getString("standard");
            child_div = notice.getString("division");
            attachment = notice.getString("attachment");
            title = notice.get("title").toString();
            message = notice.get("message").toString();
            raw_timestamp = notice.get("tstamp").toString();
            // raw_timestamp goes into the intents, while the converted timestamp is shown in the
            // view.
            timestamp = new AccessDate().getTimestamp(raw_timestamp);

            if(notice.has("student_id")) {
                // student_id is comma-separated text; for example, 12,15,20 becomes three entries.
                // Entries are not trimmed, so a space after a comma stays part of the ID.
                String[] stdIDArr = notice.getString("student_id").split(",");
                student_id_list = new ArrayList<String>(Arrays.asList(stdIDArr));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        SQLiteHandler db = new SQLiteHandler(this);

        if(student_id_list.size()>0)
        {
            //Keep only the notice's students that are stored on this device
            child_id_list = db.fetchStudentIds();
            // retainAll removes IDs the notice does not name and keeps the device list's order.
            // The names fetched below therefore line up index by index with child_id_list.
            child_id_list.retainAll(student_id_list);
            for (int i = 0; i < child_id_list.size(); i++)
            {
                // One name is fetched per kept ID in the same order. The per-student loop reads
                // these names by index - 1.
                child_name_list.add(db.fetchSingleStudentName(child_id_list.get(i)));
            }
        }
        else
        {
            child_id = null;
            // When the notice lists no students, the first stored student of that standard and
            // division is used as the single student ID.
            if(db.isDataAvailable(child_std, child_div))
            {
                child_id = db.fetchFirstStudentId(child_std, child_div);
            }
        }

        // Stays null for from 1, whose intents are built inside the loop below.
        Intent intent=null;
        if(from==1)
        {

        }
        else if(from==2)
        {
            intent = new Intent(this, SingleTeachersAlert.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra("attachment", attachment);
            intent.putExtra("timestamp", raw_timestamp);
            intent.putExtra("student_id", child_id);//for 1 student id
            intent.putExtra("fromNotification", true);

            Log.d("FCM", "SendNoticeNotification: intent");
        }

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        if(from==1)
        {
            Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setSound(alertSound);

            // index is 0 while the intent reads child_id_list.get(index), then becomes 1 when
            // pre-incremented as the request code. It then serves as the notification ID. For
            // example, two children give request codes and IDs 1 and 2, and get(index - 1) reads
            // the name of the child whose intent was just built.
            int index = 0;
            for (int i = 0; i< child_id_list.size(); i++) {
                intent = new Intent(this, SingleTeachersAlert.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("title", title);
                intent.putExtra("message", message);
                intent.putExtra("timestamp", raw_timestamp); //Unformatted timestamp
                intent.putExtra("attachment", attachment);
                intent.putExtra("student_id", child_id_list.get(index));
                intent.putExtra("fromNotification", true);

                PendingIntent pendingIntent = PendingIntent.getActivity(this, ++index, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                // Runs once per matching child, with the account type passed in by
                // onMessageReceived.
                acc_mgr.checkNSwipeAccount(accountType);

                alert_notification = new RemoteViews(getPackageName(), R.layout.new_notice_notification);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    alert_notification.setTextViewText(R.id.title, String.valueOf(title));
                    alert_notification.setTextViewText(R.id.message, String.valueOf(message));
                    alert_notification.setTextViewText(R.id.timestamp, String.valueOf(timestamp));
                    alert_notification.setTextViewText(R.id.student_name, String.valueOf(child_name_list.get(index - 1)));

                    // The same builder is reused on every pass. Content and intent are overwritten
                    // before each build(), so each posted notification carries its own child's
                    // values.
                    mBuilder = mBuilder.setContent(alert_notification)
                            .setSmallIcon(getNotificationIcon())
                            .setContentIntent(pendingIntent)
                            .setVibrate(new long[]{1000, 1000})
                            .setSound(alertSound)
                            .setAutoCancel(true);
                } else {
                    mBuilder.setContentTitle(title)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setVibrate(new long[]{1000, 1000})
                            .setSound(alertSound)
                            .setContentIntent(pendingIntent);
                }

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                    NotificationChannel NarnotificationChannel = new NotificationChannel(NAR_CHANNEL_ID, nar_channel_name, importance);
                    NarnotificationChannel.enableLights(true);
                    NarnotificationChannel.enableVibration(true);
                    NarnotificationChannel.setVibrationPattern(new long[]{1000, 1000});
                    mBuilder.setChannelId(NAR_CHANNEL_ID);
                    mNotificationManager.createNotificationChannel(NarnotificationChannel);
                }

                mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;

                // The next per-student notice again uses IDs 1, 2 and onward, so it replaces
                // earlier ones at the same positions. An empty kept list posts nothing.
                mNotificationManager.notify(index, mBuilder.build());
            }
        }
        else if(from==2)
        {
            // Request code 0 together with ALL_PARENT_NOTIFI_ID means each new notice replaces the
            // previous one. Its PendingIntent's extras are updated to the newest notice.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0/* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            acc_mgr.checkNSwipeAccount(accountType);

            Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Log.d("FCM", "SendNoticeNotification: uri");
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setSound(alertSound);
            // Shares the layout used for principal alerts, so it needs the same title, message and
            // timestamp views.
            alert_notification = new RemoteViews(getPackageName(), R.layout.alert_notification);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alert_notification.setTextViewText(R.id.title, title);
                alert_notification.setTextViewText(R.id.message, message);
                alert_notification.setTextViewText(R.id.timestamp, String.valueOf(timestamp));

                mBuilder = mBuilder.setContent(alert_notification)
                        .setSmallIcon(getNotificationIcon())
                        .setContentIntent(pendingIntent)
                        .setVibrate(new long[] { 1000, 1000})
                        .setSound(alertSound)
                        .setAutoCancel(true);
            }
            else
            {
                mBuilder.setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setVibrate(new long[] { 1000, 1000})
                        .setSound(alertSound)
                        .setContentIntent(pendingIntent);
            }

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                // Notices use the same channel as remarks and daily alerts.
                NotificationChannel NarnotificationChannel = new NotificationChannel(NAR_CHANNEL_ID, nar_channel_name, importance);
                NarnotificationChannel.enableLights(true);
                NarnotificationChannel.enableVibration(true);
                NarnotificationChannel.setVibrationPattern(new long[]{1000, 1000});
                mBuilder.setChannelId(NAR_CHANNEL_ID);
                mNotificationManager.createNotificationChannel(NarnotificationChannel);
            }

            mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify(ALL_PARENT_NOTIFI_ID, mBuilder.build());
            Log.d("FCM", "SendNoticeNotification: notify");
        }
    }

    private int getNotificationIcon()
    {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_launcher : R.mipmap.ic_launcher;
    }
}
