/*
 * A centred text view that shows either the empty-content message, which is its default, or the
 * no-network message.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.tormerio.shell.wuweikongjian.R;

/**
 * 空数据 / 无网络提示
 */
public class AppsEmptyView extends TextView {

	public AppsEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setEmptyContentShow();
	}

	public void setEmptyContentShow() {
		setText(R.string.empty_content);
	}

	/**
	 * Shows the same text as setEmptyContentShow.
	 */
	public void setEmptyShow() {
		setEmptyContentShow();
	}

	public void setNotNetShow() {
		setText(R.string.not_net);
	}
}
