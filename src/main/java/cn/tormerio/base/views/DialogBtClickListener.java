/*
 * Each method maps to one CustomDialog event, and all four must be implemented.
 */
package cn.tormerio.base.views;

/**
 * CustomDialog 按钮回调；callBack 在对话框被取消（返回键）时调用
 */
public interface DialogBtClickListener {
	void DialogLeftBTOnClick();

	void DialogRigtBTOnClick();

	void DialogOneButton();

	void callBack();
}
