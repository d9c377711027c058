/*
 * Handles taps on a MessageDetailView's subImage: a loaded image opens PictureActivity, otherwise
 * the image is reset to the default picture.
 */
package com.tencent.microblog.component;

import android.content.Intent;
import android.view.View;

import com.tencent.microblog.R;
import com.tencent.microblog.activity.PictureActivity;

/**
 * 用来处理subImage图片的点击事件
 * 
 * 
 */
class ImageClickListener implements View.OnClickListener {
    final MessageDetailView view;
    
    ImageClickListener(MessageDetailView view) {
        this.view = view;
    }
    
    @Override
    public void onClick(View v) {
        if (view.subImage.isLoaded()) {
            // A false result from tryAcquire drops the tap without opening anything.
            if (view.app.tryAcquire()) {
                Intent intent = new Intent(view.getContext(),
                    PictureActivity.class);
                // The viewer receives the image tag as img_url and the size type as img_type.
                intent.putExtra("img_url", view.subImage.getImageTag());
                intent.putExtra("img_type", view.subImage.getSizeType());
                view.getContext().startActivity(intent);
            }
        } else {
            view.subImage.setImageResourceId(R.drawable.wb_detail_pic_default);
            view.updateImages();
        }
    }
}
