/*
 * Background thread that loads one picture for a URL and size and reports it to the ImageHolder
 * tagged on its image view. It checks the memory cache, by key hash or by URL and size, then the
 * disk file, then downloads over HTTP for up to maxRetries attempts. A downloaded bitmap may get
 * rounded corners and is stored in memory and on disk unless the response said no-cache. The
 * outcome reaches the holder through notifyLoaded or notifyFailed.
 */
package com.tencent.microblog.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.microblog.utils.HttpClientHelper;
import com.tencent.qqservice.sub.microblog.cache.CacheListUtil;
import com.tencent.qphone.base.util.QLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class PictureLoadTask extends Thread {
	protected String url = "";
	protected int size = 0;
	protected int isGif;
	protected String tag;
	protected boolean reportProgress = false;
	protected int maxRetries = 1;
	protected float cornerRadius = 0.0f;
	protected int cornerFlags = 0;
	protected ImageView imageView = null;
	protected boolean useHashKey = false;
	/**
	 * Cleared by a no-cache response; once false, the picture skips both memory and disk caches.
	 */
	private boolean shouldCache = true;
	private PictureCache cache;
	private int retryCount = 0;

	protected PictureLoadTask(PictureCache cache) {
		this.cache = cache;
	}

	private void readCacheControl(HttpResponse response) {
		String cachePolicy = null;
		Header[] headers = response.getHeaders("Cache-Control");
		if (headers != null && headers.length > 0) {
			cachePolicy = headers[0].getValue();
		}

		// Only an exact, case-insensitive "no-cache" value in the first Cache-Control header
		// disables caching; "no-cache, max-age=0" does not.
		if (cachePolicy != null
				&& cachePolicy.toLowerCase().equals("no-cache")) {
			shouldCache = false;
			QLog.i(PictureCache.TAG,
					"picture do not need to save: Cache-Control = "
							+ cachePolicy);
		}
	}

	/**
	 * Returns the body. Errors inside are thrown as IOException, so the caller can retry or report
	 * failure.
	 */
	private byte[] downloadBytes(String spec) throws IOException {
		InputStream is = null;
		ByteArrayOutputStream os = null;
		byte[] result = null;

		try {
			HttpResponse response = HttpClientHelper.getInstance().httpGet(spec);
			if (this.reportProgress) {
				// With reportProgress set, the holder gets a null bitmap before the body is read,
				// which ImageHolder.updateBitmap turns into a failure notice.
				notifyLoaded(spec, null);
			}
			int code = response.getStatusLine().getStatusCode();
			if (code != HttpStatus.SC_OK) {
				throw new IOException("Response failed. code:" + code);
			}
			readCacheControl(response);

			is = response.getEntity().getContent();
			byte[] buf = new byte[2048];
			int len = 0;
			os = new ByteArrayOutputStream();
			// Reads in 2048-byte chunks until read returns 0 or -1.
			do {
				len = is.read(buf, 0, buf.length);
				if (len > 0) {
					os.write(buf, 0, len);
				}
			} while (len > 0);
			result = os.toByteArray();

		} catch (Exception e1) {
			// The original exception is kept as the cause so logs still show it.
			IOException ioe = new IOException(String.valueOf(e1));
			ioe.initCause(e1);
			throw ioe;
		} finally {
			if (os != null) {
				os.close();
			}
			if (is != null) {
				is.close();
			}
		}
		return result;
	}

	private void onDownloadFailed(String spec) {
		notifyFailed(spec, true);
	}

	protected void notifyLoaded(String key, Bitmap bitmap) {
		// Nothing is reported when no image view was set.
		if (imageView != null) {
			ImageHolder holder = (ImageHolder) imageView.getTag();
			if (holder instanceof ImageHolder) {
				((ImageHolder) holder).updateBitmap(bitmap, key);
			}
		}
	}

	protected void notifyFailed(String key, boolean removeTask) {
		if (imageView != null) {
			Object tag = imageView.getTag();
			if (tag instanceof ImageHolder) {
				((ImageHolder) tag).failForKey(key);
				if (removeTask) {
					// Only failures with removeTask true ask the cache to drop this task.
					cache.removeTask(this);
				}
			}
		}
	}

	@Override
	public boolean equals(Object task) {
		boolean flag = false;
		if (task == this) {
			flag = true;
		} else if (task instanceof PictureLoadTask) {
			PictureLoadTask newTask = (PictureLoadTask) task;
			// Equality uses URL and size only, so two requests for the same picture at the same
			// size compare equal.
			if (newTask.size == this.size && newTask.url.equals(this.url)) {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void run() {
		Bitmap bmp = null;
		byte[] data = null;

		// "<url>/<size>" serves as the hash lookup key, the holder match key and the download
		// address.
		String key = url + "/" + size;
		if (useHashKey) {
			bmp = cache.getCachedBitmapByHash(key.hashCode());
			if (bmp != null) {
				notifyLoaded(key, bmp);
				return;
			}
		} else {
			bmp = cache.getCachedBitmap(url, size);
			if (bmp != null) {
				notifyLoaded(key, bmp);
				return;
			}
		}
		// then check disk cache
		if (cache.hasDiskFile(url, size)) {
			try {
				bmp = cache.loadFromDisk(url, size);
			} catch (Exception e) {
				QLog.e(PictureCache.TAG, "", e);
				// A failed disk read falls through to a network download.
				bmp = null;
			}
		}

		if (bmp == null) {
			// no disk cache, then fetch from server
			data = null;

			// retryCount starts at 1, so a maxRetries of 1 means one attempt. The loop repeats
			// when downloadBytes throws.
			for (retryCount = 1; retryCount <= maxRetries; retryCount++) {
				try {
					if (retryCount > 1) {
						QLog.w(PictureCache.TAG,
								"Getting image form server... retry count:"
										+ retryCount + ", " + key);
					}
					// Example: url ".../abc" with size 460 requests ".../abc/460".
					data = downloadBytes(key);
					break;
				} catch (IOException e) {
					QLog.d(PictureCache.TAG, "", e);
				}
			}

			if (data != null) {
				QLog.i(PictureCache.TAG,
						"Get image from server successful. Data size:"
								+ data.length + ", " + key);

				bmp = cache.decodeBitmap(data, key);

				if (bmp != null) {
					if (cornerRadius > 0) {
						// Rounding happens before caching, so the memory copy and the PNG written
						// to disk are rounded; GIF files keep the raw bytes.
						bmp = CacheListUtil.roundCorners(bmp, cornerRadius, cornerFlags);
					}
					if (shouldCache) {
						if (useHashKey) {
							cache.putCachedBitmapByHash(key.hashCode(), bmp);
						} else {
							cache.putCachedBitmap(url, size, bmp);
						}
					}

					// Write image data to disk
					try {
						String prefix = "";
						// The first six bytes form the signature; data shorter than six bytes
						// throws here, and the catch below logs it and skips the disk write.
						for (int i = 0; i < 6; i++) {
							prefix += (char) data[i];
						}
						prefix = prefix.toUpperCase();
						isGif = prefix.startsWith("GIF") ? 1 : 0;
						if (isGif == 1) {
							// GIF data is stored unchanged under both sizes
							int size2;
							// Example: size 460 is also written under 2000; any other size is also
							// written under 460.
							if (size == 460) {
								size2 = 2000;
							} else {
								size2 = 460;
							}

							if (shouldCache) {
								cache.writeToDisk(url, size, data);
								cache.writeToDisk(url, size2, data);
							}
						} else {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							// Quality 100 has no effect for PNG, which is lossless.
							bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
							if (shouldCache) {
								cache.writeToDisk(url, size, baos.toByteArray());
							}
						}

					} catch (Exception e) {
						QLog.e(PictureCache.TAG, "Write image failed." + key, e);
					}
					// The holder is notified even when the disk write failed.
					notifyLoaded(key, bmp);
				} else
					onDownloadFailed(key);
			} else {
				onDownloadFailed(key);
			}
		} else { // file cache hit.
			QLog.i(PictureCache.TAG, "Get image from disk successful. "
					+ bmp.getWidth() + "*" + bmp.getHeight() + " " + key);

			// put into memory cache
			if (shouldCache) {
				if (useHashKey) {
					cache.putCachedBitmapByHash(key.hashCode(), bmp);
				} else {
					cache.putCachedBitmap(url, size, bmp);
				}
			}
			notifyLoaded(key, bmp);
		}
	}

	public String toString() {
		return url + "/" + size;
	}

}
