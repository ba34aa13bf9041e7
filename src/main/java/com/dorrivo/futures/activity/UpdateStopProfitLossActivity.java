/*
 * Shows one open position's order code, contract, direction, live price and floating profit, and
 * lets the user submit either fixed stop-profit and stop-loss amounts or a trailing stop made of
 * float points plus a stop-loss price. initViews binds the widgets and keeps the launching Intent,
 * initData fills them from that Intent's extras, and initListeners wires the clicks, radio changes
 * and a text watcher. Live prices arrive through onMessage, which updates currentPrice and
 * updateTime and posts message 135 to the handler; onHandleMessage then recomputes and shows
 * profit. onResume and reconnects after a connectivity loss re-request the quote, and submitting
 * goes through TradeApi.setStopProfitLoss.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.MessageListener;
import com.dorrivo.futures.api.RequestHelper;
import com.dorrivo.futures.api.SocketManager;
import com.dorrivo.futures.api.TradeApi;
import com.dorrivo.futures.base.StubActivity;

/**
 * 设置止盈止损界面
 */
public class UpdateStopProfitLossActivity extends StubActivity implements
	MessageListener {
    private RadioButton stopProfitRadio;
    private RadioButton floatRadio;

    // 分组控件
    private LinearLayout stopProfitRow;
    private LinearLayout limitPanel;
    private LinearLayout floatRow;

    private ImageView backButton;
    private TextView titleText;
    private TextView tradeTypeText;
    private TextView helpButton;
    private TextView orderCodeText;
    private TextView copyButton;
    private TextView contractNameText;
    private TextView directionText;
    private TextView currentPriceText;
    private TextView profitText;
    private TextView updateTimeText;
    private TextView floatDecreaseButton;
    private TextView floatIncreaseButton;
    private TextView closeButton;
    private TextView submitButton;
    // 亏损金额达到xx元时，触发卖出
    TextView lossHintText;

    // EditText4个
    private EditText stopProfitInput;
    private EditText stopLossInput;
    private EditText floatInput;
    private EditText stopLossPriceInput;

    // 其它参数
    private double currentPrice;
    private String updateTime;
    private int tradeType;
    private int orderId;
    private String contractCode;
    /**
     * Launching Intent, kept by initViews so initData can read its extras afterwards.
     */
    private Intent intent;

    /**
     * Limit for the trailing stop-loss price: the lowest allowed price for a buy and the highest
     * for a sell, enforced on submit.
     */
    private double defaultStopLossPrice;
    /**
     * isBuy is 1 for a long position and anything else for a short; opVolume is the number of
     * lots. Both come from the Intent and feed every profit and loss formula.
     */
    int isBuy, opVolume;
    public double  amount, moneyRate;

    double opPrice;
    /**
     * Last floating profit computed from a pushed quote, in yuan.
     */
    private double profitLoss;

    /**
     * Becomes false on a connectivity broadcast without network, so the next broadcast with
     * network is recognised as a reconnect.
     */
    private boolean networkConnected = true;
    /**
     * Tracks the resumed state so a reconnect only re-requests quotes while the screen is in
     * front.
     */
    private boolean resumed = true;

    @Override
    public final void initViews() {
	setContentView(R.layout.layout_update_stop_profit_loss);
	intent = getIntent();

	backButton = (ImageView) findViewById(R.id.layout_public_title_back_button_imageview);
	titleText = (TextView) findViewById(R.id.layout_public_title_content_textview);
	tradeTypeText = (TextView) findViewById(R.id.layout_public_title_description_textview);
	helpButton = (TextView) findViewById(R.id.layout_public_title_right_button_textview);
	orderCodeText = (TextView) findViewById(R.id.order_code_textview);
	copyButton = (TextView) findViewById(R.id.copy_button_textview);
	contractNameText = (TextView) findViewById(R.id.contract_name_textview);
	directionText = (TextView) findViewById(R.id.direction_textview);
	currentPriceText = (TextView) findViewById(R.id.current_price_textview);
	profitText = (TextView) findViewById(R.id.profit_textview);
	stopProfitRow = (LinearLayout) findViewById(R.id.stop_profit_row_layout);
	stopProfitRadio = (RadioButton) findViewById(R.id.stop_profit_radio_button);
	stopProfitInput = (EditText) findViewById(R.id.amount_input_edittext);
	stopLossInput = (EditText) findViewById(R.id.stop_loss_amount_edittext);
	limitPanel = (LinearLayout) findViewById(R.id.limit_layout);
	floatRow = (LinearLayout) findViewById(R.id.odds_row_layout);
	floatRadio = (RadioButton) findViewById(R.id.odds_radio_button);
	floatDecreaseButton = (TextView) findViewById(R.id.odds_decrease_button_textview);
	floatInput = (EditText) findViewById(R.id.odds_input_edittext);
	floatIncreaseButton = (TextView) findViewById(R.id.odds_increase_button_textview);
	// 追踪止损价
	stopLossPriceInput = (EditText) findViewById(R.id.stop_loss_edittext);
	lossHintText = (TextView) findViewById(R.id.loss_hint_textview);
	closeButton = (TextView) findViewById(R.id.close_button_textview);
	submitButton = (TextView) findViewById(R.id.submit_button_textview);
	updateTimeText = (TextView) findViewById(R.id.contract_price_textview);
    }

    @Override
    public final void onBroadcastReceived(Intent broadcast) {
	String action = broadcast.getAction();
	// Only a reconnect, meaning network available after networkConnected was false, triggers work:
	// the socket queue is cleared and a fresh quote is requested, and only if the activity is
	// resumed.
	if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
	    if (NetworkUtils.isNetworkAvailable(this)) {
		if (!networkConnected) {
		    networkConnected = true;
		    try {
			if (resumed) {
			    SocketManager.getInstance().clearQueue();
			    RequestHelper.requestQuote(this, handler,
				    contractCode);
			}
		    } catch (Exception e) {
			AppUtil.logException(e);
		    }
		}
	    } else {
		networkConnected = false;
	    }
	}
    }

    /**
     * 处理行情刷新和修改成功的消息
     */
    @Override
    public final void onHandleMessage(Message msg) {
	switch (msg.what) {
	// Posted by onMessage once currentPrice and updateTime are set, so updateTime is non-null
	// here. Profit is (current − open) × amount × lots × moneyRate for a buy and the reverse for a
	// sell; e.g. buy, open 100, current 102, amount 10, 2 lots, rate 1 gives 40, shown with a plus
	// sign.
	case 135:
	    // 按最新价重新计算浮动盈亏
	    if (isBuy == 1) {
		profitLoss = (currentPrice - opPrice) * amount * opVolume
			* moneyRate;
	    } else {
		profitLoss = (opPrice - currentPrice) * amount * opVolume
			* moneyRate;
	    }
	    currentPriceText.setText("当前价"
		    + AppUtil.formatAmount(currentPrice));
	    profitText.setText("盈亏" + AppUtil.formatAmount(profitLoss) + "元");
	    // Zero and gains use the rise colour and only gains get a "+" prefix; losses keep their
	    // minus sign and use the fall colour.
	    if (profitLoss >= 0) {
		if (profitLoss > 0) {
		    profitText.setText("盈亏+" + AppUtil.formatAmount(profitLoss)
			    + "元");
		} else {
		    profitText.setText("盈亏" + AppUtil.formatAmount(profitLoss)
			    + "元");
		}
		profitText.setTextColor(getResources().getColor(
			R.color.zhang_color));
	    } else {
		profitText.setText("盈亏" + AppUtil.formatAmount(profitLoss)
			+ "元");
		profitText.setTextColor(getResources().getColor(
			R.color.die_color));
	    }
	    // Shows only the last eight characters of the pushed time string.
	    updateTimeText.setText(updateTime.substring(updateTime.length() - 8,
		    updateTime.length()));
	    break;
	// Handled by showing a success toast and closing the screen.
	case 127:
	    ToastUtil.showToast(this, "恭喜您，修改成功");
	    finish();
	    break;
	default:
	    break;
	}
    }

    @Override
    public final void onCheckChanged(CompoundButton button, boolean isChecked) {
	// Keeps the two radio buttons mutually exclusive. Unchecking the other one fires this callback
	// again with isChecked false, which does nothing, so there is no loop.
	switch (button.getId()) {
	case R.id.stop_profit_radio_button:
	    if (isChecked)
		floatRadio.setChecked(false);
	    break;
	case R.id.odds_radio_button:
	    if (isChecked)
		stopProfitRadio.setChecked(false);
	    break;
	}
    }

    @Override
    public final void onMessage(String message) {
	int index = 0;
	JSONObject jsonSubscribeQuoteObject;
	try {
	    // Any parse failure or a missing Method is logged and the push ignored.
	    jsonSubscribeQuoteObject = JSONObject.parseObject(message);
	    String method = jsonSubscribeQuoteObject.getString("Method");
	    AppUtil.logDebug(">>Socket-update返回结果:"
		    + jsonSubscribeQuoteObject.toJSONString());
	    // Only pushes whose Method is "200" carry quotes; others are dropped.
	    if (!method.equals("200")) {
		return;
	    }
	    int isQuit = jsonSubscribeQuoteObject.getIntValue("IsQuit");
	    // When IsQuit is 1 a new quote request is sent instead of reading data.
	    if (isQuit == 1) {
		RequestHelper.requestQuote(this, handler, contractCode);
		return;
	    }
	} catch (Exception e) {
	    AppUtil.logException(e);
	    return;
	}
	// 取不到行情数据时直接忽略
	JSONArray result;
	try {
	    // Pushes without a usable Data array are dropped silently, without logging.
	    result = jsonSubscribeQuoteObject.getJSONArray("Data");
	} catch (Exception e) {
	    return;
	}
	try {
	    if (!result.isEmpty()) {
		int end = result.size();
		for (index = 0; index < end; index++) {
		    final JSONObject row = result.getJSONObject(index);
		    // Each row's "d" field is a comma-separated record: field 0 is the contract code,
		    // compared without case, field 1 the latest price and field 11 the update time. Each
		    // matching row overwrites the state and posts one message 135.
		    final String[] fields = row.getString("d").split(",");
		    if (fields[0].equalsIgnoreCase(contractCode)) {
			currentPrice = Double.parseDouble(fields[1]);
			updateTime = fields[11];
			handler.sendEmptyMessage(135);
		    }
		}
	    }
	} catch (Exception e) {
	    AppUtil.logException(e);
	}
    }

    /**
     * 根据传入的订单参数初始化界面内容
     */
    @Override
    @SuppressLint("DefaultLocale")
    public final void initData() {
	// 设置标题
	titleText.setText(getString(R.string.up_down_stop_profit_loss));
	// 设置类型
	tradeType = intent.getIntExtra("trade_type", 1);
	// Trade type 1 is labelled as a real account and any other value as simulated; type 2 also
	// hides limitPanel.
	if (tradeType == 1) {
	    tradeTypeText.setText("(实盘)");
	} else {
	    tradeTypeText.setText("(模拟)");
	}
	tradeTypeText.setVisibility(View.VISIBLE);
	// 说明按钮
	helpButton.setText(getString(R.string.instruction));
	helpButton.setVisibility(View.VISIBLE);

	if (tradeType == 2) {
	    limitPanel.setVisibility(View.GONE);
	}
	// 设置单号
	orderId = intent.getIntExtra("order_id", 0);
	orderCodeText.setText(intent.getStringExtra("order_code"));
	// 设置品名
	String commodityName = intent.getStringExtra("commodity");
	contractCode = intent.getStringExtra("contract_code");
	// The contract code is shown upper-cased after the commodity name; the original case stays in
	// contractCode for quote matching.
	contractNameText.setText(commodityName + contractCode.toUpperCase());

	// 设置方向
	isBuy = intent.getIntExtra("isBuy", 0);
	opVolume = intent.getIntExtra("op_volume", 0);
	moneyRate = intent.getDoubleExtra("moneyRate", 0.0);
	amount = intent.getDoubleExtra("amount", 0.0);
	opPrice = intent.getDoubleExtra("op_price", 0.0);

	switch (isBuy) {
	case 1:
	    directionText.setText("买涨" + opVolume + "手");
	    directionText.setTextColor(getResources().getColor(
		    R.color.zhang_color));
	    break;
	default:
	    directionText.setText("买跌" + opVolume + "手");
	    directionText.setTextColor(getResources().getColor(
		    R.color.die_color));
	    break;
	}
	currentPrice = intent.getDoubleExtra("current_price", 0.0);
	currentPriceText.setText("当前价" + AppUtil.formatAmount(currentPrice));
	// 设置浮动盈亏
	double income = intent.getDoubleExtra("income", 0.0);
	if (income >= 0) {
	    if (income > 0) {
		profitText.setText("盈亏+" + AppUtil.formatAmount(income) + "元");
	    } else {
		profitText.setText("盈亏" + AppUtil.formatAmount(income) + "元");
	    }
	    profitText.setTextColor(getResources().getColor(R.color.zhang_color));
	} else {
	    profitText.setText("盈亏" + AppUtil.formatAmount(income) + "元");
	    profitText.setTextColor(getResources().getColor(R.color.die_color));
	}

	// 设置止损止盈金额
	double stopProfit = intent.getDoubleExtra("stopProfit", 0.0);
	double stopLoss = intent.getDoubleExtra("stopLoss", 0.0);
	stopProfitInput.setText(AppUtil.formatAmount(stopProfit));
	// Stop loss is shown as a positive amount, so an extra of -50 appears as 50.
	stopLoss = stopLoss < 0 ? -stopLoss : stopLoss;

	stopLossInput.setText(AppUtil.formatAmount(stopLoss));

	int stopLossType = intent.getIntExtra("stop_loss_type", 0);
	// Stop-loss type 0 selects fixed amounts and any other value selects the trailing mode. The
	// listeners are only attached later in initListeners, so this does not run onCheckChanged.
	if (stopLossType == 0) {
	    stopProfitRadio.setChecked(true);
	} else {
	    floatRadio.setChecked(true);
	}
	// 浮动点数最小为5
	int floatCount = intent.getIntExtra("float_unit", 0);
	// Float points are clamped to a minimum of 5 with the decrease button disabled; e.g. an extra
	// of 3 or 0 shows 5.
	if (floatCount <= 5) {
	    floatDecreaseButton.setEnabled(false);
	    floatCount = 5;
	}
	floatInput.setText(floatCount + "");
	double stopLossPrice = intent.getDoubleExtra("stop_loss_price",
		0.0);
	defaultStopLossPrice = intent.getDoubleExtra(
		"default_stop_loss_price", 0.0);
	// The hint names the bound that submit enforces: a minimum for buys, a maximum for sells.
	switch (isBuy) {
	case 1:
	    stopLossPriceInput.setHint("最小值"
		    + AppUtil.formatAmount(defaultStopLossPrice));
	    break;
	default:
	    stopLossPriceInput.setHint("最大值"
		    + AppUtil.formatAmount(defaultStopLossPrice));
	    break;
	}

	double loss;
	// Hint loss uses the saved stop-loss price when positive, otherwise the default limit. E.g.
	// buy, open 100, stop 95, amount 10, 2 lots, rate 1 gives (100 − 95) × 10 × 2 × 1 = 100 yuan.
	if (stopLossPrice > 0) {
	    if (isBuy == 1) {
		loss = (opPrice - stopLossPrice) * amount * opVolume * moneyRate;
	    } else {
		loss = (stopLossPrice - opPrice) * amount * opVolume * moneyRate;
	    }
	    String hint = "亏损金额达到" + AppUtil.formatAmount(loss)
		    + "元时，触发卖出\n每盈利对应点数止损价位将提高对应点数";
	    lossHintText.setText(hint);
	    stopLossPriceInput.setText(AppUtil.formatAmount(stopLossPrice));
	} else {
	    if (isBuy == 1) {
		loss = (opPrice - defaultStopLossPrice) * amount * opVolume
			* moneyRate;
	    } else {
		loss = (defaultStopLossPrice - opPrice) * amount * opVolume
			* moneyRate;
	    }
	    String hint = "亏损金额达到" + AppUtil.formatAmount(loss)
		    + "元时，触发卖出\n每盈利对应点数止损价位将提高对应点数";
	    lossHintText.setText(hint);
	    stopLossPriceInput.setText(AppUtil
		    .formatAmount(defaultStopLossPrice));
	}
    }

    /**
     * 注册点击、选中和输入监听
     */
    @Override
    public final void initListeners() {
	backButton.setOnClickListener(this);
	helpButton.setOnClickListener(this);
	copyButton.setOnClickListener(this);

	// Clicking either whole row selects its radio button, as doClick handles below.
	stopProfitRow.setOnClickListener(this);
	floatRow.setOnClickListener(this);

	floatIncreaseButton.setOnClickListener(this);
	floatDecreaseButton.setOnClickListener(this);
	// 底部按钮
	closeButton.setOnClickListener(this);
	submitButton.setOnClickListener(this);
	// 单选框选中
	stopProfitRadio.setOnCheckedChangeListener(this);
	floatRadio.setOnCheckedChangeListener(this);

	// Attaches a StopProfitLossTextWatcher built with this activity to the trailing stop-loss
	// price input.
	stopLossPriceInput.addTextChangedListener(new StopProfitLossTextWatcher(
		this));
    }

    @Override
    public void doClick(View view) {
	switch (view.getId()) {
	// Back and close both just finish, without saving.
	case R.id.layout_public_title_back_button_imageview:
	case R.id.close_button_textview:
	    finish();
	    break;
	case R.id.copy_button_textview:
	    AppUtil.copyText(this, orderCodeText.getText().toString());
	    ToastUtil.showToast(this, "当前单号已复制到剪切板");
	    break;
	case R.id.layout_public_title_right_button_textview:
	    // 说明页面
	    Intent activityIntent = new Intent(this, WebViewHelpActivity.class);
	    activityIntent.putExtra("url",
		    "http://trade.example/Guoji/WhatFdzsAPP");
	    activityIntent.putExtra("title", "说明");
	    startActivity(activityIntent);
	    break;
	// Selecting a row checks its radio and explicitly unchecks the other, in addition to the
	// exclusion in onCheckChanged.
	case R.id.stop_profit_row_layout:
	    if (!stopProfitRadio.isChecked()) {
		stopProfitRadio.setChecked(true);
		floatRadio.setChecked(false);
	    }
	    break;
	case R.id.odds_row_layout:
	    if (!floatRadio.isChecked()) {
		floatRadio.setChecked(true);
		stopProfitRadio.setChecked(false);
	    }
	    break;
	case R.id.odds_increase_button_textview:
	    String floatStringCount = floatInput.getText().toString();
	    int floatCount;
	    // Increase adds 5 and re-enables decrease; an empty field becomes 5. The cursor is moved
	    // to the end after each change.
	    if (!TextUtils.isEmpty(floatStringCount)) {
		floatCount = Integer.parseInt(floatStringCount);
		floatInput.setText((floatCount + 5) + "");
		Editable etext = floatInput.getText();
		Selection.setSelection(etext, etext.length());
		floatDecreaseButton.setEnabled(true);
	    } else {
		floatInput.setText(5 + "");
		Editable etext = floatInput.getText();
		Selection.setSelection(etext, etext.length());
	    }
	    break;
	// E.g. 15 becomes 10 and stays enabled; 10 becomes 5 and is disabled; 7 is left as is and
	// decrease is disabled. An empty field is reset to 5.
	case R.id.odds_decrease_button_textview:
	    String floatStringCount_ = floatInput.getText().toString();
	    if (!TextUtils.isEmpty(floatStringCount_)) {
		int floatCount_ = Integer.parseInt(floatStringCount_);
		// A step is taken only when it leaves 5 or more, and the button is disabled once the
		// field is at 5. Submit still rejects anything under 5.
		if (floatCount_ >= 10) {
		    floatInput.setText((floatCount_ - 5) + "");
		    Editable etext = floatInput.getText();
		    Selection.setSelection(etext, etext.length());
		    if (floatCount_ - 5 <= 5) {
			floatDecreaseButton.setEnabled(false);
		    }
		} else {
		    floatDecreaseButton.setEnabled(false);
		}
	    } else {
		floatInput.setText(5 + "");
		Editable etext = floatInput.getText();
		Selection.setSelection(etext, etext.length());
	    }
	    break;
	case R.id.submit_button_textview:
	    // Only the checked mode is validated and submitted; with neither radio checked, submit
	    // does nothing.
	    if (stopProfitRadio.isChecked()) {
		String stopProfitString = stopProfitInput.getText().toString();
		String stopLossString = stopLossInput.getText().toString();

		// Empty values and values with a leading or trailing dot such as ".5" or "5." are rejected
		// with a toast before parsing; the stop-profit value is checked first.
		if (TextUtils.isEmpty(stopProfitString)
			|| stopProfitString.startsWith(".")
			|| stopProfitString.endsWith(".")) {
		    ToastUtil.showToast(this, "止盈金额填写不规范");
		} else if (TextUtils.isEmpty(stopLossString)
			|| stopLossString.startsWith(".")
			|| stopLossString.endsWith(".")) {
		    ToastUtil.showToast(this, "止损金额填写不规范");
		} else {
		    try {
			// Fixed mode sends the two amounts with mode 0 and zero float points and stop-loss
			// price. Parse failures are logged and nothing is sent.
			TradeApi.setStopProfitLoss(this, tradeType, orderId,
				Double.parseDouble(stopProfitString),
				Double.parseDouble(stopLossString),
				0,
				Integer.parseInt("0"), Double.parseDouble("0"),
				submitButton, Dialogs.createStatusDialog(this,
					2), handler);
		    } catch (Exception e) {
			AppUtil.logException(e);
		    }
		}
	    } else if (floatRadio.isChecked()) {
		String floatUnitString = floatInput.getText().toString();
		String stopLossPriceString = stopLossPriceInput.getText().toString();

		if (TextUtils.isEmpty(floatUnitString)
			|| TextUtils.isEmpty(stopLossPriceString)
			|| stopLossPriceString.startsWith(".")
			|| stopLossPriceString.endsWith(".")) {
		    // Only the first failing field gets a toast: float points first, then stop-loss price.
		    if (TextUtils.isEmpty(floatUnitString)) {
			ToastUtil.showToast(this, "浮动点数填写不规范");
		    } else if (TextUtils.isEmpty(stopLossPriceString)
			    || stopLossPriceString.startsWith(".")
			    || stopLossPriceString.endsWith(".")) {
			ToastUtil.showToast(this, "止损价格填写不规范");
		    }
		} else {
		    int floatUnit = Integer.parseInt(floatUnitString);
		    // Typed values below 5 are rejected here, whatever the buttons allowed.
		    if (floatUnit < 5) {
			ToastUtil.showToast(this, "浮动点数最低不能小于5");
		    } else {
			double stopLossPrice = Double.parseDouble(stopLossPriceString);
			// A buy's stop must be below the current price and at least the default limit; e.g.
			// with current 100 and limit 95, 96 passes while 100 and 94 fail. A sell mirrors this:
			// above current and at most the limit. Positions with isBuy other than 0 or 1 skip
			// both checks.
			if (isBuy == 1) {
			    if (stopLossPrice >= currentPrice) {
				ToastUtil.showToast(this, "止损价格必须小于当前价");
				return;
			    } else if (stopLossPrice < defaultStopLossPrice) {
				String limitText = AppUtil
					.formatAmount(defaultStopLossPrice);
				ToastUtil.showToast(this, "止损价格必须大于最小值" + limitText);
				return;
			    }
			}
			if (isBuy == 0) {
			    if (stopLossPrice <= currentPrice) {
				ToastUtil.showToast(this, "止损价格必须大于当前价");
				return;
			    } else if (stopLossPrice > defaultStopLossPrice) {
				String limitText = AppUtil
					.formatAmount(defaultStopLossPrice);
				ToastUtil.showToast(this, "止损价格必须小于最大值" + limitText);
				return;
			    }
			}
			try {
			    // Trailing mode sends zero amounts with mode 1, the float points and the validated
			    // stop-loss price.
			    TradeApi.setStopProfitLoss(this, tradeType, orderId,
				    Double.parseDouble("0"), Double
					    .parseDouble("0"),
				    1,
				    floatUnit, stopLossPrice, submitButton,
				    Dialogs.createStatusDialog(this,
					    2), handler);
			} catch (Exception e) {
			    AppUtil.logException(e);
			}
		    }
		}
	    }
	    break;
	}
    }

    @Override
    protected void onPause() {
	super.onPause();
	// Cleared so a reconnect while the screen is in the background requests no quotes.
	resumed = false;
    }

    @Override
    protected void onResume() {
	super.onResume();
	resumed = true;
	// Registers this activity as the socket listener and requests a fresh quote on every resume; a
	// failed request is only logged.
	SocketManager.getInstance().setListener(this);
	try {
	    RequestHelper.requestQuote(this, handler, contractCode);
	} catch (Exception e) {
	    AppUtil.logException(e);
	}
    }
}
