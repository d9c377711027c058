/*
 * Carries one verify-code challenge and the user's reply; because it is Serializable, Java
 * serialization writes every field, image bytes included.
 */
package com.tencent.microblog.protocol;

import java.io.Serializable;

//包含验证码的信息
	public class VerifyCodeInfo implements Serializable {
		
		public ParameterEnums.VerifyCodeType type;// /<!验证码的类型 登陆校验码或业务校验码
		public String sessionId;// /<!会话id
		public String code;// /<!验证码
		public String prompt = "";// /<! 验证码提示
		public String answer = "";// /<! 用户输入的验证码
		public int retryCount = 0;// /<!重试次数
		public String hint = "";// /<!提示输入验证码
		/**
		 * Null until image bytes are set.
		 */
		public byte[] imageData = null;
		public int seq;
		public int flag;
		public VerifyCodeInfo()
		{
		}
	}
