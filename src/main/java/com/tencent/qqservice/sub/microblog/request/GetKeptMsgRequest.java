/*
 * Decodes the reply to the getKeptMsg call into a MicroblogKeptMsg placed under "#result" in the
 * reply's extra data. The paging state is a pair of refer times plus a pair of refer amounts. The
 * messages, referenced messages and referenced accounts are each converted into their own list:
 * msgs, topics and users.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.Msg;
import cannon.SimpleAccount;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MessageItem;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptMsg;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

/**
 * 拉取收藏微博
 */

public class GetKeptMsgRequest extends BaseMicroblogRequest
{

	@Override
	public String getFuncName()
	{
		return "getKeptMsg";
	}

	@Override
	public void fillResult(ToServiceMsg toMsg, FromServiceMsg msg, UniAttribute jceResult, Bundle result)
	{
		MicroblogKeptMsg taskDetail = new MicroblogKeptMsg();
    	taskDetail.total = (Integer) jceResult.get("tNum");
    	// Nonzero bytes read as true, and hasPrev is kept in finished.
    	taskDetail.hasMore = (((Byte) jceResult.get("hasNext")) != 0);
    	taskDetail.finished = (((Byte) jceResult.get("hasPrev")) != 0);
    	// The next refer time is kept as endTime and the previous refer time as beginTime.
    	taskDetail.endTime = (Long) jceResult.get("nextReferTime");
    	taskDetail.beginTime = (Long) jceResult.get("prevReferTime");
    	// The refer amounts are read only when tNum is above zero; with tNum 0 the count and
    	// cursor fields keep the values the new object was constructed with.
    	if(taskDetail.total > 0) {
    		taskDetail.count = (Integer) jceResult.get("nextReferAmount");
    		taskDetail.cursor = (Integer) jceResult.get("prevReferAmount");
    	}
    	
    	ArrayList<Msg> sourceMsgList = (ArrayList<Msg>) jceResult.get("msgList");
    	ArrayList<Msg> refMsgList = (ArrayList<Msg>) jceResult.get("refMsgList");
    	ArrayList<SimpleAccount> refAccountList = (ArrayList<SimpleAccount>) jceResult.get("refAccList");
    	taskDetail.msgs = new ArrayList<MessageItem>();
    	for(int i = 0; i < sourceMsgList.size(); i++)
    	{
    		Msg source = sourceMsgList.get(i);
    		// 此处拷贝的结果未被使用
    		MessageItem copied = new MessageItem();
    		MicroblogConverter.copyFields(source, copied);
    		// Each message is converted with the whole msgList, refMsgList and refAccList passed
    		// in, and the output keeps the reply's order.
    		MessageItem item = MicroblogConverter.toMessageItemWithRefs(source, sourceMsgList, refMsgList, refAccountList);
    		taskDetail.msgs.add(item);
    	}
    	taskDetail.topics = new ArrayList<MessageItem>();
    	for(int i = 0; i < refMsgList.size(); i++)
    	{
    		Msg ref = refMsgList.get(i);
    		MessageItem item = MicroblogConverter.toMessageItemWithRefs(ref, sourceMsgList, refMsgList, refAccountList);
    		taskDetail.topics.add(item);
    	}
    	taskDetail.users = new ArrayList<MicroblogAccountLite>();
    	for(int i = 0; i < refAccountList.size(); i++)
    	{
    		SimpleAccount ref = refAccountList.get(i);
    		MicroblogAccountLite item = MicroblogConverter.toMicroblogAccountLite(ref);
    		taskDetail.users.add(item);
    	}
    	msg.extraData.putSerializable("#result", taskDetail);
	}

	@Override
	public String getCommandName()
	{
		return "microblog.getKeptMsg";
	}

}
