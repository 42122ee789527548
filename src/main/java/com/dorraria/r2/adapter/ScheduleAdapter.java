/*
 * Turns a list of schedule records into ListView rows, inflating one layout per row and caching
 * its views in a ViewHolder kept in the row's tag. getItemViewType sorts each record into one of
 * five recycling groups by its istransn, isuserlife and state codes. getView then fills the row
 * with a state icon, an origin icon, a two-style "来自 …" label, the title, an optional category and
 * type, and a time range. The isuserlife code picks the row's form: a life row, a calendar row, or
 * a schedule row for "0" or a missing code.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.schedule.entity.CalendarFragmentRoot;
import com.dorraria.r2.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日程 适配器
 */
public class ScheduleAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CalendarFragmentRoot.Result> mListData;
	/**
	 * Record bound by the current getView call; each call overwrites it, so it only has meaning
	 * during that call.
	 */
	CalendarFragmentRoot.Result mdata;

	//调起 滑动删除 回调函数 监听
	public interface OnScrollClick {
		void OncallBack();
	}


	/**
	 * Keeps the caller's list itself rather than a copy; it must be non-null because getCount and
	 * getView read it without a check.
	 */
	public ScheduleAdapter(Context context,ArrayList<CalendarFragmentRoot.Result> listData){
		mContext = context;
		mListData = listData;
	}
	/**
	 * Swaps the backing list only; the ListView keeps its old rows until notifyDataSetChanged is
	 * called.
	 */
	public void setmListData(ArrayList<CalendarFragmentRoot.Result> mListData){
		this.mListData = mListData;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each branch reads istransn and state, so both must be non-null, and since && binds tighter
	 * than || each condition picks between two complete pairs. Traced cases: istransn "1" with
	 * state "1" or "2" gives 1, and with "3" gives 3; istransn "0" with isuserlife missing gives 4
	 * for state "3" and 0 otherwise; istransn "0", isuserlife "0", state "2" passes every test and
	 * ends at 3; isuserlife "1" gives 2 once the earlier tests fail; istransn "2" gives 1 for
	 * state "2" and 2 for state "1".
	 */
	@Override
	public int getItemViewType(int position) {
		if (mListData != null) {
			if(mListData.get(position).getIstransn().equals("1") && mListData.get(position).getState().equals("2") || mListData.get(position).getIstransn().equals("1") && mListData.get(position).getState().equals("1")){
				//来自其他译翼，邀请为 未回复 和 待处理
				return 1;
			}else if(mListData.get(position).getIstransn().equals("1") && mListData.get(position).getState().equals("3")){
				//来自其他译翼，邀请为 已确认
				return 3;
			} else if(mListData.get(position).getIstransn().equals("0")&&mListData.get(position).getIsuserlife() == null || mListData.get(position).getIstransn().equals("0") && mListData.get(position).getIsuserlife().equals("0") && mListData.get(position).getState().equals("1")){
				//创建,生活,待完成
				return mListData.get(position).getState().equals("3")?4:0;
			}else if(mListData.get(position).getIsuserlife()!=null && mListData.get(position).getIsuserlife().equals("1")){
				//生活
				return 2;
			}else if(mListData.get(position).getIstransn().equals("0") && mListData.get(position).getState().equals("3")){
				//创建，已完成
				return 4;
			}else if(mListData.get(position).getIstransn().equals("2") && mListData.get(position).getState().equals("2")){
				//来自会议窗，未回复
				return 1;
			}else if(mListData.get(position).getIstransn().equals("2") && mListData.get(position).getState().equals("1")){
				//来自会议窗，生活
				return 2;
			}
		}
		return 3;//创建 已确认
	}

	@Override
	public int getViewTypeCount() {
		// Every value getItemViewType returns lies from 0 to 4, and it must stay below this count;
		// a new group needs this raised.
		return 5;//调用多布局方法需在此加布局 的总数
	}

	/**
	 * The same layout is inflated for every view type, so the type only decides which recycled
	 * rows the ListView hands back here. Any view that one branch changes must be set again by the
	 * other branches, or a recycled row keeps stale content.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;
		mdata = mListData.get(position);
		// findViewById runs only for a freshly inflated row; reuses get the holder back from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.the_schedule_of_item, null);
			mHolder = new ViewHolder();
			mHolder.tv_schedule_name = convertView.findViewById(R.id.tv_schedule_name);
			mHolder.tv_schedule_time = convertView.findViewById(R.id.tv_schedule_time);
			mHolder.tv_schedule_state = convertView.findViewById(R.id.tv_state);
			mHolder.tv_company = convertView.findViewById(R.id.company_text);
			mHolder.tv_meeting_type = convertView.findViewById(R.id.meeting_type);
			mHolder.tv_meeting_types = convertView.findViewById(R.id.meeting_types);
			mHolder.tv_type = convertView.findViewById(R.id.type);
			mHolder.typeLayout = convertView.findViewById(R.id.type_layout);
			mHolder.v_color = convertView.findViewById(R.id.v_color);
			mHolder.icon = convertView.findViewById(R.id.icon);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// a reused row may hold a life row's colour bar
		mHolder.v_color.setBackgroundColor(mContext.getResources().getColor(R.color.sched_blue));

		// State "1" shows the undetermined icon, "2" the closed icon, and any other value the
		// confirmed icon.
		if(mdata.getState().equals("1")){
			mHolder.tv_schedule_state.setBackgroundResource(R.mipmap.icons_undetermined);
		}else if(mdata.getState().equals("2")){
			mHolder.tv_schedule_state.setBackgroundResource(R.mipmap.icons_closeed);
		}else {
			mHolder.tv_schedule_state.setBackgroundResource(R.mipmap.icons_confirmed);
		}
		// The current year picks the time format below: when getRichengyear equals it as a string,
		// start and end are reformatted to "MM-dd HH:mm", which drops the year; otherwise the raw
		// strings are shown unchanged.
		Calendar calendar =Calendar.getInstance();
		if (mdata!=null){
			if(mdata.getIsuserlife()!=null){
				if(mdata.getIsuserlife().equals("0")){
					//判断该条数据是否为生活
					if(mdata.getIstransn().equals("0")){//判断该条数据来自哪里
						mHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_create));
						String conpanyString = "来自 自创";
						SpannableString styledText = new SpannableString(conpanyString);
						// style0 covers "来自" at indexes 0 to 2, exclusive of 2, and style1 runs
						// from index 2 to the end, covering the space and the source; for the
						// five-character "来自 自创" that is 0–2 and 2–5.
						styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style1), 2, conpanyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mHolder.tv_company.setText(styledText, TextView.BufferType.SPANNABLE);
					}else if(mdata.getIstransn().equals("2")){
						mHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_calendar_customer));
						// For istransn "2" the label is the record's meetingfrom value after "来自
						// ".
						String conpanyString = "来自 "+mdata.getMeetingfrom();
						SpannableString styledText = new SpannableString(conpanyString);
						styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style1), 2, conpanyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mHolder.tv_company.setText(styledText, TextView.BufferType.SPANNABLE);
					}else {
						// Any istransn other than "0" and "2" gets the default icon with the same
						// meetingfrom label.
						mHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_dorraria));
						String conpanyString = "来自 "+mdata.getMeetingfrom();
						SpannableString styledText = new SpannableString(conpanyString);
						styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style1), 2, conpanyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mHolder.tv_company.setText(styledText, TextView.BufferType.SPANNABLE);
					}
					// The state icon and type layout are shown again because a recycled life or
					// calendar row may have hidden them.
					mHolder.tv_schedule_state.setVisibility(View.VISIBLE);
					mHolder.tv_schedule_name.setText(mdata.getMeetingname());
					mHolder.typeLayout.setVisibility(View.VISIBLE);
					// a reused row may hold another schedule's category and type
					mHolder.tv_meeting_type.setVisibility(View.GONE);
					mHolder.tv_meeting_types.setVisibility(View.GONE);
					mHolder.tv_type.setText("");
					if (!TextUtils.isEmpty(mdata.getCategory()) ) {
						if (mdata.getCategory().length()>18){
							//类别长度大于18，则使用带显示type的控件
							mHolder.tv_meeting_type.setText(mdata.getCategory());
							mHolder.tv_meeting_type.setVisibility(View.VISIBLE);
							mHolder.tv_meeting_types.setVisibility(View.GONE);
						}else {
							//类别长度不大于18，则使用直接展示类别的控件
							mHolder.tv_meeting_types.setText(mdata.getCategory());
							mHolder.tv_meeting_types.setVisibility(View.VISIBLE);
							mHolder.tv_meeting_type.setVisibility(View.GONE);
						}
					}
					// The type text is appended after a "  |  " separator only when present;
					// otherwise tv_type stays cleared from above.
					if(!TextUtils.isEmpty(mdata.getType())){
						mHolder.tv_type.setText("  |  "+mdata.getType());
					}

					if(mdata.getRichengyear().equals(String.valueOf(calendar.get(Calendar.YEAR)))){
						// Schedule rows end the time text with a newline, unlike life and calendar
						// rows.
						String s = DateUtil.StringToString(mdata.getMeetingstarttime(), "MM-dd HH:mm") + "~" + DateUtil.StringToString(mdata.getMeetingendtime(), "MM-dd HH:mm") + "\n";
						mHolder.tv_schedule_time.setText(s);
					}else {
						String s=mdata.getMeetingstarttime() + "~" + mdata.getMeetingendtime() + "\n";
						mHolder.tv_schedule_time.setText(s);
					}

				}else if(mdata.getIsuserlife().equals("1")){
					mHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_life1));
					// INVISIBLE hides the state icon but keeps its space in the row.
					mHolder.tv_schedule_state.setVisibility(View.INVISIBLE);
					// Overrides the blue bar set at the top of getView; that reset is what keeps
					// this colour off reused rows.
					mHolder.v_color.setBackgroundColor(mContext.getResources().getColor(R.color.life));
					// Life rows take their title from getInfo rather than getMeetingname.
					mHolder.tv_schedule_name.setText(mdata.getInfo());
					String conpanyString = "来自 生活";
					SpannableString styledText = new SpannableString(conpanyString);
					styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style1), 2, conpanyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mHolder.tv_company.setText(styledText, TextView.BufferType.SPANNABLE);
					mHolder.typeLayout.setVisibility(View.GONE);
					if(mdata.getRichengyear().equals(String.valueOf(calendar.get(Calendar.YEAR)))){
						mHolder.tv_schedule_time.setText(DateUtil.StringToString(mdata.getMeetingstarttime(), "MM-dd HH:mm") + "~" +DateUtil.StringToString(mdata.getMeetingendtime(), "MM-dd HH:mm"));
					}else {
						mHolder.tv_schedule_time.setText(mdata.getMeetingstarttime() + "~" +mdata.getMeetingendtime() );
					}
				}else {
					//日历的显示
					mHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_calendar1));
					// Any isuserlife other than "0" and "1" shows as a calendar row, with a fixed
					// "来自 日历" label and no category or type.
					mHolder.tv_schedule_state.setVisibility(View.VISIBLE);
					String conpanyString = "来自 日历";
					SpannableString styledText = new SpannableString(conpanyString);
					styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style1), 2, conpanyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mHolder.tv_company.setText(styledText, TextView.BufferType.SPANNABLE);
					mHolder.typeLayout.setVisibility(View.GONE);
					mHolder.tv_schedule_name.setText(mdata.getMeetingname());
					if(mdata.getRichengyear().equals(String.valueOf(calendar.get(Calendar.YEAR)))){
						mHolder.tv_schedule_time.setText(DateUtil.StringToString(mdata.getMeetingstarttime(), "MM-dd HH:mm") + "~" +DateUtil.StringToString(mdata.getMeetingendtime(), "MM-dd HH:mm"));
					}else {
						mHolder.tv_schedule_time.setText(mdata.getMeetingstarttime() + "~" +mdata.getMeetingendtime() );
					}
				}
			}else {
				// A missing isuserlife is handled the same as "0"; the two blocks repeat the same
				// steps and must be changed together.
				if(mdata.getIstransn().equals("0")){//判断该条数据来自哪里
					mHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_create));
					String conpanyString = "来自 自创";
					SpannableString styledText = new SpannableString(conpanyString);
					styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style1), 2, conpanyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mHolder.tv_company.setText(styledText, TextView.BufferType.SPANNABLE);
				}else if(mdata.getIstransn().equals("2")){
					mHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_calendar_customer));
					String conpanyString = "来自 "+mdata.getMeetingfrom();
					SpannableString styledText = new SpannableString(conpanyString);
					styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style1), 2, conpanyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mHolder.tv_company.setText(styledText, TextView.BufferType.SPANNABLE);
				}else {
					mHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_dorraria));
					String conpanyString = "来自 "+mdata.getMeetingfrom();
					SpannableString styledText = new SpannableString(conpanyString);
					styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style1), 2, conpanyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mHolder.tv_company.setText(styledText, TextView.BufferType.SPANNABLE);
				}
				mHolder.tv_schedule_state.setVisibility(View.VISIBLE);
				mHolder.tv_schedule_name.setText(mdata.getMeetingname());
				mHolder.typeLayout.setVisibility(View.VISIBLE);
				// a reused row may hold another schedule's category and type
				mHolder.tv_meeting_type.setVisibility(View.GONE);
				mHolder.tv_meeting_types.setVisibility(View.GONE);
				mHolder.tv_type.setText("");
				if (!TextUtils.isEmpty(mdata.getCategory()) ) {
					if (mdata.getCategory().length()>18){
						//类别长度大于18，则使用带显示type的控件
						mHolder.tv_meeting_type.setText(mdata.getCategory());
						mHolder.tv_meeting_type.setVisibility(View.VISIBLE);
						mHolder.tv_meeting_types.setVisibility(View.GONE);
					}else {
						//类别长度不大于18，则使用直接展示类别的控件
						mHolder.tv_meeting_types.setText(mdata.getCategory());
						mHolder.tv_meeting_types.setVisibility(View.VISIBLE);
						mHolder.tv_meeting_type.setVisibility(View.GONE);
					}
				}
				if(!TextUtils.isEmpty(mdata.getType())){
					mHolder.tv_type.setText("  |  "+mdata.getType());
				}

				if(mdata.getRichengyear().equals(String.valueOf(calendar.get(Calendar.YEAR)))){
					String s = DateUtil.StringToString(mdata.getMeetingstarttime(), "MM-dd HH:mm") + "~" + DateUtil.StringToString(mdata.getMeetingendtime(), "MM-dd HH:mm") + "\n";
					mHolder.tv_schedule_time.setText(s);
				}else {
					String s=mdata.getMeetingstarttime() + "~" + mdata.getMeetingendtime() + "\n";
					mHolder.tv_schedule_time.setText(s);
				}
			}
		}

		return convertView;
	}

	/**
	 * Views looked up once per inflated row; tv_meeting_type and tv_meeting_types hold long and
	 * short categories, and tv_type the separator plus type.
	 */
	public  class ViewHolder{
		TextView tv_schedule_name;//会议名称
		TextView tv_schedule_time;//会议时间
		TextView tv_schedule_state;//会议状态


		TextView tv_company;//来自哪里，该条数据
		TextView tv_meeting_type;//会议主题，类型
		TextView tv_meeting_types;//会议主题，类型
		TextView tv_type;//会议主题，类型
		LinearLayout typeLayout;//会议类型Layout
		View v_color;//颜色View
		ImageView icon;//	icon
	}


	/**
	 * Allows swiping on every row; pos is not consulted.
	 */
	public boolean getSwipEnableByPosition(int pos) {
		return true;
	}


	OnScrollClick onScrollClick;

	//管理回调函数
	public void setCallback(OnScrollClick onScrollClick) {
		// Replaces any listener set before; passing null clears it.
		this.onScrollClick = onScrollClick;
	}

}
