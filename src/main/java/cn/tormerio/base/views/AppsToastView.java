/*
 * A toast whose view is a label with white text; its background shows success in green and failure
 * in red.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 显示标题的提示，成功为绿色，失败为红色
 */
public class AppsToastView extends Toast {

	private final TextView textView;

	public AppsToastView(Context context) {
		super(context);
		textView = new TextView(context);
		textView.setPadding(30, 20, 30, 20);
		textView.setTextColor(Color.WHITE);
		setView(textView);
	}

	public void setToastTitle(String title) {
		textView.setText(title);
	}

	public void setToastTextView(boolean success) {
		// The colours are opaque ARGB values; until this is called the label has no background.
		textView.setBackgroundColor(success ? 0xFF2E7D32 : 0xFFC62828);
	}
}
