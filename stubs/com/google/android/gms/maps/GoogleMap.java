/*
 * Stand-in for Google Play services' map (not served by Maven Central): a plain Mercator map whose
 * world is 256 * 2^zoom pixels wide. Its view draws each marker as a solid red dot just above the
 * marker's place for the camera. A tap shows the info window (the adapter's view) of the nearest
 * dot within reach above it, and a click on the window goes to the OnInfoWindowClickListener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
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
	final FrameLayout view;
	private final float radius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private InfoWindowAdapter adapter;
	private OnInfoWindowClickListener infoWindowClickListener;
	private View infoWindow;
	private Marker infoWindowMarker;

	GoogleMap(Context context) {
		view = new MapSurface(context);
		radius = 8 * context.getResources().getDisplayMetrics().density;
		paint.setColor(Color.RED);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, "m" + nextId++, options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public void clear() {
		markers.clear();
		view.removeView(infoWindow);
		view.invalidate();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
		view.requestLayout();
		view.invalidate();
	}

	/** Where a place is on the map's view for the current camera, in pixels. */
	public Point toScreenLocation(LatLng place) {
		double world = 256 * Math.pow(2, camera.zoom);
		return new Point((int) Math.round(view.getWidth() / 2 + (x(place) - x(camera.target)) * world),
				(int) Math.round(view.getHeight() / 2 + (y(place) - y(camera.target)) * world));
	}

	private static double x(LatLng place) {
		return place.longitude / 360;
	}

	private static double y(LatLng place) {
		return -Math.log(Math.tan(Math.PI / 4 + Math.toRadians(place.latitude) / 2)) / (2 * Math.PI);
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

	/**
	 * Ignored in this stub. The real GoogleMap shows the location layer for true and throws
	 * SecurityException without location permission.
	 */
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
				ViewGroup.LayoutParams.WRAP_CONTENT));
		window.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		infoWindow = window;
		infoWindowMarker = marker;
	}

	/** The map's view: the markers' dots under the info window, which stands above its marker. */
	private class MapSurface extends FrameLayout {
		MapSurface(Context context) {
			super(context);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			for (Marker marker : markers) {
				Point p = toScreenLocation(marker.getPosition());
				canvas.drawCircle(p.x, p.y - radius, radius, paint);
			}
			super.dispatchDraw(canvas);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			if (infoWindow != null && infoWindow.getParent() == this) {
				Point p = toScreenLocation(infoWindowMarker.getPosition());
				int w = infoWindow.getMeasuredWidth(), bottomY = (int) (p.y - 2 * radius);
				infoWindow.layout(p.x - w / 2, bottomY - infoWindow.getMeasuredHeight(), p.x + w / 2, bottomY);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Marker nearest = null;
				double reach = 2 * radius;
				for (Marker marker : markers) {
					Point p = toScreenLocation(marker.getPosition());
					double distance = Math.hypot(event.getX() - p.x, event.getY() - (p.y - radius));
					if (distance <= reach) {
						nearest = marker;
						reach = distance;
					}
				}
				if (nearest != null) {
					nearest.showInfoWindow();
				}
			}
			return true;
		}
	}
}
