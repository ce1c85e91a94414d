/*
 * Stand-in for Google Play services' map (not served by Maven Central): a plain map that keeps its
 * markers, camera and listeners. An info window is the adapter's view put on the map's view; a
 * click on it goes to the OnInfoWindowClickListener.
 */
package com.google.android.gms.maps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private static int nextId;
	/** The markers on the map, in the order added. */
	public final List<Marker> markers = new ArrayList<Marker>();
	private final FrameLayout view;
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private InfoWindowAdapter adapter;
	private OnInfoWindowClickListener infoWindowClickListener;
	private View infoWindow;

	GoogleMap(FrameLayout view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, "m" + nextId++, options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
		view.removeView(infoWindow);
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.adapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/** A plain map has no traffic or location layers. */
	public void setTrafficEnabled(boolean enabled) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	/** Called by Marker.showInfoWindow: the adapter's window (or contents, or a plain text) replaces the shown one. */
	public void showInfoWindow(final Marker marker) {
		View window = adapter == null ? null : adapter.getInfoWindow(marker);
		if (window == null && adapter != null) {
			window = adapter.getInfoContents(marker);
		}
		if (window == null) {
			window = new TextView(view.getContext());
			((TextView) window).setText(marker.getTitle() + "\n" + marker.getSnippet());
		}
		view.removeView(infoWindow);
		if (window.getParent() != null) {
			((ViewGroup) window.getParent()).removeView(window);
		}
		view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		window.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		infoWindow = window;
	}
}
