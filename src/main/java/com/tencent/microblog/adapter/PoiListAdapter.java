/*
 * Lists points of interest (MicroblogPoiInfo) from the supplied list. Each row inflates
 * item_poilist once and keeps its PoiViewHolder in the view tag. Row 0 gets the pin1 icon and
 * every other row gets pin2. Any row whose timestamp equals gpsInfo.timestamp is highlighted as
 * the current selection. setGpsInfo swaps the reference used for that comparison, and the change
 * shows only on the next bind.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.qqservice.sub.microblog.model.MicroblogGpsInf;
import com.tencent.qqservice.sub.microblog.model.MicroblogPoiInfo;

import java.util.List;

public class PoiListAdapter extends BaseAdapter {
	
	private List poiList;
	private MicroblogGpsInf gpsInfo;
	Context context;
	protected LayoutInflater inflater = null; 
	
	public PoiListAdapter(Context context, List poiList, final MicroblogGpsInf gpsInfo) {
		// The list is kept by reference, so later changes to it show up in getCount and getItem.
		this.poiList = poiList;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.gpsInfo = gpsInfo;
		this.context = context;
	}

	// Inflate layout & load view---------------------------------------

	private PoiViewHolder createViewHolder(final View layout) {
		final PoiViewHolder holder = new PoiViewHolder(this);
		holder.nameView = (TextView) layout.findViewById(R.id.txt_lbs_MchtName);
		holder.addressView = (TextView) layout.findViewById(R.id.txt_lbs_Address);
		holder.iconView = (ImageView) layout.findViewById(R.id.img_lbs_icon);
		return holder;
	}
	
	/**
	 * 填充poi项
	 * @param holder
	 * @param obj
	 * @param rowView
	 */
	private void bindPoiItem(PoiViewHolder holder, Object obj, View rowView){
		MicroblogPoiInfo poi = (MicroblogPoiInfo) obj;
		holder.nameView.setText(poi.name);
		holder.addressView.setText(poi.address);
		holder.iconView.setImageResource(R.drawable.weibo_list_pin2);
		// Timestamp equality marks the selected POI. gpsInfo must be non-null by the time rows are
		// bound, or this line throws.
		if(poi.timestamp==gpsInfo.timestamp){ //选中当前Poi项，设置背景色
			rowView.setBackgroundResource(R.color.listitem_bg_focus);
		}		
	}
	
	/**
	 * 填充第一个poi项
	 */
	private void bindFirstPoi(PoiViewHolder holder, Object obj, View rowView){
		MicroblogPoiInfo poi = (MicroblogPoiInfo) obj;
		holder.nameView.setText(poi.name);
		holder.addressView.setText(poi.address);
		holder.iconView.setImageResource(R.drawable.weibo_list_pin1);		
		if(poi.timestamp==gpsInfo.timestamp){ //选中当前Poi项，设置背景色
			rowView.setBackgroundResource(R.color.listitem_bg_focus);
		}
	}
	
	/**
	 * 构建一个Poi项视图
	 * @param convertView
	 * @param position
	 * @return
	 */
	protected View buildItemView(View rowView, int position){
		PoiViewHolder holder = null;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.item_poilist, null);
			holder = createViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (PoiViewHolder) rowView.getTag();
		}
		// The selector background is reset before binding, so a recycled row that was highlighted
		// loses the focus color unless it matches again.
		rowView.setBackgroundResource(R.drawable.bg_listitem_selector);
		// Position 0 is bound with bindFirstPoi, which differs only in its icon.
		if(position==0){
			bindFirstPoi(holder, getItem(position), rowView);
		}else{
			bindPoiItem(holder, getItem(position), rowView);
		}
		return rowView;
	}
	
	public void setGpsInfo(MicroblogGpsInf gpsInfo){
		this.gpsInfo = gpsInfo;
	}

	/**
	 * getCount
	 * @see android.widget.ListAdapter#getCount() 
	 */
	@Override
	public int getCount() {
		return poiList.size();
	}

	/**
	 * getItem
	 * @see android.widget.ListAdapter#getItem(int) 
	 */
	@Override
	public Object getItem(int position) {
		return poiList.get(position);
	}

	/**
	 * getItemId
	 * @see android.widget.ListAdapter#getItemId(int) 
	 */
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * getView
	 * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup) 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return buildItemView(convertView, position);
	}

}
