/*
 * Fills a settings screen from a list of KeywordEntry options, one MicroBlogSettingItem row each,
 * with rounded-corner handling left to CornerListAdapter. For each row, bindView sets the title
 * and checked state. An entry whose count is 1 becomes a mode-1 item wired to checkListener, while
 * any other count gets a newly inflated row. No view holder is used, since createHolder returns
 * null and bindView casts the row view directly.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.tencent.microblog.R;
import com.tencent.microblog.component.MicroBlogSettingItem;

import java.util.List;

/**
 * 用于填充设置里的选项
 *
 */
public class SettingListAdapter extends CornerListAdapter {

	/**
	 * The listener attached to mode-1 rows; nothing in this class assigns it.
	 */
	private CompoundButton.OnCheckedChangeListener checkListener;
	private List items;

	
	public SettingListAdapter(Context context, List items) {
		super(context);
		this.items = items;
	}
	
	/**
	 * 绑定选项到相应的item view上
	 */
	@Override
	protected View bindView(View view, BaseViewHolder holder, int position,
			ViewGroup parent) {
		MicroBlogSettingItem sv = (MicroBlogSettingItem)view;
		KeywordEntry entry = getItem(position);
		
		sv.setTitle(entry.text);
		// Only count 1 turns a row into a checkable mode-1 item. Any other count, for example 0 or
		// 2, takes the other branch.
		if(entry.count == 1){
			sv.setMode(1);
			sv.setChecked(entry.selected);
			sv.setCheckedChangeListener(checkListener);
		} else {
			// A fresh row keeps the default mode and carries no check listener.
			view = inflateItemLayout();
			sv = (MicroBlogSettingItem)view;
			sv.setTitle(entry.text);
		}
		sv.setChecked(entry.selected);
	
		// The row passed on may be the fresh one inflated above rather than the view that came in.
		return super.bindView(view, holder, position, parent);
	}

	@Override
	protected BaseViewHolder createHolder(View view) {
		return null;
	}

	@Override
	public KeywordEntry getItem(int position) {
		return (KeywordEntry)items.get(position);
	}

	/**
	 * 加载设置条目的布局
	 */
	@Override
	protected View inflateItemLayout() {
		return inflater.inflate(R.layout.settingsitem, null);
	}

	@Override
	public int getCount() {
		// Row ids are positions, and the row count is the size of the caller's list.
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	
	
}
