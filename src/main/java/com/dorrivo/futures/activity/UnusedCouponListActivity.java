/*
 * Shows a pageable, pull-to-refresh list of coupons requested with the trade fee from the
 * launching intent, and hands the chosen entry back to the caller as the activity result. The list
 * always begins with a placeholder entry at index 0, which is also the default selection, and
 * server entries are appended after it. loadData sends the first request, the coupon broadcast
 * triggers a reset to page 1, and onHandleMessage either appends a page or, when the refreshing
 * flag is set, rebuilds the list first. Both the back arrow and the back key go through
 * returnSelectedCoupon, which sets the result and finishes.
 */
package com.dorrivo.futures.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.CouponAdapter;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.model.CashCouponInfo;

import java.util.ArrayList;

public class UnusedCouponListActivity extends StubActivity {
	private ImageView backButton;
	private TextView titleView;
	private TextView exchangeButton;
    PullToRefreshListView couponListView;
    private CouponAdapter couponAdapter;
    /**
     * Holds CashCouponInfo entries, with the placeholder at index 0, so adapter positions and
     * click positions index straight into this list.
     */
    private ArrayList list;
	public int pageIndex;
	int pageSize = 10;
	/**
	 * Set to true once a response shows there is nothing more to load, and cleared again by
	 * resetPaging.
	 */
	public boolean loadedAll;
    private Intent intent;
	double tradeFee;
	/**
	 * Starts at the field default of 0, the placeholder, so leaving without clicking returns the
	 * placeholder's id and amount.
	 */
	private int selectedPosition;
	private OnRefreshListener2 onRefreshListener = new UnusedCouponPullListener(this);
	/**
	 * Set by resetPaging and cleared by the next 165 message, which then replaces the list instead
	 * of appending to it.
	 */
	boolean refreshing;

	public UnusedCouponListActivity() {
		list = new ArrayList();
		pageIndex = 1;
		loadedAll = false;
		refreshing = false;
	}

	private void returnSelectedCoupon() {
		// Needs a valid index; initData's placeholder keeps the list non-empty, so position 0
		// always exists once initData has run.
		CashCouponInfo cashCouponInfo = (CashCouponInfo) list.get(selectedPosition);
		Intent intent = new Intent();
		intent.putExtra("CouponId", cashCouponInfo.id);
		intent.putExtra("money", cashCouponInfo.amount);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public final void initViews()
	{
		setContentView(R.layout.activity_unused_coupon_layout);
		intent = getIntent();
		backButton = (ImageView)findViewById(R.id.img_left_arrow_view_top_black_bar);
		titleView = (TextView)findViewById(R.id.tv_big_title_view_top_black_bar);
		exchangeButton = (TextView)findViewById(R.id.top_title_bar_exchange_btn);
		couponListView = (PullToRefreshListView)findViewById(R.id.coupon_list);
	}

	@Override
	public final void initListeners()
	{
		backButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
		couponListView.setOnItemClickListener(this);
		couponListView.setOnRefreshListener(onRefreshListener);
	}

	@Override
	public final void loadData()
	{
		try
		{
			// Falls back to 0.0 when the extra is absent; it is kept in the field so the broadcast
			// refresh sends the same fee.
			tradeFee = intent.getDoubleExtra("tradeFee", 0.0D);
			// Asks for the current pageIndex with pageSize 10, and handler receives the reply.
			UserApi.queryNoUseCashCouponList(this, tradeFee, pageIndex, pageSize, Dialogs.createStatusDialog(this, 2), handler);
			return;
		}
		catch(Exception exception)
		{
			AppUtil.logException(exception);
		}
	}

	@Override
	public final void initData()
	{
		titleView.setText(getString(R.string.unused_coupon_title_text));
		exchangeButton.setText(getString(R.string.coupon_exchange_area_text));
		exchangeButton.setVisibility(View.VISIBLE);
		// BOTH enables the pull-down header and the pull-up footer, each labelled below.
		couponListView.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout headerLoadingLayout = couponListView.getLoadingLayoutProxy(true, false);
		headerLoadingLayout.setPullLabel("\u4E0B\u62C9\u8FDB\u884C\u5237\u65B0");
		headerLoadingLayout.setRefreshingLabel("\u6B63\u5728\u8BF7\u6C42\u6570\u636E");
		headerLoadingLayout.setReleaseLabel("\u91CA\u653E\u7ACB\u5373\u5237\u65B0");
		ILoadingLayout footerLoadingLayout = couponListView.getLoadingLayoutProxy(false, true);
		footerLoadingLayout.setPullLabel("\u4E0A\u62C9\u52A0\u8F7D\u66F4\u591A");
		footerLoadingLayout.setRefreshingLabel("\u6B63\u5728\u8F7D\u5165\u6570\u636E");
		footerLoadingLayout.setReleaseLabel("\u653E\u5F00\u52A0\u8F7D\u66F4\u591A");
		ListView listView = couponListView.getRefreshableView();
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		// Placeholder entry whose last flag is true; entries built from the server always pass
		// false.
		CashCouponInfo cashCouponInfo = new CashCouponInfo(0, "", "", 0.0D, "", "", "", "", 0, true);
		list.add(cashCouponInfo);
		couponAdapter = new CouponAdapter(this, list);
		couponListView.setAdapter(couponAdapter);
	}

	@Override
	public final void onItemClicked(int position)
	{
		couponAdapter.setSelectedPosition(position);
		selectedPosition = position;
	}

	@Override
	public final void onBroadcastReceived(Intent broadcast)
	{
		// The action is compared case-insensitively; any other broadcast is ignored.
		if(broadcast.getAction().equalsIgnoreCase("com.hrcf.futures.ACTION_REFRESH_BEST_COUPON"))
		{
			try
			{
				// Sets the flags before the request goes out, so the reply that arrives later
				// finds refreshing already true.
				resetPaging(this);
				pageIndex = 1;
				// A refresh always asks for page 1 without a dialog, and paging starts again from
				// it. The refreshing flag makes the handler replace the list instead of
				// appending to it.
				UserApi.queryNoUseCashCouponList(this, tradeFee, 1, pageSize, null, handler);
				return;
			}
			catch(Exception exception)
			{
				AppUtil.logException(exception);
			}
		}
	}

	@Override
	public final void onHandleMessage(Message message)
	{
		switch(message.what)
		{
		case 165: 
				JSONObject jsonObject;
				try
				{
					// On a refresh, the old entries are dropped and the placeholder is re-added
					// first, so index 0 keeps its meaning; the selection goes back to it.
					if(refreshing)
					{
						list.clear();
						refreshing = false;
						selectedPosition = 0;
						couponAdapter.setSelectedPosition(0);
						CashCouponInfo placeholder = new CashCouponInfo(0, "", "", 0.0D, "", "", "", "", 0, true);
						list.add(placeholder);
					}
					// The reply is parsed as JSON; "Total" and "List" are read from its
					// "ResultData" object.
					jsonObject = JSONObject.parseObject(message.obj.toString()).getJSONObject("ResultData");
					int totalSize = jsonObject.getIntValue("Total");
					// A Total of zero or less appends nothing and stops further loading; after a
					// refresh only the placeholder remains.
					if(totalSize <= 0)
					{
						couponListView.onRefreshComplete();
						loadedAll = true;
						couponAdapter.notifyDataSetChanged();
					}
					else
					{
						JSONArray jsonArray = jsonObject.getJSONArray("List");
						if(jsonArray.isEmpty())
						{
							couponListView.onRefreshComplete();
							loadedAll = true;
							couponAdapter.notifyDataSetChanged();
						}
						else
						{
							int size = jsonArray.size();
							// With pageSize 10: a page of 7 items sets loadedAll; Total 10 with 10
							// items sets it; Total 25 with 10 items leaves it false, so more pages
							// can load.
							if(size < pageSize || totalSize == pageSize)
								loadedAll = true;
							for(int n = 0; n < size; n++)
							{
								JSONObject couponObject = jsonArray.getJSONObject(n);
								CashCouponInfo coupon = new CashCouponInfo(couponObject.getIntValue("Id"), couponObject.getString("CashName"), couponObject.getString("CouponProfile"), couponObject.getDouble("Money"), couponObject.getString("CreateDate"), couponObject.getString("ExpiredTime"), couponObject.getString("UseCondition"), couponObject.getString("Remark"), couponObject.getIntValue("CouponStatus"), false);
								list.add(coupon);
							}
							couponAdapter.notifyDataSetChanged();
							// Ends the header or footer animation only after the adapter has been
							// told about the new rows.
							couponListView.onRefreshComplete();
						}
					}
				}
				catch(Exception exception)
				{
					AppUtil.logException(exception);
				}
				return;
		}
	}

	@Override
	public void doClick(View view) {
		switch (view.getId()) {
			case R.id.img_left_arrow_view_top_black_bar:
				returnSelectedCoupon();
				break;
			case R.id.top_title_bar_exchange_btn:
				// Replaces the intent field, so the launching intent is no longer held once this
				// runs.
				intent = new Intent(this, PointExchangeAreaActivity.class);
				intent.setAction(UnusedCouponListActivity.class.getName());
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the current selection as the result, and returning true consumes
		// the key so the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnSelectedCoupon();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Static helper that changes flags on the given instance only; the list itself is rebuilt when
	 * the next response arrives.
	 */
	static void resetPaging(UnusedCouponListActivity activity) {
		activity.refreshing = true;
		activity.loadedAll = false;
	}

}
