package com.tencent.microblog.graphics;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Decodes a GIF (87a or 89a) held in memory into frames of the logical screen's size, each frame
 * drawn over what the frames before it left there, and tells the callback once all are done.
 */
public class GifDecoder {
    private static final int STATUS_OK = 0;
    /** Not a GIF, or the data breaks off or holds a block the format doesn't know. */
    private static final int STATUS_FORMAT_ERROR = -1;
    /** The logical screen needs a larger buffer than maxBufLen. */
    private static final int STATUS_TOO_LARGE = -2;

    /** LZW codes are at most 12 bits wide, so the code table holds at most 4096 strings. */
    private static final int MAX_CODES = 4096;

    /** Rows of an interlaced image come in four passes: first row and row step of each. */
    private static final int[] PASS_START = { 0, 4, 2, 1 };
    private static final int[] PASS_STEP = { 8, 8, 4, 2 };

    private byte[] data;
    private int pos = 0;
    private final FrameCallback callback;
    private final int maxBufLen;
    private int status = STATUS_OK;

    private int width;
    private int height;
    private int[] globalColors = null;
    /** The logical screen as ARGB pixels, transparent where nothing was drawn. */
    private int[] screen;

    // The graphic control extension applies to the one image that follows it.
    private int delay = 0;
    private int disposal = 0;
    private int transparentIndex = -1;

    private GifFrame firstFrame = null;
    private GifFrame lastFrame = null;
    private int frameCount = 0;

    /**
     * @param maxBufLen the largest logical screen decoded, in bytes at four bytes a pixel
     */
    public GifDecoder(byte[] data, FrameCallback callback, int maxBufLen) {
        this.data = data;
        this.callback = callback;
        this.maxBufLen = maxBufLen;
    }

    /**
     * Decodes on the calling thread. The frames decoded before a fault are kept.
     */
    public void run() {
        readStream();
        callback.onDecodeFinished(false, -1);
    }

    /** 0 when the whole stream decoded, -1 for a format fault, -2 for a picture too large. */
    public int getStatus() {
        return status;
    }

    public GifFrame getFirstFrame() {
        return firstFrame;
    }

    public int getFrameCount() {
        return frameCount;
    }

    /** Lets go of the data and the frames; bitmaps already taken from them stay usable. */
    public void cleanUp() {
        data = null;
        screen = null;
        globalColors = null;
        firstFrame = null;
        lastFrame = null;
    }

    private void readStream() {
        // Header: "GIF" and the version ("87a" or "89a").
        if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        pos = 6;
        // Logical screen descriptor: width, height, flags, background colour index, aspect ratio.
        width = readShort();
        height = readShort();
        int flags = readByte();
        pos += 2;
        if (width == 0 || height == 0) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        if ((long) width * height * 4 > maxBufLen) {
            status = STATUS_TOO_LARGE;
            return;
        }
        if ((flags & 0x80) != 0) {
            globalColors = readColors(2 << (flags & 7));
        }
        screen = new int[width * height];
        while (status == STATUS_OK) {
            int block = readByte();
            if (block == 0x2c) {
                readImage();
            } else if (block == 0x21) {
                readExtension();
            } else if (block == 0x3b) {
                // trailer: the end of the stream
                return;
            } else {
                status = STATUS_FORMAT_ERROR;
            }
        }
    }

    /**
     * Only the graphic control extension (0xf9) matters here: disposal, delay in hundredths of a
     * second and the transparent colour index. Comments, plain text and application extensions are
     * skipped.
     */
    private void readExtension() {
        int label = readByte();
        if (label == 0xf9) {
            // block size (4)
            readByte();
            int flags = readByte();
            disposal = (flags >> 2) & 7;
            delay = readShort() * 10;
            int index = readByte();
            transparentIndex = (flags & 1) != 0 ? index : -1;
        }
        readSubBlocks();
    }

    /**
     * Image descriptor, its colour table and LZW data; the image is drawn onto the screen, the
     * screen becomes a frame, and then the image's disposal is done for the next one.
     */
    private void readImage() {
        int left = readShort();
        int top = readShort();
        int w = readShort();
        int h = readShort();
        int flags = readByte();
        int[] colors = (flags & 0x80) != 0 ? readColors(2 << (flags & 7)) : globalColors;
        int codeSize = readByte();
        byte[] indices = decodeLzw(codeSize, readSubBlocks(), w * h);
        if (status != STATUS_OK || colors == null) {
            status = STATUS_FORMAT_ERROR;
            return;
        }

        int[] rows = new int[h];
        if ((flags & 0x40) != 0) {
            int i = 0;
            for (int pass = 0; pass < 4; pass++) {
                for (int row = PASS_START[pass]; row < h; row += PASS_STEP[pass]) {
                    rows[i++] = row;
                }
            }
        } else {
            for (int i = 0; i < h; i++) {
                rows[i] = i;
            }
        }

        // Disposal 3 puts back the screen as it was before this image.
        int[] before = disposal == 3 ? screen.clone() : null;
        for (int i = 0; i < h; i++) {
            int y = top + rows[i];
            for (int x = 0; x < w && y < height; x++) {
                int index = indices[i * w + x] & 0xff;
                if (left + x < width && index != transparentIndex && index < colors.length) {
                    screen[y * width + left + x] = colors[index];
                }
            }
        }

        GifFrame frame = new GifFrame(Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888), delay);
        if (lastFrame == null) {
            firstFrame = frame;
        } else {
            lastFrame.next = frame;
        }
        lastFrame = frame;
        frameCount++;

        if (disposal == 2) {
            // Restore to background: the image's area is cleared to transparent.
            for (int y = top; y < top + h && y < height; y++) {
                for (int x = left; x < left + w && x < width; x++) {
                    screen[y * width + x] = 0;
                }
            }
        } else if (disposal == 3) {
            screen = before;
        }
        delay = 0;
        disposal = 0;
        transparentIndex = -1;
    }

    /**
     * Variable-length LZW as GIF uses it: codes packed from the low bit of each byte up, starting
     * one bit wider than minSize and growing as the table fills, up to 12 bits. The clear code
     * (1 << minSize) starts the table anew, the code after it ends the data. Gives count colour
     * indices; those the data doesn't reach stay 0.
     */
    private byte[] decodeLzw(int minSize, byte[] codes, int count) {
        byte[] out = new byte[count];
        if (minSize < 1 || minSize > 11) {
            status = STATUS_FORMAT_ERROR;
            return out;
        }
        int clear = 1 << minSize;
        int end = clear + 1;
        // Each string of the table is an earlier string (prefix, -1 for none) and one byte more.
        int[] prefix = new int[MAX_CODES];
        byte[] lastByte = new byte[MAX_CODES];
        byte[] firstByte = new byte[MAX_CODES];
        int[] length = new int[MAX_CODES];
        for (int c = 0; c < clear; c++) {
            prefix[c] = -1;
            lastByte[c] = (byte) c;
            firstByte[c] = (byte) c;
            length[c] = 1;
        }

        int next = clear + 2;
        int size = minSize + 1;
        int previous = -1;
        int bits = 0;
        int bitCount = 0;
        int in = 0;
        int n = 0;
        while (n < count) {
            while (bitCount < size && in < codes.length) {
                bits |= (codes[in++] & 0xff) << bitCount;
                bitCount += 8;
            }
            if (bitCount < size) {
                break;
            }
            int code = bits & ((1 << size) - 1);
            bits >>>= size;
            bitCount -= size;

            if (code == clear) {
                next = clear + 2;
                size = minSize + 1;
                previous = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            if (code > next || previous == -1 && code >= clear) {
                status = STATUS_FORMAT_ERROR;
                break;
            }
            if (previous != -1 && next < MAX_CODES) {
                // The new string is the previous one and the first byte of this one; a code not
                // yet in the table (code == next) is that very string, so it starts as previous.
                prefix[next] = previous;
                lastByte[next] = firstByte[code < next ? code : previous];
                firstByte[next] = firstByte[previous];
                length[next] = length[previous] + 1;
                next++;
                if (next == 1 << size && size < 12) {
                    size++;
                }
            }
            // The string is written from its last byte back to its first.
            int at = n + length[code] - 1;
            for (int c = code; c != -1; c = prefix[c]) {
                if (at < count) {
                    out[at] = lastByte[c];
                }
                at--;
            }
            n += length[code];
            previous = code;
        }
        return out;
    }

    /** A colour table: n colours of red, green and blue bytes, as opaque ARGB. */
    private int[] readColors(int n) {
        int[] colors = new int[n];
        for (int i = 0; i < n; i++) {
            colors[i] = 0xff000000 | readByte() << 16 | readByte() << 8 | readByte();
        }
        return colors;
    }

    /** Data sub-blocks (a length byte, then that many bytes) up to the empty one, joined. */
    private byte[] readSubBlocks() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int n = readByte(); n > 0 && status == STATUS_OK; n = readByte()) {
            if (pos + n > data.length) {
                status = STATUS_FORMAT_ERROR;
                break;
            }
            out.write(data, pos, n);
            pos += n;
        }
        return out.toByteArray();
    }

    /** The next byte; past the end of the data it is a format fault and reads as 0. */
    private int readByte() {
        if (pos >= data.length) {
            status = STATUS_FORMAT_ERROR;
            return 0;
        }
        return data[pos++] & 0xff;
    }

    /** Two bytes, low byte first. */
    private int readShort() {
        return readByte() | readByte() << 8;
    }
}
