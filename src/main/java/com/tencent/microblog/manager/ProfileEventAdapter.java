/*
 * MsgItemCache subclass that only passes the manager to its constructor.
 */
package com.tencent.microblog.manager;

public class ProfileEventAdapter extends MsgItemCache {

	public ProfileEventAdapter(MicroblogMsgManager manager) {
		super(manager);
	}
}
