/*
 * A page of private messages or sessions, with the users involved, a type byte, a cursor and a
 * total. hasMore starts true until it is set.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 私信列表
 */
public class MicroblogPrivateMsgList extends ModelBase implements Serializable  {
	
	public byte type;
	
	/**
	 * 是否还有更多消息
	 */
	public boolean hasMore = true;

	/**
	 * 下次拉取的游标
	 */
	public int cursor;

	/**
	 * 查询结果总数
	 */
	public int total = 0;
	
	public ArrayList msgs;
	
	public ArrayList users;
	
	/**
	 * 私信会话的列表
	 */
	public ArrayList sessions;
}
