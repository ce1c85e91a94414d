/*
 * Process-wide bitmap cache keyed by path. getBitmap decodes on a miss and keeps every successful
 * result for the process lifetime, with no eviction. Failed decodes are not cached and are retried
 * on the next call.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地图片读取与缓存：以 assets/ 开头的路径从 APK 的 assets 读取，其余为文件路径
 */
public final class AppsBitmapManager {

	private static final AppsBitmapManager instance = new AppsBitmapManager();
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static AppsBitmapManager getInstance() {
		return instance;
	}

	public synchronized Bitmap getBitmap(Context context, String path) {
		Bitmap bitmap = cache.get(path);
		if (bitmap == null) {
			try {
				// The prefix is stripped for AssetManager.open: "assets/img/a.png" opens
				// "img/a.png".
				if (path.startsWith("assets/")) {
					InputStream is = context.getAssets().open(path.substring("assets/".length()));
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				} else {
					bitmap = BitmapFactory.decodeFile(path);
				}
			} catch (Exception e) {
				bitmap = null;
			}
			if (bitmap != null) {
				cache.put(path, bitmap);
			}
		}
		return bitmap;
	}
}
