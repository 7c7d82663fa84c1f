/*
 * Shows a student's standard, class and roll number passed in the fragment arguments, and fetches
 * and lists that student's parent names from the server. onCreateView inflates the layout and
 * looks up the views and the connectivity checker; onActivityCreated then reads the arguments,
 * shows a blocking loading dialog and, when online, posts a Volley request. The response callback
 * fills parentNames and binds it to the list, while the error callback replaces the host activity
 * with the data-loading error screen. The loading dialog is closed on every path: success, failure
 * or no connection.
 */
package com.torlalin.academik.teacher.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.DataLoadingIssue;
import com.torlalin.academik.parent.activities.ShowToast;
import com.torlalin.academik.teacher.model.StudentInfo;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendNoticePopupDialog extends DialogFragment {
    /**
     * Non-cancelable loading popup created in showDialog and dismissed by whichever request
     * callback runs first, or straight away when offline.
     */
    private Dialog dialog;
    private Typeface sans_bold, roboto_medium, roboto_regular, sans_light, roboto_light;
    private View rootView;

    private ListView lv1;
    private ArrayAdapter<String> adapter;
    /**
     * Parent first names gathered from the response and used directly as the list adapter's data.
     */
    ArrayList<String> parentNames = new ArrayList<>();
    private CheckInternetConnection chkint;
    private TextView parents, parent_name, standard, classname, roll_number, standard_title, roll_number_title, parents2;
    Bundle bundleArgs;
    /**
     * Values copied from the fragment arguments; rid, uid and pid are later posted as the request
     * parameters.
     */
    String std, cls, roll, name, uid, rid, pid;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing first means that if onActivityCreated runs again on this instance, names
        // already fetched are not listed twice.
        if (parentNames != null) {
            parentNames.clear();

        }

        // The arguments must hold every key read below; the code calls getString on the bundle
        // without checking that it exists.
        bundleArgs = getArguments();
        std = bundleArgs.getString("std");
        cls = bundleArgs.getString("cls");
        name = bundleArgs.getString("stud_name");
        roll = bundleArgs.getString("roll");
        uid = bundleArgs.getString("user_id");
        rid = bundleArgs.getString("reg_id");
        pid = bundleArgs.getString("parent_id");
        showDialog();

        // chkint is created in onCreateView, which the fragment lifecycle runs before
        // onActivityCreated, so it is ready here.
        if (chkint.CheckInternetConnection()) {
            createReqForParentInfo();
        } else {
            // Offline there is no callback to close the loading dialog, so it is dismissed here
            // before the message is shown.
            dialog.dismiss();
            new ShowToast().showMessege(getView(), getResources().getString(R.string.no_internet));
        }
        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        roboto_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondBold.ttf");
        sans_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondLight.ttf");

        int dyn_layout = R.layout.send_notice_popup_list_row;
        View v2 = LayoutInflater.from(getActivity()).inflate(dyn_layout, null);
        final TextView text_view = v2.findViewById(R.id.tv);


        // The header views were found in onCreateView, so they can be filled here.
        parent_name.setText(name);
        standard.setText(std);
        classname.setText("(" + cls + ")");
        roll_number.setText(roll);
        text_view.setTypeface(roboto_light);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout and caches the views; arguments and network work are left to
        // onActivityCreated.
        rootView = inflater.inflate(R.layout.send_notice_popupnew, container, false);

        chkint = new CheckInternetConnection(getActivity());
        lv1 = (ListView) rootView.findViewById(R.id.lvNms);


        parents = (TextView) rootView.findViewById(R.id.parents);
        parent_name = (TextView) rootView.findViewById(R.id.parent_name);
        standard_title = (TextView) rootView.findViewById(R.id.standard_title);
        standard = (TextView) rootView.findViewById(R.id.standard);
        classname = (TextView) rootView.findViewById(R.id.classname);
        roll_number_title = (TextView) rootView.findViewById(R.id.roll_no_title);
        roll_number = (TextView) rootView.findViewById(R.id.roll_number);
        parents2 = (TextView) rootView.findViewById(R.id.parents_title2);

        parents.setTypeface(sans_bold);
        parent_name.setTypeface(roboto_light);
        standard_title.setTypeface(roboto_regular);
        standard.setTypeface(roboto_regular);
        classname.setTypeface(roboto_regular);
        roll_number_title.setTypeface(roboto_light);
        roll_number.setTypeface(roboto_light);
        parents2.setTypeface(roboto_regular);


        return rootView;
    }

    private void showDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        // Not cancelable, so the user cannot close the spinner while the request is still running.
        dialog.setCancelable(false);
        try {
            // The transparent background lets the custom layout's shape show through instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    private void createReqForParentInfo() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_FETCH_PARENT_INFO, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("responseparent", response);
                dialog.dismiss();
                // The server answers "0" when there is nothing to list; any other body is parsed
                // as a JSON array of parent objects.
                if (!response.equals("0")) {
                    try {
                        JSONArray jArray = new JSONArray(response);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json = jArray.getJSONObject(i);
                            new StudentInfo();
                            json.getString("id");
                            // Only first_name is kept for display; each object must still hold the
                            // keys read here, or a JSONException ends the loop early.
                            String parent_name = json.getString("first_name");
                            json.getString("phone");
                            parentNames.add(parent_name);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
                // The response can arrive after the fragment has left its activity; without an
                // activity no adapter can be built, so the list is left alone.
                if (getActivity() != null) {

                    adapter = new ArrayAdapter<String>(getActivity(),
                            R.layout.send_notice_popup_list_row, parentNames);
                    // If no names were added (a "0" reply, an empty array or a parse failure on
                    // the first item), one placeholder row is shown instead of an empty list.
                    if (parentNames.size() == 0) {
                        parentNames.add("Parent Info Unavailable.");
                    }
                    lv1.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Nothing more is done if the fragment is already detached, because getActivity
                // would return null.
                if (getActivity() == null) return;
                VolleyLog.d("MAINACTIVITY", "Error: " + error.getMessage());
                // Opens the data-loading error screen and finishes the host activity, so the user
                // leaves this screen altogether.
                Intent webintent = new Intent(getActivity(), DataLoadingIssue.class);
                startActivity(webintent);
                getActivity().finish();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to parent info url
                Map<String, String> params = new HashMap<String, String>();
                // Posted as form fields; the values come from the bundle keys reg_id, user_id and
                // parent_id.
                params.put("reg_id", rid);
                params.put("user_id", uid);
                params.put("parent_id", pid);
                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "parentinfo");
    }
}
