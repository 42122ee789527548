/*
 * Lists comments in a ListView, each row being one TextView. The text holds a clickable author
 * name, an optional reply marker with a clickable target name, a colon, and the content with
 * expressions converted by FaceUtil. Name spans are NameClickable spans, which only get touches
 * because the TextView uses LinkMovementMethod. A tap elsewhere on the text reports the row
 * position through OnPingLunClickListener, if one is set.
 */
package com.dorraria.r2.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2.Infaceter.NameClickListener;
import com.dorraria.r2.Infaceter.NameClickable;
import com.dorraria.r2.R;
import com.dorraria.r2.foundfragment.entity.FoundFragmentPinglun;
import com.dorraria.r2.utils.FaceUtil;
import com.dorraria.r2.utils.Util;

import java.util.List;

public class PingLunAdapter extends BaseAdapter {

	Context mcontext;
	List<FoundFragmentPinglun> mListData;
	/**
	 * May stay null, and then taps on the text do nothing.
	 */
	OnPingLunClickListener onPingLunClickListener;

	public void setOnPingLunClickListener(OnPingLunClickListener onPingLunClickListener) {
		this.onPingLunClickListener = onPingLunClickListener;
	}

	public List<FoundFragmentPinglun> getmlistData() {
		return mListData;
	}

	public PingLunAdapter(Context context, List<FoundFragmentPinglun> listData) {
		this.mcontext = context;
		this.mListData = listData;
	}
	/**
	 * Leaves both fields null. The context is taken from the parent in getView, and the list must
	 * be given with setmListData before the adapter is used.
	 */
	public PingLunAdapter(){

	}

	public void setmListData(List<FoundFragmentPinglun> mListData) {
		// Stores the reference only and does not call notifyDataSetChanged.
		this.mListData = mListData;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the view.
	 */
	public void addmData(FoundFragmentPinglun Data) {
		mListData.add(Data);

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

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		FoundFragmentPinglun data =null;
		// With an empty list data stays null.
		if(mListData.size()>0){
			data = mListData.get(position);

		}
		Viewholder holder;
		if (mcontext == null) {
			// Needed for the no-argument constructor, which never sets a context.
			mcontext = viewGroup.getContext();
		}
		if (view == null) {
			holder = new Viewholder();
			view = LayoutInflater.from(mcontext).inflate(R.layout.layout_comments_item, null);
			holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
			// LinkMovementMethod is what passes touches on to the ClickableSpans in the names.
			holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
			view.setTag(holder);
		} else {
			holder = (Viewholder) view.getTag();
		}
		// The listener is set again on every bind so the captured position matches the item now
		// shown. Without a listener (DetailsActivity) a tap does nothing.
		holder.tv_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onPingLunClickListener != null)
				onPingLunClickListener.OnCallBack(position);
			}
		});
		SpannableStringBuilder span = new SpannableStringBuilder();

		span.append(setClickableSpan(data.getUsername(), 0));
		// For example username "A", target "B" and content "hi" give "A", the reply marker, "B:
		// hi". With an empty target the text is just "A: hi".
		if (!TextUtils.isEmpty(data.getTousername())) {
			//回复
			span.append(" 回复 ");
			span.append(setClickableSpan(data.getTousername(), 1));
		}

		span.append(": ");
		//content  表情转换
		span.append(FaceUtil.getExpressionString(mcontext,data.getContent()));
		holder.tv_content.setText(span);
		if(mListData.size()==0){
			view.setVisibility(View.GONE);
		}

		return view;
	}
	class Viewholder {
		TextView tv_content;
	}
	/**
	 * 设置sapnnable，然后返回出去
	 *
	 * @param textStr
	 * @param type
	 */
	private SpannableString setClickableSpan(String textStr, int type) {
		// The span covers the whole name. The type is 0 for the author and 1 for the reply target,
		// and it is passed on to NameClickable together with a NameClickListener built from this
		// same text.
		SpannableString subjectSpanText = new SpannableString(textStr);
        subjectSpanText.setSpan(new NameClickable(new NameClickListener(subjectSpanText,""), type), 0, subjectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return subjectSpanText;

	}

	/**
	 * Receives the position captured when the row was last bound.
	 */
	public interface OnPingLunClickListener{
		void OnCallBack(int position);
	}
}
