/*
 * Describes one channel by its id, name, description, icon, display order and status. All fields
 * start unset, as null or zero.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;

public class MicroblogChannel extends ModelBase implements Serializable {
	/**
	 * 频道ID
	 */
	public int channelId;
	/**
	 * 频道名称
	 */
	public String name;
	/**
	 * 频道描述
	 */
	public String desc;
	/**
	 * 频道图标URL
	 */
	public String icon;
	/**
	 * 频道排列顺序
	 */
	public int order;
	/**
	 * 频道状态
	 */
	public byte status;
}
