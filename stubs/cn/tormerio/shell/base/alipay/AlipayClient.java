/*
 * Stand-in for the Alipay payment SDK (the SDK and its merchant account cannot be had here): no money
 * can move, so every payment answers unpaid through alipayClientDidPayFail, on the main thread as the
 * SDK does. Only a test's own call to answerPaidForTest makes it answer paid.
 */
package cn.tormerio.shell.base.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AlipayClient {

	private static boolean answerPaid;

	private final AlipayClientListener listener;

	public AlipayClient(Context context, AlipayClientListener listener) {
		this.listener = listener;
	}

	/** For tests only: makes the following payments answer paid (true) or unpaid (false). */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	/** Pays the order's money; the answer comes to the listener on the main thread. */
	public void pay(final String orderId, String subject, double money) {
		final boolean paid = answerPaid && orderId != null && money > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					listener.alipayClientDidPaySuccess(AlipayClient.this, "9000");
				} else {
					listener.alipayClientDidPayFail(AlipayClient.this, "6001");
				}
			}
		});
	}
}
