/*
 * Stand-in for the Baidu Map SDK's map view (not served by any registry reached here): a ViewGroup
 * over a plain (equirectangular) map whose world is 256 * 2^zoom pixels wide. It draws its
 * overlays' markers, places child views at map points (MapView.LayoutParams) and passes a tap on
 * the map to its overlays.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	static final double WORLD_E6 = 360e6;
	private final MapController controller = new MapController(this);
	private final List<ItemizedOverlay<?>> overlays = new ArrayList<ItemizedOverlay<?>>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<ItemizedOverlay<?>> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public float getZoomLevel() {
		return controller.zoom;
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	/**
	 * This is empty here, while the Baidu SDK's MapView pauses its map rendering in onPause and
	 * resumes it in onResume.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		removeAllViews();
	}

	private double pixelsPerE6() {
		return 256 * Math.pow(2, controller.zoom) / WORLD_E6;
	}

	public Point toPixels(GeoPoint p) {
		return new Point(
				(int) Math.round(getWidth() / 2 + (p.getLongitudeE6() - controller.center.getLongitudeE6()) * pixelsPerE6()),
				(int) Math.round(getHeight() / 2 - (p.getLatitudeE6() - controller.center.getLatitudeE6()) * pixelsPerE6()));
	}

	public GeoPoint fromPixels(int x, int y) {
		return new GeoPoint((int) (controller.center.getLatitudeE6() - (y - getHeight() / 2) / pixelsPerE6()),
				(int) (controller.center.getLongitudeE6() + (x - getWidth() / 2) / pixelsPerE6()));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			Point p = lp.point == null ? new Point() : toPixels(lp.point);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int x = p.x + lp.x, y = p.y + lp.y;
			int hGravity = lp.align & Gravity.HORIZONTAL_GRAVITY_MASK, vGravity = lp.align & Gravity.VERTICAL_GRAVITY_MASK;
			x -= hGravity == Gravity.CENTER_HORIZONTAL ? w / 2 : hGravity == Gravity.RIGHT ? w : 0;
			y -= vGravity == Gravity.CENTER_VERTICAL ? h / 2 : vGravity == Gravity.BOTTOM ? h : 0;
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (ItemizedOverlay<?> overlay : overlays) {
			overlay.draw(canvas, this);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a lifted touch is handled, as a tap. Dragging or pinching never moves or zooms the
		// map here, unlike the SDK's MapView.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint point = fromPixels((int) event.getX(), (int) event.getY());
			for (ItemizedOverlay<?> overlay : new ArrayList<ItemizedOverlay<?>>(overlays)) {
				if (overlay.onTap(point, this)) {
					break;
				}
			}
		}
		return true;
	}

	/** A child placed at a map point (or at x, y in the view when the point is null), aligned by Gravity flags. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int x;
		public int y;
		public int align;

		public LayoutParams(int width, int height, GeoPoint point, int align) {
			this(width, height, point, 0, 0, align);
		}

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int align) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.align = align;
		}
	}
}
