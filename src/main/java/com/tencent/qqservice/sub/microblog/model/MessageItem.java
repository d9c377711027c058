package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 微博消息，用来展示
 */
public class MessageItem extends ModelBase implements Serializable  {
	public boolean isRead = false;
	
	/**
	 * -1 is the value before any send status is assigned.
	 */
	public byte sendStatus = -1;

	public long msgId = 0;
	
	public int msgType = 0;

	public String content = "";
	
	public MicroblogAccountLite sender = null;
	
	public byte visibility = 0;
	
	public byte forwardType = 0;
	
	public byte commentType = 0;
	
	public byte attachType = 0;
	
	public int time = 0;
	
	public byte source = 0;
	
	public String sourceName = "";

	public long replyToId = 0;
	/**
	 * The nested item, text and user are set independently of replyToId. Each may stay null or
	 * empty.
	 */
	public MessageItem replyTo = null;
	public String replyContent = "";
	public MicroblogAccountLite replyUser = null;

	public long forwardId = 0;
	public MessageItem forwardFrom = null;
	public String forwardContent = "";
	public MicroblogAccountLite forwardUser = null;
	
	/**
	 * These lists stay null until filled, so readers must check for null, not just emptiness.
	 */
	public ArrayList pictures = null;
	
	@Deprecated
	public short extType = 0;
	
	public int extFlag = 0;

	public short atCount = 0;
	public ArrayList atUsers = null;
	
	public ArrayList topics = null;
	
	public MicroblogGpsInf location = null;
	
	public int distance = 0;
}
