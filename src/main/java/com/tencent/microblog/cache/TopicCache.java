/*
 * Caches topic lists in memory and in files under the "topic" subdirectory, named by an MD5 digest
 * of the key plus "_topics". Each file stores a version int, a write timestamp, a lifetime and the
 * serialized list. A read deletes the file and returns null when the version is not 4 or the
 * lifetime has passed. isPersistent returns false, so the inherited put writes no file; only
 * writeToDisk creates one.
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

public class TopicCache extends FileCache {

	public TopicCache() {
		super("topic");
		// Policy 0 always picks the app's internal cache directory.
		initDiskCache(MicroblogApp.getContext(), 0);
	}

	protected List readTopics(String key) throws IOException {
		File file = fileFor(key);
		List list = null;
		if (!file.exists()) {
			return null;
		}

		ObjectInputStream stream = new ObjectInputStream(new FileInputStream(
				file));
		try {
			// A version other than the 4 written by writeTopics deletes the file so later reads
			// miss.
			if (4 != stream.readInt()) { // cache version
				// check
				AppLog.logVerbose(tag,
						"cache version update, shoud refetch new data");
				stream.close();
				file.delete();
				return null;
			}

			long timestamp = stream.readLong();
			long expired = stream.readLong();

			// Example: a file written 8 days ago is 691200000 ms old, more than 604800000, so it
			// is treated as expired.
			if (System.currentTimeMillis() - timestamp > expired) { // cache expires
				AppLog.logVerbose(tag, "cache expired, shoud refetch new data");
				stream.close();
				file.delete();
				return null;
			}

			try {
				// A ClassNotFoundException leaves list null and keeps the file.
				list = (ArrayList) stream.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			return list;
		} finally {
			stream.close();
		}
	}

	protected void writeTopics(ObjectOutputStream stream, List list)
			throws IOException {
		// Must match the read order in readTopics: version, timestamp, lifetime, list.
		stream.writeInt(4);
		stream.writeLong(System.currentTimeMillis());
		stream.writeLong(604800000L); // 7 days
		stream.writeObject(list);
	}

	@Override
	protected Object readValue(Object key) throws IOException {
		return readTopics((String) key);
	}

	@Override
	protected void writeValue(ObjectOutputStream stream, Object val)
			throws IOException {
		writeTopics(stream, (List) val);
	}

	@Override
	public boolean isPersistent() {
		return false;
	}

	@Override
	public String keyOf(Object key) {
		return buildTopicKey((String) key);
	}

	public String buildTopicKey(String url) {
		return MD5.toMD5(url + "_topics");
	}

}
