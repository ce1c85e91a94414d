/*
 * A centred row of square page indicator dots, rebuilt by setPageSize and coloured by
 * setCurrentPage.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 翻页指示点：当前页的点为白色
 */
public class AppsPageControl extends LinearLayout {

	public AppsPageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setPageSize(int size) {
		removeAllViews();
		// Each dot is 8 dp square with 4 dp on each side, e.g. 16 px dots with 8 px margins at
		// density 2.
		int dot = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < size; i++) {
			LayoutParams lp = new LayoutParams(dot, dot);
			lp.setMargins(dot / 2, 0, dot / 2, 0);
			addView(new View(getContext()), lp);
		}
	}

	public void setCurrentPage(int page) {
		// New dots have no colour until this runs; a page outside the range leaves every dot gray.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == page);
			getChildAt(i).setBackgroundColor(i == page ? Color.WHITE : Color.GRAY);
		}
	}
}
