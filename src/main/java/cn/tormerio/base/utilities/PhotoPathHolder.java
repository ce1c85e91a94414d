/*
 * Static path slots shared between screens; null until set, and lost when the process ends.
 */
package cn.tormerio.base.utilities;

/**
 * 拍照保存路径与待上传图片路径
 */
public final class PhotoPathHolder {

	public static String cameraPhotoPath;

	public static String uploadPhotoPath;
}
