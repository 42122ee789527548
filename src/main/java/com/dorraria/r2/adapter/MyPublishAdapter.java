/*
 * Binds the user's own published posts to list rows, each showing the post time, text, like and
 * comment counts, an image grid, and share, like and comment controls. getView reuses a ViewHolder
 * kept in the row's tag, reads one FoundFragmentDatas from mListData and wires click listeners
 * that capture that item and its position. A like tap updates the row at once and calls setlike.
 * The server's answer either commits the like into the item or triggers a rebind that redraws the
 * stored values. Pinjie and fileIsExists map image URLs to files under external storage so
 * thumbnails already on disk can be shown from there.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.DetailsActivity;
import com.dorraria.r2.activity.MyPublishActivity;
import com.dorraria.r2.foundfragment.entity.FoundFragmentDatas;
import com.dorraria.r2.foundfragment.entity.FoundFragmentPinglun;
import com.dorraria.r2.foundfragment.entity.images;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ImagePagerActivity;
import com.dorraria.r2.utils.L;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.MultiImageView;
import com.dorraria.r2.view.ShareModel;
import com.dorraria.r2.view.SharePopupWindow;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyPublishAdapter extends BaseAdapter {
    /**
     * The log tag comes from MyPublishActivity, so this adapter's log lines appear under the
     * activity's name.
     */
    public final static String TAG = MyPublishActivity.class.getSimpleName();
    Context mcontext;
    List<FoundFragmentDatas> mListData;
    private SharePopupWindow share;

    public MyPublishAdapter(Context context, List<FoundFragmentDatas> mListData) {
        this.mcontext = context;
        this.mListData = mListData;

    }

    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setmListData(List<FoundFragmentDatas> mListData){
        this.mListData = mListData;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        // Full-size image URLs in grid order, captured by the image click listener below so the
        // pager opens the same images the grid shows.
        List<String> images_list = new ArrayList<>();
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext)
                    .inflate(R.layout.publish_list_item, parent, false);
            viewHolder = new ViewHolder();
            // The holder is tagged before its views are looked up; this works because the tag
            // holds the same object that the lookups then fill in.
            convertView.setTag(viewHolder);
            viewHolder.publishTimeView = (TextView) convertView.findViewById(R.id.publish_time);
            viewHolder.publishCommentView = (TextView) convertView.findViewById(R.id.publish_comment);
            viewHolder.btn_zan = (ImageView) convertView.findViewById(R.id.zan_icon);
            viewHolder.zanTimesView = (TextView) convertView.findViewById(R.id.zan_times);
            viewHolder.btn_discuss = (ImageView) convertView.findViewById(R.id.discuss_icon);
            viewHolder.discussTimesView = (TextView) convertView.findViewById(R.id.discuss_times);
            viewHolder.multiImageView = (MultiImageView) convertView.findViewById(R.id.muitiimageview);
            viewHolder.shareLayout = (LinearLayout) convertView.findViewById(R.id.si_share);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final FoundFragmentDatas foundFragmentData = mListData.get(position);
        String time = foundFragmentData.getTime();
        int otherlikes = foundFragmentData.getOtherlikes();
        String content = foundFragmentData.getContent();
        Log.d(TAG, "time:" + time + "otherlikes:" + otherlikes + "content:" + content);
        // The like count is shown only when it is non-zero, and the comment count only when the
        // comment list is non-null and non-empty.
        if (foundFragmentData.getOtherlikes() != 0) {
            viewHolder.zanTimesView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.zanTimesView.setVisibility(View.GONE);
        }
        if (foundFragmentData.getPinglun() != null && foundFragmentData.getPinglun().size() != 0) {
            viewHolder.discussTimesView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.discussTimesView.setVisibility(View.GONE);
        }
        // Stays 0 for a null or empty comment list, so the count text reads "(0)" even though it
        // is hidden.
        int pinglunSize = 0;
        if (foundFragmentData.getPinglun() != null && foundFragmentData.getPinglun().size() > 0) {
            List<FoundFragmentPinglun> pinglun = foundFragmentData.getPinglun();
            pinglunSize = pinglun.size();
        }
        // The stored time string is parsed as a long before formatting; a non-numeric value throws
        // NumberFormatException.
        viewHolder.publishTimeView.setText(Util.getDateToString(Long.valueOf(time)));
        viewHolder.publishCommentView.setText(content);
        viewHolder.zanTimesView.setText("(" + String.valueOf(otherlikes) + ")");
        viewHolder.discussTimesView.setText("(" + String.valueOf(pinglunSize) + ")");
        String islike = foundFragmentData.getIslike();
        //判断是否已经赞过了0表示没有赞过
        if (islike.equals("0")) {
            viewHolder.btn_zan.setBackgroundResource(R.mipmap.icon_zan);
        } else  {
            viewHolder.btn_zan.setBackgroundResource(R.mipmap.icon_zan_select);

        }
        // An effectively final copy for the anonymous listener, since viewHolder itself is
        // assigned in two branches.
        final ViewHolder finalHolder = viewHolder;
        viewHolder.btn_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads islike from the item at tap time rather than at bind time, so a like
                // already committed by setlike is honoured. The count shown is otherlikes + 1
                // before the server answers, e.g. 4 becomes "(5)". If the request fails, the
                // rebind redraws from the unchanged item and puts back "(4)" and the unliked icon.
                if (foundFragmentData.getIslike().equals("0")) {
                    setlike(foundFragmentData);
                    finalHolder.btn_zan.setBackgroundResource(R.mipmap.icon_zan_select);
                    finalHolder.zanTimesView.setText("(" + (String.valueOf(foundFragmentData.getOtherlikes() + 1 + ")")));
                }else{
                    Util.showToastSHORT("您已赞过");
                }

            }
        });
        viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK is initialised on each share tap, just before the popup is built.
                ShareSDK.initSDK(mcontext);
                share = new SharePopupWindow(mcontext);
                ShareModel model = new ShareModel();
                // The share image is the first post image when the image list is non-null,
                // otherwise the poster's logo; when both are null no image URL is set.
                if (mListData.get(position).getImages() != null) {
                    model.setImageUrl(mListData.get(position).getImages().get(0).getImage());
                }else if(mListData.get(position).getUserlogoimage() != null){
                    model.setImageUrl(mListData.get(position).getUserlogoimage());
                }
                // Share text is the post content, or a phrase built from the username when content
                // is null or empty; the title always uses that phrase.
                if(mListData.get(position).getContent() != null && !mListData.get(position).getContent().equals("")){
                    model.setText(mListData.get(position).getContent());
                }else {
                    model.setText("来自" +"\t"+ (mListData.get(position).getUsername())+"\t" + "的分享");
                }
                model.setTitle("来自" +"\t"+ (mListData.get(position).getUsername())+"\t" + " 的分享");
                // The shared link depends on whether Util.checkPackage reports the given package
                // name.
                if (Util.checkPackage("com.dorraria.r2")) {
                    model.setUrl("http://www.app.example");
                } else {
                    model.setUrl("https://www.pgyer.com/app");
                }
                share.initShareParams(model);
                share.showShareWindow();
                share.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        viewHolder.multiImageView.setVisibility(View.VISIBLE);
        ArrayList<String> localPath = new ArrayList<>();
        ArrayList<String> smallitemlist = new ArrayList<>();
        // Paths of thumbnails already on disk; the grid uses them only when every image has one.
        ArrayList<String> smallitemlistlocal = new ArrayList<>();
        if (foundFragmentData.getImages() != null) {
            if (foundFragmentData.getImages() != null) {
                for (int i = 0; i < foundFragmentData.getImages().size(); i++) {
                    // Prefers the server's small image. Otherwise the full image URL gets a crop
                    // query built from its width and height, e.g. 300 and 200 give
                    // "...?imageView2/1/w/300/h/200/gravity/NorthWest/q/100".
                    if (foundFragmentData.getImages().get(i).getSmallimage() != null) {
                        smallitemlist.add(foundFragmentData.getImages().get(i).getSmallimage());
                    } else {
                        smallitemlist.add(foundFragmentData.getImages().get(i).getImage() + "?imageView2/1/w/" + foundFragmentData.getImages().get(i).getWidth() + "/h/" + foundFragmentData.getImages().get(i).getHeight() + "/gravity/NorthWest/q/100");
                    }
                    images_list.add(foundFragmentData.getImages().get(i).getImage());//大图集合
                    // Pinjie maps the small image URL to its expected local file; a null small
                    // image gives a null path, which fileIsExists reports as missing.
                    if (fileIsExists(Pinjie(foundFragmentData.getImages().get(i).getSmallimage()))) {
                        smallitemlistlocal.add(Pinjie(foundFragmentData.getImages().get(i).getSmallimage()));
                    } else {
                        localPath.add(Pinjie(foundFragmentData.getImages().get(i).getImage()));
                    }
                }
                // Example with 3 images: if all 3 small files exist locally, the local paths are
                // used; if only 2 do, the counts differ and the remote list is used. A single
                // remote image also passes its width and height, parsed with Integer.valueOf, so
                // the grid can size it.
                if (smallitemlistlocal.size() > 0 && smallitemlistlocal.size() == smallitemlist.size()) {
                    viewHolder.multiImageView.setlocalList(smallitemlistlocal);
                } else if (smallitemlist.size() == 1) {
                    viewHolder.multiImageView.setWandH(Integer.valueOf(foundFragmentData.getImages().get(0).getWidth()), Integer.valueOf(foundFragmentData.getImages().get(0).getHeight()));
                    viewHolder.multiImageView.setList(smallitemlist);
                } else {
                    viewHolder.multiImageView.setList(smallitemlist);
                }
                viewHolder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    // Inside this callback, position is the index of the tapped image in the grid
                    // and shadows the row position.
                    @Override
                    public void onItemClick(View view, int position) {

                        // A width of -1 and the tapped view's height are handed to the pager
                        // through a static field before the pager is started.
                        ImageSize targetImageSize = new ImageSize(-1, view.getHeight());
                        ImagePagerActivity.imageSize = targetImageSize;
                        ImagePagerActivity.startImagePagerActivity(mcontext, images_list, position);

                    }
                });
            }
        } else {
            viewHolder.multiImageView.setVisibility(View.GONE);
        }
        viewHolder.btn_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // DetailsActivity receives the item, its row position and the whole list; the cast
                // needs the list to be Serializable at runtime or ClassCastException is thrown.
                bundle.putSerializable("item", mListData.get(position));
                bundle.putInt("position", position);
                bundle.putSerializable("list", (Serializable) mListData);
                Util.startActivity(mcontext, DetailsActivity.class, -1, bundle);
            }
        });
        return convertView;
    }
    /**
     * 点赞提交到服务器
     */
    public void setlike(final FoundFragmentDatas data){
        // Sends the post id as the faxianid parameter of a GET request.
        RequestParams params = new RequestParams();
        params.put("faxianid",data.getId());
        HttpUtil.get("http://www.app.example/R2houtai/faxian/addfaxianlike", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the item is unchanged, so rebinding every row undoes the icon and
                // count set in the click handler.
                MyPublishAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The islike check stops a late or repeated success from counting the same like
                // twice; afterwards islike is "1" and otherlikes equals the count the click
                // already showed.
                if (statusCode==200 && "0".equals(data.getIslike())) {
                    L.e("--", "成功"+responseString);
                    data.setIslike("1");
                    data.setOtherlikes(data.getOtherlikes()+1);
                    MyPublishAdapter.this.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Row view references, looked up once per inflated row and reused when the row is recycled.
     */
    public static class ViewHolder {
        private TextView publishTimeView;
        private TextView publishCommentView;
        private TextView zanTimesView;
        private TextView discussTimesView;
        private MultiImageView multiImageView;
        private ImageView btn_zan;
        private ImageView btn_discuss;
        private LinearLayout shareLayout;
    }
    public String Pinjie(String url) {
        String localtion = null;
        if (url != null) {
            localtion = Environment.getExternalStorageDirectory() + "/dorraria" + url.substring(url.lastIndexOf("/"), url.length());
        }
        return localtion;
    }

    /**
     * Returns true only when a file exists at the path; a null path makes the File constructor
     * throw NullPointerException, which is caught and reported as false.
     */
    public boolean fileIsExists(String url) {
        try {
            File f = new File(url);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
