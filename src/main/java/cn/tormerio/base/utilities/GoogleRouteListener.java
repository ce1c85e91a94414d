/*
 * Route request callback: success passes the route as polyline options, failure passes nothing.
 */
package cn.tormerio.base.utilities;

import com.google.android.gms.maps.model.PolylineOptions;

/**
 * 谷歌地图路线请求回调
 */
public interface GoogleRouteListener {

	void httpGoogleRoutRequestDidFinish(PolylineOptions polylineOptions);

	void httpGoogleRoutRequestDidFail();
}
