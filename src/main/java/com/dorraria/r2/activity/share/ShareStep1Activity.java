/*
 * Shows the first share step: a list of work-experience categories, each holding its dated
 * entries, for the resume type passed in the "type" extra. getNetData fetches the categories and
 * fills the static jobs list, which the ExpandAdapter displays with every group expanded. Tapping
 * next posts the categories in jobs back to the server through submitShareIndustry and opens step
 * two at once with the same type. The order link opens OrderActivity with that type. Because jobs
 * is static, its contents outlive this screen and are what submitShareIndustry sends.
 */
package com.dorraria.r2.activity.share;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.ExpandAdapter;
import com.dorraria.r2.bean.Job;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.entity.ENShareIndustry;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareStep1Activity extends SharActivity {

    public static final String TAG = ShareStep1Activity.class.getSimpleName();

    private TextView tvOrder;
    private ExpandableListView contentList;
    /**
     * Shared by the list adapter and the static submitShareIndustry; each row is one category,
     * with its checked state and its entries.
     */
    public static List<Job> jobs = new ArrayList<Job>();
    private ExpandAdapter adapter;
    /**
     * Resume type taken from the launching intent and passed unchanged to every request and to
     * each screen opened from here.
     */
    private String type1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the base class's cancel text, sets the title and labels the next text; the next
        // click is wired in initViews.
        super.getCancelText().setVisibility(View.VISIBLE);
        super.getTitleText().setText("工作经历");
        super.getNextText().setText("下一步");

        // -1 is MATCH_PARENT, so the inflated step layout fills the share container in both
        // directions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_share_step1, null);
        super.getShareContainer().addView(view, params);

        // Reads type1 before initViews, and the response handler fills contentList, which
        // initViews assigns.
        getNetData();

        initViews(view);
        // Uses the same page name as the onPageEnd call in onDestroy.
        TCAgent.onPageStart(this, "工作经历");
    }

    private void initViews(View view) {
        tvOrder = (TextView) view.findViewById(R.id.tv_judge_order);
        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("type", type1);
                Util.startActivity(ShareStep1Activity.this, OrderActivity.class, -1, bundle);
            }
        });
        // The next text comes from the base class, so its click handler is set here and not in the
        // layout.
        super.getNextText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", type1);
                // The submit is not awaited: step two opens at once, and a failed submit shows a
                // toast.
                submitShareIndustry(type1);
                Util.startActivity(ShareStep1Activity.this, ShareStep2Activity.class, -1, bundle);
            }
        });

        contentList = (ExpandableListView) view.findViewById(R.id.content_list);
        // Returning true consumes the click, so the default expand or collapse never runs.
        contentList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 拦截分组点击，保持分组一直展开
                return true;
            }
        });

    }

    /**
     * Redraws the list on return, so any change made to the shared jobs list while this screen was
     * hidden shows up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void getNetData() {
        RequestParams params = new RequestParams();
        // Requires the launching intent to carry extras with a "type" string; type1 is set here as
        // well as used.
        type1 = getIntent().getExtras().getString("type");
        params.add("type", type1);
        HttpUtil.get("http://www.server.example/R2houtai/share/getjingliBycategory", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d(TAG, "failure:" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(TAG, "success:" + responseString);
                if (statusCode == 200) {
                    // A body that contains "200" anywhere counts as success. Any other body is
                    // read as a Tongyong and its message is shown as a toast.
                    if (responseString.contains("200")) {
                        Gson gson = new Gson();
                        ENShareIndustry enShareIndustry = gson.fromJson(responseString, ENShareIndustry.class);
                        if (enShareIndustry != null && enShareIndustry.getData() != null) {
                            List<ENShareIndustry.Data.Result> results = enShareIndustry.getData().getResult();
                            // jobs is cleared only when the server returns at least one category;
                            // an empty or missing result leaves the previous list in place.
                            if (results != null && results.size() > 0) {
                                jobs.clear();
                                for (int j = 0; j < results.size(); j++) {
                                    String category = results.get(j).getCategory();
                                    String isseleced = results.get(j).getIsseleced();
                                    Job job = new Job();
                                    // The id is the category's position in the response, so the
                                    // first category gets id 0.
                                    job.setId(j);
                                    // Only the text "0" leaves a category unchecked; any other
                                    // value marks it checked.
                                    if (isseleced.equals("0")) {
                                        job.setIsChecked(false);
                                    } else
                                        job.setIsChecked(true);
                                    job.setIndustry(category);
                                    List<Job.Express> expresses = new ArrayList<Job.Express>();
                                    List<ENShareIndustry.Data.Result.Datas> datas = results.get(j).getDatas();
                                    for (ENShareIndustry.Data.Result.Datas data : datas) {
                                        Job.Express express = new Job.Express();
                                        String years = data.getJingliyear();
                                        String month = data.getJinglimonth();
                                        String subject = data.getMeetingname();
                                        // The entry's type field is stored as the interrupt type;
                                        // the year and month together make its time label.
                                        String watchTime = data.getType();
                                        String address = data.getAddress();
                                        // For example, a year of "2016" and a month of "3" give
                                        // the time label "2016.3".
                                        String sort = years + "." + month;

                                        Log.d(TAG, "type:" + watchTime + ",address:" + address + ",time:" + sort + ",meetingname:" + subject);
                                        express.setInterreptType(watchTime);
                                        express.setMeetingAddress(address);
                                        express.setTime(sort);
                                        express.setMeetingName(subject);
                                        expresses.add(express);
                                    }
                                    job.setExpresses(expresses);
                                    jobs.add(job);
                                    // The adapter is given the resume type as well as jobs.
                                    adapter = new ExpandAdapter(ShareStep1Activity.this, jobs, type1);
                                    adapter.notifyDataSetInvalidated();
                                    adapter.notifyDataSetChanged();
                                    contentList.setAdapter(adapter);
                                    // 展开ExpandableListView 的所有分组
                                    for (int index = 0; index < jobs.size(); index++) {
                                        contentList.expandGroup(index);//expandGroup(index)表示默认展开第index个group
                                    }
                                }
                            }
                        } else if (enShareIndustry != null) {
                            // Reached when the body contains "200" but has no data part; it is
                            // then read as a general reply so its message can be toasted.
                            Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
                            Util.showToastSHORT(tongyong.getMsg());
                        }
                    } else {
                        Gson gson = new Gson();
                        Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
                        Util.showToastSHORT(tongyong.getMsg());
                    }
                }
            }
        });
    }


    /**
     * Sends every category in jobs in their order, an unchecked one with "isblack" "1".
     */
    static void submitShareIndustry(String type) {
        RequestParams params = new RequestParams();
        JSONArray jsonArray = new JSONArray();
        // A JSONException on one category drops only that entry from the array; the rest are still
        // sent.
        for (int i = 0; i < jobs.size(); i++) {
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("category", jobs.get(i).getIndustry());
                // A checked category is sent with an empty "isblack" value.
                jsonobject.put("isblack", jobs.get(i).isChecked() ? "" : "1");
                jsonArray.put(jsonobject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        params.put("type", type);
        params.put("jingliList", jsonArray);

        // A success is silent; only a failed request or a reply without "200" in its body produces
        // a toast.
        HttpUtil.post("http://www.server.example/R2houtai/share/sumbitcategorylist", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d(TAG, "failure:" + responseString);
                Util.showToastSHORT("请求网络失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(TAG, "success:" + responseString);
                if (statusCode == 200) {
                    if (!responseString.contains("200")) {
                        Gson gson = new Gson();
                        Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
                        Util.showToastSHORT(tongyong.getMsg());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the page timing opened in onCreate under the same name.
        TCAgent.onPageEnd(this, "工作经历");
    }
}
