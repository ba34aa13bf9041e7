/*
 * Exercises trading through the app's own screens. The path runs from the demo contract list to
 * the detail screen, through the quote feed and its reconnection, and on to order entry with lots,
 * stop loss, fee and coupons. It then covers open positions being revoked, closed and edited, and
 * the settlements and account totals that follow. The helpers chain: demoRow taps a list row,
 * detail waits for the balance, order opens the buy-up order screen once it is ready, and
 * positions logs in and places real orders. Every test therefore builds its state step by step
 * through the screens.
 */
package com.dorrivo.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dorrivo.futures.activity.ContractDetailActivity;
import com.dorrivo.futures.activity.CouponExchangeActivity;
import com.dorrivo.futures.activity.CreateOrderActivity;
import com.dorrivo.futures.activity.HoldPositionActivity;
import com.dorrivo.futures.activity.LoginActivity;
import com.dorrivo.futures.activity.MainActivity;
import com.dorrivo.futures.activity.RechargeActivity;
import com.dorrivo.futures.activity.SettlementActivity;
import com.dorrivo.futures.activity.SettlementDetailActivity;
import com.dorrivo.futures.activity.SimulatedFuturesActivity;
import com.dorrivo.futures.activity.TradeRecordActivity;
import com.dorrivo.futures.activity.UpdateStopProfitLossActivity;
import com.dorrivo.util.AppUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class TradingTest extends AppTestBase {

	/** Taps a row of the demo list's down (domestic) or up (international) tab: the detail intent. */
	private static Intent demoRow(boolean up, int row) {
		// The wait for three rows with AG1712 first pins the row order before an index is used.
		// After the up tab is checked, the row is clicked at once, with no wait for that tab's
		// rows.
		SimulatedFuturesActivity sim = start(SimulatedFuturesActivity.class);
		ListView list = sim.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter().getCount() == 3 && "AG1712".equals(text(row(list, 0), R.id.tv_contract_code)));
		if (up) ((RadioButton) sim.findViewById(R.id.tv_contract_up)).setChecked(true);
		// The shadow's performItemClick fires the list's item click listener for that position.
		shadowOf(list).performItemClick(row);
		return next(sim);
	}

	/** A domestic row's detail with its balance in; trade type 1 as the trade tab opens it. */
	private static ContractDetailActivity detail(int row, int tradeType) {
		// trade_type is put onto the intent that the row produced. Non-empty balance text is taken
		// as the sign that the account call has answered.
		ContractDetailActivity detail = start(ContractDetailActivity.class, demoRow(false, row).putExtra("trade_type", tradeType));
		waitFor(() -> !text(detail, R.id.contract_detail_money_available).isEmpty());
		return detail;
	}

	/** The order screen behind buy-up, once its lists, fee and (real mode) coupon are in. */
	private static CreateOrderActivity order(ContractDetailActivity detail) {
		detail.findViewById(R.id.contract_detail_buy_up).performClick();
		CreateOrderActivity order = start(CreateOrderActivity.class, next(detail));
		// An enabled confirm button and a tag on the coupon view are taken as the signs that
		// lists, fee and coupon have arrived.
		waitFor(() -> order.findViewById(R.id.confirm_button).isEnabled() && order.findViewById(R.id.coupon_text_view).getTag() != null);
		return order;
	}

	/** Real AG1712 orders of one lot at market price (and one waiting at 3000), then their positions screen. */
	private static ActivityController<HoldPositionActivity> positions(int market, boolean pending) {
		login();
		ContractDetailActivity detail = detail(0, 1);
		Intent hold = null;
		// Runs market passes, plus one more when pending is set. For example, positions(1, true)
		// places two orders and the second one waits at 3000.
		for (int i = 0; i < market + (pending ? 1 : 0); i++) {
			CreateOrderActivity order = order(detail);
			// i equals market only on the extra pass, so only the pending order gets the custom
			// price.
			if (i == market) {
				((RadioButton) order.findViewById(R.id.rb_custom_price)).setChecked(true);
				((EditText) order.findViewById(R.id.custom_price_edit)).setText("3000");
			}
			tap(order.findViewById(R.id.confirm_button), "恭喜您，提交成功");
			// Every confirm leads to the positions screen. Only the last intent is kept and used
			// to open it.
			hold = next(order);
		}
		// Built through a controller so that callers can pause and resume the screen around the
		// screens they open from it.
		ActivityController<HoldPositionActivity> positions = Robolectric.buildActivity(HoldPositionActivity.class, hold).setup();
		waitFor(() -> list(positions.get(), R.id.listview_hold_position_pull).getCount() == market + (pending ? 1 : 0));
		return positions;
	}

	private static ListView list(Activity activity, int id) {
		// These ids name PullToRefreshListView wrappers. The rows live in the inner list that each
		// wrapper returns.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** Opens a choice dialog and taps one of its rows. */
	private static void pick(View field, int list, int row) {
		field.performClick();
		// The list is looked up in the most recently shown dialog, so the field's click must have
		// opened that dialog synchronously.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(list)).performItemClick(row);
	}

	private static void opens(Activity from, Class<?> type) {
		assertEquals(type.getName(), next(from).getComponent().getClassName());
	}

	/** Confirms the dialog (with this title) that a row button opens. */
	private static void confirmRow(View button, String title) {
		button.performClick();
		View dialog = dialog(R.id.title);
		assertEquals(title, text(dialog, R.id.title));
		// tv_opetate is tapped as the dialog's confirm action, and the success text is expected
		// afterwards.
		tap(dialog.findViewById(R.id.tv_opetate), "恭喜您，提交成功");
	}

	private static void quoteMoves(ContractDetailActivity detail) {
		String time = text(detail, R.id.contract_detail_time);
		// A change in the time label is taken as a new quote arriving.
		waitFor(() -> !text(detail, R.id.contract_detail_time).equals(time));
	}

	private static double number(String text) {
		// Keeps only digits, minus signs and dots. "止损-800元" gives -800 and "+12.50元" gives 12.5,
		// while text with no digits makes parseDouble throw NumberFormatException.
		return Double.parseDouble(text.replaceAll("[^-0-9.]", ""));
	}

	@Test
	public void demoListOpensTheDetailWhoseQuoteMovesAndWhoseButtonsLeadOnOnceLoggedIn() {
		// The up tab lists the international contracts, so its row 0 is CL with trade type 2.
		Intent intent = demoRow(true, 0);
		assertEquals(2, intent.getIntExtra("trade_type", 0));
		assertEquals("CL", intent.getStringExtra("code"));

		// A controller lets the screen be paused while logging in and resumed afterwards. The
		// balance is then waited for after the resume.
		ActivityController<ContractDetailActivity> screen = Robolectric.buildActivity(ContractDetailActivity.class, intent).setup();
		ContractDetailActivity detail = screen.get();
		assertEquals("CL1709", text(detail, R.id.contract_detail_code));
		assertEquals("模拟账户资金：", text(detail, R.id.contract_detail_money_label));
		assertEquals("未登录", text(detail, R.id.contract_detail_money_available));
		detail.findViewById(R.id.contract_detail_buy_up).performClick();
		opens(detail, LoginActivity.class);
		screen.pause();
		login();
		screen.resume();
		// 100000元 is the demo balance shown once the user is logged in.
		waitFor(() -> text(detail, R.id.contract_detail_money_available).equals("100000元"));
		quoteMoves(detail);
		// The buy-up button shows the live price, then 买涨 on the next line. The pattern fixes only
		// the integer part, 48, because the price moves.
		assertTrue(text(detail, R.id.contract_detail_buy_up).matches("48\\.\\d+\n买涨"));

		detail.findViewById(R.id.contract_detail_buy_up).performClick();
		// buyType 1 is buy-up and 0 is buy-down.
		assertEquals(1, next(detail).getIntExtra("buyType", -1));
		detail.findViewById(R.id.contract_detail_buy_down).performClick();
		assertEquals(0, next(detail).getIntExtra("buyType", -1));
		detail.findViewById(R.id.contract_detail_action_hold).performClick();
		opens(detail, HoldPositionActivity.class);
		detail.findViewById(R.id.contract_detail_action_settlement).performClick();
		opens(detail, SettlementActivity.class);
	}

	@Test
	public void quoteFeedLogsInAgainAndResumesAfterTheServerDropsTheConnection() {
		login();
		Intent intent = demoRow(false, 0);
		ContractDetailActivity detail = start(ContractDetailActivity.class, intent);
		waitFor(() -> server.quoteLogins() == 1);
		quoteMoves(detail);

		// Dropping the connections resets the server's login count to zero, so the wait below can
		// pass only after a fresh quote login.
		server.dropQuoteConnections();
		assertEquals(0, server.quoteLogins());
		// Each pass advances the main looper by one second and then sleeps 100 ms. This gives both
		// scheduled retries and background network work a chance to run.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			SystemClock.sleep(100);
			return server.quoteLogins() == 1;
		});
		quoteMoves(detail);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void orderTakesLotsStopLossFeeAndTheBestCouponOrAsksForARechargeAndGoesWithoutACouponWhileNoneCameIn() {
		login();
		CouponExchangeActivity exchange = start(CouponExchangeActivity.class);
		((EditText) exchange.findViewById(R.id.edt_coupon_code)).setText("XINSHOU8");
		exchange.findViewById(R.id.btn_ok).performClick();
		assertEquals("兑换成功", text(dialog(R.id.txtDialogTitle), R.id.txtDialogTitle));

		// Row 1 of the domestic list, opened with trade type 1.
		ContractDetailActivity detail = detail(1, 1);
		CreateOrderActivity order = order(detail);
		View v = order.getWindow().getDecorView();
		// The values the order screen shows on opening: 1 lot, stop loss -200, fee 8 and total
		// 200.
		for (int[] expected : new int[][] {{R.id.tv_volume, 1}, {R.id.tv_stop_loss, -200}, {R.id.fee_text_view, 8}, {R.id.total_text_view, 200}})
			assertEquals("" + expected[1], text(v, expected[0]));
		assertEquals("已选用8元现金券", text(v, R.id.coupon_text_view));

		// Row 4 of the lots dialog and row 3 of the stop-loss list give a -10000 stop loss that
		// the balance cannot cover, so confirming asks for a recharge.
		pick(v.findViewById(R.id.tv_volume), R.id.lv_data_dialog_bank, 4);
		pick(v.findViewById(R.id.tv_stop_loss), R.id.selection_list, 3);
		assertEquals("-10000", text(v, R.id.tv_stop_loss));
		v.findViewById(R.id.confirm_button).performClick();
		View recharge = dialog(R.id.dialog_content);
		assertEquals("账户余额不足，请先充值", text(recharge, R.id.dialog_content));
		recharge.findViewById(R.id.btn_confirm).performClick();
		opens(order, RechargeActivity.class);

		((RadioButton) v.findViewById(R.id.rb_custom_price)).setChecked(true);
		((EditText) v.findViewById(R.id.custom_price_edit)).setText("3600.");
		tap(v.findViewById(R.id.confirm_button), "自定义买入价格有误，请重新填写");

		((RadioButton) v.findViewById(R.id.rb_market_price)).setChecked(true);
		// Row 1 of the lots dialog is two lots, as the position row 买涨2手 confirms later.
		pick(v.findViewById(R.id.tv_volume), R.id.lv_data_dialog_bank, 1);
		pick(v.findViewById(R.id.tv_stop_loss), R.id.selection_list, 1);
		assertEquals("-800", text(v, R.id.tv_stop_loss));
		// The total is waited for because it is not yet updated right after the picks.
		waitFor(() -> text(v, R.id.total_text_view).equals("808"));
		tap(v.findViewById(R.id.confirm_button), "恭喜您，提交成功");
		ListView list = list(start(HoldPositionActivity.class, next(order)), R.id.listview_hold_position_pull);
		waitFor(() -> list.getCount() == 1);
		assertEquals("买涨2手", text(row(list, 0), R.id.tv_derection));
		assertEquals("止损-800元", text(row(list, 0), R.id.tv_stop_loss));
		assertEquals("8元现金券", text(row(list, 0), R.id.tv_coupon));

		// The network is off only while the order screen starts, and the best coupon extra is
		// emptied. The screen therefore opens without a coupon, and the order still succeeds after
		// the network is restored.
		ConnectivityManager net = (ConnectivityManager) order.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = net.getActiveNetworkInfo();
		detail.findViewById(R.id.contract_detail_buy_up).performClick();
		// With a null active network, getActiveNetworkInfo returns null, so the app sees no
		// connection.
		shadowOf(net).setActiveNetworkInfo(null);
		CreateOrderActivity offline = start(CreateOrderActivity.class, next(detail).putExtra("bestCouponData", ""));
		shadowOf(net).setActiveNetworkInfo(on);
		tap(offline.findViewById(R.id.confirm_button), "恭喜您，提交成功");
	}

	@Test
	public void positionsMoveAreRevokedAndClosedAndThenShowInTheSettlements() {
		// One market order plus one pending order at 3000. The pending order is listed first, with
		// a revoke button.
		HoldPositionActivity hold = positions(1, true).get();
		ListView list = list(hold, R.id.listview_hold_position_pull);
		assertEquals("立即撤单", text(row(list, 0), R.id.tv_cancel_order));
		assertEquals("买入3000", text(row(list, 0), R.id.tv_buy_amount));
		assertEquals("快速卖出", text(row(list, 1), R.id.tv_cancel_order));
		String price = text(row(list, 1), R.id.tv_current_price);
		// Only the filled row follows the quote, so its price is waited on to change.
		waitFor(() -> !text(row(list, 1), R.id.tv_current_price).equals(price));

		// Revoking row 0 leaves the filled order alone at row 0, and that order is closed next.
		confirmRow(row(list, 0).findViewById(R.id.tv_cancel_order), "撤单申请");
		waitFor(() -> list.getCount() == 1);
		confirmRow(row(list, 0).findViewById(R.id.tv_cancel_order), "平仓申请");
		waitFor(() -> list.getCount() == 0);
		pull((PullToRefreshListView) hold.findViewById(R.id.listview_hold_position_pull), true);
		waitFor(() -> !((PullToRefreshListView) hold.findViewById(R.id.listview_hold_position_pull)).isRefreshing());

		hold.findViewById(R.id.text_settle_now).performClick();
		SettlementActivity settlements = start(SettlementActivity.class, next(hold));
		ListView settled = list(settlements, R.id.refresh_listview);
		waitFor(() -> settled.getCount() == 2);
		// Both settlement rows are matched by label, not by position. The closed row is the one
		// showing 结算成功, and the revoked row is the other index.
		int closed = text(row(settled, 0), R.id.tv_order_time).equals("结算成功") ? 0 : 1;
		assertEquals("撤单成功", text(row(settled, 1 - closed), R.id.tv_order_time));
		double profit = number(text(row(settled, closed), R.id.tv_order_status));

		shadowOf(settled).performItemClick(closed);
		SettlementDetailActivity detail = start(SettlementDetailActivity.class, next(settlements));
		assertEquals("1手", text(detail, R.id.hand_count));
		assertEquals(AppUtil.formatAmount(profit) + "元", text(detail, R.id.profit));
		// The net profit is the profit less the 6-yuan fee, with both values formatted by
		// AppUtil.formatAmount.
		assertEquals("6元", text(detail, R.id.fee));
		assertEquals(AppUtil.formatAmount(profit - 6) + "元", text(detail, R.id.total_profit));
		shadowOf(settled).performItemClick(1 - closed);
		// A revoked order nets 0元.
		assertEquals("0元", text(start(SettlementDetailActivity.class, next(settlements)), R.id.total_profit));

		// Pulling past the end of the two rows must show the all-loaded toast.
		pullPastTheEnd((PullToRefreshListView) settlements.findViewById(R.id.refresh_listview));
		assertEquals("数据已加载完全", toastText());
	}

	@Test
	public void stopProfitAndLossAreSetAsAmountsOrAsAFloatingStopPrice() {
		ActivityController<HoldPositionActivity> screen = positions(1, false);
		HoldPositionActivity hold = screen.get();
		ListView list = list(hold, R.id.listview_hold_position_pull);
		row(list, 0).findViewById(R.id.iv_editor).performClick();
		// The positions screen is paused before the edit screen opens and resumed after the edit
		// screen finishes. The new amounts are then waited for in its list.
		UpdateStopProfitLossActivity edit = start(UpdateStopProfitLossActivity.class, next(screen.pause().get()));
		// Both amounts open at 100 for this one-lot order.
		assertEquals("100", text(edit, R.id.amount_input_edittext));
		assertEquals("100", text(edit, R.id.stop_loss_amount_edittext));
		((EditText) edit.findViewById(R.id.amount_input_edittext)).setText("300");
		((EditText) edit.findViewById(R.id.stop_loss_amount_edittext)).setText("80");
		tap(edit.findViewById(R.id.submit_button_textview), "恭喜您，修改成功");
		// A successful save finishes the edit screen.
		assertTrue(edit.isFinishing());
		screen.resume();
		waitFor(() -> text(row(list, 0), R.id.tv_stop_profit).equals("止盈+300元") && text(row(list, 0), R.id.tv_stop_loss).equals("止损-80元"));

		row(list, 0).findViewById(R.id.iv_editor).performClick();
		UpdateStopProfitLossActivity floating = start(UpdateStopProfitLossActivity.class, next(screen.pause().get()));
		// Tapping the odds row switches to the floating stop. One tap on increase gives 10
		// floating points.
		floating.findViewById(R.id.odds_row_layout).performClick();
		floating.findViewById(R.id.odds_increase_button_textview).performClick();
		assertEquals("10", text(floating, R.id.odds_input_edittext));
		double current = number(text(floating, R.id.current_price_textview));
		EditText stopPrice = floating.findViewById(R.id.stop_loss_edittext);
		// For a buy-up order the stop price must be below the current price, so current + 20 is
		// refused and current - 30 is accepted.
		stopPrice.setText(AppUtil.formatAmount(current + 20));
		tap(floating.findViewById(R.id.submit_button_textview), "止损价格必须小于当前价");
		stopPrice.setText(AppUtil.formatAmount(current - 30));
		tap(floating.findViewById(R.id.submit_button_textview), "恭喜您，修改成功");
		screen.resume();
		// A floating stop clears the fixed profit, shown as 止盈--. The loss label then shows the
		// stop price itself rather than an amount.
		waitFor(() -> text(row(list, 0), R.id.tv_stop_profit).equals("止盈--") && text(row(list, 0), R.id.tv_float_unit).equals("浮动点数10"));
		assertEquals("止损" + AppUtil.formatAmount(current - 30), text(row(list, 0), R.id.tv_stop_loss));
	}

	@Test
	public void settledOrdersAddUpOnTheAccountTabAndPageInTheTradeHistory() {
		// Eleven filled orders, one more than the first history page of ten.
		HoldPositionActivity hold = positions(11, false).get();
		ListView open = list(hold, R.id.listview_hold_position_pull);
		// Each close is confirmed on row 0 and then waited on until the count drops by one, so a
		// stale row is never tapped.
		while (open.getCount() > 0) {
			int count = open.getCount();
			confirmRow(row(open, 0).findViewById(R.id.tv_cancel_order), "平仓申请");
			waitFor(() -> open.getCount() == count - 1);
		}

		MainActivity main = start(MainActivity.class);
		((RadioButton) main.findViewById(R.id.rb_wealth_activity_main)).setChecked(true);
		main.findViewById(R.id.myHome_toIdentification).performClick();
		waitFor(() -> text(main, R.id.tv_total_trade_tab_wealth).equals("11手"));
		String today = text(main, R.id.tv_current_day_profit_loss_tab_wealth);
		// All eleven trades settle today, so today's profit and the realised profit are expected
		// to be equal.
		assertEquals(today, text(main, R.id.tv_realize_profit_loss_tab_wealth));

		main.findViewById(R.id.myHome_deal).performClick();
		TradeRecordActivity history = start(TradeRecordActivity.class, next(main));
		ListView list = list(history, R.id.trade_history_pulllistview);
		// The history comes in pages of ten: 10 rows first, then pulling up loads the eleventh.
		waitFor(() -> list.getCount() == 10);
		pull((PullToRefreshListView) history.findViewById(R.id.trade_history_pulllistview), false);
		waitFor(() -> list.getCount() == 11);
		double total = 0;
		int won = 0;
		// Sums the incomes and counts the wins, meaning incomes above zero. With 6 wins, for
		// example, the expected rate is 6 / 11 * 100 = 54.54..., formatted by AppUtil.formatPrice.
		for (int i = 0; i < 11; i++) {
			double income = number(text(row(list, i), R.id.tv_order_status));
			total += income;
			won += income > 0 ? 1 : 0;
		}
		assertEquals(AppUtil.formatAmount(total) + "元", today);
		assertEquals(AppUtil.formatPrice((double) won / 11 * 100) + "%", text(main, R.id.tv_win_percent_tab_wealth));
		// With all 11 rows loaded, another pull up must show the all-loaded toast.
		pullPastTheEnd((PullToRefreshListView) history.findViewById(R.id.trade_history_pulllistview));
		assertEquals("数据已加载完全", toastText());
	}
}
