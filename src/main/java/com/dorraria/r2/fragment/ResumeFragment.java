/*
 * Hosts the Chinese and English resumes as child fragments in one container and switches between
 * them from a radio group, showing the share button only while the Chinese one is selected. The
 * view is inflated once and kept in a field, so later onCreateView calls reuse the same hierarchy
 * and child fragments. Each time the fragment becomes visible, a stored isChecked flag on the user
 * info picks the tab to select. While the isFirst preference is set, a two-step full-screen guide
 * popup also appears after a delay. Tapping share passes the current language to the share screen,
 * both in the bundle and in shared preferences.
 */
package com.dorraria.r2.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorraria.r2.DB.EnglishManager;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.share.ShareStep2Activity;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.ScrollEvent;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import de.greenrobot.event.EventBus;

@TargetApi(Build.VERSION_CODES.M)
public class ResumeFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    private ViewGroup mTitleLayout;
    private FrameLayout mResumeContainer;
    private RadioButton enResumeRadioBtn;
    private RadioButton chResumeRadioBtn;
    private static final String TAG = "ResumeFragment";
    private View inflate;
    private ENResumeFragment enFragment;
    private CHResumeFragment chFragment;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * isResumeCH and isResumeEn are always set together as opposites by the check handlers; their
     * defaults match the first state built in onCreateView, where the CH fragment is shown.
     */
    private boolean isResumeCH = true;
    private boolean isResumeEn = false;
    private RadioGroup mResumeGroup;
    private FrameLayout shareView;
    private FrameLayout mShareGuide;
    private ImageView mShareIcon;
    /**
     * Loaded in onCreate from the "isFirst" preference, which defaults to true. In memory it is
     * cleared only by a touch on the second guide popup.
     */
    private boolean isFirst;
    private ImageView shareImage;
    /**
     * Holds whichever guide popup is current; showSecPop replaces it, so the listeners of both
     * popups act on the latest one at the time they run.
     */
    private PopupWindow popupWindow;
    private TextView textView;
    public DataLoadingDialog loadingdialog;
    private String tabType;

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return super.getLayoutInflater(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
        // Read here, before the fragment is first shown, so onHiddenChanged knows whether to
        // schedule the guide.
        isFirst = AppInit.getContext().getSp().getBoolean("isFirst", true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs only when the fragment becomes visible. An isChecked of "1" selects the English tab
        // and "0" the Chinese one; both branches then store "0", so "1" acts as a one-shot
        // request. Checking a button fires the group listener, which swaps the child fragments. If
        // the buttons are still null because no view exists yet, the flag is left as it was.
        if (hidden == false) {
            if (EnglishManager.getUserAllInfo().getIsChecked() != null&&EnglishManager.getUserAllInfo().getIsChecked().equals("1")) {
                if (enResumeRadioBtn != null) {
                    enResumeRadioBtn.setChecked(true);
                    UserAllInfo userAllInfo=EnglishManager.getUserAllInfo();
                    userAllInfo.setIsChecked("0");
                    EnglishManager.modifyUserAllInfo(userAllInfo);
                }
            } else if(EnglishManager.getUserAllInfo().getIsChecked() != null&&EnglishManager.getUserAllInfo().getIsChecked().equals("0")){
                if (chResumeRadioBtn != null) {
                    chResumeRadioBtn.setChecked(true);
                    UserAllInfo userAllInfo=EnglishManager.getUserAllInfo();
                    userAllInfo.setIsChecked("0");
                    EnglishManager.modifyUserAllInfo(userAllInfo);
                }
            }
            // The guide is delayed 1000 ms and anchored to the cached root view. The preference is
            // written false when the popup is shown, but the isFirst field stays true until the
            // second popup is touched.
            if (isFirst) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPopupWindow(inflate);
                        AppInit.getContext().getSp().edit().putBoolean("isFirst", false).commit();
                    }
                }, 1000);
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Later calls skip this block and return the cached view, so fragments are not added twice
        // and the listener is not set twice.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.resume_fragment101, container, false);
            fragmentManager = getChildFragmentManager();
            // Looks up children restored by the child manager through their tags, so a recreated
            // fragment reuses them instead of stacking new copies in the container.
            chFragment = (CHResumeFragment) fragmentManager.findFragmentByTag(CHResumeFragment.class.getCanonicalName());
            enFragment = (ENResumeFragment) fragmentManager.findFragmentByTag(ENResumeFragment.class.getCanonicalName());
            if (enFragment == null) {
                enFragment = new ENResumeFragment();
            }
            if (chFragment == null) {
                chFragment = new CHResumeFragment();
            }
            mResumeGroup = (RadioGroup) inflate.findViewById(R.id.resume_type);
            shareView = (FrameLayout) inflate.findViewById(R.id.resume_share_layout);
            shareView.setOnClickListener(this);
            mResumeContainer = (FrameLayout) inflate.findViewById(R.id.resumeContainer);
            enResumeRadioBtn = (RadioButton) inflate.findViewById(R.id.english_resume);
            chResumeRadioBtn = (RadioButton) inflate.findViewById(R.id.chinese_resume);
            // Unless already restored, the Chinese and English resumes are added in two separate
            // transactions to the same container, each tagged with its class's canonical name.
            // commitAllowingStateLoss lets the commits go ahead even after the state has been saved.
            fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (!chFragment.isAdded()) {
                fragmentTransaction.add(R.id.resumeContainer, chFragment, chFragment.getClass().getCanonicalName());
            }
            fragmentTransaction.commitAllowingStateLoss();
            fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (!enFragment.isAdded()) {
                fragmentTransaction.add(R.id.resumeContainer, enFragment, enFragment.getClass().getCanonicalName());
            }
            // Starts with the English fragment hidden and the Chinese one shown, in step with the
            // default flags and the visible share button.
            fragmentTransaction.hide(enFragment);
            fragmentTransaction.show(chFragment);
            fragmentTransaction.commitAllowingStateLoss();
            // Each branch hides the other fragment, sets share visibility, updates the two flags
            // and posts ScrollEvent(1) on the default bus. Checked ids outside the two buttons are
            // ignored.
            mResumeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.chinese_resume:
                            shareView.setVisibility(View.VISIBLE);
                            getChildFragmentManager().beginTransaction().hide(enFragment).show(chFragment).commitAllowingStateLoss();
                            isResumeCH = true;
                            isResumeEn = false;
                            EventBus.getDefault().post(new ScrollEvent(1));
                            break;
                        case R.id.english_resume:
                            shareView.setVisibility(View.GONE);
                            getChildFragmentManager().beginTransaction().hide(chFragment).show(enFragment).commitAllowingStateLoss();
                            isResumeEn = true;
                            isResumeCH = false;
                            EventBus.getDefault().post(new ScrollEvent(1));
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        return inflate;
    }

    @Override
    public void initEvents() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.resume_share_layout:
                Bundle bundle = new Bundle();
                // "CH" is sent only while isResumeCH is true and isResumeEn is false; any other
                // pair sends "EN". For example, after the English tab is picked, isResumeEn is
                // true, so "EN" goes into the bundle and is committed under the "type" preference.
                if (isResumeEn == false&&isResumeCH==true) {
                    bundle.putString("type", "CH");
                    AppInit.getContext().getSp().edit().putString("type", "CH").commit();
                } else {
                    bundle.putString("type", "EN");
                    AppInit.getContext().getSp().edit().putString("type", "EN").commit();
                }
                Util.startActivity(getContext(), ShareStep2Activity.class, -1, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Depends on onCreateView having run, since it dereferences the cached view. It looks up the
     * Chinese button again and shows the given text as a long toast only when that button is
     * found.
     */
    public void setFlag(String x) {
        chResumeRadioBtn = (RadioButton) inflate.findViewById(R.id.chinese_resume);
        if (chResumeRadioBtn != null) {
            Util.showToastLONG(x);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forces a collection request, then takes the host activity off the default EventBus when
        // this fragment is destroyed.
        System.gc();
        EventBus.getDefault().unregister(getActivity());

    }



    /**
     * First guide step: a focusable popup filling the window. Touching it anywhere dismisses it
     * and opens the second step anchored to the share button. Because the interceptor returns
     * false, the popup still receives the touch itself.
     */
    private void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.share_guide_popupwindow, null);
        shareImage = (ImageView) contentView.findViewById(R.id.share);
        shareLayout = (LinearLayout) contentView.findViewById(R.id.share_layout);
        popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                showSecPop(shareView);
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        popupWindow.setBackgroundDrawable(getContext().getResources().getDrawable(R.color.transparent));

        // 设置好参数之后再show
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
        // Gravity.FILL with zero offsets spreads the popup over the whole window that holds the
        // anchor.
        popupWindow.showAtLocation(view, Gravity.FILL, 0, 0);

    }

    LinearLayout shareLayout;

    /**
     * Second and last guide step. Touching it anywhere clears isFirst in memory and in preferences
     * and then dismisses it, so later visits to the tab no longer schedule the guide.
     */
    private void showSecPop(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.english_guide_pop, null);
        popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isFirst = false;
                AppInit.getContext().getSp().edit().putBoolean("isFirst", false).commit();
                popupWindow.dismiss();
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(getContext().getResources().getDrawable(R.color.transparent));

        // 设置好参数之后再show
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(view, Gravity.FILL, 0, 0);
    }


    /**
     * Same switch as the listener set in onCreateView. It also unchecks the Chinese button when
     * English is picked, and it uses the fragment and view fields filled in by onCreateView.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.chinese_resume:
                shareView.setVisibility(View.VISIBLE);
                getChildFragmentManager().beginTransaction().hide(enFragment).show(chFragment).commitAllowingStateLoss();
                isResumeCH = true;
                isResumeEn = false;
                EventBus.getDefault().post(new ScrollEvent(1));
                break;
            case R.id.english_resume:
                shareView.setVisibility(View.GONE);
                getChildFragmentManager().beginTransaction().hide(chFragment).show(enFragment).commitAllowingStateLoss();
                isResumeEn = true;
                isResumeCH = false;
                chResumeRadioBtn.setChecked(false);
                EventBus.getDefault().post(new ScrollEvent(1));
                break;
            default:
                break;
        }
    }

}
