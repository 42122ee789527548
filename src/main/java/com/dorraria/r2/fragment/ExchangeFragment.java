/*
 * Shows a points-exchange web page in a WebView and turns taps on its links into exchange requests
 * rather than page loads. A tapped link's pid and price query parameters are checked against the
 * stored score string scouce. If the score is high enough, the user is asked for a phone number,
 * which isMobileNO validates before Credits sends it to the server. A successful exchange posts an
 * EventBus event and calls loadData, which refreshes scouce from the server. The score must be
 * supplied first, through setScouce or loadData; until then every priced link shows the
 * insufficient-points dialog.
 */
package com.dorraria.r2.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.CommonEvent;
import com.dorraria.r2.bean.InteTaskListInfo;
import com.dorraria.r2.entity.GeneralStatus;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.CustomDialog;
import com.dorraria.r2.view.DataLoadingDialog;
import com.dorraria.r2.view.MyListView;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

public class ExchangeFragment extends BaseFragment {
	private View mView;
	private WebView mWebView;
	private MyListView mListView;
	/**
	 * Dialog builder shared by every prompt here; some branches replace it with a fresh builder,
	 * and the confirm handler reads the typed phone number back from whichever builder is current.
	 */
	private CustomDialog.Builder  ibuilder;
	/**
	 * Score kept as a decimal string; null or empty counts as not enough points for any price.
	 */
	private String scouce;
	private ProgressDialog progressDialog;
	private DataLoadingDialog loadingdialog;
    /**
     * Creates the fragment with the caller's argument bundle attached.
     */
    public static ExchangeFragment newInstance(Bundle args) {
        ExchangeFragment fragment = new ExchangeFragment();
        fragment.setArguments(args);
        
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both dialogs need an Activity context, so they are built here, before initView and
        // Credits use them.
        ibuilder	= new CustomDialog.Builder(getActivity());
       	loadingdialog = new DataLoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_exchange, container, false);
        initView(mView);
        return mView;
    }

    @Override
    public void initEvents() {
    }

    
    /**
     * Sets up the WebView for zoomable wide pages with JavaScript, installs the link interceptor,
     * and loads the exchange page only when the network is available.
     */
    private void initView(View view)  {
        mWebView = (WebView) view.findViewById(R.id.webview);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        final String urlString = "http://www.service.example/R2Score/score/toScoreCash";
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the progress dialog once any page finishes loading.
                progressDialog.dismiss();
            }

            @Override
             public boolean shouldOverrideUrlLoading(WebView view,  String url) {  
                Uri   uri   =   Uri.parse(url);   
                final String pid=uri.getQueryParameter("pid");
                String price=uri.getQueryParameter("price");
				// A link without pid is treated as an item not yet offered and gets a notice
				// dialog instead.
				if (pid != null) {
                    // Both strings are compared as integers; for example, scouce "500" and price
                    // "300" give 500 >= 300 and open the phone prompt, while an empty scouce falls
                    // through to the insufficient-points dialog.
                    if (scouce != null && !scouce.equals("") && Integer.valueOf(scouce)>=Integer.valueOf(price)) {
                    	
                    	 ibuilder.setTitle(R.string.prompt);
                         ibuilder.setInput(true);
                         ibuilder.setMessage("请输入要充值的手机号，我们会按批次每月15号为您充值。");
                         ibuilder.setFlag(true);
                         ibuilder.setPositiveButton(R.string.confirm,  new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int which) {
                            	 String text = ibuilder.getText();
                            	 boolean boo = isMobileNO(text);
                                 // The empty check runs before the format check, so blank input
                                 // gets its own message; the dialog stays open until a valid
                                 // number is entered.
                                 if (TextUtils.isEmpty(text)) {
                                	 ToastUtil.showShort(getActivity(),"输入内容不能为空！");
                                 }else if(boo){
                                	 // The prompt is closed before the request is sent, so the
                                	 // result dialog from Credits appears on its own.
                                	 ibuilder.dissmiss();
                                     Credits(pid,text);
                                 }else {
                                	 ToastUtil.showShort(getActivity(),"您输入的手机号不合法，请重新输入");
                                 }
                             }
                         });
                         ibuilder.setNegativeButton(R.string.cancel, null);
                         ibuilder.create().show();
            			}else {
                   	     ibuilder.setFlag(false);
       			         ibuilder.setTitle(R.string.prompt);
       			         ibuilder.setMessage("您的积分不足");
       			         ibuilder.setPositiveButton(R.string.confirm, null);
       			         ibuilder.create().show();
                     } 
                }else {
                	ibuilder.setFlag(false);
                    // A fresh builder keeps the input field and confirm handler set by an earlier
                    // prompt from carrying over into this notice.
                    ibuilder =	new CustomDialog.Builder(getActivity());
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("敬请期待");
                    ibuilder.setPositiveButton(R.string.confirm, null);
                    ibuilder.create().show();
                }
                return true;
            }
        });
        // Without a network only a toast is shown and the WebView stays blank.
        if(AppInit.getContext().isNetworkAvailable(getActivity())){
            mWebView.loadUrl(urlString);
		}else{
    	   ToastUtil.showShort(getActivity(),"暂无网络");
		}
    }
    
    
    /**
     * Loads the given URL and then reloads it; if the WebView does not exist yet, it only closes
     * the progress dialog.
     */
    private void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
            mWebView.reload();
        } else {
            progressDialog.dismiss();
        }
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
    
	  /**
	   * 验证手机号码是否合法
	   * @param mobiles
	   * @return
	   */
	  public boolean isMobileNO(String mobiles) {

	    // The whole string must match: 11 digits, starting with 1, with a second digit from 3 to
	    // 9. For example, "13812345678" passes, while "12812345678" fails on its second digit.
	    final String telRegex = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
	    if (TextUtils.isEmpty(mobiles)) return false;
	    else return mobiles.matches(telRegex);
	 }
	  
	  /**
	   * Sends pid and telphone as GET query parameters, then shows the server's verdict in a new
	   * dialog.
	   */
	  public void Credits(String pid,String telphone){
	      RequestParams params = new RequestParams();
	      params.put("pid", pid);
	      params.put("telphone",telphone);
		  HttpUtil.get("http://www.service.example/R2Score/score/credits",params, new TextHttpResponseHandler() {
	          @Override
	          public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	        	  // The loading dialog is closed on both the failure and the success path.
	        	  loadingdialog.dismiss();
	              Util.showToastLONG("网络请求失败");
	          }
	          @Override
	          public void onSuccess(int statusCode, Header[] headers, String responseString) {
	        	  loadingdialog.dismiss();
	        	  GeneralStatus mGeneralStatus=null;
					try {
						// A body that cannot be parsed leaves mGeneralStatus null and gets the
						// same toast as a network failure.
						mGeneralStatus = (GeneralStatus) HttpJsonParser.getResponse(responseString, GeneralStatus.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(mGeneralStatus==null){
						Util.showToastLONG("网络请求失败");
						return;
					}
					// If the fragment has left its activity, it stops here, before building a
					// dialog that needs that activity.
					if(getActivity()==null){
						return;
					}
					// Status 200 means the exchange went through; any other status shows the
					// server's own message.
					if(mGeneralStatus.getStatus()==200){
						ibuilder	= new CustomDialog.Builder(getActivity());
						ibuilder.setFlag(false);
						ibuilder.setTitle(R.string.prompt);
						ibuilder.setMessage("兑换成功");
						ibuilder.setPositiveButton(R.string.confirm,  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                       		   // Other listeners are told to refresh, and loadData refetches the
                       		   // score, so the next price check uses the reduced balance.
                       		   EventBus.getDefault().post(new CommonEvent("addScoreFlag"));
                       		   loadData();
                               ibuilder.dissmiss();
                            }
                        });
						ibuilder.create().show();
					}else{
						ibuilder	= new CustomDialog.Builder(getActivity());
						ibuilder.setFlag(false);
						ibuilder.setTitle(R.string.prompt);
						ibuilder.setMessage(mGeneralStatus.getMsg());
						ibuilder.setPositiveButton(R.string.confirm, null);
						ibuilder.create().show();
					}
	          }
	      });
	    }

	  /**
	   * Lets the host pass in the current score before any exchange link is tapped.
	   */
	  public void setScouce(String scouce){
		  this.scouce=scouce;
	  }
	  
	  /**
	   * Sends a POST with no parameters and, on a usable reply, replaces scouce with the score
	   * reported there.
	   */
	  public void loadData(){
		  RequestParams params = new RequestParams();
		  HttpUtil.post("http://www.service.example/R2Score/score/getScoreWorkList",params, new TextHttpResponseHandler() {
			  @Override
			  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				  Util.showToastSHORT("网络请求失败");
			  }
			  @Override
			  public void onSuccess(int statusCode, Header[] headers, String responseString) {
				  // A body with no "200" anywhere in it is skipped without parsing.
				  if (statusCode == 200 && responseString.contains("200")) {
                  Gson gson = new Gson();
                  InteTaskListInfo mInteTaskListInfo = gson.fromJson(responseString,InteTaskListInfo.class);
                  // The score is updated only when the returned list has at least one entry;
                  // otherwise scouce keeps its old value.
                  if(mInteTaskListInfo!=null&&mInteTaskListInfo.getData()!=null&&mInteTaskListInfo.getData().getResult().getList().size() > 0){
                    scouce=mInteTaskListInfo.getData().getResult().getScore().toString().trim();
				  }

                  }
	          }
		  });
	  }
}
