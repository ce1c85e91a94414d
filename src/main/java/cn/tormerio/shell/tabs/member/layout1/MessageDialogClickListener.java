/*
 * Listener for a one-button message dialog: it labels the button with the sure text and every
 * callback closes the dialog.
 */
package cn.tormerio.shell.tabs.member.layout1;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogBtClickListener;
import cn.tormerio.shell.wuweikongjian.R;

/**
 * 提示对话框（一个“确定”按钮）：点击或取消都关闭对话框
 */
final class MessageDialogClickListener implements DialogBtClickListener {

	private final CustomDialog dialog;

	MessageDialogClickListener(MemberLayout1Fragment fragment, CustomDialog dialog) {
		this.dialog = dialog;
		// The button text is set in the constructor, so creating this listener changes the dialog
		// at once.
		dialog.setDialogSumitButText(fragment.mContext.getString(R.string.sure));
	}

	public void DialogLeftBTOnClick() {
		dialog.DialgCancel();
	}

	public void DialogRigtBTOnClick() {
		dialog.DialgCancel();
	}

	public void DialogOneButton() {
		dialog.DialgCancel();
	}

	public void callBack() {
		dialog.DialgCancel();
	}
}
