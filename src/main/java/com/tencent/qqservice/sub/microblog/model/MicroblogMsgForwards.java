/*
 * The forwards of a message: their total and the message list.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MicroblogMsgForwards extends ModelBase implements Serializable  {
	public int total;
	
	public ArrayList msgs;
}
