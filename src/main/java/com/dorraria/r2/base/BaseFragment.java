/*
 * Abstract base fragment that traces each lifecycle callback and reports page views to the
 * analytics library. Each subclass supplies initEvents, which onCreateView calls every time the
 * view is built. onResume and onPause send onPageStart and onPageEnd with the label from
 * getClassName. A fragment inflated from a layout tag has retain-instance turned on in onInflate,
 * so it survives configuration changes without being destroyed and recreated.
 */
package com.dorraria.r2.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorraria.r2.utils.L;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Called from onCreateView before any view is returned, so getView() is still null inside it;
     * it runs again each time the view is recreated.
     */
    public abstract void initEvents();

    /**
     * In the support library this overload forwards to onAttach(Activity) when the host is an
     * activity, which is where the attach trace is written.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs,
                          Bundle savedInstanceState) {
        L.i(getClass().getSimpleName() + " onInflate() invoked!!");
        super.onInflate(activity, attrs, savedInstanceState);

        // Only fragments declared in a layout reach onInflate; the call goes through the
        // setRetainInstance override below, which also traces it.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        L.i(getClass().getSimpleName() + " onAttach() invoked!!");
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        L.i(getClass().getSimpleName() + " onCreate() invoked!!");
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        L.i(getClass().getSimpleName() + " onCreateView() invoked!!");
        // A subclass that overrides onCreateView without calling super skips initEvents; the
        // support Fragment's default view is null.
        initEvents();
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        L.i(getClass().getSimpleName() + " onViewCreated() invoked!!");
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        L.i(getClass().getSimpleName()
                + " onActivityCreated() invoked!!");
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        L.i(getClass().getSimpleName() + " onStart() invoked!!");
        super.onStart();

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        L.i(getClass().getSimpleName()
                + " onViewStateRestored() invoked!!");
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void onResume() {
        L.i(getClass().getSimpleName() + " onResume() invoked!!");

        super.onResume();
        // Paired with onPageEnd in onPause; both use getClassName, so the labels match.
        MobclickAgent.onPageStart(getClassName());

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        L.i(getClass().getSimpleName()
                + " onHiddenChanged() invoked!!");
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        L.i(getClass().getSimpleName()
                + " onSaveInstanceState() invoked!!");
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onPause() {
        L.i(getClass().getSimpleName() + " onPause() invoked!!");
        super.onPause();

        MobclickAgent.onPageEnd(getClassName());
    }

    @Override
    public void onStop() {
        L.i(getClass().getSimpleName() + " onStop() invoked!!");
        super.onStop();

    }

    @Override
    public void setRetainInstance(boolean retain) {
        L.i(getClass().getSimpleName()
                + " setRetainInstance() invoked!!");
        super.setRetainInstance(retain);

    }

    @Override
    public void onDestroyView() {
        L.i(getClass().getSimpleName() + " onDestroyView() invoked!!");
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        L.i(getClass().getSimpleName() + " onDestroy() invoked!!");
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        L.i(getClass().getSimpleName() + " onDetach() invoked!!");
        super.onDetach();

    }

    /**
     * 检查Fragment的初始参数，是否含有某个Extra
     *
     * @return true/含有该Extra，false/不含该Extra
     */
    protected boolean hasExtra(String pExtraKey) {
        // Returns false when the fragment was created without an arguments bundle.
        return getArguments() != null && getArguments().containsKey(pExtraKey);
    }

    /**
     * 友盟统计
     */
    public String getClassName() {
        String name = getClass().getSimpleName();
        // Names are compared ignoring case, and any unlisted fragment is reported as "未知页面".
        if (name.equalsIgnoreCase("The_calendarFragment")) {
            return "日历";
        } else if (name.equalsIgnoreCase("ResumeFragment")) {
            return "简历";
        } else if (name.equalsIgnoreCase("FoundFragment")) {
            return "发现";
        } else if (name.equalsIgnoreCase("MyFragment")) {
            return "我的";
        } else if (name.equalsIgnoreCase("NoHaveFragment")) {
            return "未收";
        } else if (name.equalsIgnoreCase("HaveFragment")) {
            return "已收";
        } else {
            return "未知页面";
        }
    }
}
