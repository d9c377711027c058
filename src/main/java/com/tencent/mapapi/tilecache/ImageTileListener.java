/*
 * Takes batches of downloaded base-map tiles and stores each one under its key in the owner's
 * primary cache. It then calls forceRefresh on the manager, which rereads the visible tiles from
 * cache and queues a redraw.
 */
package com.tencent.mapapi.tilecache;

import java.util.ArrayList;

class ImageTileListener implements TileDownloader.DownloadListener {
	final TileManager owner;

	ImageTileListener(TileManager owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onTilesDownloaded(ArrayList<TileDownloader.DownloadedTile> downInfo, boolean refresh) {
		int i = 0, size = downInfo.size();
		while (i < size) {
			TileDownloader.DownloadedTile info = downInfo.get(i);
			TileCache.TileCacheEntry item = new TileCache.TileCacheEntry();
			item.key = info.key;
			item.data = info.data;
			owner.primaryCache.put(item);
			i++;
		}

		if (refresh) {
			owner.forceRefresh();
		}
	}

	@Override
	public void onComplete() {
		// This refresh runs at the end of every download, even when no batch asked for one.
		owner.forceRefresh();
	}
}
