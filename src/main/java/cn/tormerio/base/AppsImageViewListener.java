/*
 * Called by a pager adapter when a page image is tapped, with that page's position.
 */
package cn.tormerio.base;

import android.view.View;

/**
 * 图片页点击
 */
public interface AppsImageViewListener {
	void didClick(View view, int position);
}
