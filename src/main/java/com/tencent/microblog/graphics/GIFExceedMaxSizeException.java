/*
 * Thrown by GifDrawable when no frame is added and the decoder status is -2.
 */
package com.tencent.microblog.graphics;

/**
 * 当前打开的GIF超过了允许打开的最大尺寸，无法打开处理
 *
 */
public class GIFExceedMaxSizeException extends Exception {

	public GIFExceedMaxSizeException() {
		super("GIFExceedMaxSizeException");
	}
}
