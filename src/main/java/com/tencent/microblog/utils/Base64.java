/*
 * Converts between bytes and standard Base64 text using the A-Z, a-z, 0-9, '+', '/' alphabet with
 * '=' padding. The two static blocks must run in this order, because the reverse table is filled
 * from the alphabet. Decoding throws IllegalArgumentException when the length is not a multiple of
 * 4 or a character lies outside the table. The String helpers use the platform default charset.
 */
package com.tencent.microblog.utils;

public class Base64 {

	private Base64() {
	}

	private static char[] alphabet = new char[64];

	static {
		int idx = 0;
		for (char c = 'A'; c <= 'Z'; c++) {
			alphabet[idx++] = c;
		}
		for (char c = 'a'; c <= 'z'; c++) {
			alphabet[idx++] = c;
		}
		for (char c = '0'; c <= '9'; c++) {
			alphabet[idx++] = c;
		}
		alphabet[idx++] = '+';
		alphabet[idx++] = '/';
	}

	private static byte[] decodeTable = new byte[128];

	static {
		for (int i = 0; i < decodeTable.length; i++) {
			// -1 marks every character outside the alphabet, so the check after lookup can reject
			// it.
			decodeTable[i] = -1;
		}
		for (int i = 0; i < 64; i++) {
			decodeTable[alphabet[i]] = (byte) i;
		}
	}

	public static String decodeString(String text) {
		return new String(decode(text.toCharArray()));
	}

	public static byte[] decodeToBytes(String text) {
		return decode(text.toCharArray());
	}

	public static byte[] decode(char[] input) {
		if (input.length % 4 != 0) {
			throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
		}
		int len = input.length;
		// Trailing '=' are dropped before sizing. For example, "TWE=" gives len 3 and outLen 3*3/4
		// = 2 bytes.
		while (len > 0 && input[len - 1] == '=') {
			len--;
		}
		int outLen = (len * 3) / 4;
		byte[] out = new byte[outLen];
		int ip = 0;
		int op = 0;
		while (ip < len) {
			char i0 = input[ip++];
			char i1 = input[ip++];
			// Characters missing from the last group read as 'A', which is 0. The op < outLen
			// checks then drop the extra bytes they would produce.
			char i2 = ip < len ? input[ip++] : 'A';
			char i3 = ip < len ? input[ip++] : 'A';
			if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			}
			int b0 = decodeTable[i0];
			int b1 = decodeTable[i1];
			int b2 = decodeTable[i2];
			int b3 = decodeTable[i3];
			if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			}
			int o0 = (b0 << 2) | (b1 >>> 4);
			int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
			int o2 = ((b2 & 3) << 6) | b3;
			out[op++] = (byte) o0;
			if (op < outLen) {
				out[op++] = (byte) o1;
			}
			if (op < outLen) {
				out[op++] = (byte) o2;
			}
		}
		return out;
	}

	public static String encodeString(String text) {
		return new String(encode(text.getBytes()));
	}

	public static char[] encode(byte[] input) {
		return encode(input, input.length);
	}

	public static char[] encode(byte[] input, int len) {
		// olen counts the non-padding characters. For example, len 2 gives olen (8+2)/3 = 3 and an
		// output of 4 chars, so only the last is '='.
		int olen = (len * 4 + 2) / 3;
		char[] out = new char[((len + 2) / 3) * 4];
		int ip = 0;
		int op = 0;
		while (ip < len) {
			int i0 = input[ip++] & 0xff;
			int i1 = ip < len ? (input[ip++] & 0xff) : 0;
			int i2 = ip < len ? (input[ip++] & 0xff) : 0;
			int o0 = i0 >>> 2;
			int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
			int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
			int o3 = i2 & 0x3f;
			out[op++] = alphabet[o0];
			out[op++] = alphabet[o1];
			// Positions at or past olen get '=' padding instead of an alphabet character.
			out[op] = op < olen ? alphabet[o2] : '=';
			op++;
			out[op] = op < olen ? alphabet[o3] : '=';
			op++;
		}
		return out;
	}
}
