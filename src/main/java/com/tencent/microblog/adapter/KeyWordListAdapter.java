/*
 * Shows keyword suggestions held by an ArrayAdapter, with each row inflated once from
 * keyword_list_item. A KeyWordViewHolder kept in the row's tag gives access to the text view, and
 * the item at the position is written into it as text. Filtering is left to ArrayAdapter's own
 * filter.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.tencent.microblog.R;

public class KeyWordListAdapter extends ArrayAdapter {
    private LayoutInflater inflater;

    public KeyWordListAdapter(Context context) {
        // The layout resource is 0 because getView below inflates its own layout instead of using
        // ArrayAdapter's.
        super(context, 0);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Filter getFilter() {
        return super.getFilter();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        KeyWordViewHolder holder;

        if (convertView == null) {
            view = inflater.inflate(R.layout.keyword_list_item, null);
            holder = new KeyWordViewHolder(this);
            holder.textView = (TextView) (view.findViewById(R.id.tx_view_keyword));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (KeyWordViewHolder) view.getTag();
        }

        // Visibility is set on every bind so a recycled row always shows its text.
        holder.textView.setVisibility(View.VISIBLE);
        // Items are cast to CharSequence, so only text-like objects may be added to this adapter.
        holder.textView.setText((CharSequence) getItem(position));

        return view;
    }
}
