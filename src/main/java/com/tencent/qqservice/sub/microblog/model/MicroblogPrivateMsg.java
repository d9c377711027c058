package com.tencent.qqservice.sub.microblog.model;

/**
 * 私信（用于展示）
 */
public class MicroblogPrivateMsg extends MessageItem  {
	/**
	 * Inherits Serializable and every field from MessageItem. msgType2 is a separate byte beside
	 * the inherited type.
	 */
	public byte version = 1;
	
	public byte msgType2 = 0;
	
	public byte subType = 0;
}
