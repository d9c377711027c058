/*
 * Sends a postMsg request and, for postType 3, keeps a local copy of the outgoing message in the
 * database cache across the round trip. execute inserts a row before sending; when the cache
 * returns a negative id, it records that id in the request's extra data under
 * "__fakePrivateMsgId". The id travels with the request, and buildResponse on failure or
 * fillResult on success uses it to update the same row, with status byte 0 or 1. Cache errors are
 * only logged, so the send goes ahead regardless.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.Msg;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.SendHandler;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqservice.sub.microblog.MicroblogService;
import com.tencent.qqservice.sub.microblog.RequestListener;
import com.tencent.qqservice.sub.microblog.cache.MicroBlogDbCache;
import com.tencent.qqservice.sub.microblog.model.MicroblogPostMsg;
import com.tencent.qqservice.sub.microblog.model.PersonalMsg;

/**
 * 发送微博/私信
 */
public class PostMsgRequest extends BaseMicroblogRequest
{

	@Override
	public String getFuncName()
	{
		return "postMsg";
	}

	@Override
	public void execute(SendHandler handler, ToServiceMsg toMsg, RequestListener listener)
	{
		byte postType = toMsg.extraData.getByte("postType");
		String userId = (String) toMsg.extraData.get("relAccountId");
		if(userId == null)
		{
			userId = "";
		}
		if(postType == 3)
		{
			// 如果是私信，提前插入到DB里面
			String content = toMsg.extraData.getString("content");
			MicroBlogDbCache cache = null;
			try
			{
				// The cache is opened for the other party's account id, with a missing
				// relAccountId replaced by the empty string; the other two methods make the same
				// substitution, so all three open the same cache.
				cache = MicroBlogDbCache.openForHost(MicroblogService.getInstance(), toMsg.uin, userId);
				PersonalMsg personalMsg = new PersonalMsg();
				personalMsg.messages = new Msg();
				personalMsg.messages.author = userId; // 对方UserId
				personalMsg.messages.content = content; // 微博内容
				long fakeMsgId = cache.insertPersonalMsg(personalMsg);
				// A zero or positive return stores no key, so both later steps read the default 0
				// and skip the database update.
				if(fakeMsgId < 0)
				{
					// 如果发送结果返回的是负数,那我们先插入这个记录,等他发送成功收到真实id时再把这条记录更新
					toMsg.extraData.putLong("__fakePrivateMsgId", fakeMsgId);
				}
			}
			catch(Exception e)
			{
				QLog.i("", getCommandName(), e);
			}
			finally
			{
				if(cache != null)
				{
					cache.close();
				}
			}
		}
		// The request bytes are built from the extra data after the fake id may have been added to
		// it.
		byte[] data = buildRequestBytes(toMsg.extraData);
		sendWupData(handler, toMsg, data, listener);
	}

	@Override
	public FromServiceMsg buildResponse(ToServiceMsg toMsg, FromServiceMsg fromMsg, Bundle result)
	{
		FromServiceMsg msg = super.buildResponse(toMsg, fromMsg, result);
		if(!msg.isSuccess())
		{
			// 如果发送失败,那么更新之前的DB纪录
			long fakeMsgId = Long.valueOf(toMsg.extraData.getLong("__fakePrivateMsgId", 0));
			String userId = (String) toMsg.extraData.get("relAccountId");
			if(userId == null)
			{
				userId = "";
			}
			// On failure the row keeps its fake id, passed as both old and new id, with status 0.
			// The reply carries the fake id in postMsg.timestamp; for example, an id of -5 gives
			// timestamp -5.
			if(fakeMsgId < 0)
			{
				MicroBlogDbCache cache = null;
				try
				{
					cache = MicroBlogDbCache.openForHost(MicroblogService.getInstance(), toMsg.uin, userId);
					cache.updateFakeMsgId(fakeMsgId, fakeMsgId, (byte) 0);
				}
				catch(Exception e)
				{
					QLog.i("", getCommandName(), e);
				}
				finally
				{
					if(cache != null)
					{
						cache.close();
					}
				}
				MicroblogPostMsg postMsg = new MicroblogPostMsg();
				postMsg.timestamp = fakeMsgId;
				msg.extraData.putSerializable("#result", postMsg);
			}
		}
		return msg;
	}

	@Override
	public void fillResult(ToServiceMsg toMsg, FromServiceMsg msg, UniAttribute jceResult, Bundle result)
	{
		long msgId = (Long) jceResult.get("msgId", Long.valueOf(0));
		String userId = (String) toMsg.extraData.get("relAccountId");
		if(userId == null)
		{
			userId = "";
		}
		long fakeMsgId = toMsg.extraData.getLong("__fakePrivateMsgId", 0);
		if(fakeMsgId < 0)
		{
			// 如果是负数,说明是上面有插入DB的动作,这里用真实msgId更新他
			MicroBlogDbCache cache = null;
			try
			{
				cache = MicroBlogDbCache.openForHost(MicroblogService.getInstance(), toMsg.uin, userId);
				// The row found by the fake id gets the server's msgId and status 1; msgId falls
				// back to 0 when absent from the reply.
				cache.updateFakeMsgId(fakeMsgId, msgId, (byte) 1);
			}
			catch(Exception e)
			{
				QLog.i("", getCommandName(), e);
			}
			finally
			{
				if(cache != null)
				{
					cache.close();
				}
			}
		}
		MicroblogPostMsg postMsg = new MicroblogPostMsg();
		postMsg.msgId = msgId;
		msg.extraData.putSerializable("#result", postMsg);
	}

	@Override
	public String getCommandName()
	{
		return "microblog.postMsg";
	}

}
