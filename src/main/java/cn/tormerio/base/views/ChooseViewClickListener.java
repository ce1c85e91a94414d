package cn.tormerio.base.views;

import android.view.View;

/**
 * 栏目条中某一栏目被点击
 */
public interface ChooseViewClickListener {

	/**
	 * index is the tab's adapter position; view is the clicked tab.
	 */
	void didClick(View view, int index);
}
