/*
 * Sends account and user-list requests through ProtocolManager, keeps the request ids it needs so
 * results can be matched later, and stores login accounts as rows keyed by uin in the
 * LoginAccountsColumns table. When a result arrives, onFollowResult, onHotUserResult and
 * onFamousUserResult look up the id recorded when the request was sent, remove it, and hand a
 * callback object to the shared CallbackBroadcaster. The four AccountListManager slots are filled
 * lazily by getCache and emptied by clearCaches. onUserListResult and onCacheResult only reach
 * slots that have been filled. Account reads sort rows by updatedate, newest first, so the most
 * recently touched row wins.
 */
package com.tencent.microblog.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.manager.callback.CallbackBroadcaster;
import com.tencent.microblog.model.LoginAccount;
import com.tencent.microblog.model.UserItem;
import com.tencent.microblog.protocol.ProtocolManager;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.provider.LoginAccountsColumns;
import com.tencent.microblog.provider.ProfileColumns;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AccountRelationManager extends BaseManager {
    // request id -> pending follow/unfollow
    private ConcurrentHashMap pendingFollows;
    /**
     * Indexed 0 to 3 by getCache; a slot stays null until it is first requested and goes back to
     * null on clearCaches.
     */
    private AccountListManager[] accountCaches;
    // request id -> first argument of the hot user request
    private ConcurrentHashMap hotUsers;
    // request id -> first argument of the famous user request
    private ConcurrentHashMap famousUsers;
    private Context context;
    /**
     * Every post and on method hands its callback object to this one broadcaster; getExecutor
     * exposes it.
     */
    private CallbackBroadcaster executor;
    private ProtocolManager protocol;

    public AccountRelationManager(Context ctx) {
        this.pendingFollows = new ConcurrentHashMap();
        this.accountCaches = new AccountListManager[4];
        this.hotUsers = new ConcurrentHashMap();
        this.famousUsers = new ConcurrentHashMap();
        this.context = ctx;
        this.executor = new CallbackBroadcaster();
        // The ProtocolManager is taken from the app singleton once, here, and reused by every
        // request method except followUser2.
        this.protocol = MicroblogApp.getInstance().getProtocolManager();
    }

    final void postFollowTask(int reqId, int total, boolean result) {
        this.executor.broadcast(new PagedCallback(this, reqId, total, result));
    }

    void postUserList(int sortType, String filterByFirstAlphabet, int pageIndex, List userUris) {
        this.executor.broadcast(new SearchCallback(this, sortType, filterByFirstAlphabet, pageIndex, userUris));
    }

    /**
     * Updates every row whose uin matches, and does not check how many rows changed, so an unknown
     * uin changes nothing and goes unnoticed.
     */
    private void updateAccount(String account, ContentValues cv) {
        ContentResolver localContentResolver = this.context.getContentResolver();
        String[] arrayOfString = new String[1];
        arrayOfString[0] = account;
        localContentResolver.update(LoginAccountsColumns.CONTENT_URI, cv, "uin = ?", arrayOfString);
    }

    /**
     * A null account returns false without touching the provider; otherwise true only when the
     * provider returns a non-null row URI.
     */
    private boolean insertAccount(LoginAccount a) {
        if (a == null) {
            return false;
        }
        ContentResolver localContentResolver = this.context.getContentResolver();
        ContentValues localContentValues = new ContentValues();
        String account = a.uin;
        localContentValues.put("uin", account);
        account = a.name;
        localContentValues.put("name", account);
        account = a.email;
        localContentValues.put("email", account);
        Integer accountType = a.loginType;
        localContentValues.put("logintype", accountType);
        account = a.nick;
        localContentValues.put("nick", account);
        account = a.faceUrl;
        localContentValues.put("user_faceurl", account);
        // Stored as 1 or 0 because the column is an integer; queryAccount and getAllAccounts read
        // back only 1 as true.
        int flag = a.isDefault ? 1 : 0;
        Integer defaultAccountFlag = Integer.valueOf(flag);
        localContentValues.put("isdefaultaccount", defaultAccountFlag);
        return null != localContentResolver.insert(LoginAccountsColumns.CONTENT_URI, localContentValues);
    }

    final void postUserListUpdate(int sortType, String filterByFirstAlphabet, int pageIndex, List userUris) {
        this.executor.broadcast(new UserListResultCallback(this, sortType, filterByFirstAlphabet, pageIndex, userUris));
    }

    /**
     * Null or empty uin returns null without a query. With several rows for one uin, the
     * updatedate DESC order makes the newest one win, and null is returned when no row matches.
     */
    private LoginAccount queryAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        ContentResolver localContentResolver = this.context.getContentResolver();
        String[] arrayOfString = new String[1];
        arrayOfString[0] = account;
        Cursor localCursor = localContentResolver.query(LoginAccountsColumns.CONTENT_URI, null, "uin = ? ", arrayOfString, "updatedate DESC");
        LoginAccount localAccount = null;
        if (localCursor.moveToFirst()) {
            localAccount = new LoginAccount();
            int columnIndex = localCursor.getColumnIndex("uin");
            account = localCursor.getString(columnIndex);
            localAccount.uin = account;
            columnIndex = localCursor.getColumnIndex("name");
            account = localCursor.getString(columnIndex);
            localAccount.name = account;
            columnIndex = localCursor.getColumnIndex("email");
            account = localCursor.getString(columnIndex);
            localAccount.email = account;
            columnIndex = localCursor.getColumnIndex("logintype");
            int type = localCursor.getInt(columnIndex);
            localAccount.loginType = type;
            columnIndex = localCursor.getColumnIndex("nick");
            account = localCursor.getString(columnIndex);
            localAccount.nick = account;
            columnIndex = localCursor.getColumnIndex("user_faceurl");
            account = localCursor.getString(columnIndex);
            localAccount.faceUrl = account;
            columnIndex = localCursor.getColumnIndex("isdefaultaccount");
            int isDefaultAccount = localCursor.getInt(columnIndex);
            if (1 == isDefaultAccount) {
                localAccount.isDefault = true;
            } else {
                localAccount.isDefault = false;
            }
        }
        // Reached on both the found and not-found paths, so the cursor is always released.
        localCursor.close();
        return localAccount;
    }

    private void postHotUserResult(ProtocolResult result) {
        this.executor.broadcast(new FavoriteCallback(this, result));
    }

    private void postFamousUserResult(ProtocolResult request) {
        this.executor.broadcast(new DeleteReplyCallback(this, request));
    }

    public int updateUserInfo(int sex, byte year, byte month, byte day, String cityOrCountry, byte province, String desc) {
        return this.protocol.updateUserInfo(sex, year, month, day, cityOrCountry, province, desc);
    }

    /**
     * The sortType is recorded only for ids above 0, so onHotUserResult ignores results for ids of
     * 0 or below.
     */
    public int getHotUserId(int sortType, int category) {
        int id = this.protocol.getHotUser(sortType, category);
        if (id > 0) {
            this.hotUsers.put(id, sortType);
        }
        return id;
    }

    /**
     * A null account returns 0 with no request sent. Any nonzero id, negative ones included, is
     * recorded with its follow flag so onFollowResult can find the account again.
     */
    public int followUser2(MicroblogAccountLite account, boolean follow) {
        if (account == null) {
            return 0;
        }
        int requestId = MicroblogApp.getInstance().getProtocolManager().followUser(account.nickname, follow);
        if (requestId != 0) {
            AccountState state = new AccountState(account, follow);
            this.pendingFollows.put(requestId, state);
        }
        return requestId;
    }

    public int getAccountId(String desc, String email) {
        return this.protocol.getAccount(desc, email);
    }

    public CallbackBroadcaster getExecutor() {
        return this.executor;
    }

    /**
     * Returns null for a type outside 0 to 3. Otherwise the first call for a slot builds its
     * manager and later calls return that same instance until clearCaches.
     */
    public AccountListManager getCache(int type) {
        if (type < 0 || type >= 4) {
            return null;
        }
        if (this.accountCaches[type] != null) {
            return this.accountCaches[type];
        }
        switch(type) {
            case 0:
                this.accountCaches[type] = new FanListCallback();
                break;
            case 1:
                this.accountCaches[type] = new UserListRequest();
                break;
            case 2:
                this.accountCaches[type] = new UserListCache();
                break;
            case 3:
                this.accountCaches[type] = new SearchAccountManager();
                break;
            default:
                break;
        }
        return this.accountCaches[type];
    }

    /**
     * The pending entry is removed on first use, so a repeated result for the same id finds no
     * state.
     */
    public void onFollowResult(ProtocolResult result) {
        AccountState state = (AccountState)this.pendingFollows.get(result.requestId);
        if (state != null) {
            this.pendingFollows.remove(result.requestId);
            MicroblogAccountLite account = state.account;
            UserItem user = new UserItem(account.nickname, account.name);
            user.setChecked(account.isVip);
            if (Utils.isHighDensity()) {
                // The remark is the location plus a density suffix; a location of 3 gives "3/100"
                // on high-density screens and "3/50" otherwise.
                user.setRemark((new StringBuilder(String.valueOf(account.location))).append("/100").toString());
            } else {
                user.setRemark((new StringBuilder(String.valueOf(account.location))).append("/50").toString());
            }
            // fansCount changes only when the request succeeded and the account is not the logged-in one.
            if (state.loggedIn) {
                // The true branch adds the user to the recent list and, on success, adds one fan.
                // The false branch removes the user and, on success, takes one away. The logged-in
                // user's own count is never changed.
                MicroblogApp.getInstance().getAccountManager().addRecentUser(user);
                if (result.isOk()) {
                    boolean b = Utils.isSameUser(MicroblogApp.getInstance().getUserKey(), account.nickname);
                    if (!b) {
                        account.fansCount++;
                    }
                }
            } else {
                MicroblogApp.getInstance().getAccountManager().removeRecentUser(user);
                if (result.isOk()) {
                    boolean b = Utils.isSameUser(MicroblogApp.getInstance().getUserKey(), account.nickname);
                    if (!b) {
                        account.fansCount--;
                    }
                }
            }
        }
        // Broadcast even when no pending state matched, so listeners must accept a null state for
        // ids they did not send.
        this.executor.broadcast(new PositionCallback(this, state, result));
    }

    /**
     * A null or empty uin makes queryAccount return null, so it takes the insert path and is
     * stored as "". A negative loginType is clamped to 0 on both paths; -1 is stored as 0.
     */
    public void updateLoginType(String account, int loginType) {
        LoginAccount local = queryAccount(account);
        if (local != null) {
            ContentValues localContentValues = new ContentValues();
            if (loginType < 0) {
                loginType = 0;
            }
            Integer loginType2 = Integer.valueOf(loginType);
            localContentValues.put("logintype", loginType2);
            // Refreshing updatedate moves this row to the front of the updatedate DESC order used
            // by queryAccount and getAllAccounts.
            Long updateTime = System.currentTimeMillis();
            localContentValues.put("updatedate", updateTime);
            updateAccount(account, localContentValues);
        } else {
            // The insert path sets only uin and loginType and leaves updatedate out of its values.
            LoginAccount a = new LoginAccount();
            if (account == null) {
                account = "";
            }
            a.uin = account;
            if (loginType < 0) {
                loginType = 0;
            }
            a.loginType = loginType;
            insertAccount(a);
        }
    }

    /**
     * Writes the chosen account with the default flag 1, updating its row or inserting one, then
     * clears the flag on every other row. Running the clear last keeps exactly this uin marked.
     */
    public void setDefaultAccount(String uin, String nick, String name, String faceUrl) {
        LoginAccount localAccount = queryAccount(uin);
        String[] arrayOfString;
        if (localAccount != null) {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("name", nick);
            localContentValues.put("nick", name);
            localContentValues.put("user_faceurl", faceUrl);
            Integer defaultAccountFlag = Integer.valueOf(1);
            localContentValues.put("isdefaultaccount", defaultAccountFlag);
            Long updateTimestamp = System.currentTimeMillis();
            localContentValues.put("updatedate", updateTimestamp);
            updateAccount(uin, localContentValues);
        } else {
            localAccount = new LoginAccount();
            localAccount.uin = uin;
            localAccount.name = nick;
            localAccount.nick = name;
            localAccount.faceUrl = faceUrl;
            localAccount.isDefault = true;
            insertAccount(localAccount);
        }

        // every other account loses the default flag
        ContentResolver localContentResolver = this.context.getContentResolver();
        ContentValues localContentValues = new ContentValues();
        // The uin is copied into the selection arguments before the variable is reused for the
        // column name and where clause.
        arrayOfString = new String[1];
        arrayOfString[0] = uin;
        uin = "isdefaultaccount";
        localContentValues.put(uin, Integer.valueOf(0));
        uin = "uin != ?";
        localContentResolver.update(LoginAccountsColumns.CONTENT_URI, localContentValues, uin, arrayOfString);
    }

    /**
     * True when a saved account row exists for the uin, so deleteAccount has something to remove.
     */
    public boolean isDeletable(String account) {
        return queryAccount(account) != null;
    }

    /**
     * A null or empty uin returns false without a query; otherwise true only when at least one row
     * was deleted.
     */
    public boolean deleteAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        ContentResolver localContentResolver = this.context.getContentResolver();
        String[] arrayOfString = new String[1];
        arrayOfString[0] = account;
        int deleted = localContentResolver.delete(LoginAccountsColumns.CONTENT_URI, "uin = ?", arrayOfString);
        return deleted > 0;
    }

    public int getKnownUserId(int startIndex) {
        return this.protocol.getKnownUser(startIndex);
    }

    public int getFamousUserId(int startIndex, int pageIndex) {
        int requestId = this.protocol.getFamousUser(startIndex, pageIndex);
        // As with hot users, only ids above 0 are kept, here with their startIndex.
        if (requestId > 0) {
            this.famousUsers.put(requestId, startIndex);
        }

        return requestId;
    }

    public int getAccountIdByName(String nick) {
        int userId = this.protocol.getAccount(nick);
        return userId;
    }

    /**
     * Only the pending follows and cache slots are cleared; hotUsers and famousUsers keep their
     * entries, so results for those ids are still forwarded.
     */
    public void clearCaches() {
        this.pendingFollows.clear();
        for (int i = 0; i < this.accountCaches.length; i++) {
            this.accountCaches[i] = null;
        }
    }

    /**
     * Offers the result to the filled slots in index order and stops at the first whose
     * refreshResponse returns true. The flag j only decides which message is logged.
     */
    public void onUserListResult(ProtocolResult request) {
        AppLog.logFault(tag, (new StringBuilder("onGetUserListResult begin,reqid=")).append(request.requestId).toString());
        int j = 0;
        for (int i = 0; i < this.accountCaches.length; i++) {
            if (this.accountCaches[i] != null && this.accountCaches[i].refreshResponse(request)) {
                AppLog.logFault(tag, "onGetUserListResult find AccountCache to process");
                j = 1;
                break;
            }
        }
        if (j == 0) {
            AppLog.logFault(tag, "onGetUserListResult no find AccountCache to process");
        }
    }

    public MicroblogAccountLite getSimpleAccount(String nick) {
        return this.protocol.getSimpleAccount(nick);
    }

    /**
     * Returns every row that passes isValid, newest first, with autoLogin filled from the profile
     * table. An empty table gives an empty list.
     */
    public ArrayList getAllAccounts() {
        ArrayList result = new ArrayList();
        ContentResolver localContentResolver = this.context.getContentResolver();
        Cursor localCursor = localContentResolver.query(LoginAccountsColumns.CONTENT_URI, null, null, null, "updatedate DESC");
        if (localCursor.moveToFirst()) {
            int columnIndex;
            String uin;
            String account;
            String name;
            String faceUrl;
            do {
                LoginAccount local = new LoginAccount();
                columnIndex = localCursor.getColumnIndex("uin");
                uin = localCursor.getString(columnIndex);
                local.uin = uin;
                columnIndex = localCursor.getColumnIndex("name");
                name = localCursor.getString(columnIndex);
                local.name = name;
                columnIndex = localCursor.getColumnIndex("email");
                account = localCursor.getString(columnIndex);
                local.email = account;
                columnIndex = localCursor.getColumnIndex("logintype");
                int accountTyp = localCursor.getInt(columnIndex);
                local.loginType = accountTyp;
                columnIndex = localCursor.getColumnIndex("nick");
                name = localCursor.getString(columnIndex);
                local.nick = name;
                columnIndex = localCursor.getColumnIndex("user_faceurl");
                faceUrl = localCursor.getString(columnIndex);
                local.faceUrl = faceUrl;
                columnIndex = localCursor.getColumnIndex("isdefaultaccount");
                int defaultFlag = localCursor.getInt(columnIndex);
                if (1 == defaultFlag) {
                    local.isDefault = true;
                } else {
                    local.isDefault = false;
                }
                // The auto-login choice is the account's own setting (type 4), kept as AccountSettingStore keeps it.
                Cursor profile = TextUtils.isEmpty(local.name) ? null : localContentResolver.query(ProfileColumns.CONTENT_URI,
                        new String[] { "value" }, "account = ? and type = ?", new String[] { local.name, "4" }, null);
                if (profile != null) {
                    // Missing profile rows give false. Otherwise any trimmed value other than "0"
                    // means auto-login, so " 1 " is true and "0" is false.
                    local.autoLogin = profile.moveToFirst() && !"0".equals(profile.getString(0).trim());
                    profile.close();
                }
                boolean valid = local.isValid();
                if (valid) {
                    result.add(local);
                }
            } while (localCursor.moveToNext());
        }
        localCursor.close();
        return result;
    }

    public void postAccountRefresh(ProtocolResult result) {
        this.executor.broadcast(new ReplyCallback(this, result));
    }

    public void onCacheResult(ProtocolResult response) {
        // Ignored when getCache(3) has not been called since the last clearCaches, as slot 3 is null.
        AccountListManager cache = this.accountCaches[3];
        if (cache != null) {
            // Unlike onUserListResult, the value returned by refreshResponse is ignored here.
            cache.refreshResponse(response);
        }
    }

    public void clearUserCache(String nick) {
        this.protocol.clearUserCache(nick);
    }

    public void postUserInfoResult(ProtocolResult result) {
        this.executor.broadcast(new ForwardCallback(this, result));
    }

    /**
     * Forwards only results for ids registered by getHotUserId, then drops the id so a second
     * result with the same id is ignored.
     */
    public void onHotUserResult(ProtocolResult result) {
        if (this.hotUsers.containsKey(result.requestId)) {
            postHotUserResult(result);
            this.hotUsers.remove(result.requestId);
        }

    }

    /**
     * Handles famous users the same way as onHotUserResult, with ids recorded by getFamousUserId.
     */
    public void onFamousUserResult(ProtocolResult response) {
        if (this.famousUsers.containsKey(response.requestId)) {
            postFamousUserResult(response);
            this.famousUsers.remove(response.requestId);
        }

    }

    public void postUpdate(ProtocolResult response) {
        this.executor.broadcast(new DeleteCallback(this, response));
    }
}
