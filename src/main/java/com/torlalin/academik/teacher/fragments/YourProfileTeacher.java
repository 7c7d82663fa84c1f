/*
 * Shows the signed-in user's profile in a fragment. onCreateView reads a user id from the
 * arguments and looks up the name, email, phone, address and image name in the local SQLite store,
 * plus a class string for teachers, then fills the inflated views with them. The class string is
 * split into a standard and a division, or those views are hidden. The photo is loaded through
 * Picasso, first normally and then from the cache alone if that fails. onResume runs after
 * onCreateView and sets the host activity's titles; taps open the password or account-switch
 * screens.
 */
package com.torlalin.academik.teacher.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.Swipe_AccountActivity;
import com.torlalin.academik.teacher.Activities.MainActivity;
import com.torlalin.academik.teacher.Activities.UpdatePasswordTeacher;
import com.torlalin.academik.util.AccountManager;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.SQLiteHandler;
import com.torlalin.academik.util.SessionManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class YourProfileTeacher extends Fragment {
    /**
     * Static, so this id and the fetched profile strings below are shared by every instance of the
     * fragment and keep their values between views.
     */
    private static String user_id;
    private static String get_user_name , get_user_email , get_user_address , get_user_phone , get_user_image;
    private static String get_class_teacher;
    private ImageView profile_icon, image_degree;
    private TextView user_name,user_email, user_name2 , user_address, user_number,user_standard,user_classname;
    private Typeface roboto_light, roboto_regular;
    private TextView user_standard_title;
    private Typeface sans_bold, sans_light;
    private MainActivity mainActivity;
    private TextView update_password;
    private ArrayList<String> keys = new ArrayList<String>();
    private ArrayList<String> values = new ArrayList<String>();
    private AccountManager acc_mgr;
    private Integer user_count;
    private ImageView img_swipe_acc;
    private TextView tv_swipe_account;
    @Override
    public void onResume() {
        super.onResume();
        // The host must be a MainActivity, or this cast throws. The titles are set again on each
        // resume, so they come back after a launched screen closes.
        mainActivity = (MainActivity) getActivity();
        mainActivity.setTitles("Your","Profile","");
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_your_profile, container, false);
        // getArguments() must be non-null. A missing user_id gives an empty string, and that
        // string is still passed to each database lookup.
        user_id = getArguments().getString("user_id","");
        values = getArguments().getStringArrayList("v");
        keys = getArguments().getStringArrayList("keys");
        SessionManager session = new SessionManager(getActivity());
        SQLiteHandler db = new SQLiteHandler(getActivity());
        acc_mgr = new AccountManager(getActivity());
        // Both branches fetch the same five fields, and only teachers also fetch the class. In the
        // other branch get_class_teacher keeps its earlier static value, which is null until a
        // teacher profile has loaded.
        if(session.isTeacher()){
            get_user_name = db.fetchUserName(user_id);
            get_user_email = db.fetchUserEmail(user_id);
            get_user_phone = db.fetchUserPhone(user_id);
            get_user_address = db.fetchUserAddress(user_id);
            get_user_image = db.fetchuserImage(user_id);
            get_class_teacher = db.fetchUserClass(user_id);
            Log.d("Class",get_class_teacher);
        }else{
            get_user_name = db.fetchUserName(user_id);
            get_user_email = db.fetchUserEmail(user_id);
            get_user_phone = db.fetchUserPhone(user_id);
            get_user_address = db.fetchUserAddress(user_id);
            get_user_image = db.fetchuserImage(user_id);
        }
        // getUsercount() must return non-null, because the == 2 test below unboxes the Integer.
        user_count = acc_mgr.getUsercount();
        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        roboto_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondBold.ttf");
        sans_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondLight.ttf");
        user_name = (TextView) view.findViewById(R.id.user_name);
        user_email = (TextView) view.findViewById(R.id.user_email);
        update_password = (TextView) view.findViewById(R.id.update_password);
        user_name2 = (TextView) view.findViewById(R.id.user_name2);
        user_address = (TextView) view.findViewById(R.id.user_address);
        user_number = (TextView) view.findViewById(R.id.user_phone_number);
        user_standard_title = (TextView) view.findViewById(R.id.user_standard_title);
        user_standard = (TextView) view.findViewById(R.id.user_standard);
        user_classname = (TextView) view.findViewById(R.id.user_classname);
        image_degree = (ImageView) view.findViewById(R.id.image_degree);
        profile_icon = (ImageView) view.findViewById(R.id.profileIcon);
        tv_swipe_account = (TextView) view.findViewById(R.id.tv_swipe_acc);
        img_swipe_acc = (ImageView) view.findViewById(R.id.img_swipe_acc);
        user_name.setTypeface(roboto_light);
        user_email.setTypeface(roboto_light);
        update_password.setTypeface(roboto_light);
        user_name2.setTypeface(roboto_light);
        user_address.setTypeface(roboto_light);
        user_number.setTypeface(roboto_light);
        user_standard_title.setTypeface(sans_bold);
        user_standard.setTypeface(sans_bold);
        user_classname.setTypeface(sans_bold);
        tv_swipe_account.setTypeface(roboto_light);
        // The name fills two views, user_name and user_name2.
        user_name.setText(get_user_name);
        user_email.setText(get_user_email);
        user_name2.setText(get_user_name);
        user_address.setText(get_user_address);
        user_number.setText(get_user_phone);
        // The switch-account controls show only when exactly two accounts are stored. With one,
        // three or more they are INVISIBLE, which keeps their layout space, unlike GONE.
        if(user_count == 2){
            img_swipe_acc.setVisibility(View.VISIBLE);
            tv_swipe_account.setVisibility(View.VISIBLE);
        }else {
            img_swipe_acc.setVisibility(View.INVISIBLE);
            tv_swipe_account.setVisibility(View.INVISIBLE);
        }
        // While INVISIBLE the password link takes no taps, so the click listener set below has no
        // effect until the view is shown.
        update_password.setVisibility(View.INVISIBLE);
        // With a null class string the standard views are left as inflated. A value like "10_A"
        // splits into ["10", "A"] and shows "10" and "( A )". A value with no underscore, such as
        // "10", gives one part, which hides the degree image and all three standard views. Parts
        // after the second are ignored.
        if(get_class_teacher != null) {
            String[] keys = get_class_teacher.split("_");
            if (keys.length < 2) {
                image_degree.setVisibility(View.GONE);
                user_standard_title.setVisibility(View.GONE);
                user_standard.setVisibility(View.GONE);
                user_classname.setVisibility(View.GONE);
            }else{
                Log.d("Before Keys", keys[0]);
                user_standard.setText(keys[0]);
                user_classname.setText("( " + keys[1] + " )");
            }
        }

        // The URL is the staff image path followed by the stored file name. The bundled profile
        // icon is shown while loading and again on error.
        Picasso.with(getActivity())
                .load(AppConfig.PATH_STAFF_IMAGE + get_user_image).error(R.drawable.profile_icon)
                .placeholder(R.drawable.profile_icon).into(profile_icon,new Callback() {
            @Override
            public void onSuccess() {

            }

            // NetworkPolicy.OFFLINE skips the network, so this retry succeeds only if the image is
            // already in Picasso's cache. Otherwise the error drawable stays.
            @Override
            public void onError() {
                //Try again from the cache only
                Picasso.with(getActivity())
                        .load(AppConfig.PATH_STAFF_IMAGE + get_user_image)
                        .networkPolicy(NetworkPolicy.OFFLINE).error(R.drawable.profile_icon)
                        .placeholder(R.drawable.profile_icon).into(profile_icon, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });
        update_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(getActivity(), UpdatePasswordTeacher.class);
                startActivity(mainIntent);
            }
        });
        // Only the image takes taps; the text label beside it has no listener.
        img_swipe_acc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent switch_acc=new Intent(getActivity(), Swipe_AccountActivity.class);
                startActivity(switch_acc);
            }
        });
        return view;
    }


}
