/*
 * Shows the discover feed of posts, where the user can comment on a post, reply to someone else's
 * comment, delete their own comment or open the publish screen. getFaxians loads the feed by
 * offset, sending the number of posts already held and a limit of 10. When the user taps comment,
 * DynamicAdapter calls OnCallBack with the post and its comment adapter. OnCallBack keeps these in
 * commentData, commentAdapter and replyTo until sendPinglun posts the text and appends the reply.
 * The comment bar is tracked by isshow: showCommentBar opens it, and hideCommentBar closes it when
 * the fragment is hidden, after a successful send, or on the refresh broadcast. The receiver and
 * the EventBus subscription live from onCreate to onDestroy.
 */
package com.dorraria.r2.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dss886.emotioninputdetector.library.EmotionInputDetector;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.markmao.pulltorefresh.widget.XListView;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.ReleaseActivity;
import com.dorraria.r2.adapter.DynamicAdapter;
import com.dorraria.r2.adapter.PingLunAdapter;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.CommonEvent;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.foundfragment.entity.FoundFragmentDatas;
import com.dorraria.r2.foundfragment.entity.FoundFragmentPinglun;
import com.dorraria.r2.foundfragment.entity.FoundFragmentRoot;
import com.dorraria.r2.foundfragment.entity.PinglunRoot;
import com.dorraria.r2.helper.AppConfig;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.FaceUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.CustomDialog;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现：动态列表、点赞、评论/回复、删除自己的评论、发布心情入口
 */
public class FoundFragment extends BaseFragment implements DynamicAdapter.OnDynamicListenerClick,
        XListView.IXListViewListener, View.OnClickListener {
    /**
     * Sent as "limit". A response with fewer rows than this turns load-more off.
     */
    private static final int LIMIT = 10;
    private View inflate;
    private XListView listView;
    private LinearLayout ll_net_state;
    private LinearLayout ll_null_state;
    private LinearLayout ll_comment_bar;
    private LinearLayout ll_emotion;
    private EditText et_comment;
    private TextView tv_release;
    private DynamicAdapter adapter;
    /**
     * Passed to DynamicAdapter. Its size is the offset for the next page, and a refresh clears it.
     */
    private List<FoundFragmentDatas> mListData = new ArrayList<FoundFragmentDatas>();
    private DataLoadingDialog loadingdialog;
    private EmotionInputDetector mDetector;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private RefashReceiver refashReceiver;
    /**
     * 评论栏是否显示（MainActivity 在视图创建前也会调用 isshow）
     */
    private boolean isshow = false;
    // 当前评论的动态、它的评论列表、回复的评论（直接评论时为空）
    private FoundFragmentDatas commentData;
    private PingLunAdapter commentAdapter;
    private FoundFragmentPinglun replyTo;
    /**
     * Kept so the delayed runnable can skip a second guide while one is showing, and so the touch
     * listener can dismiss it.
     */
    private PopupWindow guidePop;

    public boolean isshow() {
        return isshow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refashReceiver = new RefashReceiver();
        // Registered before any view exists, so the broadcast can arrive early. That is why the
        // receiver checks ll_comment_bar for null.
        getContext().registerReceiver(refashReceiver, new IntentFilter("com.dorraria.r2.refash"));
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent. The returned view becomes the fragment's root.
        inflate = inflater.inflate(R.layout.fragment_found, null);
        loadingdialog = new DataLoadingDialog(getContext());
        listView = (XListView) inflate.findViewById(R.id.found_listView);
        ll_net_state = (LinearLayout) inflate.findViewById(R.id.ll_net_state);
        ll_null_state = (LinearLayout) inflate.findViewById(R.id.ll_null_state);
        ll_comment_bar = (LinearLayout) inflate.findViewById(R.id.ll_comment_bar);
        ll_emotion = (LinearLayout) inflate.findViewById(R.id.ll_emotion);
        et_comment = (EditText) inflate.findViewById(R.id.et_comment);
        tv_release = (TextView) inflate.findViewById(R.id.tv_release);
        tv_release.setOnClickListener(this);
        inflate.findViewById(R.id.tv_send).setOnClickListener(this);
        ll_net_state.setOnClickListener(this);

        adapter = new DynamicAdapter(getActivity(), mListData);
        adapter.setDynamicAdapterCallback(this);
        listView.setDivider(null);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until the first page shows whether a full page came back.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);

        // Links the emoji button, the emoji panel, the content area and the comment field.
        // hideCommentBar calls the detector's interceptBackPress before it hides the bar.
        mDetector = EmotionInputDetector.with(getActivity())
                .setEmotionView(ll_emotion)
                .bindToContent(inflate.findViewById(R.id.ll_content))
                .bindToEditText(et_comment)
                .bindToEmotionButton(inflate.findViewById(R.id.iv_emotion))
                .build();
        GridView gv_face = (GridView) inflate.findViewById(R.id.gv_face);
        gv_face.setAdapter(new FaceAdapter());
        gv_face.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getSelectionStart returns -1 when the field has no cursor, so the value is
                // clamped to 0. The grid position indexes FACE_NAMES, the same way FaceAdapter
                // indexes FACE_IDS to draw each face.
                int start = Math.max(et_comment.getSelectionStart(), 0);
                et_comment.getText().insert(start, FaceUtil.getExpressionString(getContext(), FaceUtil.FACE_NAMES[position]));
            }
        });

        // The first load happens as soon as the views exist. The guide is shown here only if the
        // fragment is visible; otherwise onHiddenChanged shows it when the fragment appears.
        getFaxians(false);
        if (!isHidden()) {
            showGuide();
        }
        return inflate;
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment closes the comment bar, so the bar and the keyboard are not left
        // open on the next visit.
        if (hidden) {
            hideCommentBar();
        } else {
            showGuide();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_release:
                Util.startActivity(getContext(), ReleaseActivity.class, -1);
                break;
            case R.id.tv_send:
                sendPinglun();
                break;
            case R.id.ll_net_state:
                getFaxians(false);
                break;
        }
    }

    @Override
    public void onRefresh() {
        getFaxians(false);
    }

    @Override
    public void onLoadMore() {
        getFaxians(true);
    }

    /**
     * 发现列表，more 为 true 时接着已有的加载下一页
     */
    private void getFaxians(final boolean more) {
        if (!AppInit.getContext().isNetworkAvailable(getContext())) {
            listView.stopRefresh();
            listView.stopLoadMore();
            ll_net_state.setVisibility(View.VISIBLE);
            return;
        }
        loadingdialog.show();
        RequestParams params = new RequestParams();
        // The offset is the count already loaded. For example, with 20 posts held, a load-more
        // sends size=20 and gets the next 10, while a refresh sends 0.
        params.put("size", more ? mListData.size() : 0);
        params.put("limit", String.valueOf(LIMIT));
        HttpUtil.get(AppConfig.Found, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Util.showToastSHORT("网络请求失败");
                // If posts are already showing, a failure only shows a toast. The no-network
                // layout appears only over an empty list.
                if (mListData.isEmpty()) {
                    ll_net_state.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ll_net_state.setVisibility(View.GONE);
                FoundFragmentRoot root = (FoundFragmentRoot) NetDateUtil.onSuccess(statusCode, headers,
                        responseString, getActivity(), FoundFragmentRoot.class);
                if (root != null) {
                    List<FoundFragmentDatas> datas = root.getData().getResult().getDatas();
                    // A refresh clears the old posts before the new ones are added, so the first
                    // page is not duplicated.
                    if (!more) {
                        mListData.clear();
                    }
                    for (FoundFragmentDatas data : datas) {
                        adapter.addData(data);
                    }
                    adapter.notifyDataSetChanged();
                    // For example, 10 rows returned keeps load-more on, while 6 rows means the end
                    // was reached and turns it off.
                    listView.setPullLoadEnable(datas.size() >= LIMIT);
                    ll_null_state.setVisibility(mListData.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (getActivity() != null) {
                    Tongyong tongyong = new Gson().fromJson(responseString, Tongyong.class);
                    ToastUtil.showShort(getContext(), tongyong.getMsg());
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the dialog and the list animations
                // always stop.
                super.onFinish();
                loadingdialog.dismiss();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    /**
     * DynamicAdapter 的评论回调：type 0 评论第 index 条动态，type 1 点了它的第 position 条评论
     * （自己的评论可删除，别人的评论就回复）
     */
    @Override
    public void OnCallBack(FoundFragmentDatas mData, int position, int type, PingLunAdapter adapter1, int index) {
        // Stored for sendPinglun, which runs later from the send button. replyTo is reset on each
        // call so that a plain comment never carries an earlier reply target.
        commentData = mData;
        commentAdapter = adapter1;
        replyTo = null;
        if (type == 1) {
            FoundFragmentPinglun pinglun = mData.getPinglun().get(position);
            // Compares the saved "userid" with the comment's author. Tapping your own comment
            // offers deletion instead of opening the comment bar.
            if (AppInit.getContext().getSp().getString("userid", "").equals(pinglun.getUserid())) {
                deleteDialog(mData, pinglun);
                return;
            }
            replyTo = pinglun;
            et_comment.setHint("回复 " + pinglun.getUsername());
        } else {
            et_comment.setHint("评论");
        }
        showCommentBar();
    }

    private void showCommentBar() {
        isshow = true;
        ll_comment_bar.setVisibility(View.VISIBLE);
        et_comment.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_comment, 0);
    }

    private void hideCommentBar() {
        // Makes repeated calls harmless. Both the hidden change and the broadcast call this even
        // when the bar is already closed.
        if (!isshow) {
            return;
        }
        isshow = false;
        mDetector.interceptBackPress();
        ll_comment_bar.setVisibility(View.GONE);
        // Clears the draft so the next comment or reply starts with an empty field.
        et_comment.setText("");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
    }

    private void sendPinglun() {
        String content = et_comment.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtil.showShort(getContext(), "评论内容不能为空");
            return;
        }
        // Copied into finals so the reply lands on the post that was targeted when send was
        // pressed, even if the user opens another comment before the response arrives.
        final FoundFragmentDatas data = commentData;
        final PingLunAdapter pingLunAdapter = commentAdapter;
        RequestParams params = new RequestParams();
        params.put("faxianid", data.getId());
        params.put("content", content);
        // "pinglunid" is sent only for a reply. A plain comment sends just faxianid and content.
        if (replyTo != null) {
            params.put("pinglunid", replyTo.getId());
        }
        loadingdialog.show();
        HttpUtil.get(AppConfig.REPLY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loadingdialog.dismiss();
                Util.showToastSHORT("评论失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                loadingdialog.dismiss();
                PinglunRoot root = (PinglunRoot) NetDateUtil.onSuccess(statusCode, headers,
                        responseString, getActivity(), PinglunRoot.class);
                if (root != null) {
                    pingLunAdapter.addmData(root.getData().getResult());
                    // 没有评论的动态，行里给的是新的空列表
                    if (pingLunAdapter.getmlistData() != data.getPinglun()) {
                        data.setPinglun(pingLunAdapter.getmlistData());
                    }
                    adapter.notifyDataSetChanged();
                    hideCommentBar();
                } else if (getActivity() != null) {
                    Tongyong tongyong = new Gson().fromJson(responseString, Tongyong.class);
                    ToastUtil.showShort(getContext(), tongyong.getMsg());
                }
            }
        });
    }

    private void deleteDialog(final FoundFragmentDatas data, final FoundFragmentPinglun pinglun) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
        builder.setTitle(R.string.prompt);
        builder.setMessage("删除这条评论？");
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deletePinglun(data, pinglun);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    private void deletePinglun(final FoundFragmentDatas data, final FoundFragmentPinglun pinglun) {
        RequestParams params = new RequestParams();
        params.put("pinglunid", pinglun.getId());
        HttpUtil.get(AppConfig.DELETE_PINGLUN, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Util.showToastSHORT("删除失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Tongyong tongyong = new Gson().fromJson(responseString, Tongyong.class);
                // Removal depends on the status field in the body, not the HTTP code. Only then is
                // the comment removed from the post's list and the feed redrawn.
                if (tongyong.getStatus() == 200) {
                    data.getPinglun().remove(pinglun);
                    adapter.notifyDataSetChanged();
                } else {
                    Util.showToastSHORT(tongyong.getMsg());
                }
            }
        });
    }

    /**
     * 积分任务“发布心情”进来时的引导（IntegralAdapter 写入 isFoundFirst）
     */
    private void showGuide() {
        // The guide shows only while the flag reads "isFoundFirst". Any other value, including the
        // default, skips it.
        if (!"isFoundFirst".equals(AppInit.getContext().getSp().getString("isFoundFirst", ""))) {
            return;
        }
        // The guide is delayed by 1000 ms, and the check inside is repeated because the fragment
        // may be hidden or detached by then. Both onCreateView and onHiddenChanged can queue this
        // runnable, and the isShowing check keeps a second popup from opening.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || isHidden() || (guidePop != null && guidePop.isShowing())) {
                    return;
                }
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.found_guide_pop, null);
                guidePop = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                guidePop.setTouchable(true);
                guidePop.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The first touch anywhere stores "isNoFirstGuide" so the guide is not
                        // shown again, then closes the popup. Returning false leaves the touch to
                        // the popup's normal handling.
                        AppInit.getContext().getSp().edit().putString("isFoundFirst", "isNoFirstGuide").commit();
                        guidePop.dismiss();
                        return false;
                    }
                });
                guidePop.showAtLocation(tv_release, Gravity.FILL, 0, 0);
            }
        }, 1000);
    }

    /**
     * 发布成功后刷新列表
     */
    public void onEvent(CommonEvent commonEvent) {
        // listView is null if the event arrives before onCreateView. In that case there is nothing
        // to reload yet.
        if ("personalPublish".equals(commonEvent.getMsg()) && listView != null) {
            getFaxians(false);
        }
    }

    /**
     * MainActivity 返回键发的广播，flag 为 false 时收起评论栏
     */
    class RefashReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to true, so a broadcast without "flag" leaves the bar alone. The
            // null check covers broadcasts that arrive before the views exist.
            if (!intent.getBooleanExtra("flag", true) && ll_comment_bar != null) {
                hideCommentBar();
            }
        }
    }

    class FaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The grid size comes from FACE_IDS, while getItem reads FACE_NAMES, and both arrays
            // are indexed by the same position.
            return FaceUtil.FACE_IDS.length;
        }

        @Override
        public Object getItem(int position) {
            return FaceUtil.FACE_NAMES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh image of the face at this position, sized 40 dp square.
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(FaceUtil.FACE_IDS[position]);
            imageView.setLayoutParams(new AbsListView.LayoutParams(Util.dip2px(40), Util.dip2px(40)));
            return imageView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. The EventBus unregister likewise matches the
        // register there.
        getContext().unregisterReceiver(refashReceiver);
        EventBus.getDefault().unregister(this);
    }
}
