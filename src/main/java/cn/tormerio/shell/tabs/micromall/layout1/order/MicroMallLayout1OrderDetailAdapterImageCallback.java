/*
 * Takes a bitmap that ImageLoader loaded for MicroMallLayout1OrderDetailAdapter, rounds its
 * corners and caches it in the adapter's imageCache under the URL it came from, so the next bind
 * of that row skips the load.
 */
package cn.tormerio.shell.tabs.micromall.layout1.order;

import android.graphics.Bitmap;

import cn.tormerio.base.utilities.BitmapUtil;
import cn.tormerio.base.utilities.ImageLoadedListener;

final class MicroMallLayout1OrderDetailAdapterImageCallback implements
		ImageLoadedListener {
	final MicroMallLayout1OrderDetailAdapter adapter;

	MicroMallLayout1OrderDetailAdapterImageCallback(
			MicroMallLayout1OrderDetailAdapter microMallLayout1OrderDetailAdapter) {
		adapter = microMallLayout1OrderDetailAdapter;
	}

	@Override
	public void imageLoaded(Object data, String loadImageUrl) {
		// The cache changes only when both the loaded data and the rounded bitmap are non-null;
		// otherwise the next bind requests the image again.
		if (data != null) {
			Bitmap bitmap = BitmapUtil.getRoundedCornerBitmap((Bitmap) data);
			if (bitmap != null) {

				adapter.imageCache.put(loadImageUrl, bitmap);
			}
		}
	}

}
