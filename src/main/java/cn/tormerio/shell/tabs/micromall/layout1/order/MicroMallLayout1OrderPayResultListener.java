/*
 * Receives the payment outcome from AlipayClient for MicroMallLayout1OrderDetailFragment. Either
 * outcome opens a one-button CustomDialog of type 1 on the fragment's context, with a fixed
 * message and R.string.str_fixed as the button text. A success dialog is handed to
 * MicroMallLayout1OrderPaySuccessDialogListener, which later broadcasts the status change and
 * leaves the page. A failure dialog is handed to MicroMallLayout1OrderPayFailDialogListener, which
 * only closes it.
 */
package cn.tormerio.shell.tabs.micromall.layout1.order;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.base.alipay.AlipayClient;
import cn.tormerio.shell.base.alipay.AlipayClientListener;
import cn.tormerio.shell.wuweikongjian.R;

//支付回调结果
final class MicroMallLayout1OrderPayResultListener implements
		AlipayClientListener {
	final MicroMallLayout1OrderDetailFragment fragment;

	MicroMallLayout1OrderPayResultListener(
			MicroMallLayout1OrderDetailFragment microMallLayout1OrderDetailFragment) {
		fragment = microMallLayout1OrderDetailFragment;
	}

	// 支付成功
	@Override
	public void alipayClientDidPaySuccess(AlipayClient client, String message) {
		// The dialog is shown first; its message, button text and click listener are set after
		// show().
		CustomDialog dialog = new CustomDialog(fragment.context, 1);
		dialog.show();
		dialog.setDialogMessage("购买成功");
		dialog.setDialogSumitButText(R.string.str_fixed);
		dialog.setDialogBtClickinterfaceListen(new MicroMallLayout1OrderPaySuccessDialogListener(
				this, dialog));
	}

	// 支付失败
	@Override
	public void alipayClientDidPayFail(AlipayClient client, String message) {
		// 失败
		CustomDialog dialog = new CustomDialog(fragment.context, 1);
		dialog.show();
		dialog.setDialogMessage("购买失败");
		dialog.setDialogSumitButText(R.string.str_fixed);
		dialog.setDialogBtClickinterfaceListen(new MicroMallLayout1OrderPayFailDialogListener(
				this, dialog));
	}

}
