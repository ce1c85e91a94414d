/*
 * A horizontally scrolling bar that holds one AppsLayout row. The row builds one button per
 * adapter item and passes each click, with its index, to the listener set on the outer view.
 * ScrollTo moves the bar smoothly to a horizontal offset.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 可横向滚动的栏目条：每个栏目一个按钮，点击通知 ChooseViewClickListener
 */
public class AppsChooseView extends HorizontalScrollView {

	private final AppsLayout layout;
	private ChooseViewClickListener listener;

	public AppsChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		layout = new AppsLayout(context);
		addView(layout);
	}

	public AppsLayout getAppsLayout() {
		return layout;
	}

	public void SetAppsChooseViewClickListent(ChooseViewClickListener listener) {
		this.listener = listener;
	}

	public void ScrollTo(int x) {
		smoothScrollTo(x, 0);
	}

	/**
	 * 横排放置适配器给出的全部栏目按钮
	 */
	public class AppsLayout extends LinearLayout {

		AppsLayout(Context context) {
			super(context);
		}

		public void setAdapter(BaseAdapter adapter) {
			// The row is rebuilt from scratch, so calling setAdapter again after the adapter's
			// data changes refreshes the bar.
			removeAllViews();
			for (int i = 0; i < adapter.getCount(); i++) {
				final int index = i;
				View tab = adapter.getView(i, null, this);
				tab.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is read at click time, so it may be set after the tabs are
						// built.
						if (listener != null) {
							listener.didClick(v, index);
						}
					}
				});
				addView(tab);
			}
		}
	}
}
