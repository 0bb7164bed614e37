/*
 * Drives the order tab of MainActivity. Its XListView shows the user's orders ten per page: a
 * footer loads the next page and a pull gesture reloads the first. A second tab lists finished
 * orders, and each row's stamp and buttons follow the order status. A row or OrderDetailActivity
 * can cancel an order after a confirm dialog, or pay one. For payment, a MaterialDialog takes the
 * amount, PayActivity pays from the balance, and a RESULT_OK back to the starting screen refreshes
 * it.
 */
package com.gmail.blackdog1987.ewasher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gmail.blackdog1987.ewasher.Harness;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.adapter.OrderAdapter;
import com.gmail.blackdog1987.ewasher.model.Orders;
import com.gmail.blackdog1987.ewasher.model.Users;
import com.gmail.blackdog1987.ewasher.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class OrderFragmentTest extends Harness {

	/**
	 * Set by openOrders and read by the other helpers and tests.
	 */
	private MainActivity main;
	/**
	 * Set by openOrders at the same time as main.
	 */
	private XListView list;

	/**
	 * Opens MainActivity and switches to the order tab. Waits until the fragment exists and its
	 * adapter holds at least one row, which needs at least one order created beforehand.
	 */
	private OrderAdapter openOrders() throws Exception {
		main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.toolbar_order).performClick();
		await(() -> main.getSupportFragmentManager().findFragmentByTag("order_fragment") != null);
		list = (XListView) main.findViewById(R.id.list_view);
		// The XListView wraps the OrderAdapter in a HeaderViewListAdapter for its header and
		// footer, so the real adapter is unwrapped here.
		OrderAdapter adapter = (OrderAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		await(() -> adapter.getCount() > 0);
		return adapter;
	}

	/**
	 * A down, a move of 190 pixels straight down and an up act as a pull-down gesture.
	 */
	private void pull() {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 200, 0));
	}

	/**
	 * Builds a fresh row for the position on every call, so it shows the adapter's current item.
	 */
	private View row(OrderAdapter adapter, int position) {
		return adapter.getView(position, null, list);
	}

	/**
	 * Returns the resource id the drawable was created from, so stamps and backgrounds can be
	 * compared with R.drawable ids.
	 */
	private static int resId(android.graphics.drawable.Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	/**
	 * Presses the positive button of the latest AlertDialog, which is the cancel confirmation.
	 */
	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
	}

	@Test
	public void listsPagesRefreshesAndSwitchesTabs() throws Exception {
		Users user = signIn("13800000010");
		// Eleven open orders cycle through statuses 0, 1 and 2. One more with status 4 shows up
		// only on the second tab.
		for (int i = 0; i < 11; i++) {
			order(user, "2016-01-02 09:30:00", i % 3);
		}
		order(user, "2016-01-03 22:00:00", 4);
		OrderAdapter adapter = openOrders();
		// The first page holds ten of the eleven open orders. Clicking the last list item, the
		// footer, loads the eleventh, and with nothing left the footer is removed.
		assertEquals(10, adapter.getCount());
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		await(() -> adapter.getCount() == 11);
		assertEquals(0, list.getFooterViewsCount());

		// Adds a twelfth open order. The failed pull shows the error; the next pull reloads page
		// one, which again holds ten and brings back the footer because more remain.
		order(user, "2016-01-04 10:00:00", 0);
		backend.answerHttpErrorForTest(500);
		pull();
		await(() -> "获取订单失败：Internal Server Error".equals(toast()));
		backend.answerHttpErrorForTest(0);
		pull();
		await(() -> adapter.getCount() == 10 && list.getFooterViewsCount() == 1);

		// The second head tab lists only the finished order. Its time is shown without seconds,
		// next to the finish stamp.
		main.findViewById(R.id.head_second_right).performClick();
		await(() -> adapter.getCount() == 1);
		View done = row(adapter, 0);
		assertEquals("时间：2016-01-03 22:00", ((TextView) done.findViewById(R.id.item_order_time)).getText());
		assertEquals(R.drawable.bg_order_finish,
				resId(((ImageView) done.findViewById(R.id.item_order_status)).getDrawable()));
	}

	@Test
	public void eachStatusShowsItsStampAndButtons() throws Exception {
		Users user = signIn("13800000011");
		order(user, "2016-01-02 09:30:00", 0);
		order(user, "2016-01-02 09:30:00", 1);
		order(user, "2016-01-02 09:30:00", 2);
		OrderAdapter adapter = openOrders();
		// Rows follow statuses 0, 1 and 2. Status 0 shows the doing stamp with two grey buttons, 1
		// the accepted stamp with two orange buttons, and 2 the started stamp with an orange left
		// and a grey right button.
		int[][] expected = { { R.drawable.bg_order_doing, R.drawable.btn_gray, R.drawable.btn_gray },
				{ R.drawable.bg_order_accept, R.drawable.btn_orange, R.drawable.btn_orange },
				{ R.drawable.bg_order_start, R.drawable.btn_orange, R.drawable.btn_gray } };
		String[][] texts = { { "订单进行中", "已付款" }, { "取消订单", "付款" }, { "取消订单", "暂不能付款" } };
		for (int i = 0; i < 3; i++) {
			View row = row(adapter, i);
			Button left = (Button) row.findViewById(R.id.item_order_leftbtn);
			Button right = (Button) row.findViewById(R.id.item_order_rightbtn);
			assertEquals(expected[i][0], resId(((ImageView) row.findViewById(R.id.item_order_status)).getDrawable()));
			assertEquals(expected[i][1], resId(left.getBackground()));
			assertEquals(expected[i][2], resId(right.getBackground()));
			assertEquals(texts[i][0], left.getText());
			assertEquals(texts[i][1], right.getText());
		}
		assertEquals("订单号：" + adapter.getItem(0).getNumber(),
				((TextView) row(adapter, 0).findViewById(R.id.item_order_no)).getText());
	}

	@Test
	public void cancelsARowAndShowsARefusal() throws Exception {
		Users user = signIn("13800000012");
		// Keeps the id of the first order created so the survivor of the cancel can be identified.
		String refused = order(user, "2016-01-02 09:30:00", 0);
		order(user, "2016-01-02 09:30:00", 1);
		OrderAdapter adapter = openOrders();
		row(adapter, 0).findViewById(R.id.item_order_leftbtn).performClick();
		confirm();
		// Only one order remains after the cancel, and it must be the one saved as refused.
		await(() -> adapter.getCount() == 1);
		assertEquals(refused, adapter.getItem(0).getId());
		// The backend count confirms the cancel reached the server, not just the list.
		assertEquals(1, post("orderlist", "userid", user.getId(), "type", "0", "pageindex", "1",
				"pagesize", "9").getIntValue("totalCount"));

		// Setting that order to status 2 makes the backend refuse the cancel, and its own message
		// is shown after the failure prefix.
		backend.setOrderStatus(refused, "2");
		row(adapter, 0).findViewById(R.id.item_order_leftbtn).performClick();
		confirm();
		await(() -> "撤销订单失败：订单当前状态不能取消".equals(toast()));
		backend.answerHttpErrorForTest(500);
		row(adapter, 0).findViewById(R.id.item_order_leftbtn).performClick();
		confirm();
		await(() -> "撤销订单失败：Internal Server Error".equals(toast()));
		// Neither failed cancel may remove the row.
		assertEquals(1, adapter.getCount());
	}

	@Test
	public void paysAnAcceptedOrderFromTheBalance() throws Exception {
		Users user = signIn("13800000013");
		order(user, "2016-01-02 09:30:00", 1);
		OrderAdapter adapter = openOrders();
		row(adapter, 0).findViewById(R.id.item_order_rightbtn).performClick();
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		// The amount typed in the dialog becomes the price carried to PayActivity in the order
		// extra.
		dialog.getInputEditText().setText("12.5");
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("12.5", ((Orders) intent.getSerializableExtra("order")).getPrice());

		PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		pay.findViewById(R.id.pay_ok).performClick();
		// A new user's balance cannot cover 12.5, so payment is refused and the screen stays open.
		// After a recharge of 20 it succeeds, and 20 − 12.5 leaves 7.5.
		await(() -> "余额不足".equals(toast()));
		assertFalse(pay.isFinishing());
		post("chargealipay", "userid", user.getId(), "money", "20");
		pay.findViewById(R.id.pay_ok).performClick();
		await(pay::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertEquals("7.5", backend.cash(user.getId()));

		// Handing RESULT_OK back to MainActivity reloads the list, and the paid order then reads
		// status 2.
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
		await(() -> "2".equals(adapter.getItem(0).getStatus()));
	}

	/**
	 * Clicks the row, checks that OrderDetailActivity is started, and builds that activity from
	 * the same intent.
	 */
	private OrderDetailActivity openDetail(OrderAdapter adapter, int position) {
		row(adapter, position).performClick();
		Intent intent = next(main);
		assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
	}

	@Test
	public void detailShowsTheOrderAndCancelsOrPaysThere() throws Exception {
		Users user = signIn("13800000014");
		order(user, "2016-01-02 09:30:00", 1);
		order(user, "2016-01-02 09:30:00", 1);
		OrderAdapter adapter = openOrders();
		// The forced 500 makes the cancel fail and keeps the detail screen open.
		OrderDetailActivity detail = openDetail(adapter, 1);
		backend.answerHttpErrorForTest(500);
		detail.findViewById(R.id.order_detail_btn_left).performClick();
		confirm();
		await(() -> "撤销订单失败：Internal Server Error".equals(toast()));
		assertFalse(detail.isFinishing());
		backend.answerHttpErrorForTest(0);
		// The expected texts pair one-to-one with the ids below. The time drops its seconds and
		// status 1 reads as accepted.
		String[] shown = { "姓名：张三", "地址：一号路", "电话：13800000014", "时间：2016-01-02 09:30",
				"订单号：" + adapter.getItem(1).getNumber(), "备注：轻洗", "价格：0元", "状态：订单已受理" };
		int[] ids = { R.id.order_detail_name, R.id.order_detail_addr, R.id.order_detail_phone,
				R.id.order_detail_time, R.id.order_detail_id, R.id.order_detail_comment,
				R.id.order_detail_price, R.id.order_detail_status };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], ((TextView) detail.findViewById(ids[i])).getText().toString());
		}
		// With the error turned off, the cancel succeeds and closes the detail screen.
		detail.findViewById(R.id.order_detail_btn_left).performClick();
		confirm();
		await(detail::isFinishing);
		// Only one of the two orders is left on the backend.
		assertEquals(1, post("orderlist", "userid", user.getId(), "type", "0", "pageindex", "1",
				"pagesize", "9").getIntValue("totalCount"));

		// Pays the remaining order from its detail screen. A RESULT_OK from PayActivity must
		// finish the detail screen.
		OrderDetailActivity pay = openDetail(adapter, 0);
		pay.findViewById(R.id.order_detail_btn_right).performClick();
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		dialog.getInputEditText().setText("3");
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		Intent intent = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		shadowOf(pay).receiveResult(intent, Activity.RESULT_OK, null);
		assertTrue(pay.isFinishing());
	}
}
