/*
 * Caches tiles in an in-memory list kept in least-recently-used order, with an optional directory
 * of files behind it. put appends an entry and, once the list is over maxEntries, evicts the
 * oldest entry to disk. get searches memory first, then disk, and a disk hit is put back into
 * memory. Entries older than timeoutMs are dropped instead of returned, and a null directory makes
 * the cache memory-only.
 */
package com.tencent.mapapi.tilecache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TileCache {
	/**
	 * With this timeout, the age checks pass for any non-negative timestamp.
	 */
	static long NO_EXPIRY = Long.MAX_VALUE;
	
	/**
	 * Index 0 holds the least recently used entry, because get and put move an entry to the end.
	 * The list is guarded by lock.
	 */
	private ArrayList<TileCacheEntry> entries = new ArrayList<TileCacheEntry>();
	private byte[] lock = new byte[0];
	private File dir;
	private boolean memoryOnly;
	private long timeoutMs;
	private int maxEntries;
	private int maxFiles;
	
	static class TileCacheEntry {
		public String key;
		public byte[] data;
		public long timestamp;
		
		@Override
		public void finalize() {
			data = null;
		}
	}
	
	TileCache(File storageDir, long timeout, int cacheSize, int storageSize) {
		this.dir = storageDir;
		if (storageDir == null) {
			memoryOnly = true;
		} else {
			memoryOnly = false;
		}
		this.timeoutMs = timeout;
		this.maxEntries = cacheSize;
		this.maxFiles = storageSize;
		this.dir = storageDir;
	}
	
	/**
	 * A duplicate key replaces the old entry. At most one entry is evicted per call, so with 100
	 * allowed the 101st put removes index 0. trimFiles runs before the write, so the directory can
	 * hold maxFiles + 1 files afterwards.
	 */
	void put(TileCacheEntry item) {
		synchronized (lock) {
			int i = 0, size = entries.size();
			while (i < size) {
				if (item.key.equals(entries.get(i).key)) {
					entries.remove(i);
					size--;
					break;
				}
				i ++;
			}
			
			item.timestamp = System.currentTimeMillis();
			entries.add(item);
			size++;
			if (size > maxEntries) {
				item = entries.remove(0);
				
				if (!memoryOnly) {
					trimFiles();
					writeToDisk(item);					
				}				
			}
		}
	}
	
	TileCacheEntry get(String name) {
		TileCacheEntry item;
		synchronized (lock) {
			int i = 0, size = entries.size();
			while (i < size) {
				item = entries.get(i);
				if (item.key.equals(name)) {
					entries.remove(i);
					// An expired entry is removed and not re-added, and the disk is not checked in
					// that case.
					if (System.currentTimeMillis() - item.timestamp < timeoutMs) {
						entries.add(item);
						return item;
					} else {
						return null;
					}
				}
				i++;
			}
		}
		
		if (!memoryOnly) {
			// not in memory, check disk			
			File file = new File(dir, name.replaceAll("/", "_") + ".tile");
			if (file.exists()) {
				long modified = file.lastModified();
				if (System.currentTimeMillis() - modified >= timeoutMs) {
					file.delete();
					return null;
				}
				FileInputStream inStream = null;
				try {
					item = new TileCacheEntry();
					item.key = name;
					inStream = new FileInputStream(file);
					int len = (int) file.length();
					// A file of one byte or less means null data, because writeToDisk stores a
					// null tile as a single 0 byte.
					if (len > 1) {
						byte[] data = new byte[len];
						inStream.read(data, 0, data.length);
						item.data = data;						
					} else {
						item.data = null;
					}
					inStream.close();
					
					put(item);
					// The entry keeps the age of its file.
					item.timestamp = modified;
					
					return item;
				} catch (Exception e) {
					if (inStream != null) {
						try {
							inStream.close();
						} catch (Exception ignored) {
						}
					}
					// An unreadable file is deleted and the lookup returns null.
					file.delete();
				}			
			}
		}
		
		return null;
	}
	
	/**
	 * Deletes every file in the directory, then moves each memory entry to disk, leaving memory
	 * empty. A memory-only cache is left untouched.
	 */
	void clear() {
		if (!memoryOnly) {
			File[] fs = dir.listFiles();
			int i = 0, size = fs.length;
			while (i < size) {
				fs[i].delete();
				i++;				
			}
			
			TileCacheEntry entry;
			synchronized (lock) {
				while (!entries.isEmpty()) {
					entry = entries.remove(0);
					writeToDisk(entry);
				}
			}						
		}
	}
	
	/**
	 * Deletes surplus files in the order listFiles returns them. For example, 203 files with 200
	 * allowed deletes the first 3.
	 */
	private void trimFiles() {
		if (!memoryOnly) {
			File[] fs = dir.listFiles();
			if (fs.length > maxFiles) {
				int i = 0, delSize = fs.length - maxFiles;
				while (i < delSize) {
					fs[i].delete();
					i ++;
				}
			}
		}
	}
	
	private void writeToDisk(TileCacheEntry item) {
		// Expired entries are never written, and an existing file is replaced.
		if (System.currentTimeMillis() - item.timestamp < timeoutMs) {
			File file = new File(dir, item.key.replaceAll("/", "_") + ".tile");
			// Nothing is written if an existing file can't be deleted.
			if (!file.exists() || file.delete()) {
				OutputStream outStream = null;
				try {
					outStream = new FileOutputStream(file, false);
					if (item.data != null) {
						outStream.write(item.data, 0, item.data.length);
					} else {
						outStream.write(0);
					}
					outStream.flush();
					outStream.close();
					// The file takes the entry's timestamp, so get's age check on disk continues
					// from the entry's age.
					file.setLastModified(item.timestamp);
				} catch (Exception e) {
					// A failed write leaves no partial file behind.
					if (outStream != null) {
						try {
							outStream.close();
						} catch (Exception ignored) {
						}
					}
					file.delete();
				}						
			}
		}				
	}
}
