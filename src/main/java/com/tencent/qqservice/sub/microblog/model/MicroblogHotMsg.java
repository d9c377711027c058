/*
 * A page of hot messages with their topics, the total, and the cursor for the next fetch.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MicroblogHotMsg extends ModelBase implements Serializable  {
	/**
	 * 下次拉取的游标
	 */
	public int cursor;
	
	/**
	 * 消息列表
	 */
	public ArrayList msgs;
	
	/**
	 * 话题列表
	 */
	public ArrayList topics;
	
	/**
	 * 消息总数
	 */
	public int total;
}
