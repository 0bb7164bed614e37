/*
 * Drives ChargeActivity under Robolectric. Entering an amount and pressing OK runs a PayTask. The
 * backend balance is credited, and the activity finished with RESULT_OK, only when the payment
 * reports as paid.
 */
package com.gmail.blackdog1987.ewasher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.gmail.blackdog1987.ewasher.Harness;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.model.Users;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChargeActivityTest extends Harness {

	@Test
	public void creditsTheBalanceOnlyOncePaid() throws Exception {
		Users user = signIn("13800000030");
		ChargeActivity a = Robolectric.setupActivity(ChargeActivity.class);
		((EditText) a.findViewById(R.id.charge_money)).setText("20");
		a.findViewById(R.id.charge_ok).performClick();
		// PayTask does not report paid yet, so the screen stays open and the balance stays 0.
		assertEquals("充值失败：支付未完成", toast());
		assertFalse(a.isFinishing());
		assertEquals("0", backend.cash(user.getId()));

		// From here PayTask answers as paid, so the same click credits the 20 and finishes the
		// activity.
		PayTask.answerPaidForTest(true);
		a.findViewById(R.id.charge_ok).performClick();
		await(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("20", backend.cash(user.getId()));
	}

	@Test
	public void needsASignedInUser() {
		// With no signIn, the activity finishes as soon as it is set up.
		assertTrue(Robolectric.setupActivity(ChargeActivity.class).isFinishing());
	}
}
