/*
 * Holds one account's session state (following ids and count, fans, recent users, contacts,
 * blacklist, channel list and pending task ids) and publishes changes to Observers. initManager
 * clears the caches and lists, then either calls onLoginResult directly for an already logged-in
 * stored account or starts an asynchronous login. A successful onLoginResult calls
 * ensureInitialized, which fires a one-time batch of refresh requests, and then broadcasts a login
 * intent. The listener objects and the three Handlers are each constructed with this manager, and
 * registerListeners hooks the listeners into the app's managers.
 */
package com.tencent.microblog.manager;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.cache.FollowCache;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.manager.callback.ProgressCallback;
import com.tencent.microblog.manager.callback.AccountCallbackStub;
import com.tencent.microblog.manager.callback.StatusCallback;
import com.tencent.microblog.manager.callback.UpdateCallback;
import com.tencent.microblog.model.LoginAccount;
import com.tencent.microblog.model.UserItem;
import com.tencent.microblog.protocol.ParameterEnums.PageType;
import com.tencent.microblog.skin.SkinLoader;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.PinyinUtil;
import com.tencent.microblog.utils.UserItemComparator;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccount;
import com.tencent.qqservice.sub.microblog.model.MicroblogChannelList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MicroblogSessionManager extends Observable {
    String account;
    int state;
    List userGroups;
    MicroblogAccount accountInfo = new MicroblogAccount();
    /**
     * Read and written under this object's monitor: isLoading and clearAccount are synchronized,
     * and the login methods set it inside synchronized (this).
     */
    boolean loadingFlag = false;
    /**
     * Maps each issued login task id to itself; clearAccount empties it.
     */
    ConcurrentHashMap pendingTasks = new ConcurrentHashMap();
    List followingList = new ArrayList();
    /**
     * Holds Long ids; addFollowingId and removeFollowingId change it under its own monitor and
     * keep followingCount in step with their changes.
     */
    List followingIds = new ArrayList();
    List fanList = new ArrayList();
    MicroblogChannelList channelList = null;
    List recentUsers = new ArrayList();
    List contactList = new ArrayList();
    List blackList = new ArrayList();
    int messageCount = 0;
    int currentPage = 0;
    /**
     * Gates ensureInitialized so its batch of requests runs only once until initManager sets it
     * back to false.
     */
    private boolean initialized = false;
    int followingCount = 0;
    int firstPageTaskId = 0;
    int messageTaskId = 0;
    int hotTopicTaskId = 0;
    /**
     * Counts retryLogin calls; initManager does not reset it, so the limit of ten requests spans
     * every account set up on this instance.
     */
    private int retryCount = 0;
    private UpdateCallback loginListener = new TopicRefreshTask(this);
    private AccountCallbackStub followingListener = new AccountCallback(this);
    private StatusCallback fanListener = new HotTopicCallback(this);
    private ProgressCallback timelineListener = new FavoriteListCallback(this);
    private MicroblogCallback privateMsgListener = new ChannelCallback(this);
    int followingPageNum = 1;
    Handler followingHandler = new TimelineLoadHandler(this);
    Handler fanHandler = new NextPageHandler(this);
    int fanPageNum = 1;
    Handler recentHandler = new TopicLoadHandler(this);
    MicroblogApp app = MicroblogApp.getInstance();
    /**
     * Despite the name, the methods shown use followingCache to persist recentUsers under the
     * current uin.
     */
    FollowCache followingCache = new FollowCache("following");
    FollowCache fanCache = new FollowCache("fan");

    public int getFollowingCount() {
        return this.followingCount;
    }

    public void addListener(Observer listener) {
        this.addObserver(listener);
    }

    /**
     * Removes by equals and then rewrites the whole remaining list to disk, so the stored copy
     * matches memory after each call.
     */
    public void removeRecentUser(UserItem user) {
        this.recentUsers.remove(user);
        this.followingCache.writeToDisk(MicroblogApp.getInstance().getCurrentUin() + "",
                this.recentUsers);
    }

    /**
     * contains autoboxes userId to a Long, which equals the stored Long values; an absent id
     * returns false and leaves followingCount unchanged.
     */
    public boolean removeFollowingId(long userId) {
        boolean result = false;
        synchronized (this.followingIds) {
            if (this.followingIds.contains(userId)) {
                // Passing a Long selects remove(Object), so the id is removed by value and not
                // treated as an index.
                this.followingIds.remove(Long.valueOf(userId));
                followingCount--;
                result = true;
            }
            return result;
        }
    }

    /**
     * Resets paging to page 1, clears both caches and both lists, and marks the manager
     * uninitialized before any login, so ensureInitialized will run again afterwards.
     */
    public void initManager(String user) {
        AppLog.logError("initmanager start....");
        this.account = user;
        this.initialized = false;
        SkinLoader.initAttrSetters();
        this.app.getDatabaseManager();
        this.app.getStatisticsManager().clean();
        this.followingCache.clear();
        this.fanCache.clear();
        this.followingPageNum = 1;
        this.fanPageNum = 1;
        this.followingList.clear();
        this.fanList.clear();
        this.currentPage = 0;
        // Reuse a stored login for this account if there is one, else log in anew
        boolean notFound = true;
        Iterator localIterator = this.app.getShareManager().getAllAccounts().iterator();
        while (localIterator.hasNext()) {
            LoginAccount localAccount = (LoginAccount) localIterator.next();
            // A stored account is used only when its uin equals the user string and it reports
            // isLoggedIn; the break means the first such account wins.
            if ((localAccount.uin.equals(user))
                    && (localAccount.isLoggedIn())) {
                onLoginResult(true, localAccount.uin, localAccount.token1, localAccount.token2, null);
                notFound = false;
                break;
            }
        }
        if (notFound) {
            loginAsync(user);
        }
    }

    /**
     * Duplicates are ignored, so followingCount rises only for ids not already in the list.
     */
    public void addFollowingId(long userId) {
        synchronized (this.followingIds) {
            if (!this.followingIds.contains(userId)) {
                this.followingIds.add(Long.valueOf(userId));
                this.followingCount++;
            }
        }
    }

    /**
     * New users go to index 0, keeping the list newest first; users already present by equals, or
     * failing isValid, are skipped and nothing is written.
     */
    public void addRecentUser(UserItem user) {
        if ((!this.recentUsers.contains(user)) && (user.isValid())) {
            this.recentUsers.add(0, user);
            this.followingCache.writeToDisk(MicroblogApp.getInstance().getCurrentUin() + "",
                    this.recentUsers);
        }
    }

    public List getFollowingIds() {
        return this.followingIds;
    }

    public MicroblogChannelList getChannelList() {
        return channelList;
    }

    /**
     * Asks for the account id with a null name and records the returned id as a pending task.
     */
    public void loginWithCurrentAccount() {
        synchronized (this) {
            this.loadingFlag = false;
        }
        int taskId = this.app.getShareManager().getAccountIdByName((String) null);
        this.pendingTasks.put(taskId, Integer.valueOf(taskId));
    }

    /**
     * Until this runs, the five listener objects are not registered with the app's managers.
     */
    public void registerListeners() {
        this.app.getShareManager().getExecutor().register(this.followingListener);
        this.app.getSessionManager().getListener().register(this.loginListener);
        this.app.getTopicManager().getCallbackDispatcher().register(this.fanListener);
        this.app.getStatusManager().getListener().register(this.timelineListener);
        this.app.getResourceManager().getAsyncQueue().register(this.privateMsgListener);
    }

    public void setUserGroups(List groups) {
        this.userGroups = groups;
    }

    public List getUserGroups() {
        return userGroups;
    }

    public List getContactList() {
        return this.contactList;
    }

    public void setChannelList(MicroblogChannelList channelList) {
        this.channelList = channelList;
    }

    /**
     * The inner synchronized block reenters the monitor already held, so both steps happen under
     * one lock.
     */
    private void loginAsync(String user) {
        synchronized (this) {
            synchronized (this) {
                this.loadingFlag = false;
            }
            int taskId = this.app.getShareManager().getAccountId(user, null);
            this.pendingTasks.put(taskId, Integer.valueOf(taskId));
        }
    }

    // Contacts grouped by the pinyin initial of their nickname, groups and members each sorted
    public ArrayList getSortedContacts() {
        // Works on a copy of contactList, so the live list is never reordered.
        ArrayList contacts = new ArrayList();
        contacts.addAll(this.contactList);
        ConcurrentHashMap groups = new ConcurrentHashMap();
        ArrayList validContacts = contacts;
        Iterator arrayListIterator = validContacts.iterator();
        while (arrayListIterator.hasNext()) {
            UserItem contact = (UserItem) arrayListIterator.next();
            if (contact.isValid()) {
                // charAt(0) throws StringIndexOutOfBoundsException for a valid contact whose
                // nickname is empty.
                Character symbol = Character.valueOf(PinyinUtil.getPinyinInitial(contact.getNickname().charAt(0)));
                if (!groups.containsKey(symbol)) {
                    List group = new ArrayList();
                    group.add(contact);
                    groups.put(symbol, group);
                } else {
                    ((List) groups.get(symbol)).add(contact);
                }
            }
        }
        // Example: contacts with initials W, L and W form two groups, L holding one and W holding
        // two; the groups are joined in the order NaturalCharacterComparator gives their keys.
        Set symbols = groups.keySet();
        List symbolList = new ArrayList();
        symbolList.addAll(symbols);
        Collections.sort(symbolList, new NaturalCharacterComparator(this));
        // The copy is cleared and reused as the output, so invalid contacts dropped above do not
        // return.
        contacts.clear();
        Iterator iterator2 = symbolList.iterator();
        while (iterator2.hasNext()) {
            Character symbol2 = (Character) iterator2.next();
            List groupList = (List) groups.get(symbol2);
            Collections.sort(groupList, new UserItemComparator());
            contacts.addAll(groupList);
        }
        return contacts;
    }

    public List getRecentUsers() {
        return this.recentUsers;
    }

    /**
     * Both branches end by broadcasting the login action with a login_result extra; only success
     * adds the uin and fills accountInfo.
     */
    final void onLoginResult(boolean loginSuccess, String uin, String token1, String token2, String errorMessage) {
        Intent intent = new Intent("com.tencent.microblog.intent.action.LOGIN");
        if (loginSuccess) {
            // The default account is saved only when both the returned uin and the stored account
            // string are non-empty.
            if ((!TextUtils.isEmpty(uin)) && (!TextUtils.isEmpty(this.account))) {
                this.app.getShareManager().setDefaultAccount(this.account, uin, token1, token2);
            }
            // Runs the one-time initialization before the success extras are set, so the refresh
            // requests are issued before the broadcast goes out.
            ensureInitialized();
            intent.putExtra("login_result", true);
            intent.putExtra("acc", uin);
            this.accountInfo.uin = uin;
            this.accountInfo.sessionKey = this.app.getProtocolManager().getSid();
        } else {
            // On failure the protocol manager's uin is set back to the app's current uin, turned
            // into a string.
            this.app.getProtocolManager().setUin(String.valueOf(this.app.getCurrentUin()));
            intent.putExtra("login_result", false);
            intent.putExtra("login_result_msg", errorMessage);
        }
        this.app.sendBroadcast(intent);
    }

    private void requestMessageCount() {
        // Keeps the returned task id in messageTaskId.
        this.messageTaskId = this.app.getResourceManager().requestChannelList(0, 30, 0L);
    }

    public synchronized void clearAccount() {
        this.accountInfo.sessionKey = null;
        this.loadingFlag = false;
        this.pendingTasks.clear();
    }

    public synchronized boolean isLoading() {
        return this.loadingFlag;
    }

    public void stopPolling() {
        this.app.getSessionManager().getInitInfo2();
    }

    /**
     * The list is emptied at once, but the reload is only queued as message 0 on followingHandler
     * and runs later on that handler's thread.
     */
    public void refreshRecentUsers() {
        this.recentUsers.clear();
        this.followingHandler.sendEmptyMessage(0);
    }

    public void refreshContacts() {
        this.contactList.clear();
        this.recentHandler.sendEmptyMessage(0);
    }

    /**
     * The list and the count are reset together so the count cannot outlive the ids; the
     * first-page request's task id is kept in firstPageTaskId.
     */
    public void refreshFollowing() {
        this.followingIds.clear();
        this.followingCount = 0;
        this.firstPageTaskId = this.app.getStatusManager().getFavoriteMsgIdList(PageType.FIRST_PAGE, 30, 0L, 0, 0);
    }

    public void refreshBlackList() {
        this.app.getMessageManager().loadTopics();
    }

    public void refreshMessageCount() {
        // Stores whatever int requestGroupInfList returns in messageCount.
        this.messageCount = this.app.getResourceManager().requestGroupInfList();
    }

    public void refreshGroups() {
        this.app.getResourceManager().requestLatestInfo();
    }

    public void retryLogin() {
        // Post-increment checks the old value: calls with counts 0 to 9 issue a request, so
        // exactly ten go out and every later call only raises the counter.
        if (this.retryCount++ < 10) {
            this.app.getSessionManager().getHotAds(5);
        }
    }

    public void ensureInitialized() {
        // Long.parseLong throws NumberFormatException when account is not numeric; since
        // initialized is set last, any exception in these steps leaves it false and the next call
        // repeats the whole batch.
        if (!this.initialized) {
            this.app.logout();
            this.app.setUin2(Long.parseLong(this.account));
            refreshRecentUsers();
            refreshContacts();
            refreshBlackList();
            refreshFollowing();
            refreshGroups();
            retryLogin();
            requestMessageCount();
            refreshMessageCount();
            stopPolling();
            this.initialized = true;
        }
    }

    @Override
    public void notifyObservers(Object data) {
        // Observable.notifyObservers does nothing unless the changed flag is set, so setChanged is
        // required for observers to hear about every call.
        setChanged();
        super.notifyObservers(data);
        clearChanged();
    }

    public MicroblogAccount getAccount() {
        return this.accountInfo;
    }

}
