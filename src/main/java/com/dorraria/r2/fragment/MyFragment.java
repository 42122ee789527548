/*
 * Shows the user's profile screen: name, avatar, verification badge and authentication entry come
 * from the cached user info in LoginManager, and a daily sign-in banner and an evaluation shortcut
 * are driven by two asynchronous HTTP checks. onCreate registers with EventBus and onCreateView
 * registers a receiver for the "com.dorraria.r2.over" action; onDestroy undoes both. initView
 * binds the views, wires the click handlers and starts both checks. onHiddenChanged, onResume and
 * onActivityResult refresh the profile when the fragment is shown again. A successful sign-in
 * fades the banner out; any other server status is shown in a dialog.
 */
package com.dorraria.r2.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.MyAuthActivity;
import com.dorraria.r2.activity.MyJoinListActivity;
import com.dorraria.r2.activity.MyNewPartnerActivity;
import com.dorraria.r2.activity.MyPublishActivity;
import com.dorraria.r2.activity.MyScoreActivity;
import com.dorraria.r2.activity.MyWalletActivity;
import com.dorraria.r2.activity.PersonalInfoActivity;
import com.dorraria.r2.activity.SettingActivity;
import com.dorraria.r2.activity.SystemNoticeActivity;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.IsEvaluateInfo;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.bean.WorkExpEvent;
import com.dorraria.r2.entity.CheckDailySignEntity;
import com.dorraria.r2.entity.GeneralStatus;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.helper.CircleImageView;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.CustomDialog;
import com.dorraria.r2.view.CustomToast;
import com.dorraria.r2.view.NoDoubleClickListener;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

/**
 * 我的界面
 */
public class MyFragment extends BaseFragment implements View.OnClickListener{
	public static final String TAG = MyFragment.class.getSimpleName();
	private String headerImage;
	private TextView mUserNameView;
	private RelativeLayout head;
	private RelativeLayout r_sign_in;
	private ImageView sign_in;
	/**
	 * Last parsed sign-in check response. Both sign-in handlers read its score for the "+score"
	 * toast, so a sign-in only shows a score after checkDailySign has answered.
	 */
	private CheckDailySignEntity checkDailySignEntity;
	/**
	 * A single builder is reused for every sign-in error dialog. It is created in onCreate because
	 * it needs the host activity.
	 */
	private CustomDialog.Builder ibuilder;
	private CircleImageView mHeaderView;
	private ImageView isVuser;
	private ImageView authDivImg;
	private LinearLayout authLayout;
	/**
	 * Snapshot taken in initView. Later name refreshes read this same object, while avatar
	 * refreshes in onHiddenChanged query LoginManager again.
	 */
	private UserAllInfo userAllInfo;
	private LinearLayout gotoLayout;
	/**
	 * New-notice marker: ReceiveBroadCast makes it visible, and opening system notices hides it
	 * again.
	 */
	ImageView tv_over;
	/**
	 * Created once and kept across view recreation, so the receiver is registered only once per
	 * fragment instance.
	 */
	private ReceiveBroadCast receiveBroadCast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ibuilder = new CustomDialog.Builder(getActivity());//实例化构造
		// Enables delivery to onEvent; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);

	}
	public LayoutInflater getLayoutInflater(Bundle savedInstanceState){

		return super.getLayoutInflater(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with a null parent, so the root's layout params are not resolved against
		// container.
		View inflate = inflater.inflate(R.layout.my_fragment, null);


		// The null check stops a second registration when onCreateView runs again for a recreated
		// view.
		if (receiveBroadCast == null) {
			receiveBroadCast = new ReceiveBroadCast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.dorraria.r2.over");
			// Registered on getContext(); onDestroy unregisters from the same context.
			getContext().registerReceiver(receiveBroadCast, filter);
		}
		initView(inflate);
		return inflate;
	}

	private void initView(View view) {
		view.findViewById(R.id.mine_publish).setOnClickListener(this);//我发布的
		view.findViewById(R.id.mine_wallet).setOnClickListener(this);//我的钱包
		view.findViewById(R.id.mine_score).setOnClickListener(this);//我的积分
		view.findViewById(R.id.mine_setting).setOnClickListener(this);//更多设置
		view.findViewById(R.id.system_notice).setOnClickListener(this);//系统消息
		view.findViewById(R.id.mine_join).setOnClickListener(this);//我参与的
		view.findViewById(R.id.mine_partner).setOnClickListener(this);
		gotoLayout = (LinearLayout) view.findViewById(R.id.goto_layout);
		isVuser = (ImageView)view.findViewById(R.id.isVuser);
		head = (RelativeLayout)view.findViewById(R.id.head);
		r_sign_in = (RelativeLayout)view.findViewById(R.id.r_sign_in);
		sign_in = (ImageView)view.findViewById(R.id.sign_in);
		head.setOnClickListener(this);//头像点击事件
		authLayout = (LinearLayout) view.findViewById(R.id.auth_layout);
		// The result is dereferenced directly, so a logged-in user must already be stored when
		// this view is built.
		userAllInfo= LoginManager.getUserAllInfo();
		// Only "1" hides the authentication entry. Any other value, including null, shows it,
		// because "1".equals(null) is false.
		if ("1".equals(userAllInfo.getIsVuser())){
			authLayout.setVisibility(View.GONE);
		}else {
			authLayout.setVisibility(View.VISIBLE);
		}
		authLayout.setOnClickListener(this);
		tv_over = (ImageView)view.findViewById(R.id.tv_over);
		mHeaderView = (CircleImageView) view
				.findViewById(R.id.mine_header);
		mUserNameView = (TextView) view.findViewById(R.id.userName);
		String userName = userAllInfo.getUserName();
		if(!TextUtils.isEmpty(userName)){
			mUserNameView.setText(userName);
		}else{
			mUserNameView.setText("昵称");
		}
		// A bitmap left in PersonalInfoActivity takes priority over the remote logo URL. If
		// neither exists, the layout's default image stays.
		if(PersonalInfoActivity.mimagebitmp!=null){
			mHeaderView.setImageBitmap(PersonalInfoActivity.mimagebitmp);
		}else if(userAllInfo.getLogoimage()!=null){
			Glide.with(getActivity()).load(userAllInfo.getLogoimage())
					.placeholder(R.mipmap.bg_head)
					.error(R.mipmap.bg_head)
					.into(mHeaderView);
		}
		// A null value leaves the badge as the layout defines it, "0" hides it, and any other
		// value shows it.
		String isVuser1 = LoginManager.getUserAllInfo().getIsVuser();
		if (isVuser1 != null) {

			if (isVuser1.equals("0")||isVuser1==null) {
				isVuser.setVisibility(View.GONE);
			} else {
				isVuser.setVisibility(View.VISIBLE);
			}
		}
		//检查签到
		checkDailySign();
		// This only applies a response stored by an earlier check. The request just started is
		// asynchronous and sets the banner in its own handler when it answers.
		if(checkDailySignEntity != null){
		if(checkDailySignEntity.getData().getResult().getState()){
			r_sign_in.setVisibility(View.GONE);
		}else {
			r_sign_in.setVisibility(View.VISIBLE);
		}}
		checkIsEvaluate();
		sign_in.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// When offline, no request is sent and the same failure toast as a network error
				// is shown.
				if(AppInit.getContext().isNetworkAvailable(MyFragment.this.getActivity())){
					RequestParams params = new RequestParams();
					HttpUtil.get("http://app-host.example/R2Score/score/dailySign", params,new TextHttpResponseHandler(){
						@Override
						public void onFailure(int statusCode, Header[] headers,
											  String responseString, Throwable throwable) {
							Util.showToastLONG("签到失败,请检查网络后重试");
						}
						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  String responseString) {
							// A parse exception leaves this null, and that case is reported like a
							// network failure.
							GeneralStatus mGeneralStatus = null;
							try {
								mGeneralStatus = (GeneralStatus)HttpJsonParser.getResponse(responseString,
										GeneralStatus.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (mGeneralStatus == null) {
								Util.showToastLONG("签到失败,请检查网络后重试");
								return;
							}
							// Status 200 means the sign-in succeeded. The toast shows "+" plus the
							// score from the earlier check response, for example "+5" if that
							// response carried 5.
							if(mGeneralStatus.getStatus() == 200){
								CustomToast.createToastConfig().ToastShow(MyFragment.this.getActivity(), "+"+checkDailySignEntity.getData().getResult().getScore());
								// Fades the banner from opaque to transparent over 500 ms.
								// onAnimationEnd must then set GONE, because an AlphaAnimation
								// without fillAfter restores the view's original alpha when it
								// ends.
								AlphaAnimation animation = new AlphaAnimation(1, 0);
								animation.setDuration(500);  //设置动画持续时间
								r_sign_in.startAnimation(animation);
								animation.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {
									}

									@Override
									public void onAnimationEnd(Animation animation) {
										r_sign_in.setVisibility(View.GONE);
									}

									@Override
									public void onAnimationRepeat(Animation animation) {

									}
								});
							}else{
								// Any non-200 status shows the server's message. The shared
								// builder is reconfigured each time before the dialog is created.
								ibuilder.setTitle(R.string.prompt);
								ibuilder.setMessage(mGeneralStatus.getMsg());
								ibuilder.setPositiveButton(R.string.confirm,
										new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												ibuilder.create().dismiss();
												dialog.dismiss();
											}
										});
								ibuilder.create().show();
							}
						}
					});
				}else{
					Util.showToastLONG("签到失败,请检查网络后重试");
				}
			}
		});
	}

	 /**
	  * Asks the server whether an evaluation exists. A result of "false" hides gotoLayout, "true"
	  * shows it, and any other value or a failed request leaves it unchanged.
	  */
	 private void checkIsEvaluate() {

		RequestParams params = new RequestParams();
		HttpUtil.get("http://app-host.example/R2houtai/richeng/isExistEvaluate", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {


			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (statusCode == 200) {
					// The raw body must contain "200" somewhere before Gson parses it.
					if(responseString.contains("200")){
						Gson gson = new Gson();
						IsEvaluateInfo isEvaluateInfo = gson.fromJson(responseString, IsEvaluateInfo.class);
						if(isEvaluateInfo!=null&&"false".equals(isEvaluateInfo.getData().getResult())){
							gotoLayout.setVisibility(View.GONE);
						}else if("true".equals(isEvaluateInfo.getData().getResult())){
							gotoLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});

	 }
	
	/**
	 * Each time the fragment is shown again, this re-queries the evaluation state and refreshes
	 * the name and avatar. Name and avatar use the same priority as initView.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden == false){
			checkIsEvaluate();
			if(!TextUtils.isEmpty(userAllInfo.getUserName())){
				mUserNameView.setText(userAllInfo.getUserName());
			}else{
				mUserNameView.setText("昵称");
			}
			if(PersonalInfoActivity.mimagebitmp!=null){
				mHeaderView.setImageBitmap(PersonalInfoActivity.mimagebitmp);
			}else if(LoginManager.getUserAllInfo().getLogoimage()!=null){
				Glide.with(getActivity()).load(LoginManager.getUserAllInfo().getLogoimage())
						.placeholder(R.mipmap.bg_head)
						.error(R.mipmap.bg_head)
						.into(mHeaderView);
			}
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onStart() {
		super.onStart();
		
	}
	@Override
	public void onResume() {
	super.onResume();
	// 刷新认证标识
		String isVuser1 = LoginManager.getUserAllInfo().getIsVuser();
				if (isVuser1 != null) {

			if (isVuser1.equals("0")) {
				isVuser.setVisibility(View.GONE);
			} else {
				isVuser.setVisibility(View.VISIBLE);
			}
		}

	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void initEvents() {

	}
	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView. The receiver field is non-null here only if
		// onCreateView ran.
		getContext().unregisterReceiver(receiveBroadCast);
		EventBus.getDefault().unregister(this);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_join://我参与的

			Util.startActivity(getContext(), MyJoinListActivity.class, -1);
			break;
		case R.id.mine_publish://我发布的

			Util.startActivity(getContext(), MyPublishActivity.class, -1);
			break;
		case R.id.mine_wallet://我的钱包

			Util.startActivity(getContext(), MyWalletActivity.class, -1);
			break;
		case R.id.mine_score://我的积分

			Util.startActivity(getContext(), MyScoreActivity.class, -1);
			break;
		case R.id.mine_partner://同行人

			Util.startActivity(getContext(), MyNewPartnerActivity.class, -1);
			break;
		case R.id.system_notice://系统消息
			Util.startActivity(getContext(), SystemNoticeActivity.class,-1);
			// Opening the notices clears the marker set by ReceiveBroadCast.
			tv_over.setVisibility(View.GONE);
			break;
		case R.id.head://头像

			// Request code 1 is the one onActivityResult handles, so returning with RESULT_OK
			// refreshes the name and avatar.
			startActivityForResult(new Intent(getContext(), PersonalInfoActivity.class), 1);
			break;
		case R.id.auth_layout://认证通道
			Util.startActivity(getContext(), MyAuthActivity.class, -1);
			break;
		case R.id.mine_setting://设置
			Util.startActivity(getContext(), SettingActivity.class, -1);
			break;
		case R.id.sign_in://签到

			if (AppInit.getContext().isNetworkAvailable(getActivity())) {
				RequestParams params = new RequestParams();
				HttpUtil.get("http://app-host.example/R2Score/score/dailySign", params, new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						Util.showToastLONG("签到失败,请检查网络后重试");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseString) {
						GeneralStatus mGeneralStatus = null;
						try {
							mGeneralStatus = (GeneralStatus) HttpJsonParser.getResponse(responseString,
									GeneralStatus.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (mGeneralStatus.getStatus() == 200) {
							// The score shown comes from the earlier check response, not from this
							// reply.
							CustomToast.createToastConfig().ToastShow(getActivity(), "+" + checkDailySignEntity.getData().getResult().getScore());
							AlphaAnimation animation = new AlphaAnimation(1, 0);
							animation.setDuration(500);  //设置动画持续时间
							r_sign_in.startAnimation(animation);
							animation.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									r_sign_in.setVisibility(View.GONE);
								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}
							});
						} else {
							ibuilder.setTitle(R.string.prompt);
							ibuilder.setMessage(mGeneralStatus.getMsg());
							ibuilder.setPositiveButton(R.string.confirm,
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											ibuilder.create().dismiss();
											dialog.dismiss();
										}
									});
							ibuilder.create().show();
						}
					}
				});
			} else {
				Util.showToastLONG("签到失败,请检查网络后重试");
			}
			break;
		}
	}


	/**
	 * 检查签到
	 */
	public void checkDailySign() {
		// NetDateUtil.onSuccess turns the response into a CheckDailySignEntity. A state of true
		// hides the banner and false shows it. Failures are ignored, which keeps both the banner
		// and the previous entity.
		RequestParams params = new RequestParams();
		HttpUtil.get("http://app-host.example/R2Score/score/checkDailySign", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String responseString) {
				// Stored so that the sign-in handlers can show its score later.
				checkDailySignEntity = (CheckDailySignEntity) NetDateUtil
						.onSuccess(statusCode, headers, responseString,
								MyFragment.this.getActivity(), CheckDailySignEntity.class);
				if (checkDailySignEntity!=null){
					if (checkDailySignEntity.getData().getResult().getState()) {
						r_sign_in.setVisibility(View.GONE);
					} else {
						r_sign_in.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Called by EventBus for each posted WorkExpEvent. Only the message "resultEvent" hides the
	 * authentication entry, and authDivImg is hidden only if it has been set.
	 */
	public void onEvent(WorkExpEvent workExpEvent){
		if (workExpEvent.getMsg().equals("resultEvent")){
			authLayout.setVisibility(View.GONE);
			if (authDivImg != null) {
				authDivImg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, the profile screen, is handled. With RESULT_OK the name is re-read
		// from userAllInfo and the avatar is taken from PersonalInfoActivity's bitmap.
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					if(!TextUtils.isEmpty(userAllInfo.getUserName())){
						mUserNameView.setText(userAllInfo.getUserName());
					}else{
						mUserNameView.setText("昵称");
					}
					mHeaderView.setImageBitmap(PersonalInfoActivity.mimagebitmp);
				}
				break;
			default:
				break;
		}
	}


	/**
	 * An inner, non-static receiver, so it can reach tv_over. It is registered for the
	 * "com.dorraria.r2.over" action and shows the notice marker on every delivery.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver{


		@Override
		public void onReceive(Context context, Intent intent) {
			tv_over.setVisibility(View.VISIBLE);
		}
	}
}
