/*
 * One page of a message list request. It holds the requested type, the paging flags and cursor,
 * the messages with related topics and users, and the forward, comment and reply counts.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MicroblogMsgList extends ModelBase implements Serializable  {
	/**
	 * 请求的消息类型
	 */
	public byte msgType;
	
	/**
	 * 是否还有更多消息
	 */
	public boolean hasMore;

	/**
	 * 是否已是列表最后一页
	 */
	public boolean finished;

	/**
	 * 下次拉取用的游标
	 */
	public int cursor;
	
	/**
	 * 此次返回结果数
	 */
	public int total;
	
	/**
	 * 微博消息内容
	 */
	public ArrayList msgs;
	
	/**
	 * 话题列表
	 */
	public List topics;
	
	/**
	 * 用户列表
	 */
	public List users;
	
	public int forwardCount;
	
	public int commentCount;
	
	public int replyCount;
}
