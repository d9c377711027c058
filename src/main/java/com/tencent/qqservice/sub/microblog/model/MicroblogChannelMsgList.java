package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道消息列表
 */
public class MicroblogChannelMsgList extends ModelBase implements Serializable {
	/**
	 * 是否还有更多消息
	 */
	public boolean hasMore;

	/**
	 * 是否已是列表最后一页
	 */
	public boolean finished;

	/**
	 * 分页游标
	 */
	public String cursor;
	
	/**
	 * 查询结果总数
	 */
	public int total = 0;
	
	/**
	 * 本页消息
	 */
	public ArrayList msgs;
	
	/**
	 * 相关帐户（关注对象）
	 */
	public ArrayList related;
	
	/**
	 * 活动
	 */
	public List items;
}
