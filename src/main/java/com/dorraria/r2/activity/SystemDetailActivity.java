/*
 * Shows one system notice passed in through the intent's "detail" extra, a serialized Result whose
 * title, content, logo and image fill the views. The logo loads through a Volley ImageLoader
 * backed by BFImageCache, or falls back to a fixed icon. A single image, if present, goes into the
 * MultiImageView, and tapping it opens ImagePagerActivity. getDetailData also POSTs the token and
 * notice id to the server, whose answer is only logged. TCAgent page tracking spans onCreate to
 * onDestroy.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.entity.SystemInfoList;
import com.dorraria.r2.helper.BFImageCache;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.ImagePagerActivity;
import com.dorraria.r2.view.MultiImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemDetailActivity extends CommonActivity {
    public static final String TAG = SystemDetailActivity.class.getSimpleName();
    /**
     * Activity reference captured so the image click listener has a Context to start the pager
     * with.
     */
    private Context context = this;
    private NetworkImageView mNoticeIconView;
    private ImageLoader imageLoader;
    private TextView titleView;
    private TextView subTitleView;
    private MultiImageView multiImageView;
    /**
     * Holds at most the one notice image, in the list form that MultiImageView and the pager take.
     */
    private List<String> imageList;
    /**
     * Raw image value from the notice; it stays null when the intent carried no extras.
     */
    private String image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setText("系统通知");
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = LayoutInflater.from(this).
                inflate(R.layout.activity_system_detail, null);
        getContentView().addView(contentView, params);
        initViews(contentView);
        TCAgent.onPageStart(this, "系统通知");
    }
    private void initViews(View view) {
        mNoticeIconView= (NetworkImageView) view.findViewById(R.id.icon);
        titleView= (TextView) view.findViewById(R.id.title);
        subTitleView= (TextView) view.findViewById(R.id.sub_title);
        multiImageView= (MultiImageView) view.findViewById(R.id.muitiimageview);
        imageList=new ArrayList<>();
         //获取传过来的intent 对象
        Bundle bundle=this.getIntent().getExtras();
        if(bundle!=null){
            // The cast expects a SystemInfoList.Data.Result stored under "detail". If the bundle
            // has no such entry, systemInfos is null and the getter calls below throw.
            SystemInfoList.Data.Result systemInfos= (SystemInfoList.Data.Result) bundle.getSerializable("detail");
            String content=systemInfos.getContent();
            image=systemInfos.getImage();
            String logo=systemInfos.getLogo();
            String title=systemInfos.getTitle();
            int id=systemInfos.getId();
            // The request is sent before the views are filled, and its outcome does not change
            // them.
            getDetailData(id);
            subTitleView.setText(content);
            titleView.setText(title);
            // A logo is loaded only if it has more than one non-blank character. A null, empty or
            // single-character value gets the questionnaire icon as both default and error image.
            if (logo!=null&&logo.trim().length()>1){
                // A new ImageLoader is built on the shared request queue each time a logo is
                // shown; the cache behind it is the BFImageCache singleton.
                imageLoader = new ImageLoader(AppInit.getContext().getMyRequestQueue(), BFImageCache.getInstance());
                mNoticeIconView.setImageUrl(systemInfos.getLogo(), imageLoader);
            }else {
                mNoticeIconView.setDefaultImageResId(R.mipmap.icon_questionnaire);
                mNoticeIconView.setErrorImageResId(R.mipmap.icon_questionnaire);
            }
        }
        multiImageView.setVisibility(View.VISIBLE);
        // Any non-null image, even an empty string, is handed to the grid. A null image, including
        // the case with no extras, hides the grid again right after it was made visible.
        if (image != null){
            imageList.add(image);
            multiImageView.setList(imageList);
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Passes -1 as the width and the tapped cell's height to the pager through a
                    // static field, which must be set before startImagePagerActivity runs.
                    ImagePagerActivity.imageSize = new ImageSize(-1, view.getHeight());
                    ImagePagerActivity.startImagePagerActivity(context, imageList, position);
                }
            });
        }else {
            multiImageView.setVisibility(View.GONE);
        }
    }

    private void getDetailData(final int id) {

        // A POST whose body Volley builds from getParams below as form-encoded fields; the reply
        // is only logged.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "http://www.backend.example/R2houtai/system/getSystemMessage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG,"response:"+response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG,"error");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                // The token falls back to an empty string if none is stored in preferences.
                map.put("token",AppInit.getContext().getSp().getString("token",""));
                // id is the notice's int id, captured as final so the anonymous request can read
                // it when Volley asks for params.
                map.put("id",String.valueOf(id));
                return map;
            }
        };
        AppInit.getContext().addToRequestQueue(stringRequest);


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "系统通知");
    }
}
