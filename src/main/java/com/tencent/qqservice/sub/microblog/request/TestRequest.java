/*
 * Declares the microblog.test command with function name test, and its fillResult puts nothing
 * into the reply.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class TestRequest extends BaseMicroblogRequest
{

	@Override
	public String getFuncName()
	{
		return "test";
	}

	@Override
	public void fillResult(ToServiceMsg toMsg, FromServiceMsg msg, UniAttribute jceResult, Bundle result)
	{
	}

	@Override
	public String getCommandName()
	{
		return "microblog.test";
	}

}
