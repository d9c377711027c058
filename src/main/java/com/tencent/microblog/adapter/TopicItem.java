package com.tencent.microblog.adapter;

/**
 * A followed topic on the profile: its heat (thousands of messages), name and read count.
 */
public class TopicItem {
    private int heat;
    private String topicName;
    int count;

    public TopicItem(int heat, String topicName, int count) {
        this.heat = heat;
        this.topicName = topicName;
        this.count = count;
    }

    public int getHeat() {
        return heat;
    }

    public String getTopicName() {
        return topicName;
    }
}
