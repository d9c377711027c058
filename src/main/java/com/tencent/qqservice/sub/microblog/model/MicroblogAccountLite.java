package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;

/**
 * 微博用户，用于展示的精简信息
 */
public class MicroblogAccountLite extends ModelBase implements Serializable  {
	/**
	 * Strings start empty rather than null, and accountType starts at -1. MicroblogPrivateUser
	 * inherits all of these.
	 */
	public byte accountType = -1;
	
	public String nickname = "";
	
	public String name = "";
	
	public boolean isVip = false;
	
	public boolean isFollowed = false;
	
	public byte gender = 0;
	
	public String location = "";
	
	public boolean isVerified = false;
	
	public boolean isFollowing = false;
	
	public int fansCount = 0;
	
	public int followCount = 0;
	
	/**
	 * Copied from the full account by the app; the server's short account carries none of these.
	 */
	public boolean authFlag = false;
	
	public String authText = "";
	
	public int level = 0;
}
