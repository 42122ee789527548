/*
 * About screen: inflates its layout into the content container supplied by CommonActivity, sets
 * the title, shows the app version, and brackets its lifetime with TCAgent page start and end
 * events named "关于界面". open is the entry point other screens use to launch it.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.utils.AppInit;

public class AboutActivity extends CommonActivity 
{
	public static final String TAG = "AboutActivity";

	private ImageView pic_ercode;
	private TextView versionText;
	private SystemValueRoot systemValueRoot;


	/**
	 * Starts this screen with an explicit Intent that carries no extras.
	 */
	public static void open(Context context){
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_about, null);
		// The inflated layout goes inside the base class's content container, so the title bar
		// from CommonActivity stays above it.
		super.getContentView().addView(view, layoutParams);

		super.getTitleView().setText("关于");
		// The page name must match the one given to onPageEnd in onDestroy so the two events pair
		// up.
		TCAgent.onPageStart(this, "关于界面");

		initViews();
	}

   

    private void initViews() {

		pic_ercode = (ImageView)findViewById(R.id.pic_ercode);
		versionText = (TextView)findViewById(R.id.tv_version);
		// The version string comes from the static AppInit.verName, appended after a fixed label
		// and "v".
		versionText.setText("那啥 v"+AppInit.verName);

	}
	

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		TCAgent.onPageEnd(this, "关于界面");
	}
}
