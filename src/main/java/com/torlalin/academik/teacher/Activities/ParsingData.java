/*
 * Sends a class's attendance as a form POST to URL_SAVE_ATTENDANCE. The same seven fields can be
 * sent through Apache HttpClient or through OkHttp. In both methods, an All_present of "1" sends
 * absent_ids as an empty string. Both calls block the calling thread, so callers have to run them
 * off Android's main thread.
 */
package com.torlalin.academik.teacher.Activities;

import android.util.Log;

import com.torlalin.academik.util.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ParsingData {

    private static String TAG = ParsingData.class.getSimpleName();

    private String end_long = "";
    private String ride_time = "";
    private String driving_time = "";
    private String total_kms = "";
    private String api_token = "";
    private String device_token = "";
    private String result = "";


    /**
     * Returns the response body whatever the HTTP status is, keeps a copy in result, and throws
     * IOException when the request fails.
     */
    public String saveAttendenceApiCall(String reg_id, String sender_id, String standard, String division, String absent_ids, String All_present) throws IOException {
        Log.d("CHECKID", reg_id + " " + sender_id + " " + standard + "  " + division + " " + absent_ids + " " + All_present);
        String absent;
        // String.valueOf turns a null All_present into "null", which is not "1", so the given
        // absent ids are sent. Example: All_present "1" with absent_ids "3,7" sends an empty
        // absent_ids.
        if(String.valueOf(All_present).equalsIgnoreCase("1")){
            absent = "";
        }else {
            absent = absent_ids;
        }
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(AppConfig.URL_SAVE_ATTENDANCE);
        // The initial capacity of 1 is only a hint; the list grows to hold all seven pairs.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        nameValuePairs.add(new BasicNameValuePair("reg_id", reg_id));
        nameValuePairs.add(new BasicNameValuePair("user_id", sender_id));
        nameValuePairs.add(new BasicNameValuePair("standard", standard));
        nameValuePairs.add(new BasicNameValuePair("division", division));
        nameValuePairs.add(new BasicNameValuePair("absent_ids", absent));
        nameValuePairs.add(new BasicNameValuePair("section_type", "0"));
        nameValuePairs.add(new BasicNameValuePair("All_Present", String.valueOf(All_present)));


        // The pairs are form-encoded as UTF-8, so non-ASCII standard or division names are
        // percent-encoded.
        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

        // Making HTTP Request
        HttpResponse response = httpClient.execute(httpPost);
        result = EntityUtils.toString(response.getEntity());
        Log.d("RESPONSEforgotPassApi", result);

        return result;
    }

    /**
     * Returns the body only for a 2xx status. A non-2xx status or an IOException returns null,
     * with the failure only logged.
     */
    public String saveAttendenceApiCall2(String reg_id, String sender_id, String standard, String division, String absent_ids, String All_present) {
        Log.d("CHECKID", reg_id + " " + sender_id + " " + standard + "  " + division + " " + absent_ids + " " + All_present);
        OkHttpClient client = new OkHttpClient();
        String absent;
        if(String.valueOf(All_present).equalsIgnoreCase("1")){
            absent = "";
        }else {
            absent = absent_ids;
        }

        RequestBody formBody = new FormBody.Builder()
                .add("reg_id", reg_id)
                .add("user_id", sender_id)
                .add("standard", standard)
                .add("division", division)
                .add("absent_ids", absent)
                .add("section_type", "0")
                .add("All_Present", String.valueOf(All_present))
                .build();

        Request request = new Request.Builder()
                .url(AppConfig.URL_SAVE_ATTENDANCE)
                .post(formBody)
                .build();

        try {
            Response resp = client.newCall(request).execute();
            if (resp.isSuccessful()) {
                Log.e(TAG, "Got response from server using OkHttp ");
                Log.d(TAG, "Response:" + resp.toString());
                // body().string() reads the whole body and closes it, so the body can be read only
                // once.
                return resp.body().string();
            }
        } catch (IOException e) {
            Log.e(TAG, "error in getting response post request okhttp");
        }
        return null;
    }

}
