/*
 * Decodes the searchTopic reply into a MicroBlogSearchTopic under "#result", converting each entry
 * of topicList with the converter.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.Topic;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroBlogSearchTopic;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

/**
 * 搜索话题
 */
public class SearchTopicRequest extends BaseMicroblogRequest
{
		
	@Override
	public String getFuncName() {
		return "searchTopic";
	}

	@Override
	public void fillResult(ToServiceMsg toMsg, FromServiceMsg msg,
			UniAttribute jceResult, Bundle result) 
	{
		MicroBlogSearchTopic smsg = new MicroBlogSearchTopic();
		// tNum is kept as the next cursor and a nonzero hasNext byte means more pages; no hasPrev
		// flag is read.
		smsg.nextCursor = (Integer) jceResult.get("tNum");
		smsg.hasMore = (((Byte) jceResult.get("hasNext")) != 0);
		
		ArrayList<Topic> topicList = (ArrayList<Topic>) jceResult.get("topicList");
		smsg.topics = new ArrayList<>();
		for(int i = 0; i < topicList.size(); i++)
		{
			Topic topic = topicList.get(i);
			// The converted topics keep the order of topicList, and an empty list yields an empty
			// topics list.
			smsg.topics.add(MicroblogConverter.toMicroblogTopic(topic));
		}
		msg.extraData.putSerializable("#result", smsg);
		
	}

	@Override
	public String getCommandName() {
		return "microblog.searchTopic";
	}

}
