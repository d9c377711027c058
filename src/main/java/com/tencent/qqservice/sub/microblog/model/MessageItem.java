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

	public long id = 0;
	
	public int commentCount = 0;

	public String author = "";
	
	public MicroblogAccountLite sender = null;
	
	public byte accessLevel = 0;
	
	public byte type = 0;
	
	public byte status = 0;
	
	public byte contentType = 0;
	
	public int timestamp = 0;
	
	public byte source = 0;
	
	public String text = "";

	public long parentId = 0;
	/**
	 * The nested item, text and user are set independently of parentId. Each may stay null or
	 * empty.
	 */
	public MessageItem parentMessage = null;
	public String parentAuthor = "";
	public MicroblogAccountLite parentAccount = null;

	public long rootId = 0;
	public MessageItem rootMessage = null;
	public String rootAuthor = "";
	public MicroblogAccountLite rootAccount = null;
	
	/**
	 * These lists stay null until filled, so readers must check for null, not just emptiness.
	 */
	public ArrayList imageUrls = null;
	
	public short replyDepth = 0;
	
	public int exsource = 0;

	public short forwardTimes = 0;
	public ArrayList forwardAuthors = null;
	
	public ArrayList videoUrls = null;
	
	public MicroblogGpsInf locationInfo = null;
	
	public int rebroadcastCount = 0;
	
	/**
	 * Set by the app only; the server's message carries none of these.
	 */
	public int flag = 0;
	
	public ArrayList tags = null;
	
	public String extraText = "";
	
	public String extraValue = "";
	
	public String imageInfo = "";
}
