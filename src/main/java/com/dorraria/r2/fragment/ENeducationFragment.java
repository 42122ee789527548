/*
 * Shows up to two education entries of the English résumé as cards, with an add card and an edit
 * button, and opens the matching editor for each tap. The cards are bound twice. onCreateView
 * binds them from a ResumeEducationInfo passed in the arguments. onResume and refresh then bind
 * them from the UserAllInfo that EnglishManager holds, so the manager's data is what stays on
 * screen. Which cards show, and the "edu" slot handed to the add screen, follow which entries
 * exist. The edit button opens the editor of both entries, and onActivityResult writes its answer
 * into EnglishManager before onResume redraws.
 */
package com.dorraria.r2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.r2.DB.EnglishManager;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.EN_AddEducationActivity;
import com.dorraria.r2.activity.EN_EditEducation2Activity;
import com.dorraria.r2.activity.EN_EditEducationInfoActivity;
import com.dorraria.r2.activity.EN_Education1Activity;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.entity.ResumeEducationInfo;
import com.dorraria.r2.helper.AppConfig;
import com.dorraria.r2.utils.TextUtil;
import com.dorraria.r2.utils.Util;

/**
 * 教育经历
 *
 */
public class ENeducationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Logging tag; the simple class name.
     */
    public static final String TAG = ENeducationFragment.class.getSimpleName();
    /**
     * Text of the first entry; the time shows as start and end joined by a dash.
     */
    private TextView mTime1, mSchool1, mMajor1, mEducation1;
    /**
     * Card of the first entry; tapping it opens EN_Education1Activity with education_bundle.
     */
    private ViewGroup mEducationExp1;
    private TextView mTime2, mSchool2, mMajor2, mEducation2;
    /**
     * Card of the second entry; tapping it opens EN_EditEducation2Activity with education_bundle.
     */
    private ViewGroup mEducationExp2;
    private ViewGroup mEducationExpLayout;
    /**
     * Add card; it shows unless both entries exist, and tapping it passes bundle.
     */
    private ViewGroup mAddEducationExp;
    /**
     * Root view kept from onCreateView; onResume and refresh rebind from it, and refresh does
     * nothing while it is null.
     */
    private View view;
    /**
     * Arguments read in onCreateView; initViews fills the cards from them only when they carry an
     * "education" ResumeEducationInfo.
     */
    private Bundle arguments;
    /**
     * Dividers under each card; only initViews sets their visibility, and initViews2 leaves them
     * as they were.
     */
    private View edu1Divider;
    private View edu2Divider;
    private int screenHeight;
    /**
     * Fields of the entries for the card editors, under keys such as "education1", "intime1" and
     * "major2". Only initViews fills it, from the arguments, and it puts no keys for an absent
     * entry.
     */
    private Bundle education_bundle;
    /**
     * Passed to the add screen. Its "edu" key names the slot a new entry takes: "1" when there are
     * no entries or only the second, "2" when only the first exists, and no key when both exist.
     */
    private Bundle bundle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * For initViews to prefill the cards, the bundle must hold a ResumeEducationInfo under
     * "education"; otherwise the cards keep the layout's defaults until onResume rebinds them.
     */
    public static ENeducationFragment newInstance(Bundle bundle) {
        ENeducationFragment fragment = newInstance();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ENeducationFragment newInstance() {
        ENeducationFragment fragment = new ENeducationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because onResume and refresh rebind this same tree later.
        view = inflater.inflate(R.layout.fragment_eneducation, container, false);
        // Read before initViews, which depends on it.
        arguments = this.getArguments();
        initViews(view);
        return view;
    }

    /**
     * 初始化教育经历布局
     *
     * @param view
     */
    private void initEducationExperience(View view) {
        mEducationExp1 = (ViewGroup) view.findViewById(R.id.educationLayout1);
        edu1Divider = view.findViewById(R.id.education1_divider);
        // Both cards share this fragment as click listener; onClick tells them apart by view id.
        mEducationExp1.setOnClickListener(this);
        mTime1 = (TextView) view.findViewById(R.id.eduTime1);
        mSchool1 = (TextView) view.findViewById(R.id.school1);
        mMajor1 = (TextView) view.findViewById(R.id.major1);
        mEducation1 = (TextView) view.findViewById(R.id.edu1);

        mEducationExp2 = (ViewGroup) view.findViewById(R.id.educationLayout2);
        edu2Divider = view.findViewById(R.id.education2_divider);
        mEducationExp2.setOnClickListener(this);
        mTime2 = (TextView) view.findViewById(R.id.eduTime2);
        mSchool2 = (TextView) view.findViewById(R.id.school2);
        mMajor2 = (TextView) view.findViewById(R.id.major2);
        mEducation2 = (TextView) view.findViewById(R.id.edu2);
    }

    /**
     * First bind, from the arguments; it also sets the edit button's listener, which initViews2
     * does not set again.
     */
    private void initViews(View view) {


        initEducationExperience(view);
        mEducationExpLayout = (ViewGroup) view.findViewById(R.id.education_experience);


        mAddEducationExp = (ViewGroup) view.findViewById(R.id.add_education);
        mAddEducationExp.setOnClickListener(this);
        view.findViewById(R.id.en_education_edit).setOnClickListener(this);
        // New bundles on each bind, so an "edu" slot or entry field from an earlier bind cannot
        // carry into the next screen.
        bundle = new Bundle();
        education_bundle = new Bundle();
        if (arguments != null) {
            ResumeEducationInfo education = (ResumeEducationInfo) arguments.getSerializable("education");
            // With no entry info, the cards keep the layout's default visibility and both bundles
            // stay empty.
            if (education == null)
                return;
            boolean educatinotion1 = education.isHasEducation1();

            boolean educatinotion2 = education.isHasEducation2();
            // Four cases on the two has-flags, each choosing card, divider and add visibility and
            // the add slot. Example: only the first entry gives card 1 and its divider visible,
            // card 2 hidden, and add visible with "edu" set to "2".
            if (!educatinotion1 && !educatinotion2) {
                mEducationExp1.setVisibility(View.GONE);
                mEducationExp2.setVisibility(View.GONE);
                edu2Divider.setVisibility(View.GONE);
                edu1Divider.setVisibility(View.GONE);
                mAddEducationExp.setVisibility(View.VISIBLE);
                bundle.putString("edu", "1");
            } else if (educatinotion1 && educatinotion2) {
                mEducationExp1.setVisibility(View.VISIBLE);
                mEducationExp2.setVisibility(View.VISIBLE);
                mAddEducationExp.setVisibility(View.GONE);
                edu2Divider.setVisibility(View.GONE);
                edu1Divider.setVisibility(View.VISIBLE);
                String education1_str = education.getEducation1();
                String intime1 = education.getInTime1();
                String outtime1 = education.getOutTime1();
                // The in-time and out-time are joined as they are, for example "2012.09" and
                // "2016.07" become "2012.09-2016.07".
                String time1 = intime1 + "-" + outtime1;
                String school1 = education.getSchool1();
                String major1 = education.getMajor1();
                mTime1.setText(time1);
                mSchool1.setText(school1);
                mMajor1.setText(major1);
                mEducation1.setText(education1_str);

                String education2_str = education.getEducation2();
                String intime2 = education.getInTime2();
                String outtime2 = education.getOutTime2();
                String time2 = intime2 + "-" + outtime2;
                String school2 = education.getSchool2();
                String major2 = education.getMajor2();
                mTime2.setText(time2);
                mSchool2.setText(school2);
                mMajor2.setText(major2);
                mEducation2.setText(education2_str);

                // The in-time and out-time go in unjoined, so the card editor gets them
                // separately.
                education_bundle.putString("education1", education1_str);
                education_bundle.putString("intime1", intime1);
                education_bundle.putString("outtime1", outtime1);
                education_bundle.putString("school1", school1);
                education_bundle.putString("major1", major1);

                education_bundle.putString("education2", education2_str);
                education_bundle.putString("intime2", intime2);
                education_bundle.putString("outtime2", outtime2);
                education_bundle.putString("school2", school2);
                education_bundle.putString("major2", major2);
            } else if (educatinotion1 && !educatinotion2) {
                mEducationExp1.setVisibility(View.VISIBLE);
                mEducationExp2.setVisibility(View.GONE);
                mAddEducationExp.setVisibility(View.VISIBLE);
                edu1Divider.setVisibility(View.VISIBLE);
                edu2Divider.setVisibility(View.GONE);
                bundle.putString("edu", "2");
                String education1_str = education.getEducation1();
                String intime1 = education.getInTime1();
                String outtime1 = education.getOutTime1();
                String time1 = intime1 + "-" + outtime1;
                String school1 = education.getSchool1();
                String major1 = education.getMajor1();
                mTime1.setText(time1);
                mSchool1.setText(school1);
                mMajor1.setText(major1);
                mEducation1.setText(education1_str);


                education_bundle.putString("education1", education1_str);
                education_bundle.putString("intime1", intime1);
                education_bundle.putString("outtime1", outtime1);
                education_bundle.putString("school1", school1);
                education_bundle.putString("major1", major1);
            } else if (!educatinotion1 && educatinotion2) {
                mEducationExp1.setVisibility(View.GONE);
                mEducationExp2.setVisibility(View.VISIBLE);
                mAddEducationExp.setVisibility(View.VISIBLE);
                edu2Divider.setVisibility(View.VISIBLE);
                edu1Divider.setVisibility(View.GONE);

                String education2_str = education.getEducation2();
                String intime2 = education.getInTime2();
                String outtime2 = education.getOutTime2();
                String time2 = intime2 + "-" + outtime2;
                String school2 = education.getSchool2();
                String major2 = education.getMajor2();
                bundle.putString("edu", "1");
                mTime2.setText(time2);
                mSchool2.setText(school2);
                mMajor2.setText(major2);
                mEducation2.setText(education2_str);

                education_bundle.putString("education2", education2_str);
                education_bundle.putString("intime2", intime2);
                education_bundle.putString("outtime2", outtime2);
                education_bundle.putString("school2", school2);
                education_bundle.putString("major2", major2);
            }
        }


    }

    /**
     * Rebinds from a UserAllInfo. An entry counts as present when judgeStrNullOr is true for its
     * in-time, the same test the edit button uses for its has-flags. Unlike initViews, it leaves
     * the dividers and education_bundle unchanged.
     */
    private void initViews2(View view, UserAllInfo userAllInfo) {
        mEducationExpLayout = (ViewGroup) view.findViewById(R.id.education_experience);


        mAddEducationExp = (ViewGroup) view.findViewById(R.id.add_education);
        mAddEducationExp.setOnClickListener(this);
        bundle = new Bundle();
        initEducationExperience(view);

        // A null info leaves the cards as the last bind set them, though bundle has already been
        // emptied.
        if (userAllInfo != null) {
            // The same four cases as initViews, keyed on the two in-times in place of has-flags.
            if (!TextUtil.judgeStrNullOr(userAllInfo.getInTime1())
                    && !TextUtil.judgeStrNullOr(userAllInfo.getInTime2())) {
                mEducationExp1.setVisibility(View.GONE);
                mEducationExp2.setVisibility(View.GONE);
                mAddEducationExp.setVisibility(View.VISIBLE);
                bundle.putString("edu", "1");
            } else if (TextUtil.judgeStrNullOr(userAllInfo.getInTime1())
                    && TextUtil.judgeStrNullOr(userAllInfo.getInTime2())) {
                mEducationExp1.setVisibility(View.VISIBLE);
                mEducationExp2.setVisibility(View.VISIBLE);
                mAddEducationExp.setVisibility(View.GONE);
                String education1_str = userAllInfo.getEducation1();
                // The in-time must have at least 4 characters, or substring throws; a missing or
                // short out-time shows as empty. For example, "2012-09-01" and
                // "2016-07-01" display as "2012-2016".
                String intime1 = userAllInfo.getInTime1().substring(0, 4);
                // year gives "" for a missing or short out-time, so such an entry shows like
                // "2012-".
                String outtime1 = year(userAllInfo.getOutTime1());
                String time1 = intime1 + "-" + outtime1;
                String school1 = userAllInfo.getSchool1();
                String major1 = userAllInfo.getMajor1();
                mTime1.setText(time1);
                mSchool1.setText(school1);
                mMajor1.setText(major1);
                mEducation1.setText(education1_str);

                String education2_str = userAllInfo.getEducation2();
                // The same four-character rule applies to the second in-time.
                String intime2 = userAllInfo.getInTime2().substring(0, 4);
                String outtime2 = year(userAllInfo.getOutTime2());
                String time2 = intime2 + "-" + outtime2;
                String school2 = userAllInfo.getSchool2();
                String major2 = userAllInfo.getMajor2();
                mTime2.setText(time2);
                mSchool2.setText(school2);
                mMajor2.setText(major2);
                mEducation2.setText(education2_str);
            } else if (TextUtil.judgeStrNullOr(userAllInfo.getInTime1())
                    && !TextUtil.judgeStrNullOr(userAllInfo.getInTime2())) {
                mEducationExp1.setVisibility(View.VISIBLE);
                mEducationExp2.setVisibility(View.GONE);
                mAddEducationExp.setVisibility(View.VISIBLE);
                bundle.putString("edu", "2");
                String education1_str = userAllInfo.getEducation1();
                String intime1 = userAllInfo.getInTime1().substring(0, 4);
                String outtime1 = year(userAllInfo.getOutTime1());
                String time1 = intime1 + "-" + outtime1;
                String school1 = userAllInfo.getSchool1();
                String major1 = userAllInfo.getMajor1();
                Log.e("&&", education1_str);
                Log.e("&&", LoginManager.getUserAllInfo().toString());
                mTime1.setText(time1);
                mSchool1.setText(school1);
                mMajor1.setText(major1);
                mEducation1.setText(education1_str);
            } else if (!TextUtil.judgeStrNullOr(userAllInfo.getInTime1())
                    && TextUtil.judgeStrNullOr(userAllInfo.getInTime2())) {
                mEducationExp1.setVisibility(View.GONE);
                mEducationExp2.setVisibility(View.VISIBLE);
                mAddEducationExp.setVisibility(View.VISIBLE);

                String education2_str = userAllInfo.getEducation2();
                String intime2 = userAllInfo.getInTime2().substring(0, 4);
                String outtime2 = year(userAllInfo.getOutTime2());
                String time2 = intime2 + "-" + outtime2;
                String school2 = userAllInfo.getSchool2();
                String major2 = userAllInfo.getMajor2();
                // Only the second entry exists, so the add slot is "1".
                bundle.putString("edu", "1");
                mTime2.setText(time2);
                mSchool2.setText(school2);
                mMajor2.setText(major2);
                mEducation2.setText(education2_str);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // EnglishManager is read on every resume, so changes saved by any editor show when the
        // user returns here.
        UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();
        initViews2(view, userAllInfo);
    }

    @Override
    public void initEvents() {

    }

    /**
     * Shows the education stored in EnglishManager again, once the page has loaded the résumé.
     */
    public void refresh() {
        if (view != null) {
            initViews2(view, EnglishManager.getUserAllInfo());
        }
    }

    /**
     * The editor of both entries saved (result 1030): the entries it returns are kept, and onResume,
     * which follows, shows them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's result code is handled; other results leave EnglishManager unchanged.
        if (resultCode == AppConfig.EN_RESULT_CODE_EDUCATIONEXP) {
            UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();
            // An entry whose has-flag is false or missing keeps its old values rather than being
            // cleared. Dates are stored as the editor sent them, for example "2012.09", which year
            // later cuts to "2012".
            if (data.getBooleanExtra("hasEducation1", false)) {
                userAllInfo.setEducation1(data.getStringExtra("education1"));
                userAllInfo.setInTime1(data.getStringExtra("intime1"));
                userAllInfo.setOutTime1(data.getStringExtra("outtime1"));
                userAllInfo.setSchool1(data.getStringExtra("school1"));
                userAllInfo.setMajor1(data.getStringExtra("major1"));
            }
            if (data.getBooleanExtra("hasEducation2", false)) {
                userAllInfo.setEducation2(data.getStringExtra("education2"));
                userAllInfo.setInTime2(data.getStringExtra("intime2"));
                userAllInfo.setOutTime2(data.getStringExtra("outtime2"));
                userAllInfo.setSchool2(data.getStringExtra("school2"));
                userAllInfo.setMajor2(data.getStringExtra("major2"));
            }
            // Saved through EnglishManager, so the getUserAllInfo call in onResume sees the new
            // entries.
            EnglishManager.modifyUserAllInfo(userAllInfo);
        }
    }

    /**
     * The editor writes its dates as "yyyy.MM" and reads them back the same way.
     */
    private static String dotted(String yearMonth) {
        // Null stays null; longer strings are cut to 7 characters before dashes become dots.
        // Example: "2012-09-01" becomes "2012-09" and then "2012.09"; "2012" stays "2012".
        return yearMonth == null ? null
                : (yearMonth.length() > 7 ? yearMonth.substring(0, 7) : yearMonth).replace("-", ".");
    }

    private static String year(String date) {
        // Takes the first 4 characters, or "" for null and for strings under 4 characters.
        // Example: "2016-07-01" gives "2016", and "201" gives "".
        return date == null || date.length() < 4 ? "" : date.substring(0, 4);
    }

    // 传递bundle至各个教育经历
    @Override
    public void onClick(View v) {
        // Card taps pass education_bundle, which holds only the argument values; the add tap
        // passes bundle with its "edu" slot. Each passes -1 as the third argument of
        // Util.startActivity.
        switch (v.getId()) {
            case R.id.educationLayout1:
                Util.startActivity(getActivity(), EN_Education1Activity.class, -1, education_bundle);
                break;
            case R.id.educationLayout2:
                Util.startActivity(getActivity(), EN_EditEducation2Activity.class, -1, education_bundle);
                break;
            case R.id.add_education:
                Util.startActivity(getActivity(), EN_AddEducationActivity.class, -1, bundle);
                break;
            case R.id.en_education_edit:
                // The editor of both entries, prefilled with what this tab shows; it answers 1030.
                UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();
                ResumeEducationInfo education = new ResumeEducationInfo();
                // The has-flags use the same judgeStrNullOr test as initViews2, so the editor
                // opens with the entries this tab shows.
                education.setHasEducation1(TextUtil.judgeStrNullOr(userAllInfo.getInTime1()));
                education.setEducation1(userAllInfo.getEducation1());
                // Dates go through dotted to the editor's form, for example "2012-09-01" becomes
                // "2012.09".
                education.setInTime1(dotted(userAllInfo.getInTime1()));
                education.setOutTime1(dotted(userAllInfo.getOutTime1()));
                education.setSchool1(userAllInfo.getSchool1());
                education.setMajor1(userAllInfo.getMajor1());
                education.setHasEducation2(TextUtil.judgeStrNullOr(userAllInfo.getInTime2()));
                education.setEducation2(userAllInfo.getEducation2());
                education.setInTime2(dotted(userAllInfo.getInTime2()));
                education.setOutTime2(dotted(userAllInfo.getOutTime2()));
                education.setSchool2(userAllInfo.getSchool2());
                education.setMajor2(userAllInfo.getMajor2());
                Intent intent = new Intent(getActivity(), EN_EditEducationInfoActivity.class);
                intent.putExtra("education", education);
                // Started from the fragment itself, so the result returns to this fragment's
                // onActivityResult.
                startActivityForResult(intent, AppConfig.EN_REQUEST_CODE_EDUCATIONEXP);
                break;
            default:
                break;
        }

    }

}
