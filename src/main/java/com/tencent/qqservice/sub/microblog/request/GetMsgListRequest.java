/*
 * Fetches a page of microblog messages, combining the server with a local MicroBlogDbCache when
 * isCacheOnly holds, that is, no host id and a cache-supported msgType. execute answers from the
 * cache, narrows the request to the uncached part, or sends it whole; sendWupData and
 * buildResponse keep pendingMsgs so identical requests in flight share one send. fillResult merges
 * the server page with cached messages using hints execute left in the listener's result, and
 * onResponse writes the raw server page back into the cache. The obtain mode extra selects
 * cache-only reads (1) or no local reporting and no built response (2).
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.Msg;
import cannon.SimpleAccount;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.SendHandler;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqservice.sub.microblog.MicroblogService;
import com.tencent.qqservice.sub.microblog.RequestListener;
import com.tencent.qqservice.sub.microblog.cache.CacheListUtil;
import com.tencent.qqservice.sub.microblog.cache.MicroBlogDbCache;
import com.tencent.qqservice.sub.microblog.model.MicroblogMsgList;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;
import com.tencent.qqservice.sub.microblog.utils.ServiceMsgNotifier;

import java.util.ArrayList;
import java.util.Iterator;

public class GetMsgListRequest extends BaseMicroblogRequest {

    /**
     * Requests sent to the server and not yet answered; guarded by synchronizing on the list
     * itself, added to in sendWupData and removed from in buildResponse.
     */
    private ArrayList pendingMsgs = new ArrayList();

    // Returns a pending request with the same app, host and paging parameters, or null.
    private ToServiceMsg findMatchingMsg(ArrayList msgs, ToServiceMsg toservicemsg) {
        // The lock is held for the whole scan; callers already hold it, which is fine because Java
        // monitors are reentrant.
        synchronized (msgs) {
            int appId;
            long refMsgId;
            int refTime;
            int pageSize;
            byte navigation;
            byte msgType;
            String hostId;
            Iterator iterator;
            appId = toservicemsg.getAppId();
            refMsgId = toservicemsg.extraData.getLong("refMsgId", 0L);
            refTime = toservicemsg.extraData.getInt("refTime", 0);
            // Missing pageSize, navigation and msgType read as 0 here, the same defaults used for
            // each candidate below, so an absent key matches an absent key.
            pageSize = toservicemsg.extraData.getInt("pageSize");
            navigation = toservicemsg.extraData.getByte("navigation");
            msgType = toservicemsg.extraData.getByte("msgType");
            hostId = toservicemsg.extraData.getString("hostId");
            // A null hostId is compared as the empty string, so null and empty host ids count as
            // the same host.
            if (hostId == null)
                hostId = "";
            iterator = msgs.iterator();
            ToServiceMsg candidate;
            long candidateRefMsgId;
            int candidateRefTime;
            do {
                if (!iterator.hasNext())
                    break;
                candidate = (ToServiceMsg) iterator.next();
                String candidateHostId = candidate.extraData.getString("hostId");
                if (candidateHostId == null)
                    candidateHostId = "";
                // Each mismatch moves on to the next candidate, and the first candidate matching
                // on all seven values is returned.
                if (appId != candidate.getAppId() || !hostId.equals(candidateHostId))
                    continue;
                candidateRefMsgId = candidate.extraData.getLong("refMsgId", 0L);
                if (refMsgId != candidateRefMsgId)
                    continue;
                candidateRefTime = candidate.extraData.getInt("refTime", 0);
                if (refTime != candidateRefTime)
                    continue;
                int candidatePageSize = candidate.extraData.getInt("pageSize", 0);
                if (pageSize != candidatePageSize)
                    continue;
                byte candidateNavigation = candidate.extraData.getByte("navigation", (byte) 0).byteValue();
                if (navigation != candidateNavigation)
                    continue;
                byte candidateMsgType = candidate.extraData.getByte("msgType", (byte) 0).byteValue();
                if (msgType != candidateMsgType)
                    continue;
                return candidate;
            } while (true);
            candidate = null;
            return candidate;
        }
    }

    @Override
    public FromServiceMsg buildResponse(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, Bundle bundle) {
        FromServiceMsg response = super.buildResponse(toservicemsg, fromservicemsg, bundle);
        // Removing the matching entry lets a later identical request be sent again instead of
        // being folded into this one. The match compares current extras, including any refMsgId,
        // refTime and pageSize that execute narrowed before sending.
        synchronized (pendingMsgs) {
            ToServiceMsg pending = findMatchingMsg(pendingMsgs, toservicemsg);
            if (pending != null)
                pendingMsgs.remove(pending);
        }
        // In obtain mode 2 the built response is discarded and null returned, after the pending
        // entry has already been cleared.
        if (getObtainMode(toservicemsg) == 2)
            response = null;
        return response;
    }

    @Override
    public String getFuncName() {
        return "getMsgList";
    }

    @Override
    public void execute(SendHandler sendhandler, ToServiceMsg toservicemsg, RequestListener requestlistener) {
        byte msgType;
        String hostId;
        msgType = toservicemsg.extraData.getByte("msgType");
        hostId = toservicemsg.extraData.getString("hostId");
        // Requests with a host id, or for a msgType the cache does not support, go to the server
        // unchanged unless the obtain mode is 2, in which case nothing is sent or reported.
        if (!isCacheOnly(hostId, msgType)) {
            if (getObtainMode(toservicemsg) != 2)
                sendWupData(sendhandler, toservicemsg, buildRequestBytes(toservicemsg.extraData), requestlistener);
        } else {
            long refMsgId = toservicemsg.extraData.getLong("refMsgId", 0L);
            int refTime = toservicemsg.extraData.getInt("refTime", 0);
            long refEndId = toservicemsg.extraData.getLong("refEndId", 0L);
            int pageSize = toservicemsg.extraData.getInt("pageSize");
            byte navigation = toservicemsg.extraData.getByte("navigation");
            // Obtain mode 1 answers from the cache only and never contacts the server.
            if (getObtainMode(toservicemsg) == 1) {
                MicroBlogDbCache cache = null;
                MicroblogMsgList cachedList = null;
                Bundle resultBundle;
                try {
                    cache = MicroBlogDbCache.open(MicroblogService.getInstance(), toservicemsg.uin, msgType);
                    // The int insertMsgs returns is used as the number of cached messages for this
                    // page; only when it is positive is the page read back and converted, with
                    // hasNext and hasPrev set true and all counts zero.
                    if (cache.insertMsgs(null, null, navigation, pageSize, refTime, refMsgId, refEndId, false) > 0) {
                        ArrayList msgs = new ArrayList();
                        ArrayList refMsgs = new ArrayList();
                        ArrayList refAccounts = new ArrayList();
                        cache.getPublicMsgPage(msgs, refMsgs, refAccounts, navigation, pageSize, refTime, refMsgId, false, false);
                        cachedList = MicroblogConverter.toMicroblogMsgList(msgs, refMsgs, refAccounts, true, true, (byte) 0, 0, 0, 0, 0, 0);
                    }
                } catch (Exception exception) {
                    QLog.d(getFuncName(), "", exception);
                } finally {
                    if (cache != null)
                        cache.close();
                }
                // Whether the read succeeded, found nothing or threw, the caller always gets a
                // success carrying a MicroblogMsgList, empty if nothing was read.
                resultBundle = new Bundle();
                if (cachedList == null)
                    cachedList = new MicroblogMsgList();
                resultBundle.putSerializable("#result", cachedList);
                ServiceMsgNotifier.notifySuccess(toservicemsg, resultBundle);
            } else {
                MicroBlogDbCache cache = null;
                try {
                    // firstMsg and endMsg are filled by insertMsgs: firstMsg becomes the new
                    // reference point for a partial fetch, and endMsg, when its msgId is nonzero,
                    // bounds the server request through refEndId.
                    Msg firstMsg = new Msg();
                    Msg endMsg = new Msg();
                    cache = MicroBlogDbCache.open(MicroblogService.getInstance(), toservicemsg.uin, msgType);
                    int cachedCount;
                    cachedCount = cache.insertMsgs(firstMsg, endMsg, navigation, pageSize, refTime, refMsgId, refEndId, false);
                    // Nothing cached: the whole page goes to the server, bounded by refEndId when
                    // an endMsg was found, with refEndTime and hasMsgsInCacheAfter left for
                    // fillResult. A count above pageSize or below zero takes none of the three
                    // branches, so nothing is sent or reported.
                    if (cachedCount == 0) {
                        if (endMsg.msgId != 0L) {
                            toservicemsg.extraData.putLong("refEndId", endMsg.msgId);
                            requestlistener.result.putInt("refEndTime", endMsg.time);
                            requestlistener.result.putBoolean("hasMsgsInCacheAfter", true);
                        }
                        sendWupData(sendhandler, toservicemsg, buildRequestBytes(toservicemsg.extraData), requestlistener);
                    } else if (cachedCount == pageSize) {
                        if (getObtainMode(toservicemsg) != 2 && cache != null) {
                            ArrayList msgs = new ArrayList();
                            ArrayList refMsgs = new ArrayList();
                            ArrayList refAccounts = new ArrayList();
                            cache.getPublicMsgPage(msgs, refMsgs, refAccounts, navigation, pageSize, refTime, refMsgId, false, false);
                            MicroblogMsgList cachedList = MicroblogConverter.toMicroblogMsgList(msgs, refMsgs, refAccounts, true, true, (byte) 0, 0, 0, 0, 0, 0);
                            Bundle resultBundle = new Bundle();
                            resultBundle.putSerializable("#result", cachedList);
                            ServiceMsgNotifier.notifySuccess(toservicemsg, resultBundle);
                        }
                    } else if (cachedCount > 0 && cachedCount < pageSize) {
                        // Only part of the page is cached: request the rest from the server.
                        requestlistener.result.putBoolean("hasMsgsInCacheBefore", true);
                        // The original reference point and page size are saved so fillResult can
                        // re-read the cached part, then the request is moved to firstMsg and
                        // shrunk. Example: pageSize 20 with 15 cached sends a request for 5
                        // starting at firstMsg.
                        requestlistener.result.putLong("preRefMsgId", refMsgId);
                        requestlistener.result.putInt("preRefTime", refTime);
                        requestlistener.result.putInt("prePageSize", pageSize);
                        toservicemsg.extraData.putLong("refMsgId", firstMsg.msgId);
                        toservicemsg.extraData.putInt("refTime", firstMsg.time);
                        toservicemsg.extraData.putInt("pageSize", pageSize - cachedCount);
                        if (endMsg.msgId != 0L) {
                            toservicemsg.extraData.putLong("refEndId", endMsg.msgId);
                            requestlistener.result.putInt("refEndTime", endMsg.time);
                            requestlistener.result.putBoolean("hasMsgsInCacheAfter", true);
                        }
                        sendWupData(sendhandler, toservicemsg, buildRequestBytes(toservicemsg.extraData), requestlistener);
                    }
                } catch (Exception exception) {
                    // The exception is logged, and outside obtain mode 2 the caller gets an empty
                    // MicroblogMsgList, as in mode 1.
                    QLog.d(getFuncName(), "", exception);
                    if (getObtainMode(toservicemsg) != 2) {
                        Bundle resultBundle = new Bundle();
                        resultBundle.putSerializable("#result", new MicroblogMsgList());
                        ServiceMsgNotifier.notifySuccess(toservicemsg, resultBundle);
                    }
                } finally {
                    // The cache is closed on every path, including after sendWupData has been
                    // called.
                    if (cache != null)
                        cache.close();
                }
            }
        }
    }

    // An identical request already in flight only takes over the new extras, its obtain mode too,
    // and its request id: the reply then answers the request folded into it, which the app waits for.
    @Override
    protected void sendWupData(SendHandler sendhandler, ToServiceMsg toservicemsg, byte data[], BaseActionListener baseactionlistener) {
        // Checking and adding under one lock keeps two identical concurrent requests from both
        // being sent.
        synchronized (pendingMsgs) {
            ToServiceMsg pending = findMatchingMsg(pendingMsgs, toservicemsg);
            if (pending != null) {
                // The pending request's obtain mode is dropped first so that, if the new request
                // carries none, the pending one reverts to the default 0 instead of keeping its
                // old mode.
                pending.extraData.remove("__msg_obtain_mode");
                pending.extraData.putAll(toservicemsg.extraData);
                pending.setRequestId(toservicemsg.getRequestId());
            } else {
                pendingMsgs.add(toservicemsg);
                super.sendWupData(sendhandler, toservicemsg, data, baseactionlistener);
            }
        }
    }

    @Override
    public void fillResult(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, UniAttribute uniattribute, Bundle bundle) {
        int total;
        byte hasGapEnd;
        boolean hasNext;
        boolean hasPrev;
        int newFollowerAmount;
        int newDirectAmount;
        int newMsgAmount;
        int newMentionedAmount;
        ArrayList msgList;
        ArrayList refMsgList;
        ArrayList refAccountList;
        byte msgType;
        // Missing reply fields fall back to defaults: counts 0, hasNext and hasPrev false,
        // hasGapEnd 2 and empty lists, so a sparse reply still converts.
        total = ((Integer) uniattribute.get("total", Integer.valueOf(0))).intValue();
        hasGapEnd = ((Byte) uniattribute.get("hasGapEnd", Byte.valueOf((byte) 2))).byteValue();
        hasNext = false;
        if (((Byte) uniattribute.get("hasNext", Byte.valueOf((byte) 0))).byteValue() != 0)
            hasNext = true;
        hasPrev = false;
        if (((Byte) uniattribute.get("hasPrev", Byte.valueOf((byte) 0))).byteValue() != 0)
            hasPrev = true;
        newFollowerAmount = ((Integer) uniattribute.get("newFollowerAmount", Integer.valueOf(0))).intValue();
        newDirectAmount = ((Integer) uniattribute.get("newDirectAmount", Integer.valueOf(0))).intValue();
        newMsgAmount = ((Integer) uniattribute.get("newMsgAmount", Integer.valueOf(0))).intValue();
        newMentionedAmount = ((Integer) uniattribute.get("newMentionedAmount", Integer.valueOf(0))).intValue();
        msgList = (ArrayList) uniattribute.get("msgList", new ArrayList());
        refMsgList = (ArrayList) uniattribute.get("refMsgList", new ArrayList());
        refAccountList = (ArrayList) uniattribute.get("refAccountList", new ArrayList());
        msgType = toservicemsg.extraData.getByte("msgType");
        // For hosts or unsupported types the server page is converted as is, and the cache is
        // neither read nor written.
        if (!isCacheOnly(toservicemsg.extraData.getString("hostId"), msgType)) {
            MicroblogMsgList result = MicroblogConverter.toMicroblogMsgList(msgList, refMsgList, refAccountList, hasNext, hasPrev, hasGapEnd, newFollowerAmount, newDirectAmount, newMsgAmount, newMentionedAmount, total);
            fromservicemsg.extraData.putSerializable("#result", result);
        } else {
            byte navigation;
            long refMsgId;
            int pageSize;
            ArrayList mergedMsgs;
            ArrayList mergedRefMsgs;
            ArrayList mergedRefAccounts;
            pageSize = toservicemsg.extraData.getInt("pageSize");
            navigation = toservicemsg.extraData.getByte("navigation");
            refMsgId = toservicemsg.extraData.getLong("refMsgId", 0L);
            int refTime = toservicemsg.extraData.getInt("refTime", 0);
            mergedMsgs = new ArrayList();
            mergedRefMsgs = new ArrayList();
            mergedRefAccounts = new ArrayList();
            MicroBlogDbCache cache = null;
            try {
                int preRefTime;
                // prePageSize is the page size before execute narrowed the request, falling back
                // to the current pageSize when no partial fetch was made.
                int prePageSize = bundle.getInt("prePageSize", pageSize);
                cache = MicroBlogDbCache.open(MicroblogService.getInstance(), toservicemsg.uin, msgType);
                // After a partial fetch the cached part is read again from the original reference
                // point, and the server messages are joined to it: after the cached ones for
                // navigation 1, before them for navigation 2, and left out for any other
                // navigation value.
                if (bundle.getBoolean("hasMsgsInCacheBefore", false)) {
                    long preRefMsgId = bundle.getLong("preRefMsgId");
                    preRefTime = bundle.getInt("preRefTime");
                    ArrayList cachedMsgs = new ArrayList();
                    ArrayList cachedRefMsgs = new ArrayList();
                    ArrayList cachedRefAccounts = new ArrayList();
                    cache.getPublicMsgPage(cachedMsgs, cachedRefMsgs, cachedRefAccounts, navigation, prePageSize, preRefTime, preRefMsgId, false, false);
                    switch (navigation) {
                        case 1:
                            cachedMsgs.addAll(msgList);
                            break;
                        case 2:
                            cachedMsgs.addAll(0, msgList);
                            break;
                    }
                    // Referenced messages and accounts from the reply are added only when
                    // CacheListUtil.containsEntry does not already find them in the cached lists.
                    for (Iterator iterator = refMsgList.iterator(); iterator.hasNext(); ) {
                        Msg refMsg = (Msg) iterator.next();
                        if (!CacheListUtil.containsEntry(cachedRefMsgs, refMsg))
                            cachedRefMsgs.add(refMsg);
                    }
                    for (Iterator iterator = refAccountList.iterator(); iterator.hasNext(); ) {
                        SimpleAccount account = (SimpleAccount) iterator.next();
                        if (!CacheListUtil.containsEntry(cachedRefAccounts, account))
                            cachedRefAccounts.add(account);
                    }

                    mergedMsgs.addAll(cachedMsgs);
                    mergedRefMsgs.addAll(cachedRefMsgs);
                    mergedRefAccounts.addAll(cachedRefAccounts);
                } else {
                    // Without a cached part the server lists are taken whole.
                    mergedMsgs.addAll(msgList);
                    mergedRefMsgs.addAll(refMsgList);
                    mergedRefAccounts.addAll(refAccountList);
                }
                // If the page is still short, execute set hasMsgsInCacheAfter, and hasGapEnd is 1,
                // the shortfall is read from the cache at the narrowed reference point with the
                // last flag true. Example: prePageSize 20, 15 cached plus 3 from the server gives
                // 18, so 2 more are read.
                if (mergedMsgs.size() < prePageSize && bundle.getBoolean("hasMsgsInCacheAfter", false) && hasGapEnd == 1) {
                    ArrayList laterMsgs = new ArrayList();
                    ArrayList laterRefMsgs = new ArrayList();
                    ArrayList laterRefAccounts = new ArrayList();
                    cache.getPublicMsgPage(laterMsgs, laterRefMsgs, laterRefAccounts, navigation, prePageSize - mergedMsgs.size(), refTime, refMsgId, false, true);

                    // The same navigation rule places the later cached messages: appended for 1,
                    // prepended for 2, dropped otherwise.
                    switch (navigation) {
                        case 1:
                            mergedMsgs.addAll(laterMsgs);
                            break;
                        case 2:
                            mergedMsgs.addAll(0, laterMsgs);
                            break;
                    }
                    for (Iterator iterator = laterRefMsgs.iterator(); iterator.hasNext(); ) {
                        Msg refMsg = (Msg) iterator.next();
                        if (!CacheListUtil.containsEntry(mergedRefMsgs, refMsg))
                            mergedRefMsgs.add(refMsg);
                    }

                    for (Iterator iterator = laterRefAccounts.iterator(); iterator.hasNext(); ) {
                        SimpleAccount account = (SimpleAccount) iterator.next();
                        if (!CacheListUtil.containsEntry(mergedRefAccounts, account))
                            mergedRefAccounts.add(account);
                    }
                }
            } catch (Exception exception) {
                // A cache failure is only logged; whatever was merged before the exception still
                // becomes the result.
                QLog.d(getFuncName(), "", exception);
            } finally {
                if (cache != null)
                    cache.close();
            }
            // The raw server lists and hasGapEnd, not the merged ones, are kept in bundle for
            // onResponse to write into the cache.
            MicroblogMsgList result = MicroblogConverter.toMicroblogMsgList(mergedMsgs, mergedRefMsgs, mergedRefAccounts, hasNext, hasPrev, hasGapEnd, newFollowerAmount, newDirectAmount, newMsgAmount, newMentionedAmount, total);
            fromservicemsg.extraData.putSerializable("#result", result);
            bundle.putSerializable("msgList", msgList);
            bundle.putSerializable("refMsgList", refMsgList);
            bundle.putSerializable("refAccountList", refAccountList);
            bundle.putByte("hasGapEnd", hasGapEnd);
        }
    }

    @Override
    protected boolean isSuccessCode(int code)
    {
        boolean success;
        // Status 304 counts as success here in addition to the codes the base class accepts.
        if (super.isSuccessCode(code) || code == 304)
        {
            success = true;
        } else
        {
            success = false;
        }
        return success;
    }

    /**
     * Returns true only when hostId is null or empty and MicroBlogDbCache.isTypeSupported accepts
     * msgType; a non-empty host id always gives false.
     */
    protected boolean isCacheOnly(String hostId, byte msgType) {
        boolean cacheOnly = true;
        if (hostId == null || hostId.length() <= 0)
            cacheOnly = MicroBlogDbCache.isTypeSupported(msgType);
        else
            cacheOnly = false;
        return cacheOnly;
    }

    protected byte getObtainMode(ToServiceMsg toservicemsg) {
        // A missing __msg_obtain_mode reads as 0, the mode that sends and reports normally.
        return toservicemsg.extraData.getByte("__msg_obtain_mode", (byte) 0);
    }

    @Override
    public String getCommandName() {
        return "microblog.getMsgList";
    }

    @Override
    public void onResponse(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, Bundle bundle) {
        byte msgType;
        String hostId;
        msgType = toservicemsg.extraData.getByte("msgType");
        hostId = toservicemsg.extraData.getString("hostId");
        // Only requests for which isCacheOnly holds write back; the page is stored with the
        // request's current extras, so a narrowed partial fetch is stored under its own reference
        // point, page size and refEndId.
        if (isCacheOnly(hostId, msgType)) {
            byte navigation;
            int pageSize;
            long refMsgId;
            int refTime;
            long refEndId;
            ArrayList msgList;
            ArrayList refMsgList;
            ArrayList refAccountList;
            byte hasGapEnd;
            pageSize = toservicemsg.extraData.getInt("pageSize");
            refMsgId = toservicemsg.extraData.getLong("refMsgId", 0L);
            refTime = toservicemsg.extraData.getInt("refTime", 0);
            navigation = toservicemsg.extraData.getByte("navigation");
            refEndId = toservicemsg.extraData.getLong("refEndId", 0L);
            msgList = (ArrayList) bundle.getSerializable("msgList");
            refMsgList = (ArrayList) bundle.getSerializable("refMsgList");
            refAccountList = (ArrayList) bundle.getSerializable("refAccountList");
            hasGapEnd = bundle.getByte("hasGapEnd", (byte) 2);
            // msgList is null when fillResult did not leave the server lists in bundle, and then
            // nothing is written.
            if (msgList != null) {
                MicroBlogDbCache cache = null;
                try {
                    cache = MicroBlogDbCache.open(MicroblogService.getInstance(), toservicemsg.uin, msgType);
                    cache.insertPublicMsgPage(navigation, pageSize, refTime, refMsgId, refEndId, hasGapEnd, msgList, refMsgList, refAccountList);
                } catch (Exception exception) {
                    // Write failures are only logged and not rethrown.
                    QLog.d(getFuncName(), "", exception);
                } finally {
                    if (cache != null)
                        cache.close();
                }
            }
        }
    }

}
