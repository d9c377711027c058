package com.tencent.mapapi.tiles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import com.tencent.mapapi.tilecache.TileManager;
import com.tencent.mapapi.tilecache.TileProjection;

import java.util.ArrayList;
import java.util.List;

/**
 * The map: TileManager's tiles with the overlays drawn over them. It starts with two children, the
 * map layer at index 0 and the zoom controls at index 1; views added with a LayoutParams that
 * carries a point stay anchored to that point as the map moves. A drag pans the map, a tap is
 * offered to the overlays.
 */
public class MapView extends ViewGroup {
	final TileManager tileManager;
	private final MapController controller;
	private final Projection projection;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final View mapLayer;
	private final ZoomControls zoomControls;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final int touchSlop;
	private float downX, downY;
	private boolean dragging = false;

	/**
	 * Places a child relative to its point: alignment is a Gravity, e.g. 81 (BOTTOM |
	 * CENTER_HORIZONTAL) puts the child's bottom centre on the point. Without a point the alignment
	 * is within the map.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	/**
	 * Must be built on the UI thread, where TileManager's render handler runs.
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tileManager = new TileManager(this);
		controller = new MapController(this);
		projection = new TileProjection(tileManager);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mapLayer = new View(context) {
			@Override
			protected void onDraw(Canvas canvas) {
				tileManager.draw(canvas, paint);
				for (int i = 0; i < overlays.size(); i++) {
					overlays.get(i).draw(canvas, MapView.this, false);
				}
			}
		};
		addView(mapLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, null, Gravity.TOP
				| Gravity.LEFT));

		zoomControls = new ZoomControls(context);
		zoomControls.setOnZoomInClickListener(new OnClickListener() {
			public void onClick(View v) {
				controller.setZoom(tileManager.getZoomLevel() + 1);
			}
		});
		zoomControls.setOnZoomOutClickListener(new OnClickListener() {
			public void onClick(View v) {
				controller.setZoom(tileManager.getZoomLevel() - 1);
			}
		});
		addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	/**
	 * Asks for the tiles of the current centre and zoom once the size is known, and moves the
	 * anchored children.
	 */
	void refresh() {
		if (getWidth() > 0 && getHeight() > 0) {
			tileManager.forceRefresh();
		}
		zoomControls.setIsZoomInEnabled(tileManager.canZoomIn());
		zoomControls.setIsZoomOutEnabled(tileManager.canZoomOut());
		requestLayout();
		invalidate();
	}

	/**
	 * TileManager invalidates the map view when its tiles are drawn; the map layer is what shows
	 * them.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		if (mapLayer != null) {
			mapLayer.invalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			tileManager.resize(w, h);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		tileManager.release();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Rect container = new Rect();
		Rect out = new Rect();
		Point p = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (lp.point != null) {
				projection.toPixels(lp.point, p);
				container.set(p.x, p.y, p.x, p.y);
			} else {
				container.set(0, 0, r - l, b - t);
			}
			Gravity.apply(lp.alignment, child.getMeasuredWidth(), child.getMeasuredHeight(), container, out);
			child.layout(out.left, out.top, out.right, out.bottom);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, Gravity.TOP | Gravity.LEFT);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, Gravity.TOP | Gravity.LEFT);
	}

	/**
	 * While dragging, the drawn tiles and the projection follow the finger through TileManager's
	 * offset; on release the centre moves by the drag and new tiles are asked for. The drawn
	 * bitmap keeps its offset until TileManager redraws it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = event.getX() - downX;
		float dy = event.getY() - downY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(dx, dy) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				tileManager.hasOffset = true;
				tileManager.offsetX = dx;
				tileManager.offsetY = dy;
				tileManager.drawMatrix.setTranslate(dx, dy);
				requestLayout();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				tileManager.hasOffset = false;
				tileManager.scrollBy(Math.round(dx), Math.round(dy));
				refresh();
			} else {
				GeoPoint tapped = projection.fromPixels(Math.round(event.getX()), Math.round(event.getY()));
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i).onTap(tapped, this)) {
						break;
					}
				}
				performClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				tileManager.hasOffset = false;
				tileManager.drawMatrix.reset();
				refresh();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
