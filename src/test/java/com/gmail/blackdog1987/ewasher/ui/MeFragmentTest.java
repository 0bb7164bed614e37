/*
 * Drives the me fragment inside MainActivity. Signed out, it asks the user to sign in; signed in,
 * it shows the phone and balance and reloads the balance after ChargeActivity returns RESULT_OK.
 * It also opens about and feedback, runs the update check and signs out. All the helpers read the
 * main field, so openMe must run before me, text or opens.
 */
package com.gmail.blackdog1987.ewasher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gmail.blackdog1987.ewasher.Harness;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.db.dao.UserDao;
import com.gmail.blackdog1987.ewasher.model.Users;
import com.umeng.fb.FeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class MeFragmentTest extends Harness {

	/**
	 * Set by openMe and read by every other helper.
	 */
	private MainActivity main;

	/**
	 * Looks up a view inside the fragment tagged me_fragment.
	 */
	private View me(int id) {
		return main.getSupportFragmentManager().findFragmentByTag("me_fragment").getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) me(id)).getText().toString();
	}

	/**
	 * Sets up MainActivity, then switches to the me tab. The looper is idled so the fragment is
	 * attached before any lookup.
	 */
	private void openMe() {
		main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.toolbar_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks a view in the fragment and lets the looper run. Returns the class name of the
	 * activity started next.
	 */
	private String opens(int id) {
		me(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return next(main).getComponent().getClassName();
	}

	@Test
	public void signedOutAsksToSignIn() {
		openMe();
		// Signed out, the id label asks the user to sign in and opens LoginActivity for a result.
		assertEquals("请登陆!", text(R.id.me_id));
		me(R.id.me_id).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void showsTheBalanceAndReloadsItAfterARecharge() throws Exception {
		Users user = signIn("13800000020");
		openMe();
		assertEquals("13800000020", text(R.id.me_id));
		// A new user's balance, 0 in the backend, shows the low-balance message instead of an
		// amount.
		assertEquals("您的余额已不足", text(R.id.me_cash));
		me(R.id.me_charge).performClick();
		Intent charge = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
		// The recharge goes straight to the backend. Handing RESULT_OK back to MainActivity is
		// what makes the fragment fetch the new balance.
		post("chargealipay", "userid", user.getId(), "money", "20");
		shadowOf(main).receiveResult(charge, Activity.RESULT_OK, null);
		// Runs main-thread work due within 500 ms before waiting on the label to read 余额:20.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		await(() -> "余额:20".equals(text(R.id.me_cash)));
	}

	@Test
	public void opensAboutUpdateAndFeedbackAndSignsOut() throws Exception {
		signIn("13800000021");
		openMe();
		assertEquals(AboutActivity.class.getName(), opens(R.id.me_about));
		assertEquals(FeedbackActivity.class.getName(), opens(R.id.me_feedback));
		// Without the property the update check reports that the app is current.
		me(R.id.me_update).performClick();
		assertEquals("恭喜您已经最新版本", toast());
		// With this system property set to 2, the update check offers a newer version in a dialog.
		// The finally block clears it so later tests see no update.
		System.setProperty("umeng.update.versionCode", "2");
		try {
			me(R.id.me_update).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		} finally {
			System.clearProperty("umeng.update.versionCode");
		}
		// The action button signs out. It clears the stored user, opens LoginActivity and finishes
		// MainActivity.
		assertEquals(LoginActivity.class.getName(), opens(R.id.action_btn));
		assertNull(new UserDao().getUser());
		assertTrue(main.isFinishing());
	}
}
