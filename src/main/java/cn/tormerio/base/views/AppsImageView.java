/*
 * An image view that loads its picture from a URL through ImageLoader, with an optional
 * placeholder resource.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.widget.ImageView;

import cn.tormerio.base.utilities.ImageLoader;

import java.util.HashMap;

/**
 * 网络图片视图
 */
public class AppsImageView extends ImageView {

	public AppsImageView(Context context) {
		super(context);
	}

	/**
	 * 后台加载地址的图片；defaultImage 不为 0 时先显示该资源
	 */
	public void startLoadImage(String url, int defaultImage, boolean cache, HashMap<String, Object> options) {
		if (defaultImage != 0) {
			// The placeholder is set as the background, so it stays drawn under any image that is
			// set later.
			setBackgroundResource(defaultImage);
		}
		ImageLoader.setBitmapWithURL(this, url, 0, 0);
	}
}
