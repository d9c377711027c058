/*
 * Requests follow lists 30 users at a time and remembers each request by id in listsByAccount
 * until its response arrives. refreshResponse claims only responses whose id was recorded and
 * removes that entry. It then adds any users to the list and posts the result to the cache
 * manager.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ParameterEnums.UserType;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogUserList;

public class UserListRequest extends AccountListManager {

	@Override
	public int searchAccounts(String text, int typeId) {
		int requestId = protocolManager.getUserList(text, UserType.FOLLOW, typeId, 30);

		// A zero id is not recorded, so no later response can be matched to it.
		if (requestId != 0)
			listsByAccount.put(requestId, new RequestInfo(requestId, text,
					typeId));
		return requestId;
	}

	@Override
	public boolean refreshResponse(ProtocolResult response) {
		if (!listsByAccount.containsKey(response.requestId)) {
			return false;
		} else {
			RequestInfo typeId = (RequestInfo) listsByAccount.remove(response.requestId);
			MicroblogUserList usrList = (MicroblogUserList) response.model;
			if (usrList == null) {
				// A response without a model is still posted, with cursor 0 and no users.
				cacheManager.postUserList(response.requestId, typeId.text,
						0, null);
			} else {
				addToList(typeId.text, typeId.type, usrList.users);
				cacheManager.postUserList(typeId.id, typeId.text,
						usrList.cursor, usrList.users);
			}
			return true;
		}
	}
}
