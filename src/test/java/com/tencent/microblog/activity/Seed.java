package com.tencent.microblog.activity;

import com.tencent.qphone.base.util.Host;

import cannon.Msg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Test data put straight into the running stand-in server's store (stubs/server). */
final class Seed {
	private Seed() {
	}

	/** A new original post of author, the newest of all. */
	static long post(String author, String text) {
		return post(author, text, 1, 0);
	}

	/**
	 * A new message of author of the server's type (1 original, 2 rebroadcast, 4 reply, 7 comment),
	 * quoting the message parent unless it is an original.
	 */
	static long post(String author, String text, int type, long parent) {
		Object server = ((Map<?, ?>) ReflectionHelpers.getField(Host.server, "handlers")).get("MicroBlogSvc.cannon");
		Object profile = ((Map<?, ?>) ReflectionHelpers.getField(server, "profiles")).get(author);
		synchronized (server) {
			try {
				Msg msg = ReflectionHelpers.callInstanceMethod(server, "newMsg", ClassParameter.from(byte.class, (byte) type),
						ClassParameter.from(Class.forName("standin.MicroBlogServer$Profile"), profile),
						ClassParameter.from(String.class, text), ClassParameter.from(byte.class, (byte) 2),
						ClassParameter.from(int.class, 0));
				if (type != 1) {
					Msg quoted = ReflectionHelpers.callInstanceMethod(server, "msg", ClassParameter.from(long.class, parent));
					ReflectionHelpers.callInstanceMethod(server, "quote", ClassParameter.from(Msg.class, msg),
							ClassParameter.from(Msg.class, quoted));
				}
				ReflectionHelpers.callInstanceMethod(server, "store", ClassParameter.from(Msg.class, msg));
				return msg.msgId;
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The message gone from the server, as if its author deleted it. */
	static void delete(long id) {
		Object server = ((Map<?, ?>) ReflectionHelpers.getField(Host.server, "handlers")).get("MicroBlogSvc.cannon");
		synchronized (server) {
			((Map<?, ?>) ReflectionHelpers.getField(server, "msgs")).remove(id);
		}
	}

	/** The picture stored on the picture server and shown with the message. */
	static void attach(long id, byte[] picture) {
		Object server = ((Map<?, ?>) ReflectionHelpers.getField(Host.server, "handlers")).get("MicroBlogSvc.cannon");
		Object pictures = ReflectionHelpers.getField(Host.server, "pictures");
		List<byte[]> stored = ReflectionHelpers.getField(pictures, "pictures");
		synchronized (server) {
			stored.add(picture);
			Msg msg = (Msg) ((Map<?, ?>) ReflectionHelpers.getField(server, "msgs")).get(id);
			msg.imageUrls = new ArrayList<String>(Collections.singletonList(
					ReflectionHelpers.callInstanceMethod(pictures, "base") + "/pic/" + stored.size()));
			msg.contentType = 1;
		}
	}

	/** The message kept among the account's favourites. */
	static void keep(String account, long id) {
		Object server = ((Map<?, ?>) ReflectionHelpers.getField(Host.server, "handlers")).get("MicroBlogSvc.cannon");
		Object profile = ((Map<?, ?>) ReflectionHelpers.getField(server, "profiles")).get(account);
		synchronized (server) {
			((Map<Long, Integer>) ReflectionHelpers.getField(profile, "kept")).put(id, (int) (System.currentTimeMillis() / 1000));
		}
	}
}
