/*
 * Shows a pull-to-refresh list of trade records built from JSON replies handled in
 * onHandleMessage. loadData calls TradeApi.queryScheme with pageIndex and pageSize. Message 133
 * parses the ResultData array into ContractQuote objects and appends them to records, which the
 * TradeOrderAdapter displays. Pull gestures go to TradeRecordPullListener. resetPaging sets flags
 * so that the next reply replaces the list instead of extending it. Long-pressing a row copies its
 * order code to the clipboard.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.TradeOrderAdapter;
import com.dorrivo.futures.api.TradeApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.model.ContractQuote;

import java.util.ArrayList;

public class TradeRecordActivity extends StubActivity {
	PullToRefreshListView refreshListView;
	private ListView listView;
	private ArrayList records = new ArrayList();
	/**
	 * Page number sent to queryScheme, starting at 1. pageSize (10) also serves as the short-page
	 * threshold for noMoreData.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	/**
	 * Set when a reply has no ResultData, an empty array, or fewer than pageSize rows; resetPaging
	 * clears it.
	 */
	boolean noMoreData = false;
	/**
	 * When true, the next 133 reply clears records before appending, which turns it into a full
	 * reload. It is reset once used.
	 */
	boolean reloadPending = false;
	private TradeOrderAdapter tradeAdapter;
	private OnRefreshListener2 refreshListener = new TradeRecordPullListener(this);
	private ImageView backButton;
	private TextView titleView;
	private RelativeLayout emptyView;

	@Override
	public final void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 133:
			try {
				// The clear runs before parsing, so a reload whose reply fails or is empty still
				// leaves the list emptied.
				if (reloadPending) {
					records.clear();
					tradeAdapter.notifyDataSetChanged();
					reloadPending = false;
				}
				JSONObject resp = JSONObject.parseObject(msg.obj.toString());
				// There are two early exits, a missing ResultData key and an empty array. Each
				// stops the pull spinner, marks the end of data, and breaks out of the switch
				// without appending.
				if (!resp.containsKey("ResultData")) {
					refreshListView.onRefreshComplete();
					noMoreData = true;
					break;
				}
				JSONArray arr = resp.getJSONArray("ResultData");
				if (arr.isEmpty()) {
					refreshListView.onRefreshComplete();
					noMoreData = true;
					break;
				}
				int len = arr.size();
				// A short page still gets appended: 7 rows against a pageSize of 10 sets
				// noMoreData and adds all 7.
				if (len < pageSize) {
					noMoreData = true;
				}
				for (int i = 0; i < len; i++) {
					JSONObject jsonObject = arr.getJSONObject(i);
					// Fields map one-to-one from the JSON keys, getIntValue gives 0 for a missing
					// int, and the last constructor argument is fixed at 0.
					ContractQuote quote = new ContractQuote(
							jsonObject.getString("commodity"),
							jsonObject.getString("contCode"),
							jsonObject.getIntValue("opVolume"), jsonObject
									.getIntValue("isBuy"), jsonObject
									.getDouble("cpPrice"),
							jsonObject.getDouble("opPrice"), jsonObject
									.getDouble("income"), jsonObject
									.getIntValue("tradeStatus"),
							jsonObject.getString("statusDesc"),
							jsonObject.getString("tradeMsg"),
							jsonObject.getString("time"), jsonObject
									.getString("settleTime"), jsonObject
									.getDouble("stopProfit"), jsonObject
									.getDouble("stopLoss"), jsonObject
									.getString("orderCode"), jsonObject
									.getString("settleDesc"), jsonObject
									.getDouble("CashMoney"), jsonObject
									.getDouble("price"), jsonObject
									.getIntValue("volume"), jsonObject
									.getIntValue("LossType"), jsonObject
									.getIntValue("FloatUnit"), jsonObject
									.getDouble("FloatMarketPrice"), jsonObject
									.getDouble("FloatLossPrice"), jsonObject
									.getDouble("DefaultLossPrice"), 0d);
					records.add(quote);
				}
				// The adapter already holds records, so notifying it is enough to show the
				// appended rows without setting a new adapter.
				tradeAdapter.notifyDataSetChanged();
				refreshListView.onRefreshComplete();
			} catch (Exception e) {
				AppUtil.logException(e);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_trade_record);
		backButton = (ImageView) findViewById(R.id.title_imgbtn_back);
		titleView = (TextView) findViewById(R.id.titletext);
		refreshListView = (PullToRefreshListView) findViewById(R.id.trade_history_pulllistview);
		emptyView = (RelativeLayout) findViewById(R.id.trade_history_empty_view);
	}

	@Override
	public final void initData() {
		titleView.setText(getString(R.string.order_settled));
		// Mode.BOTH enables both pull-down and pull-up. Each direction gets its own label proxy:
		// the top labels are set first, then the bottom ones.
		refreshListView.setMode(Mode.BOTH);
		ILoadingLayout label = refreshListView
				.getLoadingLayoutProxy(true, false);
		label.setPullLabel("下拉进行刷新");
		label.setRefreshingLabel("正在请求数据");
		label.setReleaseLabel("释放立即刷新");
		label = refreshListView.getLoadingLayoutProxy(false, true);
		label.setPullLabel("上拉加载更多");
		label.setRefreshingLabel("正在载入数据");
		label.setReleaseLabel("放开加载更多");

		// listView is assigned here and used by initListeners for the long-click listener, so
		// initData has to run before initListeners.
		listView = refreshListView.getRefreshableView();

		// A zero cache hint and a transparent selector drawable remove the default scroll and
		// press highlights.
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		tradeAdapter = new TradeOrderAdapter(this, records, 1, 1);
		refreshListView.setAdapter(tradeAdapter);
		// The pull list shows emptyView whenever the adapter has no rows.
		refreshListView.setEmptyView(emptyView);
	}

	@Override
	public final void loadData() {
		try {
			// The empty string, 1 and 2 are fixed; only pageIndex and pageSize come from the
			// activity's paging state.
			TradeApi.queryScheme(this, "", 1, 2, pageIndex,
					pageSize, Dialogs.createStatusDialog(this, 1),
					handler);
		} catch (Exception e) {
			AppUtil.logException(e);
		}
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		refreshListView.setOnRefreshListener(refreshListener);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.title_imgbtn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public final boolean onItemLongClicked(int position) {
		AppUtil.copyText(
				this,
				((ContractQuote) records.get(position))
						.orderCode);
		ToastUtil.showToast(this, "当前单号已复制到剪切板");
		return true;
	}

	/**
	 * Only arms a reload and reopens paging; it neither changes pageIndex nor sends a request.
	 */
	static void resetPaging(TradeRecordActivity activity) {
		activity.reloadPending = true;
		activity.noMoreData = false;
	}
}
