/*
 * Account summary extended with the unread count, last message time and last text of a session.
 */
package com.tencent.qqservice.sub.microblog.model;

public class MicroblogPrivateUser extends MicroblogAccountLite {
	/*
	 * 未读私信的个数
	 */
	public int unreadCount = 0;
	
	/*
	 * 消息的时间戳
	 */
	public int lastMsgTime = 0;
	
	// 会话的最后一条消息，由应用填写
	public String lastText = "";
}
