/*
 * Shows one post passed in through the launching intent: the poster's avatar, name and time, the
 * text, a like count, the comments and an image grid. It also lets the viewer like the post or
 * delete it. onCreate inflates the layout into the base activity's content area and hands it to
 * initViews, which reads the intent extras and fills the views from the FoundFragmentDatas object.
 * Liking updates the screen at once and then calls setlike, whose callbacks either store the new
 * count or roll the screen back. Deleting goes through a confirmation dialog to deleteMyPublisth,
 * which closes the screen when the server reports success.
 */
package com.dorraria.r2.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.soli.simpleimageview.library.SimpleImageView;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.PingLunAdapter;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.foundfragment.entity.FoundFragmentDatas;
import com.dorraria.r2.foundfragment.entity.images;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ImagePagerActivity;
import com.dorraria.r2.utils.L;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.MultiImageView;
import com.dorraria.r2.view.MyListView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one post. The post object read in initViews is shared by the like, comment and delete
 * handlers, and the like handlers change it in place.
 */
public class DetailsActivity extends CommonActivity {
    public static final String TAG = DetailsActivity.class.getSimpleName();
    /**
     * Holds the activity itself so the anonymous listeners below can pass a Context to adapters,
     * toasts and the image pager.
     */
    private Context mcontext = this;
    private View view;
    private SimpleImageView headerView;
    private TextView userNameText;
    private TextView publishTimeText;
    private TextView zanText;
    private TextView discussText;
    private MyListView lv_comments;
    private MultiImageView multiImageView;
    private TextView tv_content;
    private PingLunAdapter adapter;
    private TextView deleteView;
    /**
     * The post being shown, deserialized from the "item" extra. setlike and the like button change
     * its like flag and count directly.
     */
    private FoundFragmentDatas datas;
    private ArrayList<FoundFragmentDatas> list;
    private String faxianid;
    private int position;
    /**
     * Every call through this receiver is guarded by a null check, so comment taps do nothing
     * while it is unset.
     */
    OnDynamicListenerClick dynamicListenerClick;

    /**
     * Callback for comment actions. In OnCallBack, type 0 comes from the comment icon with the
     * post's list position, and type 1 comes from tapping a comment row with that row's index.
     */
    public interface OnDynamicListenerClick {
        public void OnCallBack(FoundFragmentDatas dynamicInfo, int position, int type);

        public void OncallBack(int position);
    }

    private SimpleImageView zanView, shareView, discussView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getTitleView().setText("详情");
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // Inflated with no parent, so the fill-parent params passed to addView below decide the
        // layout size.
        view = LayoutInflater.from(this).inflate(R.layout.activity_details, null);
        super.getContentView().addView(view, params);
        initViews(view);
        // Starts page tracking under a label that onDestroy ends, so the two strings must stay
        // equal.
        TCAgent.onPageStart(this, "详情");
    }

    private void initViews(View view) {

        headerView = (SimpleImageView) view.findViewById(R.id.si_headpic);
        zanView = (SimpleImageView) view.findViewById(R.id.si_praise);
        shareView = (SimpleImageView) view.findViewById(R.id.si_share);
        discussView = (SimpleImageView) view.findViewById(R.id.si_comments);
        userNameText = (TextView) view.findViewById(R.id.tv_username);
        publishTimeText = (TextView) view.findViewById(R.id.tv_releasetime);
        zanText = (TextView) view.findViewById(R.id.tv_praisecount);
        discussText = (TextView) view.findViewById(R.id.tv_commentscount);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        lv_comments = (MyListView) view.findViewById(R.id.lv_comments);
        multiImageView = (MultiImageView) view.findViewById(R.id.muitiimageview);
        final List<String> itemList = new ArrayList<String>();
        deleteView = (TextView) view.findViewById(R.id.delete);

        // Delete always asks for confirmation first; the request is sent only from the dialog's
        // positive button.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        // The launching intent must carry the "item" post and an int "position"; with no extras at
        // all, getExtras returns null and the next line throws.
        Bundle extras = getIntent().getExtras();
        datas = (FoundFragmentDatas) extras.getSerializable("item");
        list = (ArrayList<FoundFragmentDatas>) extras.getSerializable("list");
        position = extras.getInt("position");
        Log.d(TAG, "position:" + position);
        // One listener carries the post and its list position. initViews attaches it only to the
        // comment icon further down.
        MyListener myListener = new MyListener(position, view, datas);
        // A null avatar URL falls back to a bundled placeholder image.
        if (datas.getUserlogoimage() != null) {
            ImageLoader.getInstance().displayImage(datas.getUserlogoimage(), headerView);
        } else {
            headerView.setImageResource(R.mipmap.find_bg);
        }
        publishTimeText.setText(Util.getDateToString(Long.valueOf(datas.getTime())));
        tv_content.setText(datas.getContent());
        userNameText.setText(datas.getUsername());
        zanText.setText("(" + datas.getOtherlikes() + ")");
        // Comments are listed only when there is at least one. Otherwise an empty adapter is set
        // and the list is hidden.
        if (datas.getPinglun() != null && datas.getPinglun().size() > 0) {
            adapter = new PingLunAdapter(mcontext, datas.getPinglun());
            lv_comments.setAdapter(adapter);
            lv_comments.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            lv_comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (dynamicListenerClick != null) {
                        dynamicListenerClick.OnCallBack(datas, position, 1);
                    }
                }
            });
        } else {
            PingLunAdapter adapter = new PingLunAdapter(mcontext, new ArrayList());
            lv_comments.setAdapter(adapter);
            lv_comments.setVisibility(View.GONE);
        }
        // Only the exact string "0" means not yet liked; any other value shows the selected icon.
        if (datas.getIslike().equals("0")) {
            zanView.setBackgroundResource(R.mipmap.icon_zan);
        } else {
            zanView.setBackgroundResource(R.mipmap.icon_zan_select);
        }
        zanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like flag on datas is set at once so a second tap is ignored, and the count
                // changes only in setlike's success callback. The icon and text here change at
                // once, before the server answers.
                if (datas.getIslike().equals("0")) {
                    datas.setIslike("1");
                    setlike(datas);
                    zanView.setBackgroundResource(R.mipmap.icon_zan_select);
                    zanText.setText(String.valueOf((datas.getOtherlikes() + 1)));
                } else {
                    Util.showToastSHORT("您已赞过");
                }
            }
        });

        // The count label is the size of the comment list, shown as (0) when that list is null.
        if (datas.getPinglun() != null) {
            discussText.setText("(" + datas.getPinglun().size() + ")");
        } else {
            discussText.setText("(0)");
        }
        discussView.setOnClickListener(myListener);
        multiImageView.setVisibility(View.VISIBLE);
        if (datas.getImages() != null) {
            if (datas.getImages() != null) {

                multiImageView.setList(itemList);
                multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The pager's static image size is assigned before each launch: full width
                        // and the tapped cell's height.
                        ImagePagerActivity.imageSize = new ImageSize(
                                ViewGroup.LayoutParams.MATCH_PARENT, view.getHeight());
                        ImagePagerActivity.startImagePagerActivity(mcontext, itemList, position);
                    }
                });
            }

        } else {
            multiImageView.setVisibility(View.GONE);
        }

        multiImageView.setVisibility(View.VISIBLE);

        // For each image, smallitemlist gets a remote thumbnail URL and itemList gets the original
        // URL. Then either smallitemlistlocal gets the cached thumbnail path or localPath gets the
        // original's cached path.
        final ArrayList<String> localPath = new ArrayList<String>();

        final ArrayList<String> smallitemlist = new ArrayList<String>();
        final ArrayList<String> smallitemlistlocal = new ArrayList<String>();
        if (datas.getImages() != null) {
            if (datas.getImages() != null) {

                for (int i = 0; i < datas.getImages().size(); i++) {
                    if (datas.getImages().get(i).getSmallimage() != null) {
                        smallitemlist.add(datas.getImages().get(i).getSmallimage());
                    } else {
                        // No thumbnail: ask the image service for a cropped version of the original
                        smallitemlist.add(datas.getImages().get(i).getImage() + "?imageView2/1/w/" + datas.getImages().get(i).getWidth() + "/h/" + datas.getImages().get(i).getHeight() + "/gravity/NorthWest/q/100");
                    }

                    // Originals go into itemList in the same order as the thumbnails, so a tapped
                    // grid index opens the matching full image.
                    itemList.add(datas.getImages().get(i).getImage());
                    // A null thumbnail URL makes Pinjie return null and fileIsExists return false,
                    // so that image counts as not cached.
                    if (fileIsExists(Pinjie(datas.getImages().get(i).getSmallimage()))) {
                        smallitemlistlocal.add(Pinjie(datas.getImages().get(i).getSmallimage()));

                    } else {
                        localPath.add(Pinjie(datas.getImages().get(i).getImage()));
                    }

                }
                // Cached thumbnails win: if every thumbnail file exists locally, only those local
                // files are shown and the remote URLs are not used.
                if (smallitemlistlocal.size() > 0 && smallitemlistlocal.size() == smallitemlist.size()) {
                    multiImageView.setlocalList(smallitemlistlocal);
                } else {
                    // Only when there is exactly one remote thumbnail are the first image's stored
                    // width and height passed to the grid before the list.
                    if (smallitemlist.size() == 1) {
                        multiImageView.setWandH(Integer.valueOf(datas.getImages().get(0).getWidth()), Integer.valueOf(datas.getImages().get(0).getHeight()));
                        multiImageView.setList(smallitemlist);
                    } else {
                        multiImageView.setList(smallitemlist);
                    }
                }
                multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ImagePagerActivity.imageSize = new ImageSize(
                                ViewGroup.LayoutParams.MATCH_PARENT, view.getHeight());
                        ImagePagerActivity.startImagePagerActivity(mcontext, itemList, position);
                    }
                });
            }

        } else {
            multiImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Click handler that branches on the clicked view's id, so one instance can serve the praise,
     * share and comment icons.
     */
    public class MyListener implements View.OnClickListener {
        int position;
        FoundFragmentDatas mData;
        View view;

        /**
         * This constructor keeps the post for the callbacks. The two-argument form stores the view
         * instead and leaves mData unset.
         */
        public MyListener(int position, View convertView, FoundFragmentDatas mData) {
            this.position = position;
            this.mData = mData;
        }

        public MyListener(int position, View view) {
            this.position = position;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.si_praise:
                    Util.showToastSHORT(mData.getIslike() + mData.getContent());
                    break;
                case R.id.si_share:
                    Toast.makeText(mcontext, "分享", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.si_comments:
                    if (dynamicListenerClick != null) {
                        dynamicListenerClick.OnCallBack(mData, position, 0);

                    }
                    break;
            }
        }
    }

    /**
     * Sends a GET with the post id to record a like. It runs after the screen already shows the
     * like, so its callbacks only store the count or undo the display.
     */
    public void setlike(final FoundFragmentDatas mData) {
        RequestParams params = new RequestParams();
        params.put("faxianid", mData.getId());
        HttpUtil.get("http://backend.example/R2houtai/faxian/addfaxianlike", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Rolls back the tap. otherlikes was never raised, so with 5 likes the label goes
                // from 6 back to (5). The flag returns to "0", so another tap is allowed.
                mData.setIslike("0");
                zanView.setBackgroundResource(R.mipmap.icon_zan);
                zanText.setText("(" + mData.getOtherlikes() + ")");
                Util.showToastSHORT("请求失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                // Only a 200 status updates the local count. A failed request restores the flag
                // and icon and shows an error.
                if (statusCode == 200) {
                    L.e("--", "成功" + s);
                    mData.setIslike("1");
                    // The stored count is raised only here, for example from 5 to 6, matching what
                    // the tap already displayed.
                    mData.setOtherlikes(mData.getOtherlikes() + 1);

                }
            }
        });
    }

    /**
     * Builds a two-button confirmation. Only the positive button calls deleteMyPublisth, and both
     * buttons dismiss the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("您确定要删除吗");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteMyPublisth();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Posts the post id as a string to the delete endpoint. A 200 reply whose body contains the
     * text 200 anywhere closes the screen. Any other 200 reply is parsed as Tongyong and its msg
     * is shown. Other status codes that reach onSuccess are ignored.
     */
    private void deleteMyPublisth() {
        RequestParams params = new RequestParams();
        params.add("faxianid", String.valueOf(datas.getId()));
        HttpUtil.post("http://backend.example/R2houtai/faxian/deleteUserFaxian", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.d(TAG, "failure:" + s);
                Util.showToastSHORT("请求失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Log.d(TAG, "success:" + s);
                if (statusCode == 200) {
                    if (s.contains("200")) {
                        finish();
                    } else {
                        Gson gson = new Gson();
                        Tongyong tongyong = gson.fromJson(s, Tongyong.class);
                        Util.showToastSHORT(tongyong.getMsg());
                    }
                }
            }
        });
    }

    // Maps a remote image URL to its cached file path on external storage
    public String Pinjie(String url) {
        // Example: a URL ending in /a/b.jpg gives the external storage root plus /dorraria/b.jpg,
        // because the substring starts at the last slash and keeps it. A null URL returns null.
        String localtion = null;
        if (url != null) {
            localtion = Environment.getExternalStorageDirectory()
                    + "/dorraria"
                    + url.substring(url.lastIndexOf("/"), url.length());
        }
        return localtion;
    }

    /**
     * Any exception while building or checking the file, such as the NullPointerException from a
     * null path, is reported as false.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (f.exists()) {
                return true;
            }

        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the page tracking started in onCreate under the same label.
        TCAgent.onPageEnd(this, "详情");
    }
}
