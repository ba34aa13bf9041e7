/*
 * Covers points and cash coupons: the points mall and its exchange screen, the task centre, the
 * points history, coupon codes, the coupon tabs and the choice of a coupon for an order. The
 * helpers at the top walk the same screens a user would, each waiting for its data before
 * returning, so tests can chain them. The point sums rest on the logged-in account starting with
 * 200 points, a coupon of the mall's second type costing 20 points and a task claim adding 50.
 */
package com.dorrivo.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.dorrivo.futures.activity.ContractDetailActivity;
import com.dorrivo.futures.activity.CouponExchangeActivity;
import com.dorrivo.futures.activity.CreateOrderActivity;
import com.dorrivo.futures.activity.MainActivity;
import com.dorrivo.futures.activity.MyCouponActivity;
import com.dorrivo.futures.activity.MyPointActivity;
import com.dorrivo.futures.activity.PointExchangeActivity;
import com.dorrivo.futures.activity.PointExchangeAreaActivity;
import com.dorrivo.futures.activity.SimulatedFuturesActivity;
import com.dorrivo.futures.activity.TaskCenterActivity;
import com.dorrivo.futures.activity.UnusedCouponListActivity;
import com.dorrivo.futures.model.CashCouponInfo;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


public class PointsTest extends AppTestBase {

	/** The points mall as the account tab opens it. */
	private static PointExchangeAreaActivity mall() {
		MainActivity main = start(MainActivity.class);
		((RadioButton) main.findViewById(R.id.rb_wealth_activity_main)).setChecked(true);
		main.findViewById(R.id.myHome_toExchange).performClick();
		// The mall is started from the intent the account tab's exchange entry produced, so it
		// opens as that entry would open it.
		return mall(next(main));
	}

	/** The points mall, once its coupon types are in. */
	private static PointExchangeAreaActivity mall(Intent intent) {
		PointExchangeAreaActivity mall = start(PointExchangeAreaActivity.class, intent);
		// Two rows, one for each coupon type the mall offers.
		waitFor(() -> ((ListView) mall.findViewById(R.id.point_exchange_area_list)).getCount() == 2);
		return mall;
	}

	/** The exchange screen of a mall row ("兑换"), once its face values are in. */
	private static PointExchangeActivity exchange(PointExchangeAreaActivity mall, int position) {
		row(mall.findViewById(R.id.point_exchange_area_list), position).findViewById(R.id.tv_exchange).performClick();
		PointExchangeActivity exchange = start(PointExchangeActivity.class, next(mall));
		// The face-value field is enabled only once the face values have loaded.
		waitFor(() -> exchange.findViewById(R.id.point_exchange_face_value).isEnabled());
		return exchange;
	}

	/** Buys coupons of the mall's second type (8 yuan for 20 points) one at a time. */
	private static void buyNewUserCoupons(int count) {
		// Starting from 200 points, ten purchases use all of them: 10 × 20 = 200.
		PointExchangeActivity exchange = exchange(mall(), 1);
		for (int i = 0; i < count; i++) {
			// Each tap must bring the success message before the next one, so the purchases never
			// overlap.
			tap(exchange.findViewById(R.id.point_exchange_now), "恭喜您，兑换成功");
		}
	}

	/** Claims the demo user's done real-name task (+50 points) in the task centre. */
	private static void claimRealNameTask() {
		TaskCenterActivity tasks = start(TaskCenterActivity.class);
		ListView list = tasks.findViewById(R.id.taskcenter_listview);
		// The adapter appears before its rows, so both are checked; the task tab holds four tasks.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		row(list, 0).findViewById(R.id.iv_status).performClick();
		// The claim counts as answered once a dialog showing txtDelay is up.
		dialog(R.id.txtDelay);
	}

	/** The order screen of RB1801 (fee 8) behind the contract detail's buy-up button. */
	private static CreateOrderActivity order() {
		SimulatedFuturesActivity sim = start(SimulatedFuturesActivity.class);
		ListView list = sim.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Position 1 of the simulated list is the contract whose order screen is wanted here.
		shadowOf(list).performItemClick(1);
		// trade_type 1 is added to the intent the list produced before the detail screen starts.
		ContractDetailActivity detail = start(ContractDetailActivity.class, next(sim).putExtra("trade_type", 1));
		waitFor(() -> !text(detail, R.id.contract_detail_money_available).isEmpty());
		detail.findViewById(R.id.contract_detail_buy_up).performClick();
		CreateOrderActivity order = start(CreateOrderActivity.class, next(detail));
		// The order is ready once confirm is enabled and the coupon view carries a tag, which
		// holds the id of the chosen coupon.
		waitFor(() -> order.findViewById(R.id.confirm_button).isEnabled() && order.findViewById(R.id.coupon_text_view).getTag() != null);
		return order;
	}

	/** The coupon rows of the pick list, once this many are in. */
	private static ListView couponRows(UnusedCouponListActivity list, int count) {
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.coupon_list)).getRefreshableView();
		waitFor(() -> rows.getCount() == count);
		return rows;
	}

	private static ExpandableListView coupons(MyCouponActivity screen, int tab) {
		((RadioButton) screen.findViewById(tab)).setChecked(true);
		return ((PullToRefreshExpandableListView) ((TabHost) screen.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(R.id.yd_)).getRefreshableView();
	}

	/**
	 * Three coupons are bought and one order is placed. The unused tab then shows two groups, with
	 * the points coupon's value, source and condition in group 1. A click past the header rows
	 * expands group 0, and drawing the list renders its rows. The used tab shows one group and the
	 * expired tab none once its loading dialog has closed.
	 */
	@Test
	public void myCouponsListsUnusedUsedAndExpiredCouponsInTheirTabs() {
		login();
		buyNewUserCoupons(3);
		CreateOrderActivity order = order();
		tap(order.findViewById(R.id.confirm_button), "恭喜您，提交成功");

		MyCouponActivity screen = start(MyCouponActivity.class);
		ExpandableListView unused = coupons(screen, R.id.my_coupon_tab_button1);
		waitFor(() -> unused.getExpandableListAdapter().getGroupCount() == 2);
		View head = unused.getExpandableListAdapter().getGroupView(1, false, null, unused);
		assertEquals("8元", text(head, R.id.tv_cash_coupon_value));
		assertEquals("积分兑换", text(head, R.id.tv_cash_coupon_status));
		assertEquals("交易手续费满8元以上", text(head, R.id.tv_cash_coupon_buy_condition));
		// Rows of an expandable list are counted after its header views, so this position is group
		// 0.
		shadowOf(unused).performItemClick(unused.getHeaderViewsCount());
		assertTrue(unused.isGroupExpanded(0));
		shadowOf(Looper.getMainLooper()).idle();
		unused.draw(new Canvas(Bitmap.createBitmap(unused.getWidth(), unused.getHeight(), Bitmap.Config.ARGB_8888)));

		ExpandableListView used = coupons(screen, R.id.my_coupon_tab_button2);
		waitFor(() -> used.getExpandableListAdapter().getGroupCount() == 1);
		ExpandableListView expired = coupons(screen, R.id.my_coupon_tab_button3);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, expired.getExpandableListAdapter().getGroupCount());
	}

	/**
	 * After the +50 claim and 11 purchases, 250 − 220 = 30 points remain. The pick list holds a
	 * no-coupon row plus coupons, so 11 rows grow to 12 on the next page. Buying one more coupon
	 * from the pick list (30 − 20 = 10 left) reloads it to 11 and then 13. Backing out picks no
	 * coupon and leaves the total at 208, while picking an 8-yuan coupon gives 208 − 8 = 200.
	 * After confirming, the used coupon is gone from the list.
	 */
	@Test
	public void chosenCouponGoesBackToTheOrderAndTheOrderUsesIt() {
		login();
		claimRealNameTask();
		buyNewUserCoupons(11);
		CreateOrderActivity order = order();
		order.findViewById(R.id.coupon_layout).performClick();
		// The pick screen is started for a result, and the request carries the order's fee of 8.
		Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals(8.0, pick.getDoubleExtra("tradeFee", 0), 0);
		UnusedCouponListActivity list = start(UnusedCouponListActivity.class, pick);
		PullToRefreshListView pulled = list.findViewById(R.id.coupon_list);
		ListView rows = couponRows(list, 11);
		pull(pulled, false);
		waitFor(() -> rows.getCount() == 12);
		shadowOf(rows).performItemClick(11);
		// The title button opens the mall; the started intent is handed to mall() to open it the
		// same way.
		list.findViewById(R.id.top_title_bar_exchange_btn).performClick();
		PointExchangeActivity exchange = exchange(mall(next(list)), 1);
		tap(exchange.findViewById(R.id.point_exchange_now), "恭喜您，兑换成功");
		// A successful exchange closes the exchange screen, which leads back to the pick list.
		assertTrue(exchange.isFinishing());
		waitFor(() -> rows.getCount() == 11);
		assertEquals("任性不使用优惠券", text(row(rows, 0), R.id.tv_coupon_name));
		assertEquals("8元现金券", text(row(rows, 2), R.id.tv_coupon_name));
		pull(pulled, false);
		waitFor(() -> rows.getCount() == 13);

		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key sets the list's result, which is then delivered to the order as the reply
		// to its request.
		shadowOf(order).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("未选用现金券", text(order, R.id.coupon_text_view));
		assertEquals("208", text(order, R.id.total_text_view));

		list = start(UnusedCouponListActivity.class, pick);
		shadowOf(couponRows(list, 11)).performItemClick(2);
		list.findViewById(R.id.img_left_arrow_view_top_black_bar).performClick();
		// The result carries the chosen coupon's id, which the order must keep as the coupon
		// view's tag.
		int chosen = shadowOf(list).getResultIntent().getIntExtra("CouponId", 0);
		shadowOf(order).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("已选用8元现金券", text(order, R.id.coupon_text_view));
		assertEquals(chosen, order.findViewById(R.id.coupon_text_view).getTag());
		assertEquals("200", text(order, R.id.total_text_view));

		tap(order.findViewById(R.id.confirm_button), "恭喜您，提交成功");
		ListView left = couponRows(start(UnusedCouponListActivity.class, pick), 11);
		// The fresh list no longer offers the chosen coupon at row 1.
		assertNotEquals(chosen, ((CashCouponInfo) left.getAdapter().getItem(1)).id);
	}

	/**
	 * An empty code and an unknown code each show a message. A valid code brings a success dialog
	 * whose button opens the coupon screen, where one unused coupon shows the code as its source.
	 * Entering the same code again is refused.
	 */
	@Test
	public void couponCodeAddsACouponOnceAndABadCodeShowsTheServersMessage() {
		login();
		CouponExchangeActivity redeem = start(CouponExchangeActivity.class);
		EditText code = redeem.findViewById(R.id.edt_coupon_code);
		tap(redeem.findViewById(R.id.btn_ok), "优惠码不能为空");
		code.setText("NOSUCH01");
		tap(redeem.findViewById(R.id.btn_ok), "兑换码无效");

		code.setText("XINSHOU8");
		redeem.findViewById(R.id.btn_ok).performClick();
		View done = dialog(R.id.txtDialogTitle);
		assertEquals("兑换成功", text(done, R.id.txtDialogTitle));
		done.findViewById(R.id.btnPositive).performClick();
		assertEquals(MyCouponActivity.class.getName(), next(redeem).getComponent().getClassName());
		ExpandableListView unused = coupons(start(MyCouponActivity.class), R.id.my_coupon_tab_button1);
		waitFor(() -> unused.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("兑换码兑换", text(unused.getExpandableListAdapter().getGroupView(0, false, null, unused), R.id.tv_cash_coupon_status));

		// The redeem screen stays usable after starting the coupon screen, and its field still
		// holds the code just redeemed.
		tap(redeem.findViewById(R.id.btn_ok), "该兑换码已使用");
	}

	/**
	 * With 200 points, the 10-yuan face value needs 100 points a coupon. Two presses of plus raise
	 * the count to 3 and need 300, which disables exchange. One minus brings it back to 2 and 200,
	 * which is allowed. Exchanging them leaves 0 points on both the exchange screen and the open
	 * mall, and a further try is refused. The coupon screen then shows the new 10-yuan coupon.
	 */
	@Test
	public void pointsMallExchangesPointsForCouponsUntilThePointsRunShort() {
		login();
		PointExchangeAreaActivity mall = mall();
		assertEquals("200", text(mall, R.id.point_exchange_area_point_total));
		mall.findViewById(R.id.common_title_bar_textview).performClick();
		assertEquals(MyPointActivity.class.getName(), next(mall).getComponent().getClassName());

		PointExchangeActivity exchange = exchange(mall, 0);
		assertEquals("5元", text(exchange, R.id.point_exchange_face_value));
		assertEquals("可用积分：200", text(exchange, R.id.point_exchange_available_score));
		exchange.findViewById(R.id.point_exchange_face_value).performClick();
		// Row 1 of the face-value dialog is the 10-yuan value.
		shadowOf((ListView) dialog(R.id.dialog_list_list).findViewById(R.id.dialog_list_list)).performItemClick(1);
		assertEquals("10元", text(exchange, R.id.point_exchange_face_value));
		assertEquals("需要100积分", text(exchange, R.id.point_exchange_required_score));
		exchange.findViewById(R.id.point_exchange_count_plus_ib).performClick();
		exchange.findViewById(R.id.point_exchange_count_plus_ib).performClick();
		assertEquals("需要300积分", text(exchange, R.id.point_exchange_required_score));
		assertFalse(exchange.findViewById(R.id.point_exchange_now).isEnabled());
		exchange.findViewById(R.id.point_exchange_count_minus_ib).performClick();
		assertEquals("2", text(exchange, R.id.point_exchange_count_et));
		assertTrue(exchange.findViewById(R.id.point_exchange_now).isEnabled());

		tap(exchange.findViewById(R.id.point_exchange_now), "恭喜您，兑换成功");
		assertEquals(MyCouponActivity.class.getName(), next(exchange).getComponent().getClassName());
		waitFor(() -> text(exchange, R.id.point_exchange_available_score).equals("可用积分：0"));
		// The mall started earlier must show the new total without being reopened.
		waitFor(() -> text(mall, R.id.point_exchange_area_point_total).equals("0"));
		tap(exchange.findViewById(R.id.point_exchange_now), "积分不足");

		ExpandableListView unused = coupons(start(MyCouponActivity.class), R.id.my_coupon_tab_button1);
		waitFor(() -> unused.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals("10元", text(unused.getExpandableListAdapter().getGroupView(1, false, null, unused), R.id.tv_cash_coupon_value));
	}

	/**
	 * Ten purchases leave 0 points and ten records, one page. After the +50 claim, a reload keeps
	 * ten rows with the claim on top and the balance at 50. The next page adds the oldest record,
	 * whose remaining points are 200 − 20 = 180. Pulling past the end shows the end-of-data
	 * message and adds nothing.
	 */
	@Test
	public void pointsHistoryShowsTheBalanceAndPagesThroughTheRecords() {
		login();
		buyNewUserCoupons(10);
		MyPointActivity points = start(MyPointActivity.class);
		PullToRefreshListView pull = points.findViewById(R.id.my_point_list);
		ListView records = pull.getRefreshableView();
		waitFor(() -> records.getCount() == 10);
		assertEquals("0", text(points, R.id.my_point_gold_text));

		claimRealNameTask();
		// true reloads from the top, so the claim record appears in row 0.
		pull(pull, true);
		waitFor(() -> !pull.isRefreshing());
		assertEquals(10, records.getCount());
		assertEquals("50", text(points, R.id.my_point_gold_text));
		assertEquals("完成实名认证", text(row(records, 0), R.id.tv_source));
		assertEquals("+50积分", text(row(records, 0), R.id.tv_point));
		assertEquals("-20积分", text(row(records, 1), R.id.tv_point));

		// false asks for the next page.
		pull(pull, false);
		waitFor(() -> records.getCount() == 11);
		assertEquals("180", text(row(records, 10), R.id.tv_surplus));
		pullPastTheEnd(pull);
		assertEquals("数据已加载完全", toastText());
		assertEquals(11, records.getCount());
	}

	/**
	 * Of the four tasks, row 1 can be claimed and row 2 cannot. Claiming row 1 disables its
	 * button. The other tab lists three tasks whose first cannot be claimed. The mall then shows
	 * 200 + 50 = 250 points.
	 */
	@Test
	public void taskCentreShowsBothTabsAndClaimingADoneTaskAddsPoints() {
		login();
		TaskCenterActivity tasks = start(TaskCenterActivity.class);
		ListView list = tasks.findViewById(R.id.taskcenter_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertTrue(row(list, 1).findViewById(R.id.iv_status).isEnabled());
		assertFalse(row(list, 2).findViewById(R.id.iv_status).isEnabled());

		row(list, 1).findViewById(R.id.iv_status).performClick();
		dialog(R.id.txtDelay);
		waitFor(() -> !row(list, 1).findViewById(R.id.iv_status).isEnabled());

		((RadioButton) tasks.findViewById(R.id.taskcenter_rbtn_redeem)).setChecked(true);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("+20积分", text(row(list, 0), R.id.tv_task_reward));
		assertFalse(row(list, 0).findViewById(R.id.iv_status).isEnabled());

		PointExchangeAreaActivity mall = mall();
		assertEquals("250", text(mall, R.id.point_exchange_area_point_total));
	}
}
