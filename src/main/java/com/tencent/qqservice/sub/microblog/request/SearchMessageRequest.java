/*
 * Decodes the searchMessage reply into a MicroblogSearchMsg under "#result". tNum becomes the
 * cursor, and the paging flags become hasMore and finished. The listed messages, referenced
 * messages and referenced accounts are converted into msgs, users and topics.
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
import com.tencent.qqservice.sub.microblog.model.MicroblogSearchMsg;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

/**
 * 搜索微博
 */
public class SearchMessageRequest extends BaseMicroblogRequest
{
	
	@Override
	public String getFuncName() {
		return "searchMessage";
	}
	
	@Override
	public void fillResult(ToServiceMsg toMsg, FromServiceMsg msg,
			UniAttribute jceResult, Bundle result) {
		MicroblogSearchMsg smsg = new MicroblogSearchMsg();
		smsg.cursor = (Integer) jceResult.get("tNum");
		// These flags are true only when the byte equals 1, so a byte of 2 gives false here,
		// unlike the nonzero test in the other requests.
		smsg.hasMore = (((Byte) jceResult.get("hasNext")) == 1);
		smsg.finished = (((Byte) jceResult.get("hasPrev")) == 1);
		
		ArrayList<Msg> sourceMsgList = (ArrayList<Msg>) jceResult.get("msgList");
		ArrayList<Msg> refMsgList = (ArrayList<Msg>) jceResult.get("refMsgList");
		ArrayList<SimpleAccount> refAccountList = (ArrayList<SimpleAccount>) jceResult.get("refAccList");
		smsg.msgs = new ArrayList<MessageItem>();
		for(int i = 0; i < sourceMsgList.size(); i++)
		{
			Msg source = sourceMsgList.get(i);
			// Each message is converted with all three lists from the reply, and the output order
			// matches msgList.
			MessageItem item = MicroblogConverter.toMessageItemWithRefs(source, sourceMsgList, refMsgList, refAccountList);
			smsg.msgs.add(item);
		}
		smsg.users = new ArrayList<MessageItem>();
		// Referenced messages end up in users as MessageItem objects, in refMsgList order.
		for(int i = 0; i < refMsgList.size(); i++)
		{
			Msg ref = refMsgList.get(i);
			MessageItem item = MicroblogConverter.toMessageItemWithRefs(ref, sourceMsgList, refMsgList, refAccountList);
			smsg.users.add(item);
		}
		
		smsg.topics = new ArrayList<MicroblogAccountLite>();
		for(int i = 0; i < refAccountList.size(); i++)
		{
			SimpleAccount account = refAccountList.get(i);
			// Referenced accounts become MicroblogAccountLite objects in the topics list.
			MicroblogAccountLite mAccount = MicroblogConverter.toMicroblogAccountLite(account);
			smsg.topics.add(mAccount);
		}
		msg.extraData.putSerializable("#result", smsg);
		
	}

	@Override
	public String getCommandName() {
		return "microblog.searchMessage";
	}

}
