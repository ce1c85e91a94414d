/*
 * A message dialog built from a layout that holds a message and three buttons, of which the
 * constructor shows one, two or three. Clicks go to DialogBtClickListener, and cancelling goes to
 * its callBack.
 */
package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.tormerio.shell.wuweikongjian.R;

/**
 * 提示对话框：一个按钮（确定）、两个按钮（左、右）或三个按钮（左、中、右）
 */
public class CustomDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {

	private DialogBtClickListener listener;
	private final TextView messageView;
	private final Button leftButton, oneButton, rightButton;

	public CustomDialog(Context context, int buttons) {
		super(context, R.style.LoadingDialog);
		setContentView(R.layout.base_custom_dialog);
		messageView = (TextView) findViewById(R.id.dialog_message);
		leftButton = (Button) findViewById(R.id.dialog_left);
		oneButton = (Button) findViewById(R.id.dialog_one);
		rightButton = (Button) findViewById(R.id.dialog_right);
		// buttons = 1 shows only the middle button, 2 shows left and right, and 3 shows all three;
		// 0 or less behaves like 1.
		leftButton.setVisibility(buttons >= 2 ? View.VISIBLE : View.GONE);
		rightButton.setVisibility(buttons >= 2 ? View.VISIBLE : View.GONE);
		oneButton.setVisibility(buttons != 2 ? View.VISIBLE : View.GONE);
		leftButton.setOnClickListener(this);
		oneButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		setOnCancelListener(this);
	}

	public void setDialogBtClickinterfaceListen(DialogBtClickListener listener) {
		this.listener = listener;
	}

	public void setDialogMessage(String message) {
		messageView.setText(message);
	}

	public void setDialogLeftButText(String text) {
		leftButton.setText(text);
	}

	public void setDialogRightButText(String text) {
		rightButton.setText(text);
	}

	public void setDialogSumitButText(String text) {
		oneButton.setText(text);
	}

	public void DialgCancel() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		// Clicks do not dismiss the dialog; the listener closes it with DialgCancel when needed.
		if (listener == null) {
			return;
		}
		if (v == leftButton) {
			listener.DialogLeftBTOnClick();
		} else if (v == rightButton) {
			listener.DialogRigtBTOnClick();
		} else {
			listener.DialogOneButton();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.callBack();
		}
	}

	/**
	 * Resource-id overloads of the text setters above.
	 */
	public void setDialogSumitButText(int resId) {
		oneButton.setText(resId);
	}

	public void setDialogMessage(int resId) {
		messageView.setText(resId);
	}

	public void setDialogLeftButText(int resId) {
		leftButton.setText(resId);
	}

	public void setDialogRightButText(int resId) {
		rightButton.setText(resId);
	}
}
