package com.tencent.microblog.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.tencent.microblog.R;

/**
 * Adapter for the guide gallery; each item is an inflated layout with one guide image as its
 * background.
 */
public class UserGuideActivity$GalleryAdapter extends BaseAdapter {
    private int position;
    final UserGuideActivity activity;
    Context context;
    int[] guideImages;

    public UserGuideActivity$GalleryAdapter(UserGuideActivity uguide, Context context, int[] images) {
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
        // Items carry no data of their own; only the position matters.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // Once position has been set to guideImages.length through setPosition, the next getView
        // finishes the guide instead of tracking the index.
        if (position == guideImages.length) {
            activity.finishGuide();
        } else {
            position = i;
        }
        View view1 = null;
        GalleryItemHolder holder;
        // Recycled views reuse the holder stored in their tag, so inflation happens once per new
        // view.
        if (view == null) {
            view1 = LayoutInflater.from(context).inflate(R.layout.user_guide_item, null);
            holder = new GalleryItemHolder(this);
            holder.button = (Button) view1.findViewById(R.id.start_btn);
            view1.setTag(holder);
        } else {
            holder = (GalleryItemHolder) view.getTag();
            view1 = view;
        }
        view1.setBackgroundResource(guideImages[i]);
        return view1;
    }

}
