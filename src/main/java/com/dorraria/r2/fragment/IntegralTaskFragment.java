/*
 * Loads a task list with a parameterless POST and shows it in a list view, with a loading dialog
 * shown while the request runs. Each successful reply replaces the whole list. The list is also
 * reloaded when an EventBus event carries the message "addScoreFlag". The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy, so events are only handled between those two
 * calls.
 */
package com.dorraria.r2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.IntegralAdapter;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.CommonEvent;
import com.dorraria.r2.bean.InteTaskListInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.L;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;
import com.dorraria.r2.view.MyListView;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

public class IntegralTaskFragment extends BaseFragment implements View.OnClickListener {
    private View mView;
    private MyListView mListView;
    private IntegralAdapter mIntegralAdapter;
    private LinkedList<InteTaskListInfo.DataBean.ResultBean.ListBean> inteTaskInfos;
    private DataLoadingDialog dialog;

    public static IntegralTaskFragment newInstance(Bundle bundle) {
        IntegralTaskFragment fragment = new IntegralTaskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes EventBus deliver CommonEvent posts to onEvent; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_task, container, false);
        initView(mView);
        // initView must run first, because loadData uses the dialog and parseJson uses the list
        // and adapter created there.
        loadData();
        return mView;
    }

    private void initView(View view) {
        mListView = (MyListView) view.findViewById(R.id.list_view);
        //创建List集合
        inteTaskInfos = new LinkedList<>();
        dialog = new DataLoadingDialog(getActivity());
        //创建适配器
        mIntegralAdapter = new IntegralAdapter(getActivity(), inteTaskInfos);
        //给ListView设置适配器
        mListView.setAdapter(mIntegralAdapter);

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void initEvents() {

    }

    /**
     * Public so it can be called again, as onEvent does. Offline it sends nothing and only closes
     * the dialog after one second.
     */
    public void loadData() {
        RequestParams params = new RequestParams();
        dialog.show();
        if (!AppInit.getContext().isNetworkAvailable(getActivity())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }, 1000);

        } else {
            HttpUtil.post("http://www.score.example/R2Score/score/getScoreWorkList", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // The null checks matter because onDestroy sets dialog to null, and a reply
                    // can still arrive afterwards.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Util.showToastSHORT("网络请求失败");

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Log.v("测试-------sss",responseString);
                    if (statusCode == 200) {
                        // The reply is parsed only when the status is 200 and the body contains
                        // the text "200".
                        if (responseString.contains("200")) {
                            parseJson(responseString);
                            Log.v("测试-------sss",responseString);
                        }
                    }
                }
            });

        }

    }

    private void parseJson(String json) {
        Gson gson = new Gson();
        InteTaskListInfo mInteTaskListInfo = gson.fromJson(json, InteTaskListInfo.class);
        // Any reply that is null, has no data, or has an empty list ends in the failure toast, and
        // the current rows are left as they are.
        if (mInteTaskListInfo != null && mInteTaskListInfo.getData() != null
                && mInteTaskListInfo.getData().getResult().getList().size() > 0) {
            inteTaskInfos.clear();
            inteTaskInfos.addAll(mInteTaskListInfo.getData().getResult().getList());
            mIntegralAdapter.setListData(inteTaskInfos);
            mIntegralAdapter.notifyDataSetChanged();

            // Util.getTotalHeightofListView is called only when there are fewer than 4 tasks.
            if (mIntegralAdapter.getCount() < 4) {
                Util.getTotalHeightofListView(mListView);
            }

        } else {
            Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * EventBus calls this by its name, onEvent, for each CommonEvent posted while the fragment is
     * registered; any other message is logged and ignored.
     */
    public void onEvent(CommonEvent commonEvent) {
        L.v("广播接收数据----", commonEvent.getMsg());
        if (commonEvent.getMsg().equals("addScoreFlag")) {
            loadData();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (inteTaskInfos.size() > 0) {
            inteTaskInfos.clear();
        }
        if (dialog != null) {
            dialog = null;
        }
        // Unregistering here stops events from reaching this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
