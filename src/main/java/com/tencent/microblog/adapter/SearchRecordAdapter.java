/*
 * Holds the search history shown when the search box opens, and binds each record's content text
 * into a one-line row. Every read and write of the record list goes through one lock object, so
 * getCount, getItem, clearing, replacing, appending and membership checks never see the list
 * mid-change from another of these calls. Until setRecords supplies a list, the adapter reports
 * zero rows and the mutators do nothing. None of these methods notify the list view themselves.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptRecordInf;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 用于填充搜索框打开时的历史搜索记录
 *
 */
public class SearchRecordAdapter extends WeiboBaseAdapter {

	//搜索记录
	private ArrayList records;
	/**
	 * Guards every access to records within this class.
	 */
	private final Object lock = new Object();
	
	public SearchRecordAdapter(Context context) {
		super(context);
		
	}
	
	/**
	 * 绑定搜索记录到相应view上
	 */
	@Override
	protected View bindView(View view, BaseViewHolder _holder, int position,
			ViewGroup parent) {
		SearchRecordViewHolder holder = (SearchRecordViewHolder)_holder;
		MicroblogKeptRecordInf record = getItem(position);
		holder.textView.setText(record.content);
		return view;
	}

	@Override
	protected BaseViewHolder createHolder(View view) {
		SearchRecordViewHolder holder = new SearchRecordViewHolder(this);
		holder.textView = (TextView)view.findViewById(R.id.search_record_listitem_record);

		return holder;
	}

	@Override
	public MicroblogKeptRecordInf getItem(int position) {
		synchronized (lock) {
			// Returns null only when no list has been set yet. An out-of-range position still
			// reaches the list's get.
			return (records != null)?(MicroblogKeptRecordInf)records.get(position):null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getCount() {
		synchronized (lock) {
			return (records != null)?records.size():0;
		}
	}

	/**
	 * 清空搜索记录
	 */
	public void createItemView() {
		synchronized (lock) {
			if(records != null){
				records.clear();
			}
		}
	}
	
	/**
	 * 设置搜索记录
	 */
	public void setRecords(ArrayList records) {
		synchronized (lock) {
			this.records = null;
			// Stores the caller's list itself, so appends and clears made here change that same
			// list.
			this.records = records;
		}
	}
	
	/**
	 * 是否包含此record
	 */
	public boolean containsRecord(String record){
		synchronized(lock){
			if(records!=null){
				for(Iterator it=records.iterator();it.hasNext();){
					MicroblogKeptRecordInf re=(MicroblogKeptRecordInf)it.next();
					// The match is exact and case-sensitive, and it stops at the first equal
					// content.
					if(re.content.equals(record)){
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * 装载每条搜索记录的布局
	 */
	@Override
	protected View inflateItemLayout() {
		return inflater.inflate(R.layout.search_record_list_item, null);
	}
	
	/**
	 * 追加搜索记录
	 */
	public void addRecords(ArrayList records){
		synchronized(lock){
			// Appends are ignored until setRecords has supplied a list.
			if (this.records != null)
				this.records.addAll(records);
		}
	}

	
	
}
