/*
 * Caches follow lists in memory and in files named by an MD5 digest of the key plus a "_follows"
 * suffix. Each file holds a version int, a write timestamp, a lifetime in milliseconds and the
 * serialized list. A read deletes the file and returns null when the version differs or the
 * lifetime has passed. isPersistent returns false, so the inherited put never writes a file; only
 * data written through writeToDisk is read back.
 */
package com.tencent.microblog.cache;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.utils.AppLog;
import com.tencent.qphone.base.util.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Simple cache for listing follow results.
 * </p>
 */
public class FollowCache extends FileCache {

	public FollowCache(String type) {
		super(type);
		// Policy 0 always selects the app's internal cache directory, never external storage.
		initDiskCache(MicroblogApp.getContext(), 0);
	}

	protected List readFollows(String key) throws IOException {
		File file = fileFor(key);
		List list = null;
		if (!file.exists()) {
			return null;
		}

		ObjectInputStream stream = new ObjectInputStream(new FileInputStream(
				file));
		try {
		// The version must equal the 4 written by writeFollows; a mismatched file is deleted so
		// later reads miss.
		if (4 != stream.readInt()) { // cache version
			// check
			AppLog.logVerbose(tag,
					"cache version update, shoud refetch new data");
			file.delete();
			return null;
		}

		long timestamp = stream.readLong();
		long expired = stream.readLong();

		// Example: a file written 8 days ago is 691200000 ms old, above the stored 604800000, so
		// it is deleted and null returned.
		if (System.currentTimeMillis() - timestamp > expired) { // cache expires
			AppLog.logVerbose(tag, "cache expired, shoud refetch new data");
			file.delete();
			return null;
		}
		try { // our own data
			// A ClassNotFoundException leaves list null, so the caller sees a miss while the file
			// stays on disk.
			list = (ArrayList) stream.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return list;
		} finally {
			stream.close();
		}
	}

	protected void writeFollows(ObjectOutputStream stream, List list)
			throws IOException {
		// Field order must match the reads in readFollows: version, timestamp, lifetime, then the
		// list.
		stream.writeInt(4);
		stream.writeLong(System.currentTimeMillis());
		stream.writeLong(604800000L); // 7 days
		stream.writeObject(list);
	}

	@Override
	protected Object readValue(Object key) throws IOException {
		return readFollows((String) key);
	}

	@Override
	protected void writeValue(ObjectOutputStream stream, Object val)
			throws IOException {
		writeFollows(stream, (List) val);
	}

	@Override
	public boolean isPersistent() {
		return false;
	}

	@Override
	public String keyOf(Object key) {
		return buildFollowKey((String) key);
	}

	public String buildFollowKey(String url) {
		return MD5.toMD5(url + "_follows");
	}

}
