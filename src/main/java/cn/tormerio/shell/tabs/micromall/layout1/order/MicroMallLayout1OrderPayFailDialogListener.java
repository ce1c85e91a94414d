/*
 * Closes the payment-failure dialog when its single button is pressed, using cancel(); the other
 * three button callbacks have empty bodies.
 */
package cn.tormerio.shell.tabs.micromall.layout1.order;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogBtClickListener;

final class MicroMallLayout1OrderPayFailDialogListener implements DialogBtClickListener {
	/**
	 * Holds the result listener that created this handler, which gives access to its fragment.
	 */
	final MicroMallLayout1OrderPayResultListener listener;

	private final CustomDialog dialog;

	MicroMallLayout1OrderPayFailDialogListener(
			MicroMallLayout1OrderPayResultListener microMallLayout1OrderPayResultListener,
			CustomDialog dialog) {
		listener = microMallLayout1OrderPayResultListener;
		this.dialog = dialog;
	}

	@Override
	public void DialogRigtBTOnClick() {

	}

	@Override
	public void DialogLeftBTOnClick() {

	}

	@Override
	public void callBack() {

	}

	@Override
	public void DialogOneButton() {
		dialog.cancel();
	}
}
