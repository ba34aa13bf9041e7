/*
 * Lets the user trade points for a chosen number of cash coupons of one coupon type. initData
 * reads the type id, the balance and the display texts from the launching Intent. loadData asks
 * the server for that type's face values, and the 159 reply fills faceValueList and preselects its
 * first entry. The selection lives on faceValueText, whose text is the amount followed by 元 and
 * whose tag is the cashId; the count lives in countInput, and the plus, minus and exchange
 * handlers all parse these values back. After a successful exchange, the Intent action decides
 * where to go next.
 */
package com.dorrivo.futures.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.ConfirmDismissClickListener;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.PointsItemClickListener;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.StringListAdapter;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.model.CashCouponItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>
 * <b>项目：</b>积分兑换现金券Activity页面
 * </p>
 */
public class PointExchangeActivity extends StubActivity {

    private TextView titleText;// 标题

    private TextView couponNameText;// 现金券名称

    private TextView requiredPointsText;// 所需积分
    private TextView availablePointsText;// 可用积分

    private TextView faceValueText;// 现金面额
    private ImageView minusButton;// 减号按钮
    private EditText countInput;// 输入数量
    private ImageView plusButton;// 加号按钮

    private TextView useConditionText;// 使用条件
    private TextView overdueTimeText;// 过期时间
    private TextView useDescriptionText;// 使用说明
    private TextView exchangeButton;// 立即兑换按钮

    private ImageView backButton;// 返回按钮

    /**
     * -1 is kept when the Intent carries no id, and it is sent as Id in both the list request and
     * the exchange request.
     */
    private int couponId = -1;// 现金券ID
    /**
     * Starts from the Intent extra and may be replaced by the 158 reply. Every enable check
     * compares the total required points against it.
     */
    private double availablePoints;// 可用积分
    /**
     * Holds the CashCouponItem objects from the 159 reply in server order; index 0 becomes the
     * first selection.
     */
    private ArrayList faceValueList = new ArrayList();// 现金面额列表

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_point_exchange);
        backButton = (ImageView) findViewById(R.id.common_titlebar_back);// 返回按钮
        titleText = (TextView) findViewById(R.id.common_titlebar_title);// 标题
        couponNameText = (TextView) findViewById(R.id.point_exchange_coupon_name);// 现金券名称
        requiredPointsText = (TextView) findViewById(R.id.point_exchange_required_score);// 所需积分
        availablePointsText = (TextView) findViewById(R.id.point_exchange_available_score);// 可用积分
        faceValueText = (TextView) findViewById(R.id.point_exchange_face_value);// 现金面额
        minusButton = (ImageView) findViewById(R.id.point_exchange_count_minus_ib);// 减号按钮
        countInput = (EditText) findViewById(R.id.point_exchange_count_et);// 输入数量
        plusButton = (ImageView) findViewById(R.id.point_exchange_count_plus_ib);// 加号按钮
        useConditionText = (TextView) findViewById(R.id.point_exchange_use_condition_tv);// 使用条件
        overdueTimeText = (TextView) findViewById(R.id.point_exchange_overdue_time_tv);// 过期时间
        useDescriptionText = (TextView) findViewById(R.id.point_exchange_use_description_tv);// 使用说明
        exchangeButton = (TextView) findViewById(R.id.point_exchange_now);// 立即兑换按钮
    }

    @Override
    public final void onHandleMessage(Message message) {
        switch (message.what) {
            case 158:// 获取积分余额
                try {
                    String result = message.obj.toString();
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    double gold = jsonObject.getJSONObject("ResultData").getDouble("Gold");// 可积分余额
                    // Updates only the field, not the exchange button, so the new balance takes
                    // effect at the next count change or face-value pick.
                    availablePoints = gold;
                    availablePointsText.setText("可用积分：" + AppUtil.formatAmount(gold));
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
                break;
            case 159: // 兑换列表
                try {
                    // Cleared first, so a repeated reply replaces the earlier face values instead
                    // of adding to them.
                    faceValueList.clear();
                    String result = message.obj.toString();
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    JSONArray jsonArray = jsonObject.getJSONObject("ResultData").getJSONArray("List");
                    int count = jsonArray.size();
                    for (int i = 0; i < count; i++) {
                        JSONObject itemJson = jsonArray.getJSONObject(i);
                        CashCouponItem item = new CashCouponItem(itemJson.getDouble("ChangeMoney"), itemJson.getIntValue("MaxCount"), itemJson.getDouble("NeedGold"), itemJson.getString("UserCondition"), itemJson.getIntValue("CashId"));
                        faceValueList.add(item);
                    }

                    // An empty List makes get(0) throw. The catch logs it, and the controls stay
                    // disabled as loadData left them.
                    CashCouponItem firstItem = (CashCouponItem) faceValueList.get(0);
                    faceValueText.setText(AppUtil.formatAmount(firstItem.changeMoney) + "元");
                    faceValueText.setTag(firstItem.cashId);
                    // A new selection resets the count to one, so the required points shown are a
                    // single coupon's needGold.
                    countInput.setText("1");
                    requiredPointsText.setText("需要" + AppUtil.formatAmount(firstItem.needGold) + "积分");
                    minusButton.setEnabled(true);
                    plusButton.setEnabled(true);
                    faceValueText.setEnabled(true);
                    // For example, maxCount 5, needGold 50 and a balance of 120 enable the button,
                    // while maxCount 0 or needGold 150 disables it.
                    if (firstItem.maxCount > 0 && firstItem.needGold <= availablePoints) {
                        exchangeButton.setEnabled(true);
                    } else {
                        exchangeButton.setEnabled(false);
                    }

                    String userCondition = firstItem.userCondition;
                    // Only a condition containing 元以上 is reformatted: the part before it goes
                    // through AppUtil.trimTrailingZeros and the suffix is added back. Any other
                    // condition is shown as sent.
                    if (userCondition.indexOf("元以上") != -1) {
                        String conditionAmount = userCondition.substring(0, userCondition.indexOf("元以上"));
                        userCondition = AppUtil.trimTrailingZeros(conditionAmount) + "元以上";
                    }
                    useConditionText.setText(userCondition);
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
                break;
            case 162:// 兑换现金券
                // This case does not read message.obj; reaching it is treated as success.
                ToastUtil.showToast(this, "恭喜您，兑换成功");
                sendBroadcast(new Intent("com.hrcf.futures.ACTION_REFRESH_POINT"));
                // The action is compared with caller class names. An action that matches none of
                // them leaves this screen open after the toast.
                String origin = getIntent().getAction();// 接收从上一页面传过来的值
                if (origin.equals(MainActivity.class.getName())) {// 跳转至现金券列表页面
                    startActivity(new Intent(this, MyCouponActivity.class));
                    // 查询积分兑换列表
                    try {
                        // Runs with a null dialog while MyCouponActivity is opened on top of this
                        // screen.
                        UserApi.queryCashCouponTypeList(this, null, handler);
                    } catch (Exception e) {
                        AppUtil.logException(e);
                    }
                } else if (origin.equals(CreateOrderActivity.class.getName()) || origin.equals(UnusedCouponListActivity.class.getName())) {// 刷新最优现金券并返回上一页面
                    // These callers get a broadcast instead of a new screen, and this screen
                    // closes, which returns the user to them.
                    sendBroadcast(new Intent("com.hrcf.futures.ACTION_REFRESH_BEST_COUPON"));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void initData() {
        // 处理从上一页面传过来的值
        Intent intent = getIntent();
        String couponName = intent.getStringExtra("coupon_name");
        titleText.setText(couponName);
        couponNameText.setText(couponName);
        couponId = intent.getIntExtra("id", -1);// 优惠券ID
        // Shown at once, so the balance is visible before any server reply.
        availablePoints = intent.getDoubleExtra("available_point", 0);// 可用积分
        availablePointsText.setText("可用积分：" + AppUtil.formatAmount(availablePoints));
        String overduetime = intent.getStringExtra("overdue_time");// 过期时间
        overdueTimeText.setText(overduetime);
        String usedescription = intent.getStringExtra("use_description");// 使用说明
        useDescriptionText.setText(usedescription);
    }

    @Override
    public final void initListeners() {
        backButton.setOnClickListener(this);// 返回
        faceValueText.setOnClickListener(this);// 现金面额
        minusButton.setOnClickListener(this);// 减号
        plusButton.setOnClickListener(this);// 加号
        exchangeButton.setOnClickListener(this);// 立即兑换
    }

    @Override
    public final void loadData() {
        // 查询兑换列表
        try {
            // Everything stays disabled until the 159 reply arrives. Without a network no request
            // is sent, and the controls stay disabled with no message.
            faceValueText.setEnabled(false);// 现金面额设置为不可点击
            minusButton.setEnabled(false);// 减号按钮设置为不可点击
            // The 159 case does not re-enable countInput, so the count can change only through the
            // plus and minus buttons.
            countInput.setEnabled(false);// 输入数量设置为不可点击
            plusButton.setEnabled(false);// 加号按钮设置为不可点击
            exchangeButton.setEnabled(false);// 立即兑换设置为不可点击
            final Dialog dialog = Dialogs.createStatusDialog(this, 1);
            if (NetworkUtils.isNetworkAvailable(this)) {
                JSONObject params = new JSONObject();
                params.put("Id", couponId);
                // Passes 159, the code that the list case in onHandleMessage switches on; Id
                // selects the coupon type.
                ApiClient.getInstance().sendRequest(this, "userpoints/querycashcoupontypedetaillist", params, true, 159, null, dialog, handler);
            }
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.common_titlebar_back: // 返回
                finish();
                break;
            case R.id.point_exchange_face_value: // 选择面额
                // The unchecked assignment refers to the same list object, not a copy.
                ArrayList<CashCouponItem> exchangeList = faceValueList;
                Dialog faceDialog = new Dialog(PointExchangeActivity.this, R.style.DarkDialog);
                LayoutInflater inflater = LayoutInflater.from(PointExchangeActivity.this);
                View faceDialogView = inflater.inflate(R.layout.dialog_common_string_list, null);
                TextView dialogTitle = (TextView) ViewFinder.findViewCached(faceDialogView, R.id.dialog_list_title);
                ListView faceValueListView = (ListView) ViewFinder.findViewCached(faceDialogView, R.id.dialog_list_list);
                TextView cancelButton = (TextView) ViewFinder.findViewCached(faceDialogView, R.id.dialog_list_button);
                dialogTitle.setText("请选择兑换面额");
                // Labels are built in list order, so a row position in the dialog indexes the same
                // item in exchangeList.
                String[] values = new String[exchangeList.size()];
                for (int i = 0; i < exchangeList.size(); i++) {
                    CashCouponItem item = exchangeList.get(i);
                    values[i] = AppUtil.formatAmount(item.changeMoney) + "元";
                }
                StringListAdapter faceValueAdapter = new StringListAdapter(PointExchangeActivity.this, values);
                faceValueListView.setAdapter(faceValueAdapter);
                // availablePoints is passed by value, so a balance update that arrives while the
                // dialog is open does not reach this listener.
                faceValueListView.setOnItemClickListener(new PointsItemClickListener(faceDialog, exchangeList, faceValueText, values, countInput, requiredPointsText, useConditionText, availablePoints, exchangeButton));
                cancelButton.setOnClickListener(new ConfirmDismissClickListener(faceDialog));
                Dialogs.showDialog(faceDialog, faceDialogView, PointExchangeActivity.this);
                break;
            case R.id.point_exchange_count_minus_ib: // 数量减
                decreaseCount();
                break;
            case R.id.point_exchange_count_plus_ib: // 数量加
                increaseCount();
                break;
            case R.id.point_exchange_now: // 立即兑换
                // Count, cashId and amount are parsed from the views, using the text and tag that
                // the selection code last set.
                int count = Integer.parseInt(countInput.getText().toString());// 兑换数量
                int cashId = Integer.parseInt(faceValueText.getTag().toString());
                String changeMoneyText = faceValueText.getText().toString();// 兑换金额
                // For example, a label of 50元 gives the substring 50 and a ChangeMoney of 50.0.
                double changeMoney = Double.parseDouble(changeMoneyText.substring(0, changeMoneyText.indexOf("元")));// 兑换金额
                try {
                    final Dialog dialog = Dialogs.createStatusDialog(this, 1);
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        JSONObject params = new JSONObject();
                        params.put("ChangeMoney", changeMoney);
                        params.put("Id", couponId);
                        params.put("CashId", cashId);
                        params.put("Count", count);
                        // The 162 passed here is the code that the success case in onHandleMessage
                        // switches on.
                        ApiClient.getInstance().sendRequest(this, "userpoints/paycashcoupon", params, true, 162, exchangeButton, dialog, handler);
                    } else {
                        ToastUtil.showToast(this, "当前网络已断开，请检查网络设置");
                    }
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
                break;
        }
    }

    /**
     * 数量加
     */
    private void increaseCount() {
        int count = Integer.parseInt(countInput.getText().toString());// 兑换数量
        int cashId = Integer.parseInt(faceValueText.getTag().toString());
        // This is a fallback only, replaced by the matching item's needGold. If no cashId matches,
        // maxCount stays 0 and every increase is refused with a limit of 0.
        double requiredPoints = Double.parseDouble(AppUtil.extractDigits(requiredPointsText.getText().toString()));// 所需积分
        int maxCount = 0;
        // Looks up the selected item by cashId rather than by position, because only the cashId is
        // kept on faceValueText.
        for (Iterator iterator = faceValueList.iterator(); iterator.hasNext(); ) {
            CashCouponItem item = (CashCouponItem) iterator.next();
            if (item.cashId == cashId) { // 当面额列表中的cashId和当前面额的cashId一样时，获取maxCount,needGold
                maxCount = item.maxCount;
                requiredPoints = item.needGold;
                break;
            }
        }
        // For example, needGold 50 and count 2 to 3 make the label show 150 points. Going past
        // maxCount shows a toast and leaves the count unchanged.
        int newCount = count + 1;
        if (newCount > maxCount) {
            ToastUtil.showToast(PointExchangeActivity.this, "最多只能选择" + maxCount + "张现金券");
        } else {
            countInput.setText("" + newCount);
            requiredPointsText.setText("需要" + AppUtil.formatAmount(newCount * requiredPoints) + "积分");
            // An increase can only disable the button, never enable it. For example, needGold 50
            // and a balance of 120 with count 2 to 3 need 150, which disables it.
            if (newCount * requiredPoints > availablePoints || newCount > maxCount || maxCount <= 0) { // 所需积分大于可用积分或数量大于最大数量或没有可兑换现金券时，立即兑换不可用
                exchangeButton.setEnabled(false);
            }
        }
    }

    /**
     * 数量减
     */
    private void decreaseCount() {
        int count = Integer.parseInt(countInput.getText().toString());// 兑换数量
        // At a count of one the press is ignored, and neither the label nor the button changes.
        if (count > 1) {// 数量最少为一张，
            count--;
            countInput.setText("" + count);

            int cashId = Integer.parseInt(faceValueText.getTag().toString());
            // Parsed from the label only as a fallback; the loop replaces it with the matching
            // item's needGold.
            double requiredPoints = Double.parseDouble(AppUtil.extractDigits(requiredPointsText.getText().toString()));// 所需积分
            int maxCount = 0;
            for (Iterator iterator = faceValueList.iterator(); iterator.hasNext(); ) {
                CashCouponItem item = (CashCouponItem) iterator.next();
                if (item.cashId == cashId) { // 当面额列表中的cashId和当前面额的cashId一样时，获取maxCount,needGold
                    maxCount = item.maxCount;
                    requiredPoints = item.needGold;
                    break;
                }
            }
            requiredPointsText.setText("需要" + AppUtil.formatAmount(count * requiredPoints) + "积分");
            // Only a decrease can re-enable exchange. For example, needGold 50, balance 120 and
            // count 3 to 2 gives 100, which is within 120, so the button is enabled if maxCount
            // is above 2.
            if (count * requiredPoints <= availablePoints && maxCount > count && maxCount > 0) { // 所需积分不超过可用积分且数量小于最大数量时，立即兑换可用
                exchangeButton.setEnabled(true);
            }
        }
    }

}
