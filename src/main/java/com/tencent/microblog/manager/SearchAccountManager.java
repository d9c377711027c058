/*
 * Searches accounts by keyword, 30 per request, and files each reply into that keyword's list in
 * AccountListManager. A non-zero request id is remembered with its keyword and from value until
 * refreshResponse sees the matching reply, which updates the list and reports to cacheManager
 * through postFollowTask.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.AppLog;
import com.tencent.qqservice.sub.microblog.model.MicroBlogSearchAccount;

public class SearchAccountManager extends AccountListManager {
    @Override
    public int searchAccounts(String keyword, int from) {
        int reqId = protocolManager.searchAccount(keyword, 30, from);
        if (0 != reqId) {
            RequestInfo request = new RequestInfo(reqId, keyword, from);
            listsByAccount.put(reqId, request);
        }
        return reqId;
    }

    @Override
    public boolean refreshResponse(ProtocolResult result) {
        AppLog.logFault("SearchAccountList", "refreshResponse code="+result.resultCode);
        // Ids not issued here return false and leave every list untouched; a matched id is
        // removed, so a repeated reply for it also returns false.
        if (this.listsByAccount.containsKey(result.requestId)) {
            RequestInfo request = (RequestInfo) listsByAccount.remove(result.requestId);
            if (result.isOk()) {
                MicroBlogSearchAccount data = (MicroBlogSearchAccount) result.model;
                addToList(request.text, request.type, data.accounts);
                cacheManager.postFollowTask(result.requestId.intValue(), result.resultCode, data.hasMore);
            } else {
                // On failure the list is left as it was, and hasMore is reported as false.
                cacheManager.postFollowTask(result.requestId.intValue(), result.resultCode, false);
            }
            return true;
        } else {
            return false;
        }
    }
}
