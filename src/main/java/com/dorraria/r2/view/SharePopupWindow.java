/*
 * Builds a share sheet whose buttons each start a share on one ShareSDK platform. The caller sets
 * the listener and the ShareModel, calls showShareWindow to build the content, then displays the
 * window with a PopupWindow show method. A tap turns the model into ShareSDK share parameters and
 * passes them with the listener to the named platform.
 */
package com.dorraria.r2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorraria.r2.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * The share sheet: one button per platform and a cancel button. A platform button hands the
 * ShareModel to ShareSDK for that platform; the result goes to the PlatformActionListener, whose
 * owner closes the sheet.
 */
public class SharePopupWindow extends PopupWindow {

    private Context context;
    private PlatformActionListener platformActionListener;
    private ShareModel shareModel;

    public SharePopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    public void initShareParams(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    /**
     * Builds and configures the content only; this method does not display the window. The strings
     * passed to bind are ShareSDK platform names.
     */
    public void showShareWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_share_popup, null);
        bind(view, R.id.tv_share_wechat, "Wechat");
        bind(view, R.id.tv_share_moments, "WechatMoments");
        bind(view, R.id.tv_share_qq, "QQ");
        bind(view, R.id.tv_share_qzone, "QZone");
        bind(view, R.id.tv_share_weibo, "SinaWeibo");
        view.findViewById(R.id.btn_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the window take back presses, and the transparent background
        // drawable lets a touch outside close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void bind(View view, int id, final String platformName) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(platformName);
            }
        });
    }

    /**
     * initShareParams must have been called before any platform button is tapped, since every
     * field is read from shareModel here.
     */
    private void share(String platformName) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareModel.getTitle());
        // When the text is null, the title is sent as the text.
        sp.setText(shareModel.getText() != null ? shareModel.getText() : shareModel.getTitle());
        sp.setImageUrl(shareModel.getImageUrl());
        sp.setUrl(shareModel.getUrl());
        Platform platform = ShareSDK.getPlatform(platformName);
        // The listener is set on the platform each time, so the result of every share goes to the
        // same listener.
        platform.setPlatformActionListener(platformActionListener);
        platform.share(sp);
    }
}
