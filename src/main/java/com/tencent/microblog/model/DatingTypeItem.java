/*
 * A fixed set of six tabs whose ids -1001 to -1006 each pick an icon and a title string.
 * createItems builds them in that order and marks the first as selected. Unlike the other tab
 * items, the icon is drawn as the view background while the image view is cleared.
 * getBackgroundRes supplies the focus drawable, again picked by tablet or phone size.
 */
package com.tencent.microblog.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tencent.microblog.R;
import com.tencent.microblog.utils.ScreenLayout;

public class DatingTypeItem extends BaseTabItem {
    protected int iconRes = 0;

    /**
     * The constructor is protected, so code outside this package and its subclasses gets items
     * through createItems. The title starts null and the switch fills it from string resources.
     * Each icon uses the tablet drawable or its _s variant, depending on ScreenLayout.
     */
    protected DatingTypeItem(Context context, int id) {
        super(id, null);
        
        boolean isTablet = ScreenLayout.getInstance().isTablet();
        
        switch (this.id) {
            case -1001:
                iconRes = isTablet ? R.drawable.weibo_dating_icon1 : R.drawable.weibo_dating_icon1_s;
                this.title = context.getResources().getString(R.string.title_hot_msg);
                break;
            case -1002:
                iconRes = isTablet ? R.drawable.weibo_dating_icon2 : R.drawable.weibo_dating_icon2_s;
                this.title = context.getResources().getString(R.string.title_hot_topic);
                break;
            case -1003:
                iconRes = isTablet ? R.drawable.weibo_dating_icon3 : R.drawable.weibo_dating_icon3_s;
                this.title = context.getResources().getString(R.string.title_hot_user);
                break;
            case -1004:
                iconRes = isTablet ? R.drawable.weibo_dating_icon4 : R.drawable.weibo_dating_icon4_s;
                this.title = context.getResources().getString(R.string.title_famous);
                break;
            case -1005:
                iconRes = isTablet ? R.drawable.weibo_dating_icon5 : R.drawable.weibo_dating_icon5_s;
                this.title = context.getResources().getString(R.string.title_look_around);
                break;
            case -1006:
                iconRes = isTablet ? R.drawable.weibo_dating_icon6 : R.drawable.weibo_dating_icon6_s;
                this.title = context.getResources().getString(R.string.title_known_user);
                break;
            // An id outside -1001 to -1006 keeps iconRes at 0 and the title null.
            default:
                break;
        }
    }

    @Override
    public void bindBackground(View view) {
        // The type icon is set as the background, so an iconRes of 0 clears the background.
        view.setBackgroundResource(iconRes);
    }

    @Override
    public void bindImage(ImageView view) {
        // Clearing both the image and the background of the image view leaves the icon to show
        // only through bindBackground.
        view.setImageResource(0);
        view.setBackgroundResource(0);
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    public static BaseTabItem[] createItems(Context context) {
        BaseTabItem[] items = new BaseTabItem[] {
                new DatingTypeItem(context, -1001),
                new DatingTypeItem(context, -1002),
                new DatingTypeItem(context, -1003),
                new DatingTypeItem(context, -1004),
                new DatingTypeItem(context, -1005),
                new DatingTypeItem(context, -1006)
        };

        // The first item, id -1001, starts selected; the others keep the default false.
        items[0].setSelected(true);
        return items;
    }
    
    @Override
    public int getBackgroundRes() {
    	boolean isTablet = ScreenLayout.getInstance().isTablet();
    	return isTablet ? R.drawable.weibo_dating_icon_focus : R.drawable.weibo_dating_icon_focus_s;
    }
}
