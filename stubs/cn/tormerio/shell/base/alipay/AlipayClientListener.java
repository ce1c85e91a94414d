/*
 * Stand-in for the Alipay payment SDK's result callback (the SDK cannot be had here).
 */
package cn.tormerio.shell.base.alipay;

public interface AlipayClientListener {
	void alipayClientDidPaySuccess(AlipayClient client, String message);

	void alipayClientDidPayFail(AlipayClient client, String message);
}
