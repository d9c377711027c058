/*
 * One page of a topic's messages with users and related topics. The cursor is a byte array rather
 * than an int, and isTop and isFollowed start false.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.List;

public class MicroblogTopicMsgList extends ModelBase implements Serializable  {
	/**
	 * 搜索结果是否还有更多消息
	 */
	public boolean hasMore;

	/**
	 * 是否已是列表最后一页
	 */
	public boolean finished;

	/**
	 * 下次拉取游标
	 */
	public byte[] cursor;
	
	public boolean isTop = false;
	
	public boolean isFollowed = false;
	
	// 查询消息总数
	public int total = 0;
	
	// 消息列表
	public List msgs;
	
	// 用户列表
	public List users;
	
	// 相关话题的列表
	public List related;
}
