/*
 * A dialog with a vertical column of three buttons: two items whose text the caller sets, and a
 * cancel button. Every button closes the dialog, and the two items also report to
 * ItemsClickListener.
 */
package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.tormerio.shell.wuweikongjian.R;

/**
 * 两个选项加取消的对话框
 */
public class AppsItemsDialog extends Dialog implements View.OnClickListener {

	/** 选项回调 */
	public interface ItemsClickListener {
		void DialogItems1OnClick();

		void DialogItems2OnClick();
	}

	private final Button item1, item2, cancel;
	private ItemsClickListener listener;

	public AppsItemsDialog(Context context) {
		super(context, R.style.LoadingDialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Buttons stack in the order they are added, so cancel ends up last.
		item1 = add(layout);
		item2 = add(layout);
		cancel = add(layout);
		cancel.setText(R.string.cancel);
		setContentView(layout);
	}

	private Button add(LinearLayout layout) {
		Button button = new Button(getContext());
		button.setOnClickListener(this);
		layout.addView(button);
		return button;
	}

	public void setDialogItems1Message(String text) {
		item1.setText(text);
	}

	public void setDialogItems2Message(String text) {
		item2.setText(text);
	}

	public void setDialogItemsBtClickinterfaceListen(ItemsClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed first, so it is already dismissed when the listener runs. A
		// listener must be set before either item is clicked, while cancel only closes the dialog.
		dismiss();
		if (v == item1) {
			listener.DialogItems1OnClick();
		} else if (v == item2) {
			listener.DialogItems2OnClick();
		}
	}
}
