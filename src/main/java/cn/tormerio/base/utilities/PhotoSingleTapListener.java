/*
 * Single-tap handler for the zoomable photo view: each confirmed tap flips the activity's
 * navigation bar between visible and gone.
 */
package cn.tormerio.base.utilities;

import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouch.OnImageViewTouchSingleTapListener;

/**
 * 看图单击：显示或隐藏导航栏
 */
final class PhotoSingleTapListener implements OnImageViewTouchSingleTapListener {
	final OpenPhotoActivity activity;

	PhotoSingleTapListener(OpenPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleTapConfirmed() {
		View navBar = activity.navBar;
		// An INVISIBLE bar counts as hidden and becomes VISIBLE.
		navBar.setVisibility(navBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
