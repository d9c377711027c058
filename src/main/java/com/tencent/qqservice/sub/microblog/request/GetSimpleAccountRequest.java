/*
 * Answers the getSimpleAccount command from the local microblog database cache in getSyncResponse.
 * It looks up the account by the "accountId" extra, with null treated as the empty string,
 * converts it to MicroblogAccountLite and puts its serialized bytes under "#result". fillResult
 * puts nothing into the reply, so the result is set only in getSyncResponse.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.SimpleAccount;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqservice.sub.microblog.MicroblogService;
import com.tencent.qqservice.sub.microblog.cache.MicroBlogDbCache;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

public class GetSimpleAccountRequest extends BaseMicroblogRequest
{

	@Override
	public FromServiceMsg getSyncResponse(ToServiceMsg intent)
	{
		FromServiceMsg msg = new FromServiceMsg(intent.getAppId(), intent.getRequestId(), intent.getUin(), intent.getServiceCmd());
		String userId = intent.extraData.getString("accountId");
		if(userId == null)
		{
			userId = "";
		}
		
		MicroBlogDbCache cache = null;
		try
		{
			cache = MicroBlogDbCache.open(MicroblogService.getInstance(), intent.uin, (byte) 0);
			SimpleAccount simpleAccount = cache.getAccount(userId);
			// An unknown account still yields a successful reply, just without a "#result" entry.
			if(simpleAccount != null)
			{
				MicroblogAccountLite accountlite = MicroblogConverter.toMicroblogAccountLite(simpleAccount);
				msg.extraData.putByteArray("#result", accountlite.serialize());
			}
			
			msg.setMsgSuccess();
		}
		catch(Exception e)
		{
			QLog.d(getFuncName(), "", e);

			// Any exception from opening or reading the cache is logged and reported as result
			// code 1005; the finally block closes the cache whether or not the lookup succeeded.
			msg.setMsgResult(1005);

		}
		finally
		{
			if(cache != null)
			{
				cache.close();
			}
		}

		return msg;

	}

	@Override
	public void fillResult(ToServiceMsg toMsg, FromServiceMsg msg, UniAttribute jceResult, Bundle result)
	{
	}

	@Override
	public String getCommandName()
	{
		return "microblog.getSimpleAccount";
	}

}
