/*
 * Shows the last step of a sharing flow: a WebView previews the URL passed in the intent extras,
 * and the Send button opens a ShareSDK share popup for that URL. During setup the activity reads
 * the extras, checks connectivity, and posts either an H5 or a PDF request to the backend. When
 * that request returns status 200, it loads the share URL into the WebView, with a loading dialog
 * up while it waits. Share results from the SDK arrive through the PlatformActionListener
 * callbacks and are passed to handleMessage, which shows a toast on failure and closes the popup.
 * A completed share is also reported to the backend, and the lifecycle methods reload, pause and
 * finally destroy the WebView.
 */
package com.dorraria.r2.activity.share;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.tools.utils.UIHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.TextUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;
import com.dorraria.r2.view.ShareModel;
import com.dorraria.r2.view.SharePopupWindow;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * Serves as both the share listener given to SharePopupWindow and the callback UIHandler sends
 * messages to, so each share result ends up in handleMessage.
 */
public class ShareStep3Activity extends SharActivity implements PlatformActionListener, Handler.Callback {

	public static final String						TAG				= ShareStep3Activity.class.getSimpleName();
	private WebView									mShareWebView;
	private ViewGroup								mNetStateView;
	private SharePopupWindow						share;
	private String shareUrl;
	private View view;
	private ProgressDialog progressDialog;
	private LinearLayout stepLayout;
	private String userid;
	private UserAllInfo userAllInfo;
	private String userName;
	private DataLoadingDialog dialog;
	/**
	 * Comes from the "isH5" extra, which reads as false when absent; it decides which preview
	 * request runs and whether doSubbmitData sends "1" or "0".
	 */
	private Boolean isH5Flag;
	private Bundle arguments;
	private String typeString;
	private String h5String;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Assumes a logged-in user; showShare reads the header image and name from this same
		// object later.
		userAllInfo = LoginManager.getUserAllInfo();
		userid = userAllInfo.getUserid();
		dialog = new DataLoadingDialog(this);
		dialog.setCancelable(true);
		// No call in this class shows this dialog; onPageFinished dismisses it after each page
		// load.
		progressDialog = new ProgressDialog(ShareStep3Activity.this); 
		progressDialog.setCancelable(true);
		
		getCancelText().setText("取消");
		getCancelText().setVisibility(View.VISIBLE);
		getTitleText().setText("预览");
		getNextText().setText("发送");
		getNextText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare(v);
			}
		});
		
		// Colors both connectors and the step 2 and step 3 labels blue and swaps in finished
		// icons, so every step reads as reached.
		getLine23().setBackgroundResource(R.color.line_blue);
		getLine12().setBackgroundResource(R.color.line_blue);
		getStep3Text().setTextColor(getResources().getColor(R.color.r2_blue));
		getStep2Text().setTextColor(getResources().getColor(R.color.r2_blue));
		getStep2Image().setImageResource(R.mipmap.share_icon_finished_2x);
		getStep3Image().setImageResource(R.mipmap.share_icon_finished_2x);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The content goes into the base class container, and initViews must run after this so its
		// lookups find the WebView.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_share_step3, null);
		getShareContainer().addView(view, layoutParams);
		initViews(view);
		TCAgent.onPageStart(this, "预览");
	}

	/**
	 * The API 17 target covers setMediaPlaybackRequiresUserGesture, which lets preview media play
	 * without a tap until onStop turns the requirement back on.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initViews(View view) {
		mShareWebView = (WebView) view.findViewById(R.id.share_webView);
		stepLayout = (LinearLayout) view.findViewById(R.id.step_layout);
		mShareWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		WebSettings settings = mShareWebView.getSettings();
		// 开启JS支持
		settings.setJavaScriptEnabled(true);

		// 支持缩放
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// 宽度自适应屏幕
		settings.setUseWideViewPort(true);
		// 完全展示网页
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		// Looked up on the activity rather than on the inflated step view.
		mNetStateView = (ViewGroup) findViewById(R.id.network_state);

		mShareWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progressDialog.dismiss();
			}
		});

		
		// "share" is the URL both previewed and shared, "isH5" chooses the request, and "type" and
		// "H5" become request parameters.
		arguments = getIntent().getExtras();
		shareUrl = arguments.getString("share");
		isH5Flag = arguments.getBoolean("isH5");
		typeString  = arguments.getString("type");
		h5String = arguments.getString("H5");
		// If judgeStrNullOr rejects the URL, nothing loads. If the device is offline, the network
		// state view replaces the WebView and no request is sent.
		if (TextUtil.judgeStrNullOr(shareUrl)) {
			boolean connected = Util.isConnected(ShareStep3Activity.this);
			if (connected) {
				mShareWebView.setVisibility(View.VISIBLE);
				mNetStateView.setVisibility(View.GONE);
				if (isH5Flag) {
					getShareH5Data();
				}else{
					getSharePDFData();
				}
				
			} else {
				mNetStateView.setVisibility(View.VISIBLE);
				mShareWebView.setVisibility(View.GONE);
			}
		}
	}

	

	/**
	 * 加载分享地址
	 * 
	 */
	public void loadUrl(String url) {
		// When the WebView is null, the only effect is dismissing the loading dialog.
		if (mShareWebView != null) {
			mShareWebView.loadUrl(url);
			mShareWebView.reload();
		}else {
			dialog.dismiss();
		}

	}

	// 弹框
	private void showShare(View v) {
		
		
		
		// Each tap initializes the SDK and builds a new popup; the share field keeps only the
		// latest popup, and that is the one handleMessage dismisses.
		ShareSDK.initSDK(this);
		share = new SharePopupWindow(this);
		share.setPlatformActionListener(this);

		ShareModel model = new ShareModel();
		
		String headerImage = userAllInfo.getHeaderImage();
		userName = userAllInfo.getUserName();
		userAllInfo.getUserName();
		// A null header image leaves the model's image unset; the title places the user name
		// between tab characters.
		if (headerImage!=null) {
			model.setImageUrl(headerImage);
		}
		model.setTitle("来自\t"+ userName + "\t 的简历分享");
		model.setUrl(shareUrl);
		share.initShareParams(model);
		share.showShareWindow();
		share.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		
		// A cancel sends what 0, so handleMessage only closes the popup and shows no toast.
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only onError sets what to 1. onComplete leaves what at its default of 0, so a completed
		// share also just closes the popup here, and its toast comes from onComplete itself.
		if (msg.what == 1) {
			Util.showToastSHORT("分享失败");
		}
		
		if (share != null) {
			share.dismiss();
		}
		return false;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
		ToastUtil.showShort(ShareStep3Activity.this, "分享成功");
		// Runs after the success toast and tells the backend whether the shared page was H5 or
		// PDF.
		doSubbmitData();
	}

	private void doSubbmitData() {
		
		
		RequestParams params = new RequestParams();
		if (isH5Flag) {
			params.put("isH5", "1");
		}
		else {
			params.put("isH5", "0");
		}
		HttpUtil.get("http://www.r2-backend.example/R2houtai/share/shareActivte", params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Util.showToastSHORT("请求数据失败");
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				
				if (statusCode == 200) {
					if (responseString.contains("200")) {
					}
				}
				
			}

			@Override
			public void onFinish() {
				super.onFinish();
				
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		
		Message msg = new Message();
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
		ToastUtil.showShort(ShareStep3Activity.this, "分享失败");
	}

	/**
	 * Each return to the foreground reloads the preview, and onResume then restarts the WebView
	 * that onStop paused.
	 */
	@Override
	protected void onStart() {
		mShareWebView.reload();
		super.onStart();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void onResume() {
		mShareWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		mShareWebView.reload();
		super.onResume();
		mShareWebView.onResume();
	}

	@Override
	public void onPause() {
		mShareWebView.reload();
		super.onPause();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	protected void onStop() {
		super.onStop();
		mShareWebView.getSettings().setMediaPlaybackRequiresUserGesture(true);

		// onPause pauses the WebView's own processing while the activity is hidden. onResume
		// undoes this.
		mShareWebView.stopLoading();
		mShareWebView.onPause();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	protected void onDestroy() {
		// The WebView is hidden, stopped and paused before destroy; the page-end event pairs with
		// the onPageStart call in onCreate.
		super.onDestroy();
		mShareWebView.getSettings().setMediaPlaybackRequiresUserGesture(true);
		mShareWebView.setVisibility(View.GONE);
		mShareWebView.stopLoading();
		mShareWebView.onPause();
		mShareWebView.destroy();
		TCAgent.onPageEnd(this, "预览");
	}

	/**
	 * Posts the user id, the type and the "H5" extra as model. The response body is ignored, and
	 * any 200 status loads the share URL.
	 */
	private void getShareH5Data() {
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("userid", LoginManager.getUserAllInfo().getUserid());
		params.put("type", typeString);
		params.put("model", h5String);
		HttpUtil.post("http://www.r2-backend.example/R2houtai/share/getshareH5", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				Util.showToastSHORT("网络请求失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				dialog.dismiss();
				if (statusCode == 200) {
					
					loadUrl(shareUrl);
					
				}
			}
		});
	}
/**
 * Same flow as getShareH5Data without the model parameter; on failure it shows a toast and loads
 * nothing.
 */
private void getSharePDFData() {
	RequestParams params = new RequestParams();
		params.put("userid", LoginManager.getUserAllInfo().getUserid());
		params.put("type", typeString);
	dialog.show();
	HttpUtil.post("http://www.r2-backend.example/R2houtai/share/pdfweb", params, new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Util.showToastSHORT("网络请求失败");
			dialog.dismiss();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			dialog.dismiss();
			if (statusCode == 200) {
				loadUrl(shareUrl);
			}
		}
	});
}
}
