/*
 * Requests friend lists through the protocol manager and matches each response to its request by
 * request id. searchAccounts records a RequestInfo under each nonzero request id. refreshResponse
 * removes that entry when its result arrives, adds any returned users to the list cache and posts
 * an update through the cache manager.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ParameterEnums.UserType;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogUserList;

/**
 * This is cache manager for friend lists of users.
 */
public class UserListCache extends AccountListManager {

    @Override
    public int searchAccounts(String userName, int page) {

        // Each call asks for the given page of the FRIEND user type, with a fixed page size of 30.
        int reqId = protocolManager.getUserList(userName, UserType.FRIEND, page,
                30);
        // A zero id is not recorded, so refreshResponse would return false for it; the id is
        // returned to the caller either way.
        if (reqId != 0) {
            listsByAccount.put(reqId, new RequestInfo(reqId, userName, page));
        }
        return reqId;
    }

    @Override
    public boolean refreshResponse(ProtocolResult result) {

        // Results whose id was not recorded here return false and leave the map untouched.
        if (!listsByAccount.containsKey(result.requestId)) {
            return false;
        }
        // Removing the entry means a second result with the same id returns false.
        RequestInfo accessInfo = (RequestInfo) listsByAccount
                .remove(result.requestId);
        MicroblogUserList userList = (MicroblogUserList) result.model;
        // With no model, listeners get the text, a count of 0 and a null list, and nothing is
        // added to the list cache.
        if (userList == null) {
            cacheManager.postUserListUpdate(result.requestId, accessInfo.text, 0, null);
        } else {
            addToList(accessInfo.text, accessInfo.type, userList.users);
            cacheManager.postUserListUpdate(accessInfo.id, accessInfo.text,
                    userList.cursor, userList.users);
        }
        return true;
    }

}
