package com.tencent.microblog.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Pictures by url and size: soft references in memory, files under the app's cache directory
 * named by the MD5 of the picture's url (the last size fetched of it), and one PictureLoadTask
 * thread per picture being fetched. A view shows the picture of the last load asked for it.
 */
public class PictureCache {
	public static final String TAG = "PictureCache";

	/** The most bitmaps kept by hash; the oldest used one goes first. */
	private static final int MAX_HASHED = 20;

	private static PictureCache instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/** url -> BitmapRef of the last size stored for it. */
	private final HashMap memory = new HashMap();
	/** key hash -> BitmapEntry. */
	private final HashMap hashed = new HashMap();
	private final ArrayList tasks = new ArrayList();
	private final CacheToken lock = new CacheToken();

	private PictureCache() {
		new File(getCacheDir()).mkdirs();
	}

	/** One cache for the process; its files live under the application's cache directory. */
	public static synchronized PictureCache getInstance(Context context) {
		if (instance == null) {
			instance = new PictureCache();
		}
		return instance;
	}

	private static String getCacheDir() {
		return BaseApplication.getContext().getCacheDir().getAbsolutePath() + "/picture";
	}

	/** The file that holds the picture fetched from url. */
	public static String getLocalPath(String url) {
		return getCacheDir() + "/" + MD5.toMD5(url);
	}

	public static String getCachePath(String url) {
		return getLocalPath(url);
	}

	public static String getPicturePath(String url) {
		return getLocalPath(url);
	}

	/**
	 * Returns the bitmap at once when memory holds it. Either way the view's ImageHolder gets it
	 * (from a task fetching it otherwise), which shows it and tells listener: the loaders passing
	 * isCircle, the picture viewer and the head editor, wait for it to be shown. A load of the
	 * same url and size already running is handed this view instead.
	 */
	public Bitmap load(ImageView imageView, boolean reportProgress, int maxRetries, String url,
			float cornerRadius, int bgColor, ImageLoadListener listener, boolean isCircle,
			int size) {
		String key = url + "/" + size;
		ImageHolder holder = new ImageHolder(imageView, key, handler, listener, 0);
		imageView.setTag(holder);
		Bitmap bitmap = getCachedBitmap(url, size);
		if (bitmap != null) {
			holder.updateBitmap(bitmap, key);
			return bitmap;
		}
		PictureLoadTask task = new PictureLoadTask(this) {
			@Override
			public void run() {
				try {
					super.run();
				} finally {
					removeTask(this);
				}
			}
		};
		task.url = url;
		task.size = size;
		task.imageView = imageView;
		task.reportProgress = reportProgress;
		task.maxRetries = maxRetries;
		task.cornerRadius = cornerRadius;
		task.cornerFlags = bgColor;
		synchronized (lock) {
			int index = tasks.indexOf(task);
			if (index >= 0) {
				((PictureLoadTask) tasks.get(index)).imageView = imageView;
				return null;
			}
			tasks.add(task);
		}
		task.start();
		return null;
	}

	/** The memory copy of the picture a view would load for url at size 0. */
	public Bitmap getCachedBitmap(ImageView imageView, String url) {
		return getCachedBitmap(url, 0);
	}

	public PictureSlot getPictureSlot(ImageView imageView, String url) {
		PictureSlot slot = new PictureSlot(this);
		slot.imageView = imageView;
		slot.loaded = getCachedBitmap(imageView, url) != null;
		return slot;
	}

	public void removeTask(PictureLoadTask task) {
		synchronized (lock) {
			tasks.remove(task);
		}
	}

	/** The picture of url in memory, whatever size it was fetched at (as on disk). */
	public Bitmap getCachedBitmap(String url, int size) {
		synchronized (memory) {
			BitmapRef ref = (BitmapRef) memory.get(url);
			return ref != null ? ref.getBitmap() : null;
		}
	}

	public void putCachedBitmap(String url, int size, Bitmap bitmap) {
		synchronized (memory) {
			memory.put(url, new BitmapRef(this, size, bitmap));
		}
	}

	public Bitmap getCachedBitmapByHash(int hash) {
		synchronized (hashed) {
			BitmapEntry entry = (BitmapEntry) hashed.get(hash);
			if (entry == null) {
				return null;
			}
			entry.timestamp = System.currentTimeMillis();
			return entry.bitmap;
		}
	}

	public void putCachedBitmapByHash(int hash, Bitmap bitmap) {
		synchronized (hashed) {
			BitmapEntry entry = new BitmapEntry(this, bitmap);
			entry.timestamp = System.currentTimeMillis();
			hashed.put(hash, entry);
			if (hashed.size() > MAX_HASHED) {
				Object oldest = null;
				long oldestTime = Long.MAX_VALUE;
				for (Iterator it = hashed.keySet().iterator(); it.hasNext();) {
					Object k = it.next();
					long t = ((BitmapEntry) hashed.get(k)).timestamp;
					if (t < oldestTime) {
						oldestTime = t;
						oldest = k;
					}
				}
				hashed.remove(oldest);
			}
		}
	}

	public boolean hasDiskFile(String url, int size) {
		return new File(getLocalPath(url)).exists();
	}

	public Bitmap loadFromDisk(String url, int size) throws Exception {
		return BitmapFactory.decodeFile(getLocalPath(url));
	}

	public Bitmap decodeBitmap(byte[] data, String key) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public void writeToDisk(String url, int size, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(getLocalPath(url));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
