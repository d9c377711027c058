package com.tencent.mapapi.tiles;

/**
 * Moves and zooms its MapView.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Returns the level set, clamped to TileManager's range (3..17).
	 */
	public int setZoom(int zoomLevel) {
		int level = mapView.tileManager.setZoomLevel(zoomLevel);
		mapView.refresh();
		return level;
	}

	/**
	 * Centres the map on the point at once. A point outside the map's bounds is clamped in place.
	 */
	public void animateTo(GeoPoint point) {
		mapView.tileManager.setCenter(point);
		mapView.refresh();
	}
}
