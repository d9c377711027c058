/*
 * Decodes the getTopicMsgList reply into a MicroblogTopicMsgList stored under "#result". It first
 * copies two topic flags, a byte-array page reference, the paging flags and the total. It then
 * converts the listed messages, referenced messages and referenced accounts into msgs, users and
 * related.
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
import com.tencent.qqservice.sub.microblog.model.MicroblogTopicMsgList;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

/**
 * 获取微话题消息列表
 */

public class GetTopicMsgListRequest extends BaseMicroblogRequest
{

	@Override
	public String getFuncName()
	{
		return "getTopicMsgList";
	}

	@Override
	public void fillResult(ToServiceMsg toMsg, FromServiceMsg msg, UniAttribute jceResult, Bundle result)
	{
    	MicroblogTopicMsgList topicMsgList = new MicroblogTopicMsgList();
    	// isTopicExist is stored in isTop and isTopicKept in isFollowed; as with the paging flags,
    	// any nonzero byte means true.
    	topicMsgList.isTop = (((Byte) jceResult.get("isTopicExist")) != 0);
    	topicMsgList.isFollowed = (((Byte) jceResult.get("isTopicKept")) != 0);
    	// The page reference is kept as raw bytes and not interpreted here.
    	topicMsgList.cursor = (byte[]) jceResult.get("pageRef");
    	topicMsgList.hasMore = (((Byte) jceResult.get("hasNext")) != 0);
    	topicMsgList.finished = (((Byte) jceResult.get("hasPrev")) != 0);
    	topicMsgList.total = (Integer) jceResult.get("totalMessage");
    	ArrayList<Msg> sourceMsgList = (ArrayList<Msg>) jceResult.get("msgList");
    	ArrayList<Msg> refMsgList = (ArrayList<Msg>) jceResult.get("refMsgList");
    	ArrayList<SimpleAccount> refAccountList = (ArrayList<SimpleAccount>) jceResult.get("refAccountList");
    	topicMsgList.msgs = new ArrayList<MessageItem>();
    	for(int i = 0; i < sourceMsgList.size(); i++)
    	{
    		Msg source = sourceMsgList.get(i);
    		// All three reply lists are handed to the converter with every message, in this loop
    		// and in the referenced-message loop below alike.
    		MessageItem item = MicroblogConverter.toMessageItemWithRefs(source, sourceMsgList, refMsgList, refAccountList);
    		topicMsgList.msgs.add(item);
    	}
    	topicMsgList.users = new ArrayList<MessageItem>();
    	for(int i = 0; i < refMsgList.size(); i++)
    	{
    		Msg ref = refMsgList.get(i);
    		MessageItem item = MicroblogConverter.toMessageItemWithRefs(ref, sourceMsgList, refMsgList, refAccountList);
    		// Referenced messages are converted into MessageItem objects and stored in the users
    		// list, in refMsgList order.
    		topicMsgList.users.add(item);
    	}
    	topicMsgList.related = new ArrayList<MicroblogAccountLite>();
    	for(int i = 0; i < refAccountList.size(); i++)
    	{
    		SimpleAccount ref = refAccountList.get(i);
    		MicroblogAccountLite item = MicroblogConverter.toMicroblogAccountLite(ref);
    		topicMsgList.related.add(item);
    	}
    	msg.extraData.putSerializable("#result", topicMsgList);
	}

	@Override
	public String getCommandName()
	{
		return "microblog.getTopicMsgList";
	}

}
