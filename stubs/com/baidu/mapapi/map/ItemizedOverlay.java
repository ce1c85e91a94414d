/*
 * Stand-in for the Baidu Map SDK (not served by any registry reached here): a layer of marked
 * items. The MapView draws each item's marker with its bottom centre on the item's point, and a
 * tap on the map goes to onTap(point, mapView), which hands the item under it to onTap(index).
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public abstract class ItemizedOverlay<T extends OverlayItem> {
	private final Drawable defaultMarker;

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	protected abstract T createItem(int index);

	public abstract int size();

	public final T getItem(int index) {
		return createItem(index);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		Point tap = mapView.toPixels(point);
		for (int i = size() - 1; i >= 0; i--) {
			if (bounds(i, mapView).contains(tap.x, tap.y)) {
				return onTap(i);
			}
		}
		return false;
	}

	private Drawable marker(int index) {
		Drawable marker = getItem(index).getMarker();
		return marker != null ? marker : defaultMarker;
	}

	private Rect bounds(int index, MapView mapView) {
		Point p = mapView.toPixels(getItem(index).getPoint());
		int w = marker(index).getIntrinsicWidth();
		return new Rect(p.x - w / 2, p.y - marker(index).getIntrinsicHeight(), p.x + w / 2, p.y);
	}

	void draw(Canvas canvas, MapView mapView) {
		for (int i = 0; i < size(); i++) {
			Drawable marker = marker(i);
			marker.setBounds(bounds(i, mapView));
			marker.draw(canvas);
		}
	}
}
