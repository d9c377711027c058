package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;

/**
 * 微博用户的完整资料，以及登录会话（uin, sessionKey）
 */
public class MicroblogAccount extends ModelBase implements Serializable {
	// 帐户ID
	public String id = "";
	
	public String nickName = "";
	
	// 头像URL
	public String faceUrl = "";
	
	public byte gender = 0;
	
	public short age = 0;
	
	public short birthYear = 0;
	
	public short birthMonth = 0;
	
	public short birthDate = 0;
	
	public String country = "";
	
	public String province = "";
	
	public String city = "";
	
	public String district = "";
	
	// 个人介绍
	public String summary = "";
	
	// 认证用户（VIP）及其说明
	public boolean isVIP = false;
	
	public String vipSummary = "";
	
	// 实名认证
	public boolean isVerifyCharName = false;
	
	public boolean isForbidden = false;
	
	public boolean isBindMobile = false;
	
	public boolean isAssistant = false;
	
	// 他是我的听众
	public boolean isFollower = false;
	
	// 我收听了他
	public boolean isFollowing = false;
	
	// 听众数
	public int followerAmount = 0;
	
	// 收听数
	public int followingAmount = 0;
	
	// 微博数
	public int postAmount = 0;
	
	public int timestamp = 0;
	
	public int level = 0;
	
	/**
	 * The login session of this account: uin and session key. Empty until signed in.
	 */
	public String uin = "";
	
	public String sessionKey = "";
	
	/** Title of the home timeline, shown on its group button when set. */
	public String homeGroupName = "";
}
