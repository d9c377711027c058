package com.tencent.mapapi.tiles;

import android.graphics.drawable.Drawable;

/**
 * A point with a title. Without a marker of its own, its overlay's default marker is
 * drawn.
 */
public class OverlayItem {
	protected final GeoPoint point;
	protected final String title;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public Drawable getMarker() {
		return marker;
	}
}
