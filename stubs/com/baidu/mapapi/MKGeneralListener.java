/*
 * Stand-in for the Baidu Map SDK (not served by any registry reached here): the engine's
 * network and key-check callbacks.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
