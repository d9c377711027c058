package com.tencent.microblog.protocol;

public class ParameterEnums {
	/**
	 * Read codes through getValue(). Here it equals the ordinal, but MsgListType shows that cannot
	 * be assumed.
	 */
	public static enum MsgByThreadType {
	    ALL(0),
	    NOT_NULL(1),;
	    
  		 public int getValue() {
  		  return value;
  		 }
  		     //值
  		 private final int value;
  		     //构造方法 并指定 常量对应的值
  		 MsgByThreadType(int value) {
  		  this.value=value;
  		 }
	}
	
	//获取用户列表的类型
	public static enum UserType {
	    FAN(0),
	    FOLLOW(1),
	    FRIEND(2),;
	    
	   	 public int getValue() {
	 	  	  return value;
	 	 }
	 	     //值
	 	 private final int value;
	 	     //构造方法 并指定 常量对应的值
	 	UserType(int value) {
	  	  this.value=value;
	 	}
	}
	
	public static enum OprType {
	    /**
	     * Values are bytes, not ints: ADD is 0 and DEL is 1.
	     */
	    ADD((byte) 0),
	    DEL((byte) 1),;
	   	 public byte getValue() {
	 	  	  return value;
	 	 }
	 	     //值
	 	 private final byte value;
	 	     //构造方法 并指定 常量对应的值
	 	OprType(byte value) {
	 	  	  this.value=value;
	 	}
	}
	
	public static enum PostType {
		ORIGINAL(0),//原创发表
		REPLY(1),//回复
		REBROADCAST(2),//转播
		PRIVATE(3),//私信
		;
		 public int getValue() {
			  return value;
		}
		    //值
		private final int value;
		    //构造方法 并指定 常量对应的值
		PostType(int value) {
			  this.value=value;
		}
	}
	
	public static enum PageType {
		FIRST_PAGE(0),//首页
	    NEXT_PAGE(1),   //下一页
	    PrevPage(2),//上一页
	    ;
		 public int getValue() {
		  return value;
		 }
		     //值
		 private final int value;
		     //构造方法 并指定 常量对应的值
		PageType(int value) {
		  this.value=value;
		 }
	}
	
	/**
	 * The first three constants have the same numbers as in PageType. Only this enum has
	 * LAST_PAGE, numbered 3.
	 */
	public static enum PageTypeCanLast {
		FIRST_PAGE(0),//首页
	    NEXT_PAGE(1),   //下一页
	    PrevPage(2),//上一页
	    LAST_PAGE(3),//最后一页
	    ;
		 public int getValue() {
		  return value;
		 }
		     //值
		 private final int value;
		     //构造方法 并指定 常量对应的值
		PageTypeCanLast(int value) {
		  this.value=value;
		 }
	}
	
	public static enum MsgListType {
        MSG_HOME(0),//首页消息
        MSG_MY_PUBLISH(1),//我发表的
        MSG_ATME(2),//@我的
        MSG_RECV_PRIVATE(3),//收件箱
        MSG_SEND_PRIVATE(4),//发件箱
        /**
         * Numbers skip 5 and 7, so value and ordinal differ: MSG_BROADCAST is ordinal 5 but value
         * 6.
         */
        MSG_BROADCAST(6),//广播消息
        MSG_REPLY(8),//回复给我的消息
        MSG_FOLLOWING_ATME(9),//我收听的人中@我的
        MSG_VIP_ATME(10),//认证用户@我的
        MSG_HOME_GROUP(11),//首页分组消息
        MSG_SEARCH(99),//按关键字搜索
        MSG_HOT(98),//热门消息
        MSG_LOOK_AROUND(97),//广场页面消息
        MSG_TOPIC(96),//话题页面消息
        MSG_BY_THREAD(95),//通过消息线索查询
        MSG_FAV(94),//收藏列表
        MSG_CONVERSATION(93),//私聊功能
        MSG_HALL_CHANNEL(92),//大厅频道消息列表
        
        MSG_FAKE(9527),//本地假消息 (自定义)
        MSG_TEMP(1024),//临时消息
        ;
        private final int value;
        MsgListType(int value) {
	        this.value=value;
        }
        
        public int getValue() {
	        return value;
	    }
        
        /**
         * Scans every constant in turn and returns null for numbers not listed, such as 5, 7 or
         * 12.
         */
        public static MsgListType fromValue(int value) {
           for(MsgListType type:values()){
	          if(type.getValue() == value)
	              return type;
           }
	       return null;
        }
	}
	
	/**
	 * Numbering runs opposite to UserType: followings are 0 and fans 1 here, while UserType.FAN is
	 * 0.
	 */
	public static enum RelationsType {
		FANS(1),
		FOLLOWINGS(0),
		;
		
		private final int value;
		RelationsType(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
	}
	
	public static enum VerifyCodeType {
		LOGIN(0), //登录验证码
	    BUSINESS(1), //业务验证码
	    ;
		private final int value;
		VerifyCodeType(int value) {
		    this.value=value;
		}
	}
}
