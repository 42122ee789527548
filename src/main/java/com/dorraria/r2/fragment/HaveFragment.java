/*
 * Shows the schedule entries whose flag is "1" in an expandable list, with one group per year.
 * getNetData loads the list over HTTP and keeps only flag-"1" entries. It fills the shared years
 * list and the map from year to entries, which the inner HaveAdapter reads, and it saves the raw
 * response under an md5 key made from the request address plus dbFlag. When the request fails or
 * there is no network, it falls back to that cached JSON; with neither, it shows the network-error
 * view, and tapping that view retries. Data reloads on view creation, on resume, and when a
 * PayEventBean with pay flag 1 arrives over EventBus.
 */
package com.dorraria.r2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2.DB.CaCheManager;
import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseFragment;
import com.dorraria.r2.bean.PayEventBean;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.WalletRoot;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HaveFragment extends BaseFragment {

	public static final String TAG = HaveFragment.class.getSimpleName();
	private LinearLayout mNullState;
	private LinearLayout mNetworkState;
	/**
	 * Maps a year label to that year's kept entries; an entry for a year is replaced whenever that
	 * year reappears in a load, and HaveAdapter looks entries up through years.
	 */
	private Map<String, List<WalletRoot.Result.Data>> map;
	private DataLoadingDialog loadingdialog;
	/**
	 * Group order for the adapter: each year with at least one kept entry, in response order; a
	 * new list is built on every load.
	 */
	private List<String> years;
	/**
	 * A new list is made for each year, so each map value is its own list and not shared between
	 * years.
	 */
	private List<WalletRoot.Result.Data> hadPayDatas;
	private ExpandableListView have_listView;//已经收款
	private RequestParams params;
	/**
	 * Cache key suffix; onCreateView replaces it with "have" + userid before the first load, so
	 * userid "42" gives "have42" and each user gets a separate cache row.
	 */
	private String dbFlag = "have";
	private String userid = "";

	@Override
	public void initEvents() {

	}


	/**
	 * Chooses among the network request, the cached JSON, and the network-error view. Every path
	 * fills years and map the same way and toggles the list, empty-state and network-state views.
	 */
	private void getNetData() {
		loadingdialog.show();
		params = new RequestParams();
		if (AppInit.getContext().isNetworkAvailable(getActivity())) {
			HttpUtil.get("http://www.r2-backend.example/R2houtai/richeng/richenglist", params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					loadingdialog.dismiss();
					// The cache key is md5 of the request address joined with dbFlag, the same key
					// onSuccess writes to, so a failed request shows the last good response.
					if (CaCheManager.isExists(Util.md5("http://www.r2-backend.example/R2houtai/richeng/richenglist" + dbFlag.toString()))) {
						String jsonString;
						jsonString = CaCheManager.getCachebyJson(Util.md5("http://www.r2-backend.example/R2houtai/richeng/richenglist" + dbFlag.toString()));
						// The cached text is parsed by NetDateUtil using the failure's status
						// code; a null result falls through to the empty-state branch.
						WalletRoot walletRoot = NetDateUtil.onSuccess(statusCode, headers, jsonString, getActivity(), WalletRoot.class);
						List<WalletRoot.Result> result = walletRoot != null ? walletRoot.getData().getResult() : null;
						if (walletRoot != null && result.size() > 0) {
							mNullState.setVisibility(View.GONE);
							have_listView.setVisibility(View.VISIBLE);
							years = new ArrayList<>();
							String richengyear = null;
							for (int i = 0; i < result.size(); i++) {
								richengyear = result.get(i).getRichengyear();
								hadPayDatas = new ArrayList<>();
								List<WalletRoot.Result.Data> datas = result.get(i).getData();
								for (WalletRoot.Result.Data data : datas) {
									// Entries from the cache are kept only when their flag is "1".
									if (data.getFlag().equals("1")) {
										hadPayDatas.add(data);
									}
								}
								// A fresh adapter is set each time a year qualifies, so the last
								// one set sees every year. Each group is expanded so its entries
								// show without a tap.
								if (hadPayDatas.size() != 0) {
									years.add(richengyear);
									map.put(richengyear, hadPayDatas);
									HaveAdapter adapter = new HaveAdapter();
									adapter.notifyDataSetChanged();
									adapter.notifyDataSetInvalidated();
									have_listView.setAdapter(adapter);
									for (int h = 0; h < years.size(); h++) {
										have_listView.expandGroup(h);
									}
								}
							}
							// Cached data existed, but no year had a flag-"1" entry, so the empty
							// state replaces the list.
							if (years.size() <= 0) {
								have_listView.setVisibility(View.GONE);
								mNullState.setVisibility(View.VISIBLE);
							}
						} else {
							// Cached text that parses to null counts as "nothing received" and not
							// as a network problem.
							mNetworkState.setVisibility(View.GONE);
							mNullState.setVisibility(View.VISIBLE);
							have_listView.setVisibility(View.GONE);
						}
					} else {
						// With no cache row, the network view is shown; its click listener from
						// initViews calls getNetData again.
						mNetworkState.setVisibility(View.VISIBLE);
						mNullState.setVisibility(View.GONE);
						have_listView.setVisibility(View.GONE);
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					loadingdialog.dismiss();
					if (statusCode == 200) {
						// The body is parsed only if it contains the text "200" somewhere; any
						// other body with status 200 only dismisses the dialog and leaves the
						// views as they were.
						if (responseString.contains("200")) {

							loadingdialog.dismiss();
							Gson gson = new Gson();
							WalletRoot walletRoot = gson.fromJson(responseString, WalletRoot.class);
							List<WalletRoot.Result> result = walletRoot.getData().getResult();
							if (result != null && result.size() > 0) {
								mNetworkState.setVisibility(View.GONE);
								mNullState.setVisibility(View.GONE);
								have_listView.setVisibility(View.VISIBLE);

								years = new ArrayList<>();
								String richengyear;
								for (int i = 0; i < result.size(); i++) {
									richengyear = result.get(i).getRichengyear();
									hadPayDatas = new ArrayList<>();
									hadPayDatas.clear();
									List<WalletRoot.Result.Data> datas = result.get(i).getData();
									for (WalletRoot.Result.Data data : datas) {
										if (data.getFlag().equals("1")) {
											hadPayDatas.add(data);
										}
									}
									if (hadPayDatas.size() != 0) {
										years.add(richengyear);
										map.put(richengyear, hadPayDatas);
									}

								}
								// On this path the adapter is set once, after every year has been
								// collected.
								if (years.size() > 0) {
									have_listView.setAdapter(new HaveAdapter());
									for (int j = 0; j < years.size(); j++) {
										have_listView.expandGroup(j);
									}
								} else {
									mNullState.setVisibility(View.VISIBLE);
									have_listView.setVisibility(View.GONE);
								}
								//缓存返回的数据
								if (CaCheManager.isExists(Util.md5("http://www.r2-backend.example/R2houtai/richeng/richenglist" + dbFlag.toString()))) {
									CaCheManager.UpdateCachebyUrl(Util.md5("http://www.r2-backend.example/R2houtai/richeng/richenglist" + dbFlag.toString()), responseString);
								} else {
									CaCheManager.saveCaChe(Util.md5("http://www.r2-backend.example/R2houtai/richeng/richenglist" + dbFlag.toString()), responseString);
								}
							} else {
								mNullState.setVisibility(View.VISIBLE);
								have_listView.setVisibility(View.GONE);
							}

						}
					} else {
						// Any other status is read as a Tongyong, and its message is shown as a
						// short toast.
						Gson gson = new Gson();
						Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
						Util.showToastSHORT(tongyong.getMsg());
					}

				}

			});
		} else {
			// With no network, the dialog stays up for one second even though the cached data is
			// shown at once.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadingdialog.dismiss();
				}
			}, 1000);
			if (CaCheManager.isExists(Util.md5("http://www.r2-backend.example/R2houtai/richeng/richenglist" + dbFlag.toString()))) {
				String jsonString;
				jsonString = CaCheManager.getCachebyJson(Util.md5("http://www.r2-backend.example/R2houtai/richeng/richenglist" + dbFlag.toString()));
				// The cached text is parsed as if it were a status-200 response with no headers.
				WalletRoot walletRoot = NetDateUtil.onSuccess(200, null, jsonString, getActivity(), WalletRoot.class);
				List<WalletRoot.Result> result = walletRoot != null ? walletRoot.getData().getResult() : null;
				if (walletRoot != null && result.size() > 0) {

					mNullState.setVisibility(View.GONE);
					have_listView.setVisibility(View.VISIBLE);

					years = new ArrayList<>();
					String richengyear = null;
					for (int i = 0; i < result.size(); i++) {
						richengyear = result.get(i).getRichengyear();
						hadPayDatas = new ArrayList<>();
						List<WalletRoot.Result.Data> datas = result.get(i).getData();
						for (WalletRoot.Result.Data data : datas) {
							if (data.getFlag().equals("1")) {
								hadPayDatas.add(data);
							}
						}
						if (hadPayDatas.size() != 0) {
							years.add(richengyear);
							map.put(richengyear, hadPayDatas);
							HaveAdapter adapter = new HaveAdapter();
							adapter.notifyDataSetChanged();
							adapter.notifyDataSetInvalidated();
							have_listView.setAdapter(adapter);
							for (int h = 0; h < years.size(); h++) {
								have_listView.expandGroup(h);
							}
						}
					}
					if (years.size() <= 0) {
						have_listView.setVisibility(View.GONE);
						mNullState.setVisibility(View.VISIBLE);
					}
				} else {
					mNetworkState.setVisibility(View.GONE);
					mNullState.setVisibility(View.VISIBLE);
					have_listView.setVisibility(View.GONE);
				}
			} else {
				// With no network and no cache, the dialog and the network view both wait two
				// seconds.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						loadingdialog.dismiss();
						mNetworkState.setVisibility(View.VISIBLE);
						mNullState.setVisibility(View.GONE);
						have_listView.setVisibility(View.GONE);
					}
				}, 2000);
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here so onEventMainThread receives pay events for the fragment's whole life;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_have, container, false);
		initViews(view);
		// The user id comes from shared preferences and defaults to an empty string, in which case
		// dbFlag is just "have".
		userid = AppInit.getContext().getSp().getString("userid", "");
		dbFlag = "have" + userid;
		getNetData();
		return view;
	}

	private void initViews(View view) {
		// This runs before getNetData because the dialog, the views and the map it creates are all
		// used there.
		loadingdialog = new DataLoadingDialog(getActivity());
		have_listView = (ExpandableListView) view.findViewById(R.id.have_list);
		have_listView.setGroupIndicator(null); //删除自带图标
		mNullState = (LinearLayout) view.findViewById(R.id.null_state);
		mNetworkState = (LinearLayout) view.findViewById(R.id.network_state);
		mNetworkState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getNetData();
			}
		});
		map = new HashMap<String, List<WalletRoot.Result.Data>>();
	}

	@Override
	public void onResume() {
		// Reloads each time the fragment comes back to the foreground, so changes made elsewhere
		// show up.
		getNetData();
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Reads years and map directly and keeps no copy: groups are the years in order, and children
	 * are that year's list in the map.
	 */
	class HaveAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return years.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// This relies on each year in years having a map entry; getNetData adds the two
			// together.
			return map.get(years.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return years.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return map.get(years.get(groupPosition)).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// IDs are plain positions, and hasStableIds reports them as stable.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder groupHolder;
			if (convertView == null) {
				// A new row is inflated only when the list has no view to recycle; otherwise the
				// holder stored in the tag supplies the TextView.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.money_item, parent, false);
				groupHolder = new GroupHolder();
				groupHolder.yearView = (TextView) convertView.findViewById(R.id.year_tag);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			String year = years.get(groupPosition);
			groupHolder.yearView.setText(year);

			return convertView;
		}


		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder childHolder;
			if (convertView == null) {
				// Child rows are inflated with a null parent, unlike group rows.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.wallet_layout_item, null);
				childHolder = new ChildHolder();
				childHolder.dateTextView = (TextView) convertView.findViewById(R.id.date);
				childHolder.priceTextView = (TextView) convertView.findViewById(R.id.price);
				childHolder.meetingTextView = (TextView) convertView.findViewById(R.id.meeting);
				childHolder.btn_checkPay = (Button) convertView.findViewById(R.id.money_check);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
			}
			String year = years.get(groupPosition);
			WalletRoot.Result.Data data = map.get(year).get(childPosition);

			String from = data.getMeetingfrom();
			String meetName = data.getMeetingname();
			String month = data.getRichengmonth();
			String day = data.getRichengday();
			String money = data.getMoney();
			data.getFlag();
			// For from "A", year "Y" and name "B", this builds "来自A——YB".
			String meeting_comment = "来自" + from + "——" + year + meetName;
			// Month "3" and day "5" give "3月5日".
			String meeting_date = month + "月" + day + "日";


			childHolder.dateTextView.setText(meeting_date);
			childHolder.priceTextView.setText(Util.formatMoney(money));
			childHolder.meetingTextView.setText(meeting_comment);

			// Every row gets the same grey button and "已收款" text, because only flag-"1" entries
			// reach the map.
			childHolder.btn_checkPay.setBackgroundResource(R.drawable.common_5radius_grey_shape);
			childHolder.btn_checkPay.setText("已收款");

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class ChildHolder {
			TextView dateTextView;
			TextView priceTextView;
			TextView meetingTextView;
			Button btn_checkPay;
		}

		class GroupHolder {
			TextView yearView;
		}
	}

	/**
	 * EventBus delivers this on the main thread. Pay flag 1 triggers a full reload, while any
	 * other value is only logged.
	 */
	public void onEventMainThread(PayEventBean payEventBean) {
		Log.d(TAG, "---------------"+payEventBean.getPayFlag());
		if(payEventBean.getPayFlag() == 1){
			getNetData();
		}
	}


	@Override
	public void onDestroy() {
		// Clears the shared map and stops event delivery before the fragment goes away.
		map.clear();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
