package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;

/**
 * 获取最新动态信息
 */
public class MicroblogLatestInfo extends ModelBase implements Serializable  {	
	/**
	 * 新关注微博
	 */
	public int newMsgCount;
	
	/**
	 * 新评论
	 */
	public int newCommentCount;
	
	/**
	 * 新粉丝
	 */
	public int newFansCount;
	
	/**
	 * At我的微博
	 */
	public int newAtCount;
}
