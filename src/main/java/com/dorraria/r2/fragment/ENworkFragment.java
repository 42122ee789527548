/*
 * Shows the user's work experience entries in a list with a header, and switches between that
 * list, an empty-state layout and a no-network layout. initViews wires the views and starts the
 * first load through getNetData. When offline, or when the request fails, getNetData reads a
 * cached response keyed by the md5 of the request URL. Otherwise it issues a GET, and a non-empty
 * result is written back under that same key. Each branch with entries builds a fresh
 * ENWorkExpAdapter1 for the list, and a WorkExpEvent carrying "enWorkEvent" triggers a reload.
 */
package com.dorraria.r2.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2.DB.CaCheManager;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.EN_AddWorkExpActivity;
import com.dorraria.r2.adapter.ENWorkExpAdapter1;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.ResumeInfo;
import com.dorraria.r2.bean.WorkExpEvent;
import com.dorraria.r2.entity.ENResumeInfo;
import com.dorraria.r2.helper.ExpandedListView;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.L;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ENworkFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = ENworkFragment.class.getSimpleName();

     private ExpandedListView workExperienceListView;

    /**
     * Header view inflated from listview_head; its workEdit1 control opens the same add screen as
     * the outer workEdit.
     */
    private LinearLayout inflate;
    private FrameLayout mWorkEdit;
    private FrameLayout mWorkRefresh;
    private LinearLayout noNetworkLayout;
    /**
     * Shown at the start of every getNetData call and dismissed by the branch that finishes the
     * load.
     */
    public DataLoadingDialog loadingdialog;
    private List<ResumeInfo.Data.Result.Userexperience> userexperiences;
    private ViewGroup mNullStateWorkExperience_ENG;
    private TextView enworkText;
    private ENWorkExpAdapter1 adapter;
    private ViewGroup mWorkToolTag;
    private View view;
    /**
     * Last parsed resume from network or cache; each load overwrites it, even with null when
     * parsing fails.
     */
    private ENResumeInfo enResumeInfo;
    /**
     * Backs the current adapter on the network and cache paths; getNetDataLocal does not update
     * it.
     */
    private List<ENResumeInfo.Data.Result.Userexperience> experiences;

    public ENworkFragment(){

    }

    /**
     * The Bundle is empty and nothing in this class reads arguments.
     */
    public static ENworkFragment newInstance() {
        Bundle args = new Bundle();
        ENworkFragment fragment = new ENworkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * EventBus registration here is paired with the unregister in onDestroyView; events posted in
     * between reach onEvent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_enwork, container, false);

        // initViews already calls getNetData(false), so the first request is in flight before this
        // fragment is registered with EventBus.
        initViews(view);

        // 广播接收
        EventBus.getDefault().register(this);
        return view;
    }

    private void initViews(View view) {
        mNullStateWorkExperience_ENG = (ViewGroup) view.findViewById(R.id.workExperienceNullState_ENG);

        mWorkToolTag = (ViewGroup) view.findViewById(R.id.work_tool_tag_en);
        // listview 添加header
        inflate = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_head, null);
        workExperienceListView = (ExpandedListView) view.findViewById(R.id.workExp_listView);

        workExperienceListView.setDivider(null);
        workExperienceListView.addHeaderView(inflate);
        workExperienceListView.setFocusable(false);
        // 给listview header里面的控件绑定事件
        inflate.findViewById(R.id.workEdit1).setOnClickListener(this);
        mWorkEdit = (FrameLayout) view.findViewById(R.id.workEdit);
        mWorkEdit.setOnClickListener(this);
        mWorkRefresh = (FrameLayout) view.findViewById(R.id.workRefresh);
        mWorkRefresh.setOnClickListener(this);
        //连接不到网络显示的页面
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.ll_net_state);

        // Created once per view; getNetData calls show and dismiss on it, so initViews must run
        // before any load.
        loadingdialog = new DataLoadingDialog(getContext());

        mNullStateWorkExperience_ENG = (ViewGroup) view.findViewById(R.id.workExperienceNullState_ENG);
        enworkText = (TextView) view.findViewById(R.id.enwork_try);
        // The retry text reloads with refreshFlag false, so no success or empty toast appears.
        enworkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData(false);
            }
        });

        getNetData(false);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * refreshFlag only decides whether the success and empty toasts show; of the calls here only
     * the workRefresh click passes true. The loading dialog is dismissed on every path: after 1 s
     * offline, on any server reply, and again in the delayed no-network runnables.
     */
    private void getNetData(final boolean refreshFlag) {
        loadingdialog.show();
        // params is never filled, so every call uses the same cache key, md5 of
        // HttpUtil.PinJie(url, empty params), and the GET is sent with empty params.
        final RequestParams params = new RequestParams();
        // Offline branch: the UI is filled from the cache at once, while the dialog stays up for
        // another second.
        if (!AppInit.getContext().isNetworkAvailable(getActivity())){
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    loadingdialog.dismiss();
                }
            }, 1000);

            // Same key that onSuccess writes, so only an earlier successful online load makes this
            // true.
            if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.r2app.example/R2houtai/Euser/findoneEuser", params)))){
                String cacheByJson = CaCheManager.getCachebyJson(Util.md5(HttpUtil.PinJie("http://www.r2app.example/R2houtai/Euser/findoneEuser", params)));
                // Cached JSON goes through the network parser by passing status 200 and null
                // headers, so cached and live data parse alike.
                enResumeInfo = (ENResumeInfo) NetDateUtil.onSuccess(200,null,cacheByJson,getActivity(),ENResumeInfo.class);
                // Entries are shown only when parsing succeeded and the list has at least one
                // item; everything else falls to the empty state.
                if (enResumeInfo != null&& enResumeInfo.getData().getResult().getUserexperience().size()>0) {

                    experiences = enResumeInfo.getData().getResult().getUserexperience();
                    mNullStateWorkExperience_ENG.setVisibility(View.GONE);
                    noNetworkLayout.setVisibility(View.GONE);
                    workExperienceListView.setVisibility(View.VISIBLE);
                    mWorkEdit.setVisibility(View.VISIBLE);
                    mWorkToolTag.setVisibility(View.GONE);

                    // A new adapter is built on each load instead of updating the old one, so the
                    // list always reflects exactly this response.
                    adapter = new ENWorkExpAdapter1(experiences, getContext());
                    workExperienceListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.notifyDataSetInvalidated();
                    Util.getTotalHeightofListView(workExperienceListView);
                    if (refreshFlag) {
                        ToastUtil.showShort(getActivity(), R.string.en_success_workexperience);
                    }
                }else {
                    if (refreshFlag) {
                        ToastUtil.showShort(getActivity(), R.string.en_no_workexperience);
                    }
                    mNullStateWorkExperience_ENG.setVisibility(View.VISIBLE);
                    noNetworkLayout.setVisibility(View.GONE);
                    mWorkToolTag.setVisibility(View.VISIBLE);
                    workExperienceListView.setVisibility(View.GONE);
                }

            }else {
                // No cache and no network: after 2 s the no-network layout replaces the list; the
                // 1 s runnable above has already dismissed the dialog, so this dismiss is a second
                // call.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        loadingdialog.dismiss();
                        workExperienceListView.setVisibility(View.GONE);
                        noNetworkLayout.setVisibility(View.VISIBLE);
                        mNullStateWorkExperience_ENG.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }else {
            HttpUtil.get("http://www.r2app.example/R2houtai/Euser/findoneEuser", params, new TextHttpResponseHandler() {
                @Override
                @TargetApi(17)
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Dismissed before parsing, so a reply that cannot be parsed still clears the
                    // dialog.
                    loadingdialog.dismiss();
                    // A null parse result or a null result object changes no views, so the
                    // previous layout stays on screen.
                    enResumeInfo = (ENResumeInfo) NetDateUtil.onSuccess(statusCode, headers, responseString, getActivity(), ENResumeInfo.class);
                    if (enResumeInfo != null) {
                        ENResumeInfo.Data.Result result = enResumeInfo.getData().getResult();
                        if (result != null) {
                            experiences = result.getUserexperience();

                            // A null list is handled the same as an empty one.
                            if (experiences != null && experiences.size() > 0) {

                                mNullStateWorkExperience_ENG.setVisibility(View.GONE);
                                noNetworkLayout.setVisibility(View.GONE);
                                workExperienceListView.setVisibility(View.VISIBLE);
                                mWorkEdit.setVisibility(View.VISIBLE);
                                mWorkToolTag.setVisibility(View.GONE);

                                adapter = new ENWorkExpAdapter1(experiences, getContext());
                                workExperienceListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                adapter.notifyDataSetInvalidated();
                                Util.getTotalHeightofListView(workExperienceListView);
                                if (refreshFlag) {
                                    ToastUtil.showShort(getActivity(), R.string.en_success_workexperience);
                                }
                                // 保存缓存数据

                                if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.r2app.example/R2houtai/Euser/findoneEuser", params)))) {
                                    // Updates the existing row when the key exists, otherwise
                                    // inserts a new one, so each key has one cached entry.
                                    CaCheManager.UpdateCachebyUrl(Util.md5(HttpUtil.PinJie("http://www.r2app.example/R2houtai/Euser/findoneEuser", params)), responseString);
                                } else {
                                    CaCheManager.saveCaChe(Util.md5(HttpUtil.PinJie("http://www.r2app.example/R2houtai/Euser/findoneEuser", params)), responseString);
                                }
                            } else {
                                if (refreshFlag) {
                                    ToastUtil.showShort(getActivity(), R.string.en_no_workexperience);
                                }
                                mNullStateWorkExperience_ENG.setVisibility(View.VISIBLE);
                                noNetworkLayout.setVisibility(View.GONE);
                                mWorkToolTag.setVisibility(View.VISIBLE);
                                workExperienceListView.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // The failure toast shows whatever refreshFlag is; the cache fallback below
                    // then mirrors the offline branch, minus its 1 s delay.
                    loadingdialog.dismiss();
                    ToastUtil.showShort(getActivity(),R.string.en_fail_workexperience);

                    if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.r2app.example/R2houtai/Euser/findoneEuser", params)))) {
                        String cacheByJson = CaCheManager.getCachebyJson(Util.md5(HttpUtil.PinJie("http://www.r2app.example/R2houtai/Euser/findoneEuser", params)));
                        // Same status-200 trick as the offline branch, reusing the network parser
                        // on stored JSON.
                        enResumeInfo = (ENResumeInfo) NetDateUtil.onSuccess(200, null, cacheByJson, getActivity(), ENResumeInfo.class);
                        if (enResumeInfo != null && enResumeInfo.getData().getResult().getUserexperience().size() > 0) {

                            experiences = enResumeInfo.getData().getResult().getUserexperience();
                            mNullStateWorkExperience_ENG.setVisibility(View.GONE);
                            noNetworkLayout.setVisibility(View.GONE);
                            workExperienceListView.setVisibility(View.VISIBLE);
                            mWorkEdit.setVisibility(View.VISIBLE);
                            mWorkToolTag.setVisibility(View.GONE);
                            adapter = new ENWorkExpAdapter1(experiences, getContext());
                            workExperienceListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            adapter.notifyDataSetInvalidated();
                            Util.getTotalHeightofListView(workExperienceListView);
                            if (refreshFlag) {
                                ToastUtil.showShort(getActivity(), R.string.en_success_workexperience);
                            }
                        } else {
                            if (refreshFlag) {
                                ToastUtil.showShort(getActivity(), R.string.en_no_workexperience);
                            }
                            mNullStateWorkExperience_ENG.setVisibility(View.VISIBLE);
                            noNetworkLayout.setVisibility(View.GONE);
                            mWorkToolTag.setVisibility(View.VISIBLE);
                            workExperienceListView.setVisibility(View.GONE);
                        }
                    }else {
                        // Nothing cached: the no-network layout shows after 2 s, and the dialog,
                        // dismissed above, is dismissed again.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                loadingdialog.dismiss();
                                workExperienceListView.setVisibility(View.GONE);
                                noNetworkLayout.setVisibility(View.VISIBLE);
                                mNullStateWorkExperience_ENG.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }
                }
            });
        }
    }

    /**
     * Applies an already parsed resume without a request and without touching the cache. The list
     * here is a local variable, so the experiences field keeps its earlier value.
     */
    public void getNetDataLocal(boolean refreshFlag, ENResumeInfo enResumeInfo) {
        // A null resume or a null result changes nothing on screen.
        if (enResumeInfo != null) {
            ENResumeInfo.Data.Result result = enResumeInfo.getData().getResult();
            if (result != null) {
                List<ENResumeInfo.Data.Result.Userexperience> experiences = result.getUserexperience();

                if (experiences != null && experiences.size() > 0) {

                    mNullStateWorkExperience_ENG.setVisibility(View.GONE);
                    noNetworkLayout.setVisibility(View.GONE);
                    workExperienceListView.setVisibility(View.VISIBLE);
                    mWorkEdit.setVisibility(View.VISIBLE);
                    mWorkToolTag.setVisibility(View.GONE);

                    // Unlike getNetData, no notify calls follow setAdapter here.
                    adapter = new ENWorkExpAdapter1(experiences, getContext());
                    workExperienceListView.setAdapter(adapter);
                    Util.getTotalHeightofListView(workExperienceListView);
                    if (refreshFlag) {
                        ToastUtil.showShort(getActivity(), R.string.en_success_workexperience);
                    }
                } else {
                    if (refreshFlag) {
                        ToastUtil.showShort(getActivity(), R.string.en_no_workexperience);
                    }
                    mNullStateWorkExperience_ENG.setVisibility(View.VISIBLE);
                    noNetworkLayout.setVisibility(View.GONE);
                    mWorkToolTag.setVisibility(View.VISIBLE);
                    workExperienceListView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.workEdit1:
                // Both add buttons start EN_AddWorkExpActivity with the same -1 argument.
                Util.startActivity(getContext(), EN_AddWorkExpActivity.class, -1);
                break;

            case R.id.workEdit:
                Util.startActivity(getContext(), EN_AddWorkExpActivity.class, -1);
                break;
            case R.id.workRefresh:
                // Only this path passes true, so a manual refresh is the only load that shows
                // success or empty toasts.
                getNetData(true);
                break;
            default:
                break;
        }
    }

    /**
     * EventBus 2 finds this handler by its onEvent name and calls it on the posting thread;
     * getNetData shows a dialog and changes views, which Android allows only on the main thread,
     * so the event must be posted from there.
     */
    public void onEvent(WorkExpEvent workMsgEvent) {
        L.v("广播接收数据----", workMsgEvent.getMsg());
        // equals is called on the message, so it must be non-null; any other text is logged and
        // ignored.
        if (workMsgEvent.getMsg().equals("enWorkEvent")) {

            getNetData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, reload events stop reaching the fragment, matching the register call made in
        // onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
