package com.tencent.mapapi.tiles;

import android.graphics.Point;

/**
 * Converts between map points and the MapView's screen pixels.
 */
public interface Projection {
	public GeoPoint fromPixels(int x, int y);

	/**
	 * Writes into out, or into a new Point when out is null, and returns it.
	 */
	public Point toPixels(GeoPoint in, Point out);

	public float metersToEquatorPixels(float meters);
}
