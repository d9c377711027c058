/*
 * A tab that shows a fixed icon inside a border drawable. ScreenLayout decides between the tablet
 * and phone (_s) variants of the border and focus drawables, and the tab reports itself as not
 * clickable.
 */
package com.tencent.microblog.model;

import android.view.View;
import android.widget.ImageView;

import com.tencent.microblog.R;
import com.tencent.microblog.utils.ScreenLayout;

public class BorderTabItem extends BaseTabItem {
    protected int iconRes = 0;
    
    public BorderTabItem(int id, String title, int res) {
        super(id, title);

        iconRes = res;
    }

    @Override
    public void bindBackground(View view) {
        // Resource id 0 removes whatever background the view had, so only the image view carries
        // the border.
        view.setBackgroundResource(0);
    }

    @Override
    public void bindImage(ImageView view) {
        view.setImageResource(iconRes);
        
        boolean isTablet = ScreenLayout.getInstance().isTablet();
        // The border is the ImageView's background, so it is drawn behind the icon and frames it.
        view.setBackgroundResource(isTablet ? R.drawable.weibo_dating_border1 : R.drawable.weibo_dating_border1_s);
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public int getBackgroundRes() {
    	boolean isTablet = ScreenLayout.getInstance().isTablet();
    	return isTablet ? R.drawable.weibo_dating_border_focus : R.drawable.weibo_dating_border_focus_s;
    }

}
