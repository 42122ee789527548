/*
 * Shows up to two education entries of the logged-in user, read from the locally stored
 * UserAllInfo rather than the network, plus an add button when a slot is free. onCreate reads the
 * user only if LoginManager reports one. onResume reads it again and reruns initViews, so
 * returning from the edit or add activities refreshes the display. initViews picks one of four
 * layouts from which in-time fields test as filled, and records in a fresh Bundle which slot, "1"
 * or "2", the add activity should fill.
 */
package com.dorraria.r2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.AddEducationalExpActivity;
import com.dorraria.r2.activity.EditEducation1Activity;
import com.dorraria.r2.activity.EditEducation2Activity;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.TextUtil;
import com.dorraria.r2.utils.Util;

public class EducationFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = EducationFragment.class.getSimpleName();

    private View view;

    private ViewGroup mEducationExpLayout;
    private ViewGroup mEducationExp1;
    private ViewGroup mEducationExp2;
    private View mAddTagView;
    private View mAddTagView2;
    private ViewGroup mAddEducationExp;
    private TextView mTime1;
    private TextView mSchool1;
    private TextView mMajor1;
    private TextView mEducation1;
    private TextView mEducation2;
    private TextView mTime2;
    private TextView mSchool2;
    private TextView mMajor2;
    /**
     * May stay null when no user is stored at onCreate; initViews then leaves every view in its
     * layout default.
     */
    private UserAllInfo userAllInfo;
    /**
     * Recreated on each initViews pass, so an "edu" value from an earlier pass is not carried
     * over.
     */
    private Bundle bundle;
    private int screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenHeight = Util.getScreenHeight(getActivity());

        // This read feeds the first initViews from onCreateView; onResume then reads again without
        // the isExists check and redraws.
        if (LoginManager.isExists()) {
            userAllInfo = LoginManager.getUserAllInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_education, container, false);

        initViews(view);

        return view;
    }

    private void initEdu1Views(View view) {
        mEducationExp1 = (ViewGroup) view.findViewById(R.id.educationLayout1);
        mEducationExp1.setOnClickListener(this);

        mTime1 = (TextView) view.findViewById(R.id.eduTime1);
        mSchool1 = (TextView) view.findViewById(R.id.school1);
        mMajor1 = (TextView) view.findViewById(R.id.major1);
        mEducation1 = (TextView) view.findViewById(R.id.edu1);
        mAddTagView = view.findViewById(R.id.add_tag);
        mAddTagView2 = view.findViewById(R.id.add_tag2);

    }

    private void initEdu2Views(View view) {
        mEducationExp2 = (ViewGroup) view.findViewById(R.id.educationLayout2);
        mEducationExp2.setOnClickListener(this);

        mTime2 = (TextView) view.findViewById(R.id.eduTime2);
        mSchool2 = (TextView) view.findViewById(R.id.school2);
        mMajor2 = (TextView) view.findViewById(R.id.major2);
        mEducation2 = (TextView) view.findViewById(R.id.edu2);
    }

    @Override
    public void onResume() {
        super.onResume();

        userAllInfo = LoginManager.getUserAllInfo();
        // Runs initViews a second time right after onCreateView on first display; listeners are
        // simply set again.
        initViews(view);

    }

    private void initViews(View view) {
        mEducationExpLayout = (ViewGroup) view.findViewById(R.id.education_experience);
        mAddEducationExp = (ViewGroup) view.findViewById(R.id.add_education);
        mAddEducationExp.setOnClickListener(this);
        bundle = new Bundle();

        initEdu2Views(view);
        initEdu1Views(view);

        if (userAllInfo != null) {
            // The branches treat a true judgeStrNullOr result as a filled slot, since that is
            // where substring is taken; here both are unfilled, so only the add button shows and
            // it targets slot "1".
            if (!TextUtil.judgeStrNullOr(userAllInfo.getInTime1()) && !TextUtil.judgeStrNullOr(userAllInfo.getInTime2())) {
                mEducationExp1.setVisibility(View.GONE);
                mEducationExp2.setVisibility(View.GONE);
                mAddTagView.setVisibility(View.GONE);
                mAddTagView2.setVisibility(View.GONE);

                mAddEducationExp.setVisibility(View.VISIBLE);
                bundle.putString("edu", "1");

            } else if (TextUtil.judgeStrNullOr(userAllInfo.getInTime1()) && TextUtil.judgeStrNullOr(userAllInfo.getInTime2())) {
                mEducationExp1.setVisibility(View.VISIBLE);
                mEducationExp2.setVisibility(View.VISIBLE);
                mAddEducationExp.setVisibility(View.GONE);
                mAddTagView.setVisibility(View.GONE);
                mAddTagView2.setVisibility(View.VISIBLE);

                String education1 = userAllInfo.getEducation1();
                // The in-time needs at least 4 characters or substring throws; a missing or short
                // out-time shows as empty. "2012-09" and "2016-06" give "2012-2016".
                String time1 = userAllInfo.getInTime1().substring(0, 4) + "-" + year(userAllInfo.getOutTime1());
                String school1 = userAllInfo.getSchool1();
                String major1 = userAllInfo.getMajor1();
                mTime1.setText(time1);
                mSchool1.setText(school1);
                mMajor1.setText(major1);
                mEducation1.setText(education1);
                String education2 = userAllInfo.getEducation2();
                // Same four-character rule for the second in-time; "2015-03" with a null out-time
                // gives "2015-".
                String time2 = userAllInfo.getInTime2().substring(0, 4) + "-" + year(userAllInfo.getOutTime2());
                String school2 = userAllInfo.getSchool2();
                String major2 = userAllInfo.getMajor2();
                mTime2.setText(time2);
                mSchool2.setText(school2);
                mMajor2.setText(major2);
                mEducation2.setText(education2);

            } else if (TextUtil.judgeStrNullOr(userAllInfo.getInTime1()) && !TextUtil.judgeStrNullOr(userAllInfo.getInTime2())) {
                mEducationExp1.setVisibility(View.VISIBLE);
                mEducationExp2.setVisibility(View.GONE);
                mAddTagView.setVisibility(View.GONE);
                mAddEducationExp.setVisibility(View.VISIBLE);
                mAddTagView2.setVisibility(View.VISIBLE);
                bundle.putString("edu", "2");
                String education1 = userAllInfo.getEducation1();
                String time1 = userAllInfo.getInTime1().substring(0, 4) + "-" + year(userAllInfo.getOutTime1());
                String school1 = userAllInfo.getSchool1();
                String major1 = userAllInfo.getMajor1();
                Log.e("&&", education1);
                Log.e("&&", LoginManager.getUserAllInfo().toString());
                mTime1.setText(time1);
                mSchool1.setText(school1);
                mMajor1.setText(major1);
                mEducation1.setText(education1);
            } else if (!TextUtil.judgeStrNullOr(userAllInfo.getInTime1()) && TextUtil.judgeStrNullOr(userAllInfo.getInTime2())) {
                mEducationExp1.setVisibility(View.GONE);
                mEducationExp2.setVisibility(View.VISIBLE);
                mAddEducationExp.setVisibility(View.VISIBLE);
                mAddTagView.setVisibility(View.GONE);
                mAddTagView2.setVisibility(View.VISIBLE);
                String education2 = userAllInfo.getEducation2();
                String time2 = userAllInfo.getInTime2().substring(0, 4) + "-" + year(userAllInfo.getOutTime2());
                String school2 = userAllInfo.getSchool2();
                String major2 = userAllInfo.getMajor2();
                bundle.putString("edu", "1");
                mTime2.setText(time2);
                mSchool2.setText(school2);
                mMajor2.setText(major2);
                mEducation2.setText(education2);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.educationLayout1:
                // Each entry opens its own edit activity; the slot is chosen by the activity
                // class, not by the bundle.
                Util.startActivity(getActivity(), EditEducation1Activity.class, -1);
                break;
            case R.id.educationLayout2:
                Util.startActivity(getActivity(), EditEducation2Activity.class, -1);
                break;
            case R.id.add_education:
                // Only the add path passes the bundle, so the add activity learns which slot to
                // fill from its "edu" value.
                Util.startActivity(getActivity(), AddEducationalExpActivity.class, -1, bundle);
                break;
        }
    }

    /**
     * Returns the first four characters, the year, or "" for null or shorter input, so "2016-06"
     * gives "2016" and "16" gives "".
     */
    private static String year(String date) {
        return date == null || date.length() < 4 ? "" : date.substring(0, 4);
    }
}
