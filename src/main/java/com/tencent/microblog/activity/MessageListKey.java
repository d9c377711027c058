/*
 * Bundles a message list type with its action and source codes for the list activity. toString
 * gives a form such as "from:2 listType:<type> action:1". equals is not overridden, so two keys
 * are equal only if they are the same object.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.protocol.ParameterEnums;

public class MessageListKey {

	final MessageListActivity activity;

	public ParameterEnums.MsgListType listType;

	public int action;

	public int from;

	public MessageListKey(MessageListActivity activity,
			ParameterEnums.MsgListType listType, int action, int from) {
		this.activity = activity;
		this.listType = listType;
		this.action = action;
		this.from = from;
	}

	@Override
	public String toString() {
		return "from:" + from + " listType:" + listType + " action:" + action;
	}
}
