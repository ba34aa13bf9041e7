/*
 * Shows a paged, pull-to-refresh list of settled orders for one contract code and trade mode,
 * built from extras of the launching intent. initViews binds the views, initData reads the extras
 * and wires the adapter to the shared settlements list, and loadData starts a request whose reply
 * comes back through onHandleMessage on the handler passed to TradeApi. When the fee extra is -1,
 * the fee is fetched first and its reply then requests page 1 of the list. Item taps open
 * SettlementDetailActivity with the chosen order's fields, and long taps copy its order code.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.content.Intent;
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
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.TradeOrderAdapter;
import com.dorrivo.futures.api.TradeApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.model.ContractQuote;

import java.util.ArrayList;

public class SettlementActivity extends StubActivity {

	private ImageView backButton;

	private TextView titleView;

	private TextView tradeModeView;

	private TextView holdPositionButton;

	private ListView refreshableListView;

	private RelativeLayout emptyView;

	private Intent intent;

	/**
	 * Only read in doClick, where it is passed on to HoldPositionActivity.
	 */
	public double moneyRate;

	private String contractCode;

	private double contractIndex;

	public double amount;

	/**
	 * Backing list shared by reference with the adapter; replies append to it and click positions
	 * index into it, so every change is followed by notifyDataSetChanged.
	 */
	public ArrayList settlements = new ArrayList();

	/**
	 * Page sent by loadData; this class never changes it.
	 */
	public int pageNumber = 1;

	int pageSize = 10;

	/**
	 * Set true when a reply has no rows or fewer than pageSize, e.g. 7 rows with pageSize 10.
	 */
	boolean noMoreData = false;

	private TradeOrderAdapter adapter;

	/**
	 * When true, the next list reply clears settlements before appending, so a refresh replaces
	 * rows instead of duplicating them.
	 */
	boolean needReload = false;

	PullToRefreshListView listView;

	int tradeType;

	String tradeCode;

	/**
	 * Per-lot fee attached to every quote and passed to later screens; -1 marks it unknown.
	 */
	double tradeFee;

	/**
	 * Built with this activity and installed in initListeners.
	 */
	private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 refreshListener = new SettlementRefreshListener(this);

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_settlement);

		intent = getIntent();

		backButton = (ImageView) findViewById(R.id.back_button);
		titleView = (TextView) findViewById(R.id.title);
		tradeModeView = (TextView) findViewById(R.id.trade_mode);
		holdPositionButton = (TextView) findViewById(R.id.hold_position_button);
		listView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		emptyView = (RelativeLayout) findViewById(R.id.custom_empty_view);
	}

	@Override
	public final void initData() {
		titleView.setText(getString(R.string.title_settlement));

		// 1 selects the (实盘) label; any other value, including the missing-extra default 0,
		// selects (模拟).
		tradeType = intent.getIntExtra("trade_type", 0);
		if (tradeType == 1) {
			tradeModeView.setText("(实盘)");
		} else {
			tradeModeView.setText("(模拟)");
		}
		tradeModeView.setVisibility(View.VISIBLE);

		holdPositionButton.setText(getString(R.string.title_hold_position));
		holdPositionButton.setVisibility(View.VISIBLE);

		contractCode = intent.getStringExtra("contract_code");
		amount = intent.getDoubleExtra("amount", 0);
		contractIndex = intent.getDoubleExtra("contract_index", 0);
		moneyRate = intent.getDoubleExtra("moneyRate", 0);
		tradeCode = intent.getStringExtra("code");
		// The -1 default makes loadData fetch the fee before the list.
		tradeFee = intent.getDoubleExtra("tradeFee", -1);

		// BOTH enables pull-down and pull-up, each with its own labels set below; the refresh
		// listener receives both gestures.
		listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabelsLayout = listView.getLoadingLayoutProxy(true, false);
		startLabelsLayout.setPullLabel("下拉进行刷新");
		startLabelsLayout.setRefreshingLabel("正在请求数据");
		startLabelsLayout.setReleaseLabel("释放立即刷新");

		ILoadingLayout endLabelsLayout = listView.getLoadingLayoutProxy(false, true);
		endLabelsLayout.setPullLabel("上拉加载更多");
		endLabelsLayout.setRefreshingLabel("正在载入数据");
		endLabelsLayout.setReleaseLabel("放开加载更多");

		refreshableListView = listView.getRefreshableView();
		// A zero cache hint and a transparent selector drop the default scroll and press
		// backgrounds.
		refreshableListView.setCacheColorHint(0);
		refreshableListView.setSelector(new ColorDrawable(0));

		// The adapter reads settlements directly, so rows added later show after
		// notifyDataSetChanged.
		adapter = new TradeOrderAdapter(this, settlements, 0, tradeType);
		listView.setAdapter(adapter);
		// The empty view appears whenever the adapter has no rows.
		listView.setEmptyView(emptyView);
	}

	@Override
	public final void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 133:
			try {
				// Clearing here, not when the refresh starts, keeps old rows visible until new
				// data arrives.
				if (needReload) {
					settlements.clear();
					needReload = false;
				}

				JSONObject json = JSONObject.parseObject(msg.obj.toString());
				// A missing or empty ResultData ends paging and still calls listView.onRefreshComplete(), as the
				// normal path does.
				if (!json.containsKey("ResultData")) {
					listView.onRefreshComplete();
					noMoreData = true;
					adapter.notifyDataSetChanged();
					return;
				}
				JSONArray result = json.getJSONArray("ResultData");
				if (result.isEmpty()) {
					listView.onRefreshComplete();
					noMoreData = true;
					adapter.notifyDataSetChanged();
					return;
				}
				int size = result.size();
				// A short page means the server has no further pages for this query.
				if (size < pageSize) {
					noMoreData = true;
				}
				for (int i = 0; i < size; ++i) {
					JSONObject scheme = result.getJSONObject(i);

					// Each row maps JSON keys onto a ContractQuote, and the fee known at reply
					// time is attached to every quote.
					ContractQuote quote = new ContractQuote(scheme.getString("commodity"), scheme.getString("contCode"), scheme
							.getIntValue("opVolume"), scheme.getIntValue("isBuy"), scheme.getDouble("cpPrice"), scheme.getDouble("opPrice"), scheme
							.getDouble("income"), scheme.getIntValue("tradeStatus"), scheme.getString("statusDesc"), scheme.getString("tradeMsg"), scheme
							.getString("time"), scheme.getString("settleTime"), scheme.getDouble("stopProfit"), scheme.getDouble("stopLoss"), scheme
							.getString("orderCode"), scheme.getString("settleDesc"), scheme.getDouble("CashMoney"), scheme.getDouble("price"), scheme
							.getIntValue("volume"), scheme.getIntValue("LossType"), scheme.getIntValue("FloatUnit"), scheme.getDouble("FloatMarketPrice"),
							scheme.getDouble("FloatLossPrice"), scheme.getDouble("DefaultLossPrice"), tradeFee);

					settlements.add(quote);
				}
				// Notifies the adapter before ending the refresh indicator so the new rows are in
				// place when it closes.
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			} catch (Exception e) {
				// Parse or key errors are only logged; rows already in settlements stay.
				AppUtil.logException(e);
			}
			break;
		case 148:
			try {
				JSONObject json = JSONObject.parseObject(msg.obj.toString());
				// ResultData here is a single number, the fee; the list is then requested from
				// page 1 so its quotes carry this fee.
				tradeFee = json.getDouble("ResultData");
				TradeApi.queryScheme(this, tradeCode, tradeType, 2, 1, pageSize, Dialogs.createStatusDialog(
						this, 2), handler);
			} catch (Exception e) {
				AppUtil.logException(e);
			}
			break;
		}
	}

	@Override
	public final void loadData() {
		try {
			// A fee of -1 means it is not known yet: fetch it first, the list follows
			if (tradeFee == -1) {
				// The fee reply arrives on the same handler, whose branch then requests the list.
				TradeApi.queryCommodityFee(this, handler, tradeCode);
			} else {
				TradeApi.queryScheme(this, tradeCode, tradeType, 2, pageNumber, pageSize, Dialogs.createStatusDialog(
						this, 2), handler);
			}
		} catch (Exception e) {
			AppUtil.logException(e);
		}
	}

	@Override
	public final boolean onItemLongClicked(int position) {
		// The position indexes settlements directly.
		String tradeId = ((ContractQuote) settlements.get(position)).orderCode;
		AppUtil.copyText(this, tradeId);
		ToastUtil.showToast(this, "当前单号已复制到剪切板");
		return true;
	}
	
	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		holdPositionButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(refreshListener);
		// Long clicks go on the inner list view, item clicks and refresh on the pull-to-refresh
		// wrapper.
		refreshableListView.setOnItemLongClickListener(this);
	}

	@Override
	public final void onItemClicked(int position) {
		ContractQuote quote = (ContractQuote) settlements.get(position);

		Intent detailIntent = new Intent(this, SettlementDetailActivity.class);
		detailIntent.putExtra("trade_type", tradeType);
		detailIntent.putExtra("trade_id", quote.orderCode);
		detailIntent.putExtra("contract_name", quote.contractCode);
		detailIntent.putExtra("commodity", quote.commodity);
		detailIntent.putExtra("buy_type", quote.isBuy);
		// Status 6 sends volume, any other status openVolume; the detail screen multiplies this
		// count by the fee.
		if (quote.tradeStatus == 6) {
			detailIntent.putExtra("hand_count", quote.volume);
		} else {
			detailIntent.putExtra("hand_count", quote.openVolume);
		}
		detailIntent.putExtra("tradeStatus", quote.tradeStatus);
		detailIntent.putExtra("purchase_price", quote.openPrice);
		detailIntent.putExtra("close_position_price", quote.closePrice);
		detailIntent.putExtra("trad_time", quote.settleTime);
		detailIntent.putExtra("profit_loss", quote.income);
		detailIntent.putExtra("close_position_reason", quote.settleText);
		detailIntent.putExtra("coupon_denomination", quote.coupon);
		// Sends the current fee, which may have been fetched after this screen opened.
		detailIntent.putExtra("tradeFee", tradeFee);
		startActivity(detailIntent);
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.hold_position_button:
			// Reuses the intent field and forwards the extras this screen received plus the
			// current fee; finish then replaces this screen instead of stacking it.
			intent = new Intent(this, HoldPositionActivity.class).putExtra("contract_index", contractIndex)
					.putExtra("contract_code", contractCode)
					.putExtra("amount", amount)
					.putExtra("trade_type", tradeType)
					.putExtra("moneyRate", moneyRate)
					.putExtra("code", tradeCode)
					.putExtra("tradeFee", tradeFee);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * Only marks the list for replacement on the next list reply; it starts no request itself.
	 */
	final void resetLoadState() {
		needReload = true;
	}
}
