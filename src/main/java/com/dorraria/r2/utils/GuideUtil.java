/*
 * Displays a full-screen guide image as a separate window over an activity. While isFirst is true,
 * initGuide builds a FIT_XY ImageView and sends message 1 to a main-looper handler. One second
 * later the handler adds the view to the WindowManager at screen size. Tapping the image removes
 * the view, and its detach callback clears the stored context, window manager and view. The class
 * never changes isFirst itself; callers use setFirst(false) to keep the guide from being shown
 * again.
 */
package com.dorraria.r2.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

public class GuideUtil {
	/**
	 * The single instance is created lazily, under the class lock, on the first getInstance call.
	 */
	private static GuideUtil instance = null;
	private boolean isFirst=true;

	private Context context;
	private WindowManager windowManager;
	private ImageView imgView;

	public static GuideUtil getInstance() {
		synchronized (GuideUtil.class) {
			if (instance == null) {
				instance = new GuideUtil();
			}
		}
		return instance;
	}

	private GuideUtil() {
	}

	/**
	 * 
	 * 初始化一个全屏ImageView作为引导页展示方式，scaleType为fitXY
	 */
	@SuppressWarnings("deprecation")
	public void initGuide(Activity context, int drawableRourcesId) {
		// 判断是不是第一次
		if (isFirst) {
			this.context = context;
			windowManager = context.getWindowManager();
			imgView = new ImageView(context);
			LayoutParams imgViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			imgView.setLayoutParams(imgViewParams);
			imgView.setScaleType(ScaleType.FIT_XY);
			imgView.setImageResource(drawableRourcesId);
			// initGuide only prepares the view. The actual addView happens in the handler after a
			// 1000 ms delay.
			handler.sendEmptyMessageDelayed(1, 1000);
			imgView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					windowManager.removeView(imgView);
				}
			});
			imgView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

				@Override
				public void onViewAttachedToWindow(View v) {
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					// The identity check means that only the detach of the current guide view
					// clears the shared fields.
					if (imgView == v) {
						GuideUtil.this.context = null;
						windowManager = null;
						imgView = null;
					}
				}
			});
		}
	}

	/**
	 * Because the handler is bound to the main looper, addView runs on the UI thread whichever
	 * thread called initGuide.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				LayoutParams params = new LayoutParams();
				params.type = LayoutParams.TYPE_APPLICATION;
				params.format = PixelFormat.RGBA_8888;
				params.gravity = Gravity.LEFT | Gravity.TOP;
				params.width = ScreenUtils.getScreenWidth(context);
				params.height = ScreenUtils.getScreenHeight(context);
				windowManager.addView(imgView, params);
				break;

			default:
				break;
			}
		};
	};
	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
}
