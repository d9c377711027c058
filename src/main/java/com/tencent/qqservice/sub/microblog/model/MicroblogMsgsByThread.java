/*
 * One page of a conversation: its messages, the replies to them and the users involved, with
 * paging flags and a cursor.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.List;

public class MicroblogMsgsByThread extends ModelBase implements Serializable  {
	public boolean hasMore;
	
	public boolean finished;
	
	public int cursor;
	
	/**
	 * 对话
	 */
	public List msgs;
	
	/**
	 * 对话对应的评论列表
	 */
	public List replies;
	
	/**
	 * 用户列表
	 */
	public List users;
}
