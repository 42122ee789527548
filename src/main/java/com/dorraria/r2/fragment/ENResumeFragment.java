/*
 * Shows the English résumé screen: a header with name, sex, age, place, work type, industry and up
 * to five language flags, above a three-tab pager inside a pull-to-refresh scroll view. onCreate
 * builds the static language table from the local system values and starts the server fetch. The
 * fetch's success handler fills the header, fills the Bundles handed to editors and child pages,
 * and saves a merged record to EnglishManager, which onResume reads back. A header image goes from
 * the popup, through camera or gallery and crop, to onActivityResult and setPicToView, which
 * uploads it and posts its address. onDestroy undoes the receiver and EventBus registrations made
 * in onCreate.
 */
package com.dorraria.r2.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.markmao.pulltorefresh.widget.XScrollView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.dorraria.r2.DB.EnglishManager;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.EN_EditPersonalInfoActivity;
import com.dorraria.r2.activity.EN_EditProfessionalInfoActivity;
import com.dorraria.r2.adapter.ResumeAdapter;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.QiniuInfo;
import com.dorraria.r2.bean.ScrollEvent;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.entity.ENResumeInfo;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.entity.Language;
import com.dorraria.r2.entity.ResumeEducationInfo;
import com.dorraria.r2.entity.ResumePersonalInfo;
import com.dorraria.r2.entity.ResumePersonalShowInfo;
import com.dorraria.r2.entity.ResumeProfessionalInfo;
import com.dorraria.r2.helper.AppConfig;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.DateUtil;
import com.dorraria.r2.utils.FileUtil;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.TextUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;
import com.dorraria.r2.view.MyViewPager;
import com.dorraria.r2.view.XCRoundRectImageView;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the scroll, refresh and click listener for its own views and for the photo popup's
 * buttons, so onClick dispatches on view id across both.
 */
public class ENResumeFragment extends BaseFragment implements XScrollView.XScrollViewChangeListener,  View.OnClickListener, XScrollView.IXScrollViewListener{
	public static final String TAG = ENResumeFragment.class.getSimpleName();

	/**
	 * Static, so it is fixed once per process: every capture writes to this same name, and the
	 * REQUESTCODE_TAKE branch rebuilds the same path to read the photo back.
	 */
	private static final String IMAGE_FILE_NAME = System.currentTimeMillis()+".jpg";
	private String rootPath = Environment.getExternalStorageDirectory()
			.getPath() + "/dorraria";
	/**
	 * Each of these codes matches one case of the switch in onActivityResult, which is how a
	 * returning camera, gallery or crop activity is told apart.
	 */
	private static final int REQUESTCODE_PICK = 1004;// 相册图片
	private static final int REQUESTCODE_CUTTING = 1005;// 图片裁切
	private static final int REQUESTCODE_TAKE = 1006;//照相

	public static ENResumeFragment newInstance() {
		ENResumeFragment fragment = new ENResumeFragment();
		return fragment;
	}

	/**
	 * Cached profile from EnglishManager. It may be null, so every reader checks it; onResume and
	 * the professional-edit click fetch it again to pick up saved edits.
	 */
	private UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();
	private MyViewPager viewPager;
	private ArrayList<Fragment> list_fragments;
	private ArrayList<String> list_titles;
	private TabLayout mTabLayout;
	private ResumeAdapter resumeAdapter;
	private ENshowFragment showFragment;
	private ENworkFragment workFragment;
	private ENeducationFragment educationFragment;
	/**
	 * Created in initViews and filled with serialized entities only by getNetData's success
	 * handler, so a click before the response arrives opens an editor with an empty Bundle.
	 */
	private Bundle personalInfo_bundle;
	private Bundle personalShow_bundle;
	private Bundle education_bundle;
	private LinearLayout rlayout;
	public int GALLEY_SELECT_IMAGE = 0x40;


	/**照片选择框**/
	private PopupWindow headerPopupWindow;
	private LinearLayout layout_header;
	/**
	 * view is the inflated content layout; onResume passes it to initTopViews, so it must be set
	 * by onCreateView before the first resume.
	 */
	private View contentView, view1,view;
	private File tempFile;
	private XCRoundRectImageView headerImage;

	//动画各种
	private XScrollView xscroll;
	private LinearLayout search02, search01,hoveringLayout;

	private ImageView headerEditImage;
	private TextView mUserNameText, mAgeText, mWorkPatternText, mPlaceText,mIndustryText;
	private ImageView sexIcon, mOverseasIcon,imageView1,imageView2,imageView3,imageView4,imageView0;
	private String qiNiuToken;
	private String logoqiniukeys;
	private UploadManager uploadManager = new UploadManager();
	private String urlpath;
	/**
	 * Shared by every instance: each entry pairs parme, the language name matched against the
	 * résumé's language string, with parme2, the flag image Glide loads. It is cleared in
	 * onDestroyView and rebuilt in onCreateView.
	 */
	static Language[] languages ;
	private SystemValueRoot systemValueRoot;
	private Language language ;
	public DataLoadingDialog loadingdialog;
	private ReceiveBroadCast receiveBroadCast;
	private int height;
	private int searchLayoutTop;
	private List<ImageView> imageViews;
	/**
	 * Receives the "com.dorraria.r2.EnLayoutParams" broadcast and resizes the pager to the
	 * reported height plus 70 dp (converted by Util.dip2px), so the current child page fits inside
	 * the outer scroll view. A missing or zero extra leaves the pager unchanged.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getIntExtra("height",0)!=0){
				height = intent.getIntExtra("height",0);
				Log.d(TAG, "layout===heigth:"+height);
				//获取控件的LayoutParams对象
				if(height!=0){
					ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
					layoutParams.height = height+Util.dip2px(70);
					viewPager.setLayoutParams(layoutParams);
				}
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog must exist before getNetData, a few lines down, calls show on it.
		loadingdialog = new DataLoadingDialog(getContext());
		receiveBroadCast = new ReceiveBroadCast();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorraria.r2.EnLayoutParams");
		// Registered on the context here and unregistered in onDestroy; the two must stay paired,
		// or the receiver outlives the fragment.
		getContext().registerReceiver(receiveBroadCast,filter);
		// Registration lets EventBus deliver ScrollEvent to onEventMainThread.
		EventBus.getDefault().register(this);

		SystemDBManager systemDBManager = new SystemDBManager(getContext());
		try {
			// The system values are a stored JSON string. A parse failure leaves systemValueRoot
			// null, so languages is never built and every flag stays hidden.
			systemValueRoot = (SystemValueRoot)HttpJsonParser.getResponse(systemDBManager.getSystemValue(),SystemValueRoot.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(systemValueRoot != null){
			addlanguages();
		}
		// The handler for this request writes into header views found in onCreateView, so it
		// relies on the response arriving after the view exists.
		getNetData();
	}
	/**
	 * Label for the refresh header, formatted as month-day hour:minute.
	 */
	private String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// onDestroyView nulls the static array, so a view recreated from the back stack rebuilds
		// it here.
		if (languages == null && systemValueRoot != null) {
			addlanguages();
		}
		// Two layouts are inflated: en_resume_new holds the résumé content, and
		// layout_ch_resume_base holds the XScrollView and the pinned search01 container. setView
		// places the content inside the scroll view, and the outer layout is returned.
		view = inflater.inflate(R.layout.en_resume_new, container, false);
		initViews(view);
		View view1 = inflater.inflate(R.layout.layout_ch_resume_base,container, false);
		search01 = (LinearLayout) view1.findViewById(R.id.search01);
		xscroll = (XScrollView) view1.findViewById(R.id.xscroll);
		initViews(view);
		// Pull-to-refresh only, with no load-more; a pull calls onRefresh, which runs
		// getNetDataUp.
		xscroll.setPullRefreshEnable(true);
		xscroll.setPullLoadEnable(false);
		xscroll.setAutoLoadEnable(false);
		xscroll.setIXScrollViewListener(this);
		xscroll.setXScrollViewChangeListener(this);
		xscroll.setRefreshTime(getTime());
		xscroll.setView(view);
		return view1;
	}
	/**
	 * Copies each system language into a Language in the same order. An empty list gives a
	 * zero-length array, which the flag loops simply skip. It assumes getData() and getResult()
	 * are non-null.
	 */
	public void addlanguages(){
		List<SystemValueRoot.Language> languageArray = systemValueRoot.getData().getResult().getLanguage();
		languages = new Language[languageArray.size()];
		for (int i = 0; i < languages.length; i++) {
			language = new Language();
			language.setParme(languageArray.get(i).getParme());
			language.setValue(languageArray.get(i).getValue());
			language.setParme2(languageArray.get(i).getParme2());
			languages[i] = language ;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-reading the cache on every resume shows values the editor activities saved;
		// initTopViews then finds the header views again and redraws them.
		userAllInfo = EnglishManager.getUserAllInfo();
		initTopViews(view);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	//**************************************************************
	/**控件初始化**/

	private void initTopViews(View view){
		// Finds the header views and fills them from userAllInfo, using a placeholder label for
		// each field that is empty; with a null userAllInfo only the flags are reset (hidden).
		sexIcon = (ImageView) view.findViewById(R.id.sex_icon);
		mUserNameText = (TextView) view.findViewById(R.id.user_name);
		mAgeText = (TextView) view.findViewById(R.id.user_age);
		mWorkPatternText = (TextView) view.findViewById(R.id.user_worktype);
		mPlaceText = (TextView) view.findViewById(R.id.user_place);
		mOverseasIcon = (ImageView) view.findViewById(R.id.overseas_experience);
		headerImage = (XCRoundRectImageView)view.findViewById(R.id.header_image);
		headerEditImage = (ImageView) view.findViewById(R.id.header_edit);
		mIndustryText = (TextView) view.findViewById(R.id.industryText);
		mIndustryText.setOnClickListener(this);
		imageView1 = (ImageView) view.findViewById(R.id.language_1);
		imageView2= (ImageView) view.findViewById(R.id.language_2);
		imageView3= (ImageView) view.findViewById(R.id.language_3);
		imageView4= (ImageView) view.findViewById(R.id.language_4);
		imageView0= (ImageView) view.findViewById(R.id.language_5);
		// The list is rebuilt on each call. Slot 0 is the language_5 view and slots 1 to 4 are
		// language_1 to language_4, so the first listed language shows in language_5. All flags
		// are hidden first, so a shorter list leaves no stale flags.
		imageViews = new ArrayList<>();
		imageViews.add(0,imageView0);
		imageViews.add(1,imageView1);
		imageViews.add(2,imageView2);
		imageViews.add(3,imageView3);
		imageViews.add(4,imageView4);
		for (ImageView flag : imageViews) {
			flag.setVisibility(View.GONE);
		}
		if(userAllInfo != null) {
			//姓名
			String userName = userAllInfo.getUserName();
			if (!TextUtils.isEmpty(userName)) {
				mUserNameText.setVisibility(View.VISIBLE);
				mUserNameText.setText(userName);
			} else {
				mUserNameText.setVisibility(View.GONE);
			}
			//性别
			String sex = userAllInfo.getUserSex();
			if (!TextUtils.isEmpty(sex)) {
				sexIcon.setVisibility(View.VISIBLE);
				// Any other non-empty value keeps the icon visible with whatever image it already
				// had.
				if ("Female".equals(sex)) {
					sexIcon.setImageResource(R.mipmap.icon_female);
				} else if ("Male".equals(sex)) {
					sexIcon.setImageResource(R.mipmap.icon_male);
				}
			} else {
				sexIcon.setVisibility(View.GONE);
			}
			//是否有海外经验
			String overseas = userAllInfo.getUserOverseas();
			// The icon shows for every non-null value except "No" in any letter case, including an
			// empty string.
			if (overseas == null || overseas.equalsIgnoreCase("No")) {
				mOverseasIcon.setVisibility(View.GONE);
			} else {
				mOverseasIcon.setVisibility(View.VISIBLE);
			}
			//年龄
			String age = userAllInfo.getUserAge();
			if (age != null) {
				// A value containing "-", "." or "/" is taken as a birth date and turned into an
				// age by DateUtil; any other value, such as "28", is shown as it is.
				if (age.contains("-") || age.contains(".") || age.contains("/")) {
					mAgeText.setText(DateUtil.getAge(DateUtil.GetDate(age))
							+ "");
				} else {
					mAgeText.setText(age);
				}
			} else {
				mAgeText.setText("Age");
			}
			//地点
			String place = userAllInfo.getUserPlace();
			if (!TextUtils.isEmpty(place)) {
				mPlaceText.setText(place);
			} else {
				mPlaceText.setText("Address");
			}
			//type-part\full等
			String worktype = userAllInfo.getWorkType();
			if (!TextUtils.isEmpty(worktype)) {
				mWorkPatternText.setText(worktype);
			} else {
				mWorkPatternText.setText("Job");
			}
			//主行业
			String userAllInfoIndustry = userAllInfo.getIndustry();
			if (userAllInfoIndustry==null||userAllInfoIndustry.equals("")){
				mIndustryText.setText("Edit main industry");
			}else {
				mIndustryText.setText("Industry:"+userAllInfoIndustry);
			}
			//掌握的语言
			String language = userAllInfo.getLanguages();
			if(!TextUtils.isEmpty(language)){
				Log.v("语言数据-------",language);
			}
			if(language!=null) {
				// The string is slash-separated names, and name i fills slot i; from the sixth
				// name on, i<5 skips them. For "English/French", slot 0 gets the English flag and
				// slot 1 the French flag. A name with no match in languages leaves its slot
				// hidden, so visible flags can have gaps.
				if (language.contains("/")) {
					String[] split = language.split("/");
					for (int i = 0; i < split.length; i++) {
						if(languages != null){
							for (int j = 0; j < languages.length; j++) {
								if(i<5){
									if (split[i].equals(languages[j].getParme())) {
										imageViews.get(i).setVisibility(View.VISIBLE);
										Glide.with(getActivity()).load(languages[j].getParme2()).into(imageViews.get(i));
									}
								}

							}
						}
					}
				} else {
					// A single name can only fill slot 0.
					if(languages != null){
						for (int i = 0; i < languages.length; i++) {
							if (language.equals(languages[i].getParme())) {
								imageViews.get(0).setVisibility(View.VISIBLE);
								Glide.with(getActivity()).load(languages[i].getParme2()).into(imageViews.get(0));
							}
						}
					}
				}
			}
		}
	}
	/**
	 * initTopViews must run first, because it finds headerEditImage, which gets its listener on
	 * the next lines.
	 */
	private void initViews(View view) {
		initTopViews(view);
		personalInfo_bundle = new Bundle();
		personalShow_bundle = new Bundle();
		education_bundle = new Bundle();
		//**设置点击事件**/
		headerEditImage.setOnClickListener(this);
		view.findViewById(R.id.en_professional_edit).setOnClickListener(this);
		//*****// 4.1 TabLayout控件/
		mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
		//4.2 ViewPager控件/
		viewPager = (MyViewPager) view.findViewById(R.id.viewpager);
		/**获得高度**/
		rlayout = (LinearLayout)view.findViewById(R.id.rl_head);
		search02 = (LinearLayout)view.findViewById(R.id.search02);
		// getBottom returns 0 while the view has not been laid out yet.
		searchLayoutTop = rlayout.getBottom();
		//5.1 声明Fragment集合和对应的Fragment
		workFragment = ENworkFragment.newInstance();
		educationFragment = ENeducationFragment.newInstance(education_bundle);
		showFragment = ENshowFragment.newInstance(personalShow_bundle);

				//5.3使用ViewPager的adapter绑定TabLayout/
		list_fragments = new ArrayList<Fragment>();
		list_fragments.add(0, workFragment);
		list_fragments.add(1, educationFragment);
		list_fragments.add(2, showFragment);

		//5.2 声明Tab集合/
		list_titles = new ArrayList<String>();
		list_titles.add("Experience");
		list_titles.add("Educational");
		list_titles.add("Personal");

		//6设置TabLayout标签的显示方式/
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		// ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept alive.
		viewPager.setOffscreenPageLimit(0);
		mTabLayout.addTab(mTabLayout.newTab().setText(list_titles.get(0)), true);
		mTabLayout.addTab(mTabLayout.newTab().setText(list_titles.get(1)));
		mTabLayout.addTab(mTabLayout.newTab().setText(list_titles.get(2)));

		/**适配器**/
		resumeAdapter = new ResumeAdapter(getChildFragmentManager(), list_fragments, list_titles);
		///加载适配器
		viewPager.setAdapter(resumeAdapter);
		// Linking the TabLayout to the pager makes a tab tap change the page and a swipe move the
		// tab selection.
		mTabLayout.setupWithViewPager(viewPager);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// Refresh is allowed only on the experience page, because a refresh reloads
					// only that page.
					switch (position){
						case 0:
							xscroll.setPullRefreshEnable(true);
							break;
						default:
							xscroll.setPullRefreshEnable(false);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			}
		);
		rlayout.setFocusable(true);
		rlayout.setFocusableInTouchMode(true);
		rlayout.requestFocus();
		// The upload token is fetched each time the views are set up; setPicToView uses whatever
		// qiNiuToken holds when the crop result returns, which is null if the request has not
		// finished.
		getQiNiuToken();
		setHeadData();
	}
	/**
	 * Prefers the bitmap held in CHResumeFragment.headBitmap, which setPicToView also sets, so
	 * both résumé pages show the same header. Otherwise Glide loads the login profile's bgimage,
	 * with a male placeholder when the sex is "男" and a female one otherwise. A null sex loads
	 * nothing.
	 */
	private void setHeadData(){
		if(CHResumeFragment.headBitmap != null){
			headerImage.setImageBitmap(CHResumeFragment.headBitmap);
		}else{
			if(LoginManager.getUserAllInfo().getUserSex() != null){
				if(LoginManager.getUserAllInfo().getUserSex().equals("男")){
					Glide.with(getActivity()).load(LoginManager.getUserAllInfo().getBgimage()).placeholder(R.mipmap.bg_head_man).error(R.mipmap.bg_head_man).into(headerImage);
				}else{
					Glide.with(getActivity()).load(LoginManager.getUserAllInfo().getBgimage()).placeholder(R.mipmap.bg_head_women).error(R.mipmap.bg_head_women).into(headerImage);
				}
			}
		}
	}

	@Override
	public void initEvents() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.industryText:
				// Opens the personal editor with personalInfo_bundle, which holds the
				// "personal_entity" built by getNetData.
				Util.startActivity(getActivity(), EN_EditPersonalInfoActivity.class,
						-1, personalInfo_bundle);
				break;
			case R.id.en_professional_edit:
				// The professional information editor; it answers 1020.
				userAllInfo = EnglishManager.getUserAllInfo();
				// Built from the cached profile; when the cache is null, the editor gets an empty
				// entity. The edit result comes back through onActivityResult.
				ResumeProfessionalInfo professionalInfo = new ResumeProfessionalInfo();
				if (userAllInfo != null) {
					professionalInfo.setUserOverseas(userAllInfo.getUserOverseas());
					professionalInfo.setInterpretType(userAllInfo.getInterpretType());
					professionalInfo.setLanguages(userAllInfo.getLanguages());
					professionalInfo.setIndustry(userAllInfo.getIndustry());
					professionalInfo.setTongchuanmoney(userAllInfo.getTongchuanmoney());
					professionalInfo.setJiaochuanmoney(userAllInfo.getJiaochuanmoney());
				}
				Intent professionalIntent = new Intent(getActivity(), EN_EditProfessionalInfoActivity.class);
				professionalIntent.putExtra("professionalInfo_entity", professionalInfo);
				startActivityForResult(professionalIntent, AppConfig.EN_REQUEST_CODE_PROFESSIONALINFO);
				break;
			case R.id.header_edit:
				// Dims the window while the popup is open; the popup's dismiss listener restores
				// full opacity.
				backgroundAlpha(0.5f);
				showHeaderPopupWindow(v);
				break;
			case R.id.btn_take_photo:
				// The popup is closed right after launching the camera or gallery, and the result
				// then arrives in onActivityResult.
				takePicture();
				dismissMyPopupWindow(headerPopupWindow, layout_header);
				break;
			case R.id.btn_pick_photos:
				Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
				pickIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(pickIntent, REQUESTCODE_PICK);
				dismissMyPopupWindow(headerPopupWindow, layout_header);
				break;
			case R.id.btn_cancel:
				dismissMyPopupWindow(headerPopupWindow, layout_header);
				break;
		}
	}
	//************************************************************************
	private void getQiNiuToken(){
		// A Volley GET whose success is judged only by the body containing "200". The token goes
		// to the field used for uploads and to shared preferences under "qiniutoken"; otherwise
		// the server message is logged.
		StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://api.example/R2houtai/qiniu/getuptoken",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if(response != null && response.contains("200")){
							Gson gson = new Gson();
							QiniuInfo qiniuInfo = gson.fromJson(response, QiniuInfo.class);
							qiNiuToken = qiniuInfo.getData().getResult().getToken();
							AppInit.getContext().getSp().edit().putString("qiniutoken",qiNiuToken).commit();
							Log.d(TAG, "get:token");
						}else{
							Gson gson = new Gson();
							QiniuInfo qiniuInfo = gson.fromJson(response, QiniuInfo.class);
							String msg = qiniuInfo.getMsg();
							Log.d(TAG, "七牛token获取失败"+msg);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d(TAG, "error:"+error);
			}
		});
		AppInit.getContext().addToRequestQueue(stringRequest);
	}
	private void getNetData() {
		// Shown here and dismissed on failure, on the "200" branch, or on the error branch; a
		// success body containing "200" with a null result still reaches the dismiss.
		loadingdialog.show();
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		HttpUtil.get("http://api.example/R2houtai/Euser/findoneEuser", requestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
										  Throwable throwable) {
						Log.d(TAG, "failure:"+responseString);
						loadingdialog.dismiss();

					}
					@Override
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// NetDateUtil parses the body into ENResumeInfo; the raw body containing
						// "200" is then used as the success marker.
						ENResumeInfo getEnIfo = (ENResumeInfo) NetDateUtil.onSuccess(statusCode,headers,responseString, getActivity(), ENResumeInfo.class);
						if(responseString.contains("200")){
							loadingdialog.dismiss();

							ENResumeInfo.Data.Result result = getEnIfo.getData().getResult();
							UserAllInfo enUserAllInfo = new UserAllInfo();
							// The header, Bundles and EnglishManager are updated only when both
							// result and userResume are present; otherwise nothing is saved.
							if(result != null){
								ENResumeInfo.Data.Result.UserResume Enresume = result.getUserResume();
								if(Enresume != null){

									String username = Enresume.getUsername();
									String age = Enresume.getAge();
									String sex = Enresume.getSex();
									String place = Enresume.getCountry();
									String worktype = Enresume.getWorktype();
									String userPhoneNumber = Enresume.getUserphonenumber();

									//姓名
									if(!TextUtils.isEmpty(username)) {
										mUserNameText.setText(username);
										mUserNameText.setVisibility(View.VISIBLE);
									} else{
										mUserNameText.setVisibility(View.GONE);
									}
									//性别
									if (!TextUtils.isEmpty(sex)) {
										sexIcon.setVisibility(View.VISIBLE);
										if ("Female".equals(sex)) {
											sexIcon.setImageResource(R.mipmap.icon_female);
										} else if ("Male".equals(sex)) {
											sexIcon.setImageResource(R.mipmap.icon_male);
										}
									} else{
										sexIcon.setVisibility(View.GONE);
									}

									//年龄
									if (age != null) {
										if (age.contains("-") || age.contains(".") || age.contains("/")) {
											mAgeText.setText(DateUtil.getAge(DateUtil.GetDate(age)) + "");
										} else {
											mAgeText.setText(age);
										}
									} else {
										mAgeText.setText("Age");
									}
									//type
									if (worktype==null||worktype.equals("")){
										mWorkPatternText.setText("Job");
									}else {
										mWorkPatternText.setText(worktype);
									}
									//地点
									if (place==null||place.equals("")){
										mPlaceText.setText("Address");
									}else {
										mPlaceText.setText(place);
									}
									String step2 = Enresume.getStep2();
									String overseas = Enresume.getOthercountry();
									//是否有海外经验
									if (overseas == null || overseas.equalsIgnoreCase("No")) {
										mOverseasIcon.setVisibility(View.GONE);
									} else {
										mOverseasIcon.setVisibility(View.VISIBLE);
									}

									/**传递参数**/
									String interpretType = Enresume.getType();
									String language = Enresume.getLanguage();

									// Hides every flag before redrawing, for the same reason as in
									// initTopViews.
									for (ImageView flag : imageViews) {
										flag.setVisibility(View.GONE);
									}
									if (language!=null && !"".equals(language)) {
										if (language.contains("/")) {
											String[] split = language.split("/");
											for (int i = 0; i < split.length; i++) {
												if(languages != null && languages.length > 0){
													for (int j = 0; j < languages.length; j++) {
														if(i<5){
															if (split[i].equals(languages[j].getParme())) {
																imageViews.get(i).setVisibility(View.VISIBLE);
																Glide.with(getActivity()).load(languages[j].getParme2()).into(imageViews.get(i));
															}
														}

													}
												}
											}
										} else {
											if(languages != null && languages.length > 0){
												for (int i = 0; i < languages.length; i++) {
													if (language.equals(languages[i].getParme())) {
														imageViews.get(0).setVisibility(View.VISIBLE);
														Glide.with(getActivity()).load(languages[i].getParme2()).into(imageViews.get(0));
													}
												}
											}
										}
									}
									// Joins the industry names with "/": ["IT","Law"] gives "IT/"
									// and then "IT/Law", and one entry gives its name alone. An
									// empty or null list gives "" and the "Edit main industry"
									// label.
									List<ENResumeInfo.Data.Result.UserResume.Userindestry> userindestry = Enresume.getUserindestry();
									String hangye="";
									if(userindestry!=null&&userindestry.size()>0) {
										if (userindestry.size() > 1) {
											for (int i = 0; i < userindestry.size() - 1; i++) {
												hangye += userindestry.get(i).getHangye() + "/";
											}
											hangye += userindestry.get(userindestry.size() - 1).getHangye();
										} else if (userindestry.size() == 1) {
											hangye = userindestry.get(0).getHangye();
										}
										if (!"".equals(hangye)){
											mIndustryText.setText("Industry:" + hangye);
										}else {
											mIndustryText.setText("Edit main industry");
										}
									} else{
										mIndustryText.setText("Edit main industry");
									}

									//传同传
									String tongchuanmoney = Enresume.getTongchuanmoney();
									//交传
									String jiaochuanmoney = Enresume.getJiaochuanmoney();

									// The entity the personal editor reads from
									// personalInfo_bundle when industryText is clicked.
									ResumePersonalInfo userPersonalInfo = new ResumePersonalInfo();
									userPersonalInfo.setUserSex(sex);
									userPersonalInfo.setUserAge(age);
									userPersonalInfo.setUserName(username);
									userPersonalInfo.setUserPhoneNumber(userPhoneNumber);
									userPersonalInfo.setUserPlace(place);
									userPersonalInfo.setWorkType(worktype);
									userPersonalInfo.setUserOverseas(overseas);
									userPersonalInfo.setInterpretType(interpretType);
									userPersonalInfo.setLanguages(language);
									userPersonalInfo.setIndustry(hangye);
									userPersonalInfo.setTongchuanmoney(tongchuanmoney);
									userPersonalInfo.setJiaochuanmoney(jiaochuanmoney);
									personalInfo_bundle.putSerializable("personal_entity", userPersonalInfo);
									//personalShow
									String image 		 = Enresume.getImage();
									String video 	 	 = Enresume.getVideo();
									String videoImage 	 = Enresume.getVideoimage();
									String audio    	 = Enresume.getVoice();
									ResumePersonalShowInfo enResumePersonalShowInfo = new ResumePersonalShowInfo();
									enResumePersonalShowInfo.setImage(image);
									enResumePersonalShowInfo.setAudio(audio);
									enResumePersonalShowInfo.setVideo(video);
									enResumePersonalShowInfo.setVideoImage(videoImage);
									personalShow_bundle.putSerializable("personalShow", enResumePersonalShowInfo);
									ENshowFragment.newInstance(personalShow_bundle).setArguments(personalShow_bundle);

									String education1 = Enresume.getEducation1();
									String inTime1    = Enresume.getIntime1();
									String outTime1   = Enresume.getOuttime1();
									String school1    = Enresume.getSchool1();
									String major1     = Enresume.getMajor1();

									//第二次教育
									String education2 = Enresume.getEducation2();
									String inTime2    = Enresume.getIntime2();
									String outTime2   = Enresume.getOuttime2();
									String school2    = Enresume.getSchool2();
									String major2     = Enresume.getMajor2();

									ResumeEducationInfo resumeEducationInfo = new ResumeEducationInfo();
									//第一次教育
									boolean judgeStrNullOr1 = TextUtil.judgeStrNullOr(inTime1);
									//第二次教育
									boolean judgeStrNullOr3 = TextUtil.judgeStrNullOr(inTime2);

									if (judgeStrNullOr1 && judgeStrNullOr3){
										//两次教育经历都有
										resumeEducationInfo.setHasEducation1(true);

										resumeEducationInfo.setEducation1(education1);
										resumeEducationInfo.setInTime1(inTime1);
										resumeEducationInfo.setOutTime1(outTime1);
										resumeEducationInfo.setSchool1(school1);
										resumeEducationInfo.setMajor1(major1);

										resumeEducationInfo.setHasEducation2(true);

										resumeEducationInfo.setEducation2(education2);
										resumeEducationInfo.setInTime2(inTime2);
										resumeEducationInfo.setOutTime2(outTime2);
										resumeEducationInfo.setSchool2(school2);
										resumeEducationInfo.setMajor2(major2);

										education_bundle.putSerializable("education", resumeEducationInfo);
									}else if (judgeStrNullOr1 && !judgeStrNullOr3){
										//教育1有
										resumeEducationInfo.setHasEducation1(true);
										resumeEducationInfo.setHasEducation2(false);

										resumeEducationInfo.setEducation1(education1);
										resumeEducationInfo.setInTime1(inTime1);
										resumeEducationInfo.setOutTime1(outTime1);
										resumeEducationInfo.setSchool1(school1);
										resumeEducationInfo.setMajor1(major1);

										education_bundle.putSerializable("education", resumeEducationInfo);
									}else if (!judgeStrNullOr1 && judgeStrNullOr3){
										//教育2有
										resumeEducationInfo.setHasEducation2(true);
										resumeEducationInfo.setHasEducation1(false);

										resumeEducationInfo.setEducation2(education2);
										resumeEducationInfo.setInTime2(inTime2);
										resumeEducationInfo.setOutTime2(outTime2);
										resumeEducationInfo.setSchool2(school2);
										resumeEducationInfo.setMajor2(major2);

										education_bundle.putSerializable("education", resumeEducationInfo);
									}else if (!judgeStrNullOr1 && !judgeStrNullOr3){
										//两次教育都没有
										resumeEducationInfo.setHasEducation1(false);
										resumeEducationInfo.setHasEducation2(false);

										education_bundle.putSerializable("education", resumeEducationInfo);
									}
									ENeducationFragment.newInstance(education_bundle).setArguments(education_bundle);

									// A merged copy of every fetched field is saved:
									// modifyUserAllInfo if a record exists, saveOrUpdate
									// otherwise. onResume and the edit click read it back.
									enUserAllInfo.setUserName(username);
									enUserAllInfo.setUserSex(sex);
									enUserAllInfo.setUserAge(age);
									enUserAllInfo.setUserPlace(place);
									enUserAllInfo.setPhoneNumber(userPhoneNumber);
									enUserAllInfo.setWorkType(worktype);
									enUserAllInfo.setUserPhoneNumber(userPhoneNumber);
									enUserAllInfo.setUserOverseas(overseas);
									enUserAllInfo.setInterpretType(interpretType);
									enUserAllInfo.setIndustry(hangye);
									enUserAllInfo.setLanguages(language);
									enUserAllInfo.setTongchuanmoney(tongchuanmoney);
									enUserAllInfo.setJiaochuanmoney(jiaochuanmoney);

									enUserAllInfo.setInTime1(inTime1);
									enUserAllInfo.setOutTime1(outTime1);
									enUserAllInfo.setEducation1(education1);
									enUserAllInfo.setSchool1(school1);
									enUserAllInfo.setMajor1(major1);

									enUserAllInfo.setInTime2(inTime2);
									enUserAllInfo.setOutTime2(outTime2);
									enUserAllInfo.setSchool2(school2);
									enUserAllInfo.setEducation2(education2);
									enUserAllInfo.setMajor2(major2);

									enUserAllInfo.setImage(image);
									enUserAllInfo.setAudio(audio);
									enUserAllInfo.setVideo(video);
									enUserAllInfo.setVideoImage(videoImage);
									if (EnglishManager.isExists()) {
										EnglishManager.modifyUserAllInfo(enUserAllInfo);
									} else {
										EnglishManager.saveOrUpdate(enUserAllInfo);
									}
									// Runs after the save so the education page shows the new
									// values.
									educationFragment.refresh();
								}

							}


						}else{
							// A body without "200" is read as a generic reply just to show its
							// message.
							final Gson gson = new Gson();
							final Tongyong tongyong = gson.fromJson(responseString,Tongyong.class);
							loadingdialog.dismiss();
							Util.showToastSHORT(tongyong.getMsg());
						}
					}
				});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The professional information editor saved: load the résumé again.
		if (resultCode == AppConfig.EN_RESULT_CODE_PROFESSIONALINFO) {
			getNetData();
		}
		switch (requestCode) {
			case REQUESTCODE_PICK:// 直接从相册获取
				// A cancelled pick returns null data; the NullPointerException is caught and no
				// crop starts.
				try {
					startPhotoZoom(data.getData());
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case REQUESTCODE_CUTTING:// 取得裁剪后的图片
				if (data != null) {
					setPicToView(data);
				}
				break;
			case REQUESTCODE_TAKE:
				// The camera wrote the photo to IMAGE_FILE_NAME on external storage (see
				// takePicture), so the same path is rebuilt to crop it.
				if (resultCode == Activity.RESULT_OK) {
					File temp = new File(Environment.getExternalStorageDirectory() + "/" +IMAGE_FILE_NAME);
					//裁剪
					startPhotoZoom(Uri.fromFile(temp));
				}
				break;
		}
	}
	// 裁剪
	public void startPhotoZoom(Uri uri) {
		// The crop activity's result returns as REQUESTCODE_CUTTING and is handled by
		// setPicToView.
		startActivityForResult(cropIntent(uri), REQUESTCODE_CUTTING);
	}
	// 头部背景的裁剪：2:1，360x180（中文简历页也用它）
	static Intent cropIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", true);
		//aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 360);
		intent.putExtra("outputY", 180);
		// With return-data set, the cropped bitmap comes back in the result extras under "data",
		// which is the key setPicToView reads.
		intent.putExtra("return-data", true);
		return intent;
	}
	// 更新头像图
	private void setPicToView(Intent picdata) {
		// Saves the cropped bitmap to "temphead.jpg", shows it and shares it through
		// CHResumeFragment.headBitmap, then uploads the file. On completion, the CDN prefix plus
		// the key becomes the login profile's bgimage and is posted by updateLogo. The loading
		// dialog closes on upload failure or in updateLogo.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			new BitmapDrawable (null, photo);
			urlpath = FileUtil.saveFile(getActivity(), "temphead.jpg", photo);
			CHResumeFragment.headBitmap = photo;
			headerImage.setImageBitmap(photo);
			loadingdialog.show();
			//上传七牛
			File ImageFile = new File(urlpath);
			// The key is the current time in milliseconds as text, which is what the completion
			// handler appends to form the image address.
			uploadManager.put(ImageFile, System.currentTimeMillis()+"", qiNiuToken, new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
					// On a null or failed upload, it stops after the toast, so the login profile
					// and the server keep the old background.
					if (responseInfo == null || !responseInfo.isOK()) {
						ToastUtil.showShort(getActivity(), "上传头像失败");
						loadingdialog.dismiss();
						return;
					}
					logoqiniukeys = "http://cdn.example/"+key ;
					// the background belongs to the login profile (setHeadData reads it there)
					UserAllInfo loginInfo = LoginManager.getUserAllInfo();
					loginInfo.setBgimage(logoqiniukeys);
					if (LoginManager.isExists()){
						LoginManager.modifyUserAllInfo(loginInfo);
					}else{
						LoginManager.saveOrUpdate(loginInfo);
					}
					updateLogo();
				}
			},null);
		}
	}

	// 避免文件找不到
	private boolean hasSdcard() {
		// True only in the MEDIA_MOUNTED state; a read-only or missing card gives false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	private void takePicture() {
		//激活相机
		if(hasSdcard()){
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			//指定存放拍摄照片的位置
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),IMAGE_FILE_NAME)));
			startActivityForResult(intent, REQUESTCODE_TAKE);
		}else{
			ToastUtil.showShort(getActivity(), "未找到存储卡，无法存储照片");
		}
	}
	/**
	 * Posts the new background address. A failure shows a toast; success closes the dialog, and a
	 * toast with the server message appears only when HTTP is 200 but the body lacks "200".
	 */
	private void updateLogo() {

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("bgimage",logoqiniukeys);
		HttpUtil.post("http://api.example/R2houtai/user/updateuserinfo", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showShort(getActivity(), "上传头像失败");
				loadingdialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				loadingdialog.dismiss();
				if (statusCode == 200&&!responseString.contains("200")) {
					Gson gson = new Gson();
					Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
					String msg = tongyong.getMsg();
					Util.showToastSHORT(msg);
				}
			}
		});
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs when a show/hide transaction reveals the fragment: it jumps to the page index
		// stored in EnglishManager's record, then writes "0" back so the index is used once.
		// Integer.valueOf throws on a non-numeric index. The header image is then reloaded the
		// same way as in setHeadData.
		if (!hidden){
			if (EnglishManager.getUserAllInfo().getIndex() != null){
				if (viewPager != null){
					UserAllInfo userAllInfo = EnglishManager.getUserAllInfo();
					viewPager.setCurrentItem(Integer.valueOf(userAllInfo.getIndex()));
					userAllInfo.setIndex("0");
					EnglishManager.modifyUserAllInfo(userAllInfo);
				}
			}
			if(CHResumeFragment.headBitmap != null){
				headerImage.setImageBitmap(CHResumeFragment.headBitmap);
			}else{
				if(LoginManager.getUserAllInfo().getUserSex() != null) {
					if (LoginManager.getUserAllInfo().getUserSex().equals("男")) {
						Glide.with(getContext()).load(LoginManager.getUserAllInfo().getBgimage()).placeholder(R.mipmap.bg_head_man).error(R.mipmap.bg_head_man).into(headerImage);
					} else {
						Glide.with(getContext()).load(LoginManager.getUserAllInfo().getBgimage()).placeholder(R.mipmap.bg_head_women).error(R.mipmap.bg_head_women).into(headerImage);
					}
				}
			}
		}

	}

	/**
	 * Sets the alpha of the whole host window: 0.5 dims it behind the popup and 1 restores it.
	 */
	public void backgroundAlpha(float bgAlpha){
		//设置透明度
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}
	/**
	 * Expects a non-null popup, which holds here because only the popup's own buttons call this
	 * after showHeaderPopupWindow created it.
	 */
	private void dismissMyPopupWindow(PopupWindow popupWindow, LinearLayout linearLayout) {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (null != linearLayout) {
			linearLayout.setVisibility(View.GONE);
		}
	}
	private void showHeaderPopupWindow(View v) {
		// A new popup and content view are inflated on every open, so layout_header always points
		// to the current one.
		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.enheadpopwindow_layout, null);
		layout_header = (LinearLayout)contentView.findViewById(R.id.pop_layout_picture);
		contentView.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		contentView.findViewById(R.id.btn_pick_photos).setOnClickListener(this);
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		headerPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		headerPopupWindow.setTouchable(true);
		headerPopupWindow.setFocusable(true);

		// Returning false lets every touch go on to normal handling; the interceptor only logs.
		headerPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("popup", "onTouch : ");
				return false;
			}
		});

		// A background together with outside-touchable lets a tap outside close the popup, which
		// fires the dismiss listener that restores the window alpha.
		headerPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		headerPopupWindow.setOutsideTouchable(true);

		headerPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {@Override
		public void onDismiss() {
			backgroundAlpha(1f);//0.0-1.0
		}
		});

		headerPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * Gives names shaped like IMG_yyyyMMdd_HHmmss.jpg from the current time in the default locale.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormate = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormate.format(date) + ".jpg";
	}
	/**
	 * Maps the EXIF orientation of the file at path to 90, 180 or 270 degrees; any other
	 * orientation, or an IOException while reading, gives 0.
	 */
	private static int readPictureDegree(String path){
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch(orientation){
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

	/**
	 * Returns a new bitmap rotated by angle degrees with filtering; the input bitmap is left as it
	 * is.
	 */
	private static Bitmap rotaingImageView(int angle , Bitmap bitmap ) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	//***************************************************************************
	/**
	 * 各种控件滑动距离方法测试
	 */

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Once the scroll offset t reaches 307 dp, the tabs move to search01 outside the scrolling
		// content, so they stay pinned; below that offset they return to search02 in the header.
		// The parent checks stop the tabs being added to a parent they are already in, which
		// addView rejects.
		if(t>= Util.dip2px(307)) {
			if (mTabLayout.getParent() != search01) {
				search02.removeView(mTabLayout);
				search01.addView(mTabLayout);
			}
		}else{
			if (mTabLayout.getParent() != search02) {
				search01.removeView(mTabLayout);
				search02.addView(mTabLayout);
			}
		}
	}

	@Override
	public void onRefresh() {
		// A pull runs a lighter reload that only updates the experience page.
		getNetDataUp();
	}

	@Override
	public void onLoadMore() {

	}
	//定义处理接收方法
	public void onEventMainThread(ScrollEvent event) {
		// Both counts are read before any change. The tabs go back into search02 only if it has no
		// children, which restores the unpinned position when another component posts a
		// ScrollEvent.
		int search01ChildCount = search01.getChildCount();
		int search02ChildCount = search02.getChildCount();
		if (search01ChildCount>0){
			search01.removeView(mTabLayout);
		}
		if(search02ChildCount==0){
			search02.addView(mTabLayout);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes both registrations from onCreate, so neither the receiver nor EventBus keeps
		// calling into a destroyed fragment.
		getContext().unregisterReceiver(receiveBroadCast);
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Fetches the same résumé as getNetData but hands the parsed result only to
	 * workFragment.getNetDataLocal. onFinish runs after both success and failure, so the dialog
	 * always closes and the refresh header always stops.
	 */
	private void getNetDataUp() {
		loadingdialog.show();
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		HttpUtil.get("http://api.example/R2houtai/Euser/findoneEuser", requestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
										  Throwable throwable) {
						loadingdialog.dismiss();
						ToastUtil.showShort(getActivity(), R.string.en_fail_workexperience);
					}
					@Override
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						ENResumeInfo getEnIfo = (ENResumeInfo) NetDateUtil.onSuccess(statusCode,headers,responseString, getActivity(), ENResumeInfo.class);
						if(getEnIfo != null){
							workFragment.getNetDataLocal(true,getEnIfo);
							loadingdialog.dismiss();
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();
						loadingdialog.dismiss();
						xscroll.stopRefresh();
					}
				});
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the static table makes the next onCreateView rebuild it from systemValueRoot.
		languages = null;
		language = null;
	}
}
