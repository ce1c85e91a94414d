/*
 * An image view that loads a picture from a URL through ImageLoader at a requested size, or shows
 * a local resource as its background.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.tormerio.base.utilities.ImageLoader;

/**
 * 铺满宽度的网络图片（设为背景）
 */
public class AppsFitnessImageView extends ImageView {

	public AppsFitnessImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** size：{宽, 高}，下载的图片按宽缩小 */
	public void startLoadImage(String url, int position, boolean cache, int[] size) {
		// size needs at least two entries: the width, then the height.
		ImageLoader.setBitmapWithURL(this, url, size[0], size[1]);
	}

	public void setImageViewBackgroud(int resId) {
		setTag(null);
		setBackgroundResource(resId);
	}
}
