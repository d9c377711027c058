/*
 * A tab built from a MicroblogChannel, taking its id and name, with its desc field used as an
 * image URL. bindImage loads that image through ImageLoader and frames it with the same
 * size-dependent border drawables as BorderTabItem.
 */
package com.tencent.microblog.model;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.ImageLoader;
import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.qqservice.sub.microblog.model.MicroblogChannel;

public class ChannelTabItem extends BaseTabItem {
    private String imageUrl;
    
    public ChannelTabItem(MicroblogChannel channel){
        super(channel.channelId,channel.name);
        // desc carries the image URL here. A null or empty value makes bindImage skip loading.
        imageUrl = channel.desc;
    }

    @Override
	public void bindBackground(View view) {
        view.setBackgroundResource(0);
	}

	@Override
	public void bindImage(ImageView view) {
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader.loadBitmap(view, imageUrl);

			// A second load asks for the URL with "/120" appended; if it returns a bitmap right
			// away, that bitmap is set on the view.
			Bitmap bitmap = ImageLoader.loadBitmap(view, imageUrl + "/120", 5f, 0);
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			}
		}
	    // The border is applied whether or not there is a URL.
	    boolean isTablet = ScreenLayout.getInstance().isTablet();
	    view.setBackgroundResource(isTablet ? R.drawable.weibo_dating_border1 : R.drawable.weibo_dating_border1_s);
	}

	@Override
	public boolean isClickable() {
		return false;
	}

	@Override
	public int getBackgroundRes(){
	    boolean isTablet = ScreenLayout.getInstance().isTablet();
		return isTablet ? R.drawable.weibo_dating_border_focus : R.drawable.weibo_dating_border_focus_s;
	}
}
