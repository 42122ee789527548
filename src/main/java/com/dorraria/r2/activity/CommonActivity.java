/*
 * Base screen with a shared title bar. onCreate inflates activity_common, looks up the title,
 * back, option and content views, and exposes them through getters so subclasses can fill, show or
 * hide them. Both back controls lead to onBackPressed. onResume and onPause call the push and
 * analytics lifecycle hooks in pairs and report page start and end under the name getClassName
 * derives from the runtime subclass. The onClick here handles no ids, so subclasses override it
 * for the option and right-side controls registered to this class.
 */
package com.dorraria.r2.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dorraria.r2.R;
import com.dorraria.r2.utils.L;
import com.umeng.analytics.MobclickAgent;

/**
 * 标题基类Activity
 * 
 */
public class CommonActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * 返回ImageView
	 */
	private ImageView backImg;
	private ImageView writeBack;

	private ViewGroup btn_back;
	private LinearLayout rightLayout;
	private LinearLayout optionLayout;
	private TextView titleView;
	private TextView btn_option;
	private FrameLayout contentView;
	private RelativeLayout titleLayout;
	private TextView recordText;
	private View lineView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		// initView has to follow setContentView because it looks everything up in that layout;
		// until it runs, every getter returns null.
		initView();
		MobclickAgent.setDebugMode(true);
		// Automatic activity duration tracking is off, so page time comes only from the
		// onPageStart and onPageEnd calls made in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);

		MobclickAgent.setSessionContinueMillis(1000L); // 设置间隔时间为1s
	}

	/**
	 * 初始化view
	 */
	public void initView() {

		btn_back = (ViewGroup) findViewById(R.id.back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonActivity.this.onBackPressed();
			}
		});
		titleView = (TextView) findViewById(R.id.title);
		btn_option = (TextView) findViewById(R.id.btn_option);
		// This activity is the listener for btn_option, optionLayout and rightLayout; the default
		// onClick ignores every id, so clicks do nothing unless a subclass overrides it.
		btn_option.setOnClickListener(this);
		optionLayout = (LinearLayout) findViewById(R.id.option_layout);
		optionLayout.setOnClickListener(this);

		contentView = (FrameLayout) findViewById(R.id.content_area);
		titleLayout = (RelativeLayout) findViewById(R.id.titlebar);
		lineView = findViewById(R.id.common_line);
		recordText = (TextView) findViewById(R.id.record_text);
		backImg = (ImageView) findViewById(R.id.back_img);
		rightLayout = (LinearLayout) findViewById(R.id.right_layout);
		rightLayout.setOnClickListener(this);
		writeBack = (ImageView) findViewById(R.id.write_back);
		writeBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * On API 19 and above, makes the status bar translucent and lets the layout extend under it
	 * with the light status bar flag; on older versions it does nothing.
	 */
	protected void setImmerseLayout(View view) {
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * These getters return the views found in initView, so they are only usable after onCreate has
	 * run.
	 */
	public ViewGroup getBtn_back() {
		return btn_back;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getBtn_option() {
		return btn_option;
	}

	public LinearLayout getRightLayout() {
		return rightLayout;
	}

	public LinearLayout getOptionLayout() {
		return optionLayout;
	}

	public RelativeLayout getTitleLayout() {
		return titleLayout;
	}

	public View getLineView() {
		return lineView;
	}

	public TextView getRecordText() {
		return recordText;
	}

	public ImageView getBackImg() {
		return backImg;
	}

	public ImageView getWriteBack() {
		return writeBack;
	}

	public FrameLayout getContentView() {
		return contentView;
	}

	@Override
	public void onPause() {
		super.onPause();
		L.i(getClass().getSimpleName() + " onPause() invoked!!");
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		// Page end is reported with the same name that onResume used for page start, so each visit
		// forms a matching pair.
		MobclickAgent.onPageEnd(getClassName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this); // 统计时长
		// getClassName is called again here rather than cached, which is cheap since it only
		// compares the simple class name.
		MobclickAgent.onPageStart(getClassName());

	}

	@Override
	protected void onPostResume() {
		// Logs before calling super, so the message appears ahead of any work done by the
		// superclass's onPostResume.
		L.i(getClass().getSimpleName() + " onPostResume() invoked!!");
		super.onPostResume();
	}

	/**
	 * Matches the subclass's simple name ignoring case against a fixed list, for example
	 * ResumeEducationalExpActivity maps to its own page name. Any class not listed, including a
	 * renamed subclass, falls back to the default name. EditEducation1Activity and
	 * EditEducation2Activity share one name, so their visits are counted as one page.
	 */
	public String getClassName() {
		String name = "未知页面";
		String current_class = this.getClass().getSimpleName();
		if (current_class.equalsIgnoreCase("ResumePersonalInfoActivity")) {
			name = "简历个人信息";
		} else if (current_class.equalsIgnoreCase("ResumeProfessionalInfoActivity")) {
			name = "简历职业信息";
		} else if (current_class.equalsIgnoreCase("ResumeEducationalExpActivity")) {
			name = "简历教育经历1";
		} else if (current_class.equalsIgnoreCase("Resume2Activity")) {
			name = "简历教育经历2";
		} else if (current_class.equalsIgnoreCase("ResumeCompleteActivity")) {
			name = "完善";
		} else if (current_class.equalsIgnoreCase("OldEditPersonalDataActivity")) {
			name = "编辑个人资料";
		} else if (current_class.equalsIgnoreCase("EditEducation1Activity")) {
			name = "编辑教育经历";
		} else if (current_class.equalsIgnoreCase("EditEducation2Activity")) {
			name = "编辑教育经历";
		} else if (current_class.equalsIgnoreCase("MyPublishActivity")) {
			name = "我的发布";
		} else if (current_class.equalsIgnoreCase("MyWalletActivity")) {
			name = "我的钱包";
		} else if (current_class.equalsIgnoreCase("ProtocolActivity")) {
			name = "那啥用户协议";
		} else if (current_class.equalsIgnoreCase("FeedbackActivity")) {
			name = "我的反馈";
		} else if (current_class.equalsIgnoreCase("DetailsActivity")) {
			name = "我的发布详情页";
		} else if (current_class.equalsIgnoreCase("FindPasswordActivity")) {
			name = "找回密码";
		} else if (current_class.equalsIgnoreCase("ModifyPwdActivity")) {
			name = "更换手机号";
		} else if (current_class.equalsIgnoreCase("SettingActivity")) {
			name = "设置";
		} else if (current_class.equalsIgnoreCase("StatisticsActivity")) {
			name = "统计";
		} else if (current_class.equalsIgnoreCase("SystemNoticeActivity")) {
			name = "系统通知";
		} else if (current_class.equalsIgnoreCase("SystemDetailActivity")) {
			name = "系统通知详情";
		} else if (current_class.equalsIgnoreCase("TeachJob51Activity")) {
			name = "51job上传简历";
		} else if (current_class.equalsIgnoreCase("AboutActivity")) {
			name = "关于";
		}
		return name;
	}
}
