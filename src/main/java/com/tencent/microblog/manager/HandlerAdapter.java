/*
 * A MsgItemCache built for a MicroblogMsgManager that also keeps its own reference to that
 * manager.
 */
package com.tencent.microblog.manager;

public class HandlerAdapter extends MsgItemCache {

	final MicroblogMsgManager msgManager;
	
    public HandlerAdapter(MicroblogMsgManager microblogmsgmanager) {
        super(microblogmsgmanager);
        msgManager = microblogmsgmanager;
    }

}
