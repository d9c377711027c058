/*
 * Shows a list of topics with a title and a count. addTopics turns each MicroblogTopic into a
 * TopicItem, appends it to the list, and then sorts the whole list with TopicHeatComparator.
 * getCount, getItem and bindView all read that one list. Neither clearTopics nor addTopics calls
 * notifyDataSetChanged, so the caller must refresh the view.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MyInfoTopicAdapter extends WeiboBaseAdapter {
	

	private List topics = new ArrayList();
	

	public MyInfoTopicAdapter(Context context) {
		super(context);
	}
	

	@Override
	protected View inflateItemLayout() {
		return inflater.inflate(R.layout.myinfo_topic_item, null);
	}
	

	@Override
	protected View bindView(View convertView, BaseViewHolder holder,
			int position, ViewGroup parent) {
    	MyInfoTopicViewHolder h = (MyInfoTopicViewHolder) holder;
    	TopicItem topic = (TopicItem) getItem(position);
    	// The topic name is put into the topic_name format string.
    	h.titleView.setText(context.getString(R.string.topic_name, topic.getTopicName()));
    	h.countView.setText(""+topic.count);
		return convertView;
	}
	

	@Override
	protected BaseViewHolder createHolder(View layout) {
		MyInfoTopicViewHolder holder = new MyInfoTopicViewHolder(this);
		holder.titleView = (TextView) layout.findViewById(R.id.txt_topic);
		holder.countView = (TextView) layout.findViewById(R.id.txt_topic_counts);
		return holder;
	}
	

	public void clearTopics(){
		this.topics.clear();
	}
	

	public void addTopics(List tpcs){
		for (Iterator iterator = tpcs.iterator(); iterator.hasNext();) {
			MicroblogTopic tpc = (MicroblogTopic) iterator.next();
			// Integer division: a msgCount of 2500 gives 2, and anything below 1000 gives 0.
			topics.add(new TopicItem(tpc.msgCount/1000, tpc.name, tpc.readCount));
		}
		TopicHeatComparator topicComparator = new TopicHeatComparator(this);
		// The list is sorted again after each batch, so old and new topics are ordered together;
		// duplicates are kept.
		Collections.sort(topics, topicComparator);		
	}

	/**
	 * get item count
	 * @see android.widget.ListAdapter#getCount() 
	 */
	@Override
	public int getCount() {
		return topics.size();
	}

	/**
	 * get item
	 * @see android.widget.ListAdapter#getItem(int) 
	 */
	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}


	/**
	 * get item id
	 * @see android.widget.ListAdapter#getItemId(int) 
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}
}
