/*
 * Tests FastJsonTransformer turning response bytes into a bean, WxbAjaxCallback deciding which
 * responses reach baseBeanCallback, and BaseUtils.showDialog building alert dialogs. In the
 * callback test the got list and the toast text carry over between steps, so its calls must stay
 * in order.
 */
package com.gmail.blackdog1987.ewasher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.gmail.blackdog1987.ewasher.Harness;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.model.Users;
import com.gmail.blackdog1987.ewasher.model.base.BaseBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class NetworkUtilsTest extends Harness {

	@Test
	public void transformerParsesJsonOrGivesNull() {
		FastJsonTransformer t = new FastJsonTransformer();
		Users u = t.transform("u", Users.class, "UTF-8",
				"{\"code\":\"0000\",\"phone\":\"138\",\"historyCash\":\"5\"}".getBytes(), null);
		// Joining the three fields checks them in one assert: code 0000, phone 138 and history
		// cash 5.
		assertEquals("0000138" + "5", u.getCode() + u.getPhone() + u.getHistoryCash());
		// A body that is not JSON must give null rather than throw.
		assertNull(t.transform("u", Users.class, "UTF-8", "<html>".getBytes(), null));
	}

	@Test
	public void callbackPassesOnlySuccessAndToastsFailures() throws Exception {
		final List<BaseBean> got = new ArrayList<BaseBean>();
		WxbAjaxCallback<BaseBean> cb = new WxbAjaxCallback<BaseBean>() {
			@Override
			public void baseBeanCallback(String url, BaseBean info, AjaxStatus status) {
				got.add(info);
			}
		};
		BaseBean ok = new BaseBean();
		ok.setCode("0000");
		cb.callback("u", ok, new AjaxStatus());
		// A null bean is dropped without a toast, so after these two calls only ok has been passed
		// on.
		cb.callback("u", null, new AjaxStatus());
		assertEquals(1, got.size());
		assertNull(toast());
		BaseBean bad = new BaseBean();
		bad.setCode("1001");
		bad.setMessage("余额不足");
		// A bean whose code is not 0000 never reaches baseBeanCallback; its message is toasted as
		// it stands.
		cb.callback("u", bad, new AjaxStatus());
		assertEquals("余额不足", toast());
		// A success bean is still held back when the status is NETWORK_ERROR, and the toast shows
		// failed_network instead.
		cb.callback("u", ok, new AjaxStatus().code(AjaxStatus.NETWORK_ERROR));
		assertEquals(1, got.size());
		assertEquals(BaseUtils.getString(R.string.failed_network), toast());
	}

	@Test
	public void dialogShowsButtonsByListener() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		DialogInterface.OnClickListener l = (d, w) -> { };
		// With both listeners set, both buttons show and the dialog can't be cancelled. With no
		// negative listener it becomes cancelable and the negative button is gone.
		BaseUtils.showDialog(a, "标题", "内容", "好", "取消", l, l);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing() && !shadowOf(d).isCancelable());
		assertEquals("内容", shadowOf(d).getMessage().toString());
		assertEquals("好取消", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString()
				+ d.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		BaseUtils.showDialog(a, "标题", "内容", "好", "取消", l, null);
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing() && shadowOf(d).isCancelable());
		assertEquals(View.VISIBLE, d.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		// Once the activity is finishing, showDialog shows nothing, so the latest dialog stays the
		// earlier one.
		a.finish();
		BaseUtils.showDialog(a, "标题", "内容", "好", "取消", l, l);
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
	}
}
