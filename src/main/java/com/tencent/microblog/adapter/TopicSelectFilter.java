/*
 * Keeps the adapter's sourceTopics whose text contains the keyword, ignoring case. It orders them
 * by where the match starts and installs them as the adapter's topics, refreshing or invalidating
 * the list.
 */
package com.tencent.microblog.adapter;

import android.widget.Filter;

import com.tencent.microblog.model.TextOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TopicSelectFilter extends Filter {

	final TopicSelectAdapter owner;

	TopicSelectFilter(TopicSelectAdapter owner) {
		this.owner = owner;
	}

	@Override
	protected FilterResults performFiltering(CharSequence keyword) {
		FilterResults result = new FilterResults();

		List matchedTopics = new ArrayList();
		String newText = keyword.toString();

		for (TextOption entry : (List<TextOption>) owner.sourceTopics) {
			int index = entry.getText().toLowerCase().indexOf(newText.toLowerCase());
			if (index >= 0) {
				matchedTopics.add(entry);
			}
		}

		// For "ba", "bar" (index 0) sorts before "abba" (index 2). Collections.sort is stable, so
		// topics with equal indexes keep their source order.
		Collections.sort(matchedTopics, new MatchPositionComparator(owner, newText));

		result.values = matchedTopics;
		result.count = matchedTopics.size();

		return result;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		owner.topics = (List) results.values;
		if (results.count > 0) {
			owner.notifyDataSetChanged();
		} else {
			owner.notifyDataSetInvalidated();
		}
	}
}
