/*
 * Decodes the userRelations reply into a MicroblogUserRelations under "#result". It copies tNum as
 * the cursor, the two paging flags, and two lists taken over without conversion.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogUserRelations;

import java.util.ArrayList;

/**
 * 查询用户关系
 */

public class UserRelationsRequest extends BaseMicroblogRequest
{

	@Override
	public String getFuncName()
	{
		return "userRelations";
	}

	@Override
	public void fillResult(ToServiceMsg toMsg, FromServiceMsg msg, 
			UniAttribute jceResult, Bundle result)
	{
    	MicroblogUserRelations userRelations = new MicroblogUserRelations();
    	userRelations.cursor = (Integer)jceResult.get("tNum");
    	// Nonzero flag bytes read as true, and hasPrev is stored in finished.
    	userRelations.hasMore = (((Byte)jceResult.get("hasNext")) != 0);
    	userRelations.finished = (((Byte)jceResult.get("hasPrev")) != 0);
    	// The accIds list is stored as followings and the nicks list as followers, both through
    	// raw ArrayList casts.
    	userRelations.followings = (ArrayList)jceResult.get("accIds");
    	userRelations.followers = (ArrayList)jceResult.get("nicks");
    	
    	msg.extraData.putSerializable("#result", userRelations);
	}

	@Override
	public String getCommandName()
	{
		return "microblog.userRelations";
	}

}
