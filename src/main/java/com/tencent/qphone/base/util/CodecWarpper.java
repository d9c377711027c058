package com.tencent.qphone.base.util;

import android.content.Context;

import com.tencent.qphone.base.remote.FromServiceMsg;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Frames the kernel's requests and rebuilds replies from the received byte stream. Numbers are
 * big-endian; a string is a 2-byte length and its UTF-8 bytes.
 * <p>
 * Request: int frame length (counting itself), int sso seq, int app id, int sub app id, byte
 * flag, byte simple head (1 leaves out imei and ksid), string imei, string ksid, string command,
 * string uin, then the wup buffer to the end of the frame.
 * <p>
 * Reply: int frame length, int sso seq of the request, int result code (1000 = success, else the
 * failure code), string failure message, string command, string uin, then the wup buffer.
 */
public abstract class CodecWarpper {
	static final int REPLY_HEAD_SIZE = 4 + 4 + 4 + 2 + 2 + 2;

	private static volatile byte[] ksid = new byte[0];
	private static volatile int maxPackageSize = Integer.MAX_VALUE;
	private static final Set<String> simpleHeadUins = ConcurrentHashMap.newKeySet();

	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	public static void setKsid(byte[] data) {
		ksid = data == null ? new byte[0] : data;
	}

	public static void setMaxPackageSize(int size) {
		maxPackageSize = size;
	}

	/** null when the frame would pass the max package size. */
	public static byte[] encodeRequest(int ssoSeq, String imei, String serviceCmd, int appId, int subAppId, String uin,
			byte flag, byte[] wupBuffer) {
		boolean simpleHead = simpleHeadUins.contains(uin);
		byte[] imeiBytes = simpleHead ? new byte[0] : utf8(imei);
		byte[] ksidBytes = simpleHead ? new byte[0] : ksid;
		byte[] cmdBytes = utf8(serviceCmd);
		byte[] uinBytes = utf8(uin);
		int length = 4 + 4 + 4 + 4 + 1 + 1 + 2 + imeiBytes.length + 2 + ksidBytes.length + 2 + cmdBytes.length + 2
				+ uinBytes.length + wupBuffer.length;
		if (length > maxPackageSize) {
			return null;
		}
		ByteBuffer frame = ByteBuffer.allocate(length);
		frame.putInt(length).putInt(ssoSeq).putInt(appId).putInt(subAppId).put(flag).put((byte) (simpleHead ? 1 : 0));
		frame.putShort((short) imeiBytes.length).put(imeiBytes).putShort((short) ksidBytes.length).put(ksidBytes);
		frame.putShort((short) cmdBytes.length).put(cmdBytes).putShort((short) uinBytes.length).put(uinBytes);
		return frame.put(wupBuffer).array();
	}

	private static byte[] utf8(String s) {
		return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
	}

	private static String readString(ByteBuffer in) {
		byte[] b = new byte[in.getShort() & 0xffff];
		in.get(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	public void init(Context context) {
		onConnClose();
	}

	/** With simple head on, the uin's requests leave out imei and ksid. */
	public static void setUseSimpleHead(String uin, boolean use) {
		if (use) {
			simpleHeadUins.add(uin);
		} else {
			simpleHeadUins.remove(uin);
		}
	}

	/** Takes the next received bytes, and hands on every reply they complete. */
	public synchronized void onReceData(byte[] chunk) {
		received.write(chunk, 0, chunk.length);
		ByteBuffer in = ByteBuffer.wrap(received.toByteArray());
		while (in.remaining() >= 4) {
			int length = in.getInt(in.position());
			if (length < REPLY_HEAD_SIZE || length > maxPackageSize) {
				received.reset();
				onInvalidData(length);
				return;
			}
			if (in.remaining() < length) {
				break;
			}
			ByteBuffer frame = (ByteBuffer) in.slice().limit(length);
			in.position(in.position() + length);
			FromServiceMsg msg;
			try {
				frame.getInt();
				int ssoSeq = frame.getInt();
				int code = frame.getInt();
				String failMsg = readString(frame);
				String serviceCmd = readString(frame);
				msg = new FromServiceMsg(readString(frame), serviceCmd);
				msg.setRequestId(ssoSeq);
				if (code == FromServiceMsg.SUCCESS) {
					msg.setMsgSuccess();
				} else {
					msg.setBusinessFail(code, code, failMsg);
				}
				byte[] wupBuffer = new byte[frame.remaining()];
				frame.get(wupBuffer);
				msg.putWupBuffer(wupBuffer);
			} catch (RuntimeException e) {
				received.reset();
				onInvalidData(length);
				return;
			}
			onResponse(msg);
		}
		byte[] rest = new byte[in.remaining()];
		in.get(rest);
		received.reset();
		received.write(rest, 0, rest.length);
	}

	/** Drops the bytes of an unfinished reply. */
	public synchronized void onConnClose() {
		received.reset();
	}

	public abstract void onResponse(Object msg);

	public abstract void onInvalidSign();

	public abstract void onInvalidData(int size);
}
