package com.tencent.microblog.cache;

import android.content.Context;
import android.os.Environment;

import com.tencent.microblog.utils.AppLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * FileCache实现了简单的文件列表缓存。
 * </p>
 */
public abstract class FileCache implements Map {
	/**
	 * The concrete subclass's simple name, used as the log tag.
	 */
	protected final String tag = getClass().getSimpleName();

	private String cacheDir;
	private String subDir;
	private boolean diskEnabled;

	// cached data
	protected HashMap memoryMap;
	protected HashMap softMap;
	/**
	 * Nothing in this class sets this to true. softMap therefore stays null and the memoryMap
	 * paths are the ones taken.
	 */
	private boolean useSoftRefs = false;

	/**
	 * Create a cache with specific subdirectory.
	 * 
	 * @param subDir
	 *            A subdirectory name relative to cache root dir
	 */
	public FileCache(String subDir) {
		this.subDir = subDir;
		memoryMap = new HashMap();
	}

	private void ensureInit() {
		if (!diskEnabled) {
		}
	}

	/**
	 * Read cache value from a file.
	 * 
	 * @param key
	 *            Cache key
	 */
	protected abstract Object readValue(Object key) throws IOException;

	/**
	 * Write cache value to a file.
	 * 
	 * @param outputstream
	 *            Stream to write to
	 * @see java.io.ObjectOutputStream
	 */
	protected abstract void writeValue(ObjectOutputStream outputstream,
			Object value) throws IOException;

	public synchronized void writeToDisk(Object key, Object value) {
		// Overwrites any existing file for the same key.
		File file = new File(cacheDir + "/" + keyOf(key));
		try {
			file.createNewFile();
			ObjectOutputStream stream = new ObjectOutputStream(
					new FileOutputStream(file));

			try {
				writeValue(stream, value);
			} finally {
				stream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isPersistent() {
		return true;
	}

	/**
	 * Initialize disk cache.
	 * 
	 * @param context
	 *            Application or Activity context instance
	 * @param policy
	 *            1 to use external storage when it is mounted
	 * @return true if disk cache is ready, false if not.
	 */
	public boolean initDiskCache(Context context, int policy) {
		Context appContext = context.getApplicationContext();
		String baseDir;
		// Policy 1 uses external storage only while it is mounted. Any other value uses the app's
		// internal cache dir.
		if (policy == 1
				&& Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
			baseDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/ExampleCo/MicroBlog_Refact/cache";
		} else {
			baseDir = appContext.getCacheDir().getAbsolutePath();
		}

		this.cacheDir = baseDir + "/" + subDir;

		File file = new File(cacheDir);

		file.mkdirs();
		// mkdirs returns false when the directory already exists, so existence is checked instead.
		diskEnabled = file.exists();
		return diskEnabled;
	}

	/**
	 * Computes disk cache key for a given key value. Sub class should overwrite
	 * this method.
	 */
	public abstract String keyOf(Object key);

	protected boolean isDiskEnabled() {
		// put writes to disk only when the directory is ready and the subclass is persistent.
		return diskEnabled ? isPersistent() : false;
	}

	/**
	 * Returns cache file instance.
	 */
	protected File fileFor(Object key) {
		return new File(cacheDir + "/" + keyOf(key));
	}

	/**
	 * Clear memory cache only.
	 */
	public void clearMemory() {
		if (useSoftRefs) {
			softMap.clear();
		} else {
			memoryMap.clear();
		}
	}

	/**
	 * Clear all data of this cache.
	 */
	public void clear() {
		// Deletes only the files directly inside this cache's directory.
		if (useSoftRefs) {
			softMap.clear();
		} else {
			memoryMap.clear();
		}
		if (diskEnabled) {
			File dir = new File(cacheDir);
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
		}
	}

	public synchronized boolean containsKey(Object k) {
		// In soft mode, a cleared reference counts as absent.
		return useSoftRefs ? softMap.containsKey(k)
				&& ((SoftReference) softMap.get(k)).get() != null : memoryMap
				.containsKey(k);
	}

	public synchronized boolean containsValue(Object v) {
		return memoryMap.containsValue(v);
	}

	public synchronized Object removeFromMemory(Object key) {
		return useSoftRefs ? ((SoftReference) this.softMap.remove(key)).get()
				: memoryMap.remove(key);
	}

	public Set entrySet() {
		throw new UnsupportedOperationException("Not support now");
	}

	public synchronized Object get(Object key) {
		// A miss falls through to readValue, and a hit there is promoted into memory. A null
		// result is not stored, so each repeated miss reads the disk again.
		Object value = null;
		if (useSoftRefs) {
			SoftReference ref = (SoftReference) softMap.get(key);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		} else {
			value = memoryMap.get(key);
			if (value != null) {
				AppLog.logDebugTagged(tag, "Memory cache hit for "
						+ key.toString());
				return value;
			}
		}

		try {
			value = readValue(key);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (value != null) {
			if (useSoftRefs) {
				softMap.put(key, new SoftReference(value));
			} else {
				memoryMap.put(key, value);
			}
		}
		return value;
	}

	public boolean isEmpty() {
		return memoryMap.isEmpty();
	}

	public Set keySet() {
		return memoryMap.keySet();
	}

	public synchronized Object put(Object key, Object value) {
		ensureInit();
		if (useSoftRefs) {
			softMap.put(key, new SoftReference(value));
		} else {
			memoryMap.put(key, value);
		}
		if (isDiskEnabled()) {
			writeToDisk(key, value);
		}
		return value;
	}

	public synchronized void putAll(Map map) {
		throw new UnsupportedOperationException("Not support now");
	}

	public synchronized Object remove(Object key) {
		// The file is deleted whenever the directory is ready, even for subclasses that are not
		// persistent.
		Object o = removeFromMemory(key);
		if (diskEnabled) {
			File file = fileFor(key);
			if (file.exists()) {
				file.delete();
			}
		}
		return o;
	}

	public int size() {
		// Counts memoryMap entries only. Files on disk are not included.
		return memoryMap.size();
	}

	public Collection values() {
		throw new UnsupportedOperationException("Not support now");
	}
}
