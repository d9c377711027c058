package com.tencent.microblog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.tencent.microblog.AppConst;

import java.util.HashMap;
import java.util.Map;

public class EmoSelectorAdapter extends WeiboBaseAdapter {
    /** Key of the emoticon's text in the Map each cell carries as its tag. */
    public static final String EMO_MAP_TEXT = "emo_text";

    private Integer[] emoticonIds;
    private int itemSize;

    public EmoSelectorAdapter(Context context) {
        super(context);

        // One cell per entry of AppConst.EMOTICON_ICONS, so the grid size follows that array's length.
        int size = AppConst.EMOTICON_ICONS.length;
        emoticonIds = new Integer[size];
        // Used as both width and height, in pixels, of each cell.
        itemSize = 45;

        // resource ids of the emoticon drawables, offset from the first one
        for (int i = 0; i < size; i++) {
            emoticonIds[i] = 0x7f0200a8 + AppConst.EMOTICON_ICONS[i];
        }
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself, not the resource id.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return emoticonIds.length;
    }

    @Override
    protected View bindView(View convertView, BaseViewHolder holder, int position, ViewGroup parent) {
        ((ImageView) convertView).setImageResource(emoticonIds[position]);
        Map<String, Object> item = new HashMap<String, Object>();
        item.put(EMO_MAP_TEXT, AppConst.EMOTICON_TEXTS[position]);
        convertView.setTag(item);
        return convertView;
    }

    @Override
    protected BaseViewHolder createHolder(View convertView) {
        // bindView casts the cell view itself to ImageView, so no holder is kept.
        return null;
    }

    @Override
    protected View inflateItemLayout() {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));

        return imageView;
    }
}
