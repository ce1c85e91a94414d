/*
 * A waiting dialog that shows a spinner beside a message. When the user cancels it, for example
 * with the back key, the optional listener is told.
 */
package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载等待对话框：转圈加文字，取消时通知监听者
 */
public class AppsLoadingDialog extends Dialog implements DialogInterface.OnCancelListener {

	private final LoadingDialogListener listener;
	private final TextView messageView;

	public AppsLoadingDialog(Context context, int theme, LoadingDialogListener listener) {
		super(context, theme);
		this.listener = listener;
		// The default horizontal orientation puts the spinner to the left of the text; the
		// paddings are raw pixels.
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setPadding(20, 0, 0, 0);
		layout.addView(messageView);
		setContentView(layout);
		setOnCancelListener(this);
	}

	public void show(String message) {
		messageView.setText(message);
		show();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onCancelLoadingDialog();
		}
	}
}
