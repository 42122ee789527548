/*
 * Loads the user's published posts from the server and shows them in a pull-to-refresh list.
 * Successful non-empty responses are stored in a local cache, keyed by the MD5 of the request URL
 * joined with its params. When the device is offline or the request fails, that cache entry is
 * read back instead. If no cache entry exists, the network-state panel appears, and tapping it
 * retries. Refresh, load-more, onResume and the retry panel all call getMyFoundData. Tapping a row
 * opens DetailsActivity with that post.
 */
package com.dorraria.r2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.markmao.pulltorefresh.widget.XListView;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.CaCheManager;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.MyPublishAdapter;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.foundfragment.entity.FoundFragmentDatas;
import com.dorraria.r2.foundfragment.entity.FoundFragmentRoot;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的发布
 */
public class MyPublishActivity extends CommonActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	public static final String TAG = MyPublishActivity.class.getSimpleName();
	private XListView listView;
	private LinearLayout mNetWorkState;
	private MyPublishAdapter adapter;
	private LinearLayout mNullState;
	private FoundFragmentRoot myPublishRoot;
	/**
	 * Sent as the "size" param, and clears the list when 0. Nothing here changes it, so each load
	 * replaces the list instead of appending.
	 */
	private int size = 0;
	/**
	 * Backing list that the adapter displays; onItemClick indexes into it.
	 */
	List<FoundFragmentDatas> foundFragmentDatases = new ArrayList<FoundFragmentDatas>();
	private DataLoadingDialog loadingdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.getTitleView().setText("我的发布");
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_my_publish, null);
		super.getContentView().addView(view, params);
		initViews(view);
		TCAgent.onPageStart(this, "我的发布");
		getMyFoundData();
	}

	private void initViews(View view) {
		loadingdialog = new DataLoadingDialog(this);
		listView = (XListView) view.findViewById(R.id.publish_listView);
		mNetWorkState = (LinearLayout) view.findViewById(R.id.network_state);
		mNullState = (LinearLayout) view.findViewById(R.id.null_state);

		listView.setDivider(null);
		listView.setPullRefreshEnable(true);
		// Pull-up loading is off, so only pull-down refresh triggers a reload from the list.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		// Shows the current time as the last refresh time, in getTime's format.
		listView.setRefreshTime(getTime());
		listView.setOnItemClickListener(this);
		mNetWorkState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getMyFoundData();
			}
		});
	}

	@Override
	protected void onResume() {
		getMyFoundData();
		super.onResume();
	}

	/**
	 * Rebuilt on each getMyFoundData call and read by the async callbacks to form the cache key. A
	 * newer call replaces it before an older response arrives.
	 */
	RequestParams params;

	private void getMyFoundData() {
		loadingdialog.show();
		params = new RequestParams();
		// The cache key includes these values, so changing "size" or "limit" points reads and
		// writes at a different cache entry.
		params.put("size", size);
		params.put("limit", "100");

		if (!AppInit.getContext().isNetworkAvailable(MyPublishActivity.this)) {
			listView.stopRefresh();
			// The same URL and params always give the same MD5, so this key matches the one
			// written on a successful load.
			String md5 = Util
					.md5(HttpUtil
							.PinJie("http://www.app.example/R2houtai/faxian/getUserFaxian",
									params));
			boolean isExists = CaCheManager.isExists(md5);
			if (isExists) {
				String cacheByJson = CaCheManager.getCachebyJson(Util
						.md5(HttpUtil
								.PinJie("http://www.app.example/R2houtai/faxian/getUserFaxian",
										params)));
				// Cached JSON is parsed through the normal success path with status 200 and no
				// headers.
				myPublishRoot = (FoundFragmentRoot) NetDateUtil.onSuccess(200,
						null, cacheByJson, MyPublishActivity.this,
						FoundFragmentRoot.class);
				// A null parse or an empty list shows the empty-state view.
				if (myPublishRoot != null
						&& myPublishRoot.getData().getResult().getDatas()
								.size() > 0) {
					List<FoundFragmentDatas> fragmentDatases = myPublishRoot
							.getData().getResult().getDatas();
					if (size == 0) {
						foundFragmentDatases.clear();
					}
					mNullState.setVisibility(View.GONE);
					loadingdialog.dismiss();
					listView.setVisibility(View.VISIBLE);
					foundFragmentDatases.addAll(fragmentDatases);
					Log.d(TAG, "found:size" + foundFragmentDatases.size());
					// A new adapter is built and set on each load, rather than the existing one
					// being updated.
					adapter = new MyPublishAdapter(MyPublishActivity.this,
							foundFragmentDatases);
					adapter.setmListData(foundFragmentDatases);
					adapter.notifyDataSetChanged();
					adapter.notifyDataSetInvalidated();
					listView.setAdapter(adapter);
					listView.setEmptyView(mNullState);
					// The row count picks which XListView method runs: 7 rows call setGone, 12
					// rows call setVisible.
					if (adapter.getCount() < 10) {
						listView.setGone();
					} else {
						listView.setVisible();
					}

				} else {
					mNullState.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}

			} else {
				// With no network and no cache entry, the dialog stays up for 2000 ms and then the
				// retry panel is shown. The Handler is created on the UI thread, so the Runnable
				// runs there.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadingdialog.dismiss();
						mNetWorkState.setVisibility(View.VISIBLE);
						mNullState.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
					}
				}, 2000);
			}
		} else {
			// Online path. All three callbacks run on the thread that made the request, here the
			// UI thread.
			HttpUtil.get("http://www.app.example/R2houtai/faxian/getUserFaxian", params,
					new TextHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							loadingdialog.dismiss();
							mNullState.setVisibility(View.GONE);
							Util.showToastSHORT("网络请求失败");
							// On a failed request, cached data is shown in the same way as in the
							// offline branch.
							String md5 = Util.md5(HttpUtil
									.PinJie(
											"http://www.app.example/R2houtai/faxian/getUserFaxian",
											params));
							boolean isExists = CaCheManager.isExists(md5);
							if (isExists) {
								String cacheByJson = CaCheManager.getCachebyJson(Util
										.md5(HttpUtil
												.PinJie(
														"http://www.app.example/R2houtai/faxian/getUserFaxian",
														params)));
								myPublishRoot = (FoundFragmentRoot) NetDateUtil
										.onSuccess(statusCode, headers,
												cacheByJson,
												MyPublishActivity.this,
												FoundFragmentRoot.class);
								if (myPublishRoot != null
										&& myPublishRoot.getData().getResult()
												.getDatas().size() > 0) {
									List<FoundFragmentDatas> fragmentDatases = myPublishRoot
											.getData().getResult().getDatas();
									if (size == 0) {
										foundFragmentDatases.clear();
									}
									mNullState.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
									foundFragmentDatases
											.addAll(fragmentDatases);
									Log.d(TAG,
											"found:size"
													+ foundFragmentDatases
															.size());
									adapter = new MyPublishAdapter(
											MyPublishActivity.this,
											foundFragmentDatases);
									adapter.setmListData(foundFragmentDatases);
									adapter.notifyDataSetChanged();
									adapter.notifyDataSetInvalidated();
									listView.setAdapter(adapter);
									listView.setEmptyView(mNullState);
									if (adapter.getCount() < 10) {
										listView.setGone();
									} else {
										listView.setVisible();
									}

								} else {
									mNullState.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
								}

							} else {
								// No cache entry: the list and empty view give way to the retry
								// panel.
								listView.setVisibility(View.GONE);
								mNetWorkState.setVisibility(View.VISIBLE);
								mNullState.setVisibility(View.GONE);
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							loadingdialog.dismiss();
							mNullState.setVisibility(View.GONE);
							myPublishRoot = (FoundFragmentRoot) NetDateUtil
									.onSuccess(statusCode, headers,
											responseString,
											MyPublishActivity.this,
											FoundFragmentRoot.class);
							// Needs HTTP 200 and a body that contains the text "200". If not,
							// nothing below runs, apart from the dialog dismissal and empty-view
							// hiding above.
							if (statusCode == 200
									&& responseString.contains("200")) {
								// A null parse falls back to reading the body as a Tongyong and
								// toasting its msg.
								if (myPublishRoot != null) {
									List<FoundFragmentDatas> fragmentDatases = myPublishRoot
											.getData().getResult().getDatas();
									if (fragmentDatases != null
											&& fragmentDatases.size() > 0) {
										if (size == 0) {
											foundFragmentDatases.clear();
										}
										mNullState.setVisibility(View.GONE);
										listView.setVisibility(View.VISIBLE);
										foundFragmentDatases
												.addAll(fragmentDatases);
										adapter = new MyPublishAdapter(
												MyPublishActivity.this,
												foundFragmentDatases);
										adapter.setmListData(foundFragmentDatases);
										adapter.notifyDataSetChanged();
										adapter.notifyDataSetInvalidated();
										listView.setAdapter(adapter);
										if (adapter.getCount() < 10) {
											listView.setGone();
										} else {
											listView.setVisible();
										}
										// Only non-empty results are cached: an existing entry is
										// updated, otherwise a new one is saved. An empty response
										// leaves any older entry in place.
										boolean isExists = CaCheManager
												.isExists(Util
														.md5(HttpUtil
																.PinJie(
																		"http://www.app.example/R2houtai/faxian/getUserFaxian",
																		params)));
										if (isExists) {
											CaCheManager.UpdateCachebyUrl(
													Util.md5(HttpUtil.PinJie(
															"http://www.app.example/R2houtai/faxian/getUserFaxian",
															params)),
													responseString);
										} else {
											CaCheManager.saveCaChe(
													Util.md5(HttpUtil.PinJie(
															"http://www.app.example/R2houtai/faxian/getUserFaxian",
															params)),
													responseString);
										}

									} else {
										mNullState.setVisibility(View.VISIBLE);
										listView.setVisibility(View.GONE);
									}
								} else {
									Gson gson = new Gson();
									Tongyong tongyong = gson.fromJson(
											responseString, Tongyong.class);
									String msg = tongyong.getMsg();
									Toast.makeText(
											MyPublishActivity.this
													.getApplicationContext(),
											msg, Toast.LENGTH_SHORT).show();
								}

							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Runs after success or failure, so the pull-to-refresh header always
							// stops spinning.
							listView.stopRefresh();
						}
					});
		}
	}

	@Override
	public void onRefresh() {
		getMyFoundData();
	}

	@Override
	public void onLoadMore() {
		// Pull-up loading is disabled in initViews, and this reloads the same first page.
		getMyFoundData();
	}

	/**
	 * 获取刷新时间
	 */
	private String getTime() {
		// Formats the current time as month-day hour:minute.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Called with the list's raw position, which counts the refresh header.
		Log.d(TAG, "size:" + foundFragmentDatases.size() + "pos:" + position);
		if (foundFragmentDatases != null && foundFragmentDatases.size() > 0) {
			Bundle bundle = new Bundle();
			// 列表带有下拉刷新头部，位置需减一
			bundle.putSerializable("item", foundFragmentDatases.get(
					position - 1));
			Log.d(TAG, "position:" + position);
			// Puts the unadjusted list position in the bundle, not the item index; e.g. the first
			// row puts 1 while "item" holds index 0.
			bundle.putInt("position", position);
			Util.startActivity(MyPublishActivity.this, DetailsActivity.class,
					-1, bundle);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onPageEnd(this, "我的发布");
	}

}
