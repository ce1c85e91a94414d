/*
 * Handles the buttons of the dialog that confirms cancelling an order in
 * MicroMallLayout1OrderDetailFragment. The left button dismisses the dialog and then calls
 * cancelOrder with the fragment's orderId. The right button and callBack only dismiss, and the
 * single-button callback does nothing.
 */
package cn.tormerio.shell.tabs.micromall.layout1.order;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogBtClickListener;

final class MicroMallLayout1OrderDetailDialogListener implements DialogBtClickListener {

	private final CustomDialog dialog;
	final MicroMallLayout1OrderDetailFragment fragment;

	MicroMallLayout1OrderDetailDialogListener(MicroMallLayout1OrderDetailFragment microMallLayout1OrderDetailFragment,
			CustomDialog dialog) {
		fragment = microMallLayout1OrderDetailFragment;
		this.dialog = dialog;
	}

	/**
	 * Dismissing is the only effect, so the order is left as it was.
	 */
	@Override
	public void DialogRigtBTOnClick() {
		dialog.DialgCancel();
	}

	@Override
	public void DialogLeftBTOnClick() {
		// 取消定单
		dialog.DialgCancel();
		//取消订单
		fragment.cancelOrder(fragment.orderId);
	}

	@Override
	public void callBack() {
		dialog.DialgCancel();
	}

	@Override
	public void DialogOneButton() {	
	}

}
