/*
 * Tracks microblog network requests and the message lists they fill. Each request method asks the
 * shared protocol manager for a request and gets an int id back. For most kinds it stores that
 * request's context in a map keyed by the id. The matching reply handler later looks the id up and
 * ignores replies it does not know. Otherwise it starts a worker thread, or updates the per-type
 * list caches chosen by getListByType, and then queues a callback on asyncQueue. A request method
 * must therefore run before its reply can be matched, and clearAll resets the counters, some
 * tracking records and most of the list caches.
 */
package com.tencent.microblog.manager;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.manager.callback.CallbackBroadcaster;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MicroblogMsgType;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.protocol.ProtocolManager;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.DraftUtils;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogChannelMsgList;
import com.tencent.qqservice.sub.microblog.model.MicroblogGpsInf;
import com.tencent.qqservice.sub.microblog.model.MicroblogLatestInfo;
import com.tencent.qqservice.sub.microblog.model.MicroblogMsgList;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateMsgList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MicroblogMsgManager {
    /**
     * Ids of picture-upload requests that came back nonzero; removeUploadedPic drops one and
     * reports its failure.
     */
    private List uploadedPicIds;
    /**
     * Search requests keyed by request id, each holding its keyword and page; onSearchReply starts
     * a worker only for ids found here.
     */
    ConcurrentHashMap searchMessages;
    /**
     * Request id to the type passed to requestHotDirectMsg, checked by onHotDirectReply.
     */
    ConcurrentHashMap hotDirectMsgs;
    /**
     * Channel page requests keyed by id; onChannelMsgReply removes each entry as it handles the
     * reply.
     */
    private ConcurrentHashMap channelMsgs;
    private ConcurrentHashMap groupInfMsgs;
    /**
     * Request id to the type passed to requestHotMsg, checked by onHotReply.
     */
    private ConcurrentHashMap hotMsgs;
    /**
     * Topic requests keyed by id; onTopicReply hands the stored TopicMsgInfo to its worker thread.
     */
    ConcurrentHashMap topicMsgs;
    /**
     * Request id to the page type of kept-message requests.
     */
    ConcurrentHashMap keptMsgTypes;
    /**
     * Ids of search-record requests, each stored as both key and value.
     */
    private ConcurrentHashMap searchRecordIds;
    private MsgItem pendingItem;
    /**
     * Unread counters. getLatestInfo hands out this same object, so holders see later updates and
     * the resets done in clearAll.
     */
    private MicroblogLatestInfo latestInfo = new MicroblogLatestInfo();

    /**
     * Timeline requests keyed by request id. onMsgListReceived reads an entry but leaves it in
     * place, and clearAll empties the map.
     */
    HashMap msgListMap;
    Handler msgLoadHandler;
    Handler searchResultHandler;
    Handler lookAroundHandler;
    Handler hotMsgHandler;
    Handler favMsgHandler;
    Handler topicHandler;
    /**
     * Thread requests keyed by id, read back through getThreadMsgList and checked by
     * onMsgByThreadReply.
     */
    ConcurrentHashMap msgByThreadMap;
    Handler byThreadHandler;

    /**
     * Request id to the message id being deleted; the entry is removed when the reply arrives.
     */
    private ConcurrentHashMap deleteMsgs;

    /**
     * Private-list requests keyed by id, each holding its flag, key and page type;
     * onPrivateMsgReply removes the entry.
     */
    private ConcurrentHashMap privateMsgRequests;
    /**
     * Private-delete requests keyed by id, each holding the conversation name and the message ids.
     */
    private ConcurrentHashMap deletePrivateRequests;
    Handler conversationHandler;
    /**
     * Private posts by request id, holding target, content and extra.
     */
    private ConcurrentHashMap postPrivateRequests;

    /**
     * Reply outcomes and local changes reach listeners as callbacks queued here.
     */
    CallbackBroadcaster asyncQueue;
    private ProtocolManager protocolManager;

    // 微博数据
    private DelegatingManager broadcastList;
    /**
     * This and the other list caches below are each built with this manager, and each is returned
     * by getListByType for exactly one message-list type.
     */
    private MsgManagerHandler homeList;
    private ConfigManager atMeList;
    private MentionTimelineHelper vipAtMeList;
    private TimelineManager followingAtMeList;
    private TopicCache recvPrivateList;
    private HandlerAdapter sendPrivateList;
    private ProfileEventAdapter myPublishList;
    private CallbackExecutor searchList;
    private AccountManager hotList;
    private FriendCache lookAroundList;
    private ListManager topicList;
    private ProfileCache byThreadList;
    private ExtraManager fakeList;
    private ManagerEventAdapter favList;
    private MsgItemCache tempList;
    private HomeFeedManager conversationList;
    private TopicTimelineHelper hallChannelList;
    private PublicTimelineHelper homeGroupList;

    /**
     * Starts every tracking map empty and gives each handler and list cache this manager. The
     * protocol manager is read from the application singleton once, so the application object must
     * be set up before construction.
     */
    public MicroblogMsgManager() {
        uploadedPicIds = new ArrayList();
        searchMessages = new ConcurrentHashMap();
        hotDirectMsgs = new ConcurrentHashMap();
        channelMsgs = new ConcurrentHashMap();
        groupInfMsgs = new ConcurrentHashMap();
        hotMsgs = new ConcurrentHashMap();
        topicMsgs = new ConcurrentHashMap();
        keptMsgTypes = new ConcurrentHashMap();
        searchRecordIds = new ConcurrentHashMap();
        pendingItem = null;
        msgListMap = new HashMap();
        msgLoadHandler = new MessageLoadHandler(this);
        searchResultHandler = new SearchResultHandler(this);
        lookAroundHandler = new LookAroundHandler(this);
        hotMsgHandler = new HotMsgHandler(this);
        favMsgHandler = new FavMsgHandler(this);
        topicHandler = new TopicHandler(this);
        msgByThreadMap = new ConcurrentHashMap();
        byThreadHandler = new ByThreadHandler(this);

        deleteMsgs = new ConcurrentHashMap();

        privateMsgRequests = new ConcurrentHashMap();
        deletePrivateRequests = new ConcurrentHashMap();
        conversationHandler = new ConversationHandler(this);
        postPrivateRequests = new ConcurrentHashMap();

        asyncQueue = new CallbackBroadcaster();
        protocolManager = MicroblogApp.getInstance().getProtocolManager();

        broadcastList = new DelegatingManager(this);
        homeList = new MsgManagerHandler(this);
        atMeList = new ConfigManager(this);
        vipAtMeList = new MentionTimelineHelper(this);
        followingAtMeList = new TimelineManager(this);
        recvPrivateList = new TopicCache(this);
        sendPrivateList = new HandlerAdapter(this);
        myPublishList = new ProfileEventAdapter(this);
        searchList = new CallbackExecutor(this);
        hotList = new AccountManager(this);
        lookAroundList = new FriendCache(this);
        topicList = new ListManager(this);
        byThreadList = new ProfileCache(this);
        fakeList = new ExtraManager(this);
        favList = new ManagerEventAdapter(this);
        tempList = new MsgItemCache(this);
        conversationList = new HomeFeedManager(this);
        hallChannelList = new TopicTimelineHelper(this);
        homeGroupList = new PublicTimelineHelper(this);
    }

    /**
     * Shared by the received-list request (flag 1, no name) and the by-name request (flag 2). Only
     * an id above zero is recorded, with its flag, name and page type, so onPrivateMsgReply can
     * match the reply.
     */
    private int requestPrivateMsgList(String name, byte flag, ParameterEnums.PageType pageType, int pageSize, int refTime, long refMsgId, int refEndTime, long refEndMsgId) {
        int requestId = this.protocolManager.getPrivateMsgList(name, flag, pageType, pageSize, refTime, refMsgId, refEndTime, refEndMsgId);
        if (requestId > 0) {
            TypedPageToken pageToken = new TypedPageToken(flag, name, pageType);
            privateMsgRequests.put(requestId, pageToken);
        }
        return requestId;
    }

    /**
     * Wraps the three values in an IntPairCallback and queues it; no request map is touched.
     */
    void dispatchAsync(int id, int value, boolean flag) {
        this.asyncQueue.broadcast(new IntPairCallback(this, id, value, flag));
    }

    /**
     * Base address passed as the first argument of both picture-upload calls.
     */
    private String getTfileBaseUrl() {
        return "http://files.example";
    }

    /**
     * Records the type only for ids above zero, and onHotReply ignores any id that is not stored
     * here.
     */
    public int requestHotMsg(int type, int beginNum) {
        int requestId = protocolManager.getHotMsg(type, beginNum);
        if (requestId > 0) {
            hotMsgs.put(requestId, type);
        }
        return requestId;
    }

    /**
     * No map records this request's id.
     */
    public int requestChannelList(int channel, int count, long lastTime) {
        return protocolManager.getChannelList(channel, count, lastTime);
    }

    public int requestChannelMsgList(int channelId, ParameterEnums.PageType pageType, int requestPage, int pageSize, int lastTime,
            int flag) {
        int requestId = protocolManager.getChannelMsgList(channelId, pageType, requestPage, pageSize, lastTime, flag);
        if (requestId > 0) {
            // The channel id is stored in the PageInfo as a string.
            channelMsgs.put(requestId, new PageInfo(requestId, String.valueOf(channelId), pageType));
        }
        return requestId;
    }

    /**
     * Requests a whole thread from its root with tag 0, FIRST_PAGE and requestPage -1, which
     * becomes page 1 with fromStart set. It passes pageSize 0 and no lists, so refresh comes out
     * true.
     */
    public int requestMsgByThreadAll(long rootId) {
        return requestMsgByThread(0L, ParameterEnums.MsgByThreadType.ALL, rootId,
                ParameterEnums.PageType.FIRST_PAGE, -1, 0, 0L, null, null);
    }

    public int requestTopicMsgList(long tag, long lastTime, String pos, int requestPage,
            ParameterEnums.PageTypeCanLast pageTypeCanLast, byte[] context) {
        // tag is not sent to the protocol; it is kept only in the TopicMsgInfo for the reply side.
        int requestId = protocolManager.getTopicMsgList(lastTime, pos, requestPage, pageTypeCanLast, context);
        if (requestId > 0) {
            topicMsgs.put(requestId, new TopicMsgInfo(requestId, pos, pageTypeCanLast, tag));
        }
        return requestId;
    }

    public int requestMsgByThread(long tag, ParameterEnums.MsgByThreadType type, long rootId,
            ParameterEnums.PageType pageType, int requestPage, int pageSize, long lastTime,
            List list, List extraList) {
        boolean fromStart = false;
        // -1 means: start from the first page
        if (requestPage == -1) {
            fromStart = true;
            requestPage = 1;
        }
        boolean firstPage = pageType == ParameterEnums.PageType.FIRST_PAGE;
        // Refresh is forced when either list is missing. With both lists given it is on only for
        // FIRST_PAGE, so NEXT_PAGE with two lists sends false.
        boolean refresh = list != null && extraList != null ? firstPage : true;
        int requestId = protocolManager.getMsgByThread(type, rootId, pageType, requestPage, pageSize,
                lastTime, refresh);
        if (requestId > 0) {
            ByThreadRequest byThreadRequest = new ByThreadRequest(requestId, rootId, pageType,
                    tag, list, extraList);
            // fromStart keeps the fact that the caller passed -1, since requestPage itself now
            // reads 1.
            byThreadRequest.fromStart = fromStart;
            msgByThreadMap.put(requestId, byThreadRequest);
        }
        return requestId;
    }

    /**
     * currentUin is kept in the record's sinceId field, not sent to the protocol.
     */
    public int requestMyPublishList(long currentUin, String key, ParameterEnums.PageType pageType, int requestPage,
            int pageSize, long lastTime, long newTime) {
        int requestId = protocolManager.getMsgList(key, ParameterEnums.MsgListType.MSG_MY_PUBLISH, pageType, requestPage,
                pageSize, lastTime, newTime, false);
        // The substitution happens after the protocol call, so the protocol receives the caller's
        // null while msgListMap holds the user's key. The other timeline request methods follow
        // the same order.
        if (key == null) {
            key = MicroblogApp.getInstance().getUserKey();
        }
        TimelineRequest timelineRequest = new TimelineRequest(key, requestId, ParameterEnums.MsgListType.MSG_MY_PUBLISH, pageType, requestPage);
        timelineRequest.sinceId = currentUin;
        msgListMap.put(requestId, timelineRequest);
        return requestId;
    }

    /**
     * Received private messages use no name, flag 1 and no end reference.
     */
    public int requestRecvPrivateList(ParameterEnums.PageType pageType, int pageSize, int refTime, long refMsgId) {
        return requestPrivateMsgList(null, (byte) 1, pageType, pageSize, refTime, refMsgId, 0, 0L);
    }

    public int requestKeptMsgList(ParameterEnums.PageType pageType, int requestPage, long lastTime, int pageSize, int flag) {
        // The page type is kept only for ids above zero.
        int requestId = MicroblogApp.getInstance().getProtocolManager().getKeptMsg(pageType, requestPage, lastTime, pageSize, flag);
        if (requestId > 0) {
            keptMsgTypes.put(requestId, pageType);
        }
        return requestId;
    }

    public int postMsg(ParameterEnums.PostType postType, String content, String extra, String target, long refId) {
        // Plain post without location data.
        return postMsgWithGps(postType, content, extra, target, refId, null);
    }

    public int postMsgWithGps(ParameterEnums.PostType postType, String content, String extra, String target, long refId,
            MicroblogGpsInf microblogGpsInf) {
        int requestId = protocolManager.postMsg(postType, content, extra, target, refId, microblogGpsInf);
        // Only private posts are remembered, keeping target, content and extra under the request
        // id.
        if (postType == ParameterEnums.PostType.PRIVATE) {
            postPrivateRequests.put(requestId, new StringTriple(this, target, content, extra));
        }
        return requestId;
    }

    public int deletePrivateMsgs(String name) {
        // An empty id list means the whole conversation. onDeleteConversationReply then clears
        // that key from MSG_CONVERSATION on success.
        return deletePrivateMsgList(name, new ArrayList());
    }

    public int searchMessage(String keyword, int requestPage) {
        // The fixed 30 goes to the protocol call along with keyword and page. Any nonzero id is
        // kept with its keyword and page for onSearchReply.
        int requestId = protocolManager.searchMessage(keyword, 30, requestPage);
        if (requestId != 0) {
            RequestInfo requestInfo = new RequestInfo(requestId, keyword, requestPage);
            searchMessages.put(requestId, requestInfo);
        }
        return requestId;
    }

    public int commentMsg(String content, long msgId) {
        // Untracked; onCommentReply broadcasts every comment reply it is given.
        return protocolManager.comment(content, msgId);
    }

    /**
     * Reads a timeline from the protocol's cache, but records it in msgListMap just as the network
     * variants do.
     */
    public int loadCachedMsgList(String key, ParameterEnums.MsgListType type, ParameterEnums.PageType pageType, int requestPage) {
        int requestId = protocolManager.getMsgListFromCache(key, type, pageType, requestPage);
        if (key == null) {
            key = MicroblogApp.getInstance().getUserKey();
        }
        TimelineRequest timelineRequest = new TimelineRequest(key, requestId, type, pageType, requestPage);
        msgListMap.put(requestId, timelineRequest);
        return requestId;
    }

    /**
     * Like requestMsgListFull, but it also sends lastTime and lastUpdateTime, and keeps
     * lastUpdateTime in the record.
     */
    public int requestMsgListWithFlag(String key, ParameterEnums.MsgListType type, ParameterEnums.PageType pageType, int requestPage, int pageSize,
            long sinceId, int lastTime, long newTime, long lastUpdateTime, boolean refresh) {
        int requestId = protocolManager.getMsgList(key, type, pageType, requestPage, pageSize,
                sinceId, lastTime, newTime, lastUpdateTime, refresh);
        if (key == null) {
            key = MicroblogApp.getInstance().getUserKey();
        }
        TimelineRequest timelineRequest = new TimelineRequest(key, requestId, type, pageType, requestPage);
        timelineRequest.lastUpdateTime = lastUpdateTime;
        msgListMap.put(requestId, timelineRequest);
        return requestId;
    }

    public int requestMsgList(String key, ParameterEnums.MsgListType type, ParameterEnums.PageType pageType, int requestPage, int pageSize,
            long sinceId, long newTime) {
        // Shorthand for requestMsgListFull with refresh false.
        return requestMsgListFull(key, type, pageType, requestPage, pageSize, sinceId, newTime, false);
    }

    public int requestMsgListFull(String key, ParameterEnums.MsgListType type, ParameterEnums.PageType pageType, int requestPage, int pageSize,
            long sinceId, long newTime, boolean refresh) {
        int requestId = protocolManager.getMsgList(key, type, pageType, requestPage, pageSize,
                sinceId, newTime, refresh);
        if (key == null) {
            key = MicroblogApp.getInstance().getUserKey();
        }
        TimelineRequest timelineRequest = new TimelineRequest(key, requestId, type, pageType, requestPage);
        msgListMap.put(requestId, timelineRequest);
        return requestId;
    }

    /**
     * Cache read bounded by lastUpdateTime, which is also kept in the record.
     */
    public int loadCachedMsgListAt(String key, ParameterEnums.MsgListType type, ParameterEnums.PageType pageType, int requestPage, long lastUpdateTime) {
        int requestId = protocolManager.getMsgListFromCache(key, type, pageType, requestPage, lastUpdateTime);
        if (key == null) {
            key = MicroblogApp.getInstance().getUserKey();
        }
        TimelineRequest timelineRequest = new TimelineRequest(key, requestId, type, pageType, requestPage);
        timelineRequest.lastUpdateTime = lastUpdateTime;
        msgListMap.put(requestId, timelineRequest);
        return requestId;
    }

    public int keepSearchRecord(String keyword, ParameterEnums.OprType oprType) {
        int requestId = protocolManager.keepSearchRecord(keyword, oprType);
        if (requestId != 0) {
            // Key and value are the same id because onKeptReply tests with contains, which on a
            // ConcurrentHashMap looks at values, not keys.
            searchRecordIds.put(requestId, requestId);
        }
        return requestId;
    }

    public int requestPrivateMsgListByName(String name, ParameterEnums.PageType pageType, int pageSize, int refTime, long refMsgId, int refEndTime,
            long refEndMsgId) {
        // By-name private list uses flag 2 and may bound the range with refEndTime and
        // refEndMsgId.
        return requestPrivateMsgList(name, (byte) 2, pageType, pageSize, refTime, refMsgId, refEndTime, refEndMsgId);
    }

    public int deletePrivateMsg(String name, Long msgId) {
        int deletePrivateMsg = 0;
        // Only a positive id becomes a one-element delete list. Otherwise nothing is sent and 0 is
        // returned, so msgId 0 gives 0.
        if (msgId > 0L) {
            ArrayList msgIds = new ArrayList(1);
            msgIds.add(msgId);
            deletePrivateMsg = deletePrivateMsgList(name, msgIds);
        }
        return deletePrivateMsg;
    }

    public int deletePrivateMsgList(String name, ArrayList msgIds) {
        int requestId = protocolManager.deletePrivateMsg(name, msgIds);
        // Name and id list are kept for ids above zero. onDeleteConversationReply uses them to
        // tell a whole-conversation delete from a per-message one.
        if (requestId > 0) {
            deletePrivateRequests.put(requestId, new NamedItems(name, msgIds));
        }
        return requestId;
    }

    public int uploadPic(byte[] data) {
        int i = 0;
        // Null or empty data sends nothing and returns 0.
        if (data != null && data.length > 0) {
            MsgHolder msgHolder = new MsgHolder(this);
            msgHolder.data = data;
            // Only data is set on the holder, so text, type and length go out with the values
            // MsgHolder starts with.
            int requestId = protocolManager.uploadPic(getTfileBaseUrl(), msgHolder.data, msgHolder.text, msgHolder.type,
                    msgHolder.length);
            // A nonzero id is tracked so that a later failure can be matched in removeUploadedPic.
            if (requestId != 0) {
                uploadedPicIds.add(Integer.valueOf(requestId));
            }
            i = requestId;
        }
        return i;
    }

    /**
     * Same as uploadPic, but text, type and length come from the caller.
     */
    public int uploadPicWithParams(byte[] data, String text, byte type, short length) {
        int i = 0;
        if (data != null && data.length > 0) {
            MsgHolder msgHolder = new MsgHolder(this);
            msgHolder.data = data;
            msgHolder.text = text;
            msgHolder.type = type;
            msgHolder.length = length;
            int requestId = protocolManager.uploadPic(getTfileBaseUrl(), msgHolder.data,
                    msgHolder.text, msgHolder.type, msgHolder.length);
            if (requestId != 0) {
                uploadedPicIds.add(Integer.valueOf(requestId));
            }
            i = requestId;
        }
        return i;
    }

    public TimelineRequest getMsgList(Integer requestId) {
        // Gives null for an id that was never recorded or was removed by clearAll.
        return (TimelineRequest) msgListMap.get(requestId);
    }

    /**
     * Every field returned here is assignable to MsgItemCache. An enum value with no case leaves
     * the result null.
     */
    public MsgItemCache getListByType(ParameterEnums.MsgListType msgListType) {
        MsgItemCache msgItemCache = null;
        switch (msgListType) {
            case MSG_HOME:
                msgItemCache = homeList;
                break;
            case MSG_ATME:
                msgItemCache = atMeList;
                break;
            case MSG_VIP_ATME:
                msgItemCache = vipAtMeList;
                break;
            case MSG_FOLLOWING_ATME:
                msgItemCache = followingAtMeList;
                break;
            case MSG_BROADCAST:
                msgItemCache = broadcastList;
                break;
            case MSG_HOME_GROUP:
                msgItemCache = homeGroupList;
                break;
            case MSG_RECV_PRIVATE:
                msgItemCache = recvPrivateList;
                break;
            case MSG_SEND_PRIVATE:
                msgItemCache = sendPrivateList;
                break;
            case MSG_MY_PUBLISH:
                msgItemCache = myPublishList;
                break;
            case MSG_SEARCH:
                msgItemCache = searchList;
                break;
            case MSG_HOT:
                msgItemCache = hotList;
                break;
            case MSG_LOOK_AROUND:
                msgItemCache = lookAroundList;
                break;
            case MSG_TOPIC:
                msgItemCache = topicList;
                break;
            case MSG_BY_THREAD:
                msgItemCache = byThreadList;
                break;
            case MSG_FAKE:
                msgItemCache = fakeList;
                break;
            case MSG_FAV:
                msgItemCache = favList;
                break;
            case MSG_TEMP:
                msgItemCache = tempList;
                break;
            case MSG_CONVERSATION:
                msgItemCache = conversationList;
                break;
            case MSG_HALL_CHANNEL:
                msgItemCache = hallChannelList;
                break;
        }
        return msgItemCache;
    }

    public MsgItem findMsgItem(String name, ParameterEnums.MsgListType msgListType, long msgId) {
        // A null or empty name means the current user's key.
        if (TextUtils.isEmpty(name)) {
            name = MicroblogApp.getInstance().getUserKey();
        }
        MsgItem msgItem = null;
        if (msgListType != null) {
            // With a type given, only that one list is searched.
            msgItem = getListByType(msgListType).findItem(name, msgId);
        } else {
            // search every list until the item is found
            for (ParameterEnums.MsgListType msgListType2 : ParameterEnums.MsgListType.values()) {
                MsgItemCache cache = getListByType(msgListType2);
                // Types with no cache are skipped, and the first match in enum order wins. Falling
                // out of the loop means no list holds the id, so null is returned.
                if (cache != null) {
                    msgItem = cache.findItem(name, msgId);
                    if (msgItem != null) {
                        return msgItem;
                    }
                }
            }
            msgItem = null;
        }
        return msgItem;
    }

    /**
     * Zeros the counters in place, so holders of getLatestInfo see the reset. It empties
     * uploadedPicIds, msgListMap and groupInfMsgs and clears thirteen list caches. The vip-at-me,
     * following-at-me, search, hot, look-around and by-thread caches keep their contents.
     */
    public void clearAll() {
        uploadedPicIds.clear();
        latestInfo.newFansCount = 0;
        latestInfo.newMsgCount = 0;
        latestInfo.newAtCount = 0;
        latestInfo.newCommentCount = 0;
        msgListMap.clear();
        groupInfMsgs.clear();
        topicList.clearAll();
        broadcastList.clearAll();
        homeList.clearAll();
        atMeList.clearAll();
        recvPrivateList.clearAll();
        sendPrivateList.clearAll();
        myPublishList.clearAll();
        fakeList.clearAll();
        favList.clearAll();
        tempList.clearAll();
        conversationList.clearAll();
        hallChannelList.clearAll();
        homeGroupList.clearAll();
    }

    /**
     * Copies the four counters only when inf is non-null. It broadcasts in both cases with inf
     * itself, so listeners can receive null.
     */
    public void updateLatestInfo(int msgId, MicroblogLatestInfo inf) {
        if (inf != null) {
            latestInfo.newFansCount = inf.newFansCount;
            latestInfo.newMsgCount = inf.newMsgCount;
            latestInfo.newAtCount = inf.newAtCount;
            latestInfo.newCommentCount = inf.newCommentCount;
        }
        this.asyncQueue.broadcast(new LatestInfoCallback(this, msgId, inf));
    }

    public void onMsgListReceived(int msgId, MicroblogMsgList list) {
        // Unknown ids are ignored. hasMore is set on the record before the load thread starts, so
        // that thread already reads the new value.
        if (msgListMap.containsKey(msgId)) {
            TimelineRequest timelineRequest = (TimelineRequest) msgListMap.get(msgId);
            timelineRequest.hasMore = list.hasMore;
            new MsgListLoadThread(this, timelineRequest, list).start();
            // Only first pages build a fresh MicroblogLatestInfo from the list's counts and pass
            // it through updateLatestInfo.
            if (timelineRequest.pageType == ParameterEnums.PageType.FIRST_PAGE) {
                MicroblogLatestInfo inf = new MicroblogLatestInfo();
                inf.newFansCount = list.commentCount;
                inf.newMsgCount = list.forwardCount;
                inf.newAtCount = list.total;
                inf.newCommentCount = list.replyCount;
                updateLatestInfo(msgId, inf);
            }
        }
    }

    public void removeUploadedPic(int id, String message) {
        // indexOf boxes id to find the stored Integer, and remove then receives an int index. It
        // drops the element at that position, not one equal to id. Ids that are not tracked report
        // nothing.
        int indexOf = uploadedPicIds.indexOf(id);
        if (indexOf != -1) {
            uploadedPicIds.remove(indexOf);
            notifyUploadFailed(id, message);
        }
    }

    public void notifyPostResult(int id, boolean flag, int type, String message) {
        // Queues the post outcome with its id, flag, type and message.
        this.asyncQueue.broadcast(new ParamCallback(this, id, flag, type, message));
    }

    public void setPendingItem(MsgItem msgItem) {
        pendingItem = msgItem;
    }

    /**
     * Turns a draft into a MsgItem, prepends it to the local lists that match its type, then
     * broadcasts the draft.
     */
    public void addLocalMsg(DraftMessage draftMessage) {
        MsgItem item = DraftUtils.buildMsgItem(draftMessage);
        // The retweet count takes the app state plus one, and the state is then set to -1. A
        // second call with no new state in between stores 0.
        item.setRetweetCount(MicroblogApp.getInstance().getState() + 1);
        MicroblogApp.getInstance().setState(-1);
        // fakeList stays at 10 items or fewer. With 9 the item is added to make 10. With 10 the
        // list is cleared and the item becomes its only entry.
        if (fakeList.getCurrentItems().size() < 10) {
            fakeList.getCurrentItems().add(0, item);
        } else {
            fakeList.clearAll();
            fakeList.getCurrentItems().add(0, item);
        }
        // Comments go only to the my-publish lists, and originals, replies and rebroadcasts also
        // go to the home list. Whispers go to the sent-private list, and any other type stays only
        // in fakeList.
        if (draftMessage.getCurrentType() == MicroblogMsgType.COMMENT) {
            for (List list : (List<List>) myPublishList.getOrCreateLists(null, true)) {
                list.add(0, item);
            }
        } else if (draftMessage.getCurrentType() == MicroblogMsgType.ORIGINAL || draftMessage.getCurrentType() == MicroblogMsgType.REPLY || draftMessage.getCurrentType() == MicroblogMsgType.REBROADCAST) {
            for (List list : (List<List>) myPublishList.getOrCreateLists(null, true)) {
                list.add(0, item);
            }
            homeList.getCurrentItems().add(0, item);
        } else if (draftMessage.getCurrentType() == MicroblogMsgType.WHISPERS) {
            sendPrivateList.getCurrentItems().add(0, item);
        }
        // The broadcast runs after the lists are updated, so listeners find the new item at index
        // 0.
        this.asyncQueue.broadcast(new UserModelCallback(this, draftMessage));
    }

    public void notifyPicUploaded(ProtocolResult protocolResult) {
        // Hands the upload result to listeners through a ProtocolResponseCallback.
        this.asyncQueue.broadcast(new ProtocolResponseCallback(this, protocolResult));
    }

    public void sendCommentAsync(String uin, String msgId, String name, boolean flag, CharSequence content, String extra, boolean notify) {
        // Only queues a callback carrying all the arguments; nothing is recorded in this manager.
        this.asyncQueue.broadcast(new SendPrivateMessageCallback(this, uin, msgId, name, flag, content, extra, notify));
    }

    public void sendRetweetAsync(String uin, String msgId, String name, boolean flag, String content, String extra, int type, boolean notify, String tag) {
        this.asyncQueue.broadcast(new PostMicroblogCallback(this, uin, msgId, name, flag, content, extra, type, notify, tag));
    }

    public int requestHotDirectMsg(int type, int beginNum) {
        // Like requestHotMsg, but the type goes into hotDirectMsgs for onHotDirectReply.
        int requestId = protocolManager.getHotDirectMsg(type, beginNum);
        if (requestId > 0) {
            hotDirectMsgs.put(requestId, type);
        }
        return requestId;
    }

    public int deleteMsg(long msgId) {
        // The message id is kept under the request id so onDeleteMsgReply knows which message to
        // remove.
        int requestId = protocolManager.deleteMsg(msgId);
        if (requestId > 0) {
            deleteMsgs.put(requestId, msgId);
        }
        return requestId;
    }

    public int requestCachedPrivateMsgList(String key, int type) {
        // Cached private lists are recorded with flag 2 on FIRST_PAGE, whatever type is passed.
        int requestId = protocolManager.getPrivateMsgListFromCache(key, type);
        if (requestId > 0) {
            TypedPageToken typedPageToken = new TypedPageToken(2, key, ParameterEnums.PageType.FIRST_PAGE);
            privateMsgRequests.put(requestId, typedPageToken);
        }
        return requestId;
    }

    public CallbackBroadcaster getAsyncQueue() {
        return asyncQueue;
    }

    public TopicMsgInfo getTopicMsg(Integer requestId) {
        // Gives null for an unknown id.
        return (TopicMsgInfo) topicMsgs.get(requestId);
    }

    public void notifyUploadFailed(int id, String message) {
        this.asyncQueue.broadcast(new StringCallback(this, id, message));
    }

    public void onSearchReply(ProtocolResult protocolResult) {
        // The entry stays in searchMessages; only the worker thread is started.
        if (searchMessages.containsKey(protocolResult.requestId)) {
            new SearchResultThread(this, protocolResult).start();
        }
    }

    public int requestLatestInfo() {
        return protocolManager.getLatestInfo();
    }

    public int getSearchRecord(int type, int beginNum) {
        return this.protocolManager.getSearchRecord(type, beginNum);
    }

    public ByThreadRequest getThreadMsgList(Integer requestId) {
        return (ByThreadRequest) msgByThreadMap.get(requestId);
    }

    public void onMsgReply(ProtocolResult protocolResult) {
        // Success starts KeptMsgThread. Failure goes straight to notifyPostResult, with the flag
        // true only for result code 1002; no request map is checked.
        if (protocolResult.isOk()) {
            new KeptMsgThread(this, protocolResult).start();
        } else {
            notifyPostResult(protocolResult.requestId.intValue(), protocolResult.resultCode == 1002, protocolResult.type, protocolResult.message);
        }
    }

    public MicroblogLatestInfo getLatestInfo() {
        return latestInfo;
    }

    public void onHotReply(ProtocolResult protocolResult) {
        // The entry stays in hotMsgs after the worker starts.
        if (hotMsgs.containsKey(protocolResult.requestId)) {
            new HotMsgThread(this, protocolResult).start();
        }
    }

    public int requestGroupInfList() {
        // onGroupInfReply removes the entry when the reply arrives.
        int requestId = this.protocolManager.getGroupInfList();
        groupInfMsgs.put(requestId, requestId);
        return requestId;
    }

    public void onHotDirectReply(ProtocolResult protocolResult) {
        if (hotDirectMsgs.containsKey(protocolResult.requestId)) {
            new HotDirectMsgThread(this, protocolResult).start();
        }
    }

    public void onTopicReply(ProtocolResult protocolResult) {
        // The stored TopicMsgInfo is passed to the thread, and the entry is left in topicMsgs.
        TopicMsgInfo topicMsgInfo = (TopicMsgInfo) topicMsgs.get(protocolResult.requestId);
        if (topicMsgInfo != null) {
            new TopicMsgThread(this, protocolResult, topicMsgInfo).start();
        }
    }

    public void onMsgByThreadReply(ProtocolResult protocolResult) {
        // The entry stays in msgByThreadMap, so getThreadMsgList can still find it while the
        // worker runs.
        if (msgByThreadMap.containsKey(protocolResult.requestId)) {
            new ByThreadMsgThread(this, protocolResult).start();
        }
    }

    public void onDeleteMsgReply(ProtocolResult protocolResult) {
        // The entry is removed before the result is checked, so a reply for an id is handled only
        // once whichever way it goes.
        if (deleteMsgs.containsKey(protocolResult.requestId)) {
            long longValue = ((Long) deleteMsgs.remove(protocolResult.requestId)).longValue();
            // On success the id is removed from the home, at-me, my-publish and both private lists
            // with a null key, then OnlineNotifier is queued. On failure the lists are untouched
            // and OfflineNotifier is queued.
            if (protocolResult.isOk()) {
                this.homeList.removeItemById(null, longValue);
                this.atMeList.removeItemById(null, longValue);
                this.myPublishList.removeItem(null, longValue, true);
                this.sendPrivateList.removeItemById(null, longValue);
                this.recvPrivateList.removeItemById(null, longValue);
                this.asyncQueue.broadcast(new OnlineNotifier(this, longValue));
                return;
            }
            this.asyncQueue.broadcast(new OfflineNotifier(this, longValue));
        }
    }

    public void onPrivateMsgReply(ProtocolResult protocolResult) {
        Integer requestId = protocolResult.requestId;
        if (privateMsgRequests.containsKey(requestId)) {
            MicroblogPrivateMsgList microblogPrivateMsgList = (MicroblogPrivateMsgList) protocolResult.model;
            // The token is removed whether or not the request succeeded.
            TypedPageToken typedPageToken = (TypedPageToken) privateMsgRequests.remove(requestId);
            if (protocolResult.isOk()) {
                ArrayList msgs = microblogPrivateMsgList.msgs;
                ArrayList users = microblogPrivateMsgList.users;
                ArrayList sessions = microblogPrivateMsgList.sessions;
                List combined = new ArrayList();
                // Users come first, then sessions, in one list, and a null part is skipped. Null
                // users with 3 sessions give 3 entries.
                if (users != null) {
                    combined.addAll(users);
                }
                if (sessions != null) {
                    combined.addAll(sessions);
                }
                PageRequestParams pageParams = new PageRequestParams();
                pageParams.pageSize = requestId;
                pageParams.pageKey = typedPageToken.key;
                pageParams.pageType = typedPageToken.pageType;
                pageParams.startIndex = microblogPrivateMsgList.cursor;
                pageParams.endIndex = microblogPrivateMsgList.total;
                pageParams.refresh = microblogPrivateMsgList.hasMore;
                pageParams.listType = microblogPrivateMsgList.type;
                pageParams.userList = microblogPrivateMsgList.users;
                // List work happens on ConversationSortThread. The failure path below instead
                // queues TopicRefreshNotifier with the removed token.
                new ConversationSortThread(this, pageParams, msgs, combined, typedPageToken).start();
                return;
            }
            this.asyncQueue.broadcast(new TopicRefreshNotifier(this, requestId, protocolResult, typedPageToken));
        }
    }

    // 删除私信列表
    public void onDeleteConversationReply(ProtocolResult protocolResult) {
        int requestId = protocolResult.requestId;
        // Removing the entry both looks it up and makes a repeated reply for the same id fall
        // through as unknown.
        NamedItems namedItems = (NamedItems) deletePrivateRequests.remove(Integer.valueOf(requestId));
        if (namedItems != null) {
            String key = namedItems.key;
            ArrayList items = namedItems.items;
            boolean isOk = protocolResult.isOk();
            // A null or empty id list means the whole conversation. It is cleared locally only
            // when isOk is true.
            if (items == null || items.size() == 0) {
                if (isOk) {
                    getListByType(ParameterEnums.MsgListType.MSG_CONVERSATION).clearItems(key);
                }
                this.asyncQueue.broadcast(new StatusNotifier(this, requestId, isOk, key));
                return;
            }
            // Per-message deletes leave the local lists alone here and pass the ids and outcome to
            // listeners.
            this.asyncQueue.broadcast(new UserListCallback(this, requestId, isOk, key, items));
        }
    }

    public void onKeptReply(ProtocolResult protocolResult) {
        // the map stores each id as its own value
        if (searchRecordIds.contains(protocolResult.requestId)) {
            // Entries are not removed, so a repeated reply for the same id broadcasts again.
            this.asyncQueue.broadcast(new RemoveFavoriteCallback(this, protocolResult));
        }
    }

    public void onAtMeReply(ProtocolResult protocolResult) {
        // Broadcast without any request-id check.
        this.asyncQueue.broadcast(new KeptRecordListCallback(this, protocolResult));
    }

    public void onCommentReply(ProtocolResult protocolResult) {
        // Broadcast without any request-id check.
        this.asyncQueue.broadcast(new AddFavoriteCallback(this, protocolResult));
    }

    public void onChannelMsgReply(ProtocolResult protocolResult) {
        // The entry is removed up front, so each request id is handled here at most once.
        PageInfo pageInfo = (PageInfo) channelMsgs.remove(protocolResult.requestId);
        if (pageInfo != null) {
            MicroblogChannelMsgList microblogChannelMsgList = (MicroblogChannelMsgList) protocolResult.model;
            // A failed result or a null model skips to the no-flag callback at the end.
            if (protocolResult.isOk() && microblogChannelMsgList != null) {
                try {
                    ListResult listResult = new ListResult();
                    listResult.count = protocolResult.requestId;
                    listResult.hasMore = microblogChannelMsgList.hasMore;
                    listResult.items = Utils.convertMessages(microblogChannelMsgList.msgs, microblogChannelMsgList.items, microblogChannelMsgList.related);
                    // The page's dirty flag mirrors hasMore.
                    pageInfo.dirty = listResult.hasMore;
                    // A first page clears the channel's hall list and hands the removed items to
                    // addAllTo along with the new ones. Later pages are appended with addItems and
                    // false.
                    if (pageInfo.pageType == ParameterEnums.PageType.FIRST_PAGE) {
                        List clearItems = getListByType(ParameterEnums.MsgListType.MSG_HALL_CHANNEL).clearItems(pageInfo.label);
                        getListByType(ParameterEnums.MsgListType.MSG_HALL_CHANNEL).addAllTo(clearItems, pageInfo.label, listResult.items, true);
                    } else {
                        getListByType(ParameterEnums.MsgListType.MSG_HALL_CHANNEL).addItems(pageInfo.label, listResult.items, false);
                    }
                    this.asyncQueue.broadcast(new ChannelRequestCallback(this, pageInfo));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logFault("microblog", e.toString());
                    this.asyncQueue.broadcast(new ChannelRequestNoFlagCallback(this, pageInfo));
                    return;
                }
            }
            this.asyncQueue.broadcast(new ChannelRequestNoFlagCallback(this, pageInfo));
        }
    }

    public void onGroupInfReply(ProtocolResult protocolResult) {
        int requestId = protocolResult.requestId;
        // Ids not in groupInfMsgs are ignored, and a known id is removed before the broadcast.
        if (groupInfMsgs.containsKey(requestId)) {
            groupInfMsgs.remove(Integer.valueOf(requestId));
            this.asyncQueue.broadcast(new DeleteMessageCallback(this, protocolResult));
        }
    }
}
