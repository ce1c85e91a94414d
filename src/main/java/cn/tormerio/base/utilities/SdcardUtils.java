/*
 * Reports whether external storage is mounted with read and write access.
 */
package cn.tormerio.base.utilities;

import android.os.Environment;

public final class SdcardUtils {

	public static boolean isHasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
