/*
 * Turns server replies for the user-center page into displayed figures, keyed by message what
 * code. Code 108 fills in the balance and ends a running pull-to-refresh. Code 133 recounts trade
 * totals from the returned records, refilling totalVolume and profitVolume, shows today's and
 * overall income, then issues a further scheme query. Code 132 adds delivered volumes onto
 * totalVolume and shows the hand count and win rate. Each branch parses msg.obj's string form as
 * JSON, and any exception is caught and logged, leaving the views as they were when the failure
 * occurred.
 */
package com.dorrivo.futures.home;

import com.alibaba.fastjson.JSONObject;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.dorrivo.futures.api.TradeApi;
import com.dorrivo.util.AppUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.TimeZone;

final class UserCenterHandler extends Handler {
final UserCenterPage page;

UserCenterHandler(UserCenterPage page) {
    this.page = page;
}

@Override
public final void handleMessage(Message msg) {
    JSONObject json = null;
    switch (msg.what) {
        // 获取账户余额返回
        case 108:
            try {
                // Runs before parsing, so a pull-to-refresh indicator ends even when the reply
                // cannot be parsed.
                if (page.scrollView.isRefreshing()) {
                    page.scrollView.onRefreshComplete();
                }
                // A reply without ResultData or Balance throws on the following lines and is only
                // logged, so the old balance stays shown.
                json = JSONObject.parseObject(msg.obj.toString());
                JSONObject data = json.getJSONObject("ResultData");
                // BigDecimal.valueOf uses the double's string form, and the value is rounded
                // half-up to two places before trimTrailingZeros and the 元 suffix; for example,
                // "12.345" becomes "12.35".
                String balance = data.getString("Balance");

                // 账户可用余额
                page.balanceText.setText(AppUtil.trimTrailingZeros(
                        (BigDecimal.valueOf(Double.parseDouble(balance))).setScale(2,
                                BigDecimal.ROUND_HALF_UP).toString())
                        + "元");
            } catch (Exception e) {
                AppUtil.logException(e);
            }
            break;

        case 132:
            try {
                json = JSONObject.parseObject(msg.obj.toString());
                // Without ResultData nothing is added, and the current totals are shown as they
                // stand.
                if (!json.containsKey("ResultData")) {
                    page.handCountText.setText(page.totalVolume + "手");
                    // This is double division: 3 profitable hands out of 4 gives 75.0, and with
                    // both at 0 the result is NaN, which the next check turns into 0%.
                    double rate = (double) page.profitVolume / (double) page.totalVolume * 100;
                    page.winRateText.setText(AppUtil.formatPrice(rate) + "%");
                    if (page.winRateText.getText().toString().equalsIgnoreCase("NaN%")) {
                        page.winRateText.setText("0%");
                    }
                } else {
                    JSONArray arr = json.getJSONArray("ResultData");

                    if (!arr.isEmpty()) {
                        int count = arr.size();
                        for (int i = 0; i < count; i++) {
                            JSONObject arrJson = arr.getJSONObject(i);
                            int status = arrJson.getIntValue("tradeStatus");
                            // Only records whose tradeStatus is 14 count; their opVolume is added
                            // to totalVolume as it stands, and only branch 133 resets it to 0.
                            if (status == 14) {
                                // 已交割
                                int volume = arrJson.getIntValue("opVolume");
                                page.totalVolume += volume;
                            }
                        }

                        page.handCountText.setText(page.totalVolume + "手");
                        double rate = (double) page.profitVolume / (double) page.totalVolume * 100;
                        page.winRateText.setText(AppUtil.formatPrice(rate) + "%");
                        if (page.winRateText.getText().toString().equalsIgnoreCase("NaN%")) {
                            page.winRateText.setText("0%");
                        }
                    } else {
                        page.handCountText.setText(page.totalVolume + "手");
                        double rate = (double) page.profitVolume / (double) page.totalVolume * 100;
                        page.winRateText.setText(AppUtil.formatPrice(rate) + "%");
                        if (page.winRateText.getText().toString().equalsIgnoreCase("NaN%")) {
                            page.winRateText.setText("0%");
                        }
                    }

                }
            } catch (Exception e) {
                AppUtil.logException(e);
            }
            break;
        case 133:
            try {
                if (page.handCountText != null) {
                    json = JSONObject.parseObject(msg.obj.toString());

                    // A reply without ResultData, or one whose array is empty, shows zeros for all
                    // four figures without touching the stored counters.
                    if (!json.containsKey("ResultData")) {

                        page.handCountText.setText("0手");
                        page.todayProfitText.setText("0元");
                        page.winRateText.setText("0%");
                        page.totalProfitText.setText("0元");
                    } else {
                        JSONArray arr = json.getJSONArray("ResultData");

                        if (!arr.isEmpty()) {
                            int count = arr.size();
                            double income = 0d;
                            double totalIncome = 0d;
                            // Both counters restart from 0, so the records in this reply replace
                            // the earlier totals.
                            page.totalVolume = 0;
                            page.profitVolume = 0;
                            // Start of the current day in GMT+8: hour, minute and second are set
                            // to 0 on today's date.
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));

                            cal.set(Calendar.HOUR_OF_DAY, 0);
                            cal.set(Calendar.MINUTE, 0);
                            cal.set(Calendar.SECOND, 0);
                            // 0时0分0秒
                            long todayStart = cal.getTimeInMillis();
                            for (int i = 0; i < count; i++) {
                                JSONObject arrJson = arr.getJSONObject(i);
                                int status = arrJson.getIntValue("tradeStatus");
                                if (status == 14) {
                                    // 已交割
                                    int volume = arrJson.getIntValue("opVolume");
                                    page.totalVolume += volume;
                                    double profit = arrJson.getDouble("income");
                                    totalIncome += profit; // 合计盈利
                                    // A record counts toward profitVolume only when its income is
                                    // strictly positive; break-even records add to totalVolume
                                    // alone.
                                    if (profit > 0) {
                                        page.profitVolume += volume;
                                    }

                                    // time is parsed as a millisecond count and compared strictly,
                                    // so a record stamped exactly at the computed start is left
                                    // out of today's income. A missing or non-numeric time throws,
                                    // which stops the loop with the counters partly summed.
                                    long time = Long.parseLong(arrJson.getString("time"));
                                    if (time > todayStart) {
                                        // 同一天
                                        income += profit; // 今日盈利
                                    }
                                }
                            }

                            page.todayProfitText.setText(AppUtil.formatAmount(income) + "元");
                            page.totalProfitText.setText(AppUtil.formatAmount(totalIncome) + "元");
                            // The follow-up query is sent only after a non-empty reply has been
                            // tallied and both income texts are set.
                            TradeApi.queryScheme(page.activity, "", 1, 1,
                                    1, 10, null, page.requestHandler);

                        } else {

                            page.handCountText.setText("0手");
                            page.todayProfitText.setText("0元");
                            page.winRateText.setText("0%");
                            page.totalProfitText.setText("0元");
                        }

                    }
                }
            } catch (Exception e) {
                AppUtil.logException(e);
            }
            break;

    }
}
}
