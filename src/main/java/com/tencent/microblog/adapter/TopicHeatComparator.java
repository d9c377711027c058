/*
 * Sorts TopicItems by heat, highest first. Equal heats compare as 0, so heats 5 and 3 order 5
 * before 3.
 */
package com.tencent.microblog.adapter;

import java.util.Comparator;

public class TopicHeatComparator implements Comparator {

    final MyInfoTopicAdapter owner;

    public TopicHeatComparator(MyInfoTopicAdapter adapter) {
        owner = adapter;
    }

    public int compare(Object topic1, Object topic2) {
        int i = ((TopicItem) topic1).getHeat();
        int j = ((TopicItem) topic2).getHeat();
        if (i < j)
            return 1;
        return i != j ? -1 : 0;
    }
}
