/*
 * Plays a GIF as an AnimationDrawable whose frames are built during construction. The stream is
 * read fully into memory and handed to GifDecoder, whose run executes on the calling thread. Once
 * decoding reports -1, onDecodeFinished walks the decoded frame list, downscales frames larger
 * than the limits and adds each as an animation frame. If no frame was added the constructor
 * throws; otherwise the animation loops and starts on first draw.
 */
package com.tencent.microblog.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.microblog.utils.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 基于Android动画框架的GIF Drawable</br>
 * 
 *
 */
public class GifDrawable extends AnimationDrawable implements FrameCallback {

    /**
     * A zero width or height limit means that axis is not limited.
     */
    private int maxWidth = 0;
    private int maxHeight = 0;
    private GifDecoder decoder = null;

    public GifDrawable(InputStream is, int maxWidth, int maxHeight, int maxBufLen)
            throws GIFExceedMaxSizeException, GIFFormatException {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies the stream in 4 KB chunks until end of stream, so the whole file must fit in
            // memory.
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            byte[] data = out.toByteArray();
            decodeFrames(data, maxBufLen);
        } catch (IOException e) {
            // Any read failure is reported as a format error; the stream is closed in finally
            // either way.
            throw new GIFFormatException();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    private void decodeFrames(final byte[] data, int maxBufLen)
            throws GIFExceedMaxSizeException, GIFFormatException {
        decoder = new GifDecoder(data, this, maxBufLen);
        // run is called directly, so decoding completes on this thread before the frame count is
        // checked.
        decoder.run();
        decoder.cleanUp();
        if (getNumberOfFrames() < 1) {
            int error = this.decoder.getStatus();
            // Status -2 maps to the size exception; any other status with no frames is treated as
            // a bad format.
            if (error == -2) {
                throw new GIFExceedMaxSizeException();
            } else {
                throw new GIFFormatException();
            }
        }
    }

    @Override
    public void onDecodeFinished(boolean isBackground, int frameIndex) {
        // -1 表示全部帧已解码完成
        if (frameIndex == -1) {
            final GifFrame frame = decoder.getFirstFrame();
            int count = decoder.getFrameCount();
            AppLog.logVerbose("GIFDrawable", "gif frame count = " + count);
            GifFrame temp = frame;
            int i = 0;
            // Stops after count frames or at the end of the list; frames with no bitmap are
            // skipped but still counted.
            while (i < count && temp != null) {
                if (temp.bitmap == null) {
                    temp = temp.next;
                    ++i;
                    continue;
                }
                Bitmap b = null;
                // Example: limits 200x0 and a 400x300 frame give realWidth 200, realHeight 300 and
                // scale min(0.5, 1.0) = 0.5, so a 200x150 copy keeps the aspect ratio.
                if (maxWidth != 0 && temp.bitmap.getWidth() > maxWidth
                        || maxHeight != 0 && temp.bitmap.getHeight() > maxHeight) {
                    int realWidth = maxWidth == 0 || maxWidth > temp.bitmap.getWidth() ? temp.bitmap.getWidth()
                            : maxWidth;
                    int realHeight = maxHeight == 0 || maxHeight > temp.bitmap.getHeight() ? temp.bitmap.getHeight()
                            : maxHeight;
                    float scale = Math.min((float) realWidth / temp.bitmap.getWidth(), (float) realHeight
                            / temp.bitmap.getHeight());
                    b = Bitmap.createScaledBitmap(temp.bitmap, (int) (temp.bitmap.getWidth() * scale),
                            (int) (temp.bitmap.getHeight() * scale), false);
                    temp.bitmap.recycle();
                    temp.bitmap = null;
                } else {
                    b = temp.bitmap;
                }
                final BitmapDrawable dr = new BitmapDrawable(b);
                // A zero delay becomes a 100 ms frame.
                addFrame(dr, temp.delay == 0 ? 100 : temp.delay);
                temp = temp.next;
                ++i;
            }
            setOneShot(false);
            setVisible(true, true);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Calling start from draw begins playback when the drawable is first drawn, without the
        // caller starting it.
        start();
    }
}
