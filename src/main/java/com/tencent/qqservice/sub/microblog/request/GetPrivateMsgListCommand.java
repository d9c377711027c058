/*
 * Serves one page of a host's private microblog messages by combining a local database cache with
 * server requests. execute asks the cache how much of the requested range it holds. It then either
 * answers from the cache alone, or sends a server request narrowed to the missing part: it
 * rewrites the range in request.extraData and leaves flags and the original range under keys in
 * callback.result. fillResult reads those keys back from resultWrap, merges cached messages around
 * the server's page and stores the raw server lists in resultWrap. onResponse then writes those
 * server lists into the cache for the range held in request.extraData.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.Msg;
import cannon.PrivateMsg;
import cannon.PrivateUser;
import cannon.SimpleAccount;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.SendHandler;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqservice.sub.microblog.MicroblogService;
import com.tencent.qqservice.sub.microblog.RequestListener;
import com.tencent.qqservice.sub.microblog.cache.CacheListUtil;
import com.tencent.qqservice.sub.microblog.cache.MicroBlogDbCache;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateMsgList;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;
import com.tencent.qqservice.sub.microblog.utils.ServiceMsgNotifier;

import java.util.ArrayList;
import java.util.Iterator;

public class GetPrivateMsgListCommand extends GetMsgListRequest {
    @Override
    public String getCommandName() {
        return "microblog.getPrivateMsgList";
    }

    @Override
    public String getFuncName() {
        return "getPrivateMsgList";
    }

    @Override
    public void execute(SendHandler sendHandler, ToServiceMsg request, RequestListener callback) {
        String hostId = request.extraData.getString("hostId");
        request.extraData.getByte("msgType");
        long refMsgId = request.extraData.getLong("refMsgId", 0);
        int refTime = request.extraData.getInt("refTime", 0);
        long refEndId = request.extraData.getLong("refEndId", 0);
        int pageSize = request.extraData.getInt("pageSize");
        byte navigation = request.extraData.getByte("navigation");
        // Mode 1 reads only the cache; any other mode may go to the server, and mode 2 never gets
        // a notification from execute itself.
        if (getObtainMode(request) == 1) {
            // Answer from the local cache only, without a server request
            MicroBlogDbCache mbCache = null;
            MicroblogPrivateMsgList list = null;
            try {
                int recordCount;
                mbCache = MicroBlogDbCache.openForHost(MicroblogService.getInstance(), request.uin, hostId);
                // The returned count decides whether a cached page is read at all.
                recordCount = mbCache.insertPrivateMsgs(null, null, navigation, pageSize, refTime, refMsgId, refEndId, false);
                if (recordCount > 0) {
                    ArrayList<PrivateMsg> msgList = new ArrayList();
                    ArrayList<PrivateUser> userList = new ArrayList();
                    ArrayList<SimpleAccount> refAccountList = new ArrayList();
                    mbCache.getPrivateMsgPage(msgList, userList, refAccountList, navigation, pageSize, refTime, refMsgId, false, false);
                    list = MicroblogConverter.toMicroblogPrivateMsgList(msgList, userList, refAccountList, true, (byte) 1, 0, 0);
                }
            } catch (Exception e) {
                QLog.d(getFuncName(), "", e);
            } finally {
                if (mbCache != null) {
                    mbCache.close();
                }
            }
            // The caller is always notified with success here, holding an empty list when the
            // cache had nothing or reading it failed.
            Bundle resultWrapper = new Bundle();
            if (list == null) {
                list = new MicroblogPrivateMsgList();
            }
            resultWrapper.putSerializable("#result", list);
            ServiceMsgNotifier.notifySuccess(request, resultWrapper);
        } else {
            // Serve what the cache holds and request the missing part from the server
            MicroBlogDbCache mbCache = null;
            try {
                // The Msg objects are created up front so that messages.msgId can be read after the
                // call. An id of 0 means no cached message lies after the requested range.
                PrivateMsg msgBefore = new PrivateMsg();
                msgBefore.messages = new Msg();
                PrivateMsg msgAfter = new PrivateMsg();
                msgAfter.messages = new Msg();
                mbCache = MicroBlogDbCache.openForHost(MicroblogService.getInstance(), request.uin, hostId);
                // Besides the count, this call fills msgBefore and msgAfter, whose ids and times
                // the branches below use as the limits of a server request.
                int recordCount2 = mbCache.insertPrivateMsgs(msgBefore, msgAfter, navigation, pageSize, refTime, refMsgId, refEndId, false);
                // Nothing cached: the whole page is requested, ending at the next cached message
                // when there is one.
                if (recordCount2 == 0) {
                    if (msgAfter.messages.msgId != 0) {
                        request.extraData.putLong("refEndId", msgAfter.messages.msgId);
                        request.extraData.putInt("refEndTime", msgAfter.messages.time);
                        // This flag lets fillResult top up a short server page with cached
                        // messages that follow the gap.
                        callback.result.putBoolean("hasMsgsInCacheAfter", true);
                    }
                    sendWupData(sendHandler, request, buildRequestBytes(request.extraData), callback);
                } else if (recordCount2 == pageSize) {
                    if (!(getObtainMode(request) == 2 || mbCache == null)) {
                        ArrayList<PrivateMsg> msgList2 = new ArrayList();
                        ArrayList<PrivateUser> userList2 = new ArrayList();
                        ArrayList<SimpleAccount> refAccountList2 = new ArrayList();
                        mbCache.getPrivateMsgPage(msgList2, userList2, refAccountList2, navigation, pageSize, refTime, refMsgId, false, false);
                        MicroblogPrivateMsgList result = MicroblogConverter.toMicroblogPrivateMsgList(msgList2, userList2, refAccountList2, true, (byte) 1, 0, 0);
                        Bundle resultWrapper4 = new Bundle();
                        resultWrapper4.putSerializable("#result", result);
                        ServiceMsgNotifier.notifySuccess(request, resultWrapper4);
                    }
                } else if (recordCount2 > 0 && recordCount2 < pageSize) {
                    callback.result.putBoolean("hasMsgsInCacheBefore", true);
                    callback.result.putLong("preRefMsgId", refMsgId);
                    callback.result.putInt("preRefTime", refTime);
                    callback.result.putInt("prePageSize", pageSize);
                    // The request now starts from the boundary message filled in by the cache
                    // instead of the caller's reference.
                    request.extraData.putLong("refMsgId", msgBefore.messages.msgId);
                    request.extraData.putInt("refTime", msgBefore.messages.time);
                    request.extraData.putInt("pageSize", pageSize - recordCount2);
                    if (msgAfter.messages.msgId != 0) {
                        request.extraData.putLong("refEndId", msgAfter.messages.msgId);
                        request.extraData.putInt("refEndTime", msgAfter.messages.time);
                        callback.result.putBoolean("hasMsgsInCacheAfter", true);
                    }
                    sendWupData(sendHandler, request, buildRequestBytes(request.extraData), callback);
                }
            } catch (Exception e) {
                QLog.d(getFuncName(), "", e);
                if (getObtainMode(request) != 2) {
                    Bundle resultWrapper = new Bundle();
                    resultWrapper.putSerializable("#result", new MicroblogPrivateMsgList());
                    ServiceMsgNotifier.notifySuccess(request, resultWrapper);
                }
            } finally {
                // The cache is closed on every path, including after the request has been handed
                // to sendWupData.
                if (mbCache != null) {
                    mbCache.close();
                }
            }
        }
    }

    @Override
    public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute resultPack, Bundle resultWrap) {
        // Missing fields fall back to defaults (counts 0, hasGapEnd 2, hasNext false and empty
        // lists), so a sparse response still yields a result.
        int totalCount = ((Integer) resultPack.get("totalCount", Integer.valueOf(0))).intValue();
        int totalUnreadCount = ((Integer) resultPack.get("totalUnreadCount", Integer.valueOf(0))).intValue();
        byte hasGapEnd = ((Byte) resultPack.get("hasGapEnd", Byte.valueOf((byte) 2))).byteValue();
        // Any nonzero byte counts as true.
        boolean hasNext = ((Byte) resultPack.get("hasNext", Byte.valueOf((byte) 0))).byteValue() != (byte) 0;
        ArrayList<PrivateMsg> serverMsgList = (ArrayList) resultPack.get("privateMsgList", new ArrayList());
        ArrayList<PrivateUser> serverUserList = (ArrayList) resultPack.get("privateUserList", new ArrayList());
        ArrayList<SimpleAccount> serverRefAccountList = (ArrayList) resultPack.get("refAccountList", new ArrayList());
        request.extraData.getByte("msgType");
        String hostId = request.extraData.getString("hostId");
        int pageSize = request.extraData.getInt("pageSize");
        byte navigation = request.extraData.getByte("navigation");
        // These are the values execute may have rewritten, so in the partial case refMsgId and
        // refTime point at the cache boundary rather than the caller's reference.
        long refMsgId = request.extraData.getLong("refMsgId", 0);
        int refTime = request.extraData.getInt("refTime", 0);
        ArrayList<PrivateMsg> resultMsgList = new ArrayList();
        ArrayList<PrivateUser> resultUserList = new ArrayList();
        ArrayList<SimpleAccount> resultRefAccountList = new ArrayList();
        MicroBlogDbCache mbCache = null;
        try {
            // In the partial case this restores the caller's full page size, 20 rather than the 13
            // sent in the earlier example.
            pageSize = resultWrap.getInt("prePageSize", pageSize);
            mbCache = MicroBlogDbCache.openForHost(MicroblogService.getInstance(), request.uin, hostId);
            // Merge the cached messages before the gap with the server's page
            if (resultWrap.getBoolean("hasMsgsInCacheBefore", false)) {
                // The caller's original reference is used so that the cached messages already
                // counted in execute are read again.
                long preRefMsgId = resultWrap.getLong("preRefMsgId");
                int preRefTime = resultWrap.getInt("preRefTime");
                ArrayList<PrivateMsg> msgList = new ArrayList();
                ArrayList<PrivateUser> userList = new ArrayList();
                ArrayList<SimpleAccount> refAccountList = new ArrayList();
                mbCache.getPrivateMsgPage(msgList, userList, refAccountList, navigation, pageSize, preRefTime, preRefMsgId, false, false);
                // Navigation 1 puts server messages after the cached ones and navigation 2 before
                // them; any other value keeps only the cached messages.
                switch (navigation) {
                    case (byte) 1:
                        msgList.addAll(serverMsgList);
                        break;
                    case (byte) 2:
                        msgList.addAll(0, serverMsgList);
                        break;
                }
                // Users and referenced accounts are appended only when CacheListUtil.containsEntry
                // finds no match, so server entries already present from the cache are not added
                // twice.
                Iterator iter = serverUserList.iterator();
                while (iter.hasNext()) {
                    PrivateUser user = (PrivateUser) iter.next();
                    if (!CacheListUtil.containsEntry(userList, user)) {
                        userList.add(user);
                    }
                }
                iter = serverRefAccountList.iterator();
                while (iter.hasNext()) {
                    SimpleAccount refAccount = (SimpleAccount) iter.next();
                    if (!CacheListUtil.containsEntry(refAccountList, refAccount)) {
                        refAccountList.add(refAccount);
                    }
                }
                resultMsgList.addAll(msgList);
                resultUserList.addAll(userList);
                resultRefAccountList.addAll(refAccountList);
            } else {
                resultMsgList.addAll(serverMsgList);
                resultUserList.addAll(serverUserList);
                resultRefAccountList.addAll(serverRefAccountList);
            }
            // Fill up the page with cached messages after the gap once the gap is closed
            if (resultMsgList.size() < pageSize && resultWrap.getBoolean("hasMsgsInCacheAfter", false)) {
                // The cache after the gap is read only when the server marks the gap as closed
                // with hasGapEnd 1.
                if (hasGapEnd == (byte) 1) {
                    ArrayList<PrivateMsg> msgList2 = new ArrayList();
                    ArrayList<PrivateUser> userList2 = new ArrayList();
                    ArrayList<SimpleAccount> refAccountList2 = new ArrayList();
                    // Only the shortfall is read: with pageSize 20 and 17 messages merged, 3 more
                    // come from the cache, starting from refMsgId and refTime as held in
                    // request.extraData.
                    mbCache.getPrivateMsgPage(msgList2, userList2, refAccountList2, navigation, pageSize - resultMsgList.size(), refTime, refMsgId, false, true);
                    // Same ordering rule as above: navigation 1 appends and navigation 2 prepends.
                    switch (navigation) {
                        case (byte) 1:
                            resultMsgList.addAll(msgList2);
                            break;
                        case (byte) 2:
                            resultMsgList.addAll(0, msgList2);
                            break;
                    }
                    Iterator userIter = userList2.iterator();
                    while (userIter.hasNext()) {
                        PrivateUser user2 = (PrivateUser) userIter.next();
                        if (!CacheListUtil.containsEntry(resultUserList, user2)) {
                            resultUserList.add(user2);
                        }
                    }
                    Iterator accountIter = refAccountList2.iterator();
                    while (accountIter.hasNext()) {
                        SimpleAccount refAccount2 = (SimpleAccount) accountIter.next();
                        if (!CacheListUtil.containsEntry(resultRefAccountList, refAccount2)) {
                            resultRefAccountList.add(refAccount2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Cache failures are only logged, and the result is built from whatever lists were
            // filled before the error.
            QLog.d(getFuncName(), "", e);
        } finally {
            if (mbCache != null) {
                mbCache.close();
            }
        }
        // hasNext, hasGapEnd and both counts come from the server even when cached messages were
        // merged in.
        MicroblogPrivateMsgList result = MicroblogConverter.toMicroblogPrivateMsgList(resultMsgList, resultUserList, resultRefAccountList, hasNext, hasGapEnd, totalCount, totalUnreadCount);
        response.extraData.putSerializable("#result", result);
        // Only the raw server lists and hasGapEnd go into resultWrap, where onResponse reads them
        // to update the cache; merged cache entries are not written back.
        resultWrap.putSerializable("privateMsgList", serverMsgList);
        resultWrap.putSerializable("privateUserList", serverUserList);
        resultWrap.putSerializable("refAccountList", serverRefAccountList);
        resultWrap.putByte("hasGapEnd", hasGapEnd);
    }

    @Override
    public void onResponse(ToServiceMsg request, FromServiceMsg response, Bundle resultWrap) {
        request.extraData.getByte("msgType");
        String hostId = request.extraData.getString("hostId");
        // These values are read from the possibly rewritten request, so the page is stored under
        // the range actually sent to the server.
        int pageSize = request.extraData.getInt("pageSize");
        long refMsgId = request.extraData.getLong("refMsgId", 0);
        int refTime = request.extraData.getInt("refTime", 0);
        byte navigation = request.extraData.getByte("navigation");
        long refEndId = request.extraData.getLong("refEndId", 0);
        ArrayList<PrivateMsg> serverMsgList = (ArrayList) resultWrap.getSerializable("privateMsgList");
        ArrayList<PrivateUser> serverUserList = (ArrayList) resultWrap.getSerializable("privateUserList");
        ArrayList<SimpleAccount> serverRefAccountList = (ArrayList) resultWrap.getSerializable("refAccountList");
        // 2 is the same default that fillResult uses when the server omits hasGapEnd.
        byte hasGapEnd = resultWrap.getByte("hasGapEnd", (byte) 2);
        // If fillResult stored no message list, the cache is left unchanged.
        if (serverMsgList != null) {
            MicroBlogDbCache mbCache = null;
            try {
                mbCache = MicroBlogDbCache.openForHost(MicroblogService.getInstance(), request.uin, hostId);
                mbCache.insertPrivateMsgPage(navigation, pageSize, refTime, refMsgId, refEndId, hasGapEnd, serverMsgList, serverUserList, serverRefAccountList);
            } catch (Exception e) {
                QLog.d(getFuncName(), "", e);
            } finally {
                if (mbCache != null) {
                    mbCache.close();
                }
            }
        }
    }

    @Override
    protected boolean isSuccessCode(int resultCode) {
        // Only result code 0 counts as success.
        return resultCode == 0;
    }
}
