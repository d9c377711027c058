package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;

/**
 * 话题信息，用于展示的精简话题实体
 */
public class MicroblogTopic extends ModelBase implements Serializable {
	/**
	 * 话题ID
	 */
	public long topicId = 0;
	
	/**
	 * 话题名称
	 */  
	public String name = "";
	
	/**
	 * 话题关联微博数量
	 */  
	public int msgCount = 0;
	
	/**
	 * 话题关注用户数量 
	 */
	public int followCount = 0;
	
	/**
	 * 话题阅读次数
	 */  
	public int readCount = 0;
}
