/*
 * Listener for the logout confirmation dialog: the left button logs out, while the right button or
 * a cancel only closes the dialog.
 */
package cn.tormerio.shell.tabs.member.layout1;

import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.MemberUtils;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogBtClickListener;

/**
 * 退出账户对话框：确定则退出并显示填好用户名的登录界面，取消则关闭
 */
final class LogoutDialogClickListener implements DialogBtClickListener {

	private final MemberLayout1Fragment fragment;
	private final CustomDialog dialog;

	LogoutDialogClickListener(MemberLayout1Fragment fragment, CustomDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	public void DialogLeftBTOnClick() {
		dialog.DialgCancel();
		// Marks the member as logged out and drops the cached member object. It then refills the
		// login fields with the name and password saved in loginFile, leaving them empty when
		// nothing is saved, and shows the login view.
		MemberUtils.setLogin(false, fragment.mContext);
		fragment.mMemberVo = null;
		fragment.mUserPhone.setText((String) ConfigUtils.readConfig(fragment.mContext, "loginFile", "loginName", null, ConfigUtils.TYPE_STRING));
		fragment.mPassWord.setText((String) ConfigUtils.readConfig(fragment.mContext, "loginFile", "password", null, ConfigUtils.TYPE_STRING));
		fragment.isShowLoginView(true);
	}

	public void DialogRigtBTOnClick() {
		dialog.DialgCancel();
	}

	public void DialogOneButton() {
	}

	public void callBack() {
		dialog.DialgCancel();
	}
}
