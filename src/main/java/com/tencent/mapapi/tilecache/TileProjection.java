/*
 * Converts between geo points and view pixels, taking into account any gesture in progress on the
 * TileManager. toPixels adds the pan offset and then scales about the pivot, and fromPixels undoes
 * the scale and then the offset. When neither isScaling nor hasOffset is set, both reduce to the
 * manager's plain conversion.
 */
package com.tencent.mapapi.tilecache;

import android.graphics.Point;

import com.tencent.mapapi.tiles.GeoPoint;
import com.tencent.mapapi.tiles.Projection;

public class TileProjection implements Projection {
	private TileManager manager;

	public TileProjection(TileManager manager) {
		this.manager = manager;
	}

	public GeoPoint fromPixels(int x, int y) {
		// Undo the scaling first, then the pan offset, mirroring toPixels in reverse.
		if (manager.isScaling) {
			if (manager.exactScale) {
				x = Math.round(manager.PIVOT_X + (x - manager.PIVOT_X) / manager.SCALE);
				y = Math.round(manager.PIVOT_Y + (y - manager.PIVOT_Y) / manager.SCALE);
			} else {
				float finalR = 2.0f;
				if (manager.SCALE < 1) {
					finalR = 0.5f;
				}
				x = Math.round(manager.PIVOT_X + (x - manager.PIVOT_X) * finalR / manager.SCALE);
				y = Math.round(manager.PIVOT_Y + (y - manager.PIVOT_Y) * finalR / manager.SCALE);
			}
		}
		if (manager.hasOffset) {
			x -= manager.offsetX;
			y -= manager.offsetY;
		}
		return manager.screenToGeo(new Point(x, y));
	}

	public Point toPixels(GeoPoint in, Point out) {
		Point p = manager.geoToScreen(in);
		if (out == null) {
			out = new Point();
		}
		out.x = p.x;
		out.y = p.y;
		
		if (manager.hasOffset) {
			out.x += manager.offsetX;
			out.y += manager.offsetY;
		}
		// Without exactScale, SCALE is divided by 2, or by 0.5 when it is below 1. For example,
		// SCALE 1.5 gives a factor of 0.75 about the pivot.
		if (manager.isScaling) {
			if (manager.exactScale) {
				out.x = Math.round(manager.PIVOT_X + (out.x - manager.PIVOT_X) * manager.SCALE);
				out.y = Math.round(manager.PIVOT_Y + (out.y - manager.PIVOT_Y) * manager.SCALE);
			} else {
				float finalR = 2.0f;
				if (manager.SCALE < 1) {
					finalR = 0.5f;
				}
				out.x = Math.round(manager.PIVOT_X + (out.x - manager.PIVOT_X) * manager.SCALE / finalR);
				out.y = Math.round(manager.PIVOT_Y + (out.y - manager.PIVOT_Y) * manager.SCALE / finalR);
			}
		}

		return out;
	}

	/**
	 * The result is linear in meters, using the ratio updateProjection sets for the current zoom.
	 */
	public float metersToEquatorPixels(float meters) {
		return manager.PIXELS_PER_METER * meters;
	}
}
