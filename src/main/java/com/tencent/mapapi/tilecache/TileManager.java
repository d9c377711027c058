/*
 * Holds the map view state (zoom, center and view size) and works out which tiles to show and
 * where. A spherical Mercator projection maps geo points to world pixels whose y grows northward.
 * For two layers, updateTileOffsets finds the tile under the center and the screen position of its
 * corner. Each layer has a TileLoader worker that reads visible tiles from its TileCache, passes
 * the missing ones nearest-first to its TileDownloader, and posts a redraw. The listeners put
 * downloads into the caches and call forceRefresh. RenderHandler paints the listed tiles into
 * off-screen bitmaps, and draw copies those onto the view.
 */
package com.tencent.mapapi.tilecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.tencent.mapapi.tiles.GeoPoint;
import com.tencent.mapapi.tiles.MapView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TileManager {
	private static final int MIN_LONGITUDE_E6 = 28205575;
	private static final int MAX_LONGITUDE_E6 = 35079554;
	private static final int MAX_LATITUDE_E6 = 37332607;
	private static final int MIN_LATITUDE_E6 = 30658717;

	/**
	 * Six minutes, used as the entry lifetime of the realtime cache.
	 */
	private static final long TIMEOUT_MS = 6 * 60 * 1000;
	private static final int DEFAULT_TILE_SIZE = 256;
	/**
	 * buildTileName divides a tile's x and y by the pack size to get directory numbers.
	 * RTT_PACK_SIZE plays the same role for the overlay.
	 */
	private static final int PRIMARY_PACK_SIZE = 16;
	// The system property "map.host" replaces the tile hosts, as it does the hosts of UrlConstants.
	private static final String RTT_URL = "http://" + System.getProperty("map.host", "rtt.map.qq.com") + "/m?dpi=m&c=";
	private static final int RTT_PACK_SIZE = 10;

	public static final int MIN_ZOOM = 3;
	private static final float ZERO_OFFSET = 0;
	private static final float HALF = 0.5f;
	private static final int GRID_CELL_SIZE = 18;
	public static final int MAX_ZOOM = 17;

	/**
	 * These are the corners of the box that setCenter clamps into. The E6 constants pass through
	 * CoordinateConverter and are multiplied by 1000000 into GeoPoint units.
	 */
	public static GeoPoint TOP_LEFT_BOUND = new GeoPoint((int) (CoordinateConverter.toLatitude(MAX_LATITUDE_E6) * 1000000),
			(int) (CoordinateConverter.toLongitude(MIN_LONGITUDE_E6) * 1000000)), BOTTOM_RIGHT_BOUND = new GeoPoint(
			(int) (CoordinateConverter.toLatitude(MIN_LATITUDE_E6) * 1000000), (int) (CoordinateConverter.toLongitude(MAX_LONGITUDE_E6) * 1000000));
	private static int SMALL_TILE_SIZE = 128;
	/**
	 * The host and tile-size parameter follow SMALL_TILE_SIZE; with 128 the first branch is taken.
	 */
	private static String TILE_URL = SMALL_TILE_SIZE == 128 ? "http://" + System.getProperty("map.host", "mp.map.qq.com") + "/m?dt=tile&rt=m128&dpi=m&c="
			: "http://" + System.getProperty("map.host", "p.map.qq.com") + "/m?dt=tile&rt=m256&dpi=m&c=";
	private static int LARGE_TILE_SIZE = 256;
	public static Paint GRID_PAINT = new Paint(), FILL_PAINT;

	static {
		GRID_PAINT.setStyle(Paint.Style.STROKE);
		GRID_PAINT.setColor(0xff888888);
		GRID_PAINT.setStrokeWidth(0.5f);
		GRID_PAINT.setAntiAlias(true);
		GRID_PAINT.setFlags(Paint.ANTI_ALIAS_FLAG);

		FILL_PAINT = new Paint();
		FILL_PAINT.setStyle(Paint.Style.FILL);
		FILL_PAINT.setColor(0xffe5e9e6);
		FILL_PAINT.setAntiAlias(true);
		FILL_PAINT.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Projection values for the current zoom, all recomputed together by updateProjection.
	 */
	private double WORLD_SIZE_PX, WORLD_HALF_PX, PIXELS_PER_DEGREE, PIXELS_PER_RADIAN;
	/**
	 * World-pixel position of the view center, where y grows north, unlike screen y.
	 */
	private Point CENTER_PIXEL;
	/**
	 * The tile under the center and the view coordinates of its left and top edges.
	 * updateTileOffsets sets them, and the loaders use them as the seed tile.
	 */
	private int TILE_X, TILE_Y;
	private float TILE_OFFSET_X, TILE_OFFSET_Y;
	private int LARGE_TILE_X, LARGE_TILE_Y;
	private float LARGE_OFFSET_X, LARGE_OFFSET_Y;
	private Canvas SMALL_CANVAS, LARGE_CANVAS;
	private int GRID_COLS, GRID_ROWS;
	public float PIXELS_PER_METER;

	/**
	 * SMALL holds base tiles as RGB_565, which has no alpha. LARGE holds the overlay as ARGB_4444,
	 * which keeps transparency. Each bitmap is guarded by its own lock across resize, render and
	 * draw.
	 */
	Bitmap SMALL_BITMAP, LARGE_BITMAP;
	public float VIEW_WIDTH, VIEW_HEIGHT, CENTER_X, CENTER_Y, SCALE;
	public int PIVOT_X, PIVOT_Y;

	private MapView mapView;
	private GeoPoint center = new GeoPoint(39908716, 116397529);
	private int zoomLevel = 10;
	private boolean secondaryEnabled = false;

	/**
	 * The primary loader rebuilds this list and RenderHandler reads it, both under PRIMARY_LOCK.
	 */
	private ArrayList<TileInfo> PRIMARY_TILES = new ArrayList<TileInfo>();
	private byte[] PRIMARY_LOCK = new byte[0];

	private ArrayList<TileInfo> SECONDARY_TILES = new ArrayList<TileInfo>();
	private byte[] SECONDARY_LOCK = new byte[0];

	byte[] SMALL_LOCK = new byte[0], LARGE_LOCK = new byte[0];

	private TileDownloader primaryDownloader;
	TileCache primaryCache;
	private TileLoader primaryLoader;
	TileDownloader.DownloadListener primaryListener;

	private TileDownloader rttDownloader;
	TileCache rttCache;
	private TileLoader rttLoader;
	TileDownloader.DownloadListener rttListener;

	private RenderHandler renderHandler;

	public Matrix drawMatrix = new Matrix();
	public float pendingOffsetX, pendingOffsetY, offsetX, offsetY;
	public boolean isScaling = false, exactScale = false, hasOffset = false;

	/**
	 * Builds two pipelines. The disk-backed primary cache keeps 100 entries in memory and up to
	 * 200 files with no expiry. The memory-only realtime cache keeps 50 entries that expire after
	 * TIMEOUT_MS.
	 */
	public TileManager(MapView mapView) {
		primaryListener = new ImageTileListener(this);
		rttListener = new RttTileListener(this);
		// render message handler
		renderHandler = new RenderHandler();

		this.mapView = mapView;
		File baseDir = Environment.getDataDirectory();
		File storageDir = new File(baseDir, "/data/" + mapView.getContext().getPackageName() + "/files/tile"
				+ SMALL_TILE_SIZE);
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		primaryCache = new TileCache(storageDir, TileCache.NO_EXPIRY, 100, 200);
		primaryDownloader = new TileDownloader(TILE_URL, primaryListener);
		primaryLoader = new TileLoader(primaryDownloader, primaryCache, PRIMARY_TILES, PRIMARY_LOCK, SMALL_TILE_SIZE,
				PRIMARY_PACK_SIZE, false);

		rttCache = new TileCache(null, TIMEOUT_MS, 50, 0);
		rttDownloader = new TileDownloader(RTT_URL, rttListener);
		rttLoader = new TileLoader(rttDownloader, rttCache, SECONDARY_TILES, SECONDARY_LOCK, LARGE_TILE_SIZE,
				RTT_PACK_SIZE, true);

		// The projection must come first, because the tile offsets read CENTER_PIXEL.
		updateProjection();
		updateTileOffsets();
	}

	/**
	 * Stops both workers and downloaders, then clears the caches. On the primary cache, clear
	 * replaces the files with the entries still in memory; on the memory-only cache it does
	 * nothing.
	 */
	public void release() {
		primaryLoader.stopWorker();
		primaryDownloader.stop();
		primaryCache.clear();

		rttLoader.stopWorker();
		rttDownloader.stop();
		rttCache.clear();
	}

	/**
	 * Grid counts use integer division, so a width of 480 gives 26 columns of 18 pixels. Bitmaps
	 * are swapped under their locks, so render and draw see either the old bitmap or the new one.
	 */
	public void resize(int width, int height) {
		this.VIEW_WIDTH = width;
		this.VIEW_HEIGHT = height;
		this.CENTER_X = VIEW_WIDTH / 2;
		this.CENTER_Y = VIEW_HEIGHT / 2;
		GRID_COLS = width / GRID_CELL_SIZE;
		GRID_ROWS = height / GRID_CELL_SIZE;

		synchronized (SMALL_LOCK) {
			if ((SMALL_BITMAP != null) && (!SMALL_BITMAP.isRecycled())) {
				SMALL_BITMAP.recycle();
			}
			SMALL_BITMAP = Bitmap.createBitmap(Math.round(width * 1.0f), Math.round(height * 1.0f),
					Bitmap.Config.RGB_565);
			SMALL_CANVAS = new Canvas(SMALL_BITMAP);
		}

		synchronized (LARGE_LOCK) {
			if ((LARGE_BITMAP != null) && (!LARGE_BITMAP.isRecycled())) {
				LARGE_BITMAP.recycle();
			}
			LARGE_BITMAP = Bitmap.createBitmap(Math.round(width * 1.0f), Math.round(height * 1.0f),
					Bitmap.Config.ARGB_4444);
			LARGE_CANVAS = new Canvas(LARGE_BITMAP);
		}

		drawMatrix.setTranslate(CENTER_X * -0.0f, CENTER_Y * -0.0f);

		updateTileOffsets();
		forceRefresh();
	}

	/**
	 * The loader rebuilds its list and queues downloads but posts no redraw.
	 */
	public void updateTiles() {
		// call this only when screen positions were changed
		primaryLoader.requestTiles(false, TILE_X, TILE_Y, TILE_OFFSET_X, TILE_OFFSET_Y);
		if (isSecondaryEnabled()) {
			rttLoader.requestTiles(false, LARGE_TILE_X, LARGE_TILE_Y, LARGE_OFFSET_X, LARGE_OFFSET_Y);
		}
	}

	/**
	 * Message 0 is MSG_REDRAW, which is handled on the handler's thread.
	 */
	private void postRedraw() {
		Message msg = Message.obtain();
		msg.what = 0;
		renderHandler.sendMessage(msg);
	}

	/**
	 * With refresh set, the downloader's refresh flag is turned on and the loader posts a redraw
	 * when it finishes.
	 */
	public void forceRefresh() {
		primaryLoader.requestTiles(true, TILE_X, TILE_Y, TILE_OFFSET_X, TILE_OFFSET_Y);
		if (isSecondaryEnabled()) {
			rttLoader.requestTiles(true, LARGE_TILE_X, LARGE_TILE_Y, LARGE_OFFSET_X, LARGE_OFFSET_Y);
		}
	}

	/**
	 * The clamp comes after the equality check, so asking for 20 at zoom 17 recomputes nothing and
	 * returns 17.
	 */
	public int setZoomLevel(int zoomLevel) {
		if (this.zoomLevel != zoomLevel) {
			if (zoomLevel > MAX_ZOOM) {
				zoomLevel = MAX_ZOOM;
			}
			if (zoomLevel < MIN_ZOOM) {
				zoomLevel = MIN_ZOOM;
			}
			this.zoomLevel = zoomLevel;
			updateProjection();
			updateTileOffsets();
		}
		return zoomLevel;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	/**
	 * Clamps the caller's GeoPoint in place and keeps that same object as the center. Only the
	 * offsets are updated here; no tiles are requested.
	 */
	public void setCenter(GeoPoint centerPoint) {
		if (!center.equals(centerPoint)) {
			if (centerPoint.getLatitudeE6() < BOTTOM_RIGHT_BOUND.getLatitudeE6()) {
				centerPoint.setLatitudeE6(BOTTOM_RIGHT_BOUND.getLatitudeE6());
			}
			if (centerPoint.getLatitudeE6() > TOP_LEFT_BOUND.getLatitudeE6()) {
				centerPoint.setLatitudeE6(TOP_LEFT_BOUND.getLatitudeE6());
			}
			if (centerPoint.getLongitudeE6() < TOP_LEFT_BOUND.getLongitudeE6()) {
				centerPoint.setLongitudeE6(TOP_LEFT_BOUND.getLongitudeE6());
			}
			if (centerPoint.getLongitudeE6() > BOTTOM_RIGHT_BOUND.getLongitudeE6()) {
				centerPoint.setLongitudeE6(BOTTOM_RIGHT_BOUND.getLongitudeE6());
			}
			center = centerPoint;
			CENTER_PIXEL = geoToWorldPixel(centerPoint);
			updateTileOffsets();
		}
	}

	public GeoPoint getCenter() {
		return center;
	}

	/**
	 * The world is 256 pixels times 2^zoom wide. For example, zoom 10 gives 262144 pixels, a half
	 * width of 131072 and about 728.2 pixels per degree. CENTER_PIXEL is recomputed because world
	 * pixels scale with zoom.
	 */
	private void updateProjection() {
		WORLD_SIZE_PX = Math.pow(2, zoomLevel) * DEFAULT_TILE_SIZE;
		PIXELS_PER_METER = (float) (WORLD_SIZE_PX / 4.00757E07);
		WORLD_HALF_PX = WORLD_SIZE_PX / 2.0;
		PIXELS_PER_DEGREE = WORLD_SIZE_PX / 360.0;
		PIXELS_PER_RADIAN = WORLD_SIZE_PX / (2 * Math.PI);
		CENTER_PIXEL = geoToWorldPixel(center);
	}

	/**
	 * A positive x lowers world x, moving the center west. A positive y raises world y, moving it
	 * north. The center is then derived from the pixel.
	 */
	public void scrollBy(int x, int y) {
		if (x != 0 || y != 0) {
			CENTER_PIXEL.x -= x;
			CENTER_PIXEL.y += y;
			updateTileOffsets();
			center = worldPixelToGeo(CENTER_PIXEL);
		}
	}

	/**
	 * x is linear in longitude measured from the world's middle. y is half + ln((1+sin)/(1-sin)) *
	 * pixelsPerRadian / 2 and grows northward. Clamping sin to ±0.9999 keeps the log finite, and
	 * latitude 0, longitude 0 maps to (half, half).
	 */
	private Point geoToWorldPixel(GeoPoint geoPoint) {
		double dSin = Math.sin(geoPoint.getLatitudeE6() / 1000000d * (Math.PI / 180));
		if (dSin > 0.9999) {
			dSin = 0.9999;
		} else if (dSin < -0.9999) {
			dSin = -0.9999;
		}
		int x = (int) Math.round(WORLD_HALF_PX + geoPoint.getLongitudeE6() / 1000000d * PIXELS_PER_DEGREE);
		int y = (int) Math.round(WORLD_HALF_PX + Math.log((1 + dSin) / (1 - dSin)) * PIXELS_PER_RADIAN * HALF);
		return new Point(x, y);
	}

	/**
	 * This inverts geoToWorldPixel. Since 1 - 2/(1+e^(2u)) equals tanh(u), latitude is
	 * asin(tanh(u)), and the results are truncated to E6.
	 */
	private GeoPoint worldPixelToGeo(Point pixelP) {
		double longitude = (pixelP.x - WORLD_HALF_PX) / PIXELS_PER_DEGREE;
		double dExp = Math.pow(Math.E, (pixelP.y - WORLD_HALF_PX) / HALF / PIXELS_PER_RADIAN);
		double latitude = Math.asin(1.0 - 2.0 / (1.0 + dExp)) * 180.0 / Math.PI;
		return new GeoPoint((int) (latitude * 1000000), (int) (longitude * 1000000));
	}

	/**
	 * Screen y grows down while world y grows up, so a point 10 pixels above the view center gets
	 * world y CENTER_PIXEL.y + 10.
	 */
	public GeoPoint screenToGeo(Point screenPoint) {
		Point pixelP = new Point(Math.round(CENTER_PIXEL.x + (screenPoint.x - CENTER_X)), Math.round(CENTER_PIXEL.y
				- (screenPoint.y - CENTER_Y)));
		return worldPixelToGeo(pixelP);
	}

	public Point geoToScreen(GeoPoint geoPoint) {
		Point worldPoint = geoToWorldPixel(geoPoint);
		return new Point(Math.round(CENTER_X + (worldPoint.x - CENTER_PIXEL.x)), Math.round(CENTER_Y
				- (worldPoint.y - CENTER_PIXEL.y)));
	}

	/**
	 * Example: width 480 and center x 131100 give TILE_X 1024. Since 131100 % 128 = 28,
	 * TILE_OFFSET_X = 240 - 28 = 212.
	 */
	private void updateTileOffsets() {
		// primary tile position
		TILE_X = (int) Math.floor(CENTER_PIXEL.x / SMALL_TILE_SIZE);
		TILE_Y = (int) Math.floor(CENTER_PIXEL.y / SMALL_TILE_SIZE);
		TILE_OFFSET_X = Math.round(VIEW_WIDTH * 1.0f / 2 - CENTER_PIXEL.x % SMALL_TILE_SIZE);
		// Primary rows count upward, so the tile's top edge is its northern one, (128 - y % 128)
		// pixels above the center.
		TILE_OFFSET_Y = Math.round(VIEW_HEIGHT * 1.0f / 2 - (SMALL_TILE_SIZE - CENTER_PIXEL.y % SMALL_TILE_SIZE));

		// large tile position, y axis upside down
		LARGE_TILE_X = (int) Math.floor(CENTER_PIXEL.x / LARGE_TILE_SIZE);
		// Large-tile rows count down from the world's north edge, which is why this loader is
		// built with reverseY.
		LARGE_TILE_Y = (int) Math.floor((WORLD_SIZE_PX - CENTER_PIXEL.y) / LARGE_TILE_SIZE);
		LARGE_OFFSET_X = Math.round(VIEW_WIDTH * 1.0f / 2 - CENTER_PIXEL.x % LARGE_TILE_SIZE);
		LARGE_OFFSET_Y = Math.round(VIEW_HEIGHT * 1.0f / 2 - (int) (WORLD_SIZE_PX - CENTER_PIXEL.y) % LARGE_TILE_SIZE);
	}

	/**
	 * The key has the form zoom/xDir/yDir/x_y. For example, zoom 10, pack 16 and tile (1024, 800)
	 * give 10/64/50/1024_800. TileCache turns the slashes into underscores for file names.
	 */
	private String buildTileName(int packSize, int tileX, int tileY) {
		int zDir = this.zoomLevel;
		int xDir = (int) Math.floor(tileX / packSize);
		int yDir = (int) Math.floor(tileY / packSize);
		return new StringBuffer().append(zDir).append("/").append(xDir).append("/").append(yDir).append("/")
				.append(tileX).append("_").append(tileY).toString();
	}

	/**
	 * Returns 2 while another zoom-in step exists, otherwise 1. getDisplayScale likewise gives 0.5
	 * while zooming out is possible.
	 */
	public float getTileScale() {
		return canZoomIn() ? 2.0f : 1.0f;
	}

	public float getDisplayScale() {
		return canZoomOut() ? HALF : 1.0f;
	}

	public void zoomIn() {
		setZoomLevel(zoomLevel + 1);
	}

	public void zoomOut() {
		setZoomLevel(zoomLevel - 1);
	}

	/**
	 * The refresh also reloads the primary layer, even when the overlay is being turned off.
	 */
	public void setSecondaryEnabled(boolean on) {
		secondaryEnabled = on;
		// bring up secondary tiles
		forceRefresh();
	}

	public boolean isSecondaryEnabled() {
		return secondaryEnabled;
	}

	public boolean canZoomIn() {
		return zoomLevel < MAX_ZOOM;
	}

	public boolean canZoomOut() {
		return zoomLevel > MIN_ZOOM;
	}

	/**
	 * Measures the span in world pixels from the center to center plus span, then moves one level
	 * per halving or doubling. A width of 1000 in a 480-wide view halves to 500 and then 250,
	 * dropping two levels. A width of 200 doubles to 400 and stops before 800, rising one level.
	 */
	public void zoomToSpan(int latSpan, int lonSpan) {
		int nowW, nowH, targetLevel;
		Point spanPoint = geoToWorldPixel(new GeoPoint(center.getLatitudeE6() + latSpan, center.getLongitudeE6()
				+ lonSpan));
		nowW = spanPoint.x - CENTER_PIXEL.x;
		nowH = spanPoint.y - CENTER_PIXEL.y;
		targetLevel = zoomLevel;
		if (nowW > VIEW_WIDTH || nowH > VIEW_HEIGHT) {
			while (targetLevel > MIN_ZOOM && (nowW > VIEW_WIDTH || nowH > VIEW_HEIGHT)) {
				targetLevel--;
				nowW = nowW / 2;
				nowH = nowH / 2;
			}
		} else {
			while (targetLevel < MAX_ZOOM) {
				if (nowW * 2 > VIEW_WIDTH || nowH * 2 > VIEW_HEIGHT) {
					break;
				} else {
					targetLevel++;
					nowW = nowW * 2;
					nowH = nowH * 2;
				}
			}
		}
		if (targetLevel != zoomLevel) {
			setZoomLevel(targetLevel);
		}
	}

	/**
	 * The overlay is drawn over the base layer with the same matrix, each under its own bitmap's
	 * lock.
	 */
	public void draw(Canvas canvas, Paint drawPaint) {
		synchronized (SMALL_LOCK) {
			if (SMALL_BITMAP != null) {
				canvas.drawBitmap(SMALL_BITMAP, drawMatrix, drawPaint);
			}
		}
		if (isSecondaryEnabled()) {
			synchronized (LARGE_LOCK) {
				if (LARGE_BITMAP != null) {
					canvas.drawBitmap(LARGE_BITMAP, drawMatrix, drawPaint);
				}
			}
		}
	}

	/**
	 * Each layer gets one background worker. requestTiles records the newest seed and bumps
	 * requestVersion. run keeps working while that version differs from the last one it handled,
	 * so a burst of requests collapses into the newest one.
	 */
	class TileLoader implements Runnable {
		private int lastRequestVersion = 0, requestVersion = 0;
		private boolean refreshRequired = false;
		private TileDownloader downloader;
		private TileCache tileCache;
		private int originTileX, originTileY;
		private float seedLeft, seedTop;
		private ArrayList<TileInfo> infoList;
		private byte[] infoLock;
		private boolean reverseY;
		private Thread worker = null;
		private int tileSize, packSize;
		Comparator<TileRequest> tileOrder;
		private boolean running = false;

		class TileRequest {
			int distance;
			String tileKey;

			TileRequest(int distance, String tileKey) {
				this.distance = distance;
				this.tileKey = tileKey;
			}
		}

		TileLoader(TileDownloader downloader, TileCache tileCache, ArrayList<TileInfo> infoList, byte[] infoLock,
				int tileSize, int packSize, boolean reverseY) {
			this.tileOrder = new TileRequestComparator(this);
			this.downloader = downloader;
			this.tileCache = tileCache;
			this.infoList = infoList;
			this.infoLock = infoLock;
			this.tileSize = tileSize;
			this.packSize = packSize;
			this.reverseY = reverseY;
		}

		/**
		 * This method is synchronized on the loader, as is the tail of run, so a request can't
		 * slip in between the worker's last check and its exit.
		 */
		synchronized void requestTiles(boolean isRefreshNeeded, int originTileX, int originTileY, float seedLeft, float seedTop) {
			requestVersion += 1;
			this.refreshRequired = isRefreshNeeded;
			this.originTileX = originTileX;
			this.originTileY = originTileY;
			this.seedLeft = seedLeft;
			this.seedTop = seedTop;

			// The downloader's refresh flag is only turned on here. The worker reads
			// refreshRequired when it decides whether to redraw.
			if (isRefreshNeeded) {
				downloader.setRefreshNeeded(true);
			}

			startWorker();
		}

		void startWorker() {
			if (!running) {
				running = true;
				worker = new Thread(this);
				worker.start();
			}
		}

		/**
		 * Clearing running makes run leave after its current pass, and a sleeping worker is
		 * interrupted.
		 */
		void stopWorker() {
			if (running) {
				running = false;
				Thread.State state = worker.getState();
				if (state == Thread.State.TIMED_WAITING) {
					worker.interrupt();
				}
				worker = null;
			}
		}

		public void run() {
			int l, r, t, b;
			while (running && requestVersion != lastRequestVersion) {
				lastRequestVersion = requestVersion;
				boolean isRefreshNeeded = refreshRequired;

				// number of tiles needed on each side of the seed tile
				l = (int) Math.ceil(seedLeft / tileSize);
				r = (int) Math.ceil((VIEW_WIDTH * 1.0f - seedLeft - tileSize) / tileSize);
				t = (int) Math.ceil(seedTop / tileSize);
				b = (int) Math.ceil((VIEW_HEIGHT * 1.0f - seedTop - tileSize) / tileSize);

				// The list is rebuilt entirely under infoLock, so rendering never sees it half
				// built. Cache lookups, including reads from disk, also happen inside this lock.
				synchronized (infoLock) {
					infoList.clear();
					ArrayList<TileRequest> toBeDownload = new ArrayList<TileRequest>();
					for (int x = -l; x <= r; x++) {
						// Primary row y sits tileSize*y pixels above the seed, and downloads are
						// ranked by squared distance.
						if (!reverseY) {
							for (int y = -b; y <= t; y++) {
								String bmpName = buildTileName(packSize, originTileX + x, originTileY + y);
								TileCache.TileCacheEntry item = tileCache.get(bmpName);
								if (item == null) {
									// not cached, queue for download
									toBeDownload.add(new TileRequest(x * x + y * y, bmpName));
								} else {
									TileInfo info = new TileInfo();
									info.data = item.data;
									info.left = seedLeft + tileSize * x;
									info.top = seedTop - tileSize * y;
									infoList.add(info);
								}
							}
						} else {
							// Overlay rows count downward, with t rows above and b below, and
							// downloads are ranked by Manhattan distance.
							for (int y = -t; y <= b; y++) {
								String bmpName = buildTileName(packSize, originTileX + x, originTileY + y);
								TileCache.TileCacheEntry item = tileCache.get(bmpName);
								if (item == null) {
									// not cached, queue for download
									toBeDownload.add(new TileRequest(Math.abs(x) + Math.abs(y), bmpName));
								} else {
									TileInfo info = new TileInfo();
									info.data = item.data;
									info.left = seedLeft + tileSize * x;
									info.top = seedTop + tileSize * y;
									infoList.add(info);
								}
							}
						}
					}
					// Missing tiles go out as a single comma-separated string, nearest first, for
					// example 10/64/50/1024_800,10/64/50/1025_800.
					if (!toBeDownload.isEmpty()) {
						StringBuilder strDownload = new StringBuilder();
						Collections.sort(toBeDownload, tileOrder);
						int i = 0, size = toBeDownload.size();
						while (i < size) {
							TileRequest request = toBeDownload.get(i);
							if (i != 0) {
								strDownload.append(",");
							}
							strDownload.append(request.tileKey);
							i++;
						}
						downloader.download(strDownload.toString(), isRefreshNeeded);
					}
				}

				// Cached tiles are painted now. Downloaded ones come back through the listener,
				// whose forceRefresh runs this again.
				if (isRefreshNeeded) {
					postRedraw();
				}
			}

			// A request that arrived after the loop ended saw running still true and started no
			// thread, so this starts the next worker.
			synchronized (this) {
				if (running && requestVersion != lastRequestVersion) {
					worker = new Thread(this);
					worker.start();
				} else {
					running = false;
				}
			}
		}
	}

	/**
	 * A tile ready to paint: its raw image bytes and its top-left position in view pixels.
	 */
	private class TileInfo {
		public byte[] data;
		public float left;
		public float top;
	}

	/**
	 * Repaints the off-screen layers from the tile lists. While a pan offset or scaling is active
	 * it skips the repaint or stops partway, leaving the bitmaps unchanged.
	 */
	private class RenderHandler extends Handler {
		private static final int MSG_REDRAW = 0;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REDRAW:
				if (hasOffset || isScaling) {
					break;
				}
				synchronized (SMALL_LOCK) {
					if (SMALL_BITMAP != null) {
						// Paints the background first, then a grid of 18-pixel cells, then the
						// tiles.
						SMALL_BITMAP.eraseColor(0xffe5e9e6);

						synchronized (PRIMARY_LOCK) {
							for (int i = 1; i <= GRID_COLS; i++) {
								SMALL_CANVAS.drawLine(i * GRID_CELL_SIZE, ZERO_OFFSET, i * GRID_CELL_SIZE, VIEW_HEIGHT,
										GRID_PAINT);
							}
							for (int i = 1; i <= GRID_ROWS; i++) {
								SMALL_CANVAS.drawLine(ZERO_OFFSET, i * GRID_CELL_SIZE, VIEW_WIDTH, i * GRID_CELL_SIZE,
										GRID_PAINT);
							}

							int i = 0, size = PRIMARY_TILES.size();
							TileInfo info;
							Bitmap bmp;
							while (i < size) {
								// Checked for every tile, so a gesture that starts mid-draw stops
								// the loop.
								if (hasOffset || isScaling) {
									break;
								}
								info = PRIMARY_TILES.get(i);
								if (info.data != null) {
									try {
										// Each tile is decoded just before drawing and recycled
										// right after. Bytes that fail to decode leave the tile
										// out.
										bmp = BitmapFactory.decodeByteArray(info.data, 0, info.data.length);
										SMALL_CANVAS.drawBitmap(bmp, info.left, info.top, GRID_PAINT);
										bmp.recycle();
									} catch (Exception ex) {
										// undecodable tile is skipped
									}
								} else {
									// A tile with null data is painted as a plain filled square.
									SMALL_CANVAS.drawRect(info.left, info.top, info.left + SMALL_TILE_SIZE, info.top
											+ SMALL_TILE_SIZE, FILL_PAINT);
								}
								i++;
							}
						}
					}
				}
				if (isSecondaryEnabled()) {
					synchronized (LARGE_LOCK) {
						if (LARGE_BITMAP != null) {
							LARGE_BITMAP.eraseColor(0xffffff);

							synchronized (SECONDARY_LOCK) {
								int i = 0, size = SECONDARY_TILES.size();
								TileInfo info;
								Bitmap bmp;
								while (i < size) {
									if (hasOffset || isScaling) {
										break;
									}
									info = SECONDARY_TILES.get(i);
									// Unlike the base layer, overlay tiles without data are simply
									// left out.
									if (info.data != null) {
										try {
											bmp = BitmapFactory.decodeByteArray(info.data, 0, info.data.length);
											LARGE_CANVAS.drawBitmap(bmp, info.left, info.top, GRID_PAINT);
											bmp.recycle();
										} catch (Exception ex) {
											// undecodable tile is skipped
										}
									}
									i++;
								}
							}
						}
					}
				}

				drawMatrix.setTranslate(CENTER_X * -0.0f, CENTER_Y * -0.0f);

				// Asks the view to redraw with the updated bitmaps.
				mapView.invalidate();
				break;
			}
		}
	}
}
