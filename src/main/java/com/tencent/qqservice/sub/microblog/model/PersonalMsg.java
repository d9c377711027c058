/*
 * Extends PrivateMsg with local state: msgType defaults to 2, and the read and deleted flags start
 * false.
 */
package com.tencent.qqservice.sub.microblog.model;

import cannon.PrivateMsg;

/**
 * 个人提醒消息
 */
public class PersonalMsg extends PrivateMsg {
	public byte msgType = 2;
	
	public boolean isRead = false;
	
	// 是否已经在本地删除
	public boolean isDeleted = false;
}
