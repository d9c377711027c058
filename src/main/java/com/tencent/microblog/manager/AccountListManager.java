/*
 * Keeps one result list per account key, with a null account mapped to the app's user key, and
 * leaves issuing searches and handling replies to subclasses. Subclasses send requests through
 * protocolManager, then pass reply items to addToList, which clears the list first when from is 1
 * and appends otherwise.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.protocol.ProtocolManager;
import com.tencent.microblog.protocol.ProtocolResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AccountListManager {
    /**
     * Account key to List; getList creates entries on first use, and nothing here removes them,
     * since clearList only empties a list.
     */
    private ConcurrentHashMap pendingLists = new ConcurrentHashMap();
    protected ConcurrentHashMap listsByAccount = new ConcurrentHashMap();
    protected ProtocolManager protocolManager = MicroblogApp.getInstance().getProtocolManager();
    protected AccountRelationManager cacheManager = MicroblogApp.getInstance().getShareManager();

    public abstract int searchAccounts(String account, int from);

    public List getList(String account) {
        String str = (account == null) ? MicroblogApp.getInstance().getUserKey() : account;
        if (pendingLists.containsKey(str)) {
            return (List) pendingLists.get(str);
        } else {
            List list = new ArrayList();
            // putIfAbsent returns any list another thread stored between the check above and this
            // line, so every caller shares one list per key.
            List existing = (List) pendingLists.putIfAbsent(str, list);
            return (existing != null) ? existing : list;
        }
    }

    public void addToList(String account, int from, List list) {
        String str = (account == null) ? MicroblogApp.getInstance().getUserKey() : account;
        List data = getList(str);
        if (1 == from) {
            data.clear();
        }
        data.addAll(list);
    }

    public abstract boolean refreshResponse(ProtocolResult result);

    public void clearList(String account) {
        String str = (account == null) ? MicroblogApp.getInstance().getUserKey() : account;
        List list = getList(str);
        list.clear();
    }
}
