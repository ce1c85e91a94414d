/*
 * Takes a bitmap that ImageLoader loaded for MicroMallLayout1OrderAdapter, rounds its corners and
 * stores it in the adapter's imageCache under the loaded URL, so the next getView for that URL
 * uses the cache.
 */
package cn.tormerio.shell.tabs.micromall.layout1.order;

import android.graphics.Bitmap;

import cn.tormerio.base.utilities.BitmapUtil;
import cn.tormerio.base.utilities.ImageLoadedListener;

final class MicroMallLayout1OrderAdapterImageCallback implements
		ImageLoadedListener {
	final MicroMallLayout1OrderAdapter adapter;

	MicroMallLayout1OrderAdapterImageCallback(
			MicroMallLayout1OrderAdapter microMallLayout1OrderAdapter) {
		adapter = microMallLayout1OrderAdapter;
	}

	@Override
	public void imageLoaded(Object data, String loadImageUrl) {
		// Null data or a null rounded bitmap leaves the cache as it was, so the URL is requested
		// again on the next bind.
		if (data != null) {
			Bitmap bitmap = BitmapUtil.getRoundedCornerBitmap((Bitmap) data);
			if (bitmap != null) {

				adapter.imageCache.put(loadImageUrl, bitmap);
			}
		}
	}

}
