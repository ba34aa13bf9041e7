/*
 * Drives the recharge, withdrawal, bank-card, record and ledger screens against the shared test
 * server. It checks input messages, which screen each step starts and what the lists show. Payment
 * is simulated: pay() builds the BaofooPayActivity screen from the order intent and lets the
 * static answerPaid switch decide its result. pay() also reports a paid order to the server and
 * hands the result back to RechargeActivity, the way a returning activity result would. Most tests
 * log in as the demo account with a 10000 balance and a bound card; two register fresh users
 * without a card instead.
 */
package com.dorrivo.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baofoo.sdk.vip.BaofooPayActivity;
import com.dorrivo.futures.activity.AddBankCardActivity;
import com.dorrivo.futures.activity.MoneyDetailActivity;
import com.dorrivo.futures.activity.RechargeActivity;
import com.dorrivo.futures.activity.RechargeRecordActivity;
import com.dorrivo.futures.activity.RechargeSuccessActivity;
import com.dorrivo.futures.activity.SetInitPayPasswordActivity;
import com.dorrivo.futures.activity.WithdrawActivity;
import com.dorrivo.futures.activity.WithdrawRecordActivity;
import com.dorrivo.futures.activity.WithdrawSuccessActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class FundsTest extends AppTestBase {

	/**
	 * The answerPaid switch is static, so a paid answer would otherwise carry into the next test.
	 */
	@After
	public void answerUnpaidAgain() {
		BaofooPayActivity.setAnswerPaid(false);
	}

	/**
	 * The decor view covers the whole window, so findViewById reaches every view of the screen.
	 */
	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	/** Taps the bank field until the bank list has come, and picks the given row. */
	private static String pickBank(View root, int fieldId, int row) {
		// The bank list loads asynchronously, and a tap before it has come opens no dialog. The
		// field is therefore tapped again on every poll until a dialog is showing.
		waitFor(() -> {
			click(root, fieldId);
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
		});
		ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.selection_list);
		// Position and id are both the row index. The field's text afterwards is the chosen bank
		// name, which the caller compares.
		banks.performItemClick(null, row, row);
		return text(root, fieldId);
	}

	/** The Baofoo screen the recharge started answers; a paid order is also noticed by the server. */
	private static void pay(RechargeActivity recharge, Intent order, boolean paid) {
		// A submitted recharge must start the payment screen and nothing else.
		assertEquals(BaofooPayActivity.class.getName(), order.getComponent().getClassName());
		BaofooPayActivity.setAnswerPaid(paid);
		// setup() runs the payment screen through its lifecycle, so its result code and result
		// intent are set from the answer chosen just above.
		BaofooPayActivity baofoo = Robolectric.buildActivity(BaofooPayActivity.class, order).setup().get();
		if (paid) {
			// Only a paid order is reported to the server, keyed by the order's PAY_TOKEN extra;
			// the call must report success.
			assertTrue(server.payRecharge(order.getStringExtra("PAY_TOKEN")));
		}
		// Delivers the payment screen's result to the recharge screen as the reply to its own
		// request.
		shadowOf(recharge).receiveResult(order, shadowOf(baofoo).getResultCode(), shadowOf(baofoo).getResultIntent());
	}

	/**
	 * Expects the bound card to be prefilled and an amount under 10.0 to be refused. An unpaid
	 * order leaves the screen open with only a message. Only a paid order finishes it and raises
	 * the balance from 10000 by 100.5 to 10100.5, which the final openRecharge expects.
	 */
	@Test
	public void rechargeWithTheBoundCardChecksTheAmountAndOnlyAPaidOrderSucceeds() {
		login();
		RechargeActivity recharge = openRecharge("10000元");
		View r = root(recharge);
		assertEquals("招商银行 尾号5678", text(r, R.id.recharge_card_number_input));
		type(r, R.id.recharge_amount_input, "9.99");
		click(r, R.id.recharge_submit_btn);
		assertEquals("充值金额不能少于10.0元", toastText());
		assertNull(next(recharge));

		type(r, R.id.recharge_amount_input, "100.5");
		click(r, R.id.recharge_submit_btn);
		pay(recharge, waitForNext(recharge), false);
		assertEquals("支付未完成", toastText());
		assertNull(next(recharge));
		assertFalse(recharge.isFinishing());

		// The amount typed earlier is still in the field, so the second order is again 100.5.
		click(r, R.id.recharge_submit_btn);
		pay(recharge, waitForNext(recharge), true);
		Intent success = next(recharge);
		assertEquals(RechargeSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertTrue(recharge.isFinishing());
		assertEquals("成功充值：100.5元", text(root(start(RechargeSuccessActivity.class, success)), R.id.recharge_success_msg));
		openRecharge("10100.5元");
	}

	/**
	 * The card is bound by the first submitted order even though its payment was not completed.
	 * The next visit shows the bank and the card's last four digits (0123), and the holder fields
	 * are hidden.
	 */
	@Test
	public void rechargeWithoutACardTakesTheCardDetailsAndBindsTheCard() {
		register("13900000001", "");
		RechargeActivity recharge = openRecharge("0元");
		View r = root(recharge);
		// The holder field is enabled once the form has loaded, before which a bank pick or typed
		// values could be lost.
		waitFor(() -> r.findViewById(R.id.recharge_holder_name_input).isEnabled());
		assertEquals("中国建设银行", pickBank(r, R.id.recharge_bank_text, 1));
		type(r, R.id.recharge_amount_input, "50");
		// This card number has 14 digits, one under the 15-digit minimum.
		type(r, R.id.recharge_card_number_input, "62270012345678");
		type(r, R.id.recharge_holder_name_input, "李四");
		type(r, R.id.recharge_id_card_input, "110101199202023456");
		type(r, R.id.recharge_phone_input, "13900000001");
		click(r, R.id.recharge_submit_btn);
		assertEquals("银行卡长度不能小于15位", toastText());
		assertNull(next(recharge));

		// 19 digits pass the length check.
		type(r, R.id.recharge_card_number_input, "6227001234567890123");
		click(r, R.id.recharge_submit_btn);
		pay(recharge, waitForNext(recharge), false);
		assertEquals("支付未完成", toastText());

		RechargeActivity again = openRecharge("0元");
		assertEquals("中国建设银行 尾号0123", text(root(again), R.id.recharge_card_number_input));
		assertEquals(View.GONE, again.findViewById(R.id.recharge_holder_name_layout).getVisibility());
	}

	/**
	 * Eleven unpaid orders are made, newest last in tradeNos. The first page shows ten, newest
	 * first, and the next page adds the oldest. A reload after the server marks the newest order
	 * paid shows its new status and keeps the count at 11.
	 */
	@Test
	public void rechargeRecordsArePagedAndReloadedOnPullDown() {
		login();
		List<String> tradeNos = orderRecharges(11);
		PullToRefreshListView pulled = start(RechargeRecordActivity.class).findViewById(R.id.recharge_record_list);
		ListView list = pulled.getRefreshableView();
		waitFor(() -> list.getCount() == 10);
		assertEquals(tradeNos.get(10), row(list, 0, R.id.tv_recharge_order_number));
		assertEquals("+100.00元", row(list, 0, R.id.tv_rmb));
		assertEquals("待支付", row(list, 0, R.id.tv_recharge_order_note));

		// false asks for the next page here; the next assertion expects the 11th and oldest order
		// at the bottom.
		pull(pulled, false);
		waitFor(() -> list.getCount() == 11 && !pulled.isRefreshing());
		assertEquals(tradeNos.get(0), row(list, 10, R.id.tv_recharge_order_number));

		server.payRecharge(tradeNos.get(10));
		// true reloads from the top.
		pull(pulled, true);
		waitFor(() -> "充值成功".equals(row(list, 0, R.id.tv_recharge_order_note)));
		assertEquals(11, list.getCount());
	}

	/**
	 * Zero and amounts with three decimals are refused before any password is asked. A wrong pay
	 * password shows a message and starts nothing. The right one opens the success screen,
	 * finishes this one and leaves 10000 − 200 = 9800.
	 */
	@Test
	public void withdrawChecksTheAmountRefusesAWrongPayPasswordAndPaysOut() {
		login();
		WithdrawActivity withdraw = start(WithdrawActivity.class);
		View r = root(withdraw);
		// Both the balance and the card must have loaded; a card is shown with its last four
		// digits once loaded.
		waitFor(() -> "10000元".equals(text(r, R.id.balance_tv)) && text(r, R.id.bankcard_tv).contains("尾号"));
		assertEquals("招商银行 尾号5678", text(r, R.id.bankcard_tv));
		type(r, R.id.withdraw_et, "0");
		click(r, R.id.withdraw_tv);
		assertEquals("提现金额必须大于0元", toastText());
		type(r, R.id.withdraw_et, "200.555");
		click(r, R.id.withdraw_tv);
		assertEquals("提现金额不能超过两位小数", toastText());

		type(r, R.id.withdraw_et, "200");
		click(r, R.id.withdraw_tv);
		View sheet = dialog(R.id.pay_password);
		type(sheet, R.id.pay_password, "654321");
		click(sheet, R.id.submit_pay_password);
		waitFor(() -> "支付密码错误".equals(toastText()));
		assertNull(next(withdraw));

		click(r, R.id.withdraw_tv);
		View again = dialog(R.id.pay_password);
		type(again, R.id.pay_password, "123456");
		click(again, R.id.submit_pay_password);
		assertEquals(WithdrawSuccessActivity.class.getName(), waitForNext(withdraw).getComponent().getClassName());
		assertTrue(withdraw.isFinishing());
		View after = root(start(WithdrawActivity.class));
		waitFor(() -> "9800元".equals(text(after, R.id.balance_tv)));
	}

	/**
	 * Each amount under 100 shows the 2-yuan fee prompt before the password sheet. The records
	 * then list the later 60.5 withdrawal first, formatted with two decimals, and the earlier 50
	 * second.
	 */
	@Test
	public void withdrawalsUnderAHundredWarnOfTheFeeAndAreListedInTheRecords() {
		login();
		for (String amount : new String[] {"50", "60.5"}) {
			WithdrawActivity withdraw = start(WithdrawActivity.class);
			View r = root(withdraw);
			waitFor(() -> text(r, R.id.bankcard_tv).contains("尾号"));
			type(r, R.id.withdraw_et, amount);
			click(r, R.id.withdraw_tv);
			View prompt = dialog(R.id.dialog_message_tv);
			assertEquals("单次提现金额小于100元\n将收取2元手续费，确定提现？", text(prompt, R.id.dialog_message_tv));
			// The right-hand button confirms the fee and leads on to the password sheet.
			click(prompt, R.id.dialog_right_tv);
			View sheet = dialog(R.id.pay_password);
			type(sheet, R.id.pay_password, "123456");
			click(sheet, R.id.submit_pay_password);
			waitFor(withdraw::isFinishing);
		}
		ListView list = ((PullToRefreshListView) start(WithdrawRecordActivity.class).findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> list.getCount() == 2);
		assertEquals("-60.50元", row(list, 0, R.id.tv_amount));
		assertEquals("提现成功，手续费2元", row(list, 0, R.id.tv_remark));
		assertEquals("-50.00元", row(list, 1, R.id.tv_amount));
	}

	/**
	 * A fresh user without a card sees an unbound state. Tapping it starts the add-card screen,
	 * which refuses a 10-digit number and accepts a 19-digit one. The open withdraw screen then
	 * shows the new card's last four digits (0300) without being restarted. Because this user has
	 * no pay password yet, a withdrawal asks them to set one first and leads to
	 * SetInitPayPasswordActivity.
	 */
	@Test
	public void newUserBindsACardFromWithdrawAndIsSentToSetAPayPassword() {
		register("13900000002", "");
		WithdrawActivity withdraw = start(WithdrawActivity.class);
		View r = root(withdraw);
		waitFor(() -> "未绑定".equals(text(r, R.id.bankcard_tv)));
		click(r, R.id.bankcard_tv);
		Intent bind = next(withdraw);
		assertEquals(AddBankCardActivity.class.getName(), bind.getComponent().getClassName());

		AddBankCardActivity add = start(AddBankCardActivity.class, bind);
		View a = root(add);
		waitFor(() -> a.findViewById(R.id.et_holder_name).isEnabled());
		assertEquals("中国银行", pickBank(a, R.id.tv_bank_name, 3));
		type(a, R.id.et_card_number, "6217000010");
		type(a, R.id.et_holder_name, "王五");
		type(a, R.id.et_identity_card, "11010119850505123X");
		type(a, R.id.et_mobile_phone_number, "13900000002");
		click(a, R.id.btn_submit);
		assertEquals("银行卡长度不能小于15位", toastText());
		type(a, R.id.et_card_number, "6217000010002000300");
		click(a, R.id.btn_submit);
		waitFor(add::isFinishing);
		assertEquals("恭喜您，添加成功", toastText());
		// r still belongs to the withdraw screen started above, so the new card must reach that
		// open screen.
		waitFor(() -> "中国银行 尾号0300".equals(text(r, R.id.bankcard_tv)));

		type(r, R.id.withdraw_et, "200");
		click(r, R.id.withdraw_tv);
		View ask = dialog(R.id.normal_dialog_content_tv);
		assertEquals("提现操作前请先设置初始支付密码，立即前往。", text(ask, R.id.normal_dialog_content_tv));
		click(ask, R.id.normal_dialog_right_tv);
		assertEquals(SetInitPayPasswordActivity.class.getName(), next(withdraw).getComponent().getClassName());
	}

	/**
	 * Ten of eleven orders are paid before the ledger opens, so the first page shows ten rows.
	 * After the eleventh is paid, a reload followed by the next page gives 11. The type dialog
	 * offers four filters. The trade filter (row 2) ends with no rows and noMore set, and the
	 * recharge-and-withdraw filter (row 1) pages through the same 10 + 1 entries.
	 */
	@Test
	public void ledgerIsPagedAndFilteredByType() {
		login();
		List<String> tradeNos = orderRecharges(11);
		for (String tradeNo : tradeNos.subList(0, 10)) {
			server.payRecharge(tradeNo);
		}
		MoneyDetailActivity detail = start(MoneyDetailActivity.class);
		TextView title = detail.findViewById(R.id.topbar_title);
		PullToRefreshListView pulled = detail.findViewById(R.id.money_detail_list);
		ListView list = pulled.getRefreshableView();
		waitFor(() -> list.getCount() == 10);
		assertEquals("资金明细", title.getText().toString());
		server.payRecharge(tradeNos.get(10));
		pull(pulled, true);
		// The page-two pull starts only after the reload has ended, so it continues the reloaded
		// list.
		waitFor(() -> !pulled.isRefreshing());
		pull(pulled, false);
		waitFor(() -> list.getCount() == 11);

		String[] labels = {"全部明细", "充值提现", "交易明细", "推广佣金"};
		click(root(detail), R.id.topbar_right_button);
		ListView types = dialog(R.id.lv_data_dialog_bank).findViewById(R.id.lv_data_dialog_bank);
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], row(types, i, R.id.simple_item_name));
		}
		types.performItemClick(null, 2, 2);
		assertEquals("交易明细", title.getText().toString());
		waitFor(() -> detail.noMore);
		assertEquals(0, list.getCount());

		click(root(detail), R.id.topbar_right_button);
		// The filter dialog is opened afresh here, and row 1 is the recharge-and-withdraw type
		// from the labels above.
		dialog(R.id.lv_data_dialog_bank).<ListView>findViewById(R.id.lv_data_dialog_bank).performItemClick(null, 1, 1);
		waitFor(() -> list.getCount() == 10);
		assertEquals("充值提现", title.getText().toString());
		assertEquals("+100.00元", row(list, 0, R.id.tv_trade_count));
		pull(pulled, false);
		waitFor(() -> list.getCount() == 11);
	}
}
