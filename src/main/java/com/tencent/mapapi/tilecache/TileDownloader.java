package com.tencent.mapapi.tilecache;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches tiles for a TileLoader on a worker thread of its own. download() only queues the keys,
 * since the loader calls it while holding its lock; a newer request replaces one not yet sent.
 * One GET of baseUrl + "k1,k2,..." answers a request; the reply is a sequence of records, each the
 * key (DataOutputStream.writeUTF), the data length (writeInt) and the image bytes. Length 0 marks
 * an empty tile (data null). Keys the reply leaves out, or that a failure cuts off, are not
 * reported, so the loader asks for them again on a later refresh.
 */
class TileDownloader {
	private static final int CONNECT_TIMEOUT_MS = 10 * 1000;
	private static final int READ_TIMEOUT_MS = 15 * 1000;

	interface DownloadListener {
		void onStart();

		void onTilesDownloaded(ArrayList<TileDownloader.DownloadedTile> tiles, boolean refresh);

		void onComplete();
	}

	static class DownloadedTile {
		String key;
		byte[] data;
	}

	private final String baseUrl;
	private final DownloadListener listener;
	private final byte[] lock = new byte[0];
	private String pendingKeys = null;
	private boolean refreshNeeded = false;
	private boolean stopped = false;
	private Thread worker = null;

	TileDownloader(String baseUrl, DownloadListener listener) {
		this.baseUrl = baseUrl;
		this.listener = listener;
	}

	void download(String keys, boolean refresh) {
		synchronized (lock) {
			if (stopped) {
				return;
			}
			pendingKeys = keys;
			if (refresh) {
				refreshNeeded = true;
			}
			if (worker == null) {
				worker = new Thread(new Runnable() {
					public void run() {
						work();
					}
				});
				worker.start();
			}
		}
	}

	void setRefreshNeeded(boolean refresh) {
		synchronized (lock) {
			refreshNeeded = refresh;
		}
	}

	/**
	 * Drops what is queued; a fetch under way reports nothing.
	 */
	void stop() {
		synchronized (lock) {
			stopped = true;
			pendingKeys = null;
		}
	}

	/**
	 * Sends the queued requests one after another. onComplete follows the last of them, and only
	 * when some tile arrived, so a server that answers nothing does not start a new round.
	 */
	private void work() {
		boolean delivered = false;
		while (true) {
			String keys;
			synchronized (lock) {
				keys = pendingKeys;
				pendingKeys = null;
				if (keys == null || stopped) {
					worker = null;
					break;
				}
			}
			listener.onStart();
			ArrayList<DownloadedTile> tiles = fetch(keys);
			boolean refresh;
			synchronized (lock) {
				if (stopped) {
					worker = null;
					return;
				}
				refresh = refreshNeeded;
				refreshNeeded = false;
			}
			if (!tiles.isEmpty()) {
				delivered = true;
				listener.onTilesDownloaded(tiles, refresh);
			}
		}
		if (delivered) {
			listener.onComplete();
		}
	}

	private ArrayList<DownloadedTile> fetch(String keys) {
		ArrayList<DownloadedTile> tiles = new ArrayList<DownloadedTile>();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(baseUrl + keys).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setReadTimeout(READ_TIMEOUT_MS);
			DataInputStream in = new DataInputStream(new BufferedInputStream(conn.getInputStream()));
			try {
				while (true) {
					DownloadedTile tile = new DownloadedTile();
					tile.key = in.readUTF();
					int length = in.readInt();
					if (length > 0) {
						tile.data = new byte[length];
						in.readFully(tile.data);
					}
					tiles.add(tile);
				}
			} catch (EOFException e) {
				// end of the reply
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// the tiles read so far are kept
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return tiles;
	}
}
