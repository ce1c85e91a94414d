/*
 * A small, read-only rating bar that shows stars but ignores user input.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 只读的星级显示
 */
public class AppsRatingView extends RatingBar {

	public AppsRatingView(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.ratingBarStyleSmall);
		setIsIndicator(true);
	}
}
