/*
 * Shows hot topics in the footer-terminated list of BaseListAdapter. Each row displays the topic
 * name, formatted through a string resource, and its read count, and gets its background from the
 * focus state.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopic;

import java.util.List;

public class HallTopicListAdapter extends BaseListAdapter {

    public HallTopicListAdapter(Context context, List data, Object noScrollFlag) {
        super(context, data, noScrollFlag);
    }

    @Override
    protected View bindView(View layoutView, BaseViewHolder holder, int position,
            ViewGroup parent) {
        HallTopicViewHolder hallTopicViewHolder = (HallTopicViewHolder) holder;

        // Position-based lookup from the base class, which returns null for the footer row.
        MicroblogTopic microblogTopic = (MicroblogTopic) getItem(position);

        // The name is passed as a format argument to R.string.topic_name, not shown as is.
        hallTopicViewHolder.titleView.setText(context.getString(R.string.topic_name,
                microblogTopic.name));
        // Concatenating with "" turns the numeric count into text; for example, 42 becomes "42".
        hallTopicViewHolder.countView.setText("" + microblogTopic.readCount);

        applyItemBackground(layoutView, position);

        return layoutView;
    }

    @Override
    protected BaseViewHolder createHolder(View convertView) {
        HallTopicViewHolder holder = new HallTopicViewHolder(this);
        holder.titleView = (TextView) convertView.findViewById(R.id.txt_topic);
        holder.countView = (TextView) convertView.findViewById(R.id.txt_topic_counts);
        return holder;
    }

    @Override
    protected View inflateItemLayout() {
        return inflater.inflate(R.layout.hot_topic_item, null);
    }

    @Override
    public boolean useHandler() {
        return false;
    }
}
