/*
 * Zooms the branches fragment's map to a latitude and longitude span, then centres it on one
 * point. The fragment's map controller is read when the runnable runs, not when it is built.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout4;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图缩放到门店范围并居中
 */
final class MapCenterRunnable implements Runnable {
	private final Branches_EnquiryLayout4Fragment fragment;
	private final GeoPoint center;
	private final int latSpan;
	private final int lonSpan;

	MapCenterRunnable(Branches_EnquiryLayout4Fragment fragment, GeoPoint center, int latSpan, int lonSpan) {
		this.fragment = fragment;
		this.center = center;
		this.latSpan = latSpan;
		this.lonSpan = lonSpan;
	}

	@Override
	public void run() {
		fragment.mMapController.zoomToSpan(latSpan, lonSpan);
		fragment.mMapController.setCenter(center);
	}
}
