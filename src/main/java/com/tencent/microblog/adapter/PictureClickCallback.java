/*
 * Receives a picture click with its address, tag and type value.
 */
package com.tencent.microblog.adapter;

public interface PictureClickCallback {

	void onPictureClick(String url, String tag, int type);
}
