package cn.tormerio.base.utilities;

/**
 * 图片加载完成（失败时 data 为 null），在主线程回调
 */
public interface ImageLoadedListener {
	void imageLoaded(Object data, String loadImageUrl);
}
