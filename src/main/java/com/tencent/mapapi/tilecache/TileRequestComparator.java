/*
 * Sorts tile requests by ascending distance, so TileLoader sends the tiles nearest the seed tile
 * first.
 */
package com.tencent.mapapi.tilecache;

import java.util.Comparator;

class TileRequestComparator implements Comparator<TileManager.TileLoader.TileRequest> {
	final TileManager.TileLoader owner;

	TileRequestComparator(TileManager.TileLoader owner) {
		this.owner = owner;
	}

	// nearer tiles first
	public int compare(TileManager.TileLoader.TileRequest d1, TileManager.TileLoader.TileRequest d2) {
		return d1.distance - d2.distance;
	}
}
