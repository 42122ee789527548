/*
 * Shows the signed-in user's schedule entries whose flag is "0" in an expandable list with one
 * group per year, and lets the user confirm receipt of each. getNetData loads the list from the
 * network, or from a local cache when offline or when the request fails. It filters the entries
 * into the shared years list and the year-keyed map, which NoAdapter then reads to draw the groups
 * and rows. The confirm button posts the entry id to a second endpoint; on success it broadcasts a
 * PayEventBean on EventBus and calls getNetData again to redraw the list.
 */
package com.dorraria.r2.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2.DB.CaCheManager;
import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.PayEventBean;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.WalletRoot;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.CustomDialog;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoHaveFragment extends BaseFragment {

    public static final String TAG = NoHaveFragment.class.getSimpleName();
    /**
     * Becomes "noHave" plus the user id in onCreateView before any load, so each user's cached
     * list is stored under its own key.
     */
    private String dbFlag = "noHave";
    private ExpandableListView mListView;
    private List<String> years;
    /**
     * Holds the filtered entries for the year currently being processed; a new list is created for
     * every year.
     */
    private List<WalletRoot.Result.Data> noPayDatas;
    /**
     * Maps a year string to its flag "0" entries. It is created once in initViews and filled by
     * key on each load, while years decides which keys the adapter shows.
     */
    private Map<String, List<WalletRoot.Result.Data>> map;
    private LinearLayout mNullState;
    private LinearLayout mNetworkState;
    private String userid = "";
    private DataLoadingDialog loadingdialog;
    /**
     * Recreated empty on each load and sent with the list request without any added values.
     */
    RequestParams params;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_have, container, false);

        // Reads the user id from the app's shared preferences, with "" when none is stored.
        userid = AppInit.getContext().getSp().getString("userid",
                "");
        dbFlag = "noHave" + userid;
        // initViews must run before getNetData, because getNetData shows the loading dialog and
        // touches the list and state views.
        initViews(view);
        getNetData();
        return view;
    }

    private void initViews(View view) {
        loadingdialog = new DataLoadingDialog(getActivity());
        mListView = (ExpandableListView) view.findViewById(R.id.not_have_list);//未支付账单列表
        // Passing null removes the default expand indicator next to each year group.
        mListView.setGroupIndicator(null);
        map = new HashMap<>();
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_null_state, null);
        // The list shows this inflated placeholder whenever its adapter reports zero groups.
        mListView.setEmptyView(emptyView);
        mNullState = (LinearLayout) view.findViewById(R.id.null_state);
        mNetworkState = (LinearLayout) view.findViewById(R.id.network_state);
        // The network-error panel acts as a retry button that starts the whole load again.
        mNetworkState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // On a first display getNetData runs from onCreateView, onStart and onResume in turn,
        // since Android calls them in that order.
        getNetData();
    }

    @Override
    public void onResume() {
        getNetData();
        super.onResume();
    }

    /**
     * Picks one of three sources. Offline, it reads the cache; online, it sends a GET, falls back
     * to the cache on failure, and saves a successful non-empty reply to the cache.
     */
    private void getNetData() {
        loadingdialog.show();
        params = new RequestParams();
        if (AppInit.getContext().isNetworkAvailable(this.getActivity()) == false) {
            // Offline, the cache is read at once, but the dialog stays up for one second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingdialog.dismiss();
                }
            }, 1000);

            // offline: fall back to the cached list for this user
            if (CaCheManager.isExists(Util.md5("http://api.example/R2houtai/richeng/richenglist"
                    + dbFlag.toString()))) {
                String result = CaCheManager.getCachebyJson(Util.md5("http://api.example/R2houtai/richeng/richenglist"
                        + dbFlag.toString()));
                // Parses the cached text as though it were a status-200 reply with no headers; a
                // null result is handled by the check below.
                WalletRoot walletRoot = (WalletRoot) NetDateUtil.onSuccess(200, null,
                        result, getActivity(), WalletRoot.class);
                // The null guard keeps lists from being read when parsing failed.
                List<WalletRoot.Result> lists = walletRoot != null ? walletRoot.getData().getResult() : null;
                if (walletRoot != null && lists.size() > 0) {
                    mNullState.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    years = new ArrayList<>();
                    for (int i = 0; i < lists.size(); i++) {
                        String richengyear = lists.get(i).getRichengyear();
                        // A new list per year keeps each year's entries separate in map.
                        noPayDatas = new ArrayList<>();
                        List<WalletRoot.Result.Data> data = lists.get(i).getData();
                        for (WalletRoot.Result.Data data1 : data) {
                            // Only entries with flag "0" are kept, so a year with no such entries
                            // gets no group.
                            if (data1.getFlag().equals("0")) {
                                noPayDatas.add(data1);
                            }
                        }
                        if (noPayDatas.size() != 0){
                            years.add(richengyear);
                            map.put(richengyear, noPayDatas);
                            // A new adapter is set for each year that has entries, and every group
                            // added so far is expanded again. Example: year A has three entries,
                            // one with flag "0", and year B has none; the result is years = [A],
                            // map[A] holds one entry, and one group is expanded.
                            NoAdapter adapter = new NoAdapter();
                            adapter.notifyDataSetChanged();
                            adapter.notifyDataSetInvalidated();
                            mListView.setAdapter(adapter);
                            for (int h = 0; h < years.size(); h++) {
                                mListView.expandGroup(h);
                            }
                        }
                    }
                    // Every year was filtered out, so the empty-state panel replaces the list.
                    if (years.size() <=0){
                        mListView.setVisibility(View.GONE);
                        mNullState.setVisibility(View.VISIBLE);
                    }
                } else {
                    mNetworkState.setVisibility(View.GONE);
                    mNullState.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            } else {
                // With no cache either, the network-error panel appears after two seconds,
                // together with the dialog dismissal.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingdialog.dismiss();
                        mNetworkState.setVisibility(View.VISIBLE);
                        mNullState.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                    }
                }, 2000);

            }
        } else {
            // Online path; the response handler calls below update the views directly.
            HttpUtil.get("http://api.example/R2houtai/richeng/richenglist", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // On failure the dialog closes at once and the same cache fallback as the
                    // offline path runs, this time passing the real status code and headers to the
                    // parser.
                    loadingdialog.dismiss();
                    if (CaCheManager.isExists(Util.md5("http://api.example/R2houtai/richeng/richenglist"
                            + dbFlag.toString()))) {
                        String result = CaCheManager.getCachebyJson(Util.md5("http://api.example/R2houtai/richeng/richenglist"
                                + dbFlag.toString()));
                        WalletRoot walletRoot = (WalletRoot) NetDateUtil.onSuccess(statusCode, headers,
                                result, getActivity(), WalletRoot.class);
                        List<WalletRoot.Result> lists = walletRoot != null ? walletRoot.getData().getResult() : null;
                        if (walletRoot != null && lists.size() > 0) {
                            mNullState.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            years = new ArrayList<>();
                            for (int i = 0; i < lists.size(); i++) {
                                String richengyear = lists.get(i).getRichengyear();
                                noPayDatas = new ArrayList<>();
                                List<WalletRoot.Result.Data> data = lists.get(i).getData();
                                for (WalletRoot.Result.Data data1 : data) {
                                    if (data1.getFlag().equals("0")) {
                                        noPayDatas.add(data1);
                                    }
                                }
                                if (noPayDatas.size() != 0){
                                    years.add(richengyear);
                                    map.put(richengyear, noPayDatas);
                                    NoAdapter adapter = new NoAdapter();
                                    adapter.notifyDataSetChanged();
                                    adapter.notifyDataSetInvalidated();
                                    mListView.setAdapter(adapter);
                                    for (int h = 0; h < years.size(); h++) {
                                        mListView.expandGroup(h);
                                    }
                                }
                            }
                            if (years.size() <=0){
                                mListView.setVisibility(View.GONE);
                                mNullState.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mNetworkState.setVisibility(View.GONE);
                            mNullState.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else {
                        // With no cache, the network-error panel is shown, which offers a retry on
                        // tap.
                        mNetworkState.setVisibility(View.VISIBLE);
                        mNullState.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Any reply clears the network-error panel, even one that turns out to be an
                    // error message.
                    mNetworkState.setVisibility(View.GONE);
                    if (statusCode == 200) {
                        // A body counts as a success when it contains the text "200" anywhere.
                        // Otherwise it is parsed as a Tongyong and its message is shown as a
                        // toast.
                        if (responseString.contains("200")) {
                            loadingdialog.dismiss();
                            Gson gson = new Gson();
                            WalletRoot walletRoot = gson.fromJson(responseString,
                                    WalletRoot.class);
                            // Read without a null check on walletRoot or getData(), so this line
                            // relies on the success body having that shape.
                            List<WalletRoot.Result> lists = walletRoot.getData().getResult();
                            if (lists != null && lists.size() > 0) {
                                mNullState.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                years = new ArrayList<>();
                                for (int i = 0; i < lists.size(); i++) {
                                    String richengyear = lists.get(i).getRichengyear();
                                    noPayDatas = new ArrayList<>();
                                    List<WalletRoot.Result.Data> data = lists.get(i).getData();
                                    for (WalletRoot.Result.Data data1 : data) {
                                        if (data1.getFlag().equals("0")) {
                                            noPayDatas.add(data1);
                                        }
                                    }
                                    // Logs how many flag "0" entries the current year kept.
                                    Log.d(TAG, "size:" + noPayDatas.size());
                                    if (noPayDatas.size() != 0){
                                        years.add(richengyear);
                                        map.put(richengyear, noPayDatas);
                                        NoAdapter adapter = new NoAdapter();
                                        adapter.notifyDataSetChanged();
                                        adapter.notifyDataSetInvalidated();
                                        mListView.setAdapter(adapter);
                                        for (int h = 0; h < years.size(); h++) {
                                            mListView.expandGroup(h);
                                        }
                                    }
                                }
                                if (years.size() <=0){
                                    mListView.setVisibility(View.GONE);
                                    mNullState.setVisibility(View.VISIBLE);
                                }
                                // Only a non-empty list is written to the cache; an existing row
                                // for the key is updated, otherwise a new one is saved.
                                if (CaCheManager.isExists(Util.md5("http://api.example/R2houtai/richeng/richenglist"
                                        + dbFlag.toString()))) {
                                    CaCheManager.UpdateCachebyUrl(
                                            Util.md5("http://api.example/R2houtai/richeng/richenglist"
                                                    + dbFlag.toString()), responseString);
                                } else {
                                    CaCheManager.saveCaChe(Util.md5("http://api.example/R2houtai/richeng/richenglist"
                                            + dbFlag.toString()), responseString);
                                }
                            }else {
                                mNullState.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }
                        } else {
                            loadingdialog.dismiss();
                            Gson gson = new Gson();
                            Tongyong org = gson.fromJson(responseString, Tongyong.class);
                            Util.showToastSHORT(org.getMsg());
                        }
                    } else {
                        loadingdialog.dismiss();
                        Gson gson = new Gson();
                        Tongyong org = gson.fromJson(responseString, Tongyong.class);
                        Util.showToastSHORT(org.getMsg());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initEvents() {

    }

    /**
     * Reads the fragment's years and map directly, so it always reflects the latest load without
     * keeping copies.
     */
    class NoAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return years.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            String year = years.get(groupPosition);
            // Looks up the group's year in map; every year in years was put into map in the same
            // load step.
            int size = map.get(year).size();
            return size;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return years.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            String year = years.get(groupPosition);
            return map.get(year).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions; hasStableIds returning true promises the view that these
            // stay fixed for the same data.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder = null;
            if (convertView == null) {
                // Recycles group rows through the holder stored in the view's tag, so findViewById
                // runs only when a row is first inflated.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.money_item, null);
                holder = new GroupHolder();
                holder.yearView = (TextView) convertView.findViewById(R.id.year_tag);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            String year = years.get(groupPosition);
            holder.yearView.setText(year);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                // Inflated against the parent without attaching it, so the row's layout parameters
                // from the XML apply.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.wallet_layout_item, parent, false);
                holder = new ChildHolder();
                holder.dateTextView = (TextView) convertView.findViewById(R.id.date);
                holder.priceTextView = (TextView) convertView.findViewById(R.id.price);
                holder.meetingTextView = (TextView) convertView.findViewById(R.id.meeting);
                holder.btn_checkPay = (Button) convertView.findViewById(R.id.money_check);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            String key = years.get(groupPosition);
            // The cast matches the map's value type.
            WalletRoot.Result.Data datas = (WalletRoot.Result.Data) map.get(key).get(childPosition);
            String meetingfrom = datas.getMeetingfrom();//客户
            String money = datas.getMoney();
            String month = datas.getRichengmonth();
            String day = datas.getRichengday();
            String meetingname = datas.getMeetingname();
            String flag = datas.getFlag();
            // Declared final so the click listener below can send this id to confirmPay.
            final int richengId = datas.getId();
            // Builds the row text as "来自" (from), the client, a long dash and the meeting name;
            // the date becomes month + "月" + day + "日".
            final String meeting_comment = "来自" + meetingfrom + "——" + meetingname;
            String meeting_date = month + "月" + day + "日";
            holder.dateTextView.setText(meeting_date);
            holder.priceTextView.setText(Util.formatMoney(money));
            holder.meetingTextView.setText(meeting_comment);
            // Every entry in map was filtered to flag "0", so this branch holds for each row this
            // adapter draws and sets the "confirm receipt" style and label.
            if (flag.equals("0")) {
                holder.btn_checkPay.setBackgroundResource(R.drawable.common_5radius_shape);
                holder.btn_checkPay.setText("确认收款");
            }
            // A new listener is set on each bind, so a recycled row always confirms its current
            // entry's id.
            holder.btn_checkPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final CustomDialog.Builder ibuilder = new CustomDialog.Builder(getContext());
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("是否已确认收款");
                    ibuilder.setNegativeButton("取消", null);
                    // Only the positive button acts: it marks the tapped button with the confirmed
                    // icon at once, before the server answers, then sends the request.
                    ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            v.setBackgroundResource(R.mipmap.icon_confirmed);
                            confirmPay(richengId);
                            // Closes the dialog through the builder's own method, as spelled in
                            // CustomDialog.
                            ibuilder.dissmiss();
                        }
                    });
                    ibuilder.create().show();
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class GroupHolder {
            TextView yearView;
        }

        class ChildHolder {
            TextView dateTextView;
            TextView priceTextView;
            Button btn_checkPay;
            TextView meetingTextView;
        }

        /**
         * Posts the entry id as richengid to change its flag on the server. A reply containing
         * "200" broadcasts PayEventBean(1) and reloads the list; a failure shows a "network
         * request failed" toast.
         */
        private void confirmPay(int richengid) {
            RequestParams params = new RequestParams();
            params.add("richengid", String.valueOf(richengid));
            HttpUtil.post("http://api.example/R2houtai/usermoneybag/changeUserMoneyFlag", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.d(TAG, "failure:" + responseString);
                    Util.showToastSHORT("网络请求失败");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // A success callback with any other status code does nothing.
                    if (statusCode == 200) {
                        if (responseString.contains("200")) {
                            // Lets other EventBus subscribers react to the payment change.
                            EventBus.getDefault().post(new PayEventBean(1));
                            // Reloading refilters the entries, so the confirmed entry drops out of
                            // the list once the server has changed its flag.
                            getNetData();
                        } else {
                            Gson gson = new Gson();
                            Tongyong org = gson.fromJson(responseString, Tongyong.class);
                            Util.showToastSHORT(org.getMsg());
                        }
                    }
                }
            });
        }
    }
}
