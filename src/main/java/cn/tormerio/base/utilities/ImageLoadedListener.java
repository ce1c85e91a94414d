package cn.tormerio.base.utilities;

/**
 * 图片加载完成回调；data 为下载到的 Bitmap，失败时为 null
 */
public interface ImageLoadedListener {
	/**
	 * data is typed Object, so check it for null and cast it to Bitmap.
	 */
	void imageLoaded(Object data, String loadImageUrl);
}
