/*
 * Lets a teacher pick a standard and division, loads that division's students from the server, and
 * chooses whose parents get a notice: every student in the division, or only students whose roll
 * numbers are typed in. The standard spinner fills the division spinner from the division list
 * passed in the arguments. Once both spinners have fired, checkSelection empties the shared lists
 * and posts a request. The response refills parallel lists of names, roll numbers, parent ids and
 * student ids, where one index means one student. The "all parents" mode draws those students
 * through addItem1, and the "selected parents" mode adds one row per typed roll number through
 * addItem. Submit copies the lists of the active mode into an intent for SendNoticeInfoProceed.
 * Many of these lists are static, so lifecycle callbacks clear them to keep each visit separate.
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
import com.torlalin.academik.teacher.Activities.SendNoticeInfoProceed;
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
 * Registered in onCreateView as the checked listener of both radio buttons; switching between the
 * two modes is done by the radio group listener set in onActivityCreated.
 */
public class SendNotifications extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Name of the private SharedPreferences file that onActivityCreated reads the registration id
     * and teacher id from.
     */
    private static final String PREF_NAME = "ACADEMIK_APP";
    private Bundle args;
    private ArrayAdapter<String> classAdapter;
    private ScrollView name_scroll_view;
    private TextView tv1;
    private Button submit;
    private String item;
    private View customView;
    private ImageView add_roll_numbers;
    private RelativeLayout rl;
    private ViewGroup mContainerView;

    private TextView class_title;
    private TextView send_notice_to;
    private EditText et_add_numbers;
    private Typeface sans_bold;
    private CheckInternetConnection chkint;
    private static FrameLayout frameLayout;
    private LinearLayout ll;
    private Typeface roboto_light;
    private RadioGroup radioGroup;
    private Dialog dialog;
    private RadioButton rb_all_parents;
    private RadioButton rb_selected_parents;
    private MainActivity mainActivity;
    private String parentId;
    private String studName, stud_fname, stud_id, rollnumber_id;
    /**
     * Parent ids of students added in selected mode, in the order they were added, index-aligned
     * with idList and finallist2 so one index removes the same student from each.
     */
    private ArrayList<String> parentIdList2 = new ArrayList<>();
    /**
     * Holds only the roll number that was just added; it is cleared before each add so addItem
     * reads a one-element list.
     */
    private ArrayList<String> items = new ArrayList<>();
    /**
     * Parent ids of the loaded division in response order; it is emptied at the start of every
     * response and refilled row by row.
     */
    private ArrayList<String> parentIdListAll = new ArrayList<>();
    private TextView standard_title;
    /**
     * Standard labels from the "v" argument; a label's index here is used to look up the standard
     * code sent to the server in keys.
     */
    private static ArrayList<String> stdList;
    /**
     * Roll numbers for all-parents mode; submit overwrites it with a copy of
     * studRollListAllParents, so deleted rows are not included.
     */
    private static ArrayList<String> finallist;
    /**
     * Roll numbers added in selected mode, in order of adding; submit sends it both as a list and
     * as a comma-joined string.
     */
    private static ArrayList<String> finallist2;
    private static ArrayList<String> parentIdList;
    /**
     * Student ids of the students added in selected mode; submit joins them with commas into the
     * "idList" extra.
     */
    private static ArrayList<String> idList;
    private static ArrayList<String> studNameList2;
    private static ArrayList<String> studNameList;
    private static ArrayList<String> studLastNameList;
    private static ArrayList<String> studLastNameList2;
    /**
     * Student ids in response order, emptied and refilled by each response.
     */
    private static ArrayList<String> studRollids;
    /**
     * Student objects in response order; because each response appends to this and to
     * studRollNumberList together, the index of a roll number in that list finds its student here.
     */
    private static ArrayList<StudentInfo> stud = new ArrayList<StudentInfo>();
    /**
     * Every roll number of the loaded division; the add button accepts only values found here, and
     * an empty list means no students are loaded.
     */
    private static ArrayList<String> studRollNumberList = new ArrayList<>();
    /**
     * Roll numbers already added in selected mode, checked by the add button to reject a second
     * add of the same number.
     */
    private static ArrayList<String> checkRollNumberList = new ArrayList<>();
    private ArrayList<String> studNameListAll = new ArrayList<>();
    private ArrayList<String> tempstudLastNameListAll = new ArrayList<>();
    private ArrayList<String> tempstudRollListAll = new ArrayList<>();
    private ArrayList<String> tempstudtNameListAll = new ArrayList<>();
    private ArrayList<String> tempstudParentIdListAll = new ArrayList<>();
    /**
     * This list and the next four are the working copy for all-parents mode: addItem1 draws its
     * rows from them, and a row's delete button removes the same index from all five, which keeps
     * them aligned.
     */
    private ArrayList<String> studLastNameListAllParents = new ArrayList<>();
    private ArrayList<String> studRollListAllParents = new ArrayList<>();
    private ArrayList<String> studNameListAllParents = new ArrayList<>();
    private ArrayList<String> studParentIdListAllParents = new ArrayList<>();
    /**
     * Student ids for all-parents mode; comparing its size with totalStudentSize at submit tells
     * whether any row was deleted.
     */
    private ArrayList<String> idListALLParents = new ArrayList<>();
    private ArrayList<String> finalIdList = new ArrayList<>();
    private ArrayList<String> studLastNameListAll = new ArrayList<>();
    private ArrayAdapter<String> standardAdapter;
    private Spinner spiner_standard;
    private Spinner spinner_class;
    private String classSelected;
    private String stdSelected;
    private String finalAbsentRollNumbers;
    private String allParentIdList;
    private TextView add_roll_number_title;
    private TextView selected_roll_numbers;
    private String reg_id;
    private String teacher_id;
    /**
     * Number of students in the last parsed response, taken from idListALLParents right after
     * parsing.
     */
    int totalStudentSize;
    /**
     * Standard codes parallel to stdList; the code at a standard's index is what the request and
     * the intent carry.
     */
    ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> tempRollNumberList = new ArrayList<>();
    /**
     * Set to 1 by the standard spinner; checkSelection fetches only when this and classChosen are
     * both 1.
     */
    int standardChosen = 0;
    int classChosen = 0;
    /**
     * 0 in all-parents mode and 1 in selected mode; sent to SendNoticeInfoProceed as the "status"
     * extra.
     */
    int status = 0;
    /**
     * Each entry pairs a standard with its divisions, passed in under "newdivisionList" and
     * searched when a standard is picked.
     */
    ArrayList<StandardDiv> divisionList = new ArrayList<>();
    ArrayList<String> stdListnew = new ArrayList<>();
    /**
     * Divisions of the currently selected standard, which back the class spinner's adapter.
     */
    List<String> divListnew = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts false so the first onResume does not redraw rows; onPause sets it to true, so
        // later resumes redraw the all-parents list.
        mIsRestoredFromBackstack = false;
        setHasOptionsMenu(true);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment needs arguments carrying "newdivisionList", "v" and "keys"; without
        // arguments getArguments() returns null and the next line throws, and without a key the
        // matching list is null and onActivityCreated fails on it.
        parentIdList = new ArrayList<>();
        args = getArguments();
        divisionList = args.getParcelableArrayList("newdivisionList");
        stdList = args.getStringArrayList("v");
        keys = args.getStringArrayList("keys");
        View view = inflater.inflate(R.layout.fragment_send_notice, container, false);
        // These static lists are created again on each view creation, so a new view starts empty
        // even though the fields are shared by every instance of the class.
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
        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        sans_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondBold.ttf");
        customView = (View) view.findViewById(R.id.customV);
        frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
        mContainerView = (ViewGroup) view.findViewById(R.id.container);
        ll = (LinearLayout) view.findViewById(R.id.linearHide);
        tv1 = (TextView) view.findViewById(R.id.tvaddRollno1);
        et_add_numbers = (EditText) view.findViewById(R.id.add_roll_numbers);
        add_roll_numbers = (ImageView) view.findViewById(R.id.additem);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        submit = (Button) view.findViewById(R.id.submit_list);
        spiner_standard = (Spinner) view.findViewById(R.id.spinnerStd);
        standard_title = (TextView) view.findViewById(R.id.tvstdsendnotice);
        class_title = (TextView) view.findViewById(R.id.tvclasssendnotice);
        send_notice_to = (TextView) view.findViewById(R.id.tvsendNoticeto);
        add_roll_number_title = (TextView) view.findViewById(R.id.tvaddRollno);
        selected_roll_numbers = (TextView) view.findViewById(R.id.tvaddedRollno);
        spinner_class = (Spinner) view.findViewById(R.id.spinnerCls);
        rb_all_parents = (RadioButton) view.findViewById(R.id.all_parents);
        rb_selected_parents = (RadioButton) view.findViewById(R.id.selected_parents);
        rl = (RelativeLayout) view.findViewById(R.id.rlsendnotice);
        name_scroll_view = (ScrollView) view.findViewById(R.id.name_scroll_view);
        rb_all_parents.setOnCheckedChangeListener(SendNotifications.this);
        rb_selected_parents.setOnCheckedChangeListener(SendNotifications.this);
        tv1.setTypeface(roboto_light);
        standard_title.setTypeface(roboto_light);
        class_title.setTypeface(roboto_light);
        send_notice_to.setTypeface(roboto_light);
        add_roll_number_title.setTypeface(roboto_light);
        selected_roll_numbers.setTypeface(roboto_light);
        rb_all_parents.setTypeface(roboto_light);
        rb_selected_parents.setTypeface(roboto_light);
        et_add_numbers.setTypeface(roboto_light);
        submit.setTypeface(sans_bold);
        // A single loading dialog is reused by every request; it is not cancelable, so the user
        // cannot dismiss it while a request is in flight, and the response and error handlers both
        // close it.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Guards against showing the shared dialog a second time when a new request starts while one
     * is still pending.
     */
    private void showDialog() {
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Clears the selection lists and removes every drawn row, so coming back to this screen never
     * shows rows from the previous visit.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (idList != null)
            idList.clear();
        if (studNameList != null)
            studNameList.clear();
        if (studNameList2 != null)
            studNameList2.clear();
        if (studLastNameList != null)
            studLastNameList.clear();
        if (studLastNameList2 != null)
            studLastNameList2.clear();
        if (parentIdList != null)
            parentIdList.clear();
        if (parentIdList2 != null)
            parentIdList2.clear();
        if (tempRollNumberList != null)
            tempRollNumberList.clear();
        if (mContainerView != null)
            mContainerView.removeAllViews();
    }

    /**
     * Reads the stored ids and then wires up the spinners, the radio group, the add button and
     * submit, all of which share the list fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences pref = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.reg_id = pref.getString("registration_id", null);
        this.teacher_id = pref.getString("teacher_id", null);
        // Collects the standard of every division entry.
        for (int i = 0; i < divisionList.size(); i++)
            stdListnew.add(divisionList.get(i).getStd());
        standardAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, stdList);
        standardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiner_standard.setAdapter(standardAdapter);
        standardAdapter.notifyDataSetChanged();
        // Reads the first standard of the newly set adapter; this assumes stdList is not empty,
        // since getSelectedItem returns null on an empty adapter and toString would then throw.
        String standard = spiner_standard.getSelectedItem().toString();
        // Every matching entry is checked and the last match wins; the comparison ignores case, so
        // "V" and "v" count as the same standard.
        for (int i = 0; i < divisionList.size(); i++)
            if (standard.equalsIgnoreCase(divisionList.get(i).getStd()))
                divListnew = divisionList.get(i).getDivs();
        spiner_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                stdSelected = parent.getItemAtPosition(position).toString();
                for (int i = 0; i < divisionList.size(); i++) {
                    if (stdSelected.equalsIgnoreCase(divisionList.get(i).getStd())) {
                        divListnew = divisionList.get(i).getDivs();
                        Log.d("CHECKLIST555", divisionList.get(i).getDivs() + " ---");
                    }
                }
                classAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, divListnew);
                classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_class.setAdapter(classAdapter);
                classAdapter.notifyDataSetChanged();
                standardChosen = 1;
                // the new divisions select their first one, and the class listener loads the class then
                classChosen = 0;
                // Drops everything that belonged to the previously loaded division, so no roll
                // numbers, rows or ids carry over to the new standard.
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
                // Because classChosen was just reset to 0, this call returns without fetching; the
                // request goes out once the class spinner reports its selection.
                checkSelection();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: after a standard is picked, the new adapter selects its first division,
                // so this fires, both flags are 1, and checkSelection sends the request for that
                // standard and division.
                classSelected = parent.getItemAtPosition(position).toString();
                classChosen = 1;
                studRollNumberList.clear();
                items.clear();
                idList.clear();
                checkRollNumberList.clear();
                finallist.clear();
                // The student objects are dropped here as well, because their indices only match
                // the roll numbers of the division they were loaded with.
                stud.clear();
                parentIdList.clear();
                parentIdList2.clear();
                finallist2.clear();
                tempRollNumberList.clear();
                mContainerView.removeAllViews();
                checkSelection();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Selected mode: every list from the previous mode is emptied, including the
                // loaded roll numbers, so the add button cannot accept anything until the fetch
                // below has finished.
                if (checkedId == R.id.selected_parents) {
                    status = 1;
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
                    // Runs 200 ms later on the main thread; it shows the roll-number input row,
                    // hides the all-parents label and calls checkSelection again to reload the
                    // division's students.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            tv1.setVisibility(View.GONE);
                            selected_roll_numbers.setVisibility(View.VISIBLE);
                            ll.setVisibility(View.VISIBLE);
                            checkSelection();
                        }
                    }, 200L);
                } else if (checkedId == R.id.all_parents) {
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
                    status = 0;
                    selected_roll_numbers.setVisibility(View.GONE);
                    tv1.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.GONE);
                    // These copies are taken from lists emptied a few lines above, so they start
                    // out empty.
                    studNameList = new ArrayList<>(studNameListAll);
                    parentIdList = new ArrayList<>(parentIdListAll);
                    studLastNameList = new ArrayList<>(studLastNameListAll);
                    finallist = new ArrayList<>(studRollNumberList);
                    // When both spinners have been chosen, checkSelection empties the AllParents
                    // lists before fetching, so addItem1 only clears the rows here; the response
                    // handler draws them again because this button is checked.
                    checkSelection();
                    addItem1();
                }
            }
        });
        // Accepts a typed roll number only if it belongs to the loaded division and has not been
        // added yet; otherwise it shows "No Data Found", "RollNumber Does Not Exist" or
        // "RollNumber Already Added".
        add_roll_numbers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean isExistRoll = false;
                boolean isExistNewRoll = false;
                if (checkRollNumberList.size() > 0) {
                    for (int i = 0; i < checkRollNumberList.size(); i++) {
                        String str = checkRollNumberList.get(i);
                        if (et_add_numbers.getText().toString().equals(str)) {
                            isExistRoll = true;
                            break;
                        }
                    }
                }
                if (studRollNumberList.size() > 0) {
                    for (int i = 0; i < studRollNumberList.size(); i++) {
                        String str = studRollNumberList.get(i);
                        if (et_add_numbers.getText().toString().equals(str)) {
                            isExistNewRoll = true;
                            break;
                        }
                    }
                }
                // Example: with 1 to 30 loaded and 5 already added, typing 7 adds it, typing 5
                // reports it is already added, and typing 40 reports that it does not exist.
                if (isExistNewRoll) {
                    if (!isExistRoll) {
                        int j;
                        item = et_add_numbers.getText().toString();
                        if (item == null || item.isEmpty()) {
                            Toast.makeText(getActivity(), "Enter Absent Number !", Toast.LENGTH_SHORT).show();
                        } else {
                            // items is cleared before the add, so it holds only this roll number
                            // and addItem's random index over one element always comes out as 0.
                            items.clear();
                            items.add(item);
                            if (rb_all_parents.isChecked())
                                finallist.add(item);
                            else if (rb_selected_parents.isChecked())
                                finallist2.add(item);
                            checkRollNumberList.add(item);
                            // Finds the roll number's index; stud was filled in the same order, so
                            // the same index gives its student. The break keeps the first match
                            // when a roll number repeats.
                            for (j = 0; j < studRollNumberList.size(); j++)
                                if (studRollNumberList.get(j).equals(item)) {
                                    // These fields are read by addItem right after this, so they
                                    // must be set before it runs.
                                    parentId = (stud.get(j)).getParentId();
                                    studName = (stud.get(j)).getStudentName();
                                    stud_fname = (stud.get(j)).getLastName();
                                    stud_id = (stud.get(j)).getId();
                                    rollnumber_id = (stud.get(j)).getRollNo();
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
                            addItem();
                            et_add_numbers.getText().clear();
                        }
                        // getCurrentFocus() can return null when no view has focus; the resulting
                        // exception is caught so that hiding the keyboard never stops the add.
                        try {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                            // no focused view to hide the keyboard from
                        }
                    } else {
                        et_add_numbers.setText("");
                        Toast.makeText(getActivity(), "RollNumber Already Added!", Toast.LENGTH_SHORT).show();
                        try {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                            // no focused view to hide the keyboard from
                        }
                    }
                } else {
                    et_add_numbers.setText("");
                    if (studRollNumberList.isEmpty())
                        Toast.makeText(getActivity(), "No Data Found !", Toast.LENGTH_SHORT).show();
                    else {
                        Toast.makeText(getActivity(), "RollNumber Does Not Exist!", Toast.LENGTH_SHORT).show();
                        try {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                            // no focused view to hide the keyboard from
                        }
                    }
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The standard code is found by position: the selected label's index in stdList
                // picks the matching entry in keys. If the label is missing, indexOf gives -1 and
                // keys.get throws.
                int indexx = stdList.indexOf(stdSelected);
                String stdCode = keys.get(indexx);
                String stdValue = spiner_standard.getSelectedItem().toString();
                // Submitting requires a loaded division; otherwise only "No Data Found" is shown.
                if (!studNameListAll.isEmpty() && !studRollNumberList.isEmpty()) {
                    if (rb_all_parents.isChecked()) {

                        // All-parents payload: copies of the five AllParents lists, so any rows
                        // the user deleted are left out.
                        finallist = new ArrayList<>(studRollListAllParents);
                        studNameList = new ArrayList<>(studNameListAllParents);
                        studLastNameList = new ArrayList<>(studLastNameListAllParents);
                        parentIdList = new ArrayList<>(studParentIdListAllParents);
                        finalIdList = new ArrayList<>(idListALLParents);
                        int sizeofIDlist = finalIdList.size();

                        Intent p1 = new Intent(getActivity(), SendNoticeInfoProceed.class);
                        p1.putStringArrayListExtra("studName", studNameList);
                        p1.putStringArrayListExtra("studLastName", studLastNameList);
                        // Example: roll numbers ["12","15"] become "12,15".
                        finalAbsentRollNumbers = TextUtils.join(",", finallist);
                        allParentIdList = TextUtils.join(",", finalIdList);
                        p1.putExtra("status", status);
                        p1.putStringArrayListExtra("rollList", finallist);
                        p1.putStringArrayListExtra("pl", parentIdList);
                        p1.putExtra("class", classSelected);
                        p1.putExtra("idList", "");
                        //Check if allparetnid length equal to totalStudSize

                        if (totalStudentSize == sizeofIDlist) {
                            allParentIdList = " ";
                            p1.putExtra("idListAp", allParentIdList);
                        } else {
                            p1.putExtra("idListAp", allParentIdList);
                        }
                        p1.putExtra("rollnumberstring", finalAbsentRollNumbers);
                        p1.putExtra("std", stdCode);
                        p1.putExtra("std_value", stdValue);
                        startActivity(p1);
                        // The intent already carries these lists, so clearing them only resets
                        // this screen's copies.
                        idList.clear();
                        parentIdList.clear();
                        studNameList.clear();
                        studLastNameList.clear();
                        finallist.clear();
                    } else if (rb_selected_parents.isChecked()) {
                        // Selected mode needs at least one added roll number; every extra comes
                        // from the selected-mode lists, which were built in the same order, so
                        // their indices match.
                        if (!finallist2.isEmpty() && !studRollNumberList.isEmpty()) {
                            Intent p1 = new Intent(getActivity(), SendNoticeInfoProceed.class);
                            p1.putStringArrayListExtra("studName", studNameList2);
                            // Example: student ids ["101","104"] become "101,104".
                            String selectedIds = TextUtils.join(",", idList);
                            finalAbsentRollNumbers = TextUtils.join(",", finallist2);
                            p1.putExtra("status", status);
                            p1.putStringArrayListExtra("studLastName", studLastNameList2);
                            p1.putStringArrayListExtra("rollList", finallist2);
                            p1.putStringArrayListExtra("pl", parentIdList2);
                            p1.putExtra("class", classSelected);
                            p1.putExtra("idList", selectedIds);
                            p1.putExtra("rollnumberstring", finalAbsentRollNumbers);
                            p1.putExtra("std", stdCode);
                            p1.putExtra("std_value", stdValue);
                            startActivity(p1);
                            idList.clear();
                            parentIdList2.clear();
                            finallist2.clear();
                            studLastNameList2.clear();
                            studNameList2.clear();
                            tempRollNumberList.clear();
                            studNameList2.clear();
                        } else {
                            Toast.makeText(getActivity(), "No Data Found !", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "No Data Found !", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches only once both spinners have reported a choice. It first empties every list derived
     * from the previous division, so the response fills them from scratch, and shows a no-internet
     * message instead of sending when offline.
     */
    void checkSelection() {
        if (standardChosen == 1 && classChosen == 1) {
            if (finallist != null)
                finallist.clear();
            if (finallist2 != null)
                finallist2.clear();
            if (studNameList != null)
                studNameList.clear();
            if (idList != null)
                idList.clear();
            if (studLastNameList != null)
                studLastNameList.clear();
            if (studLastNameList2 != null)
                studLastNameList2.clear();
            if (stud != null)
                stud.clear();
            if (tempRollNumberList != null)
                tempRollNumberList.clear();
            if (parentIdList != null)
                parentIdList.clear();
            if (parentIdList2 != null)
                parentIdList2.clear();
            if (studNameList2 != null)
                studNameList2.clear();
            if (parentIdListAll != null)
                parentIdListAll.clear();
            if (studNameListAll != null)
                studNameListAll.clear();
            if (studRollNumberList != null)
                studRollNumberList.clear();
            if (checkRollNumberList != null)
                checkRollNumberList.clear();
            if (studParentIdListAllParents != null)
                studParentIdListAllParents.clear();
            if (studLastNameListAllParents != null)
                studLastNameListAllParents.clear();
            if (studRollListAllParents != null)
                studRollListAllParents.clear();
            if (studNameListAllParents != null)
                studNameListAllParents.clear();
            if (idListALLParents != null)
                idListALLParents.clear();
            if (chkint.CheckInternetConnection()) {
                createJsonRequestGetStudentInfo();
            } else {
                new ShowToast().showMessege(getView(), getResources().getString(R.string.no_internet));
            }
        }
    }

    /**
     * Posts the chosen standard code and division and turns the response into the parallel lists;
     * the response and error callbacks run on the main thread after the request completes.
     */
    private void createJsonRequestGetStudentInfo() {
        showDialog();
        StringRequest jsonReq = new StringRequest(Request.Method.POST, AppConfig.URL_FETCH_All_STUDENT_INFO, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.d("GetStudentInfo", "onResponse: " + response);
                dialog.dismiss();
                dialog.cancel();
                // Stops when the fragment is no longer attached, because every later step needs
                // the activity.
                if (getActivity() == null) return;

                // The temporary and AllParents lists are emptied again at the start of the
                // response, so each of them ends up holding exactly this response's students.
                if (tempstudLastNameListAll != null)
                    tempstudLastNameListAll.clear();
                if (studRollids != null)
                    studRollids.clear();
                if (tempstudRollListAll != null)
                    tempstudRollListAll.clear();
                if (tempRollNumberList != null)
                    tempRollNumberList.clear();
                if (tempstudtNameListAll != null)
                    tempstudtNameListAll.clear();
                if (tempstudParentIdListAll != null)
                    tempstudParentIdListAll.clear();
                if (parentIdListAll != null)
                    parentIdListAll.clear();
                if (studLastNameListAllParents != null)
                    studLastNameListAllParents.clear();
                if (studParentIdListAllParents != null)
                    studParentIdListAllParents.clear();
                if (studRollListAllParents != null)
                    studRollListAllParents.clear();
                if (studNameListAllParents != null)
                    studNameListAllParents.clear();
                if (idListALLParents != null)
                    idListALLParents.clear();
                // A plain "0" body means there is no student data; the app then opens
                // DataLoadingIssue and finishes the hosting activity.
                if (!response.equals("0")) {
                    Log.d("SENDNOTICE", "onResponse: " + response);
                    try {

                        // Each element must carry all eight fields; a missing one makes getString
                        // throw a JSONException, which is caught below and leaves the lists filled
                        // only up to the failing student.
                        JSONArray jArrStudent = new JSONArray(response);
                        for (int studentTotal = 0; studentTotal < jArrStudent.length(); studentTotal++) {
                            JSONObject jObjStudent = jArrStudent.getJSONObject(studentTotal);
                            StudentInfo student = new StudentInfo();
                            student.setId(jObjStudent.getString("id"));
                            student.setStudentName(jObjStudent.getString("first_name"));
                            student.setMiddlename(jObjStudent.getString("middle_name"));
                            student.setLastName(jObjStudent.getString("last_name"));
                            student.setRollNo(jObjStudent.getString("enrolment_no"));
                            student.setDivision(jObjStudent.getString("division"));
                            student.setStandard(jObjStudent.getString("standard"));
                            student.setParentId(jObjStudent.getString("parent_id"));

                            if (studRollNumberList != null)
                                if (studNameListAll != null)
                                    if (studNameListAll.isEmpty() && !studRollNumberList.isEmpty() && !parentIdListAll.isEmpty()) {
                                        studRollNumberList.clear();
                                        studNameListAll.clear();
                                        parentIdList.clear();
                                        parentIdList2.clear();
                                        parentIdListAll.clear();
                                        studLastNameListAll.clear();
                                        stud.clear();
                                    }
                            // Every field is appended to its lists in the same step, so index i in
                            // each list always refers to the i-th student of the response.
                            studLastNameListAll.add(jObjStudent.getString("last_name"));
                            tempstudLastNameListAll.add(jObjStudent.getString("last_name"));
                            studRollids.add(jObjStudent.getString("id"));
                            studRollNumberList.add(jObjStudent.getString("enrolment_no"));
                            tempstudRollListAll.add(jObjStudent.getString("enrolment_no"));
                            tempRollNumberList.add(jObjStudent.getString("enrolment_no"));
                            studNameListAll.add(jObjStudent.getString("first_name"));
                            tempstudtNameListAll.add(jObjStudent.getString("first_name"));
                            tempstudParentIdListAll.add(jObjStudent.getString("parent_id"));
                            parentIdListAll.add(jObjStudent.getString("parent_id"));
                            studLastNameListAllParents.add(jObjStudent.getString("last_name"));
                            studParentIdListAllParents.add(jObjStudent.getString("parent_id"));
                            studRollListAllParents.add(jObjStudent.getString("enrolment_no"));
                            studNameListAllParents.add(jObjStudent.getString("first_name"));
                            idListALLParents.add(jObjStudent.getString("id"));
                            stud.add(student);
                        }
                        // Recorded after parsing so submit can tell whether the user deleted any
                        // rows from the full list.
                        totalStudentSize = idListALLParents.size();
                        // Rows are drawn only in all-parents mode; in selected mode the data is
                        // used only to look up typed roll numbers.
                        if (radioGroup.getCheckedRadioButtonId() == R.id.all_parents)
                            addItem1();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Intent intent = new Intent(getActivity(), DataLoadingIssue.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        }, new Response.ErrorListener() {
            // Any network or server error also opens DataLoadingIssue and finishes the hosting
            // activity once the dialog is closed.
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                dialog.cancel();
                if (getActivity() == null) return;

                VolleyLog.d("MAINACTIVITY", "Error: " + error.getMessage());
                Intent intent = new Intent(getActivity().getApplicationContext(), DataLoadingIssue.class);
                startActivity(intent);
                getActivity().finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                int indexx = stdList.indexOf(stdSelected);
                String stdCode = keys.get(indexx);
                Log.d("CHECKPARAMETERS", teacher_id + " " + stdCode + " " + classSelected + " ");

                Map<String, String> params = new HashMap<>();
                params.put("reg_id", reg_id);
                params.put("user_id", teacher_id);
                params.put("standard", stdCode);
                params.put("division", classSelected);
                return params;
            }
        };
        // The "alerts" tag marks this request in the app-wide request queue.
        AppController.getInstance().addToRequestQueue(jsonReq, "alerts");
    }

    /**
     * Rebuilds the all-parents rows from the AllParents lists; any exception during inflation or
     * binding is caught and printed so the screen keeps running.
     */
    private void addItem1() {
        mContainerView.removeAllViews();
        try {
            if (studRollListAllParents != null && studRollListAllParents.size() > 0) {
                // Walks backwards and inserts each row at the top, so the rows end in list order:
                // for [A,B,C], C goes in first, then B above it, then A above B.
                for (int i = studRollListAllParents.size() - 1; i >= 0; i--) {
                    final ViewGroup newView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.list_item_send_notice_asent, mContainerView,
                            false);
                    TextView tv = (TextView) newView.findViewById(android.R.id.text1);
                    TextView tv1 = (TextView) newView.findViewById(R.id.tvtxtname);
                    tv.setTypeface(roboto_light);
                    tv1.setTypeface(roboto_light);
                    tv.setTextColor(Color.parseColor("#6A4AF0"));
                    tv1.setTextColor(Color.parseColor("#5800DD"));
                    tv.setText(studRollListAllParents.get(i));
                    tv1.setText(studNameListAllParents.get(i) + " " + studLastNameListAllParents.get(i));
                    newView.setTag(Integer.valueOf(i));
                    newView.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The row finds its index by its roll-number text, not by position,
                            // because deleting other rows shifts the indices. With a repeated roll
                            // number, indexOf picks the first one.
                            String _itemToBeRemoved = ((TextView) newView.findViewById(android.R.id.text1)).getText().toString();
                            int index = studRollListAllParents.indexOf(_itemToBeRemoved);
                            // The same index is removed from all five lists so they stay aligned
                            // for submit.
                            studNameListAllParents.remove(index);
                            studLastNameListAllParents.remove(index);
                            studRollListAllParents.remove(index);
                            studParentIdListAllParents.remove(index);
                            idListALLParents.remove(index);
                            mContainerView.removeView(newView);
                        }
                    });
                    mContainerView.addView(newView, 0);

                }
                // Scrolls back to the first row after a rebuild.
                name_scroll_view.scrollTo(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one row for the student just accepted by the add button, using the roll number in items
     * and the names that button set a moment before.
     */
    private void addItem() {
        final ViewGroup newView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_send_notice_asent,
                mContainerView, false);
        TextView tv = (TextView) newView.findViewById(android.R.id.text1);
        TextView tv1 = (TextView) newView.findViewById(R.id.tvtxtname);
        tv.setTypeface(roboto_light);
        tv1.setTypeface(roboto_light);
        tv.setTextColor(Color.parseColor("#6A4AF0"));
        tv1.setTextColor(Color.parseColor("#5800DD"));
        tv.setText(items.get((int) (Math.random() * items.size())));
        tv1.setText(studName + " " + stud_fname);
        newView.setTag(items.get((int) (Math.random() * items.size())));
        // names of the student shown in this row, kept for its delete button
        final String rowStudName = studName;
        final String rowStudLastName = stud_fname;
        newView.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String _itemToBeRemoved = ((TextView) newView.findViewById(android.R.id.text1)).getText().toString();
                String _itemToBeRemoved1 = rowStudName;
                String _itemToBeRemoved2 = rowStudLastName;
                // The index in finallist2 matches parentIdList2 and idList because all three were
                // appended together. The names are removed by value, which takes out the first
                // equal entry.
                int index = finallist2.indexOf(_itemToBeRemoved);
                parentIdList2.remove(index);
                idList.remove(index);
                finallist2.remove(_itemToBeRemoved);
                items.remove(_itemToBeRemoved);
                checkRollNumberList.remove(_itemToBeRemoved);
                studNameList2.remove(_itemToBeRemoved1);
                studLastNameList2.remove(_itemToBeRemoved2);
                mContainerView.removeView(newView);
            }
        });
        // Inserted at the top, so the newest added roll number appears first.
        mContainerView.addView(newView, 0);
    }

    /**
     * True once the fragment has been paused, so the next resume redraws the all-parents rows.
     */
    private boolean mIsRestoredFromBackstack;

    @Override
    public void onResume() {
        super.onResume();
        mainActivity = new MainActivity();
        mainActivity.setTitles("Send", "Notice", "");
        // Every resume resets both spinners to their first item and checks all parents, which
        // triggers the radio group listener when the screen was in selected mode.
        spiner_standard.setSelection(0);
        spinner_class.setSelection(0);
        rb_all_parents.setChecked(true);
        // The AllParents lists survive onPause, so returning from the next screen shows the loaded
        // students again without a new request.
        if (mIsRestoredFromBackstack) {
            addItem1();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the per-selection lists are cleared; the loaded AllParents lists are kept for the
        // redraw in onResume.
        if (finallist != null)
            finallist.clear();
        if (finallist2 != null)
            finallist2.clear();
        if (studNameList != null)
            studNameList.clear();
        if (idList != null)
            idList.clear();
        if (studLastNameList != null)
            studLastNameList.clear();
        if (studLastNameList2 != null)
            studLastNameList2.clear();
        if (parentIdList != null)
            parentIdList.clear();
        if (parentIdList2 != null)
            parentIdList2.clear();
        if (studNameList2 != null)
            studNameList2.clear();
        if (checkRollNumberList != null)
            checkRollNumberList.clear();
        mIsRestoredFromBackstack = true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.all_parents:
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case R.id.selected_parents:
                    RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
            }
        }
    }

}
