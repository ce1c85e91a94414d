/*
 * AppsLoadingDialog calls this from its cancel handler, not on dismiss.
 */
package cn.tormerio.base.views;

/**
 * 加载对话框被取消时回调
 */
public interface LoadingDialogListener {
	void onCancelLoadingDialog();
}
