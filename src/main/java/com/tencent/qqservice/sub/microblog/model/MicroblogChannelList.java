/*
 * A page of channels with its title, count and last update time; channels is an untyped List.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.List;

public class MicroblogChannelList extends ModelBase implements Serializable {
	/**
	 * 页的标题
	 */
	public String title;
	
	/**
	 * 最近更新时间
	 */
	public long updateTime;
	
	/**
	 * 结果总数
	 */
	public int count;	
	
	/**
	 * 频道列表
	 */
	public List channels;
}
