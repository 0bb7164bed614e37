/*
 * Drives OrderActivity. The time field opens a date picker and then a time picker, and the pick is
 * written as yyyy-MM-dd HH:mm:ss. OK sends the order to the backend with the chosen address. The
 * address list comes from AddressDao and is reloaded when AddressAddActivity returns RESULT_OK.
 * The tests also check the refusals for no user, no time and no address, and read the stored order
 * back through the backend's orderlist call.
 */
package com.gmail.blackdog1987.ewasher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gmail.blackdog1987.ewasher.Harness;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.db.dao.AddressDao;
import com.gmail.blackdog1987.ewasher.model.Address;
import com.gmail.blackdog1987.ewasher.model.Users;
import com.fourmob.datetimepicker.date.DayPickerView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderActivityTest extends Harness {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Requests page 1 of the user's type-0 orders with a page size of one and returns the name on
	 * that order.
	 */
	private static String firstOrderName(Users user) throws Exception {
		return post("orderlist", "userid", user.getId(), "type", "0", "pageindex", "1", "pagesize", "1")
				.getJSONArray("datas").getJSONObject(0).getString("name");
	}

	/**
	 * Searches a view tree depth first for the first view of the given type, starting with the
	 * view itself. Returns null if none matches.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// Putting the instanceof check in the loop condition means a leaf view ends the loop
		// before any cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void placesAnOrderAtThePickedTime() throws Exception {
		Users user = signIn("13800000002");
		Address address = new Address();
		address.setName("李四");
		// Stored only locally with just a name, so OrderActivity has an address to order from.
		new AddressDao().add(address);
		OrderActivity a = Robolectric.setupActivity(OrderActivity.class);
		a.findViewById(R.id.order_time).performClick();
		// The date picker shows up asynchronously, so wait for its fragment tag before searching
		// inside it.
		await(() -> a.getSupportFragmentManager().findFragmentByTag(OrderActivity.DATEPICKER_TAG) != null);
		DayPickerView days = find(((DialogFragment) a.getSupportFragmentManager()
				.findFragmentByTag(OrderActivity.DATEPICKER_TAG)).getView(), DayPickerView.class);
		View month = days.getChildAt(0); // the month shown first; its middle is a day of it
		long now = SystemClock.uptimeMillis();
		// One ACTION_UP at the center of the first month view picks a day of that month, which
		// moves on to the time picker.
		month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
				month.getWidth() / 2f, month.getHeight() / 2f, 0));
		await(() -> a.getSupportFragmentManager().findFragmentByTag(OrderActivity.TIMEPICKER_TAG) != null);
		// Calls the time callback directly with 9:30 instead of touching the picker's dial.
		a.onTimeSet(null, 9, 30);
		String time = ((TextView) a.findViewById(R.id.order_time)).getText().toString();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The picked day falls in this year or the next, so both years are accepted; the seconds
		// are not pinned.
		assertTrue(time, time.matches("(" + year + "|" + (year + 1) + ")-\\d\\d-\\d\\d 09:30:\\d\\d"));
		// A forced 500 must keep the screen open and show the error toast.
		backend.answerHttpErrorForTest(500);
		a.findViewById(R.id.order_ok).performClick();
		await(() -> "创建订单失败：Internal Server Error".equals(toast()));
		// Setting 0 turns the forced error off, so the next OK succeeds.
		backend.answerHttpErrorForTest(0);
		a.findViewById(R.id.order_ok).performClick();
		await(a::isFinishing);
		assertEquals("下单成功！我们将会尽快联系您", toast());
		assertEquals("李四", firstOrderName(user));
	}

	@Test
	public void addsAndChoosesTheAddressToOrderFrom() throws Exception {
		Users user = signIn("13800000005");
		OrderActivity order = Robolectric.setupActivity(OrderActivity.class);
		// The action button starts AddressAddActivity for a result. The captured intent is used
		// both to build that activity and to send the result back.
		order.findViewById(R.id.action_btn).performClick();
		Intent add = shadowOf(order).getNextStartedActivityForResult().intent;
		AddressAddActivity a = Robolectric.buildActivity(AddressAddActivity.class, add).setup().get();
		type(a, R.id.address_name, "王五");
		a.findViewById(R.id.address_ok).performClick();
		// A name alone is refused and the screen stays open.
		assertFalse(a.isFinishing());
		type(a, R.id.address_phone, "13900000001");
		type(a, R.id.address_address, "三号路");
		a.findViewById(R.id.address_ok).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Added straight to the DAO after the add screen finished, so the reload on result must
		// see both rows.
		Address second = new Address();
		second.setName("赵六");
		new AddressDao().add(second);

		shadowOf(order).receiveResult(add, Activity.RESULT_OK, null);
		ListView list = (ListView) order.findViewById(R.id.order_list);
		assertEquals(2, list.getAdapter().getCount());
		// Clicking position 1 picks the second address, so 赵六 must end up as the ordered name.
		list.performItemClick(null, 1, 1);
		// An empty note and a time typed straight into the field are enough to place the order.
		type(order, R.id.order_info, "");
		((TextView) order.findViewById(R.id.order_time)).setText("2016-01-02 09:30:00");
		order.findViewById(R.id.order_ok).performClick();
		await(order::isFinishing);
		assertEquals("赵六", firstOrderName(user));
	}

	@Test
	public void refusesWithoutUserTimeOrAddress() throws Exception {
		// Signed out, the activity finishes at once with a sign-in toast.
		assertTrue(Robolectric.setupActivity(OrderActivity.class).isFinishing());
		assertEquals("请先登陆!", toast());
		signIn("13800000006");
		OrderActivity a = Robolectric.setupActivity(OrderActivity.class);
		a.findViewById(R.id.order_ok).performClick();
		// Signed in, the time is checked before the address.
		assertEquals("请选择上门时间", toast());
		((TextView) a.findViewById(R.id.order_time)).setText("2016-01-02 09:30:00");
		a.findViewById(R.id.order_ok).performClick();
		// With a time set but no stored address, the order is still refused and the screen stays
		// open.
		assertEquals("请先添加地址哟！", toast());
		assertFalse(a.isFinishing());
	}
}
