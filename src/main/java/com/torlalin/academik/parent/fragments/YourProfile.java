/*
 * Builds the profile screen for the user whose id arrives in the fragment arguments. onCreateView
 * reads that user's name, email, phone, address and image name, plus the class for teachers, from
 * the local SQLite store, then puts them into the inflated layout and loads the photo with
 * Picasso. The profile values and user_id are static fields, so every instance of the fragment
 * shares them and they hold the last values read. The account-switch controls show only when the
 * store holds more than one account. onResume passes header titles to setTitles.
 */
package com.torlalin.academik.parent.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlalin.academik.R;
import com.torlalin.academik.parent.activities.ParentMainActivity;
import com.torlalin.academik.parent.activities.Swipe_AccountActivity;
import com.torlalin.academik.parent.activities.UpdatePassword;
import com.torlalin.academik.util.AppConfig;
import com.torlalin.academik.util.SQLiteHandler;
import com.torlalin.academik.util.SessionManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class YourProfile extends Fragment {

    private TextView user_name, user_email, update_password, user_name2, user_address, user_number, user_standard, user_classname, user_standard_title, tv_swipe_account;
    private Typeface roboto_light;
    private Typeface roboto_medium;
    private Typeface roboto_regular;
    private Typeface sans_bold;
    private Typeface sans_light;
    /**
     * Static, so it is shared across fragment instances and overwritten on each onCreateView.
     */
    private static String user_id;
    private ImageView profile_icon, image_degree, img_swipe_acc;
    /**
     * Filled in onCreateView; get_class_teacher is written only in the teacher branch, so
     * otherwise it keeps whatever it held before.
     */
    private static String get_user_name, get_user_email, get_user_phone, get_user_address, get_user_image, get_class_teacher;
    private SharedPreferences sharedPreferences;
    private static final String PREF_NAME = "ACADEMIK_APP";
    private SQLiteHandler sqLiteHandler;
    /**
     * Account count from the store; the switch controls are hidden when it is 0 or 1.
     */
    private Integer no_ofaccounts;
    private ParentMainActivity parentMainActivity;

    public YourProfile() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_your_profile, container, false);

        // Whoever creates the fragment must set its arguments; a bundle without "user_id" gives an
        // empty id, which every lookup below then uses.
        user_id = getArguments().getString("user_id", "");

        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, getActivity().MODE_PRIVATE);
        sqLiteHandler = new SQLiteHandler(getActivity());
        SessionManager sessionManager = new SessionManager(getActivity());
        SQLiteHandler sqLiteHandler = new SQLiteHandler(getActivity());

        // Both branches run the same five lookups by user_id; only the teacher branch also fetches
        // the class string that fills the standard and class labels further down.
        if (sessionManager.isTeacher()) {
            get_user_name = sqLiteHandler.fetchUserName(user_id);
            get_user_email = sqLiteHandler.fetchUserEmail(user_id);
            get_user_phone = sqLiteHandler.fetchUserPhone(user_id);
            get_user_address = sqLiteHandler.fetchUserAddress(user_id);
            get_user_image = sqLiteHandler.fetchuserImage(user_id);
            get_class_teacher = sqLiteHandler.fetchUserClass(user_id);
        } else {
            get_user_name = sqLiteHandler.fetchUserName(user_id);
            get_user_email = sqLiteHandler.fetchUserEmail(user_id);
            get_user_phone = sqLiteHandler.fetchUserPhone(user_id);
            get_user_address = sqLiteHandler.fetchUserAddress(user_id);
            get_user_image = sqLiteHandler.fetchuserImage(user_id);
        }

        // Fonts are read from the app's assets each time the view is created; only roboto_light
        // and sans_bold are applied below.
        roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        roboto_medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        roboto_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ROBOTO-REGULAR.TTF");
        sans_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondBold.ttf");
        sans_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondLight.ttf");

        image_degree = (ImageView) v.findViewById(R.id.image_degree);
        profile_icon = (ImageView) v.findViewById(R.id.profileIcon);
        user_name = (TextView) v.findViewById(R.id.user_name);
        user_email = (TextView) v.findViewById(R.id.user_email);
        update_password = (TextView) v.findViewById(R.id.update_password);
        user_name2 = (TextView) v.findViewById(R.id.user_name2);
        user_address = (TextView) v.findViewById(R.id.user_address);
        user_number = (TextView) v.findViewById(R.id.user_phone_number);
        user_standard_title = (TextView) v.findViewById(R.id.user_standard_title);
        user_standard = (TextView) v.findViewById(R.id.user_standard);
        user_classname = (TextView) v.findViewById(R.id.user_classname);
        tv_swipe_account = (TextView) v.findViewById(R.id.tv_swipe_acc);
        img_swipe_acc = (ImageView) v.findViewById(R.id.img_swipe_acc);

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


        // INVISIBLE hides these views but keeps their space in the layout; the standard and class
        // labels still get text below while hidden.
        update_password.setVisibility(View.INVISIBLE);
        user_standard_title.setVisibility(View.INVISIBLE);
        user_standard.setVisibility(View.INVISIBLE);
        user_classname.setVisibility(View.INVISIBLE);
        image_degree.setVisibility(View.INVISIBLE);

        user_name.setText(get_user_name);
        // user_name2 shows the same name in a second label.
        user_name2.setText(get_user_name);
        user_address.setText(get_user_address);
        user_email.setText(get_user_email);
        user_number.setText(get_user_phone);


        /*Hide account switching when there is only one account*/

        no_ofaccounts = sqLiteHandler.countUserAccounts();
        // The check "<= 1" covers both a single stored account and an empty store.
        if (no_ofaccounts <= 1) {
            img_swipe_acc.setVisibility(View.INVISIBLE);
            tv_swipe_account.setVisibility(View.INVISIBLE);
        }

        if (get_class_teacher == null) {
        } else {
            // The first two characters are the standard and the third is the class name, e.g.
            // "10A" gives "10" and "A"; the string needs at least three characters or substring
            // throws.
            String standard = get_class_teacher.substring(0, 2);
            String className = get_class_teacher.substring(2, 3);
            user_standard.setText(standard);
            user_classname.setText(className);
        }


        // The URL is AppConfig.PATH_STAFF_IMAGE followed by the stored image name; the
        // profile_icon drawable shows while loading and whenever the load fails.
        Picasso.with(getActivity())
                .load(AppConfig.PATH_STAFF_IMAGE + get_user_image)
                .error(R.drawable.profile_icon)
                .placeholder(R.drawable.profile_icon)        // optional
                .into(profile_icon, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        //Retry from cache if the network load failed
                        Picasso.with(getActivity())
                                .load(AppConfig.PATH_STAFF_IMAGE + get_user_image)
                                .networkPolicy(NetworkPolicy.OFFLINE)
                                .error(R.drawable.profile_icon)
                                .placeholder(R.drawable.profile_icon)        // optional
                                .into(profile_icon, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                    }
                                });
                    }
                });

        // Opens UpdatePassword; the label was made INVISIBLE above, so it takes no taps unless its
        // visibility is changed.
        update_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent up = new Intent(getActivity(), UpdatePassword.class);
                startActivity(up);
            }
        });

        // Only the icon has a listener; tv_swipe_account has none. Tapping it starts
        // Swipe_AccountActivity.
        img_swipe_acc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent swpein = new Intent(getActivity(), Swipe_AccountActivity.class);
                startActivity(swpein);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new ParentMainActivity object is constructed here, and setTitles is called on it with
        // "Your", "Profile" and an empty third part on every resume.
        parentMainActivity = new ParentMainActivity();
        parentMainActivity.setTitles("Your", "Profile", "");
    }
}
