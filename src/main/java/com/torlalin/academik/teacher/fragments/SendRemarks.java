/*
 * Lets a teacher pick a standard and a division, loads that class's students from the server, and
 * builds the set of students whose parents will get remarks, then hands that set to
 * SendRemarksProceed. Each spinner selection calls checkSelection, which clears the lists and,
 * once both spinners have reported a choice, posts the request. The response fills several
 * parallel lists, where index i in each refers to the same student, and it also fills stud. In
 * all-parents mode addItem1 shows every loaded student as a removable row; in selected mode typed
 * roll numbers are matched and added one at a time through addItem. Many lists are static and so
 * shared across instances, which is why lifecycle methods and listeners clear them.
 */
package com.torlalin.academik.teacher.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.DataLoadingIssue;
import com.torlalin.academik.parent.activities.ShowToast;
import com.torlalin.academik.teacher.Activities.MainActivity;
import com.torlalin.academik.teacher.Activities.SendRemarksProceed;
import com.torlalin.academik.teacher.model.StandardDiv;
import com.torlalin.academik.teacher.model.StudentInfo;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.AppController;
import com.torlalin.academik.util.CheckInternetConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that also registers itself as the check listener of both radio buttons, alongside the
 * RadioGroup listener set up in onActivityCreated.
 */
public class SendRemarks extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "SEND REMARKS";

    //Progress dialog
    private Dialog dialog;

    /** Set once the fragment has been paused **/
    private boolean mIsRestoredFromBackstack;

    /**
     * Spinner choices, fields filled from the last student matched by roll number (read later by
     * addItem), comma-joined strings built at submit, and the ids read from shared preferences.
     */
    private String classSelected, stdSelected, item, studName, stud_fname, rollnumber_id, stud_id, finalAbsentRollNumbers, allParentIdList, reg_id, teacher_id, parentId;
    private EditText et_add_numbers;
    private ViewGroup mContainerView;
    private RadioGroup radioGroup;

    private ArrayAdapter<String> ad1, ad;
    private Spinner spiner_standard, spinner_class;
    /**
     * Static lists shared by every instance of this fragment. In selected mode finallist2 (roll
     * numbers), idList (student ids), studNameList2 and studLastNameList2 grow together, one entry
     * per typed roll number. finallist, studNameList, studLastNameList and parentIdList are the
     * all-parents counterparts.
     */
    private static ArrayList<String> idList, finallist, studNameList, studLastNameList, studNameList2, studLastNameList2, finallist2, stdList,
            divisionList, studRollids, parentIdList;
    /**
     * Roll numbers already added by hand; a typed roll number found here is rejected as a
     * duplicate.
     */
    private static ArrayList<String> checkRollNumberList = new ArrayList<>();
    private ArrayList<String> parentIdList2 = new ArrayList<>();
    /**
     * StudentInfo records in response order, at the same index as the matching entry in
     * studRollNumberList; the roll-number lookup in the add handler depends on this alignment.
     */
    private static ArrayList<StudentInfo> stud = new ArrayList<>();
    /**
     * Every roll number returned for the current class. A typed roll number is accepted only if it
     * appears here.
     */
    private static ArrayList<String> studRollNumberList = new ArrayList<>();
    private TextView tv1, standard_title, class_title, send_remarks_to, add_roll_number_title, selected_roll_numbers;
    private RadioButton rb_all_parents, rb_selected_parents;
    private RelativeLayout rl;
    /**
     * Name of the shared preferences file that holds registration_id and teacher_id.
     */
    private static final String PREF_NAME = "ACADEMIK_APP";
    private Bundle args;
    private ArrayList<String> items = new ArrayList<>();
    private MainActivity mainActivity;
    private LinearLayout ll;
    private ArrayList<String> parentIdListAll = new ArrayList<>();
    private ArrayList<String> studNameListAll = new ArrayList<>();
    private ArrayList<String> tempstudLastNameListAll = new ArrayList<>();
    private ArrayList<String> tempstudRollListAll = new ArrayList<>();
    private ArrayList<String> tempstudtNameListAll = new ArrayList<>();
    private ArrayList<String> tempstudParentIdListAll = new ArrayList<>();
    /**
     * The five AllParents lists (last name, roll, first name, parent id, student id) form one
     * parallel copy of the loaded class. addItem1 draws its rows from them, each row's delete
     * button removes the same index from all five, and in all-parents mode submit sends whatever
     * remains.
     */
    private ArrayList<String> studLastNameListAllParents = new ArrayList<>();
    private ArrayList<String> studRollListAllParents= new ArrayList<>();
    private ArrayList<String> studNameListAllParents= new ArrayList<>();
    private ArrayList<String> studParentIdListAllParents= new ArrayList<>();
    private ArrayList<String> idListALLParents= new ArrayList<>();
    private ArrayList<String> finalIdList= new ArrayList<>();
    private ArrayList<String> studLastNameListAll= new ArrayList<>();
    private ImageView add_roll_numbers;
    ArrayList<String> keys=new ArrayList<>();
    private ScrollView name_scroll_view;
    private Button submit;
    private static FrameLayout frameLayout;
    private View v;
    // Connection detector class
    private CheckInternetConnection chkint;
    private Typeface roboto_light, sans_bold;

    /**
     * Number of students in the last response; submit compares it with the remaining ids to tell
     * whether the whole class is still selected.
     */
    int totalStudentSize;

    private ArrayList<String> tempRollNumberList = new ArrayList<>();
    /**
     * Set to 1 by the first selection callback of the standard and division spinners respectively;
     * checkSelection does nothing until both are 1.
     */
    int standardChosen = 0, classChosen = 0;
    /**
     * 0 in all-parents mode and 1 in selected mode; passed to SendRemarksProceed as the "status"
     * extra.
     */
    int status =0;


    /**
     * Standards with their division lists, taken from the "newdivisionList" argument.
     */
    ArrayList<StandardDiv> templist2=new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //init vars
        mIsRestoredFromBackstack = false;
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Recreated here because it is static and may still hold entries from an earlier instance.
        parentIdList=new ArrayList<>();

        // Arguments are required: "newdivisionList" (standards with divisions), "v" (standard
        // labels for the spinner) and "keys" (the server value for each label, at the same index).
        // A missing bundle throws here.
        args = getArguments();
        templist2 = args.getParcelableArrayList("newdivisionList");
        stdList = args.getStringArrayList("v");
        // keys must line up with stdList, because getParams finds the standard's key by the
        // label's index.
        keys = args.getStringArrayList("keys");

        v = inflater.inflate(R.layout.fragment_send_remarks, container, false);

        // Fresh lists for each new view; since these fields are static, this also detaches lists
        // held over from a previous instance.
        idList = new ArrayList<>();
        finallist = new ArrayList<>();
        studLastNameList = new ArrayList<>();
        studNameList = new ArrayList<>();
        studNameList2 = new ArrayList<>();
        studRollids = new ArrayList<>();
        studLastNameList2 = new ArrayList<>();
        finallist2 = new ArrayList<>();
        studLastNameList2 = new ArrayList<>();

        chkint = new CheckInternetConnection(getActivity());
        // Both font files must exist under assets/fonts, or createFromAsset fails.
        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        sans_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondBold.ttf");
        frameLayout = (FrameLayout) v.findViewById(R.id.frameLayout);
        mContainerView = (ViewGroup) v.findViewById(R.id.container);
        ll = (LinearLayout) v.findViewById(R.id.linearHide);
        tv1 = (TextView) v.findViewById(R.id.tvaddRollno1);
        et_add_numbers = (EditText) v.findViewById(R.id.add_roll_numbers);
        add_roll_numbers = (ImageView) v.findViewById(R.id.additem);
        radioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);
        submit = (Button) v.findViewById(R.id.submit_list);
        spiner_standard = (Spinner) v.findViewById(R.id.spinnerStd);
        standard_title = (TextView) v.findViewById(R.id.tvstdsendremarks);
        class_title = (TextView) v.findViewById(R.id.tvclasssendremarks);
        send_remarks_to = (TextView) v.findViewById(R.id.tvsendRemarksto);
        add_roll_number_title = (TextView) v.findViewById(R.id.tvaddRollno);
        selected_roll_numbers = (TextView) v.findViewById(R.id.tvaddedRollno);
        spinner_class = (Spinner) v.findViewById(R.id.spinnerCls);
        rb_all_parents = (RadioButton) v.findViewById(R.id.all_parents);
        rb_selected_parents = (RadioButton) v.findViewById(R.id.selected_parents);
        rl = (RelativeLayout) v.findViewById(R.id.rlsendremarks);
        name_scroll_view = (ScrollView) v.findViewById(R.id.name_scroll_view);
        rb_all_parents.setOnCheckedChangeListener(this);
        rb_selected_parents.setOnCheckedChangeListener(this);

        tv1.setTypeface(roboto_light);
        standard_title.setTypeface(roboto_light);
        class_title.setTypeface(roboto_light);
        send_remarks_to.setTypeface(roboto_light);
        add_roll_number_title.setTypeface(roboto_light);
        selected_roll_numbers.setTypeface(roboto_light);
        rb_all_parents.setTypeface(roboto_light);
        rb_selected_parents.setTypeface(roboto_light);
        et_add_numbers.setTypeface(roboto_light);
        submit.setTypeface(sans_bold);



        // Untitled, non-cancelable progress dialog, so the user cannot dismiss it while a request
        // runs; only the response and error handlers close it.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);
        // A failure while setting the transparent background only leaves the default window
        // background, since any exception is caught.
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;

    }

    /**
     * Guards against showing the dialog a second time when checkSelection runs again while a
     * request is still pending.
     */
    private void showDialog() {

        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Each time the fragment becomes visible, clears the per-selection lists and the rows on
     * screen, so returning from SendRemarksProceed starts with an empty selection. The loaded
     * class lists (studRollNumberList, stud and the AllParents lists) are left as they are.
     */
    @Override
    public void onStart() {
        super.onStart();


        if (idList != null) idList.clear();
        if (studNameList != null) studNameList.clear();
        if (studNameList2 != null) studNameList2.clear();
        if (studLastNameList != null) studLastNameList.clear();
        if (studLastNameList2 != null) studLastNameList2.clear();
        if (parentIdList != null) parentIdList.clear();
        if (parentIdList2 != null) parentIdList2.clear();
        if (tempRollNumberList != null) tempRollNumberList.clear();
        if (mContainerView != null) mContainerView.removeAllViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both ids are null when absent from preferences and are sent to the server as they are in
        // getParams.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        reg_id = sharedPreferences.getString("registration_id", null);
        teacher_id = sharedPreferences.getString("teacher_id", null);

        for(int i=0;i<templist2.size();i++){

            stdListnew.add(templist2.get(i).getStd());
        }

        // The standard spinner shows the labels from the "v" argument.
        ad1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, stdList);
        ad1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiner_standard.setAdapter(ad1);
        ad1.notifyDataSetChanged();

        // Preloads divisions for the initially selected standard, matching names while ignoring
        // case; if several standards match, the last one wins. stdList must not be empty, since
        // getSelectedItem() is dereferenced directly.
        item = spiner_standard.getSelectedItem().toString();
        for (int i = 0; i < templist2.size(); i++) {
            if (item.equalsIgnoreCase(templist2.get(i).getStd())) {
                divListnew = templist2.get(i).getDivs();
            }
        }

        //for listening spinner events
        spiner_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Android reports an initial selection for position 0 once an adapter is set, so
            // standardChosen becomes 1 without any user action.
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Kept for getParams and for the submit handler.
                stdSelected = arg0.getItemAtPosition(position).toString();

                List<String> divs=divListnew;
                // Finds the divisions of the chosen standard, ignoring case; the previous list
                // stays if nothing matches.
                for (int i = 0; i < templist2.size(); i++) {
                    if (stdSelected.equalsIgnoreCase(templist2.get(i).getStd())) {
                       divListnew = templist2.get(i).getDivs();
                        Log.d("CHECKLIST555", templist2.get(i).getDivs() + " ---");
                    }

                }

                // The division spinner gets a new adapter over the divisions of the chosen
                // standard.
                ad = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, divListnew);
                ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_class.setAdapter(ad);
                ad.notifyDataSetChanged();
                // Clearing the selection lists here keeps students of the previous class from
                // being sent with the new one.
                standardChosen=1;
                studRollNumberList.clear();
                items.clear();
                idList.clear();
                checkRollNumberList.clear();
                finallist.clear();
                finallist2.clear();
                parentIdList.clear();
                parentIdList2.clear();
                tempRollNumberList.clear();
                mContainerView.removeAllViews();
                // Reloads the class only if a division has also been chosen.
                checkSelection();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Sent to the server as "division" and passed on as the "class" extra.
                classSelected = arg0.getItemAtPosition(position).toString();
                classChosen=1;
                studRollNumberList.clear();
                items.clear();
                idList.clear();
                checkRollNumberList.clear();
                finallist.clear();
                // Unlike the standard listener, this one also clears stud.
                stud.clear();
                parentIdList.clear();
                parentIdList2.clear();
                finallist2.clear();
                tempRollNumberList.clear();
                mContainerView.removeAllViews();
                checkSelection();


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Switch between sending to all parents and to selected parents
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Switches between sending to the whole class and to hand-picked roll numbers; each
            // branch empties the selection and the rows before changing mode.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.selected_parents:

                        // Selected mode; the rows and lists start empty and are built one roll
                        // number at a time.
                        status =1;
                        finallist.clear();
                        finallist2.clear();
                        checkRollNumberList.clear();
                        items.clear();
                        mContainerView.removeAllViews();
                        stud.clear();
                        idList.clear();
                        studNameList.clear();
                        parentIdList.clear();
                        parentIdList2.clear();
                        studNameList2.clear();
                        studLastNameList.clear();
                        tempRollNumberList.clear();
                        studLastNameList2.clear();
                        studRollNumberList.clear();
                        parentIdListAll.clear();
                        // After 200 ms on the main thread, replaces the hint with the
                        // selected-roll-number list, shows the input row, and reloads the class
                        // through checkSelection.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv1.setVisibility(View.GONE);
                                selected_roll_numbers.setVisibility(View.VISIBLE);
                                ll.setVisibility(View.VISIBLE);
                                checkSelection();


                            }
                        }, 200);
                        break;
                    case R.id.all_parents:

                        // All-parents mode: clears the selection, hides the input row and shows
                        // every loaded student.
                        items.clear();
                        checkRollNumberList.clear();
                        finallist.clear();
                        stud.clear();
                        studNameList.clear();
                        idList.clear();
                        finallist2.clear();
                        studLastNameList.clear();
                        studLastNameList2.clear();
                        studNameListAll.clear();
                        parentIdListAll.clear();
                        tempRollNumberList.clear();
                        studLastNameListAll.clear();
                        studRollNumberList.clear();
                        parentIdList.clear();
                        parentIdList2.clear();
                        mContainerView.removeAllViews();
                        status =0;
                        selected_roll_numbers.setVisibility(View.GONE);
                        tv1.setVisibility(View.VISIBLE);
                        ll.setVisibility(View.GONE);
                        studNameList = new ArrayList<>(studNameListAll);
                        parentIdList = new ArrayList<>(parentIdListAll);
                        studLastNameList = new ArrayList<>(studLastNameListAll);
                        finallist = new ArrayList<>(studRollNumberList);

                        // When both spinners are chosen, checkSelection clears the AllParents
                        // lists before posting its request, so addItem1 then mostly just empties
                        // the container; the full rows are drawn when the response arrives.
                        checkSelection();
                        addItem1();


                        break;
                }

            }
        });
        // Adds one typed roll number to the selection after checking it against the loaded class
        // and the numbers already added.
        add_roll_numbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparisons are exact string matches with no trimming, so "07" and "7" are
                // different roll numbers.
                boolean itemFound = false;
                boolean studRollNumberFound = false;
                if (checkRollNumberList.size() > 0) {

                    for (int i = 0; i < checkRollNumberList.size(); i++) {
                        String item = checkRollNumberList.get(i);
                        if (et_add_numbers.getText().toString().equals(item)) {

                            itemFound = true;
                            break;
                        }
                    }
                }
                if (studRollNumberList.size() > 0) {


                    for (int i = 0; i < studRollNumberList.size(); i++) {
                        String item = studRollNumberList.get(i);
                        if (et_add_numbers.getText().toString().equals(item)) {

                            studRollNumberFound = true;
                            break;
                        }
                    }
                }

                // Accepted only when the number exists in the class and has not been added yet.
                // Example: class rolls [1,2,3] with 2 already added; typing 2 gives "Already
                // Added", 5 gives "Does Not Exist", and 3 is accepted.
                if (studRollNumberFound) {
                    if (!itemFound) {

                        item = et_add_numbers.getText().toString();
                        // Empty text can only reach here if the loaded roll list itself contains
                        // an empty roll number.
                        if (item == null || item.isEmpty()) {
                            Toast.makeText(getActivity(), "Enter Absent Number !", Toast.LENGTH_SHORT).show();
                        } else {
                            // items holds only the latest roll number; addItem reads its row label
                            // from it.
                            items.clear();
                            items.add(item);

                            if (rb_all_parents.isChecked()) {
                                finallist.add(item);


                            } else if (rb_selected_parents.isChecked()) {
                                finallist2.add(item);


                            }
                            // Recorded so that the same roll number is refused next time.
                            checkRollNumberList.add(item);
                            // Because stud is aligned with studRollNumberList, the index of the
                            // matching roll number gives the student's record; the first match
                            // wins. The values go into fields that addItem reads.
                            for(int i=0;i<studRollNumberList.size();i++) {
                                if (studRollNumberList.get(i).equals(item)) {
                                    parentId = stud.get(i).getParentId();
                                    studName = stud.get(i).getStudentName();
                                    stud_fname = stud.get(i).getLastName();
                                    stud_id = stud.get(i).getId();
                                    rollnumber_id = stud.get(i).getRollNo();


                                    if (rb_all_parents.isChecked()) {
                                        studNameList.add(studName);
                                        studLastNameList.add(stud_fname);
                                        parentIdList.add(parentId);

                                    } else if (rb_selected_parents.isChecked()) {
                                        studNameList2.add(studName);
                                        idList.add(stud_id);
                                        studLastNameList2.add(stud_fname);
                                        parentIdList2.add(parentId);
                                    }
                                    break;
                                }
                            }

                            // addItem must run after the lookup loop, since it reads studName,
                            // stud_fname and items as set just above.
                            addItem();
                            et_add_numbers.getText().clear();
                        }
                        // Hides the keyboard; any exception is ignored, for example when no view
                        // has focus and getCurrentFocus() returns null.
                        try {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {

                        }
                    } else {
                        et_add_numbers.setText("");
                        Toast.makeText(getActivity(), "RollNumber Already Added!", Toast.LENGTH_SHORT).show();

                        try {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    et_add_numbers.setText("");
                    // An empty roll list means no class data was loaded, which is reported
                    // differently from an unknown roll number.
                    if (studRollNumberList.isEmpty()) {
                        Toast.makeText(getActivity(), "No Data Found !", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "RollNumber Does Not Exist!", Toast.LENGTH_SHORT).show();
                        try {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });


        // Builds the intent for SendRemarksProceed from whichever mode is active.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // std_value is the spinner label; std is the matching name from templist2
                // (compared ignoring case), and stays null if none matches.
                String std_value = spiner_standard.getSelectedItem().toString();
                String std=null;


                for (int i = 0; i < templist2.size(); i++) {
                    if (stdSelected.equalsIgnoreCase(templist2.get(i).getStd())) {
                        std = templist2.get(i).getStd();


                    }

                }
                // Nothing is sent unless a class has been loaded.
                if(studNameListAll.isEmpty() || studRollNumberList.isEmpty()) {
                    Toast.makeText(getActivity(), "No Data Found !", Toast.LENGTH_SHORT).show();
                }else {

                    // Sends the loaded class minus any rows the teacher deleted, using copies of
                    // the AllParents lists.
                    if (rb_all_parents.isChecked()) {
                        finallist = new ArrayList<>(studRollListAllParents);
                        studNameList = new ArrayList<>(studNameListAllParents);
                        studLastNameList = new ArrayList<>(studLastNameListAllParents);
                        parentIdList = new ArrayList<>(studParentIdListAllParents);
                        finalIdList = new ArrayList<>(idListALLParents);
                        int finalSameSize = finalIdList.size();


                        Intent intent = new Intent(getActivity(), SendRemarksProceed.class);
                        intent.putStringArrayListExtra("studName", studNameList);
                        intent.putStringArrayListExtra("studLastName", studLastNameList);
                        finalAbsentRollNumbers = TextUtils.join(",", finallist);
                        allParentIdList = TextUtils.join(",", finalIdList);
                        intent.putExtra("status",status);
                        intent.putStringArrayListExtra("rollList", finallist);
                        intent.putStringArrayListExtra("pl", parentIdList);
                        intent.putExtra("class", classSelected);
                        // The student-id list is empty in this mode; the ids travel in "idListAp"
                        // instead.
                        intent.putExtra("idList", "");
                        // If no row was deleted, "idListAp" is a single space instead of the id
                        // list. Example: 30 loaded and 2 deleted gives 28 ids joined as "12,15,…";
                        // with none deleted, 30 equals 30 and " " is sent.
                        if (totalStudentSize  == finalSameSize){
                            allParentIdList = " ";
                            intent.putExtra("idListAp", allParentIdList);
                        }else{
                            intent.putExtra("idListAp", allParentIdList);
                        }
                        intent.putExtra("rollnumberstring", finalAbsentRollNumbers);
                        intent.putExtra("std", std);
                        intent.putExtra("std_value", std_value);

                        startActivity(intent);

                        // Clears only the copies; the AllParents lists keep their contents for the
                        // rows still on screen.
                        idList.clear();
                        parentIdList.clear();
                        studNameList.clear();
                        studLastNameList.clear();
                        finallist.clear();

                    } else if (rb_selected_parents.isChecked()) {
                        // Selected mode needs at least one hand-added roll number.
                        if(finallist2.isEmpty() || studRollNumberList.isEmpty()) {
                            Toast.makeText(getActivity(), "No Data Found !", Toast.LENGTH_SHORT).show();
                        }else {
                            Intent intent = new Intent(getActivity(), SendRemarksProceed.class);
                            intent.putStringArrayListExtra("studName", studNameList2);
                            // This local variable shadows the field. The selected students' ids
                            // are comma-joined; for example, ids [41,57] become "41,57".
                            String allParentIdList = TextUtils.join(",", idList);
                            finalAbsentRollNumbers = TextUtils.join(",", finallist2);
                            intent.putExtra("status",status);
                            intent.putStringArrayListExtra("studLastName", studLastNameList2);
                            intent.putStringArrayListExtra("rollList", finallist2);
                            intent.putStringArrayListExtra("pl", parentIdList2);
                            intent.putExtra("class", classSelected);
                            intent.putExtra("idList", allParentIdList);
                            intent.putExtra("rollnumberstring", finalAbsentRollNumbers);
                            intent.putExtra("std", std);
                            intent.putExtra("std_value", std_value);
                            startActivity(intent);
                            // Clears the hand-picked selection once the activity is started, so a
                            // return here starts empty.
                            idList.clear();
                            parentIdList2.clear();
                            finallist2.clear();
                            studLastNameList2.clear();
                            studNameList2.clear();
                            tempRollNumberList.clear();
                            studNameList2.clear();
                        }
                    }
                }

            }
        });
    }

    /**
     * stdListnew collects standard names from templist2; divListnew holds the divisions of the
     * current standard and backs the division spinner.
     */
    ArrayList<String> stdListnew=new ArrayList<>();
    List<String> divListnew=new ArrayList<>();

    /**
     * Central reload: clears every selection and loaded-class list, then fetches the students of
     * the chosen standard and division.
     */
    void checkSelection() {
        // Returns until both spinners have reported a selection.
        if(standardChosen==0 || classChosen==0){
            return;
        }
        // The loaded class lists are cleared too, so while a request is pending, typed roll
        // numbers cannot match students of the previous class.
        if (finallist != null) finallist.clear();
        if (finallist2 != null) finallist2.clear();
        if (studNameList != null) studNameList.clear();
        if (idList != null) idList.clear();
        if (studLastNameList != null) studLastNameList.clear();
        if (studLastNameList2 != null) studLastNameList2.clear();
        if (stud != null) stud.clear();
        if (tempRollNumberList != null) tempRollNumberList.clear();
        if (parentIdList != null) parentIdList.clear();
        if (parentIdList2 != null) parentIdList2.clear();
        if (studNameList2 != null) studNameList2.clear();
        if (parentIdListAll != null) parentIdListAll.clear();
        if (studNameListAll != null) studNameListAll.clear();
        if (studRollNumberList != null) studRollNumberList.clear();
        if (checkRollNumberList != null) checkRollNumberList.clear();
        if (studParentIdListAllParents != null) studParentIdListAllParents.clear();
        if (studLastNameListAllParents != null) studLastNameListAllParents.clear();
        if (studRollListAllParents != null) studRollListAllParents.clear();
        if (studNameListAllParents != null) studNameListAllParents.clear();
        if (idListALLParents != null) idListALLParents.clear();


        Log.d(TAG, "checkSelection: api called");
        // With no connection only a message is shown; the lists stay empty, so add and submit
        // answer "No Data Found".
        if (chkint.CheckInternetConnection()) {
            createJsonRequestGetStudentInfo();
        } else {
            new ShowToast().showMessege(getView(), getResources().getString(R.string.no_internet));
        }

    }

    /**
     * Create Json post request
     **/
    private void createJsonRequestGetStudentInfo() {
        // Posts reg_id, user_id, the standard's key and the division. The body is either the
        // string "0" or a JSON array of students.
        showDialog();

        StringRequest jsonReq = new StringRequest(Request.Method.POST, AppConfig.URL_FETCH_All_STUDENT_INFO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Closes the progress dialog before any parsing, so it also closes when
                        // parsing fails.
                        dialog.dismiss();
                        dialog.cancel();

                        // The temp and AllParents lists are emptied so that this response
                        // replaces, rather than appends to, the previous class.
                        if (tempstudLastNameListAll != null) tempstudLastNameListAll.clear();
                        if (studRollids != null) studRollids.clear();
                        if (tempstudRollListAll != null) tempstudRollListAll.clear();
                        if (tempRollNumberList != null) tempRollNumberList.clear();
                        if (tempstudtNameListAll != null) tempstudtNameListAll.clear();
                        if (tempstudParentIdListAll != null) tempstudParentIdListAll.clear();
                        if (parentIdListAll != null) parentIdListAll.clear();
                        if (studLastNameListAllParents != null) studLastNameListAllParents.clear();
                        if (studParentIdListAllParents != null) studParentIdListAllParents.clear();
                        if (studRollListAllParents != null) studRollListAllParents.clear();
                        if (studNameListAllParents != null) studNameListAllParents.clear();
                        if (idListALLParents != null) idListALLParents.clear();



                        Log.d(TAG, "onResponse: "+response);
                        // A body of exactly "0" sends the user to DataLoadingIssue and finishes
                        // the host activity.
                        if (!response.equals("0")) {
                            JSONArray jsonArray = null;
                            try {

                                // Each element must have all eight string keys; a missing key
                                // throws JSONException, which ends the loop and leaves the lists
                                // holding only the elements parsed so far.
                                jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    StudentInfo studentInfo = new StudentInfo();

                                    studentInfo.setId(jsonObject.getString("id"));
                                    studentInfo.setStudentName(jsonObject.getString("first_name"));
                                    studentInfo.setMiddlename(jsonObject.getString("middle_name"));
                                    studentInfo.setLastName(jsonObject.getString("last_name"));
                                    studentInfo.setRollNo(jsonObject.getString("enrolment_no"));
                                    studentInfo.setDivision(jsonObject.getString("division"));
                                    studentInfo.setStandard(jsonObject.getString("standard"));
                                    studentInfo.setParentId(jsonObject.getString("parent_id"));
                                    // Only when the name list is empty while the roll and parent
                                    // lists still hold entries are the roll, name, parent and stud
                                    // lists reset, so the parallel lists start aligned.
                                    if (studRollNumberList != null && studNameListAll != null && studNameListAll.isEmpty() && !studRollNumberList.isEmpty()) {
                                        if (!parentIdListAll.isEmpty()) {
                                            studRollNumberList.clear();
                                            studNameListAll.clear();
                                            parentIdList.clear();
                                            parentIdList2.clear();
                                            parentIdListAll.clear();
                                            studLastNameListAll.clear();
                                            stud.clear();
                                        }
                                    }
                                    // Each field is appended to several parallel lists in the same
                                    // order, so index i in every list refers to element i of the
                                    // array.
                                    studLastNameListAll.add(jsonObject.getString("last_name"));
                                    tempstudLastNameListAll.add(jsonObject.getString("last_name"));
                                    studRollids.add(jsonObject.getString("id"));
                                    studRollNumberList.add(jsonObject.getString("enrolment_no"));
                                    tempstudRollListAll.add(jsonObject.getString("enrolment_no"));
                                    tempRollNumberList.add(jsonObject.getString("enrolment_no"));
                                    studNameListAll.add(jsonObject.getString("first_name"));
                                    tempstudtNameListAll.add(jsonObject.getString("first_name"));
                                    tempstudParentIdListAll.add(jsonObject.getString("parent_id"));
                                    parentIdListAll.add(jsonObject.getString("parent_id"));
                                    studLastNameListAllParents.add(jsonObject.getString("last_name"));
                                    studParentIdListAllParents.add(jsonObject.getString("parent_id"));
                                    studRollListAllParents.add(jsonObject.getString("enrolment_no"));
                                    studNameListAllParents.add(jsonObject.getString("first_name"));
                                    idListALLParents.add(jsonObject.getString("id"));
                                    stud.add(studentInfo);

                                }
                                // Taken after the loop, so it counts every parsed student.
                                totalStudentSize  = idListALLParents.size();

                                // In all-parents mode the rows are drawn as soon as the class
                                // arrives.
                                if (radioGroup.getCheckedRadioButtonId() == R.id.all_parents) {

                                    addItem1();

                                }

                            } catch (JSONException e) {
                                // A parse failure is only logged; the dialog is already closed.
                                e.printStackTrace();
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), DataLoadingIssue.class);
                            startActivity(intent);
                            getActivity().finish();

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server error closes the dialog, opens DataLoadingIssue and
                // finishes the host activity.
                dialog.dismiss();
                dialog.cancel();

                VolleyLog.d("MAINACTIVITY", "Error: " + error.getMessage());

                Intent intent = new Intent(getActivity(), DataLoadingIssue.class);
                startActivity(intent);
                getActivity().finish();

            }
        }) {

            // The server gets the key at the selected label's index, not the label itself.
            // Example: stdList ["I","II"] with keys ["1","2"] and "II" selected sends "2".
            // stdSelected must appear exactly in stdList, because indexOf is case-sensitive and
            // returns -1 otherwise, which keys.get rejects.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                 /*
                   Selected Standard from its standard drop down button
                */
                String std;
                int index=stdList.indexOf(stdSelected);
                std = keys.get(index);

                params.put("reg_id", reg_id);
                params.put("user_id", teacher_id);
                params.put("standard", std);

                /*
                  * class Selected from its class drop down button
               */
                params.put("division", classSelected);
                return params;

            }
        };

        // Queued on the app-wide Volley queue under the tag "alerts".
        AppController.getInstance().addToRequestQueue(jsonReq, "alerts");

    }


    /**
     * Rebuilds all rows from the AllParents lists. Walking backwards and inserting each row at
     * position 0 leaves the rows in response order. Example: rolls [1,2,3] give 3, then [2,3],
     * then [1,2,3].
     */
    private void addItem1() {

        mContainerView.removeAllViews();
        if(studRollListAllParents != null && studRollListAllParents.size()>0) {
            for (int i = studRollListAllParents.size() - 1; i >= 0; i--) {
                final ViewGroup newView;
                newView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.list_item_send_remarks_asent, mContainerView, false);

                TextView rollnumber = (TextView) newView.findViewById(android.R.id.text1);
                TextView studentname = (TextView) newView.findViewById(R.id.tvtxtname);
                rollnumber.setTypeface(roboto_light);
                studentname.setTypeface(roboto_light);

                rollnumber.setTextColor(Color.parseColor("#073d85"));
                studentname.setTextColor(Color.parseColor("#001857"));


                rollnumber.setText(studRollListAllParents.get(i));
                studentname.setText(studNameListAllParents.get(i)+" "+studLastNameListAllParents.get(i));
                // The tag records the list position when the row was built; deletion looks the row
                // up by its roll text instead.
                newView.setTag(i );

                newView.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Finds the position by roll number (the first match if rolls repeat) and
                        // removes that index from all five lists, so they stay aligned.
                        String rollno = ((TextView) newView.findViewById(android.R.id.text1)).getText().toString();


                        int pos = studRollListAllParents.indexOf(rollno);
                        studNameListAllParents.remove(pos);
                        studLastNameListAllParents.remove(pos);
                        studRollListAllParents.remove(pos);
                        studParentIdListAllParents.remove(pos);
                        idListALLParents.remove(pos);

                        mContainerView.removeView(newView);
                    }
                });

                mContainerView.addView(newView, 0);

            }
            // Scrolls back to the top after a rebuild.
            name_scroll_view.scrollTo(0, 0);
        }

    }


    /**
     * Adds one row for the student just matched in the add handler. items always holds exactly one
     * entry there, so Math.random() * 1 lies in [0,1) and the cast gives index 0.
     */
    private void addItem() {

        final ViewGroup newView;
        newView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_send_remarks_asent, mContainerView, false);

        TextView rollnumber = (TextView) newView.findViewById(android.R.id.text1);
        TextView studentname = (TextView) newView.findViewById(R.id.tvtxtname);
        rollnumber.setTypeface(roboto_light);
        studentname.setTypeface(roboto_light);

        rollnumber.setTextColor(Color.parseColor("#073d85"));
        studentname.setTextColor(Color.parseColor("#001857"));


        rollnumber.setText(items.get((int) (Math.random() * items.size())));
        studentname.setText(studName + " " + stud_fname);

        newView.setTag(items.get((int) (Math.random() * items.size())));
        // names of the student shown in this row, kept for its delete button
        final String rowStudName = studName;
        final String rowStudLastName = stud_fname;

        newView.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String rollno = ((TextView) newView.findViewById(android.R.id.text1)).getText().toString();
                String studentname = rowStudName;
                String student_lastname = rowStudLastName;
                // parentIdList2 and idList were appended together with finallist2, so the roll's
                // index in finallist2 locates the same student in them; the names are removed by
                // value, taking the first equal entry.
                int indexAtClass = finallist2.indexOf(rollno);
                parentIdList2.remove(indexAtClass);
                idList.remove(indexAtClass);
                finallist2.remove(rollno);
                items.remove(rollno);
                checkRollNumberList.remove(rollno);
                studNameList2.remove(studentname);
                studLastNameList2.remove(student_lastname);


                mContainerView.removeView(newView);

            }
        });

        // New rows go to the top of the container.
        mContainerView.addView(newView, 0);

    }




    /**
     * On every resume, resets both spinners to their first item and checks all parents. The group
     * listener runs only if that check actually changes the state.
     */
    @Override
    public void onResume() {
        super.onResume();


        mainActivity = new MainActivity();
        mainActivity.setTitles("Send", "Remarks", "");

        spiner_standard.setSelection(0);
        spinner_class.setSelection(0);

        rb_all_parents.setChecked(true);


        // After a pause, redraws the rows from the AllParents lists, which onPause leaves
        // untouched.
        if (mIsRestoredFromBackstack) {
            addItem1();
        }

    }

    /**
     * Clears the per-selection lists but keeps the loaded class and the AllParents lists, and
     * marks the fragment so onResume redraws the rows.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (finallist != null) finallist.clear();
        if (finallist2 != null) finallist2.clear();
        if (studNameList != null) studNameList.clear();
        if (idList != null) idList.clear();
        if (studLastNameList != null) studLastNameList.clear();
        if (studLastNameList2 != null) studLastNameList2.clear();
        if (parentIdList != null) parentIdList.clear();
        if (parentIdList2 != null) parentIdList2.clear();
        if (studNameList2 != null) studNameList2.clear();
        if (checkRollNumberList != null) checkRollNumberList.clear();
        mIsRestoredFromBackstack = true;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {

            switch (buttonView.getId()) {
                case R.id.all_parents:
                    RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case R.id.selected_parents:
                    rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    break;
            }
        }

    }
}
