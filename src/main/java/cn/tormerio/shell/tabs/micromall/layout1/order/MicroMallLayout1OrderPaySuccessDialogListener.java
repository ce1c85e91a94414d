/*
 * Handles the single button of the payment-success dialog. It closes the dialog, sends a broadcast
 * so order lists can update, and after 200 ms posts a task that pops the detail fragment off its
 * navigation stack.
 */
package cn.tormerio.shell.tabs.micromall.layout1.order;

import android.content.Intent;
import android.os.Handler;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogBtClickListener;
import cn.tormerio.base.vo.AppsProjectInfo;

final class MicroMallLayout1OrderPaySuccessDialogListener implements DialogBtClickListener {
	final MicroMallLayout1OrderPayResultListener listener;

	private final CustomDialog dialog;

	MicroMallLayout1OrderPaySuccessDialogListener(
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
		// 发消息
		String action = "updateorderstatus"
				+ AppsProjectInfo.getInstance(listener.fragment.context).appID;
		Intent i = new Intent(action);
		listener.fragment.context.sendBroadcast(i);
		// 返回
		Handler handler = new Handler();
		// new Handler() binds to the calling thread's Looper, and the pop runs there 200 ms after
		// the dialog is cancelled.
		handler.postDelayed(new MicroMallLayout1OrderPopFragmentTask(this), 200);
	}
}
