/*
 * Tracks a single focused row per adapter and gives that row a distinct background.
 * setFocusedPosition checks a position against the list from the subclass's requestLoadDelayed.
 * onOtherAdapterFocused lets adapters that share an AdapterListener give up focus when another one
 * takes it. A focusedPosition of -1 means no row is focused.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.microblog.R;
import com.tencent.microblog.component.AdapterListener;

import java.util.List;

public abstract class ItemFocusableAdapter extends ListWithPictureAdapter implements AdapterListener {

    private int focusedPosition = -1;
    private boolean focusable = true;

    public ItemFocusableAdapter(Context context, Object noScrollFlag) {
        super(context, noScrollFlag);
    }

    protected void applyItemBackground(View convertView, int position) {
        // Subclasses call this from bindView; only the row equal to focusedPosition gets the
        // highlighted selector.
        if (focusedPosition == position) {
            convertView.setBackgroundResource(R.drawable.bg_listitem_convert_selector);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_listitem_selector);
        }
    }

    @Override
    public void onOtherAdapterFocused(ItemFocusableAdapter adapter) {
        // Ignored when called with this adapter itself; otherwise this adapter loses both its
        // focusability and its focused row.
        if (adapter != this) {
            this.focusable = false;
            this.focusedPosition = -1;
        }
    }

    public void requestFocusPosition(int position) {
        // Focusability is restored before the position is checked, even when the position turns
        // out to be out of range.
        this.focusable = true;
        setFocusedPosition(position);
    }

    public void setFocusedPosition(int position) {
        List items = requestLoadDelayed();

        // A null list leaves the previous focus unchanged; with 3 items, position 3 or -2 resets
        // it to -1.
        if (items != null) {
            if (0 <= position && position < items.size()) {
                focusedPosition = position;
            } else {
                focusedPosition = -1;
            }
        }
    }

    public abstract List requestLoadDelayed();

    public void clearFocus() {
        this.focusedPosition = -1;
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    public boolean isFocusable() {
        return focusable;
    }
}
