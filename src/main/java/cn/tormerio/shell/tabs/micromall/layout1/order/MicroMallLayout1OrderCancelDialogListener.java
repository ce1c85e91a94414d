/*
 * Handles the buttons of a CustomDialog tied to MicroMallLayout1OrderDetailFragment. Only the
 * single-button press does anything: it dismisses the dialog through DialgCancel. The two-button
 * callbacks and callBack have empty bodies.
 */
package cn.tormerio.shell.tabs.micromall.layout1.order;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogBtClickListener;

final class MicroMallLayout1OrderCancelDialogListener implements DialogBtClickListener {
	private final CustomDialog dialog;
	final MicroMallLayout1OrderDetailFragment fragment;

	MicroMallLayout1OrderCancelDialogListener(
			MicroMallLayout1OrderDetailFragment microMallLayout1OrderDetailFragment,
			CustomDialog dialog) {
		fragment = microMallLayout1OrderDetailFragment;
		this.dialog = dialog;
	}

	@Override
	public void DialogOneButton() {
		dialog.DialgCancel();
	}

	@Override
	public void callBack() {

	}

	@Override
	public void DialogRigtBTOnClick() {

	}

	@Override
	public void DialogLeftBTOnClick() {

	}
}
