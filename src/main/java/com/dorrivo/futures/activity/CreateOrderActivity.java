/*
 * Builds the screen for opening a futures position. initViews binds the widgets, initData fills
 * them from the launching Intent, initListeners wires the callbacks, and loadData shows or fetches
 * the balance, fee and volume and stop-loss lists. initViews must run first because the others
 * read the fields it binds. Server responses come back through the shared handler into
 * onHandleMessage, which chains from fee to the profit/loss lists to the best coupon and
 * recomputes fee, risk amount and total. While resumed, socket quotes update the price, and the
 * confirm button validates the form and submits through TradeApi.openPosition.
 */
package com.dorrivo.futures.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.ExitDialogClickListener;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.QuantityItemClickListener;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.StringListAdapter;
import com.dorrivo.futures.api.MessageListener;
import com.dorrivo.futures.api.RequestHelper;
import com.dorrivo.futures.api.SocketManager;
import com.dorrivo.futures.api.TradeApi;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.ApiConfig;

import java.math.BigDecimal;

/**
 * Implements MessageListener so SocketManager can deliver quote frames to onMessage once onResume
 * registers it. Clicks, check changes and focus changes arrive through the doClick, onCheckChanged
 * and onFocusChanged overrides.
 */
@SuppressLint("DefaultLocale")
public class CreateOrderActivity extends StubActivity implements MessageListener
{
    private ImageView backButton;
    private TextView titleText;
    private TextView tradeModeText;
    private TextView holdPositionText;
    ScrollView scrollView;
    private TextView balanceLabel;
    private TextView balanceText;
    private TextView rechargeText;
    private TextView contractNameText;
    private TextView holdUntilText;
    private TextView volumeText;
    private TextView stopLossText;
    private TextView stopProfitText;
    private TextView priceText;
    private RadioButton realRadio;
    private LinearLayout customLayout;
    private EditText customPriceEdit;
    private RadioButton customRadio;
    private TextView feeText;
    private LinearLayout couponLayout;
    private TextView couponText;
    private TextView couponHint;
    private TextView lossAmountText;
    private TextView totalText;
    private TextView confirmButton;

    /**
     * Holds the launching Intent from initViews until initData and loadData read its extras.
     * doClick and message 129 later reuse this field for outgoing Intents, so extras must be read
     * before any navigation.
     */
    private Intent intent;

    private String contractName;
    private String contractCode;
    /**
     * Option lists parsed by showVolumeInfo. They stay null until then, which is what the
     * tv_volume and tv_stop_loss click guards test.
     */
    private String[] volumeList;
    private String[] stopLossList;
    private String[] stopProfitList;
    /**
     * Face value of the chosen cash coupon, set by updateCoupon or onActivityResult. Totals deduct
     * at most the current fee.
     */
    private double couponMoney;
    /**
     * 1 for the live (实盘) account and 2 for the simulated (模拟) one, from extra trade_type with
     * default 1. It selects labels, hidden rows and coupon handling.
     */
    private int tradeType;
    /**
     * Fee per lot. The value -1 means the extra was absent, which makes loadData query the fee
     * first.
     */
    private double tradeFee;
    /**
     * 1 shows the ask price and a buy-up confirm button; any other value shows the bid price and
     * buy-down.
     */
    private int buyType;

    /**
     * Seeded from extras, then overwritten by onMessage for entries matching contractCode.
     */
    private double askPrice;
    private double bidPrice;
    private String updateTime;
    private String closeTime;
    /**
     * Cached profit/loss response from the extra. When it is present it is rendered directly
     * instead of being queried.
     */
    private String profitLossData;

    /**
     * Multiplier on the absolute per-lot stop loss that gives the risk amount. A missing extra
     * gives 0, which makes the risk amount 0.
     */
    private double riskRate;

    /**
     * Pre-fetched best-coupon response that showVolumeInfo reuses instead of querying.
     */
    private String bestCouponData;

    /**
     * 当前网络连接状态
     */
    private boolean networkAvailable = true;
    /**
     * 应用程序是否已恢复
     */
    private boolean resumed = true;

    /**
     * These values are passed on to HoldPositionActivity; contractIndex is also refreshed from
     * quotes.
     */
    private double moneyRate;
    private double contractIndex;
    private double amount;

    /**
     * Market code sent with the fee, profit/loss and open-position requests, read from extra code.
     */
    public String marketCode;
    /**
     * Reads ResultData.Balance, rounds it half-up to two decimals, trims trailing zeros and
     * appends 元. For example, 1234.567 rounds to 1234.57. Any parse error is logged and leaves the
     * previous text.
     */
    private void showBalance(String result)
    {
        try
        {
            JSONObject json = JSONObject.parseObject(result);
            JSONObject data = json.getJSONObject("ResultData");
            double balance = Double.parseDouble(data.getString("Balance"));
            balanceText.setText(new StringBuilder(String.valueOf(AppUtil.trimTrailingZeros(new BigDecimal(balance).setScale(2, BigDecimal.ROUND_HALF_UP).toString()))).append("元").toString());
        }
        catch (Exception e)
        {
            AppUtil.logException(e);
        }
    }

    /**
     * Fills each row from the first option of each list. Stop loss and stop profit are shown per
     * lot times volume, the fee as tradeFee times volume, and the risk amount as |stopLoss| ×
     * riskRate × volume. Confirm is enabled only when all three lists are non-empty. Live accounts
     * without an invite code then get the cached or queried best coupon.
     */
    private void showVolumeInfo(String msg)
    {
        try
        {
            JSONObject json = JSONObject.parseObject(msg);
            JSONObject data = json.getJSONObject("ResultData");

            JSONArray volumeArray = data.getJSONArray("volume_list");
            int size = volumeArray.size();
            if (size > 0)
            {
                volumeList = new String[size];
                for (int i = 0; i < size; i++)
                {
                    volumeList[i] = volumeArray.getString(i);
                }
                volumeText.setText(volumeList[0]);

                // The first volume must be an integer lot count. Anything else throws, is logged,
                // and leaves the rows at 0 with confirm disabled.
                int volume = Integer.parseInt(volumeList[0]);
                JSONArray stopLoss = data.getJSONArray("stop_loss_list");
                int stopLossLength = stopLoss.size();
                if (stopLossLength > 0)
                {
                    stopLossList = new String[stopLossLength];
                    for (int i = 0; i < stopLossLength; i++)
                    {
                        stopLossList[i] = stopLoss.getString(i);
                    }
                    // Example: a stop loss of -200 with volume 2 shows the formatted value of
                    // -400.
                    stopLossText.setText(AppUtil.formatAmount(Double.parseDouble(stopLossList[0]) * volume));

                    JSONArray stopProfit = data.getJSONArray("stop_profit_list");
                    int stopProfitLength = stopLoss.size();
                    if (stopProfitLength > 0)
                    {
                        stopProfitList = new String[stopProfitLength];
                        for (int i = 0; i < stopProfitLength; i++)
                        {
                            stopProfitList[i] = stopProfit.getString(i);
                        }
                        stopProfitText.setText(AppUtil.formatAmount(Double.parseDouble(stopProfitList[0]) * volume));

                        feeText.setText(AppUtil.formatAmount(tradeFee * volume));

                        // With a stop loss of -200, riskRate 1.5 and volume 2, this is 200 × 1.5 ×
                        // 2 = 600.
                        lossAmountText.setText(AppUtil.formatAmount(Math.abs(Double.parseDouble(stopLossList[0])) * riskRate * volume));

                        // The total is volume × (fee + |stopLoss| × riskRate). With a fee of 10
                        // this is 2 × (10 + 300) = 620, followed by 元. No coupon is deducted here;
                        // updateCoupon recomputes the total afterwards.
                        totalText.setText(new StringBuilder(String.valueOf(AppUtil.formatAmount(volume * (tradeFee + Math.abs(Double.parseDouble(stopLossList[0])) * riskRate)))).append("元").toString());
                        // This is the only place that re-enables confirm after loadData disabled
                        // it.
                        confirmButton.setEnabled(true);

                        String inviteCode = ApiConfig.getInviteCode(this);
                        if (tradeType == 1 && TextUtils.isEmpty(inviteCode))
                        {
                            if (!TextUtil.isEmptyOrNull(bestCouponData))
                            {
                                updateCoupon(bestCouponData);
                            }
                            else
                            {
                                // Sends the per-lot tradeFee. The refresh broadcast instead sends
                                // the fee shown for the current volume.
                                UserApi.queryOptimalCashCoupon(this, tradeFee, handler);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            AppUtil.logException(e);
        }
    }

    /**
     * Applies a best-coupon response. CashStatus 0 shows the coupon amount, 1 disables the row and
     * shows the hint, and 2 shows CashName; other values change only the tag and the total. The
     * CashId stored in couponText's tag is what confirm sends as the coupon id.
     */
    private void updateCoupon(String msg)
    {
        try
        {
            JSONObject json = JSONObject.parseObject(msg);
            JSONObject data = json.getJSONObject("ResultData");
            String cashName = data.getString("CashName");
            int cashId = data.getIntValue("CashId");
            int cashStatus = data.getIntValue("CashStatus");
            couponMoney = data.getDoubleValue("CashCoupon");
            if (cashStatus == 0)
            {
                couponHint.setVisibility(View.GONE);
                couponLayout.setEnabled(true);
                couponText.setText("已选用" + AppUtil.formatAmount(couponMoney) + "元现金券");
                couponText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_list_right_arrow_normal, 0);
            }
            else if (cashStatus == 1)
            {
                couponLayout.setEnabled(false);
                couponHint.setVisibility(View.VISIBLE);
            }
            else if (cashStatus == 2)
            {
                couponHint.setVisibility(View.GONE);
                couponLayout.setEnabled(true);
                couponText.setText(cashName);
                couponText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_list_right_arrow_normal, 0);
            }
            couponText.setTag(cashId);

            // Reparses the displayed risk and fee, so this relies on formatAmount text that
            // Double.parseDouble accepts. Otherwise the catch logs the error and the total stays
            // unchanged.
            double loss = Double.parseDouble(lossAmountText.getText().toString());
            double fee = Double.parseDouble(feeText.getText().toString());

            // The deduction is capped at the fee. With fee 20, risk 600 and coupon 50, the total
            // is 20 + 600 − 20 = 600; with coupon 5 it is 615.
            double couponAmount = couponMoney>fee?fee:couponMoney;
            totalText.setText(AppUtil.formatAmount(fee + Math.abs(loss) - couponAmount));
        }
        catch (Exception e)
        {
            AppUtil.logException(e);
        }
    }

    /**
     * Inflates the layout, keeps the launching Intent and binds the view fields. initData,
     * initListeners and loadData read these fields, so this method must run before them.
     */
    @Override
    public final void initViews()
    {
        setContentView(R.layout.activity_create_order);

        intent = getIntent();

        backButton = findViewById(R.id.back_image_button);
        titleText = findViewById(R.id.title_text_view);
        tradeModeText = findViewById(R.id.right_text_view1);
        holdPositionText = findViewById(R.id.right_text_view2);

        scrollView = findViewById(R.id.scroll_view);
        balanceLabel = findViewById(R.id.balance_label);
        balanceText = findViewById(R.id.tv_available_balance);
        rechargeText = findViewById(R.id.recharge_button);
        contractNameText = findViewById(R.id.tv_contract_name);
        holdUntilText = findViewById(R.id.tv_hold_until);
        volumeText = findViewById(R.id.tv_volume);
        stopLossText = findViewById(R.id.tv_stop_loss);
        stopProfitText = findViewById(R.id.tv_stop_profit);
        priceText = findViewById(R.id.price_text_view);
        realRadio = findViewById(R.id.rb_market_price);
        customLayout = findViewById(R.id.layout_custom_price);
        customPriceEdit = findViewById(R.id.custom_price_edit);
        customRadio = findViewById(R.id.rb_custom_price);
        feeText = findViewById(R.id.fee_text_view);
        couponLayout = findViewById(R.id.coupon_layout);
        couponText = findViewById(R.id.coupon_text_view);
        couponHint = findViewById(R.id.coupon_hint_text_view);
        lossAmountText = findViewById(R.id.loss_amount_text_view);
        totalText = findViewById(R.id.total_text_view);
        confirmButton = findViewById(R.id.confirm_button);
    }

    /**
     * Reads the extras into fields and sets the header, the account-specific rows, and the price
     * and confirm button from tradeType and buyType. Missing doubles default to 0. contract_code
     * is required, because toUpperCase is called on it.
     */
    @Override
    public final void initData()
    {
        titleText.setText(getString(R.string.validate_button_new_order));
        tradeType = intent.getIntExtra("trade_type", 1);
        if (tradeType == 1)
        {
            tradeModeText.setText("(实盘)");
        }
        else
        {
            tradeModeText.setText("(模拟)");
        }
        tradeModeText.setVisibility(View.VISIBLE);

        holdPositionText.setText(getString(R.string.validate_button_hold_positions));
        holdPositionText.setVisibility(View.VISIBLE);

        // Posted so that the scroll runs from the view's message queue after the current setup
        // work.
        scrollView.post(new ScrollToTopRunnable(this));

        contractName = intent.getStringExtra("contract_name");
        contractCode = intent.getStringExtra("contract_code");

        bidPrice = intent.getDoubleExtra("bidPrice", 0);
        askPrice = intent.getDoubleExtra("askPrice", 0);

        closeTime = intent.getStringExtra("closeTime");

        amount = intent.getDoubleExtra("amount", 0);
        contractIndex = intent.getDoubleExtra("contract_index", 0);

        moneyRate = intent.getDoubleExtra("moneyRate", 0);

        buyType = intent.getIntExtra("buyType", 0);

        marketCode = intent.getStringExtra("code");

        riskRate = intent.getDoubleExtra("riskRate", 0);

        // Simulated accounts hide recharge, the market-price radio, custom price and coupons. Live
        // accounts with an invite code hide only the coupon row.
        if (tradeType == 1)
        {
            balanceLabel.setText("实盘账户资金：");
            if (!TextUtils.isEmpty(ApiConfig.getInviteCode(this)))
            {
                couponLayout.setVisibility(View.GONE);
            }
        }
        else if (tradeType == 2)
        {
            balanceLabel.setText("模拟账户资金：");
            rechargeText.setVisibility(View.INVISIBLE);
            priceText.setEnabled(false);
            realRadio.setVisibility(View.INVISIBLE);
            customLayout.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
        }

        // String.valueOf turns a missing contract name into the text null.
        contractNameText.setText(new StringBuilder(String.valueOf(contractName)).append(contractCode.toUpperCase()).toString());
        holdUntilText.setText("持仓至" + closeTime + "自动平仓");
        // Rows start at 0 until showVolumeInfo fills them. Confirm parses these texts and rejects
        // a volume of 0.
        volumeText.setText("0");
        stopLossText.setText("0");
        stopProfitText.setText("0");

        if (buyType == 1)
        {
            priceText.setText(AppUtil.formatAmount(askPrice));

            confirmButton.setText("确定买涨");
            confirmButton.setBackgroundColor(getResources().getColor(R.color.quote_up_color));
        }
        else
        {
            priceText.setText(AppUtil.formatAmount(bidPrice));

            confirmButton.setText("确定买跌");
            confirmButton.setBackgroundColor(getResources().getColor(R.color.quote_down_color));
        }
    }

    /**
     * Routes clicks, check changes and focus changes to this activity.
     */
    @Override
    public final void initListeners()
    {
        backButton.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        volumeText.setOnClickListener(this);
        stopLossText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        realRadio.setOnCheckedChangeListener(this);
        customRadio.setOnCheckedChangeListener(this);
        customPriceEdit.setOnFocusChangeListener(this);
        priceText.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        couponHint.setOnClickListener(this);
        holdPositionText.setOnClickListener(this);
    }


    /**
     * Shows the balance from the extra or queries it, and disables coupon and confirm until the
     * data arrives. It then takes one of three paths: an unknown fee leads to a fee query and then
     * the lists; a known fee without cached lists queries profit/loss; otherwise the cached lists
     * are rendered.
     */
    @Override
    public final void loadData()
    {
        try
        {
            String balance = intent.getStringExtra("available_balance");
            if (TextUtil.isEmptyOrNull(balance))
            {
                UserApi.queryAccountBalance(this, tradeType, null, handler);
            }
            else
            {
                showBalance(balance);
            }

            couponLayout.setEnabled(false);
            confirmButton.setEnabled(false);
            // -1 is the sentinel for a missing fee extra; a real fee of -1 would be handled the
            // same way.
            tradeFee = intent.getDoubleExtra("tradeFee", -1);

            bestCouponData = intent.getStringExtra("bestCouponData");

            profitLossData = intent.getStringExtra("profit_loss");
            if (tradeFee == -1)
            {
                TradeApi.queryCommodityFee(this, handler, marketCode);
            }
            else
            {
                if (TextUtil.isEmptyOrNull(profitLossData))
                {
                    TradeApi.queryProfitLoss(this, marketCode, handler);
                }
                else
                {
                    showVolumeInfo(profitLossData);
                }
            }
        }
        catch (Exception e)
        {
            AppUtil.logException(e);
        }
    }

    /**
     * Dispatches handler messages. Profit/loss and balance responses go to their renderers, 135
     * from onMessage refreshes the price, and 129 leads to the hold-position screen. 148 stores
     * the fee and continues to the lists, and 161 goes to updateCoupon. Other codes are ignored.
     */
    @Override
    public final void onHandleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 128:// 持仓盈亏
                showVolumeInfo(msg.obj.toString());
                break;
            case 108:
                showBalance(msg.obj.toString());
                break;
            case 135:
                // The price is rebuilt from scratch each time, so the time suffix replaces the
                // previous one instead of piling up.
                if (buyType == 1)
                {
                    priceText.setText(AppUtil.formatAmount(askPrice));
                }
                else
                {
                    priceText.setText(AppUtil.formatAmount(bidPrice));
                }
                // updateTime is only set in onMessage just before message 135 is sent, so it is
                // filled by the time this runs. Only its last 8 characters are shown; for a
                // 19-character value that is characters 11 to 18, in parentheses after the price.
                priceText.append("(" + updateTime.substring(updateTime.length() - 8, updateTime.length()) + ")");
                break;
            case 129:
                // Live accounts first broadcast a coupon refresh, the same action that
                // onBroadcastReceived handles. The hold-position screen is then opened without
                // tradeFee and this screen finishes.
                ToastUtil.showToast(this, "恭喜您，提交成功");
                if (tradeType == 1)
                {
                    intent = new Intent("com.hrcf.futures.ACTION_REFRESH_BEST_COUPON");
                    sendBroadcast(intent);
                }
                intent = new Intent(this, HoldPositionActivity.class);
                intent.putExtra("contract_index", contractIndex);
                intent.putExtra("contract_code", contractCode);
                intent.putExtra("amount", amount);
                intent.putExtra("trade_type", tradeType);
                intent.putExtra("moneyRate", moneyRate);
                intent.putExtra("code", marketCode);
                startActivity(intent);
                finish();
                break;
            case 148:// 查询手续费
                try
                {
                    JSONObject json = JSONObject.parseObject(msg.obj.toString());
                    // Here ResultData is the per-lot fee as a number, not an object.
                    tradeFee = json.getDouble("ResultData");

                    if (TextUtil.isEmptyOrNull(profitLossData))
                    {
                        TradeApi.queryProfitLoss(this, marketCode, handler);
                    }
                    else
                    {
                        showVolumeInfo(profitLossData);
                    }
                }
                catch (Exception e)
                {
                    AppUtil.logException(e);
                }
                break;
            case 161:// 查询最优现金券
                updateCoupon(msg.obj.toString());
                break;
        }
    }

    /**
     * Handles each clickable view. The confirm branch parses the rows, validates them and submits
     * the order.
     */
    @Override
    public void doClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back_image_button:
                finish();
                break;
            case R.id.right_text_view2:
                // Unlike the path after submission, this one passes tradeFee and keeps this screen
                // open.
                intent = new Intent(this, HoldPositionActivity.class);
                intent.putExtra("contract_index", contractIndex);
                intent.putExtra("contract_code", contractCode);
                intent.putExtra("amount", amount);
                intent.putExtra("trade_type", tradeType);
                intent.putExtra("moneyRate", moneyRate);
                intent.putExtra("code", marketCode);
                intent.putExtra("tradeFee", tradeFee);
                startActivity(intent);
                break;
            case R.id.recharge_button:
                intent = new Intent(this, RechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_volume:
                // The list is null until showVolumeInfo succeeds, so taps before the data arrives
                // do nothing.
                if (volumeList != null)
                {
                    // 交易手数选择对话框
                    Dialog dialog = new Dialog(this, R.style.MiddleDialogTheme);
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_bank, null);
                    TextView dialogTitle = (TextView) ViewFinder.findViewCached(dialogView, R.id.tv_title_dialog_bank);
                    ListView volumeListView = (ListView) ViewFinder.findViewCached(dialogView, R.id.lv_data_dialog_bank);
                    TextView cancelText = (TextView) ViewFinder.findViewCached(dialogView, R.id.tv_close_dialog_bank);
                    dialogTitle.setText("请选择交易手数");
                    dialogTitle.setBackgroundColor(getResources().getColor(R.color.red_text));
                    volumeListView.setAdapter(new StringListAdapter(this, volumeList));
                    // The listener receives the views, lists and current values so it can
                    // recompute rows for the chosen volume. couponMoney is a double passed by
                    // value, so a coupon change after this point is not seen by the listener.
                    volumeListView.setOnItemClickListener(new QuantityItemClickListener(dialog, volumeText, volumeList, stopLossList, stopLossText, stopProfitList, stopProfitText, tradeFee, feeText, lossAmountText, riskRate, tradeType, this, couponMoney, totalText, handler));
                    cancelText.setOnClickListener(new ExitDialogClickListener(dialog));
                    Dialogs.showDialog(dialog, dialogView, this);
                }
                break;
            case R.id.tv_stop_loss:
                if (stopLossList != null)
                {
                    Dialogs.createStopLossDialog(this, stopLossList, stopProfitList, volumeText, stopProfitText, stopLossText, feeText, totalText, lossAmountText, riskRate, couponMoney, tradeType);
                }
                break;
            case R.id.price_text_view:
                realRadio.setChecked(true);
                break;
            case R.id.coupon_layout:
                intent = new Intent(this, UnusedCouponListActivity.class);
                // Sends the fee shown for the current volume, not the per-lot fee. The result
                // returns to onActivityResult under the same request code.
                double fee = Double.parseDouble(feeText.getText().toString());
                intent.putExtra("tradeFee", fee);
                startActivityForResult(intent, 0x157F);
                break;
            case R.id.coupon_hint_text_view:
                intent = new Intent(this, PointExchangeAreaActivity.class);
                intent.setAction(CreateOrderActivity.class.getName());
                startActivity(intent);
                break;
            case R.id.confirm_button:
                String volume = volumeText.getText().toString();
                String stopLoss = stopLossText.getText().toString();
                String stopProfit = stopProfitText.getText().toString();
                String price = customPriceEdit.getText().toString();

                // These texts come from formatAmount or the dialogs. The volume must parse as an
                // int and the stop values as doubles, or this click throws.
                int vol = Integer.parseInt(volume);
                double sl = Double.parseDouble(stopLoss);
                double sp = Double.parseDouble(stopProfit);
                double customPrice = 0;
                // Custom price rejects empty input, a leading or trailing dot such as .5 or 5.,
                // and values not above 0. For market orders customPrice stays 0.
                if (customRadio.isChecked())
                {
                    if (TextUtils.isEmpty(price) || price.startsWith(".") || price.endsWith("."))
                    {
                        ToastUtil.showToast(this, "自定义买入价格有误，请重新填写");
                        return;
                    }
                    if (!(Double.parseDouble(price) > 0))
                    {
                        ToastUtil.showToast(this, "自定义买入价格不能为0，请重新填写");
                        return;
                    }
                    customPrice = Double.parseDouble(price);
                }
                // A volume of 0 means the lists never loaded or a 0 option was chosen.
                if (vol > 0)
                {
                    if (tradeType == 1)
                    {
                        // -1 is sent when the user has an invite code or no tag was set. A tag of
                        // 0 from an unselected coupon is sent as 0.
                        int couponId = -1;
                        if (TextUtils.isEmpty(ApiConfig.getInviteCode(this)))
                        {
                            String tag = couponText.getTag() == null ? "" : couponText.getTag().toString();
                            couponId = TextUtils.isEmpty(tag) ? -1 : Integer.parseInt(tag);
                        }

                        try
                        {
                            // The response reaches onHandleMessage through the handler; exceptions
                            // thrown while sending are logged.
                            TradeApi.openPosition(this, tradeType, marketCode, contractCode, buyType, customPrice, vol, sp, sl, couponId, confirmButton, Dialogs.createStatusDialog(this, 2), handler);
                        }
                        catch (Exception e)
                        {
                            AppUtil.logException(e);
                        }
                    }
                    else if (tradeType == 2)
                    {
                        try
                        {
                            // Simulated orders always send coupon id -1.
                            TradeApi.openPosition(this, tradeType, marketCode, contractCode, buyType, customPrice, vol, sp, sl, -1, confirmButton, Dialogs.createStatusDialog(this, 2), handler);
                        }
                        catch (Exception e)
                        {
                            AppUtil.logException(e);
                        }
                    }
                }
                else
                {
                    ToastUtil.showToast(this, "购买手数不能为0，请重新选择");
                }
                break;
        }
    }

    /**
     * Takes the coupon picked in UnusedCouponListActivity, where id 0 means none was chosen. The
     * total is recomputed as in updateCoupon, with the deduction capped at the fee.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (data != null && requestCode == 0x157F && resultCode == RESULT_OK)
        {
            int id = data.getIntExtra("CouponId", 0);
            couponMoney = data.getDoubleExtra("money", 0);

            if (id == 0)
            {
                couponText.setText("未选用现金券");
            }
            else
            {
                couponText.setText("已选用" + AppUtil.formatAmount(couponMoney) + "元现金券");
            }
            couponText.setTag(id);

            double loss = Double.parseDouble(lossAmountText.getText().toString());
            double fee = Double.parseDouble(feeText.getText().toString());
            double couponAmount = couponMoney>fee?fee:couponMoney;
            totalText.setText(AppUtil.formatAmount(fee + Math.abs(loss) - couponAmount));
        }
    }

    /**
     * Clearing resumed stops a reconnect during the paused state from requesting quotes.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        resumed = false;
    }

    /**
     * Registers as the socket listener on every resume and requests a quote for contractCode; the
     * updates then arrive in onMessage.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        resumed = true;

        SocketManager.getInstance().setListener(this);

        try
        {
            RequestHelper.requestQuote(this, handler, contractCode);
        }
        catch (Exception e)
        {
            AppUtil.logException(e);
        }
    }

    /**
     * Handles three actions. A balance refresh requeries the balance, and a coupon refresh
     * requeries the best coupon for the shown fee on live accounts without an invite code.
     * Connectivity changes update networkAvailable.
     */
    @Override
    public final void onBroadcastReceived(Intent intent)
    {
        String action = intent.getAction();
        if (action.equalsIgnoreCase("com.hrcf.futures.ACTION_REFRESH_AVAILABLE_BALANCE"))
        {
            try
            {
                UserApi.queryAccountBalance(this, tradeType, null, handler);
            }
            catch (Exception e)
            {
                AppUtil.logException(e);
            }
        }

        if (action.equalsIgnoreCase("com.hrcf.futures.ACTION_REFRESH_BEST_COUPON"))
        {
            try
            {
                double fee = Double.parseDouble(feeText.getText().toString());

                String inviteCode = ApiConfig.getInviteCode(this);
                if (tradeType == 1 && TextUtils.isEmpty(inviteCode))
                {
                    UserApi.queryOptimalCashCoupon(this, fee, handler);
                }
            }
            catch (Exception e)
            {
                AppUtil.logException(e);
            }
        }

        // Only a change from unavailable to available triggers a new quote request, and only while
        // resumed, after the socket queue is cleared. If the screen is paused at that moment,
        // onResume requests the quote later.
        if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION))
        {
            if (NetworkUtils.isNetworkAvailable(this))
            {
                if (!networkAvailable)
                {
                    networkAvailable = true;
                    try
                    {
                        if (resumed)
                        {
                            SocketManager.getInstance().clearQueue();
                            RequestHelper.requestQuote(this, handler, contractCode);
                        }
                    }
                    catch (Exception e)
                    {
                        AppUtil.logException(e);
                    }
                }
            }
            else
            {
                networkAvailable = false;
            }
        }
    }

    /**
     * Keeps the market and custom radios mutually exclusive by unchecking the other one. Uncheck
     * events are ignored, so the setChecked(false) calls do not recurse.
     */
    @Override
    public final void onCheckChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            switch (buttonView.getId())
            {
                case R.id.rb_market_price:
                    customRadio.setChecked(false);
                    // Choosing market price discards any typed custom price and takes focus off
                    // the edit box. The container becomes focusable so it can hold that focus.
                    customPriceEdit.setText("");
                    customPriceEdit.setHintTextColor(getResources().getColor(R.color.text_black));

                    AppUtil.hideKeyboard(this);
                    customPriceEdit.clearFocus();
                    customLayout.setFocusable(true);
                    customLayout.setFocusableInTouchMode(true);

                    priceText.setTextColor(Color.WHITE);
                    break;
                case R.id.rb_custom_price:
                    realRadio.setChecked(false);
                    customPriceEdit.setHintTextColor(Color.WHITE);

                    priceText.setTextColor(getResources().getColor(R.color.text_black));
                    break;
            }
        }
    }

    /**
     * Focusing the custom price box selects custom pricing, matching the rb_custom_price branch.
     * Losing focus changes nothing.
     */
    @Override
    public final void onFocusChanged(boolean hasFocus)
    {
        if (hasFocus)
        {
            customRadio.setChecked(true);
            realRadio.setChecked(false);
            customPriceEdit.setHintTextColor(Color.WHITE);

            priceText.setTextColor(getResources().getColor(R.color.text_black));
        }
    }

    /**
     * Parses a socket frame and handles only Method 200. IsQuit 1 triggers a new quote request.
     * Otherwise each Data entry whose code matches contractCode, ignoring case, updates the quote
     * fields and posts 135 so that onHandleMessage refreshes the view.
     */
    @Override
    public final void onMessage(String text)
    {
        try
        {
            JSONObject json = JSONObject.parseObject(text);
            String method = json.getString("Method");
            AppUtil.logDebug(">>Socket-order返回结果:" + json.toJSONString());
            if (method.equals("200"))
            {
                int isQuit = json.getIntValue("IsQuit");
                if (isQuit == 1)
                {
                    RequestHelper.requestQuote(this, handler, contractCode);
                }
                else
                {
                    JSONArray data;
                    try
                    {
                        // A Data value that is not an array ends processing of this frame without
                        // logging.
                        data = json.getJSONArray("Data");
                    }
                    catch (Exception ex)
                    {
                        return;
                    }
                    try
                    {
                        if (!data.isEmpty())
                        {
                            int len = data.size();
                            for (int i = 0; i < len; i++)
                            {
                                JSONObject quoteJson = data.getJSONObject(i);
                                // Field "d" is comma-separated: 0 is the code, 1 the index, 7 the
                                // bid, 9 the ask and 11 the update time. Fewer than 12 fields
                                // throws into the catch below, which sits outside the loop, so the
                                // remaining entries are skipped.
                                String[] fields = quoteJson.getString("d").split(",");
                                String code = fields[0];
                                if (code.equalsIgnoreCase(contractCode))
                                {
                                    contractIndex = Double.parseDouble(fields[1]);
                                    bidPrice = Double.parseDouble(fields[7]);
                                    askPrice = Double.parseDouble(fields[9]);
                                    updateTime = fields[11];

                                    // Each matching entry posts its own 135, so several matches in
                                    // one frame refresh the price several times.
                                    handler.sendEmptyMessage(135);
                                }
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        AppUtil.logException(ex);
                    }
                }
            }
        }
        catch (Exception e)
        {
            AppUtil.logException(e);
        }
    }
}
