/*
 * Shows wallpapers from an array of drawable resource ids, one row per entry. getView inflates
 * item_wallpaper once per recycled view and keeps a WallpaperViewHolder in its tag. It then passes
 * the id at that position to bindHolder, which subclasses override to show it. getItem returns
 * null, so callers read ids through getWallpaperResId.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.microblog.R;

public class ResetWallpaperAdapter extends BaseAdapter {

	int[] wallpapers;
	Context context;
	private int lastPosition;
	
	@Override
	public int getCount() {
		return wallpapers.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// lastPosition follows the latest position asked for, unless it already equals the array
		// length.
		if (lastPosition != wallpapers.length) {
			lastPosition = position;
		}

		View layout = convertView;
		WallpaperViewHolder holder = null;
		if (layout == null) {
			layout = LayoutInflater.from(context).inflate(
					R.layout.item_wallpaper, null);
			holder = createViewHolder(layout);
			layout.setTag(holder);
		} else {
			holder = (WallpaperViewHolder) convertView.getTag();
		}

		bindHolder(holder, getWallpaperResId(position));

		return layout;
	}
	
	private WallpaperViewHolder createViewHolder(View layout) {
		final WallpaperViewHolder holder = new WallpaperViewHolder(this);
		holder.imageView = (ImageView) layout.findViewById(R.id.img_wallpaper);
		return holder;
	}


	protected void bindHolder(WallpaperViewHolder holder, int image){
	}
	/**
	 * The index must lie within the array, or this throws ArrayIndexOutOfBoundsException.
	 */
	public int getWallpaperResId(int index) {
		return wallpapers[index];
	}
}
