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

/**
 * Swipeable guide of two images. It finishes with a result on close, on back, or when the gallery
 * moves past the last image.
 */
public class UserGuideActivity extends Activity {
    ExGallery gallery;
    ScrollPagerControl pagerControl;
    int[] guideImages = { R.drawable.weibo_yindao_1, R.drawable.weibo_yindao_2 };
    private Context context;
    private ImageView closeButton;
    private UserGuideActivity$GalleryAdapter adapter;

    final void finishGuide() {
        Intent intent = new Intent();
        // -1 is Activity.RESULT_OK.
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
        // The close button is hidden only when extras exist and guide_can_close is false or
        // absent; with no extras at all it stays visible.
        if (bundle2 != null && !bundle2.getBoolean("guide_can_close", false)) {
            closeButton.setVisibility(View.GONE);
        }
        pagerControl = (ScrollPagerControl) findViewById(R.id.scrollpage_controler);
        pagerControl.findIcons();
        adapter = new UserGuideActivity$GalleryAdapter(this, context, guideImages);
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
        // Only the first back event finishes the guide; repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishGuide();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
