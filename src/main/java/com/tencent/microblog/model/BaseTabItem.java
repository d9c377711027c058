/*
 * Holds a tab's id, title and selected flag. Here the bind methods do nothing, getBackgroundRes
 * returns 0 and isClickable returns true, so each subclass overrides these to style its own views.
 */
package com.tencent.microblog.model;

import android.view.View;
import android.widget.ImageView;

public class BaseTabItem {
    protected int     id;
    protected String  title;
    protected boolean selected = false;

    public BaseTabItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public void bindBackground(View view) {}

    public void bindImage(ImageView view) {}

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isClickable() {
        return true;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * 0 is the resource id Android treats as none. Subclasses return their focus drawable instead.
     */
    public int getBackgroundRes() {
        return 0;
    }
}
