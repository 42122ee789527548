/*
 * Runs the phone-number sign-up screen. It checks the phone, password and SMS code locally, asks
 * the backend to send a verification SMS, and then posts the registration. On success it saves the
 * returned token and user id to shared preferences and the local user store, then opens the
 * personal-info screen. At creation it also fetches an upload token and the system configuration
 * constants. An optional avatar, from the camera or the gallery, is shown scaled down and uploaded
 * in the background; mQiniuBackKey holds its URL and is what registration sends, so its value
 * depends on how far that upload has got.
 */
package com.dorraria.r2.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.QiniuInfo;
import com.dorraria.r2.bean.RegisterInfo;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.helper.CircleImageView;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.NoDoubleClickListener;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class RegisterActivity extends Activity implements
		View.OnClickListener,TextWatcher {
	private static final String TAG = RegisterActivity.class.getSimpleName();
	private FrameLayout closeRegister; // 关闭注册
	private Button registerButton; // 注册
	private TextView getCodeView; 
	private TextView protocolView; // 用户协议
	private EditText codeInput; // 验证码
	private EditText phoneInput; // 手机
	private EditText passwordInput; // 密码
	private EditText inviteCodeText;
	
	private ProgressDialog progressDialog;
	private TimeCount timeCount;
	private FrameLayout checkPwdLayout;
	private ImageView pwdTag;
	/**
	 * True while the password is masked; the eye toggle flips this flag, the input type and the
	 * icon together.
	 */
	private boolean isCheck = true;
	private CheckBox mCheckBox;
	private UploadManager uploadManager;
	public CircleImageView headerView;//上传头像
	private PopupWindow headerPopupWindow;
	private View contentView;
	private LinearLayout layout_header;
	private Bitmap picture;
	/**
	 * Request codes matched in onActivityResult to tell a camera capture from a gallery pick.
	 */
	public static final int CAMERA_RESULT = 1000;
	public static final int RESULT_LOAD_IMAGE = 200;
	/**
	 * Camera output file, created in pickFormCamera and read back in onActivityResult; it stays
	 * null until a photo is requested.
	 */
	private File tempFile;
	/**
	 * Sent as logoimage on registration. Empty means no avatar; it is reset to empty when an
	 * upload fails.
	 */
	private String mQiniuBackKey = "";


	/**
	 * 保存文件目录
	 */
	private String rootPath = Environment.getExternalStorageDirectory()
			.getPath() + "/dorraria";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		TCAgent.onPageStart(this, "注册");
		// The token request starts before any avatar can be chosen, but its answer arrives
		// asynchronously.
		uploadManager = new UploadManager();
		getQiNiuToken();
		registerButton.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				// Store values at the time of the register attempt.
				String code = codeInput.getText().toString();
				String phone = phoneInput.getText().toString();
				String password = passwordInput.getText().toString();
				String inviteCode = inviteCodeText.getText().toString();
				
				boolean cancel = false;
				View focusView = null;
				String errorMsg = null;
			    
				// The protocol checkbox must be ticked before any field is checked at all.
				if (!mCheckBox.isChecked()) {
				  Toast.makeText(RegisterActivity.this,"请阅读注册协议",Toast.LENGTH_SHORT).show();
			    } else {
					// Checks run in the order phone, password, code, and each failure overwrites
					// focusView and errorMsg. The last failing field therefore wins: an empty
					// phone plus an empty code reports 请输入验证码 with focus on the code field.
					if (TextUtils.isEmpty(phoneInput.getText().toString())) {
						focusView = phoneInput;
						cancel = true;
						errorMsg = "请输入您的手机号码";
					} else if (!isPhoneValid(phoneInput.getText().toString())) {
						focusView = phoneInput;
						cancel = true;
						errorMsg = "请输入正确的手机号码";
					}
				
					if (TextUtils.isEmpty(password)) {
						focusView = passwordInput;
						cancel = true;
						errorMsg = "请输入密码";
					} else if (!isPasswordValid(password)) {
						focusView = passwordInput;
						cancel = true;
						errorMsg = "密码长度不能少于6位";
					}

					if (TextUtils.isEmpty(code)) {
						focusView = codeInput;
						cancel = true;
						errorMsg = "请输入验证码";
					} 
					
					// A request is sent only when every check passed and a network is connected;
					// focusView is non-null whenever cancel is true.
					if (!cancel) {
						if (Util.isConnected(RegisterActivity.this)) {
							registerUser(phone, password, code,inviteCode);
						} else {
							Util.showToastSHORT("请检查您的网络");
						}
					} else {
						focusView.requestFocus();
						Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
	    GetSystemInfo();
	}
	private void getQiNiuToken() {
		String QINIU = "http://www.backend.example/R2houtai/qiniu/getuptoken";
		StringRequest request = new StringRequest(Request.Method.GET, QINIU, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Success is detected by the substring 200 anywhere in the body, not by reading a
				// parsed status field.
				if (response != null && response.contains("200")) {
					Gson gson = new Gson();
					QiniuInfo qiniuInfo = gson.fromJson(response, QiniuInfo.class);

					String mQiniuToken = qiniuInfo.getData().getResult().getToken();
					// Stored under qiniutoken; onActivityResult reads it back for every avatar
					// upload.
					AppInit.getContext().getSp().edit().putString("qiniutoken", mQiniuToken).commit();
				} else {
					// 获得错误信息
					Gson gson = new Gson();
					QiniuInfo failinfo = gson.fromJson(response, QiniuInfo.class);
					String msg = failinfo.getMsg();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Token failures are only logged, so later uploads fall back to the default value
				// read in onActivityResult.
				Log.d(TAG, "error:" + error);
			}
		});
		AppInit.getContext().addToRequestQueue(request);
	}
	
	private void initViews() {
		mCheckBox = (CheckBox) findViewById(R.id.check);
		closeRegister = (FrameLayout) findViewById(R.id.close_register);
		closeRegister.setOnClickListener(this);
		headerView = (CircleImageView) findViewById(R.id.set_header);
		headerView.setOnClickListener(this);
		
		getCodeView = (TextView) findViewById(R.id.getCode);
		getCodeView.setOnClickListener(this);
		
		protocolView = (TextView) findViewById(R.id.register_protocol);
		protocolView.setText(Html.fromHtml("<u>用户协议</u>"));
		protocolView.setOnClickListener(this);
		
		codeInput = (EditText) findViewById(R.id.codeInput);
		codeInput.addTextChangedListener(this);
		
		phoneInput = (EditText) findViewById(R.id.phoneInput_find);
		phoneInput.addTextChangedListener(this);
		
		passwordInput = (EditText) findViewById(R.id.passwordInput);
		passwordInput.addTextChangedListener(this);
		
		registerButton = (Button) findViewById(R.id.registerButton);
		checkPwdLayout = (FrameLayout) findViewById(R.id.check_pwd);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);

		// 60000 ms total with 1000 ms ticks gives a 60-second lock on the get-code button, one
		// label update per second.
		timeCount = new TimeCount(60000, 1000);
		pwdTag = (ImageView) findViewById(R.id.passwordFlag);
		
		checkPwdLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isCheck) {
					// Switches the field to the unmasked input type; the else branch restores the
					// masked one.
					passwordInput.setInputType(0x00000091);
					pwdTag.setImageResource(R.mipmap.icon_open_eyes);
					isCheck = false;
				} else {
					passwordInput.setInputType(0x00000081);
					pwdTag.setImageResource(R.mipmap.icon_close_eyes);
					isCheck = true;
				}
			}
		});
		inviteCodeText = (EditText) findViewById(R.id.invite_code_text);
	}

	@Override
	public void onClick(View v) {
		// Before any click is handled, each non-empty field drops its focus and hides its cursor.
		if(!TextUtils.isEmpty(phoneInput.getText())) {
			phoneInput.clearFocus();
			
			phoneInput.setCursorVisible(false);
		}
		if(!TextUtils.isEmpty(codeInput.getText())) {
			codeInput.clearFocus();
			
			codeInput.setCursorVisible(false);
		}
		if(!TextUtils.isEmpty(passwordInput.getText())) {
			passwordInput.clearFocus();
			
			passwordInput.setCursorVisible(false);
		}
		
		// The same listener serves the screen's views and the popup buttons, which
		// showHeaderPopupWindow wires to this.
		switch (v.getId()) {
		case R.id.getCode:
			
			if (TextUtils.isEmpty(phoneInput.getText().toString())) {
				Toast.makeText(this, "请输入您的手机号码", Toast.LENGTH_SHORT).show();
			}else if (!isPhoneValid(phoneInput.getText().toString())) {
				Toast.makeText(this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
			}else if (Util.isConnected(this)) {
				getCodes();
			} else {
				Util.showToastSHORT("请检查您的网络");
			}
			break;
		case R.id.close_register:
			// 关闭注册界面
			this.finish();
			break;
		case R.id.set_header:
			// 设置头像
			hideInput(this,v);
			backgroundAlpha(0.5f);
			showHeaderPopupWindow(v);
			break;
		case R.id.register_protocol:
			Util.startActivity(this, ProtocolActivity.class, -1);
			break;
		case R.id.btn_take_photo:
			// The popup is dismissed right after launching the camera or gallery; the result
			// arrives later in onActivityResult.
			pickFormCamera();
			dismissMyPopupWindow(headerPopupWindow, layout_header);
			break;
		case R.id.btn_pick_photos:
			Intent i = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
			dismissMyPopupWindow(headerPopupWindow, layout_header);
			break;
		case R.id.btn_cancel:
			dismissMyPopupWindow(headerPopupWindow, layout_header);
			break;
		default:
			break;
		}

	}

	private void getCodes() {
		RequestParams params = new RequestParams();
		// Type 1 is sent both here and on registration.
		params.put("type", "1");
		params.put("phonenumber", phoneInput.getText().toString());
		HttpUtil.post("https://www.backend.example/R2houtai/user/setphonecode?",params, new TextHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Util.showToastSHORT("请求失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
	            if (statusCode == 200) {
	            	// The countdown starts only when the server reports success; otherwise the
	            	// server's msg is shown and the button stays clickable.
	            	if (responseString.contains("200")) {
	        			Util.showToastSHORT("验证短信已经发送，请耐心等候");
	    				timeCount.start();
	        		} else {
	                    // 获得错误信息
	            		Gson gson = new Gson();
	            		Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
	            		String msg = tongyong.getMsg();
	            		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	            	}
				}
			}
		});	
	}

	private void registerUser(String phone, String password, String code,String inviteCode) {
		// The dialog is not cancelable, so each path below must call hideDialog.
		progressDialog.setMessage("注册中...");
		showDialog();
		
		RequestParams params = new RequestParams();
		params.put("type", "1");
		params.put("phonenumber", phone);
		params.put("passwd", password);
		params.put("phonecodes", code);
		// This is the avatar URL as it stands right now. It may be empty, or the provisional URL
		// if the upload has not completed.
		params.put("logoimage", mQiniuBackKey);
		// The invite code is optional and is omitted from the request when blank.
		if (!TextUtils.isEmpty(inviteCode)) {
			params.put("invitecode", inviteCode);
		}
		HttpUtil.post("https://www.backend.example/R2houtai/user/adduser?",params, new TextHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				hideDialog();
				Util.showToastSHORT("请求失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				if (statusCode == 200) {
	        		if (responseString.contains("200")) {
	        			Log.v("个人信息数据-------------", "status:" + statusCode);
						Gson gson = new Gson();
						RegisterInfo registerData = gson.fromJson(responseString, RegisterInfo.class);
						// A 200 body without data is treated as an error, and the server's msg is
						// shown.
						if (registerData.getData() == null) {
							hideDialog();
							Toast.makeText(getApplicationContext(), gson.fromJson(responseString, Tongyong.class).getMsg(), Toast.LENGTH_SHORT).show();
							return;
						}
                        String token = registerData.getData().getResult().getToken();
						String userid = registerData.getData().getResult().getUserid();
	        			// commit writes synchronously, so the token and user id are stored before
	        			// the next screen starts.
	        			SharedPreferences.Editor edit = AppInit.getContext().getSp().edit();
	        			edit.putString("token", token);
						edit.putString("phonenumber", registerData.getData().getResult().getPhonenumber());
	        			edit.putString("userid", userid);
	        			edit.commit();
                        // The personal-info screen opens before the local user record below is
                        // written.
                        Util.startActivity(RegisterActivity.this, ResumePersonalInfoActivity.class, -1);
						UserAllInfo userAllInfo = new UserAllInfo();
						userAllInfo.setLogoimage(mQiniuBackKey);
						userAllInfo.setPhoneNumber(phone);
						userAllInfo.setUserid(userid);
						userAllInfo.setUserPhoneNumber(phone);
						// A missing isVuser is stored as "0".
						if (registerData.getData().getResult().getIsVuser()!=null) {
							userAllInfo.setIsVuser(registerData.getData().getResult().getIsVuser());
						} else {
							userAllInfo.setIsVuser("0");
						}

						// Updates the single stored user record if one exists, otherwise creates
						// it.
						if (LoginManager.isExists()) {
							LoginManager.modifyUserAllInfo(userAllInfo);
						} else {
							LoginManager.saveOrUpdate(userAllInfo);
						}
						hideDialog();
	        		} else {
	        			hideDialog();
	                    // 获得错误信息
	            		Gson gson = new Gson();
	            		Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
	            		String msg = tongyong.getMsg();
	            		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	            	}
		        }
			}
		});
	}

	


	/**
	 * 获取系统配置常量
	 */
	public void GetSystemInfo() {
		// Final so the async callback can reuse it to read and write the stored configuration.
		final SystemDBManager systemDBManager = new SystemDBManager(this);
		RequestParams params = new RequestParams();
		params.put("type", "android");
		// Sends the configuration version currently stored locally.
		params.put("version", systemDBManager.getSystemValueVersion());

		HttpUtil.get("http://www.backend.example/R2houtai/staticvalue", params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {

			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers, String s) {
				// 此为普通的反序列化
				SystemValueRoot dataroot = (SystemValueRoot) NetDateUtil.onSuccess(statusCode,
						headers, s, RegisterActivity.this, SystemValueRoot.class);

				if (statusCode == 200) {
					if (null != dataroot) {
						if (null != dataroot.getData() && null != dataroot.getData().getResult()
								&& null != dataroot.getData().getResult()
										.getFlag() && !dataroot.getData().getResult().getFlag().isEmpty()) {
							// The raw response text is stored together with the version of the
							// first flag entry. It updates the existing row, or saves a new one
							// when none exists.
							if (null != systemDBManager.getSystemValue()) {
								//数据库值存在做更新
								systemDBManager.UpdateSystemValue(
										s,
										((SystemValueRoot.Flag) dataroot.getData().getResult().getFlag()
												.get(0)).getVersion());
							} else {
								//数据库值不存在
								systemDBManager.saveSystemValue(
										s,
										((SystemValueRoot.Flag) dataroot.getData().getResult().getFlag()
												.get(0)).getVersion());
							}
						}
					}
				}
			}
		});
	}

	

	
	private void showDialog() {
		// Guards make show and hide idempotent, so repeated calls on either path do not stack or
		// throw.
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	private void hideDialog() {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}

	private boolean isPhoneValid(String phoneNumer) {
		// Only the length is checked: any 11-character string passes, digits or not.
		return phoneNumer.length() == 11;
	}

	private boolean isPasswordValid(String password) {
		// At least 6 characters; a 5-character password fails.
		return password.length() >= 6;
	}

	public void resetVerifyButton() {
		// Restores the idle look: blue text, size 15, clickable again. It is also called by the
		// timer's onFinish.
		timeCount.cancel();
		getCodeView.setTextColor(getResources().getColor(R.color.r2_blue));
		getCodeView.setText("获取验证码");
		getCodeView.setTextSize(15);
		getCodeView.setClickable(true);
	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resetVerifyButton();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 设置文字
			getCodeView.setBackgroundResource(R.color.transparent);
			getCodeView.setTextColor(getResources().getColor(R.color.r2_hint));
			getCodeView.setClickable(false);
			getCodeView.setTextSize(12);
			getCodeView.setText("(" + millisUntilFinished / 1000 + ")重新发送");

		}
	}
	private void showHeaderPopupWindow(View v) {
		// A new content view and PopupWindow are built on every avatar tap; layout_header always
		// points at the latest one.
		contentView = LayoutInflater.from(this).inflate(
				R.layout.layout_headerpopupwindow, null);
		layout_header = (LinearLayout) contentView.findViewById(R.id.pop_layout_picture);
		contentView.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		contentView.findViewById(R.id.btn_pick_photos).setOnClickListener(this);
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		Button take = (Button) contentView.findViewById(R.id.btn_take_photo);
		Button pick = (Button) contentView.findViewById(R.id.btn_pick_photos);
		Button cancel = (Button) contentView.findViewById(R.id.btn_cancel);
		take.setText("拍照");
		pick.setText("相册挑选照片");
		cancel.setText("取消");

		headerPopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		headerPopupWindow.setTouchable(true);
		headerPopupWindow.setFocusable(true);
		headerPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("headerPopup", "onTouch : ");
				// Returning false lets touches reach the popup, so a tap outside still dismisses
				// it.
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// Together with setOutsideTouchable, a background drawable lets outside taps dismiss the
		// popup.
		headerPopupWindow.setBackgroundDrawable(getApplicationContext()
				.getResources().getDrawable(R.color.transparent));
		headerPopupWindow.setOutsideTouchable(true);

		headerPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中恢复透明度
			@Override
			public void onDismiss() {
				// Undoes the 0.5 dimming applied before the popup was shown.
				backgroundAlpha(1f);
			}
		});
		headerPopupWindow.showAtLocation(v,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	// 以当前的时间简单规范的命名
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Produces IMG_ followed by a date, an underscore, a time down to seconds, then .jpg; two
		// calls within the same second return the same name.
		SimpleDateFormat dateFormate = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormate.format(date) + ".jpg";
	}


	private void pickFormCamera() {
		// 调用外部相机
		File photo = new File(rootPath);
		// Creates the whole directory path when it is missing.
		if (!photo.exists()) {
			photo.mkdirs();
		}
		tempFile = new File(photo, getPhotoFileName());
		// An existing file with the same name is reused rather than recreated; a creation failure
		// aborts with a toast.
		if (!tempFile.exists()) {
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplication(), "照片创建失败!", Toast.LENGTH_LONG).show();
				return;
			}
		}
		Intent takeintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takeintent
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(takeintent, CAMERA_RESULT);
	}
	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 1f is fully opaque and 0.5f is half dimmed.
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	private void dismissMyPopupWindow(PopupWindow popupWindow, LinearLayout layout) {
		// Dismisses only if showing, and hides the inner layout when there is one.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera branch needs a successful result and a tempFile that actually exists.
		if (requestCode == CAMERA_RESULT && resultCode == Activity.RESULT_OK) {
			if (tempFile != null && tempFile.exists()) {
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				// 缩放图片的尺寸
				bitmapOptions.inSampleSize = 8;

				// The EXIF angle is read from the original file, so the decoded bitmap can be
				// turned upright before display.
				int degree = readPictureDegree(tempFile.getAbsolutePath());
				Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath(), bitmapOptions);
				bitmap = rotaingImageView(degree, bitmap);
				headerView.setImageBitmap(bitmap);
				SharedPreferences mPrefs;
				mPrefs = AppInit.getContext().getSp();
                String qiniutoken = mPrefs.getString("qiniutoken", "qiqiutoken");
                Log.d(TAG,"qiniutokne loaded");
				 // Until the upload completes, the URL is built from the local absolute path,
				 // which is also the upload key.
				 mQiniuBackKey = "http://images.example/" + tempFile.getAbsolutePath();
				uploadManager.put(tempFile.getAbsolutePath(), tempFile.getAbsolutePath(), qiniutoken,
						new UpCompletionHandler() {
							@Override
							public void complete(String key, ResponseInfo info, JSONObject response) {

								// On completion the key is replaced by the uploaded key's URL, or
								// cleared when the upload failed.
								mQiniuBackKey = info.isOK() ? "http://images.example/" + key : "";
								Log.d(TAG,"path:"+mQiniuBackKey);
							}
						}, null);
			}
		}
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// The gallery branch looks up the file path through the media DATA column.
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			if (cursor == null) {
				return;
			}
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// A missing cursor, an empty row set or an absent column yields no path, and the
			// method returns silently.
			String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			cursor.close();
			if (picturePath == null) {
				return;
			}
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// 缩放图片的尺寸
			bitmapOptions.inSampleSize = 8;
			// Gallery images are scaled by 8 but not rotated.
			Bitmap bitmap = BitmapFactory.decodeFile(picturePath, bitmapOptions);
			headerView.setImageBitmap(bitmap);
			SharedPreferences mPrefs;
			mPrefs = AppInit.getContext().getSp();
			String qiniutoken = mPrefs.getString("qiniutoken", "qiqiutoken");

			// The upload key is a fresh time-based name, not the gallery path.
			mQiniuBackKey = "http://images.example/" + getPhotoFileName();
			uploadManager.put(picturePath, getPhotoFileName(), qiniutoken,
					new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info, JSONObject response) {

							mQiniuBackKey = info.isOK() ? "http://images.example/" + key : "";
							Log.d(TAG,"logo:"+mQiniuBackKey);
						}
					}, null);



		}
	}
	private static int readPictureDegree(String path) {
		// Stays 0 when the file cannot be read.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three rotation tags map to an angle; normal, mirrored and undefined
			// orientations give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	private static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Bitmap resizedBitmap = null;
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops onTick and onFinish from touching views after the activity is
		// gone.
		timeCount.cancel();
		destoryImage();
		TCAgent.onPageEnd(this, "注册");
		super.onDestroy();
	}
	private void destoryImage() {
		if (picture != null) {
			picture.recycle();
			picture = null;
		}
	}

	// 获取编辑输入事件信息 以进行验证
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		boolean login = false;
		boolean resetPass = false;
		boolean code = false;

		// The three flags are recomputed from the fields rather than from s, so one listener
		// serves the phone, password and code fields. The invite code is never checked.
		login = phoneInput.getText().toString().length() > 0;
		resetPass = passwordInput.getText().toString().length() > 0;
		code = codeInput.getText().toString().length() > 0;

		// The blue background appears only when phone, password and code are all non-empty; it is
		// visual only, since the click handler validates again.
		if (login && resetPass && code) {
			registerButton.setBackgroundResource(R.mipmap.btn_register_blue);
		} else {
			registerButton.setBackgroundResource(R.mipmap.btn_register_pre);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	
	
	// 隐藏软键盘
	@SuppressWarnings("unused")
	private void hideKey(){
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	private void hideInput(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
