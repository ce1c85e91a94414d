/*
 * Stand-in for the Baidu Map SDK's engine manager (not served by any registry reached here).
 * No key is ever accepted: init reports the key check as refused, as the real service would for
 * the placeholder key the app ships.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public static final int PERMISSION_CHECK_REFUSED = 300;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(PERMISSION_CHECK_REFUSED);
		}
		return false;
	}
}
