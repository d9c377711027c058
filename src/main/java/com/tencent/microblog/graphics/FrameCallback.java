/*
 * Decoder callback with a frame index; GifDrawable treats -1 as all frames decoded.
 */
package com.tencent.microblog.graphics;

/**
 * 解码GIF专用的回调接口
 * 
 *
 */
public interface FrameCallback {
	
	void onDecodeFinished(boolean isBackground, int frameIndex);
}
