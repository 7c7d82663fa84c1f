/*
 * Lists the videos of a YouTube playlist. onCreateView reads the API key and playlist id saved in
 * the app's shared preferences, builds a YouTube Data API playlistItems URL from them, and, if a
 * connection is available, shows a loading dialog and sends a Volley GET. The response listener
 * walks "items", copies each snippet's title, description, publish date, high thumbnail URL and
 * resource video id into a VideosModel, and then sets a VideosAdapter on the RecyclerView. A body
 * of "0" or any Volley error opens DataLoadingIssue and finishes the activity.
 */
package com.torlalin.academik.parent.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.DataLoadingIssue;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.parent.adapters.VideosAdapter;
import com.torlalin.academik.parent.model.VideosModel;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Videos extends Fragment
{
    /**
     * The dialog is static, so a later instance's showDialog replaces the one an earlier instance
     * would dismiss.
     */
    private static Dialog dialog;
    private CheckInternetConnection chkint;
    private RecyclerView recvideolist;
    private static List<String> video_id_list, video_title_list, video_desc_list, video_publishdate_list, video_url_list;
    private static String VApi_Key = "";
    private static String FETCH_VIDEOURL = "";
    private static String VPlaylist_id = "";
    private static final String PREF_NAME = "ACADEMIK_APP";
    private static final String VAPI_KEY= "api_key";
    private static final String VPLAYLIST_ID = "playlist_id";
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private ArrayList<VideosModel> videoarraylist;
    private VideosModel videomodel;
    private ParentMainActivity parentMainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_videos, container, false);
        chkint = new CheckInternetConnection(getActivity());
        sharedPreferences = this.getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Missing preferences fall back to empty strings, which still produce a URL, and the
        // request then fails through the error listener.
        VApi_Key = sharedPreferences.getString(VAPI_KEY,"");
        VPlaylist_id = sharedPreferences.getString(VPLAYLIST_ID,"");
        // The fields parameter limits what the API returns, and maxResults=50 caps the page size.
        // With no page token sent, only the first page of at most 50 items is fetched.
        FETCH_VIDEOURL = AppConfig.URL_YOUTUBE_API + "/youtube/v3/playlistItems?part=snippet,contentDetails&maxResults=50&order=date&playlistId=" +
                VPlaylist_id + "&maxResults=50&key=" + VApi_Key
                + "&fields=items(id,snippet(publishedAt,title,description,thumbnails,position,resourceId))";
        // The URL carries the API key, so only the playlist is logged
        Log.d("VIDEOURL", "Playlist:" + VPlaylist_id);

        // The list is created anew on each view creation, so rows from an earlier response do not
        // carry over into the new adapter.
        videoarraylist = new ArrayList<>();
        recvideolist = view.findViewById(R.id.recvideos);
        recvideolist.setLayoutManager(new LinearLayoutManager(getContext()));

        video_id_list = new ArrayList<>();
        video_title_list = new ArrayList<>();
        video_desc_list = new ArrayList<>();
        video_publishdate_list = new ArrayList<>();
        video_url_list = new ArrayList<>();

        parentMainActivity = (ParentMainActivity) getActivity();
        if (chkint.CheckInternetConnection())
        {
            showDialog();
            if(dialog != null && !dialog.isShowing())
            {
                dialog.show();
            }
            Log.d("after api call","calll");
            parseEventVideos();
        }

        recvideolist.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Log.i("a", "scrolling stopped...");
                            parentMainActivity.setFabSpeed(1);
                        } else {
                            Log.i("a", "scrolling ...");
                            parentMainActivity.setFabSpeed(0);
                        }
                    }
        });

        return view;
    }

    private void showDialog()
    {
        Log.d("New Dialog","Created !!");
        // A new dialog is made on every call and stored in the static field, which both Volley
        // listeners later dismiss.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);
        try
        {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    private void parseEventVideos()
    {
        StringRequest strRequest = new StringRequest(Request.Method.GET,
                FETCH_VIDEOURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                // The dialog is dismissed before the detach check so the spinner closes even if
                // the fragment has left its activity.
                dialog.dismiss();
                if (getActivity() == null) return;

                Log.d("RESPONSEPARSEDETAILS", response);

                // A body of exactly "0" is treated as a server failure; any other body is parsed
                // as JSON.
                if(!response.equals("0"))
                {
                    try
                    {
                        Log.d("Videoid","in onresponse");
                        JSONObject mainObj = new JSONObject(response);
                        Log.d("Videoid",mainObj.toString());
                        JSONArray Items = mainObj.getJSONArray("items");
                        Log.d("length",""+Items);

                        // looping through All items
                        for (int i = 0, l = Items.length(); i < l; i++) {
                            JSONObject jObjitems = Items.getJSONObject(i);
                            String itemid = jObjitems.getString("id");
                            Log.d("ofid",""+itemid);
                            JSONObject Snippet = jObjitems.getJSONObject("snippet");
                            Log.d("idofvideo",""+Snippet);

                            String publishdate = Snippet.getString("publishedAt");
                            Log.d("publishdate",""+publishdate);
                            String title = Snippet.getString("title");
                            Log.d("publishdate",""+title);
                            String description = Snippet.getString("description");
                            Log.d("publishdate",""+description);

                            JSONObject thumbnails = Snippet.getJSONObject("thumbnails");
                            Log.d("thumbnailss",""+thumbnails);
                            // Each item must have a "high" thumbnail. If any required key is
                            // missing, a JSONException ends the loop before the adapter is set, so
                            // none of the parsed items are shown.
                            JSONObject high = thumbnails.getJSONObject("high");
                            Log.d("thumbnailss",""+high);
                            String url = high.getString("url");
                            Log.d("urlss",""+url);
                            JSONObject resourceId = Snippet.getJSONObject("resourceId");
                            Log.d("reso",""+resourceId);
                            // resourceId.videoId is the video's own id, while the item "id" read
                            // above identifies the playlist entry; both are kept on the model.
                            String videoid = resourceId.getString("videoId");

                            videomodel = new VideosModel();
                            videomodel.setTitle(title);
                            Log.d("titleofvideo",videomodel.getTitle());
                            videomodel.setPublishdate(publishdate);
                            videomodel.setId(itemid);
                            videomodel.setThumbnail(url);
                            videomodel.setDescription(description);
                            videomodel.setVideoid(videoid);

                            videoarraylist.add(videomodel);
                            Log.d("array of video",""+String.valueOf(videoarraylist));
                        }
                        VideosAdapter adapter = new VideosAdapter(videoarraylist,getContext());
                        recvideolist.setAdapter(adapter);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // Issue in data loading, please try again
                    Intent intent = new Intent(getActivity(), DataLoadingIssue.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.d("error in videos parsing",""+error);
                        // Volley passes non-2xx responses here as well, so an invalid key or
                        // playlist also leads to DataLoadingIssue instead of a message.
                        dialog.dismiss();
                        if (getActivity() == null) return;
                        // Issue in data loading, please try again
                        Intent intent = new Intent(getActivity(), DataLoadingIssue.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
        )
        {
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strRequest, "alerts");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // parentMainActivity is set in onCreateView, which runs before onResume.
        parentMainActivity.setTitles("Event","Videos","");
    }
}
