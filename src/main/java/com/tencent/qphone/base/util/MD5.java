/*
 * Hashes a string with the platform's MD5 digest and returns raw bytes or hex text.
 */
package com.tencent.qphone.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes.
 */
public class MD5 {
	public static byte[] toMD5Byte(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lower-case hex. */
	public static String toMD5(String s) {
		StringBuilder sb = new StringBuilder();
		for (byte b : toMD5Byte(s)) {
			// Masking after the shift drops sign extension: byte 0xAB gives nibbles 10 and 11,
			// written "ab".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
