/*
 * Drives MainActivity under Robolectric. The home banner scrolls itself and each service tile
 * starts its activity. The bottom toolbar swaps the clean, me and order fragments and highlights
 * the chosen label. The order tab needs a signed-in user, and the chosen tab survives recreation.
 * Back must be pressed twice to leave, and starting the activity reloads the stored user from the
 * backend.
 */
package com.gmail.blackdog1987.ewasher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gmail.blackdog1987.ewasher.Harness;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.db.dao.UserDao;
import com.gmail.blackdog1987.ewasher.model.Users;
import com.gmail.blackdog1987.ewasher.util.BaseUtils;
import com.gmail.blackdog1987.ewasher.widget.AutoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class MainActivityTest extends Harness {

	/**
	 * Clicks the view and returns the class name of the activity it started, as reported by
	 * next(a).
	 */
	private static String opens(MainActivity a, int id) {
		a.findViewById(id).performClick();
		return next(a).getComponent().getClassName();
	}

	/**
	 * Each toolbar item is a LinearLayout whose first child is the label TextView that takes the
	 * highlight color.
	 */
	private static TextView label(MainActivity a, int id) {
		return (TextView) ((LinearLayout) a.findViewById(id)).getChildAt(0);
	}

	@Test
	public void homeScrollsItsBannerAndOpensEachService() throws Exception {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		assertEquals("千e洗", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
		AutoScrollViewPager banner = (AutoScrollViewPager) a.findViewById(R.id.view_pager);
		int first = banner.getCurrentItem();
		// Advancing the main looper's clock by five seconds must move the banner exactly one page
		// on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(first + 1, banner.getCurrentItem());

		// Two tiles both lead to OrderActivity; the others go to ChargeActivity and
		// OrderNormalActivity.
		assertEquals(OrderActivity.class.getName(), opens(a, R.id.clean_onekey));
		assertEquals(OrderActivity.class.getName(), opens(a, R.id.clean_planorder));
		assertEquals(ChargeActivity.class.getName(), opens(a, R.id.clean_charge));
		assertEquals(OrderNormalActivity.class.getName(), opens(a, R.id.clean_oneorder));
		// next only returns an intent, so OrderNormalActivity is set up on its own to check that
		// its OK button leads on to OrderActivity.
		OrderNormalActivity normal = Robolectric.setupActivity(OrderNormalActivity.class);
		normal.findViewById(R.id.order_normal_ok).performClick();
		assertEquals(OrderActivity.class.getName(), next(normal).getComponent().getClassName());
		a.findViewById(R.id.clean_allorder).performClick();
		// This tile opens a dialog rather than an activity.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void tabsSwitchTheContentAndOrdersNeedASignedInUser() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		// While signed out, the order tab opens LoginActivity instead of showing its fragment.
		assertEquals(LoginActivity.class.getName(), opens(a, R.id.toolbar_order));

		a.findViewById(R.id.toolbar_me).performClick();
		// The fragment switch only takes effect once the main looper runs, so idle before checking
		// visibility.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment me = a.getSupportFragmentManager().findFragmentByTag("me_fragment");
		assertTrue(me.isVisible());
		assertFalse(a.getSupportFragmentManager().findFragmentByTag("clean_fragment").isVisible());
		assertEquals(BaseUtils.getColor(R.color.basecolor), label(a, R.id.toolbar_me).getCurrentTextColor());

		// Once signed in, the same tab shows the order fragment and hides the me fragment.
		signIn("13800000003");
		a.findViewById(R.id.toolbar_order).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("order_fragment").isVisible());
		assertFalse(me.isVisible());

		// Recreating the activity must restore the order tab: its fragment stays visible and its
		// label stays highlighted.
		MainActivity again = c.recreate().get();
		assertTrue(again.getSupportFragmentManager().findFragmentByTag("order_fragment").isVisible());
		assertEquals(BaseUtils.getColor(R.color.basecolor), label(again, R.id.toolbar_order).getCurrentTextColor());
	}

	@Test
	public void leavesOnlyOnASecondBackWithinASecond() throws Exception {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		// The first back press only shows a hint toast; the second one, right after, finishes the
		// activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出千e洗", toast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void startRefreshesTheStoredUser() throws Exception {
		Users user = signIn("13800000004");
		// Recharging straight through the backend changes the server balance but not the row in
		// UserDao. The later match therefore proves that starting MainActivity reloaded the user.
		post("chargealipay", "userid", user.getId(), "money", "30");
		assertNotEquals("30", new UserDao().getUser().getCash());
		Robolectric.setupActivity(MainActivity.class);
		await(() -> "30".equals(new UserDao().getUser().getCash()));
	}
}
