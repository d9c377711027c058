/*
 * One page of message search results with users and topics. The three lists start empty rather
 * than null, so a page that nothing fills can still be iterated.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MicroblogSearchMsg extends ModelBase implements Serializable  {
	/**
	 * 下次拉取用的游标
	 */
	public int cursor;
	
	/**
	 * 是否还有更多消息
	 */
	public boolean hasMore;

	/**
	 * 是否已是列表最后一页
	 */
	public boolean finished;

	/**
	 * 搜索结果的消息
	 */
	public ArrayList msgs = new ArrayList();
	
	/**
	 * 用户列表
	 */
	public ArrayList users = new ArrayList();
	
	/**
	 * 话题列表
	 */
	public ArrayList topics = new ArrayList();
}
