/*
 * Requests pages of an account's fans and matches each protocol response to its request through
 * listsByAccount, an inherited map from request id to RequestInfo.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogUserList;

/**
 * 粉丝列表管理类
 */
public class FanListCallback extends AccountListManager {

	@Override
	public int searchAccounts(String accountName, int offset) {
		int requestId = this.protocolManager.getUserList(accountName,
				ParameterEnums.UserType.FAN, offset, 30);
		// A request id of 0 means nothing was sent, so no pending entry is recorded. Each page
		// asks for 30 users.
		if (0 != requestId) {
			// 将请求加入等待队列
			RequestInfo newRequest = new RequestInfo(requestId, accountName,
					offset);
			this.listsByAccount.put(requestId, newRequest);
		}
		return requestId;
	}

	@Override
	public boolean refreshResponse(ProtocolResult result) {
		if (!listsByAccount.containsKey(result.requestId)) {
			return false;
		}

		// Removing the entry means a repeated response with the same id is ignored. A null model
		// still posts an empty result with cursor 0 to the cache manager.
		RequestInfo linked = (RequestInfo) listsByAccount.remove(result.requestId);

		MicroblogUserList userList = (MicroblogUserList) result.model;
		if (userList == null) {
			this.cacheManager.postUserList(result.requestId.intValue(), linked.text, 0, null);
		} else {
			addToList(linked.text, linked.type, userList.users);
			this.cacheManager.postUserList(linked.id, linked.text, userList.cursor,
					userList.users);
		}
		return true;
	}
}
