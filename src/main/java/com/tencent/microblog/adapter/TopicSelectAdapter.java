/*
 * Fills the topic picker with topics wrapped in # signs, with the current search text highlighted
 * in each one. Checked topics form a history block headed at position 0. The first unchecked topic
 * after it gets a favourites header. getCount and getItem read topics, which starts as the same
 * list given to ArrayAdapter. getFilter returns a fresh TopicSelectFilter on each call.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.model.TextOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于填充话题选择界面
 *
 */
public class TopicSelectAdapter extends ArrayAdapter {

	List sourceTopics = new ArrayList();
	List topics = new ArrayList();
	private EditText searchInput;
	private LayoutInflater inflater;
	
	public TopicSelectAdapter(Context context, List sourceTopics, EditText searchInput) {
		super(context, 0,sourceTopics);
		this.sourceTopics = sourceTopics;
		this.topics = sourceTopics;
		this.searchInput = searchInput; 	
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public TextOption getItem(int position) {
		return (TextOption)topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return topics.size();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TopicSelectViewHolder holder;
		// New rows are inflated and given a holder tag, while recycled rows reuse the holder
		// stored in their tag.
		if(view == null){
			view = inflater.inflate(R.layout.topic_list_item, null);
			holder = new TopicSelectViewHolder(this);
			holder.nameView = (TextView) view.findViewById(R.id.classify_tag);
			holder.countView = (TextView) view.findViewById(R.id.content_tv);
			view.setTag(holder);
		}else
			holder = (TopicSelectViewHolder) view.getTag();
		TextOption topic = (TextOption)topics.get(position);
		if(topic.isChecked()){
			if(position==0){
				holder.nameView.setText(R.string.history_topics);
				holder.nameView.setVisibility(View.VISIBLE);
			}else{
				holder.nameView.setVisibility(View.GONE);
			}
		}else{
			// An unchecked topic shows the favourites header when it is first in the list or
			// follows a checked topic, so the header marks where the checked block ends.
			boolean last = position-1<0?true:((TextOption)topics.get(position-1)).isChecked();
			if(last){
				holder.nameView.setText(R.string.favorite_topics);
				holder.nameView.setVisibility(View.VISIBLE);
			}else{
				holder.nameView.setVisibility(View.GONE);
			}
		}
		String s = searchInput.getText().toString().toLowerCase();
		// Matching ignores case by lowercasing both sides and highlighting only the first match.
		// For example, query "dro" in "Android" gives start 2, so characters 2 to 5 turn red.
		int start = topic.getText().toLowerCase().indexOf(s);
		int end = s.length();
		SpannableStringBuilder sb = new SpannableStringBuilder(topic.getText());
		//防止越界
		if(s.length()>0&&start>=0){
			sb.setSpan(new ForegroundColorSpan(0xffff0000), start, start+end, 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
			
		
		// Inserting at index 0 moves an exclusive span right by one, so the highlight stays on the
		// same letters of "#Android#".
		sb.insert(0,"#");
		sb.append("#");
		holder.countView.setText(sb);
		return view;
	}

	@Override
    public Filter getFilter() {
		return new TopicSelectFilter(this);
	}
}
