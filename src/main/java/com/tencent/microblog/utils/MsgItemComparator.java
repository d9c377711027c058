package com.tencent.microblog.utils;

import com.tencent.microblog.model.MsgItem;

import java.util.Comparator;

public class MsgItemComparator implements Comparator {
	public int compareItems(MsgItem object1, MsgItem object2) {
		// Sorts in descending order by timestamp, so newer items come first.
		return object2.timestamp - object1.timestamp;
	}
	@Override
	public int compare(Object a, Object b){
		return compareItems((MsgItem) a, (MsgItem)b);
	}
}
