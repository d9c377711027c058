/*
 * Decodes the reply to the getChannelMsgList call into a MicroblogChannelMsgList and stores it
 * under "#result" in the reply's extra data. fillResult first copies the paging fields. It then
 * converts three lists from the reply: the listed messages into msgs, the referenced messages into
 * items and the referenced accounts into related. The function name and command name identify this
 * call to the base request class.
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
import com.tencent.qqservice.sub.microblog.model.MicroblogChannelMsgList;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

/**
 * 拉取频道聚合微博
 */
public class GetChannelMsgListRequest extends BaseMicroblogRequest
{

	@Override
	public String getFuncName()
	{
		return "getChannelMsgList";
	}

	@Override
	public void fillResult(ToServiceMsg toMsg, FromServiceMsg msg, UniAttribute jceResult, Bundle result)
	{
		MicroblogChannelMsgList taskDetail = new MicroblogChannelMsgList();
    	taskDetail.cursor = (String) jceResult.get("errorstring");
    	// Flags arrive as bytes and any nonzero value counts as true, so 1 and 2 both give true
    	// and only 0 gives false; the hasPrev flag is stored in finished.
    	taskDetail.hasMore = (((Byte) jceResult.get("hasNext")) != 0);
    	taskDetail.finished = (((Byte) jceResult.get("hasPrev")) != 0);
    	taskDetail.total = (Integer) jceResult.get("totalMessage");
    	
    	ArrayList<Msg> sourceMsgList = (ArrayList<Msg>) jceResult.get("msgList");
    	ArrayList<Msg> refMsgList = (ArrayList<Msg>) jceResult.get("refMsgList");
    	ArrayList<SimpleAccount> refAccountList = (ArrayList<SimpleAccount>) jceResult.get("refAccountList");
    	taskDetail.msgs = new ArrayList<MessageItem>();
    	for(int i = 0; i < sourceMsgList.size(); i++)
    	{
    		Msg source = sourceMsgList.get(i);
    		// Each message is converted with all three reply lists passed alongside it, and the
    		// output keeps the order of msgList.
    		MessageItem item = MicroblogConverter.toMessageItemWithRefs(source, sourceMsgList, refMsgList, refAccountList);
    		taskDetail.msgs.add(item);
    	}
    	taskDetail.items = new ArrayList<MessageItem>();
    	for(int i = 0; i < refMsgList.size(); i++)
    	{
    		Msg ref = refMsgList.get(i);
    		MessageItem item = MicroblogConverter.toMessageItemWithRefs(ref, sourceMsgList, refMsgList, refAccountList);
    		taskDetail.items.add(item);
    	}
    	taskDetail.related = new ArrayList<MicroblogAccountLite>();
    	for(int i = 0; i < refAccountList.size(); i++)
    	{
    		SimpleAccount ref = refAccountList.get(i);
    		MicroblogAccountLite item = MicroblogConverter.toMicroblogAccountLite(ref);
    		taskDetail.related.add(item);
    	}
    	msg.extraData.putSerializable("#result", taskDetail);
	}

	@Override
	public String getCommandName()
	{
		return "microblog.channelMsgList";
	}

}
