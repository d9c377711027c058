/*
 * Decodes the getSearchRecord reply into a MicroblogKeptRecordList stored under "#result". Each
 * kept record is converted with the converter, and tNum, hasNext and lastPos are carried as total,
 * hasMore and cursor.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.KeptRecordInf;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptRecordList;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

/**
 * 拉取搜索记录
 */

public class GetSearchRecordRequest extends BaseMicroblogRequest
{

	@Override
	public String getFuncName()
	{
		return "getSearchRecord";
	}

	@Override
	public void fillResult(ToServiceMsg toMsg, FromServiceMsg msg, UniAttribute jceResult, Bundle result)
	{
		// Each field is read with a fallback passed to get: 0 for tNum and lastPos, 1 for hasNext,
		// and an empty list. A reply with none of them therefore gives total 0, hasMore true,
		// cursor 0 and no records.
		int tNum = (Integer) jceResult.get("tNum", 0);
		boolean hasNext = ((Byte) jceResult.get("hasNext", (byte) 1)) != 0;
		int lastPos = (Integer) jceResult.get("lastPos", 0);
		ArrayList<KeptRecordInf> keptRecordList = (ArrayList<KeptRecordInf>) jceResult.get("keptRecordList", new ArrayList<KeptRecordInf>());
		
		MicroblogKeptRecordList ret = new MicroblogKeptRecordList();
		ret.total = tNum;
		ret.hasMore = hasNext;
		ret.cursor = lastPos;
		ret.records = new ArrayList<>();
		for(KeptRecordInf rec : keptRecordList)
		{
			ret.records.add(MicroblogConverter.toMicroblogKeptRecordInf(rec));
		}
		
		msg.extraData.putSerializable("#result", ret);
	}

	@Override
	public String getCommandName()
	{
		return "microblog.getSearchRecord";
	}

}
