/*
 * Runs after an upload attempt and ignores the message code. A non-empty fragment.URLupload is
 * posted as the image for the choice in fragment.open. Otherwise a one-button dialog reports
 * either the too-many error or a generic failure.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.wuweikongjian.R;

/**
 * 图片上传结束（主线程）：把图片地址提交为头像或背景，失败时提示
 */
final class MemberHandler extends Handler {

	private final MemberLayout1Fragment fragment;

	MemberHandler(MemberLayout1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.onCancelLoadingDialog();
		if (!TextUtils.isEmpty(fragment.URLupload)) {
			fragment.postPeoPleImageData(null, fragment.URLupload, fragment.open);
			return;
		}
		CustomDialog dialog = new CustomDialog(fragment.mContext, 1);
		dialog.show();
		dialog.setDialogMessage(fragment.isUPToMany ? R.string.upload_too_many : R.string.sumbit_faile);
		dialog.setDialogBtClickinterfaceListen(new MessageDialogClickListener(fragment, dialog));
		// Reset, so a later failure shows the generic message unless the flag is set again.
		fragment.isUPToMany = false;
	}
}
