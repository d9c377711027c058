/*
 * Model with just a count, starting at zero, and a text that starts null.
 */
package com.tencent.microblog.protocol;

import com.tencent.qqservice.sub.microblog.model.ModelBase;

//简单的返回结果
public class ProtocolResultData extends ModelBase {

	public int count = 0;
	public String text;
	public ProtocolResultData()
	{
	}
}
