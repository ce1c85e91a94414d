/*
 * Stand-in for the Baidu Map SDK (not served by any registry reached here): the centre and zoom
 * level (3..19) of a MapView.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		center = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
		mapView.refresh();
	}

	public float setZoom(float level) {
		zoom = Math.max(3, Math.min(19, level));
		mapView.refresh();
		return zoom;
	}

	/** The largest zoom at which the view shows the spans (microdegrees) around the centre. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		double pixelsPerE6 = Math.min(mapView.getWidth() / (double) lonSpanE6, mapView.getHeight() / (double) latSpanE6);
		setZoom((float) (Math.log(pixelsPerE6 * MapView.WORLD_E6 / 256) / Math.log(2)));
	}
}
