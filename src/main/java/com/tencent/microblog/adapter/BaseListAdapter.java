/*
 * Shows a list backed by a plain List plus one extra row at the end, which displays a
 * PaginationListItem footer. getCount adds one to the item count, and getItemViewType marks that
 * last row as type 1. getFooterView returns the footer only for that row and sets its state from
 * the value stored by setSelectedPosition. setItems swaps the list and notifies observers, and
 * requestLoadDelayed hands the same list to the focus checks in ItemFocusableAdapter.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.microblog.R;
import com.tencent.microblog.component.PaginationListItem;

import java.util.List;

public abstract class BaseListAdapter extends ItemFocusableAdapter {

    protected PaginationListItem footerItem;
    protected List items;
    /**
     * Used as the footer's state in getFooterView and returned by createItemView, not as a row
     * index.
     */
    private int selectedPosition = 0;
    protected final String className = getClass().getSimpleName();

    public BaseListAdapter(Context context, List data, Object noScrollFlag) {
        super(context, noScrollFlag);
        items = data;
        footerItem = (PaginationListItem) inflater.inflate(R.layout.pagination_list_item, null);
    }

    public int createItemView() {
        return selectedPosition;
    }

    @Override
    protected View getFooterView(int position, View convertView, ViewGroup parent) {
        View view = null;

        if (getItemViewType(position) != 0) {
            footerItem.setState(selectedPosition);
            view = footerItem;
        }

        return view;
    }

    public void setItems(List dates) {
        this.items = dates;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {

        this.selectedPosition = selectedPosition;
        // Unlike setItems, this calls notifyDataSetInvalidated rather than notifyDataSetChanged.
        notifyDataSetInvalidated();
    }

    @Override
    public List requestLoadDelayed() {
        return this.items;
    }

    @Override
    public int getCount() {
        // A null list still gives one row, the footer; for example, three items give a count of 4.
        return (1 + (items != null ? items.size() : 0));
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the footer row and for any out-of-range position, so callers must
        // handle null.
        return (0 <= position && position < getCount() - 1) ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
