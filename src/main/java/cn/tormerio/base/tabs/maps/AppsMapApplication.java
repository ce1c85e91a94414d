/*
 * Application subclass that stores the display width in AppsSplashActivity.screenWidth at process
 * start, before any activity runs. mapManager is left null here, and MyGeneralListener only logs
 * the map engine's network and key-check error codes.
 */
package cn.tormerio.base.tabs.maps;

import android.app.Application;
import android.util.Log;

import cn.tormerio.shell.wuweikongjian.AppsSplashActivity;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * 应用：记下屏幕宽度，持有百度地图管理器（由地图页面首次使用时创建）
 */
public class AppsMapApplication extends Application {

	public BMapManager mapManager;

	@Override
	public void onCreate() {
		super.onCreate();
		AppsSplashActivity.screenWidth = getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 百度地图引擎的网络与授权结果
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int error) {
			Log.w("AppsMapApplication", "network state " + error);
		}

		@Override
		public void onGetPermissionState(int error) {
			Log.w("AppsMapApplication", "map key refused " + error);
		}
	}
}
