/*
 * Binds a mixed feed list to Android list rows. Each item's flag picks one of two row types: a
 * post row with avatar, text, likes, comments and an image grid, or a work row with logo, tags and
 * a registration state. Row views are inflated once per type and reused through holder objects
 * kept in the view tag, and every bind attaches fresh listeners that capture that position's item.
 * Likes go through setlike, whose HTTP reply updates the item and rebinds. Comment actions go out
 * through the callback set by setDynamicAdapterCallback. Share results come back through the
 * PlatformActionListener methods and reach handleMessage through UIHandler.
 */
package com.dorraria.r2.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.hhl.library.FlowTagLayout_Show;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.soli.simpleimageview.library.SimpleImageView;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.JoinDetailsActivity;
import com.dorraria.r2.foundfragment.entity.FoundFragmentDatas;
import com.dorraria.r2.foundfragment.entity.images;
import com.dorraria.r2.utils.DateUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ImagePagerActivity;
import com.dorraria.r2.utils.L;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.CustomDialog;
import com.dorraria.r2.view.MultiImageView;
import com.dorraria.r2.view.MyListView;
import com.dorraria.r2.view.ShareModel;
import com.dorraria.r2.view.SharePopupWindow;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements PlatformActionListener so the share popup can report back to this adapter, and
 * Handler.Callback so those reports can be handled through UIHandler.sendMessage.
 */
public class DynamicAdapter  extends BaseAdapter implements PlatformActionListener, Handler.Callback{
    /**
     * Held by reference with no copy, so addData and setmListData change what getCount reports at
     * once; neither calls notifyDataSetChanged, so the caller must do that before the list
     * redraws.
     */
    List<FoundFragmentDatas> mListData;
    Context mcontext;
    /**
     * The popup most recently created by showShare; handleMessage dismisses it, and each new share
     * replaces it.
     */
    private SharePopupWindow share;
    private View view;
    /**
     * Overwritten at the start of every getView, so it only holds the item bound last; the
     * listeners capture their own final copies instead.
     */
    FoundFragmentDatas mData;
    private PingLunAdapter adapter2;
    /**
     * Replaced on every post-row bind, so after scrolling it refers to the comment adapter of
     * whichever post row was bound last.
     */
    public PingLunAdapter adapter1;
    public DynamicAdapter(Context mcontext, List<FoundFragmentDatas> ListData) {
        this.mcontext = mcontext;
        this.mListData = ListData;
    }

    public void setmListData(List<FoundFragmentDatas> mListData) {
        this.mListData = mListData;
    }

    /**
     * Appends to the same list the caller passed in, because the constructor and setmListData
     * store the reference directly.
     */
    public void addData(FoundFragmentDatas Data) {
        this.mListData.add(Data);
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's flag string is parsed and used directly as the row type, so it must be "0" or
        // "1"; a non-numeric string throws NumberFormatException, and other numbers fall outside
        // getViewTypeCount.
        return Integer.valueOf(mListData.get(position).getIstransn());
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Collects full-size image URLs for the pager opened by a grid tap, in the same order as
        // the thumbnails.
        final List<String> itemList = new ArrayList<>();
        mData = mListData.get(position);
        // Built before the layout is chosen, with this position and item; this constructor ignores
        // the convertView argument. For work rows it is created but never attached.
        final  MyListener myListener = new MyListener(position, convertView, mData);
        ViewHolder holder;// 将item布局声明为ViewHolder
        WRViewHolder wRViewHolder;
        switch (getItemViewType(position)) {
            case 0:
                // A recycled view already has its holder in the tag. Because getViewTypeCount
                // keeps the two types apart, a recycled view here always carries a ViewHolder and
                // never a WRViewHolder.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mcontext).inflate(R.layout.layout_dynamic_adapter, null);
                    holder = new ViewHolder();// 实例化ViewHolder
                    holder.si_headpic = (SimpleImageView) convertView.findViewById(R.id.si_headpic);
                    holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                    holder.tv_commentscount = (TextView) convertView.findViewById(R.id.tv_commentscount);
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.tv_releasetime = (TextView) convertView.findViewById(R.id.tv_releasetime);
                    holder.tv_parisecount = (TextView) convertView.findViewById(R.id.tv_praisecount);
                    holder.si_share = (LinearLayout) convertView.findViewById(R.id.si_share);
                    holder.si_praise = (ImageView) convertView.findViewById(R.id.si_praise);
                    holder.si_comments = (ImageView) convertView.findViewById(R.id.si_comments);
                    holder.multiImageView = (MultiImageView) convertView.findViewById(R.id.muitiimageview);
                    holder.lv_comments = (MyListView) convertView.findViewById(R.id.lv_comments);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
                }
                // Captured as final so the like listener can change the icon on the view bound at
                // this moment.
                final  ImageView si_view = holder.si_praise;
                //头像
                if (mData.getUserlogoimage() != null) {
                    ImageLoader.getInstance().displayImage(mData.getUserlogoimage(), holder.si_headpic);
                } else {
                    holder.si_headpic.setImageResource(R.mipmap.find_bg);
                }
                // A final copy of the item for the listeners below, since the mData field changes
                // on the next bind.
                final FoundFragmentDatas  mData1 = mListData.get(position);
                //时间
                if (Long.parseLong(mData1.getTime()) != 0){
                    holder.tv_releasetime.setText(DateUtil.getTimestampString(Long.parseLong(mData1.getTime())));
                }else {
                    holder.tv_releasetime.setText("未知时间");
                }
                //文字
                if (mData1.getContent() != null) {
                    holder.tv_content.setText(mData1.getContent());
                } else {
                    holder.tv_content.setText("");
                }
                //昵称
                if (mData1.getUsername() != null) {
                    holder.tv_username.setText(mData1.getUsername());
                } else {
                    holder.tv_username.setText("");
                }
                // A like count of zero gives blank text, and the block below also hides the view,
                // so a recycled row does not show the previous row's count.
                if (mData1.getOtherlikes() != 0) {
                    holder.tv_parisecount.setText(mData1.getOtherlikes()+"");
                } else {
                    holder.tv_parisecount.setText("");
                }
                if(mData1.getOtherlikes() != 0){
                    holder.tv_parisecount.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_parisecount.setVisibility(View.GONE);
                }
                // Only "0" counts as not liked; any other value shows the selected icon. A null
                // value throws NullPointerException.
                if (mData1.getIslike().equals("0")) {
                    holder.si_praise.setBackgroundResource(R.mipmap.icon_zan);
                } else {
                    holder.si_praise.setBackgroundResource(R.mipmap.icon_zan_select);
                }
                // Replaced on every bind so the listener always works on this position's item,
                // even when the view has been recycled.
                holder.si_praise.setOnClickListener(new View.OnClickListener() {
                    final  ViewHolder finalHolder = holder;
                    @Override
                    public void onClick(View view) {
                        // Updates the screen before the server answers. For example, with a stored
                        // count of 4 it shows 5 at once. On success setlike stores 5 and rebinds,
                        // so 5 stays; on failure it rebinds with the stored 4 and the unliked
                        // icon.
                        if (mData1.getIslike().equals("0")) {
                            setlike(mData1);
                            si_view.setBackgroundResource(R.mipmap.icon_zan_select);
                            finalHolder.tv_parisecount.setText(String.valueOf(mData1.getOtherlikes() + 1));
                        } else {
                            // An already-liked item keeps the selected icon and its stored count
                            // and only shows a toast.
                            Util.showToastSHORT("您已喜欢过");
                            si_view.setBackgroundResource(R.mipmap.icon_zan_select);
                            finalHolder.tv_parisecount.setText(String.valueOf(mData1.getOtherlikes()));
                        }
                    }
                });
                //评论
                if (mData1.getPinglun() != null && mData1.getPinglun().size()>0) {
                    holder.tv_commentscount.setVisibility(View.VISIBLE);
                    holder.tv_commentscount.setText(""+mData1.getPinglun().size());
                } else {
                    holder.tv_commentscount.setText("");
                    holder.tv_commentscount.setVisibility(View.GONE);
                }
                // A new comment adapter is made on every bind. An empty list still gets an
                // adapter, so the callbacks below always have one to pass, while the list stays
                // hidden.
                if (mData1.getPinglun() != null && mData1.getPinglun().size() > 0) {
                    adapter1 = new PingLunAdapter(mcontext, mData1.getPinglun());
                    holder.lv_comments.setVisibility(View.VISIBLE);
                } else {
                    adapter1 = new PingLunAdapter(mcontext, new ArrayList());
                    holder.lv_comments.setVisibility(View.GONE);
                }
                holder.lv_comments.setAdapter(adapter1);
                holder.si_share.setOnClickListener(myListener);
                // Passes this row's comment adapter to MyListener, which hands it to the comment
                // callback with type 0.
                myListener.setadapter(adapter1);
                final int  index = position;
                final  MyListView listView = holder.lv_comments;
                // Reads back the adapter that was just set and holds it as final, so a later bind
                // that replaces the adapter1 field cannot change what this row's comment-tap
                // callback passes.
                final  PingLunAdapter  adapter = (PingLunAdapter) listView.getAdapter();
                // A tap on a comment reports type 1, with the comment's index as position and the
                // row position as index.
                adapter1.setOnPingLunClickListener(new PingLunAdapter.OnPingLunClickListener() {
                    @Override
                    public void OnCallBack(int position) {
                        dynamicListenerClick.OnCallBack(mData1,position,1,adapter,index);
                    }
                });
                // The comment button shares MyListener with the share button; MyListener tells
                // them apart by view id.
                holder.si_comments.setOnClickListener(myListener);
                // localPath collects local paths for images whose thumbnail file is missing;
                // smallitemlist holds thumbnail URLs; smallitemlistlocal holds thumbnail files
                // already on disk.
                final  ArrayList<String> localPath = new ArrayList<String>();
                final  ArrayList<String> smallitemlist = new ArrayList<String>();
                final  ArrayList<String> smallitemlistlocal = new ArrayList<String>();
                if (mData1.getImages() != null){
                    holder.multiImageView.setVisibility(View.VISIBLE);
                    if (mData1.getImages()!= null) {
                        // Each image's thumbnail is its smallimage URL when present. Otherwise it
                        // is the full image URL with a resize query built from that image's width
                        // and height.
                        for (int j = 0; j < mData1.getImages().size(); j++) {
                            if(mData1.getImages().get(j).getSmallimage() != null){
                                smallitemlist.add(mData1.getImages().get(j).getSmallimage());
                            }else {
                                smallitemlist.add(mData1.getImages().get(j).getImage() + "?imageView2/1/w/" + mData1.getImages().get(j).getWidth() + "/h/" + mData1.getImages().get(j).getHeight() + "/gravity/NorthWest/q/100");
                            }
                            itemList.add(mData1.getImages().get(j).getImage());
                            // With no smallimage, Pinjie returns null and new File(null) throws,
                            // which fileIsExists turns into false. Such images therefore always
                            // land in localPath.
                            if(fileIsExists(Pinjie(mData1.getImages().get(j).getSmallimage()))){
                                smallitemlistlocal.add(Pinjie(mData1.getImages().get(j).getSmallimage()));
                            }else {
                                localPath.add(Pinjie(mData1.getImages().get(j).getImage()));
                            }
                        }
                        // If every thumbnail exists on disk, the grid shows only the files
                        // found on disk.
                        if (smallitemlistlocal.size()>0 && smallitemlistlocal.size() == smallitemlist.size()){
                            holder.multiImageView.setlocalList(smallitemlistlocal);
                        }else {
                            // For a single image, the first image's width and height are parsed as
                            // integers and passed to the grid before the list; non-numeric values
                            // throw NumberFormatException.
                            if (smallitemlist.size() == 1){
                                holder.multiImageView.setWandH(Integer.valueOf(mData1.getImages().get(0).getWidth()),Integer.valueOf(mData1.getImages().get(0).getHeight()));
                                holder.multiImageView.setList(smallitemlist);
                            }else {
                                holder.multiImageView.setList(smallitemlist);
                            }
                        }
                        holder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int postion) {
                                // smallitemlist and itemList get one entry per image in the same
                                // loop, so index i is valid in both.
                                for (int i = 0; i < itemList.size(); i++) {
                                    L.e("&&&",smallitemlist.get(i));
                                    L.e("&&&",itemList.get(i));
                                }
                                // The tapped view's height is stored in the pager's static field
                                // before the pager starts, and the full-size URL list and tapped
                                // index are passed to it.
                                ImageSize imageSize = new ImageSize(-1, view.getHeight());
                                ImagePagerActivity.imageSize = imageSize;
                                ImagePagerActivity.startImagePagerActivity(mcontext, itemList, postion);
                            }
                        });
                    }
                }else {
                    // Clears the grid before hiding it so a recycled view keeps no images from an
                    // earlier item.
                    holder.multiImageView.setList(new ArrayList<String>());
                    holder.multiImageView.setVisibility(View.GONE);
                }
                break;
            case 1:
                // Work rows use their own layout and holder, so a recycled view of this type
                // always carries a WRViewHolder.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mcontext).inflate(R.layout.layout_work_item_new, null);
                    wRViewHolder = new WRViewHolder();// 实例化ViewHolder
                    wRViewHolder.si_workheadpic = (SimpleImageView) convertView.findViewById(R.id.si_workheadpic);
                    wRViewHolder.tv_workconent = (TextView) convertView.findViewById(R.id.tv_workconent);
                    wRViewHolder.tv_workjoin = (TextView) convertView.findViewById(R.id.tv_workjoin);
                    wRViewHolder.bt_join = (Button) convertView.findViewById(R.id.bt_join);
                    wRViewHolder.metting_type = (TextView) convertView.findViewById(R.id.metting_type);
                    wRViewHolder.tv_baoming_text = (TextView) convertView.findViewById(R.id.tv_baoming_text);
                    wRViewHolder.mobile_flow_layout = (FlowTagLayout_Show) convertView.findViewById(R.id.mobile_flow_layout);
                    wRViewHolder.div = (LinearLayout) convertView.findViewById(R.id.div);
                    wRViewHolder.metting_language = (TextView) convertView.findViewById(R.id.metting_language);
                    convertView.setTag(wRViewHolder);
                } else {
                    wRViewHolder = (WRViewHolder) convertView.getTag();// 取出ViewHolder对象
                }
                final FoundFragmentDatas mData2 = mListData.get(position);
                // The logo is sent to both ImageLoader and Glide for the same view; Glide uses
                // bg_head as its placeholder and error image.
                ImageLoader.getInstance().displayImage(mData2.getTransnwork().getLogoimage(),wRViewHolder.si_workheadpic);
                Glide.with(mcontext).load(mData2.getTransnwork().getLogoimage()).placeholder(R.mipmap.bg_head).error(R.mipmap.bg_head).into(wRViewHolder.si_workheadpic);

                if (mData2.getTransnwork().getMeetingname() != null) {
                    wRViewHolder.tv_workconent.setText(mData2.getTransnwork().getMeetingname());
                }else {
                    wRViewHolder.tv_workconent.setText("");
                }
                if(mData2.getTransnwork().getLanguage() != null){
                    wRViewHolder.metting_language.setText(mData2.getTransnwork().getLanguage());
                    wRViewHolder.metting_language.setVisibility(View.VISIBLE);
                }else {
                    wRViewHolder.metting_language.setText("");
                    wRViewHolder.metting_language.setVisibility(View.GONE);
                }

                if (mData2.getTransnwork().getMeetingfrom() != null) {
                    wRViewHolder.tv_workjoin.setText(mData2.getTransnwork().getMeetingfrom());
                }else {
                    wRViewHolder.tv_workjoin.setText("");
                }
                // The three listeners read the registration text when clicked, not now, so they
                // see the text set at the end of this bind.
                final  WRViewHolder finalWrholder = wRViewHolder;
                // The row, the join button and the title open the same detail screen. The bundle
                // carries index "0" when the closed-registration text is showing and "1"
                // otherwise, plus the item id as faxianid.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle mbundle = new Bundle();
                        if (finalWrholder.tv_baoming_text.getText().equals("报名已结束")){
                            mbundle.putString("index","0");
                        }else {
                            mbundle.putString("index","1");
                        }
                        mbundle.putString("faxianid",String.valueOf(mData2.getId()));
                        Util.startActivity(mcontext, JoinDetailsActivity.class,-1,mbundle);
                    }
                });
                wRViewHolder.bt_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle mbundle = new Bundle();
                        if (finalWrholder.tv_baoming_text.getText().equals("报名已结束")) {
                            mbundle.putString("index", "0");
                        } else {
                            mbundle.putString("index", "1");
                        }
                        mbundle.putString("faxianid", String.valueOf(mData2.getId()));
                        Util.startActivity(mcontext, JoinDetailsActivity.class, -1, mbundle);
                    }
                });
                wRViewHolder.tv_workconent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle mbundle = new Bundle();
                        if (finalWrholder.tv_baoming_text.getText().equals("报名已结束")){
                            mbundle.putString("index","0");
                        }else {
                            mbundle.putString("index","1");
                        }
                        mbundle.putString("faxianid",String.valueOf(mData2.getId()));
                        Util.startActivity(mcontext, JoinDetailsActivity.class,-1,mbundle);
                    }
                });
                if (mData2.getTransnwork().getType() != null) {
                    wRViewHolder.metting_type.setText(mData2.getTransnwork().getType());
                }else {
                    wRViewHolder.metting_type.setText("");
                }
                // The category string is split on "/" into tags; for example "a/b/c" gives three
                // tags.
                if (mData2.getTransnwork().getCategory() != null){
                    TagAdapter_Found  tagAdapter = new TagAdapter_Found<>(mcontext);
                    String[] split = mData2.getTransnwork().getCategory().split("/");
                    wRViewHolder.mobile_flow_layout.setTagCheckedMode(2);
                    tagAdapter.onlyAddAll(Arrays.asList(split));
                    wRViewHolder.mobile_flow_layout.setAdapter(tagAdapter);
                    tagAdapter.notifyDataSetChanged();
                }else {
                    // An empty tag adapter replaces any tags left over from a recycled row.
                    TagAdapter_Found  tagAdapter = new TagAdapter_Found<>(mcontext);
                    wRViewHolder.mobile_flow_layout.setAdapter(tagAdapter);
                }
                // The current time is formatted with the same minute-level pattern, and both
                // strings go through Util.getStringToDatetoLong1. A timeout strictly earlier than
                // now shows the closed text in grey with the selected-button drawable; otherwise
                // the open text is shown in blue.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                if(mData2.getTransnwork().getTimeout() != null){
                    if (Util.getStringToDatetoLong1(mData2.getTransnwork().getTimeout()) < Util.getStringToDatetoLong1(sdf.format(new Date()))){
                        wRViewHolder.tv_baoming_text.setText("报名已结束");
                        wRViewHolder.tv_baoming_text.setTextColor(Color.parseColor("#FF999999"));
                        wRViewHolder.bt_join.setBackground(mcontext.getResources().getDrawable(R.drawable.button_style_selected));

                    }else {
                        wRViewHolder.tv_baoming_text.setText("报名中");
                        wRViewHolder.tv_baoming_text.setTextColor(Color.parseColor("#FF507DAF"));
                        wRViewHolder.bt_join.setBackground(mcontext.getResources().getDrawable(R.drawable.button_style_selected_found));
                    }
                }else {
                    // With no timeout the text is blank but the open styling is used, so the
                    // listeners send index "1".
                    wRViewHolder.tv_baoming_text.setText("");
                    wRViewHolder.tv_baoming_text.setTextColor(Color.parseColor("#FF507DAF"));
                    wRViewHolder.bt_join.setBackground(mcontext.getResources().getDrawable(R.drawable.button_style_selected_found));
                }
                break;
        }
        return convertView;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1) {
            Util.showToastSHORT("分享失败");
        }
        if (share!=null){
            share.dismiss();
        }
        return  false;
    }
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

        Util.showToastSHORT("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = 1;
        UIHandler.sendMessage(msg, this);

        L.e("--",throwable.toString());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
    }


    /**
     * Caches the post-row views found once at inflation, so rebinding a recycled view skips
     * findViewById.
     */
    public class ViewHolder {
        SimpleImageView si_headpic;
        TextView tv_username;
        TextView tv_commentscount;
        TextView tv_content;
        TextView tv_releasetime;
        TextView tv_parisecount;
        LinearLayout si_share;
        ImageView si_praise;
        ImageView si_comments;
        MultiImageView multiImageView;
        MyListView lv_comments;
    }
    /**
     * Caches the work-row views found once at inflation. div is looked up but not read during
     * binding.
     */
    public class WRViewHolder {
        SimpleImageView si_workheadpic;
        TextView tv_workconent;
        TextView tv_workjoin;
        Button bt_join;
        TextView metting_type;
        TextView tv_baoming_text;
        FlowTagLayout_Show mobile_flow_layout;
        LinearLayout div;
        TextView metting_language;
    }

    /**
     * One instance is made per getView call and handles the share and comment buttons of that row
     * by view id.
     */
    public class MyListener implements View.OnClickListener {
        int position;
        View view;
        float offset;
        FoundFragmentDatas mData;
        PingLunAdapter adapter1;
        /**
         * Stores the position and item but not the convertView; the adapter arrives later through
         * setadapter.
         */
        public MyListener (int position, View convertView,FoundFragmentDatas mData) {
            this.position = position;
            this.mData = mData;
        }
        public MyListener (int position, View view) {
            this.position = position;
            this.view = view;
        }
        public void setadapter(PingLunAdapter adapter) {
            this.adapter1 = adapter;
        }
        public void setoffset(float offset) {
            this.offset = offset;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.si_praise:
                    Util.showToastSHORT(mData.getIslike() + mData.getContent());
                    break;
                case R.id.si_share:
                    showShare(view,mData);
                    break;
                case R.id.si_comments:
                    if (dynamicListenerClick != null){
                        // More than 15 stored comments, meaning 16 or more, shows the limit dialog
                        // instead of the callback. Otherwise the callback gets type 0 with the row
                        // position passed as both position and index.
                        if (mListData.get(position).getPinglun() != null && mListData.get(position).getPinglun().size()>15){
                            CustomDialog.Builder ibuilder = new CustomDialog.Builder(mcontext);
                            ibuilder.setTitle(R.string.prompt);
                            ibuilder.setMessage("评论数最多16条");
                            ibuilder.setPositiveButton(R.string.confirm, null);
                            ibuilder.create().show();

                        }else {
                            dynamicListenerClick.OnCallBack(mData,position,0,adapter1,position);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * type 0 comes from the comment button, where position and index are both the row. type 1
     * comes from tapping a comment, where position is the comment's index and index is the row.
     */
    public interface  OnDynamicListenerClick{
        void OnCallBack(FoundFragmentDatas mData,int position,int type,PingLunAdapter adapter1,int index);
    }
    OnDynamicListenerClick dynamicListenerClick;
    /**
     * Must be set before comment taps happen: MyListener skips the comment button when this is
     * null.
     */
    public void setDynamicAdapterCallback(OnDynamicListenerClick dynamicListenerClick){
        this.dynamicListenerClick = dynamicListenerClick;
    }


    /**
     * Sends a like for the post. A failure rebinds the rows, so they show the stored state again.
     */
    public void setlike(FoundFragmentDatas mData) {
        // A final copy so the response handler can update the same item object the list holds.
        final FoundFragmentDatas  data = mData;
        RequestParams  params = new RequestParams();
        params.put("faxianid",mData.getId());
        // Sends the item id as faxianid in a GET request. The reply body is not read.
        HttpUtil.get("http://www.app.example/R2houtai/faxian/addfaxianlike", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                notifyDataSetChanged();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Counts the like only if the item is still marked "0", so a repeated success
                // cannot add twice; notifyDataSetChanged then rebinds the rows from the stored
                // state.
                if (statusCode == 200 && "0".equals(data.getIslike())){
                    data.setIslike("1");
                    data.setOtherlikes(data.getOtherlikes()+1);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Maps an image URL to a path on external storage. A null URL gives null, which fileIsExists
     * reports as missing.
     */
    public String Pinjie(String url) {
        String localtion = null;
        L.e("&&",url);
        if (url != null) {
            // The result is the last path segment without its extension, placed under "/dorraria" on
            // external storage. For example, ".../img/abc.jpg" gives "<external>/dorraria/abc". A
            // last segment without a "." is used whole.
            int end = url.lastIndexOf(".");
            if (end < url.lastIndexOf("/")) {
                end = url.length();
            }
            localtion =  Environment.getExternalStorageDirectory() + "/dorraria" + url.substring(url.lastIndexOf("/"), end);
        }
        return localtion;
    }
    /**
     * Returns false for a missing file and for any exception, for example a null path making new
     * File throw.
     */
    public boolean fileIsExists(String url){
        try{
            File f=new File(url);
            if(!f.exists()){
                return false;
            }
        }catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Makes a new popup on every call, replacing the share field, and registers this adapter for
     * the platform results.
     */
    private void showShare(View view, FoundFragmentDatas mData) {
            ShareSDK.initSDK(mcontext);
            share = new SharePopupWindow(mcontext);
            share.setPlatformActionListener(DynamicAdapter.this);
            ShareModel model = new ShareModel();
            // Uses the first image's full URL when the item has images, otherwise the poster's
            // avatar URL.
            if(mData.getImages() != null){
                model.setImageUrl(mData.getImages().get(0).getImage());
            }else {
                model.setImageUrl(mData.getUserlogoimage());
            }
            // Empty or null content falls back to a text built from the username, which matches
            // the title below.
            if (mData.getContent() != null && ! mData.getContent().equals("")){
                model.setText(mData.getContent());
            }else {
                model.setText("来自" + "\t" + mData.getUsername() + "\t" + "的分享");
            }
            model.setTitle("来自" + "\t" + mData.getUsername() + "\t"+ " 的分享");
            // The share link depends on Util.checkPackage for the app's own package name.
            if (Util.checkPackage("com.dorraria.r2")) {
                model.setUrl("http://www.app.example");
            }else {
                model.setUrl("https://www.pgyer.com/sample");
            }
            // The parameters are set before the window is built and shown; it is placed at the
            // bottom center of the clicked view's window.
            share.initShareParams(model);
            share.showShareWindow();
            share.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER, 0, 0);
    }
}
