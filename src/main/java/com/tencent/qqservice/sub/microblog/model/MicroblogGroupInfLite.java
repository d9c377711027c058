package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;

/**
 * 分组信息，用于展示的简化组信息实体
 */
public class MicroblogGroupInfLite extends ModelBase implements Serializable  {
	/**
	 * 分组ID
	 */
	public long groupId = 0;
	
	/**
	 * 分组的类型
	 */  
	public byte groupType = 0;
	
	/**
	 * 分组名称
	 */ 
	public String groupName = "";
}
