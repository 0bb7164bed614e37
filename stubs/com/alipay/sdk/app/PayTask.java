// Stand-in for the Alipay payment client, a billing service that can't be had here.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an amount and answers the payment's status. With no billing service here it answers
 * unpaid; only a test's own call to answerPaidForTest makes it answer paid.
 */
public class PayTask {

	public static final String PAID = "9000";
	public static final String UNPAID = "6001";

	private static boolean paid;

	public PayTask(Activity activity) {
	}

	public String pay(String amount) {
		return paid ? PAID : UNPAID;
	}

	public static void answerPaidForTest(boolean answer) {
		paid = answer;
	}
}
