package com.tencent.mapapi.tiles;

import android.graphics.Canvas;

/**
 * Something drawn over the map. MapView draws its overlays in list order and offers a tap to them
 * from the last one down until one takes it.
 */
public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
