/*
 * Shows a teacher's remarks and complaints as a list that the app fetches from the server.
 * onActivityCreated reads the registration and teacher ids from shared preferences, shows a
 * blocking progress dialog and POSTs them with Volley. The response is parsed into
 * TeachersRemarksModel objects, which are split by remark_type into a complaint list and a remark
 * list. The remark list is shown first, and MainActivity switches lists through
 * Return_SelectedRemarkType. Each row decodes its child JSON and its parent JSON into a nested
 * horizontal strip of acknowledgement badges, and a tap opens SingleViewRemark. The list view, the
 * progress dialog and the lists are static, so every instance of this fragment shares them.
 */
package com.torlalin.academik.teacher.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.AccessDate;
import com.torlalin.academik.parent.activities.DataLoadingIssue;
import com.torlalin.academik.parent.activities.ShowToast;
import com.torlalin.academik.teacher.Activities.MainActivity;
import com.torlalin.academik.teacher.Activities.SingleViewRemark;
import com.torlalin.academik.teacher.model.ParentAckModel;
import com.torlalin.academik.teacher.model.TeachersRemarksModel;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;
import com.torlalin.academik.util.SQLiteHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements MainActivity's listener so that the activity can choose which list is shown: 0 shows
 * complaints and 1 shows remarks.
 */
public class ViewRemarks extends Fragment implements MainActivity.SelectedRemarkTypeListener {

    /**
     * Static and assigned in onCreateView, so the network callback and Return_SelectedRemarkType
     * always reach the view of the instance that was inflated most recently.
     */
    private static RecyclerView recyclerView;
    private static LinearLayoutManager mLayoutManager;
    private CheckInternetConnection chkint;
    private MainActivity main_Activity;
    private Typeface roboto_light,roboto_medium;


    /**
     * tr_complaint_arry holds remark_type 0 and tr_remark_arry holds remark_type 1. After a load,
     * tr_arry points at the same list object as tr_remark_arry.
     */
    private static ArrayList<TeachersRemarksModel> tr_remark_arry, tr_complaint_arry, tr_arry;
    private Integer returned_remvalue;
    /**
     * Read from shared preferences and sent as POST parameters. Each is null if its preference key
     * was never stored.
     */
    private String reg_id, teacher_id;
    /**
     * Static, so a later showDialog replaces the dialog that every callback dismisses.
     */
    private static Dialog dialog;
    private SharedPreferences sharedPreferences;
    private static final String PREF_NAME = "ACADEMIK_APP";
    private static int recyclerview_position;
    /**
     * Filled in onAttach. The rest of this class reaches the activity through main_Activity
     * instead.
     */
    private static MainActivity mMainActivity;

    /**
     * False for the first onResume. It becomes true after onStop or a row tap, and onResume passes
     * it to refreshFragment.
     */
    private boolean shouldRefreshOnResume = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_viewremarks, container, false);
        // The two fonts must be loaded here, before any view holder is built, because both holder
        // constructors apply them.
        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        recyclerView = (RecyclerView) v.findViewById(R.id.viewremarks_list);
        chkint=new CheckInternetConnection(getActivity());

        return v;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Throws ClassCastException if the host activity is not a MainActivity. Every later call
        // through main_Activity depends on this cast.
        main_Activity=(MainActivity)getActivity();

        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        reg_id = sharedPreferences.getString("registration_id", null);
        teacher_id = sharedPreferences.getString("teacher_id",null);

        // The lists are rebuilt each time the activity is created. Because they are static, this
        // drops whatever an earlier instance loaded.
        tr_remark_arry = new ArrayList<>();
        tr_complaint_arry = new ArrayList<>();
        tr_arry = new ArrayList<>();

        // The dialog is shown before the connectivity check. It is then dismissed either in the
        // offline branch or by the response or error callback.
        showDialog();
        if (chkint.CheckInternetConnection()) {
            fetchTeacherRemarks();
        } else {
            if (dialog.isShowing()) dialog.dismiss();
            new ShowToast().showMessege(getView(), getResources().getString(R.string.no_internet));
        }

        // This runs right after the request is queued. The callback is delivered later, so the
        // list already has its layout manager when the adapter arrives.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        if (main_Activity!=null){
            Log.d("ERROOOOOOOO","1");
        }
        else {
            Log.d("ERROOOOOOOO", "2");
        }

        // Throws NullPointerException if the cast above produced null. The two log calls only
        // record which of these two cases happened.
        main_Activity.adaptRemarkTypeData();
    }

    /**
     * Clears the teacher remarks stored in local SQLite, then sends one POST. The listeners below
     * fill the lists and set the adapter.
     */
    private void fetchTeacherRemarks() {
        final SQLiteHandler sqLiteHandler = new SQLiteHandler(getActivity());
        sqLiteHandler.clearTeachersRemarks();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_GET_TEACHERREMARKS, new Response.Listener<String>() {

            @Override
            public void onResponse(String jsonObj) {
                // The dialog is closed first, so the spinner goes away even if the fragment has
                // detached or parsing fails.
                if(dialog!=null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // If the fragment is no longer attached, the response is ignored, because the code
                // below needs an activity for the adapter and for starting activities.
                if (getActivity() == null) return;

                Log.d("RES_TeacherRemarksData", jsonObj);
                // A body of exactly "0" means the server returned no data. The app then opens
                // DataLoadingIssue and finishes the host activity.
                if (!jsonObj.equals("0")) {
                    try {

                        // Expects an object with a "teacher_remarks" array. A missing key or
                        // non-numeric id text throws into the outer catch, which stops the loop.
                        // Items added before the failure stay, but no adapter or scroll listener
                        // is set.
                        JSONArray jsonArr=new JSONObject(jsonObj).getJSONArray("teacher_remarks");
                        for (int i = 0; i < jsonArr.length(); i++)
                        {
                            TeachersRemarksModel tremark = new TeachersRemarksModel();

                            JSONObject jsonObject = jsonArr.getJSONObject(i);
                            Log.d("jsonObject",jsonObject.toString());

                            // Ids and type arrive as strings and are parsed here. A remark_type
                            // other than 0 or 1 is parsed but ends up in neither list.
                            Integer premark_data_id = Integer.parseInt(jsonObject.getString("premark_data_id"));
                            Integer remark_id = Integer.parseInt(jsonObject.getString("remark_id"));
                            Integer remark_type = Integer.parseInt(jsonObject.getString("remark_type"));
                            String title = jsonObject.getString("title");
                            String description = jsonObject.getString("description");
                            String attachment = jsonObject.getString("attachment");
                            String child_info = jsonObject.getString("child_info");
                            String parent_info = jsonObject.getString("parent_info");
                            String tstamp = jsonObject.getString("tstamp");
                            new AccessDate().getDate(tstamp);

                            // This inner try only covers the setters and the add, so a failure
                            // here skips this one item and the loop continues.
                            try {
                                tremark.SetTpremark_data_id(premark_data_id);
                                tremark.SetTremark_id(remark_id);
                                tremark.SetTremark_type(remark_type);
                                tremark.SetTtitle(title);
                                tremark.SetTdescription(description);
                                tremark.SetTattachment(attachment);
                                tremark.SetTchild_info(child_info);
                                tremark.SetTparent_info(parent_info);
                                tremark.SetTtstamp(tstamp);

                                // remark_type 0 is a complaint, 1 is a remark
                                if (remark_type.equals(0)) {
                                    tr_complaint_arry.add(tremark);
                                } else if (remark_type.equals(1)) {
                                    tr_remark_arry.add(tremark);
                                }
                            }catch (Exception ex)
                            {
                                Log.e("TeacherRemark_Insexcpt",ex.toString());
                            }
                        }

                        if (!tr_complaint_arry.isEmpty()) {
                            Log.d("jsonObj-tr_cmplt_arry", "rem_val: " + tr_complaint_arry.get(0).GetTtitle());
                        }
                        if (!tr_remark_arry.isEmpty()) {
                            Log.d("jsonObj-tr_remark_arry", "rem_val: " + tr_remark_arry.get(0).GetTtitle());
                        }

                        // This assigns a reference, not a copy. The default view is therefore the
                        // live remark list that Return_SelectedRemarkType also uses.
                        tr_arry = tr_remark_arry;

                        if (getActivity() != null) {
                            Log.d("CHECK88888888", "if-1");
                        } else {
                            Log.d("CHECK88888888", "else-1");
                        }

                        recyclerView.setAdapter(new CustomAdapter(tr_arry, getActivity()));

                        dialog.dismiss();

                        // A new listener is added on each successful response. Idle scrolling sets
                        // the FAB speed to 1, and any other scroll state sets it to 0.
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    main_Activity.setFabSpeed(1);
                                } else {
                                    main_Activity.setFabSpeed(0);
                                }
                            }
                        });

                    }
                    catch (Exception ex)
                    {
                        Log.e("TeacherRemarkData Ins",ex.toString());
                    }

                }else {
                    Intent intent = new Intent(getActivity(), DataLoadingIssue.class);
                    startActivity(intent);
                    // finish() ends the host activity, so after this the user does not return to
                    // this screen.
                    getActivity().finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or server error only closes the dialog and shows a toast. The lists
                // stay empty, and the app sets no adapter.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (getView() == null) return;
                new ShowToast().showMessege(getView(), "Could not Retrive Data.Please, Try Again Later !");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Log.d("BEFORESEND",reg_id+" "+teacher_id);
                Map<String, String> params = new HashMap<String, String>();
                params.put("reg_id", reg_id);
                params.put("teacher_id", teacher_id);
                params.put("section_type","0");
                return params;
            }
        };
        // The request is queued under the tag "teachers-remarks".
        AppController.getInstance().addToRequestQueue(strReq, "teachers-remarks");

    }



    @Override
    public void Return_SelectedRemarkType(int rem_val, Context context) {
        returned_remvalue = rem_val;
        Log.d("fetchSelectedRemarkType", "rem_val: " + returned_remvalue);

        if (returned_remvalue.equals(0)) {
            recyclerView.setAdapter(new CustomAdapter(tr_complaint_arry, context));

        } else if (returned_remvalue.equals(1)) {

            recyclerView.setAdapter(new CustomAdapter(tr_remark_arry, context));

        }

        recyclerView.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Titles are set on every resume. The refresh flag is false the first time, so the first
        // display does not ask for a refresh.
        main_Activity.setTitles("View", "Remarks","");

        main_Activity.refreshFragment(main_Activity,4,shouldRefreshOnResume);
    }

    @Override
    public void onStop() {
        // Once the fragment stops, the next onResume asks MainActivity to refresh it.
        super.onStop();
        shouldRefreshOnResume = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof MainActivity) {
            mMainActivity = (MainActivity) activity;
        }

        if (mMainActivity == null) {
            mMainActivity = MainActivity.getInstance();
        }
    }

    /**
     * Binds each TeachersRemarksModel to a row. It keeps the list reference it is given, so it
     * shows whatever that list holds.
     */
    private class CustomAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private ArrayList<TeachersRemarksModel> tremark_ary;
        private MyViewHolder myViewHolder;
        Context context;
        private ArrayList<ParentAckModel> parentack_ary;
        private String childinfo, parentinfo;
        String rem_datetime;
        SimpleDateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public CustomAdapter(ArrayList<TeachersRemarksModel> tremarks_arry, Context ct) {
            this.tremark_ary = tremarks_arry;
            this.context = ct;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater li = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root layout params from the XML are not applied.
            // MyViewHolder sets the params on the inner "parent" layout instead.
            View v = li.inflate(R.layout.viewremarks_list_item, null);
            myViewHolder = new MyViewHolder(v);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try
                {
                    Log.d("tremarks_arrary", "Childinfo" + tremark_ary.get(position).GetTchild_info());
                    childinfo = tremark_ary.get(position).GetTchild_info();
                    JSONObject childinfo_obj = new JSONObject(childinfo);
                    Log.d("childinfo_object", childinfo_obj.toString());
                    String child_name = childinfo_obj.getString("first_name") + " " + childinfo_obj.getString("last_name");
                    String child_stdiv = childinfo_obj.getString("standard") + " - (" + childinfo_obj.getString("division") + ")";
                    holder.tv_childname.setText(child_name);
                    holder.tv_child_stdiv.setText(child_stdiv);

                    Log.d("tremarks_arrary", "parentinfo" + tremark_ary.get(position).GetTparent_info());
                    parentinfo = tremark_ary.get(position).GetTparent_info();

                    parentack_ary = new ArrayList<>();

                    // parent_info must be a JSON array of objects with id, parent_ack and
                    // parent_name, all read as strings. Non-numeric id or parent_ack text ends the
                    // whole bind.
                    JSONArray parentinfo_obj_array = new JSONArray(parentinfo);
                    for (int i = 0; i < parentinfo_obj_array.length(); i++) {
                        ParentAckModel pck = new ParentAckModel();
                        JSONObject jsonObject = parentinfo_obj_array.getJSONObject(i);
                        Log.d("parentsack_object", jsonObject.toString());

                        String parent_name = jsonObject.getString("parent_name");
                        parent_name.substring(0, 1);

                        Integer p_id = Integer.parseInt(jsonObject.getString("id"));
                        Integer p_ack = Integer.parseInt(jsonObject.getString("parent_ack"));

                        try {
                            pck.setParent_id(p_id);
                            pck.setParent_ack(p_ack);
                            pck.setParent_name(parent_name);
                            parentack_ary.add(pck);
                        } catch (Exception ex23) {
                            Log.e("Er.In Gen.Arylst",ex23.toString());
                        }

                    }

                    Log.d("parentsack_array",parentack_ary.toString());
                    // A fresh badge list and adapter are built on every bind, so a recycled row
                    // never shows another remark's parents.
                    CustomParentAckAdapter parentAckAdapter = new CustomParentAckAdapter(parentack_ary);
                    holder.pack_recylerview.setAdapter(parentAckAdapter);

                    // Scrolling the nested strip drives the FAB speed just as the outer list does.
                    // This listener is added again on each bind.
                    holder.pack_recylerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                main_Activity.setFabSpeed(1);
                            } else {
                                main_Activity.setFabSpeed(0);
                            }
                        }
                    });

                    rem_datetime = tremark_ary.get(position).GetTtstamp();

                    // A timestamp that does not match yyyy-MM-dd HH:mm:ss throws ParseException
                    // into the catch below, which leaves the old date text and click listener.
                    Date newdate = DF.parse(rem_datetime);
                    Log.d("Parced_Date", "Value" + newdate);
                    rem_datetime = new SimpleDateFormat("dd-MM-yy hh:mm a").format(newdate);
                    Log.d("Remarks_Date", "Value" + rem_datetime);

                    holder.tv_rem_datetime.setText(rem_datetime);

                    holder.parent1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Marks the fragment for a refresh when it resumes after
                            // SingleViewRemark closes.
                            shouldRefreshOnResume = true;

                            Intent in = new Intent(getActivity(), SingleViewRemark.class);
                            // Reads the row by the position captured at bind time and passes the
                            // whole model as an extra. This requires the model to be Serializable
                            // or Parcelable for putExtra.
                            TeachersRemarksModel tremark = tremark_ary.get(position);
                            Log.d("tremark_name", tremark.GetTtitle());
                            in.putExtra("remark_data", tremark);
                            in.putExtra("fromNotification",false);
                            startActivity(in);

                        }
                    });

                }
            catch(Exception ex)
            {
                Log.e("onBindViewHolder-Exc",ex.toString());
            }
        }


        @Override
        public int getItemCount() {
            return tremark_ary.size();
        }
    }

    /**
     * An inner, non-static class, because it uses the fragment's fonts and getActivity().
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_childname, tv_child_stdiv, tv_rem_datetime, tv_premark_noti;
        private RecyclerView pack_recylerview;
        private LinearLayoutManager pack_layoutmanager;
        private View line;
        private LinearLayout parent1, parent,parent_box;
        private RelativeLayout parent2, parent3;

        public MyViewHolder(View itemView) {
            super(itemView);
            parent1 = (LinearLayout) itemView.findViewById(R.id.parent1);
            parent2 = (RelativeLayout) itemView.findViewById(R.id.parent2);
            parent3 = (RelativeLayout) itemView.findViewById(R.id.parent3);
            parent = (LinearLayout) itemView.findViewById(R.id.parent);
            tv_childname = (TextView) itemView.findViewById(R.id.rem_childname);
            tv_child_stdiv = (TextView) itemView.findViewById(R.id.tv_child_stddiv);
            tv_rem_datetime = (TextView) itemView.findViewById(R.id.rem_datetime);
            pack_recylerview=(RecyclerView)itemView.findViewById(R.id.parentack_list);
            // The nested horizontal list does not take part in nested scrolling, so vertical drags
            // are handled by the outer list.
            pack_recylerview.setNestedScrollingEnabled(false);
            line=(View)itemView.findViewById(R.id.line);

            tv_childname.setTypeface(roboto_light);
            tv_childname.setAllCaps(true);
            tv_child_stdiv.setTypeface(roboto_medium);
            tv_rem_datetime.setTypeface(roboto_medium);
            pack_layoutmanager= new LinearLayoutManager(getActivity());
            pack_layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
            pack_recylerview.setLayoutManager(pack_layoutmanager);
            pack_recylerview.setItemAnimator(new DefaultItemAnimator());
            // The params are set in code because the row is inflated without a parent: full width,
            // wrapped height, centred.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            parent.setLayoutParams(params);
        }
    }

    /**
     * Lists a remark's parents as single-letter badges whose background shows whether each parent
     * has acknowledged the remark.
     */
    private class CustomParentAckAdapter extends RecyclerView.Adapter<AckViewHolder> {

        private ArrayList<ParentAckModel> parent_acks;
        private AckViewHolder myAckViewHolder;
        private String parentname;
        private Integer p_ackstatus;

        public CustomParentAckAdapter(ArrayList<ParentAckModel> parentack_ary) {

            Log.d("CusPAA:parentsack_array",parentack_ary.toString());
            this.parent_acks=parentack_ary;
        }

        @Override
        public AckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.d("onCreateViewHolder","onCreateViewHolder");
            // Uses the fragment's inflater with a null parent. AckViewHolder supplies the layout
            // params.
            View v = getLayoutInflater().inflate(R.layout.parent_ack_listitem, null);
            myAckViewHolder= new AckViewHolder(v);
            return myAckViewHolder;
        }

        @Override
        public void onBindViewHolder(AckViewHolder holder, int position) {
            try
                {
                    Log.d("parentnames_arrary", "Parent_Name" + parent_acks.get(position).getParent_name());
                    parentname = parent_acks.get(position).getParent_name();
                    // Only the first letter of the parent name is shown, in capitals. An empty
                    // name throws StringIndexOutOfBoundsException, which the catch logs, and the
                    // badge keeps its old text.
                    String shortname = parentname.substring(0, 1);
                    holder.tv_premark_ack.setText(shortname);
                    holder.tv_premark_ack.setAllCaps(true);

                    p_ackstatus = parent_acks.get(position).getParent_ack();
                    // parent_ack 0 selects the not-acknowledged icon and 1 selects the
                    // acknowledged one. Any other value keeps the background the recycled view
                    // already had.
                    if (p_ackstatus.equals(0)) {
                        holder.tv_premark_ack.setBackgroundResource(R.mipmap.ic_remarknotack);
                    }
                    if (p_ackstatus.equals(1)) {
                        holder.tv_premark_ack.setBackgroundResource(R.mipmap.ic_remarkack);
                    }

                }
            catch(Exception ex)
            {
                Log.e("onBindViewHolder-Exc",ex.toString());
            }
        }

        @Override
        public int getItemCount() {
            return parent_acks.size();
        }
    }



    /**
     * Applies the light font and centres the badge, which wraps its content.
     */
    class AckViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout parentlayout;
        private TextView tv_premark_ack;

        public AckViewHolder(View itemView)
        {
            super(itemView);
            parentlayout = (LinearLayout) itemView.findViewById(R.id.parentlayout);
            tv_premark_ack = (TextView) itemView.findViewById(R.id.tv_premark_ack);
            tv_premark_ack.setTypeface(roboto_light);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            parentlayout.setLayoutParams(params);
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call and stores it in the shared static field.
     * The user cannot dismiss it, so only the fetch paths can close it.
     */
    public void showDialog(){

        Log.d("New Dialog","Created !!");

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);

        try {
            // getWindow() can return null, which would throw here. The catch keeps the dialog
            // working, with the default background instead of a transparent one.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception ex1){
            ex1.printStackTrace();
        }
        dialog.show();

    }

}
