/*
 * Shows a swipeable guide with one full-screen image per page. A close button and each page's
 * start button both end the guide through finishGuide, as does the first back press; the close
 * button is hidden when the launch extras forbid closing. The adapter records the last page index
 * it built and finishes the guide if that index reaches the page count.
 */
package com.tencent.microblog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.microblog.R;
import com.tencent.microblog.component.ExGallery;
import com.tencent.microblog.component.ScrollPagerControl;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

public class UserGuideActivity extends Activity {
    ExGallery gallery;
    ScrollPagerControl pagerControl;
    /**
     * Each id is one guide page; getCount returns this length, so adding an image adds a page.
     */
    int[] guideImages = { R.drawable.weibo_yindao_1, R.drawable.weibo_yindao_2 };
    private Context context;
    private ImageView closeButton;
    private GalleryAdapter adapter;

    final void finishGuide() {
        Intent intent = new Intent();
        // -1 is Activity.RESULT_OK, returned to the caller with an empty intent.
        setResult(-1, intent);
        finish();
        System.gc();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.user_guide);
        context = this;
        closeButton = (ImageView) findViewById(R.id.close_user_guide);
        closeButton.setOnClickListener(new GuideSkipClickListener(this));
        Bundle bundle2 = getIntent().getExtras();
        // Without extras the close button stays visible; with extras it hides unless
        // guide_can_close is true.
        if (bundle2 != null && !bundle2.getBoolean("guide_can_close", false)) {
            closeButton.setVisibility(View.GONE);
        }
        pagerControl = (ScrollPagerControl) findViewById(R.id.scrollpage_controler);
        pagerControl.findIcons();
        adapter = new GalleryAdapter(this, context, guideImages);
        gallery = (ExGallery) findViewById(R.id.new_user_guide_gallery);
        gallery.setAdapter(adapter);
        gallery.setOnItemClickListener(new GuideItemClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Only the first back press event, with repeat count 0, finishes the guide and consumes
        // the key; repeats and other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishGuide();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    public static class GalleryAdapter extends BaseAdapter {
        private int position;
        final UserGuideActivity activity;
        Context context;
        int[] guideImages;

        public GalleryAdapter(UserGuideActivity uguide, Context context, int[] images) {
        	super();
            activity = uguide;
            guideImages = images;
            this.context = context;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int i) {
            position = i;
        }

        public void showPrevPage() {
            activity.pagerControl.prevPage();
        }

        public void showNextPage() {
            activity.pagerControl.nextPage();
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0L;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            // position holds the index of the last page built. If it equals the page count the
            // guide finishes; otherwise it takes the requested index. With two images this method
            // only stores 0 or 1, so reaching 2 needs setPosition.
            if (position == guideImages.length) {
                activity.finishGuide();
            } else {
                position = i;
            }
            View view1 = null;
            GalleryItemHolder holder;
            // New views are inflated with their start button wired to the skip listener; recycled
            // views reuse the holder kept in their tag.
            if (view == null) {
                view1 = LayoutInflater.from(context).inflate(R.layout.user_guide_item, null);
                holder = new GalleryItemHolder(this);
                holder.button = (Button) view1.findViewById(R.id.start_btn);
                holder.button.setOnClickListener(new GuideSkipClickListener(activity));
                view1.setTag(holder);
            } else {
                holder = (GalleryItemHolder) view.getTag();
                view1 = view;
            }
            // The background is set on every call because a recycled view may still show another
            // page's image.
            view1.setBackgroundResource(guideImages[i]);
            return view1;
        }

    }
}
