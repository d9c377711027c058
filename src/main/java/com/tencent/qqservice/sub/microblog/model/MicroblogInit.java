/*
 * Data returned when the service starts: login type, session key, a configuration table and the
 * server URL. It also holds the refresh interval and the size limits for posts.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * 服务初始化数据
 */
public class MicroblogInit extends ModelBase implements Serializable  {
	public byte loginType;
	/**
	 * sessionkey
	 */
	public String sessionKey;
	
	/**
	 * 配置项
	 */
	public Hashtable configs;

	/**
	 * 服务URL
	 */
	public String serverUrl;

	// 前端刷新时间间隔
	public int refreshInterval;
	
	// 微博消息允许输入的最大字数
	public int maxTextLength;
	
	// 发送微博最多允许的图片张数
	public int maxPicCount;
	
	// 发送微博允许输入的最大语音时长
	public int maxVoiceLength;
	
	// 发送微博允许输入的最大视频时长
	public int maxVideoLength;
}
