/*
 * Shows one futures contract: its live quote and bid/ask volume bar, the account balance, a chart
 * page in a pull-to-refresh WebView, and buttons that open order, position, settlement, recharge
 * or login screens. initViews binds the widgets and keeps the launch Intent, and initData then
 * reads the contract extras from it, renders the first quote and loads the chart. Socket pushes
 * reach onMessage, which only rewrites the quote fields and posts message 135. onHandleMessage
 * then applies that message and the server replies to the views. The flags connected, resumed,
 * needsRefresh and needsLoginCheck are shared by the lifecycle callbacks, the connectivity
 * broadcast and the heartbeat handling. The quote fields the socket overwrites are the same ones
 * copied into the Intents for the order screens.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.HeartbeatThread;
import com.dorrivo.futures.api.MessageListener;
import com.dorrivo.futures.api.RequestHelper;
import com.dorrivo.futures.api.SocketManager;
import com.dorrivo.futures.api.TradeApi;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.ApiConfig;
import com.dorrivo.futures.settings.UserInfoStore;

import java.math.BigDecimal;

/**
 * Implements MessageListener so the socket manager can deliver raw JSON strings to onMessage once
 * onResume registers this activity as its listener.
 */
@SuppressLint({"HandlerLeak", "DefaultLocale", "SetJavaScriptEnabled"})
public class ContractDetailActivity extends StubActivity implements MessageListener {
	// Width in pixels, set in initData before the first updateVolumeBars call, which scales both
	// bars from half of it.
	private int screenWidth = 0;
	private DisplayMetrics displayMetrics;
	private UserInfoStore loginManager;
	// 用户手续费
	private double tradeFee = -1;
	// 最优优惠券
	private String bestCouponData = "";
	// 盈亏计算信息
	private String profitLossData = "";
	// 账户余额
	private String availableBalance = "";

	// Holds the launch Intent from initViews, but doClick reuses this field for every outgoing
	// Intent, so the extras must be read in initData before any click.
	private Intent intent;
	private String contractName;
	private String contractCode;
	// Passed through unchanged from the launch extra to the order, position and settlement
	// screens.
	private double amount;
	private int contractType;
	// Latest index price: starts from the launch extra and is overwritten by each matching socket
	// quote in onMessage.
	private double contractIndex;
	private double bidPrice;
	private double askPrice;
	private int bidVolume;
	private int askVolume;
	private double moneyRate;// 保证金系数
	private double riskRate;// 风险率系数
	private String closeTime;// 闭市时间
	private String updateTime;
	// Index minus settlement price once a socket quote arrives; before that it is the launch
	// extra.
	private double profitLoss;
	private double profitLossPercent;

	// Remembers whether the last connectivity broadcast saw a network, so reconnection work runs
	// only on a change from offline to online.
	private boolean connected = true;
	// Cleared in onPause; on reconnect, data is requested only while this is true.
	private boolean resumed = true;
	// Set true on resume, on reconnect and on heartbeat replies with IsQuit 1 or Success 0, and
	// false on pause or when the scheme is queried again; it is package-private, so other classes
	// in this package can read it.
	boolean needsRefresh = false;
	// One-shot flag: the next quote push while logged in requests user info and clears it;
	// onResume, refreshOnIdle and reconnection set it again.
	private boolean needsLoginCheck = true;
	String marketCode;
	// 当前交易类型
	int tradeType;
	// 服务器最后心跳时间,初始化值为当前系统时间
	long lastHeartbeat = System.currentTimeMillis();
	// Chart address, built in initData from the contract type with the market code appended.
	String pageUrl = "";
	/**
	 * 导航栏相关控件
	 */
	private ImageView backButton;
	private TextView titleView;
	private TextView codeView;
	private TextView ruleButton;
	PullToRefreshWebView refreshLayout;
	WebView webView;
	ProgressBar progressBar;

	/**
	 * 资金部分相关控件
	 */
	private TextView balanceLabel;
	private TextView balanceView;
	private TextView refreshIcon;
	private TextView actionButton;

	/**
	 * 行情部分相关控件
	 */
	private TextView priceView;
	private TextView changeView;
	private TextView percentView;
	private TextView timeView;

	private TextView bidVolumeView;
	private TextView askVolumeView;
	private RelativeLayout volumeBar;
	private TextView bidBar;
	private TextView askBar;
	private TextView orderBadge;

	/**
	 * 底部操作部分相关控件
	 */
	private FrameLayout holdLayout;
	private TextView settleButton;
	private TextView buyUpButton;
	private TextView buyDownButton;

	// Created at field initialization with this activity, before any view exists.
	private WebViewClient webClient = new ContractWebViewClient(this);

	// Uses widgets bound in initViews, so it must run after that method.
	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		ruleButton.setOnClickListener(this);
		refreshIcon.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		holdLayout.setOnClickListener(this);
		settleButton.setOnClickListener(this);
		buyUpButton.setOnClickListener(this);
		buyDownButton.setOnClickListener(this);
		refreshLayout
				.setOnRefreshListener(new ContractDetailPullListener(this));
	}

	// The fee and profit-loss queries go out whether or not the user is logged in; only the
	// balance area depends on login state.
	@Override
	public void loadData() {
		try {
			if (loginManager.isLogin()) {
				refreshIcon.setVisibility(View.VISIBLE);
				// Real trading (1) offers recharge, simulated trading (2) hides the button; any
				// other value leaves the button text as the layout sets it.
				if (tradeType == 1) {
					actionButton.setText("充值");
				} else if (tradeType == 2) {
					actionButton.setVisibility(View.INVISIBLE);
				}
				// The spinner keeps turning until a user-info reply with a parsable Balance clears
				// it in onHandleMessage.
				RotateAnimation animation = (RotateAnimation) AnimationUtils
						.loadAnimation(ContractDetailActivity.this,
								R.anim.loading_loop);
				refreshIcon.startAnimation(animation);
			} else {
				balanceView.setText("未登录");
				actionButton.setText("登录");
			}
			// Replies come back through handler and are applied in onHandleMessage.
			TradeApi.queryCommodityFee(this, handler, marketCode);
			TradeApi.queryProfitLoss(this, marketCode, handler);
		} catch (final Exception e) {
			AppUtil.logException(e);
		}
	}

	// Reads extras from the Intent kept by initViews, so it must run after that method and before
	// any click replaces the field.
	@Override
	public void initData() {
		contractName = intent.getStringExtra("contract_name");
		contractCode = intent.getStringExtra("contract_code");
		marketCode = intent.getStringExtra("code");
		amount = intent.getDoubleExtra("amount", 0);
		contractType = intent.getIntExtra("contract_type", 0);
		contractIndex = intent.getDoubleExtra("contract_index", 0);
		bidPrice = intent.getDoubleExtra("bidPrice", 0);
		askPrice = intent.getDoubleExtra("askPrice", 0);
		bidVolume = intent.getIntExtra("bidVolume", 0);
		askVolume = intent.getIntExtra("askVolume", 0);
		moneyRate = intent.getDoubleExtra("moneyRate", 0);
		riskRate = intent.getDoubleExtra("riskRate", 0);
		closeTime = intent.getStringExtra("closeTime");
		updateTime = intent.getStringExtra("updateTime");
		// Defaults to 1 when the launch Intent has no trade_type.
		tradeType = intent.getIntExtra("trade_type", 1);
		profitLoss = intent.getDoubleExtra("md_profit_loss", 0);
		profitLossPercent = intent.getDoubleExtra("md_profit_loss_percent", 0);

		// contract_code must be present, because toUpperCase is called on it directly.
		titleView.setText(contractName);
		codeView.setText(contractCode.toUpperCase());
		codeView.setVisibility(View.VISIBLE);
		ruleButton.setText(getString(R.string.trade_rule));
		ruleButton.setVisibility(View.VISIBLE);

		if (tradeType == 1) {
			balanceLabel.setText("实盘账户资金：");
		} else if (tradeType == 2) {
			balanceLabel.setText("模拟账户资金：");
		}

		// First render from launch extras; updateTime must hold at least 8 characters, since its
		// last 8 are shown.
		updateQuote(contractIndex, profitLoss, profitLossPercent, bidVolume,
				askVolume, bidPrice, askPrice, updateTime);
		// 获取屏幕分辨率
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Must be set before updateVolumeBars, which scales both bars from half this width.
		screenWidth = displayMetrics.widthPixels;
		updateVolumeBars(bidVolume, askVolume);
		// 按合约类型选择走势图地址
		if (contractType == 0) {
			// Type 0 selects the first path and any positive type the second; a negative type
			// leaves the prefix empty, so only the market code would remain.
			pageUrl = "https://futures.example/trade/sline?commodity=";
		} else if (contractType > 0) {
			pageUrl = "https://futures.example/guoji/sline?commodity=";
		}

		// Only pull-down from the top triggers the refresh listener set in initListeners.
		refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ILoadingLayout loadingLayout = refreshLayout.getLoadingLayoutProxy();
		loadingLayout.setPullLabel("下拉进行刷新");
		loadingLayout.setRefreshingLabel("正在请求数据");
		loadingLayout.setReleaseLabel("释放立即刷新");

		webView = refreshLayout.getRefreshableView();
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// Software rendering is applied before the page loads, together with the transparent
		// background.
		webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		webView.setWebViewClient(webClient);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setBackgroundColor(getResources().getColor(R.color.trans));

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		// LOAD_NO_CACHE makes every chart load fetch fresh data.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// The market code is appended after the prefix is chosen, e.g. the first prefix followed
		// by the code.
		pageUrl += marketCode;

		// With no network the chart is not loaded here; nothing in this method retries it.
		if (NetworkUtils.isNetworkAvailable(this)) {
			webView.loadUrl(pageUrl);
		}
	}

	// setContentView must come first so that every findViewById below finds the inflated views.
	@Override
	public void initViews() {
		setContentView(R.layout.contract_detail_activity);
		intent = getIntent();
		loginManager = UserInfoStore.getInstance(this);
		// 获取导航栏相关控件
		this.backButton = ((ImageView) findViewById(R.id.contract_detail_back));
		this.titleView = ((TextView) findViewById(R.id.contract_detail_title));
		this.codeView = ((TextView) findViewById(R.id.contract_detail_code));
		this.ruleButton = ((TextView) findViewById(R.id.contract_detail_trade_rule));
		this.refreshLayout = ((PullToRefreshWebView) findViewById(R.id.contract_detail_web));

		this.progressBar = ((ProgressBar) findViewById(R.id.contract_detail_progress));
		// 获取资金部分相关控件
		this.balanceLabel = ((TextView) findViewById(R.id.contract_detail_money_label));
		this.balanceView = ((TextView) findViewById(R.id.contract_detail_money_available));
		this.refreshIcon = ((TextView) findViewById(R.id.contract_detail_money_refresh));
		this.actionButton = ((TextView) findViewById(R.id.contract_detail_money_action));
		// 获取行情部分相关控件
		this.timeView = ((TextView) findViewById(R.id.contract_detail_time));
		this.priceView = ((TextView) findViewById(R.id.contract_detail_price));
		this.changeView = ((TextView) findViewById(R.id.contract_detail_raise_drop));
		this.percentView = ((TextView) findViewById(R.id.contract_detail_range));
		this.bidVolumeView = ((TextView) findViewById(R.id.contract_detail_num_buy));
		this.askVolumeView = ((TextView) findViewById(R.id.contract_detail_num_sell));
		this.volumeBar = ((RelativeLayout) findViewById(R.id.contract_detail_num_bar));
		this.bidBar = ((TextView) findViewById(R.id.contract_detail_num_buy_bar));
		this.askBar = ((TextView) findViewById(R.id.contract_detail_num_sell_bar));
		// 获取底部操作部分相关控件
		this.holdLayout = ((FrameLayout) findViewById(R.id.contract_detail_action_hold));
		this.orderBadge = ((TextView) findViewById(R.id.contract_detail_self_hold));
		this.settleButton = ((TextView) findViewById(R.id.contract_detail_action_settlement));
		this.buyUpButton = ((TextView) findViewById(R.id.contract_detail_buy_up));
		this.buyDownButton = ((TextView) findViewById(R.id.contract_detail_buy_down));
	}

	/**
	 * 更新行情
	 * 
	 * @param price
	 *            当前指数
	 * @param profitLoss
	 *            盈亏数
	 * @param profitLossPercent
	 *            盈亏百分数
	 * @param bidVolume
	 *            买量
	 * @param askVolume
	 *            卖量
	 * @param bidPrice
	 *            买入价
	 * @param askPrice
	 *            卖出价
	 * @param updateTime
	 *            更新时间
	 */
	private void updateQuote(double price, double profitLoss,
			double profitLossPercent, int bidVolume, int askVolume,
			double bidPrice, double askPrice, String updateTime) {
		// 更新时间
		timeView.setText(updateTime.substring(updateTime.length() - 8,
				updateTime.length()));

		// Positive changes get an explicit plus sign; zero and negative values are shown as
		// formatted.
		if (profitLoss > 0) {
			changeView.setText("+" + AppUtil.formatAmount(profitLoss));
			percentView.setText("+" + AppUtil.formatPrice(profitLossPercent)
					+ "%");
		} else {
			changeView.setText(AppUtil.formatAmount(profitLoss));
			percentView.setText(AppUtil.formatPrice(profitLossPercent) + "%");
			// A zero settlement price gives NaN when the index is also zero (0*100/0), so that
			// text is replaced by 0%.
			if (percentView.getText().toString().equalsIgnoreCase("NaN%"))
				percentView.setText("0%");
		}
		priceView.setText(AppUtil.formatAmount(price));
		bidVolumeView.setText(bidVolume + "");
		askVolumeView.setText(askVolume + "");
		buyUpButton.setText(AppUtil.formatAmount(bidPrice) + "\n买涨");
		buyDownButton.setText(AppUtil.formatAmount(askPrice) + "\n买跌");
		// Zero counts as rising: e.g. profitLoss 0 shows red without a plus sign, while -0.5 shows
		// green.
		if (profitLoss >= 0) {
			changeView.setTextColor(getResources().getColor(
					R.color.main_color_red));
			priceView.setTextColor(getResources().getColor(
					R.color.main_color_red));
			percentView.setTextColor(getResources().getColor(
					R.color.main_color_red));
		} else {
			changeView.setTextColor(getResources().getColor(
					R.color.main_color_green));
			priceView.setTextColor(getResources().getColor(
					R.color.main_color_green));
			percentView.setTextColor(getResources().getColor(
					R.color.main_color_green));
		}
	}

	/**
	 * 更新买卖条
	 * 
	 * @param bidVolume
	 *            买量
	 * @param askVolume
	 *            卖量
	 */
	private void updateVolumeBars(int bidVolume, int askVolume) {
		// Each bar gets its share of half the screen minus 10dp; e.g. width 1080 at density 3
		// gives 540-30=510, and bid 300, ask 100 give 382 and 127 pixels. With both volumes zero
		// the ratio is NaN and the int cast gives width 0.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.bidBar
				.getLayoutParams();
		lp.width = (int) ((screenWidth / 2 - TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics)) * ((float) bidVolume / (float) (bidVolume + askVolume)));
		this.bidBar.setLayoutParams(lp);
		lp = (RelativeLayout.LayoutParams) this.askBar.getLayoutParams();
		lp.width = (int) ((screenWidth / 2 - TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics)) * ((float) askVolume / (float) (bidVolume + askVolume)));
		this.askBar.setLayoutParams(lp);
		// postInvalidate asks the parent to redraw after both widths change.
		this.volumeBar.postInvalidate();
	}

	/**
	 * 更新持仓标识
	 * 
	 * @param message
	 *            查询当前持仓的结果
	 */
	private void updateOrderVolume(Message message) {
		// Sums opVolume over every position whose contCode matches this contract, ignoring case;
		// e.g. two matching entries of 3 and 2 show a badge of 5.
		try {
			int totalVolume = 0;
			JSONObject postionObject = JSONObject.parseObject(message.obj.toString());
			if (postionObject.containsKey("ResultData")) {
				JSONArray list = postionObject.getJSONArray("ResultData");
				int size = list.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						JSONObject order = list.getJSONObject(i);
						if (order.getString("contCode").equalsIgnoreCase(
								this.contractCode)) {
							totalVolume += order.getIntValue("opVolume");
						}
					}
					// The badge is hidden when ResultData is absent, when the list is empty or
					// when the matching total is 0.
					if (totalVolume > 0) {
						if (this.orderBadge.getVisibility() == View.GONE)
							this.orderBadge.setVisibility(View.VISIBLE);
						this.orderBadge.setText(totalVolume + "");
					} else {
						if (this.orderBadge.getVisibility() == View.VISIBLE)
							this.orderBadge.setVisibility(View.GONE);
					}
				} else {
					if (this.orderBadge.getVisibility() == View.VISIBLE)
						this.orderBadge.setVisibility(View.GONE);
				}
			} else {
				if (this.orderBadge.getVisibility() == View.VISIBLE)
					this.orderBadge.setVisibility(View.GONE);
			}
		} catch (final Exception e) {
			AppUtil.logException(e);
		}
	}

	// A single instance, so removeCallbacks in onPause and onResume cancels exactly the task that
	// was posted.
	private Runnable refreshTask = new ContractDetailRefreshRunnable(this);

	// Only fields are changed here; views are updated later, when handler delivers message 135 to
	// onHandleMessage.
	@Override
	public void onMessage(String message) {
		try {
			int i = 0;
			JSONObject obj = JSONObject.parseObject(message);
			String method = obj.getString("Method");
			AppUtil.logDebug(">>Socket-contract返回结果:" + obj.toJSONString());
			// Method 300 replies refresh lastHeartbeat; IsQuit 1 requests user info, Success 0
			// only marks needsRefresh, and other replies compare keys.
			if (method.equals("300")) { // 判断登录和心跳
				this.lastHeartbeat = System.currentTimeMillis();
				if (obj.getIntValue("IsQuit") == 1) {
					this.needsRefresh = true;
					RequestHelper.requestUserInfo(this, handler);
				} else {
					if (obj.getIntValue("Success") == 0) {
						this.needsRefresh = true;
					} else {
						String payload = "";
						String sign = "";
						// A missing Key or MoniKey is compared as an empty string.
						if (obj.containsKey("Key")) {
							payload = obj.getString("Key");
						}
						if (obj.containsKey("MoniKey")) {
							sign = obj.getString("MoniKey");
						}
						// 标识变化时重新查询方案
						if (!HeartbeatThread.payload.equals(payload)
								|| !HeartbeatThread.sign.equals(sign)) {
							// HeartbeatThread.payload and sign are static and shared, so storing
							// the new pair means later replies with the same pair skip the scheme
							// query.
							this.needsRefresh = false;
							TradeApi.queryScheme(this, marketCode, tradeType, 1,
									1, 10, null, handler);
							HeartbeatThread.payload = payload;
							HeartbeatThread.sign = sign;
						}
					}
				}
			} else if (method.equals("200")) { // 判断行情
				// Requests user info on the first quote push after the flag is armed, and only
				// when logged in.
				if (this.needsLoginCheck) {
					if (loginManager.isLogin()) {
						this.needsLoginCheck = false;
						RequestHelper.requestUserInfo(this, handler);
					}
				}
				// An IsQuit of 1 on a quote push triggers a full quote request instead of parsing
				// Data.
				if (obj.getIntValue("IsQuit") == 1) {
					RequestHelper.requestQuote(this, handler, contractCode);
				} else {
					JSONArray array;
					// If reading Data throws, the whole message is dropped.
					try {
						array = obj.getJSONArray("Data");
					} catch (Exception e) {
						return;
					}
					if (!array.isEmpty()) {
						int length = array.size();
						while (i < length) {
							// Each entry's d field is comma-separated: 0 contract code, 1 index, 3
							// settlement price, 7 bid price, 8 bid volume, 9 ask price, 10 ask
							// volume, 11 update time.
							String[] data = array.getJSONObject(i).getString("d").split(",");
							if (data[0].equalsIgnoreCase(this.contractCode)) {
								contractIndex = Double.parseDouble(data[1]);
								double settlePrice = Double
										.parseDouble(data[3]);
								bidPrice = Double.parseDouble(data[7]);
								bidVolume = Integer.parseInt(data[8]);
								askPrice = Double.parseDouble(data[9]);
								askVolume = Integer.parseInt(data[10]);
								updateTime = data[11];
								// E.g. index 105 and settlement 100 give profitLoss 5 and
								// profitLossPercent 5.0.
								profitLoss = contractIndex - settlePrice;
								profitLossPercent = ((contractIndex - settlePrice) * 100)
										/ settlePrice;
								// Posted once per matching entry, so duplicate entries for this
								// contract each trigger a redraw.
								handler.sendEmptyMessage(135);
							}
							i++;
						}
					}
				}
			}
		} catch (final Exception e) {
			AppUtil.logException(e);
		}
	}

	// Runs on the handler, applying queued replies and the quote redraw (135) that onMessage
	// posts.
	@Override
	public void onHandleMessage(Message message) {
		switch (message.what) {
		case 132:
			// 持仓
			updateOrderVolume(message);
			break;
		case 108:
			// 用户信息
			availableBalance = message.obj.toString();
			try {
				double balance = Double.parseDouble(JSONObject
						.parseObject(message.obj.toString()).getJSONObject("ResultData")
						.getString("Balance"));
				// Reached only after Balance parses, so a failed parse leaves the spinner turning.
				refreshIcon.clearAnimation();
				// Rounded half-up to two places before trimming; e.g. 1234.5 becomes 1234.50
				// first.
				BigDecimal balanceDecimal = new BigDecimal(balance);
				String balanceString = AppUtil
						.trimTrailingZeros(balanceDecimal.setScale(2,
								BigDecimal.ROUND_HALF_UP).toString());
				balanceView.setText(balanceString + "元");
			} catch (final Exception e) {
				AppUtil.logException(e);
			}
			break;
		case 135:
			// 更新行情,更新买卖条
			updateVolumeBars(bidVolume, askVolume);
			updateQuote(contractIndex, profitLoss, profitLossPercent,
					bidVolume, askVolume, bidPrice, askPrice, updateTime);
			break;
		case 148:
			// 用户手续费
			try {
				// Replaces the initial -1; order screens opened before this reply receive -1.
				tradeFee = JSONObject.parseObject(message.obj.toString())
						.getDouble("ResultData");

				String inviteCode = ApiConfig.getInviteCode(this);
				// The coupon query runs only for real trading (1) with no stored invite code.
				if (tradeType == 1
						&& TextUtils.isEmpty(inviteCode)) {
					UserApi.queryOptimalCashCoupon(this, tradeFee, handler);
				}
			} catch (final Exception e) {
				AppUtil.logException(e);
			}
			break;
		case 128:
			// 盈亏
			profitLossData = message.obj.toString();
			break;
		case 161:
			// 最优优惠券
			bestCouponData = message.obj.toString();
			break;
		default:
			break;
		}
	}

	// The three action checks are separate ifs, so each broadcast is tested against all of them.
	@Override
	public void onBroadcastReceived(Intent intent) {
		String action = intent.getAction();
		// 收到登录成功广播
		if (action
				.equalsIgnoreCase("com.hrcf.futures.ACTION_LOGIN_SUCCESS")) {
			try {
				// Mirrors the logged-in branch of loadData, restarting the spinner.
				refreshIcon.setVisibility(View.VISIBLE);
				refreshIcon.clearAnimation();
				RotateAnimation animation = (RotateAnimation) AnimationUtils
						.loadAnimation(ContractDetailActivity.this,
								R.anim.loading_loop);
				refreshIcon.startAnimation(animation);

				if (tradeType == 1) {
					actionButton.setText("充值");
				} else if (tradeType == 2) {
					actionButton.setVisibility(View.INVISIBLE);
				}
				// 获取手续费
				TradeApi.queryCommodityFee(this, handler, marketCode);
			} catch (final Exception e) {
				AppUtil.logException(e);
			}
		}
		// 刷新优惠券
		if (action
				.equalsIgnoreCase("com.hrcf.futures.ACTION_REFRESH_BEST_COUPON")) {
			try {
				String inviteCode = ApiConfig.getInviteCode(this);
				if (tradeType == 1
						&& TextUtils.isEmpty(inviteCode)) {
					UserApi.queryOptimalCashCoupon(this, tradeFee, handler);
				}
			} catch (final Exception e) {
				AppUtil.logException(e);
			}
		}
		// 收到网络状态变化的广播
		if (action
				.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// 重连服务器
			if (NetworkUtils.isNetworkAvailable(this)) {
				// Work runs only when the network returns after a recorded loss.
				if (!this.connected) {
					this.connected = true;
					try {
						if (this.resumed) {
							this.needsRefresh = true;
							// The socket queue is cleared before a fresh quote request, and only
							// while the screen is resumed.
							SocketManager.getInstance().clearQueue();
							this.needsLoginCheck = true;
							RequestHelper.requestQuote(this, handler,
									this.contractCode);
						}
					} catch (final Exception e) {
						AppUtil.logException(e);
					}
				}
			} else {
				// Records the loss, so that the next available network counts as a change.
				this.connected = false;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.needsRefresh = false;
		resumed = false;
		// Cancels the pending refresh task so nothing posted here runs while paused.
		handler.removeCallbacks(refreshTask);
	}

	// Package-private, so other classes in this package can call it; it arms the login check and
	// requests a fresh quote.
	void refreshOnIdle() {
		needsLoginCheck = true;
		RequestHelper.requestQuote(this, handler, contractCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		needsRefresh = true;
		this.resumed = true;
		// Registers this activity as the socket listener again each time the screen returns.
		SocketManager.getInstance().setListener(this);
		try {
			UserApi.queryAccountBalance(this, tradeType, null, handler);
			// Removing before posting keeps at most one refresh task queued.
			handler.removeCallbacks(refreshTask);
			handler.post(refreshTask);
			needsLoginCheck = true;
			RequestHelper.requestQuote(this, handler, contractCode);
		} catch (final Exception e) {
			AppUtil.logException(e);
		}
	}

	@Override
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.contract_detail_back:// 返回
			finish();
			break;
		case R.id.contract_detail_trade_rule:// 交易规则
			// The rule page address is built from the market code.
			intent = new Intent(this, WebViewHelpActivity.class);
			intent.putExtra("url", "http://futures.example/static/guide_"
					+ marketCode + ".html");
			intent.putExtra("title", "交易规则");
			startActivity(intent);
			break;
		case R.id.contract_detail_money_refresh:// 刷新资金
			try {
				refreshIcon.clearAnimation();
				RotateAnimation animation = (RotateAnimation) AnimationUtils
						.loadAnimation(ContractDetailActivity.this,
								R.anim.loading_loop);
				refreshIcon.startAnimation(animation);
				UserApi.queryAccountBalance(this, tradeType, refreshIcon,
						handler);
			} catch (final Exception e) {
				AppUtil.logException(e);
			}
			break;
		case R.id.contract_detail_money_action:// 资金部分按钮充值或登录
			// Branches on the text set by loadData or by the login broadcast; a hidden
			// simulated-account button matches neither.
			String actionText = actionButton.getText().toString();
			if (actionText.equalsIgnoreCase("充值")) {// 充值
				intent = new Intent(this, RechargeActivity.class);
				startActivity(intent);
			} else if (actionText.equalsIgnoreCase("登录")) {// 登录
				intent = new Intent(this, LoginActivity.class);
				// The login Intent is tagged with this class's name as its action.
				intent.setAction(ContractDetailActivity.class.getName());
				startActivity(intent);
			}
			break;
		case R.id.contract_detail_action_hold: // 持仓
			if (loginManager.isLogin()) {
				intent = new Intent(this, HoldPositionActivity.class);
				intent.putExtra("contract_index", this.contractIndex);
				intent.putExtra("contract_code", this.contractCode);
				intent.putExtra("amount", this.amount);
				intent.putExtra("trade_type", tradeType);
				intent.putExtra("moneyRate", this.moneyRate);
				intent.putExtra("code", marketCode);
				// tradeFee is -1 here if the fee reply has not arrived yet.
				intent.putExtra("tradeFee", this.tradeFee);
				startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				intent.setAction(ContractDetailActivity.class.getName());
				startActivity(intent);
			}
			break;
		case R.id.contract_detail_action_settlement: // 平仓
			if (loginManager.isLogin()) {
				intent = new Intent(this, SettlementActivity.class);
				intent.putExtra("contract_index", this.contractIndex);
				intent.putExtra("contract_code", this.contractCode);
				intent.putExtra("amount", amount);
				intent.putExtra("trade_type", tradeType);
				intent.putExtra("moneyRate", this.moneyRate);
				intent.putExtra("code", marketCode);
				intent.putExtra("tradeFee", this.tradeFee);
				startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				intent.setAction(ContractDetailActivity.class.getName());
				startActivity(intent);
			}
			break;
		case R.id.contract_detail_buy_up: // 买入做多
			if (loginManager.isLogin()) {
				intent = new Intent(this, CreateOrderActivity.class);
				intent.putExtra("contract_index", this.contractIndex);
				intent.putExtra("amount", this.amount);
				intent.putExtra("moneyRate", this.moneyRate);
				intent.putExtra("contract_code", this.contractCode);
				intent.putExtra("contract_name", this.contractName);
				intent.putExtra("bidPrice", this.bidPrice);
				intent.putExtra("askPrice", this.askPrice);
				intent.putExtra("trade_type", tradeType);
				intent.putExtra("tradeFee", this.tradeFee);
				intent.putExtra("bestCouponData", this.bestCouponData);
				intent.putExtra("closeTime", this.closeTime);
				intent.putExtra("riskRate", this.riskRate);
				// Same extras as the buy-down branch, except buyType 1 here marks buying up.
				intent.putExtra("buyType", 1);
				intent.putExtra("code", marketCode);
				intent.putExtra("profit_loss", profitLossData);
				intent.putExtra("available_balance", availableBalance);
				startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				intent.setAction(ContractDetailActivity.class.getName());
				startActivity(intent);
			}
			break;
		case R.id.contract_detail_buy_down: // 买入做跌
			if (loginManager.isLogin()) {
				intent = new Intent(this, CreateOrderActivity.class);
				intent.putExtra("contract_index", this.contractIndex);
				intent.putExtra("amount", this.amount);
				intent.putExtra("moneyRate", this.moneyRate);
				intent.putExtra("contract_code", this.contractCode);
				intent.putExtra("contract_name", this.contractName);
				intent.putExtra("bidPrice", this.bidPrice);
				intent.putExtra("askPrice", this.askPrice);
				intent.putExtra("trade_type", tradeType);
				intent.putExtra("tradeFee", this.tradeFee);
				intent.putExtra("bestCouponData", this.bestCouponData);
				intent.putExtra("closeTime", this.closeTime);
				intent.putExtra("riskRate", this.riskRate);
				// buyType 0 marks buying down.
				intent.putExtra("buyType", 0);
				intent.putExtra("code", marketCode);
				// Profit-loss and balance data are passed as the raw JSON strings stored in
				// onHandleMessage.
				intent.putExtra("profit_loss", profitLossData);
				intent.putExtra("available_balance", availableBalance);
				startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				intent.setAction(ContractDetailActivity.class.getName());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
