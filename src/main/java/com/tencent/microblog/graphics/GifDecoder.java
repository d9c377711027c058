package com.tencent.microblog.graphics;

import android.graphics.Bitmap;

/**
 * Decodes all frames of a GIF image (GIF87a/GIF89a, LZW) into full-size bitmaps, on the calling
 * thread, and reports the end to its FrameCallback with frame index -1.
 * <p>
 * Status: 0 while fine, 1 for a format error, -2 when a frame's pixel buffer (4 bytes a pixel)
 * would exceed maxBufLen.
 */
public class GifDecoder implements Runnable {
	private static final int STATUS_OK = 0;
	private static final int STATUS_FORMAT_ERROR = 1;
	private static final int STATUS_TOO_LARGE = -2;

	private static final int MAX_STACK_SIZE = 4096;

	private byte[] data;
	private int pos = 0;
	private FrameCallback callback;
	private int maxBufLen;
	private int status = STATUS_OK;

	private int width;
	private int height;
	private int[] globalTable;
	private int bgIndex;

	// Graphic control of the next image.
	private int dispose = 0;
	private int lastDispose = 0;
	private boolean transparency = false;
	private int transIndex = 0;
	private int delay = 0;

	private int[] image;
	private int[] lastImage;
	private int lastX, lastY, lastW, lastH;
	private int lastBgColor = 0;

	private GifFrame firstFrame = null;
	private GifFrame lastFrame = null;
	private int frameCount = 0;

	public GifDecoder(byte[] data, FrameCallback callback, int maxBufLen) {
		this.data = data;
		this.callback = callback;
		this.maxBufLen = maxBufLen;
	}

	@Override
	public void run() {
		try {
			readHeader();
			if (status == STATUS_OK) {
				readContents();
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// A truncated file keeps the frames read so far.
			if (frameCount == 0) {
				status = STATUS_FORMAT_ERROR;
			}
		}
		if (callback != null) {
			callback.onDecodeFinished(false, -1);
		}
	}

	/**
	 * Drops the input and work buffers; the frames stay.
	 */
	public void cleanUp() {
		data = null;
		image = null;
		lastImage = null;
	}

	public int getStatus() {
		return status;
	}

	public GifFrame getFirstFrame() {
		return firstFrame;
	}

	public int getFrameCount() {
		return frameCount;
	}

	private int read() {
		return data[pos++] & 0xff;
	}

	private int readShort() {
		return read() | (read() << 8);
	}

	private void readHeader() {
		if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		pos = 6;
		width = readShort();
		height = readShort();
		int packed = read();
		bgIndex = read();
		read(); // pixel aspect ratio
		if (width <= 0 || height <= 0) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		if (maxBufLen > 0 && (long) width * height * 4 > maxBufLen) {
			status = STATUS_TOO_LARGE;
			return;
		}
		if ((packed & 0x80) != 0) {
			globalTable = readColorTable(2 << (packed & 7));
		}
	}

	private int[] readColorTable(int colors) {
		int[] table = new int[256];
		for (int i = 0; i < colors; i++) {
			int r = read();
			int g = read();
			int b = read();
			table[i] = 0xff000000 | (r << 16) | (g << 8) | b;
		}
		return table;
	}

	private void readContents() {
		while (status == STATUS_OK && pos < data.length) {
			int code = read();
			if (code == 0x2c) {
				readImage();
			} else if (code == 0x21) {
				int label = read();
				if (label == 0xf9) {
					readGraphicControl();
				} else {
					skipBlocks();
				}
			} else if (code == 0x3b) {
				return;
			} else if (code != 0) {
				if (frameCount == 0) {
					status = STATUS_FORMAT_ERROR;
				}
				return;
			}
		}
	}

	private void readGraphicControl() {
		read(); // block size
		int packed = read();
		dispose = (packed & 0x1c) >> 2;
		if (dispose == 0) {
			dispose = 1;
		}
		transparency = (packed & 1) != 0;
		delay = readShort() * 10;
		transIndex = read();
		read(); // terminator
	}

	private void skipBlocks() {
		int size;
		do {
			size = read();
			pos += size;
		} while (size > 0);
	}

	private void readImage() {
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = read();
		boolean interlace = (packed & 0x40) != 0;
		int[] table = globalTable;
		if ((packed & 0x80) != 0) {
			table = readColorTable(2 << (packed & 7));
		}
		if (table == null) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		byte[] pixels = decodePixels(iw * ih);
		if (status != STATUS_OK) {
			return;
		}
		int[] colors = table;
		if (transparency) {
			colors = table.clone();
			colors[transIndex] = 0;
		}
		GifFrame frame = new GifFrame(composeFrame(pixels, colors, ix, iy, iw, ih, interlace), delay);
		if (lastFrame == null) {
			firstFrame = frame;
		} else {
			lastFrame.next = frame;
		}
		lastFrame = frame;
		frameCount++;
		lastDispose = dispose;
		lastX = ix;
		lastY = iy;
		lastW = iw;
		lastH = ih;
		lastBgColor = (globalTable != null && !transparency) ? globalTable[bgIndex] : 0;
		dispose = 0;
		transparency = false;
		delay = 0;
	}

	/**
	 * Draws the frame over what the previous frame's disposal left, and returns the full canvas.
	 */
	private Bitmap composeFrame(byte[] pixels, int[] colors, int ix, int iy, int iw, int ih,
			boolean interlace) {
		if (image == null) {
			image = new int[width * height];
		}
		if (lastDispose == 3 && lastImage != null) {
			System.arraycopy(lastImage, 0, image, 0, image.length);
		} else if (lastDispose == 2) {
			for (int y = lastY; y < lastY + lastH && y < height; y++) {
				for (int x = lastX; x < lastX + lastW && x < width; x++) {
					image[y * width + x] = lastBgColor;
				}
			}
		}
		if (dispose == 3) {
			if (lastImage == null) {
				lastImage = new int[image.length];
			}
			System.arraycopy(image, 0, lastImage, 0, image.length);
		}
		int pass = 1;
		int inc = 8;
		int iline = 0;
		for (int i = 0; i < ih; i++) {
			int line = i;
			if (interlace) {
				if (iline >= ih) {
					pass++;
					if (pass == 2) {
						iline = 4;
					} else if (pass == 3) {
						iline = 2;
						inc = 4;
					} else if (pass == 4) {
						iline = 1;
						inc = 2;
					}
				}
				line = iline;
				iline += inc;
			}
			int y = line + iy;
			if (y >= height) {
				continue;
			}
			int src = i * iw;
			for (int x = 0; x < iw && x + ix < width; x++) {
				int color = colors[pixels[src + x] & 0xff];
				if (color != 0) {
					image[y * width + x + ix] = color;
				}
			}
		}
		return Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * LZW decoding of one image's data sub-blocks into color indices.
	 */
	private byte[] decodePixels(int npix) {
		byte[] pixels = new byte[npix];
		short[] prefix = new short[MAX_STACK_SIZE];
		byte[] suffix = new byte[MAX_STACK_SIZE];
		byte[] stack = new byte[MAX_STACK_SIZE + 1];

		int dataSize = read();
		int clear = 1 << dataSize;
		int end = clear + 1;
		int available = clear + 2;
		int oldCode = -1;
		int codeSize = dataSize + 1;
		int codeMask = (1 << codeSize) - 1;
		for (int code = 0; code < clear; code++) {
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}

		int datum = 0;
		int bits = 0;
		int first = 0;
		int top = 0;
		int pi = 0;
		int blockLeft = 0;
		boolean ended = false;
		while (pi < npix) {
			if (top == 0) {
				if (bits < codeSize) {
					if (ended) {
						break;
					}
					if (blockLeft == 0) {
						blockLeft = read();
						if (blockLeft == 0) {
							ended = true;
							continue;
						}
					}
					datum += read() << bits;
					bits += 8;
					blockLeft--;
					continue;
				}
				int code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;
				if (code > available || code == end) {
					break;
				}
				if (code == clear) {
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					available = clear + 2;
					oldCode = -1;
					continue;
				}
				if (oldCode == -1) {
					stack[top++] = suffix[code];
					oldCode = code;
					first = code;
					continue;
				}
				int inCode = code;
				if (code == available) {
					stack[top++] = (byte) first;
					code = oldCode;
				}
				while (code > clear) {
					stack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				stack[top++] = (byte) first;
				// A full table is used as it stands until the next clear code.
				if (available < MAX_STACK_SIZE) {
					prefix[available] = (short) oldCode;
					suffix[available] = (byte) first;
					available++;
					if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
						codeSize++;
						codeMask += available;
					}
				}
				oldCode = inCode;
			}
			top--;
			pixels[pi++] = stack[top];
		}
		// Skips what is left of the image's sub-blocks.
		if (!ended) {
			pos += blockLeft;
			skipBlocks();
		}
		return pixels;
	}
}
