/*
 * Shows the user's work experience list. It loads the list from a remote endpoint and falls back
 * to a local cache. onCreateView creates the loading dialog and inflates the layout, then
 * initWorkExperience wires the views and adapter and starts the first getNetData call. getNetData
 * renders one of three panels: the list, an empty-state placeholder, or a no-network layout. It
 * picks from live data when online, and from the cached JSON when offline or after a failed
 * request. A successful non-empty response is written back to that cache. The loaded list, the
 * parsed resume and the panel visibilities are shared fields, so every load path must leave the
 * same set of views in a consistent state.
 */
package com.dorraria.r2.fragment;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2.DB.CaCheManager;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.WorkExpAdapter1;
import com.dorraria.r2.bean.ResumeInfo;
import com.dorraria.r2.bean.ResumeInfo.Data.Result.Userexperience;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.helper.ExpandedListView;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作经历
 */
public class WorkFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = WorkFragment.class.getSimpleName();

    private FrameLayout mWorkEdit;
    private FrameLayout mWorkRefresh;
    private ResumeInfo resume;
    public ExpandedListView workExperienceListView;
    public WorkExpAdapter1 adapter;
    private ViewGroup mWorkToolTag;
    private ViewGroup mNullStateWorkExperience_CH;
    /**
     * Built once when the fragment object is created, from the external storage root.
     */
    private String path = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/reInfo.txt";
    /**
     * Starts empty so the adapter has a list before any load. Each load replaces this reference
     * and hands the new list to the adapter through setListData.
     */
    private List<Userexperience> userexperiences = new ArrayList<>();
    /**
     * Created in onCreateView. getNetData shows it straight away, so getNetData must not run
     * before the view has been created.
     */
    public DataLoadingDialog loadingdialog;
    private UserAllInfo userAllInfo;

    private LinearLayout kefu;

    private LinearLayout noNetWorkLayout;
    private TextView workTryText;
    private LinearLayout inflate;

    /**
     * Arguments go through setArguments so the framework keeps them when it recreates the
     * fragment.
     */
    public static WorkFragment newInstance(Bundle args) {
        WorkFragment workFragment = new WorkFragment();
        workFragment.setArguments(args);
        return workFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must exist before initWorkExperience runs, because that method ends by calling
        // getNetData, which shows this dialog.
        loadingdialog = new DataLoadingDialog(getContext());
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        initWorkExperience(view);
        return view;
    }

    private void initWorkExperience(View view) {
        mNullStateWorkExperience_CH = (ViewGroup) view
                .findViewById(R.id.workExperienceNullState_CH);
        mWorkToolTag = (ViewGroup) view
                .findViewById(R.id.work_tool_tag);
        kefu = (LinearLayout) view.findViewById(R.id.kefu);
        workExperienceListView = (ExpandedListView) view
                .findViewById(R.id.workExp_listView);
        // Inflated with no parent because ListView attaches it as a header. The workEdit1 button
        // lives inside this header, not in the fragment layout.
        inflate = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_head, null);
        // Added before setAdapter below. On older Android releases a header added after the
        // adapter is set throws.
        workExperienceListView.addHeaderView(inflate);
        workExperienceListView.setDivider(null);
        workExperienceListView.setFocusable(false);
        mWorkEdit = (FrameLayout) view.findViewById(R.id.workEdit);
        mWorkEdit.setOnClickListener(this);
        inflate.findViewById(R.id.workEdit1).setOnClickListener(this);
        // The adapter gets the field's current list. Later loads pass it new lists explicitly
        // rather than relying on this shared reference.
        adapter = new WorkExpAdapter1(userexperiences,getContext());
        workExperienceListView.setAdapter(adapter);
        noNetWorkLayout = (LinearLayout) view.findViewById(R.id.ll_net_state);
        workTryText = (TextView) view.findViewById(R.id.work_try);
        // Retry on the no-network layout reloads with refreshFlag false, so no success or empty
        // toast appears.
        workTryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData(false);
            }
        });
        // The first load passes false, so opening the screen shows no toast.
        getNetData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * refreshFlag only decides whether a success or "no work experience" toast is shown; the panel
     * changes are the same either way. The params are never filled. The cache key is always
     * md5(HttpUtil.PinJie(url, requestParams)), recomputed at every lookup and save, so a change
     * to the URL or params must be made in every copy.
     */
    public void getNetData(final boolean refreshFlag) {
        loadingdialog.show();
        final RequestParams requestParams = new RequestParams();
        // Offline path. The dialog is closed after 1 second whatever the cache holds.
        if (!AppInit.getContext().isNetworkAvailable(getActivity())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingdialog.dismiss();
                }
            }, 1000);
            // Cache hit. The stored JSON is parsed as if it were a fresh 200 response.
            if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.r2.example/R2houtai/user/findoneuser", requestParams)))) {
                String cache = CaCheManager.getCachebyJson(Util.md5(HttpUtil.PinJie("http://www.r2.example/R2houtai/user/findoneuser", requestParams)));
                resume = (ResumeInfo) NetDateUtil.onSuccess(200, null, cache, getActivity(), ResumeInfo.class);
                // Empty state is chosen when parsing gives null or the list has zero entries. The
                // edit button stays visible so the user can still add an entry.
                if (resume == null || resume.getData().getResult().getUserexperience().size() <= 0) {
                    if (refreshFlag) {
                        ToastUtil.showShort(getActivity(), R.string.no_workexperience);
                    }
                    mWorkEdit.setVisibility(View.VISIBLE);
                    workExperienceListView.setVisibility(View.GONE);
                    mNullStateWorkExperience_CH.setVisibility(View.VISIBLE);
                    noNetWorkLayout.setVisibility(View.GONE);
                    mWorkToolTag.setVisibility(View.VISIBLE);
                } else {
                    // The cached list becomes the current list. The adapter is refreshed before
                    // the list height helper runs, so that helper sees the new rows.
                    userexperiences = resume.getData().getResult()
                            .getUserexperience();
                    mNullStateWorkExperience_CH.setVisibility(View.GONE);
                    noNetWorkLayout.setVisibility(View.GONE);
                    workExperienceListView.setVisibility(View.VISIBLE);
                    mWorkEdit.setVisibility(View.VISIBLE);
                    mWorkToolTag.setVisibility(View.GONE);
                    adapter.setListData(userexperiences);
                    adapter.notifyDataSetChanged();
                    Util.getTotalHeightofListView(workExperienceListView);
                    if (refreshFlag) {
                        Util.showToastSHORT(getString(R.string.success_workexperience));
                    }
                }
            } else {
                // With no network and no cache, only the no-network layout stays visible after the
                // delay. Any later load that shows the list or the empty state hides it again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingdialog.dismiss();
                        workExperienceListView.setVisibility(View.GONE);
                        noNetWorkLayout.setVisibility(View.VISIBLE);
                        mNullStateWorkExperience_CH.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        } else {
            // Online path. Both callbacks below close the dialog themselves, because no delayed
            // dismiss is scheduled here.
            HttpUtil.get("http://www.r2.example/R2houtai/user/findoneuser",requestParams, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // On failure the dialog closes at once, then the same cache fallback as the
                    // offline branch runs. The two copies must be kept in step.
                    loadingdialog.dismiss();
                    if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.r2.example/R2houtai/user/findoneuser", requestParams)))) {
                        String cache = CaCheManager.getCachebyJson(Util.md5(HttpUtil.PinJie("http://www.r2.example/R2houtai/user/findoneuser", requestParams)));
                        resume = (ResumeInfo) NetDateUtil.onSuccess(200, null, cache, getActivity(), ResumeInfo.class);
                        if (resume == null || resume.getData().getResult().getUserexperience().size() <= 0) {
                            if (refreshFlag) {
                                ToastUtil.showShort(getActivity(), R.string.no_workexperience);
                            }
                            mWorkEdit.setVisibility(View.VISIBLE);
                            workExperienceListView.setVisibility(View.GONE);
                            mNullStateWorkExperience_CH.setVisibility(View.VISIBLE);
                            noNetWorkLayout.setVisibility(View.GONE);
                            mWorkToolTag.setVisibility(View.VISIBLE);
                        } else {
                            userexperiences = resume.getData().getResult()
                                    .getUserexperience();
                            mNullStateWorkExperience_CH.setVisibility(View.GONE);
                            noNetWorkLayout.setVisibility(View.GONE);
                            workExperienceListView.setVisibility(View.VISIBLE);
                            mWorkEdit.setVisibility(View.VISIBLE);
                            mWorkToolTag.setVisibility(View.GONE);
                            adapter.setListData(userexperiences);
                            adapter.notifyDataSetChanged();
                            Util.getTotalHeightofListView(workExperienceListView);
                            if (refreshFlag) {
                                Util.showToastSHORT(getString(R.string.success_workexperience));
                            }
                        }
                    } else {
                        // The dialog is already closed here. This delayed task switches the panels
                        // to the no-network layout after 2 seconds.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingdialog.dismiss();
                                workExperienceListView.setVisibility(View.GONE);
                                noNetWorkLayout.setVisibility(View.VISIBLE);
                                mNullStateWorkExperience_CH.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }
                }

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200) {
                        // A 200 HTTP status alone is not enough. The body must also contain the
                        // text "200" somewhere before it is parsed. If it does not, this callback
                        // only closes the loading dialog.
                        loadingdialog.dismiss();
                        if (responseString.contains("200")) {
                            // Gson parses the whole body. The list is taken without a null check
                            // on resume, so the body must hold the data/result structure.
                            Gson gson = new Gson();
                            resume = gson.fromJson(responseString,
                                    ResumeInfo.class);
                            userexperiences = resume.getData().getResult().getUserexperience();
                            // A null or zero-size list goes to the empty state. The next branch
                            // handles it the same way as an empty cached result.
                            if (userexperiences != null && userexperiences.size() > 0) {
                                mNullStateWorkExperience_CH.setVisibility(View.GONE);
                                noNetWorkLayout.setVisibility(View.GONE);
                                workExperienceListView.setVisibility(View.VISIBLE);
                                mWorkEdit.setVisibility(View.VISIBLE);
                                mWorkToolTag.setVisibility(View.GONE);
                                adapter.setListData(userexperiences);
                                adapter.notifyDataSetChanged();
                                Util.getTotalHeightofListView(workExperienceListView);
                                if (refreshFlag) {
                                    Util.showToastSHORT(getString(R.string.success_workexperience));
                                }
                                // Insert or update under the shared key. Only a non-empty list is
                                // cached. After a successful but empty response the older cached
                                // list stays, so a later offline open shows that older list.
                                if (CaCheManager.isExists(Util.md5(HttpUtil.PinJie("http://www.r2.example/R2houtai/user/findoneuser", requestParams)))) {
                                    CaCheManager.UpdateCachebyUrl(Util.md5(HttpUtil.PinJie("http://www.r2.example/R2houtai/user/findoneuser", requestParams)), responseString);
                                } else {
                                    CaCheManager.saveCaChe(Util.md5(HttpUtil.PinJie("http://www.r2.example/R2houtai/user/findoneuser", requestParams)), responseString);
                                }
                            } else {
                                if (refreshFlag) {
                                    ToastUtil.showShort(getActivity(), R.string.no_workexperience);
                                }
                                mWorkEdit.setVisibility(View.VISIBLE);
                                workExperienceListView.setVisibility(View.GONE);
                                mNullStateWorkExperience_CH.setVisibility(View.VISIBLE);
                                noNetWorkLayout.setVisibility(View.GONE);
                                mWorkToolTag.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Any other success status is treated as an error body. It is parsed as
                        // Tongyong and its msg is shown as a toast, with no panel changes.
                        loadingdialog.dismiss();
                        Gson gson = new Gson();
                        Tongyong fromJson = gson.fromJson(responseString, Tongyong.class);
                        String msg = fromJson.getMsg();
                        Util.showToastSHORT(msg);
                    }
                }
            });
        }
    }

    /**
     * 本地获取的工作经历读取方式
     *
     * @param refreshFlag
     */
    public void getNetDataLocal(boolean refreshFlag, List<Userexperience> userexperiences) {
        // Renders a list given by the caller instead of fetching one. The parameter hides the
        // field of the same name, so the field and the cache are not updated. Unlike getNetData,
        // both branches also hide the kefu panel.
        if (userexperiences != null && userexperiences.size() > 0) {
            kefu.setVisibility(View.GONE);
            workExperienceListView.setVisibility(View.VISIBLE);
            mWorkEdit.setVisibility(View.VISIBLE);
            mWorkToolTag.setVisibility(View.GONE);
            mNullStateWorkExperience_CH.setVisibility(View.GONE);
            noNetWorkLayout.setVisibility(View.GONE);
            adapter.setListData(userexperiences);
            adapter.notifyDataSetChanged();
            Util.getTotalHeightofListView(workExperienceListView);
            // Set again after the adapter refresh so the list still does not take focus from the
            // rest of the screen.
            workExperienceListView.setFocusable(false);
            if (refreshFlag) {
                Util.showToastSHORT(getString(R.string.success_workexperience));
            }
        } else {
            // Same empty-state layout as getNetData's empty branch, with the kefu panel hidden as
            // well.
            if (refreshFlag) {
                ToastUtil.showShort(getActivity(), R.string.no_workexperience);
            }
            mWorkEdit.setVisibility(View.VISIBLE);
            workExperienceListView.setVisibility(View.GONE);
            mNullStateWorkExperience_CH.setVisibility(View.VISIBLE);
            noNetWorkLayout.setVisibility(View.GONE);
            kefu.setVisibility(View.GONE);
            mWorkToolTag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Registered on the layout's edit button and on the header's edit button. Both open the
        // same add dialog.
        int btnViewId = v.getId();

        switch (btnViewId) {
            // Reloads with refreshFlag true, so the user gets a toast describing the result.
            case R.id.workRefresh1:
                getNetData(true);
                break;
            case R.id.workEdit:
                workExperience();
                break;
            case R.id.workEdit1:
                workExperience();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a dialog from the work_add layout with two buttons. Neither button reads the dialog's
     * views.
     */
    private void workExperience() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // This local variable hides the field of the same name. The header view is not touched
        // here.
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.work_add, null);
        builder.setView(inflate);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The positive button sends no mail. It shows a fixed toast and closes the dialog.
        builder.setPositiveButton("发邮件", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Util.showToastSHORT("用户没有设置邮件账户");
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
