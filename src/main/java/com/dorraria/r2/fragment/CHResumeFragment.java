/*
 * Shows and edits the Chinese resume. The header is drawn from the locally stored user record, and
 * a server fetch refreshes it. Each header part opens an editor activity; that editor either saves
 * its own result or onActivityResult saves it, and then the header is redrawn. The resume view
 * sits inside an XScrollView that allows pull-to-refresh only on the first tab and moves the tab
 * bar between two holders so it sticks at the top. Changing the background runs camera or gallery,
 * then a crop, then a Qiniu upload, then a profile update.
 */
package com.dorraria.r2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.markmao.pulltorefresh.widget.XScrollView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.dorraria.r2.DB.EnglishManager;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.EditEducationalExpActivity;
import com.dorraria.r2.activity.EditPersonalInfoActivity;
import com.dorraria.r2.activity.ResumeProfessionalInfoActivity;
import com.dorraria.r2.adapter.ResumeAdapter;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.ResumeInfo;
import com.dorraria.r2.bean.ScrollEvent;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.entity.ResumeProfessionalInfo;
import com.dorraria.r2.helper.AppConfig;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.DateUtil;
import com.dorraria.r2.utils.FileUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;
import com.dorraria.r2.view.MyViewPager;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 中文简历：头部个人信息、职业信息、教育经历，下面是工作经历 / 教育经历 / 个性展示三个页签
 */
public class CHResumeFragment extends BaseFragment implements XScrollView.XScrollViewChangeListener, View.OnClickListener, XScrollView.IXScrollViewListener {
    public static final String TAG = CHResumeFragment.class.getSimpleName();

    /**
     * 简历头部背景图（英文简历换背景后也放在这里，两页共用）
     */
    public static Bitmap headBitmap;

    /**
     * The resume content inflated in onCreateView. It is handed to xscroll through setView; the
     * fragment's returned root is the separate base layout.
     */
    private View view;
    private XScrollView xscroll;
    /**
     * Two holders for the tab bar. search01 belongs to base, outside the scrolling content, and
     * search02 sits inside view; onScrollChanged and onEventMainThread move mTabLayout between
     * them.
     */
    private LinearLayout search01, search02;
    private TabLayout mTabLayout;
    private MyViewPager viewPager;
    private WorkFragment workFragment;
    private EducationFragment educationFragment;
    private ShowFragment showFragment;

    /**
     * Header widgets bound in initViews and redrawn by initTopViews from the local user record.
     */
    private ImageView headerImage, sexIcon;
    private TextView mUserNameText, mAgeText, mWorkPatternText, mPlaceText, mOverseasText;
    private TextView mIndustryText, mLanguageText, mPriceText, mEducationText;
    public DataLoadingDialog loadingdialog;

    /**
     * The three photo-flow codes are checked first in onActivityResult, which returns as soon as
     * one matches.
     */
    private static final int REQUESTCODE_PICK = 1004;// 相册图片
    private static final int REQUESTCODE_CUTTING = 1005;// 图片裁切
    private static final int REQUESTCODE_TAKE = 1006;// 拍照
    private PopupWindow headerPopupWindow;
    /**
     * Target file for the camera picture. It is set just before ACTION_IMAGE_CAPTURE and read back
     * when the camera returns, to start the crop.
     */
    private File headFile;
    /**
     * One upload manager per fragment, reused for every background upload.
     */
    private UploadManager uploadManager = new UploadManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingdialog = new DataLoadingDialog(getContext());
        // Paired with unregister in onDestroy, so onEventMainThread receives ScrollEvent for the
        // fragment's whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Two inflations: view is the resume content, and base holds the XScrollView and the outer
        // tab holder. Base is what this method returns.
        view = inflater.inflate(R.layout.ch_resume_new, container, false);
        View base = inflater.inflate(R.layout.layout_ch_resume_base, container, false);
        search01 = (LinearLayout) base.findViewById(R.id.search01);
        xscroll = (XScrollView) base.findViewById(R.id.xscroll);
        // Binds the widgets and draws the header from local data before the scroll view takes the
        // content.
        initViews(view);
        xscroll.setPullRefreshEnable(true);
        xscroll.setPullLoadEnable(false);
        xscroll.setAutoLoadEnable(false);
        xscroll.setIXScrollViewListener(this);
        xscroll.setXScrollViewChangeListener(this);
        xscroll.setRefreshTime(getTime());
        xscroll.setView(view);
        // First fetch with refresh false, so a failure shows no toast and the work tab is not
        // reloaded from this answer.
        getNetData(false);
        return base;
    }

    private void initViews(View view) {
        headerImage = (ImageView) view.findViewById(R.id.header_image);
        sexIcon = (ImageView) view.findViewById(R.id.sex_icon);
        mUserNameText = (TextView) view.findViewById(R.id.user_name);
        mAgeText = (TextView) view.findViewById(R.id.user_age);
        mWorkPatternText = (TextView) view.findViewById(R.id.user_worktype);
        mPlaceText = (TextView) view.findViewById(R.id.user_place);
        mOverseasText = (TextView) view.findViewById(R.id.ch_overseas_text);
        mIndustryText = (TextView) view.findViewById(R.id.industryText);
        mLanguageText = (TextView) view.findViewById(R.id.ch_language_text);
        mPriceText = (TextView) view.findViewById(R.id.ch_price_text);
        mEducationText = (TextView) view.findViewById(R.id.ch_education_text);
        mIndustryText.setOnClickListener(this);
        view.findViewById(R.id.ch_professional_layout).setOnClickListener(this);
        mEducationText.setOnClickListener(this);
        view.findViewById(R.id.header_edit).setOnClickListener(this);

        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (MyViewPager) view.findViewById(R.id.viewpager);
        search02 = (LinearLayout) view.findViewById(R.id.search02);

        // The order of the fragments here must match the title order below. Position 0 is the work
        // tab, which the page listener ties to pull-to-refresh.
        workFragment = WorkFragment.newInstance(new Bundle());
        educationFragment = new EducationFragment();
        showFragment = new ShowFragment();
        ArrayList<Fragment> list_fragments = new ArrayList<Fragment>();
        list_fragments.add(workFragment);
        list_fragments.add(educationFragment);
        list_fragments.add(showFragment);
        ArrayList<String> list_titles = new ArrayList<String>();
        list_titles.add(getString(R.string.chres_tab_work));
        list_titles.add(getString(R.string.chres_tab_education));
        list_titles.add(getString(R.string.chres_tab_show));

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // A limit of 2 keeps all three tabs alive, so moving between them never recreates a tab.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ResumeAdapter(getChildFragmentManager(), list_fragments, list_titles));
        mTabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 只有工作经历页可以下拉刷新
                xscroll.setPullRefreshEnable(position == 0);
            }
        });
        // Shows the stored record at once; the server answer from getNetData redraws the header
        // again later.
        initTopViews();
    }

    /**
     * 用本地保存的资料刷新头部（编辑页保存后回到本页时也走这里）
     */
    private void initTopViews() {
        UserAllInfo userAllInfo = LoginManager.getUserAllInfo();
        // mUserNameText is null until initViews has run, so calls from onResume, onHiddenChanged
        // or onActivityResult before that draw nothing.
        if (userAllInfo == null || mUserNameText == null) {
            return;
        }
        // The real name takes priority over the user name, and the placeholder appears only when
        // both are empty.
        String name = TextUtils.isEmpty(userAllInfo.getRealusername()) ? userAllInfo.getUserName() : userAllInfo.getRealusername();
        mUserNameText.setText(TextUtils.isEmpty(name) ? "姓名" : name);
        String sex = userAllInfo.getUserSex();
        if ("男".equals(sex)) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.mipmap.icon_male);
        } else if ("女".equals(sex)) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.mipmap.icon_female);
        } else {
            sexIcon.setVisibility(View.GONE);
        }
        String age = userAllInfo.getUserAge();
        if (TextUtils.isEmpty(age)) {
            mAgeText.setText("年龄");
        } else if ((age.contains("-") || age.contains(".") || age.contains("/")) && DateUtil.GetDate(age) != null) {
            mAgeText.setText(DateUtil.getAge(DateUtil.GetDate(age)) + "岁");
        } else {
            mAgeText.setText(age);
        }
        mWorkPatternText.setText(TextUtils.isEmpty(userAllInfo.getWorkType()) ? "工作类型" : userAllInfo.getWorkType());
        mPlaceText.setText(TextUtils.isEmpty(userAllInfo.getUserPlace()) ? "常驻地" : userAllInfo.getUserPlace());
        // The badge shows only when the value exactly equals the 'have' string; null or any other
        // text hides it.
        mOverseasText.setVisibility("有".equals(userAllInfo.getUserOverseas()) ? View.VISIBLE : View.GONE);
        String industry = userAllInfo.getIndustry();
        mIndustryText.setText(TextUtils.isEmpty(industry) ? "编辑主攻行业" : "主攻行业：" + industry);
        String language = userAllInfo.getLanguages();
        String interpretType = userAllInfo.getInterpretType();
        // The placeholder appears only when both values are empty. Otherwise the language is
        // printed (null becomes nothing), followed by a bar and the interpret type when that type
        // is present. For example, a language with an empty type gives just the label and the
        // language.
        if (TextUtils.isEmpty(language) && TextUtils.isEmpty(interpretType)) {
            mLanguageText.setText("编辑职业信息");
        } else {
            mLanguageText.setText("擅长语种：" + (language == null ? "" : language)
                    + (TextUtils.isEmpty(interpretType) ? "" : "  |  " + interpretType));
        }
        // Null rates become empty text, so an unset rate still prints both labels and units with
        // nothing between them.
        mPriceText.setText("同传 " + nullToEmpty(userAllInfo.getTongchuanmoney()) + " 元/天    交传 "
                + nullToEmpty(userAllInfo.getJiaochuanmoney()) + " 元/天");
        // Only the first education entry is shown, and whether it counts as set depends on its
        // school alone; the degree may still be empty.
        if (TextUtils.isEmpty(userAllInfo.getSchool1())) {
            mEducationText.setText("编辑教育经历");
        } else {
            mEducationText.setText("学历：" + nullToEmpty(userAllInfo.getEducation1()) + "  " + userAllInfo.getSchool1());
        }
        setHeadData(userAllInfo);
    }

    /**
     * Chooses the background in this order: the cropped bitmap in memory, then the stored address
     * loaded by Glide with a placeholder chosen by sex, then the default image for that sex. Any
     * sex value other than the female string gets the male image.
     */
    private void setHeadData(UserAllInfo userAllInfo) {
        if (headBitmap != null) {
            headerImage.setImageBitmap(headBitmap);
        } else if (!TextUtils.isEmpty(userAllInfo.getBgimage())) {
            int holder = "女".equals(userAllInfo.getUserSex()) ? R.mipmap.bg_head_women : R.mipmap.bg_head_man;
            Glide.with(this).load(userAllInfo.getBgimage()).placeholder(holder).error(holder).into(headerImage);
        } else {
            headerImage.setImageResource("女".equals(userAllInfo.getUserSex()) ? R.mipmap.bg_head_women : R.mipmap.bg_head_man);
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onResume() {
        // Redraws the header each time the fragment resumes, picking up whatever the editor
        // activities saved to the local record.
        super.onResume();
        initTopViews();
    }

    @Override
    public void onClick(View v) {
        // Read once for all branches. The professional and education branches dereference it, so a
        // stored record must exist before those views are clicked.
        UserAllInfo userAllInfo = LoginManager.getUserAllInfo();
        switch (v.getId()) {
            case R.id.industryText:
                // 个人资料（含职业信息）编辑
                startActivityForResult(new Intent(getActivity(), EditPersonalInfoActivity.class),
                        AppConfig.REQUEST_CODE_PERSONALINFO);
                break;
            case R.id.ch_professional_layout:
                // Copies the six professional fields into the extra object, so the editor opens
                // with the current values; the "type" extra is passed as "0".
                ResumeProfessionalInfo professionalInfo = new ResumeProfessionalInfo();
                professionalInfo.setUserOverseas(userAllInfo.getUserOverseas());
                professionalInfo.setInterpretType(userAllInfo.getInterpretType());
                professionalInfo.setLanguages(userAllInfo.getLanguages());
                professionalInfo.setIndustry(userAllInfo.getIndustry());
                professionalInfo.setTongchuanmoney(userAllInfo.getTongchuanmoney());
                professionalInfo.setJiaochuanmoney(userAllInfo.getJiaochuanmoney());
                Intent professional = new Intent(getActivity(), ResumeProfessionalInfoActivity.class);
                professional.putExtra("type", "0");
                professional.putExtra("professionalInfo_entity", professionalInfo);
                startActivityForResult(professional, AppConfig.REQUEST_CODE_PROFESSIONALINFO);
                break;
            case R.id.ch_education_text:
                // 第一段教育经历；编辑页按 "年/月" 读时间
                Intent education = new Intent(getActivity(), EditEducationalExpActivity.class);
                education.putExtra("resume", "resume1");
                education.putExtra("education", userAllInfo.getEducation1());
                education.putExtra("school", userAllInfo.getSchool1());
                education.putExtra("major", userAllInfo.getMajor1());
                // Time values go through toYearMonth so the editor gets '/' as the separator,
                // whatever separator was stored.
                education.putExtra("intime", toYearMonth(userAllInfo.getInTime1()));
                education.putExtra("outtime", toYearMonth(userAllInfo.getOutTime1()));
                startActivityForResult(education, AppConfig.REQUEST_CODE_EDUCATIONEXP);
                break;
            case R.id.header_edit:
                showHeaderPopupWindow(v);
                break;
            case R.id.btn_take_photo:
                headerPopupWindow.dismiss();
                // The camera writes the full-size picture to a file in a folder on external
                // storage. The timestamp in the name keeps each capture distinct, and headFile
                // keeps the path for the crop step.
                File dir = new File(Environment.getExternalStorageDirectory(), "dorraria");
                dir.mkdirs();
                headFile = new File(dir, "head_" + System.currentTimeMillis() + ".jpg");
                Intent take = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                take.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headFile));
                startActivityForResult(take, REQUESTCODE_TAKE);
                break;
            case R.id.btn_pick_photos:
                headerPopupWindow.dismiss();
                // Gallery pick restricted to images; the chosen item's URI comes back in the
                // result data.
                Intent pick = new Intent(Intent.ACTION_PICK, null);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pick, REQUESTCODE_PICK);
                break;
            case R.id.btn_cancel:
                headerPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 更换头部背景：拍照或从相册选，裁成 2:1
     */
    private void showHeaderPopupWindow(View v) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_headerpopupwindow, null);
        contentView.findViewById(R.id.btn_take_photo).setOnClickListener(this);
        contentView.findViewById(R.id.btn_pick_photos).setOnClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        // A focusable popup. Setting a background drawable lets outside taps and the back key
        // dismiss it, and each popup button routes to this fragment's onClick, which dismisses it.
        headerPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        headerPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        headerPopupWindow.setOutsideTouchable(true);
        headerPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void startPhotoZoom(Uri uri) {
        // Reuses ENResumeFragment's crop intent; the cropped picture comes back under
        // REQUESTCODE_CUTTING.
        startActivityForResult(ENResumeFragment.cropIntent(uri), REQUESTCODE_CUTTING);
    }

    /**
     * 裁好的背景图：先显示，再传七牛（token 由本页的展示页签取得），最后存到用户资料
     */
    private void setPicToView(Intent data) {
        // The crop returns the bitmap in the data extra. If there are no extras or no bitmap, the
        // header is left as it was and nothing is uploaded.
        Bitmap photo = data.getExtras() == null ? null : (Bitmap) data.getExtras().getParcelable("data");
        if (photo == null) {
            return;
        }
        // The new picture is shown and kept in the static field before the upload finishes, so it
        // stays on screen even if the upload fails.
        headBitmap = photo;
        headerImage.setImageBitmap(photo);
        // Written to a file first because the upload call takes a File.
        String path = FileUtil.saveFile(getActivity(), "temphead.jpg", photo);
        loadingdialog.show();
        // The token comes from shared preferences under "qiniutoken", with an empty default if
        // none has been stored.
        String token = AppInit.getContext().getSp().getString("qiniutoken", "");
        // The key is the current millisecond count as text, so each upload gets a new name; the
        // final null means no upload options.
        uploadManager.put(new File(path), System.currentTimeMillis() + "", token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // On a failed upload the dialog closes and the profile is not touched, but the
                // bitmap shown above stays.
                if (!info.isOK()) {
                    loadingdialog.dismiss();
                    ToastUtil.showShort(getActivity(), "上传背景失败");
                    return;
                }
                // The public address is a fixed prefix plus the key the upload returned.
                final String bgimage = "http://cdn.example/" + key;
                RequestParams params = new RequestParams();
                params.put("bgimage", bgimage);
                HttpUtil.post("http://api.example/R2houtai/user/updateuserinfo", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        loadingdialog.dismiss();
                        ToastUtil.showShort(getActivity(), "上传背景失败");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        loadingdialog.dismiss();
                        // Counted as success whenever the body text contains "200". The address is
                        // then saved to the local record so setHeadData can load it when
                        // headBitmap is empty.
                        if (responseString.contains("200")) {
                            UserAllInfo userAllInfo = LoginManager.getUserAllInfo();
                            userAllInfo.setBgimage(bgimage);
                            LoginManager.modifyUserAllInfo(userAllInfo);
                        } else {
                            // Any other body is read as a Tongyong, and its msg is shown.
                            Util.showToastSHORT(new Gson().fromJson(responseString, Tongyong.class).getMsg());
                        }
                    }
                });
            }
        }, null);
    }

    /**
     * Turns both '-' and '.' into '/': '2016-07' and '2016.07' both become '2016/07', and null
     * passes through unchanged.
     */
    private static String toYearMonth(String time) {
        return time == null ? null : time.replace('-', '/').replace('.', '/');
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery result carries the picked URI in data. The camera branch below does not
        // check data, because the picture was written to headFile instead.
        if (requestCode == REQUESTCODE_PICK && resultCode == Activity.RESULT_OK && data != null) {
            startPhotoZoom(data.getData());
            return;
        }
        if (requestCode == REQUESTCODE_TAKE && resultCode == Activity.RESULT_OK) {
            startPhotoZoom(Uri.fromFile(headFile));
            return;
        }
        if (requestCode == REQUESTCODE_CUTTING && resultCode == Activity.RESULT_OK && data != null) {
            setPicToView(data);
            return;
        }
        // 职业信息、个人资料的编辑页已把结果存入本地资料，教育经历编辑页的结果在这里存入
        if (resultCode == AppConfig.RESULT_CODE_EDUCATIONEXP && data != null) {
            UserAllInfo userAllInfo = LoginManager.getUserAllInfo();
            if ("resume1".equals(data.getStringExtra("resume"))) {
                userAllInfo.setEducation1(data.getStringExtra("education"));
                userAllInfo.setSchool1(data.getStringExtra("school"));
                userAllInfo.setMajor1(data.getStringExtra("major"));
                userAllInfo.setInTime1(data.getStringExtra("intime"));
                userAllInfo.setOutTime1(data.getStringExtra("outtime"));
            } else {
                userAllInfo.setEducation2(data.getStringExtra("education"));
                userAllInfo.setSchool2(data.getStringExtra("school"));
                userAllInfo.setMajor2(data.getStringExtra("major"));
                userAllInfo.setInTime2(data.getStringExtra("intime"));
                userAllInfo.setOutTime2(data.getStringExtra("outtime"));
            }
            LoginManager.modifyUserAllInfo(userAllInfo);
        }
        // Runs for every result not handled above, including cancellations, so the header always
        // shows whatever the editors saved.
        initTopViews();
    }

    /**
     * 取服务器上的简历：存入本地资料并刷新头部；refresh 为下拉刷新时顺带刷新工作经历
     */
    private void getNetData(final boolean refresh) {
        // The dialog shows on every call and closes in both callbacks, as does the pull-to-refresh
        // spinner.
        loadingdialog.show();
        HttpUtil.get("http://www.r2.example/R2houtai/user/findoneuser", new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loadingdialog.dismiss();
                xscroll.stopRefresh();
                if (refresh) {
                    ToastUtil.showShort(getActivity(), "刷新失败");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                loadingdialog.dismiss();
                xscroll.stopRefresh();
                // If the fragment is detached by the time the answer arrives, nothing is parsed or
                // drawn.
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                // Same substring test as the background upload: a body containing "200" is parsed
                // as a ResumeInfo.
                if (responseString != null && responseString.contains("200")) {
                    ResumeInfo resumeInfo = gson.fromJson(responseString, ResumeInfo.class);
                    if (resumeInfo.getData() == null || resumeInfo.getData().getResult() == null) {
                        return;
                    }
                    // Save first and redraw second, because initTopViews reads only the local
                    // record.
                    saveUserInfo(resumeInfo.getData().getResult().getUserResume());
                    initTopViews();
                    if (refresh) {
                        // Only on pull-to-refresh, the work tab gets the experience list from this
                        // same answer and makes no request of its own.
                        workFragment.getNetDataLocal(true, resumeInfo.getData().getResult().getUserexperience());
                    }
                } else {
                    // Any body without "200", null included, is read as a Tongyong so its message
                    // can be shown.
                    Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
                    Util.showToastSHORT(tongyong.getMsg());
                }
            }
        });
    }

    /**
     * Copies the server resume into the local record field by field, creating a new record if none
     * is stored. It then updates or inserts depending on LoginManager.isExists(). A null resume
     * leaves the stored record unchanged.
     */
    private void saveUserInfo(ResumeInfo.Data.Result.UserResume resume) {
        if (resume == null) {
            return;
        }
        UserAllInfo userAllInfo = LoginManager.getUserAllInfo();
        if (userAllInfo == null) {
            userAllInfo = new UserAllInfo();
        }
        userAllInfo.setUserName(resume.getUsername());
        userAllInfo.setUserSex(resume.getSex());
        userAllInfo.setUserAge(resume.getAge());
        userAllInfo.setUserPlace(resume.getCountry());
        userAllInfo.setWorkType(resume.getWorktype());
        userAllInfo.setUserOverseas(resume.getOthercountry());
        userAllInfo.setInterpretType(resume.getType());
        userAllInfo.setLanguages(resume.getLanguage());
        // Industry names are joined with '/': entries A, B and C give "A/B/C". A null list keeps
        // the old industry, while an empty list sets it to "".
        List<ResumeInfo.Data.Result.UserResume.Userindestry> userindestry = resume.getUserindestry();
        if (userindestry != null) {
            StringBuilder hangye = new StringBuilder();
            for (int i = 0; i < userindestry.size(); i++) {
                hangye.append(i == 0 ? "" : "/").append(userindestry.get(i).getHangye());
            }
            userAllInfo.setIndustry(hangye.toString());
        }
        userAllInfo.setTongchuanmoney(resume.getTongchuanmoney());
        userAllInfo.setJiaochuanmoney(resume.getJiaochuanmoney());
        userAllInfo.setEducation1(resume.getEducation1());
        userAllInfo.setInTime1(resume.getIntime1());
        userAllInfo.setOutTime1(resume.getOuttime1());
        userAllInfo.setSchool1(resume.getSchool1());
        userAllInfo.setMajor1(resume.getMajor1());
        userAllInfo.setEducation2(resume.getEducation2());
        userAllInfo.setInTime2(resume.getIntime2());
        userAllInfo.setOutTime2(resume.getOuttime2());
        userAllInfo.setSchool2(resume.getSchool2());
        userAllInfo.setMajor2(resume.getMajor2());
        // Media fields are copied too, so the show tab can read them from the same local record;
        // the server's voice field becomes audio.
        userAllInfo.setImage(resume.getImage());
        userAllInfo.setAudio(resume.getVoice());
        userAllInfo.setVideo(resume.getVideo());
        userAllInfo.setVideoImage(resume.getVideoimage());
        if (LoginManager.isExists()) {
            LoginManager.modifyUserAllInfo(userAllInfo);
        } else {
            LoginManager.saveOrUpdate(userAllInfo);
        }
    }

    private String getTime() {
        // Label for the pull-to-refresh header in month-day hour:minute form, using the China
        // locale.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 积分任务可指定打开的页签
            UserAllInfo enInfo = EnglishManager.getUserAllInfo();
            if (enInfo != null && enInfo.getIndex() != null && viewPager != null) {
                // The stored index is a tab position held as text. It is reset to "0" and saved
                // after the jump, so the jump happens only once per request.
                viewPager.setCurrentItem(Integer.valueOf(enInfo.getIndex()));
                enInfo.setIndex("0");
                EnglishManager.modifyUserAllInfo(enInfo);
            }
            // Redraws the header whenever the fragment becomes visible again, since edits may have
            // happened while it was hidden.
            initTopViews();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 头部滚出后，页签栏停在顶部
        if (search02.getTop() > 0 && t >= search02.getTop()) {
            if (mTabLayout.getParent() != search01) {
                search02.removeView(mTabLayout);
                search01.addView(mTabLayout);
            }
        } else {
            if (mTabLayout.getParent() != search02) {
                search01.removeView(mTabLayout);
                search02.addView(mTabLayout);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches again with refresh true, which shows a toast on failure and
        // reloads the work tab.
        getNetData(true);
    }

    @Override
    public void onLoadMore() {

    }

    public void onEventMainThread(ScrollEvent event) {
        // A ScrollEvent always puts the tab bar back inside the scroll content, undoing the sticky
        // state. EventBus delivers it on the main thread because of this method's name.
        if (mTabLayout != null && mTabLayout.getParent() != search02) {
            search01.removeView(mTabLayout);
            search02.addView(mTabLayout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
