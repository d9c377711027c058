/*
 * Thrown by GifDrawable on read failures, or when no frame decodes for any other status.
 */
package com.tencent.microblog.graphics;

/**
 * 当前文件不是GIF，是非法的
 * 
 *
 */
public class GIFFormatException extends Exception {

	public GIFFormatException() {
		super("The image is not a GIF.");
	}
}
