/*
 * Shows two option buttons that slide up from their layout positions, plus a cancel control, over
 * a background area. The day, month and year strings come from the launch intent extras or from
 * saved state, and are forwarded only when the work button is picked. onCreate reads the theme's
 * close animations first, so every finish can use them. Touching the background or pressing cancel
 * runs endAnimtion, then finishes from a separate thread after 200 ms. The work button opens
 * CreateScheduleActivity with the date bundle, and the life button opens RecordTheLifeActivity
 * without it.
 */
package com.dorraria.r2.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.utils.Util;

public class HomePagerAddActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
	ImageView iv_cancel,iv_work,iv_life;
	/**
	 * Date parts kept under the keys "Day", "Mouth" and "Year"; they are passed on to the schedule
	 * screen unchanged.
	 */
	private String day,mouth,year;
	/**
	 * Rise-and-settle sequence for iv_work, built in initView; startAnimtion starts it, so
	 * initView must run first.
	 */
	private AnimatorSet set;
	/**
	 * Close animation resource ids from the theme; they stay 0 if the theme defines none.
	 */
	protected int activityCloseEnterAnimation;
	protected int activityCloseExitAnimation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepageradd);
		// On first launch the date must arrive as intent extras; after recreation the values
		// stored in onSaveInstanceState are used instead.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			day = extras.getString("Day");
			mouth = extras.getString("Mouth");
			year = extras.getString("Year");
		} else {
			day = (String) savedInstanceState.getString("Day");
			mouth = (String) savedInstanceState.getString("Mouth");
			year = (String) savedInstanceState.getString("Year");
		}
		// Two-step theme lookup: first resolve the windowAnimationStyle resource, then read the
		// close enter and exit attributes from that style.
		TypedArray ta = getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowAnimationStyle });
		int windowAnimationStyleResId = ta.getResourceId(0, 0);
		ta.recycle();
		
		ta = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[] {
				android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });
		// The indices follow the attribute array above: 0 is close-enter and 1 is close-exit.
		activityCloseExitAnimation = ta.getResourceId(1, 0);
		activityCloseEnterAnimation = ta.getResourceId(0, 0);
		ta.recycle();
		
		initView();
		
	}
	public  void initView() {
		iv_cancel=(ImageView)findViewById(R.id.iv_cancel);
		iv_work=(ImageView)findViewById(R.id.iv_work);
		iv_life=(ImageView)findViewById(R.id.iv_life);
		RelativeLayout ll_background=(RelativeLayout)findViewById(R.id.ll_background);
		ll_background.setOnTouchListener(this);
		iv_work.setOnClickListener(this);
		iv_life.setOnClickListener(this);
		iv_cancel.setOnClickListener(this);
		// Raises iv_work by Util.dip2px(82); the next animator then moves it from -82 to -82+5 in
		// those units, so it drops back slightly once the rise ends.
		ObjectAnimator animator = ObjectAnimator.ofFloat(iv_work, "translationY",0,0-Util.dip2px(82));
        //创建动画对象，第一个参数为进行动画的对象，第二个为进行动画的属性值名称，第三个为属性值
        ObjectAnimator animatorl=ObjectAnimator.ofFloat(iv_work, "alpha",0,1);//不透明度挨个改变
        ObjectAnimator alphaanimator=ObjectAnimator.ofFloat(iv_work,"translationY",0-Util.dip2px(82),0-Util.dip2px(82)+Util.dip2px(5));
        set= new AnimatorSet(); //创建一个动画集合，集合中的动画可以按照设定进行 
		set.play(animator);
		// after() makes the small drop run only once the rise has finished.
		set.play(alphaanimator).after(animator);
		
	    iv_work.setVisibility(View.VISIBLE);
	    startAnimtion();
	}

	public void startAnimtion(){
		// Both buttons start together; iv_life rises by 162 instead of 82, so it stops above
		// iv_work with the same 5-unit drop back.
		set.start();
		 ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv_life, "translationY", 0,0-Util.dip2px(162));
	        //创建动画对象，第一个参数为进行动画的对象，第二个为进行动画的属性值名称，第三个为属性值
	        ObjectAnimator animatorl1=ObjectAnimator.ofFloat(iv_life, "alpha",0,1);//不透明度挨个改变
		        ObjectAnimator alphaanimator1=ObjectAnimator.ofFloat(iv_life,"translationY",0-Util.dip2px(162),0-Util.dip2px(162)+Util.dip2px(5));
		        AnimatorSet set1 = new AnimatorSet(); //创建一个动画集合，集合中的动画可以按照设定进行 
				set1.play(animator1);
				set1.play(alphaanimator1).after(animator1);
				iv_life.setVisibility(View.VISIBLE);
				set1.start();
	}
	/**
	 * Fades both buttons out over 200 ms while moving them from their current translation back
	 * to their layout position. The callers wait the same 200 ms before finishing.
	 */
	public void endAnimtion(){
        // Starts from the current translation, so a close in the middle of the rise reverses from
        // wherever the button is.
        ObjectAnimator set=ObjectAnimator.ofFloat(iv_work,"translationY",iv_work.getTranslationY(),0);
        ObjectAnimator setl=ObjectAnimator.ofFloat(iv_work,"alpha",1,0);
        AnimatorSet set2 = new AnimatorSet(); //创建一个动画集合，集合中的动画可以按照设定进行 
        // with() runs the move and the fade at the same time.
        set2.play(set).with(setl);
	    setl.setDuration(200);
		set.setDuration(200);
		set2.start();
	        ObjectAnimator set1=ObjectAnimator.ofFloat(iv_life,"translationY",iv_life.getTranslationY(),0);
	        ObjectAnimator setl1=ObjectAnimator.ofFloat(iv_life,"alpha",1,0);
	        AnimatorSet set3 = new AnimatorSet(); //创建一个动画集合，集合中的动画可以按照设定进行 
	        set3.play(set1).with(setl1);
	        setl1.setDuration(200);
			set1.setDuration(200);
			set3.start();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones onCreate reads after recreation.
		outState.putString("Mouth", mouth);
		outState.putString("Year", year);
		outState.putString("Day", day);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN and ACTION_MOVE both close the screen; returning false leaves the event
		// unconsumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			endAnimtion();
		    // The sleep matches the 200 ms fade, so the buttons disappear before finish;
		    // overridePendingTransition then applies the close animations read from the theme.
		    new Thread(){
		    	@Override
		    	public void run() {
		    		super.run();
		    		   try {
							sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		    		 finish();
     	                 overridePendingTransition(activityCloseEnterAnimation,activityCloseExitAnimation);
		    	}
		    }.start();		
			break;
		case MotionEvent.ACTION_MOVE:
			endAnimtion();
			 new Thread(){
			    	@Override
			    	public void run() {
			    		super.run();
			    		   try {
								sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
			    		 finish();
	     	                 overridePendingTransition(activityCloseEnterAnimation,activityCloseExitAnimation);
			    	}
			    }.start();	
			break;
		default:
			break;
		}
		return false;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_cancel:
		    endAnimtion();
			new Thread(){
		    	@Override
		    	public void run() {
		    		super.run();
		    		  try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		    		 finish();
     	                 overridePendingTransition(activityCloseEnterAnimation,activityCloseExitAnimation);
		    	}
		    }.start();
			break;
		case R.id.iv_work:
			// Forwards the received date so the new schedule screen starts on it.
			Bundle bundle=new Bundle();
			bundle.putString("Day", day);
			bundle.putString("Mouth", mouth);
			bundle.putString("Year", year);
			Util.startActivity(this, CreateScheduleActivity.class, -1, bundle);
			finish();
			overridePendingTransition(activityCloseEnterAnimation,activityCloseExitAnimation);
			break;
		case R.id.iv_life:
			// The life screen is opened without the date.
			Util.startActivity(this, RecordTheLifeActivity.class, -1);
			finish();
			overridePendingTransition(activityCloseEnterAnimation,activityCloseExitAnimation);
			break;
		}
	}
}
