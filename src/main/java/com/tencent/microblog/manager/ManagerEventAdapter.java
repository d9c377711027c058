/*
 * MsgItemCache subclass that only passes the manager to its constructor.
 */
package com.tencent.microblog.manager;

public class ManagerEventAdapter extends MsgItemCache {

	public ManagerEventAdapter(MicroblogMsgManager manager) {
		super(manager);
	}
}
