/*
 * Keeps the list of accounts suggested when the user types an @ mention. The list is backed by
 * rows in the users content provider, keyed by the current uin and a type ordinal. getSuggestions
 * lazily loads up to 20 of the newest I_AT rows into cachedUsers and takes the first five valid
 * ones. It then appends the account manager's recent users, grouped by the pinyin initial of their
 * nickname and sorted. addOrUpdateUser writes through to the provider and prepends or moves the
 * matching cached item, while userTypeFlags records which types each account has been seen with;
 * reset and clearCache drop both caches, and reset rebuilds the flags from every stored row.
 */
package com.tencent.microblog.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.model.UserItem;
import com.tencent.microblog.provider.UsersColumns;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.PinyinUtil;
import com.tencent.microblog.utils.UserItemComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 存储At联想部分的数据对象
 */
public class AtSuggestionManager {

    /**
     * Lazily filled by getSuggestions from getAtUsers; null means not loaded yet, and insertUser
     * only prepends to it once it exists.
     */
    private List            cachedUsers     = null;     //cached At User list
    /**
     * Maps account name to an int bitmask with bit (1 << ordinal) set for each UserType seen, e.g.
     * I_AT plus PRIVATE_MSG gives 0b101 = 5; addOrUpdateUser uses key presence to choose between
     * insert and update.
     */
    private HashMap         userTypeFlags   = new HashMap();
    private MicroblogApp          app;
    private MicroblogSessionManager        userStore;

    public AtSuggestionManager(MicroblogApp app) {
        this.app = app;
        // userStore supplies the recent users appended after the cached @ history in
        // getSuggestions.
        userStore = app.getAccountManager();
    }

    /**
     * Ordinals are what is stored in the type column and used as bit positions in userTypeFlags,
     * so reordering the constants changes the meaning of stored rows.
     */
    private static enum UserType {
        I_AT,              // 我@过的人
        AT_ME,             // @我的人
        PRIVATE_MSG,       // 最近的私信人
        LOCALSAVE
    }

    public List getAtUsers () {
        return queryUsers(UserType.I_AT);
    }

    /**
     * Reads the current uin's rows of one type, newest first, and turns the first 20 into
     * UserItems. Every row past the 20th is deleted from the provider as it is reached, so each
     * query also trims the table to 20 rows per type. Errors are logged and the items built so far
     * are returned.
     */
    private List queryUsers (UserType type) {

        ContentResolver contentResolver = app.getContentResolver();
        final List users = new ArrayList();

        String[] projection = {"_id", "user_name",
                "user_nickname", "user_faceurl", "user_isvip"};

        String selection = "uin = ? and type = ? ";
        String[] selectionArgs = { String.valueOf(MicroblogApp.getInstance().getCurrentUin()),
                                   String.valueOf(type.ordinal()) };
        String sortOrder = "created DESC";

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(UsersColumns.CONTENT_URI,
                                           projection, selection, selectionArgs, sortOrder);
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    // With 23 rows, indices 0 to 19 become items and the three oldest rows, 20 to
                    // 22, are deleted by _id.
                    if (i < 20) {
                        String userId = cursor.getString(cursor.getColumnIndex("user_name"));
                        final UserItem item = new UserItem(userId,
                                    cursor.getString(cursor.getColumnIndex("user_nickname")));
                        // The face URL column is carried in the item's remark and the VIP flag in
                        // its checked state; insertUser and updateUser use the same mapping.
                        item.setRemark(cursor.getString(cursor.getColumnIndex("user_faceurl")));
                        item.setChecked(cursor.getInt(cursor.getColumnIndex("user_isvip")) == 1);
                        users.add(item);
                    } else {
                        //只存20条
                        long id = cursor.getLong(cursor.getColumnIndex("_id"));
                        String[] delSelectionArgs = new String[] {String.valueOf(id)};
                        contentResolver.delete(UsersColumns.CONTENT_URI, "_id = ?", delSelectionArgs);
                    }
                    // The loop is bounded by getCount, so the cursor is advanced by hand rather
                    // than by testing moveToNext's result.
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            AppLog.logFault("AtSuggestionManager", e.toString());
        } finally {
            cursor.close();
        }

        return users;
    }

    /**
     * ORs the type's bit into the account's mask, starting a new mask when the account is absent.
     */
    private void addUserType (String user, UserType type) {
        if (userTypeFlags.containsKey(user)) {
            int flag = (Integer)userTypeFlags.get(user);
            flag = flag | (1 << type.ordinal());
            userTypeFlags.put(user, flag);
        } else {
            int flag = 1 << type.ordinal();
            userTypeFlags.put(user, flag);
        }
    }


    /**
     * 记录一个最近聊天的人的信息
     * @param user 帐号
     * @param nickname 昵称
     * @param remark 头像地址
     * @param isVip 是否VIP
     * @param type 纪录信息类型（私信，最近@，忍了@）
     */
    private void insertUser (String user, String nickname, String remark, boolean isVip, UserType type) {
        // Rows without an account or nickname are dropped silently, so the provider, the cache and
        // the flags stay unchanged.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(nickname)) {
            return;
        }
        // A missing avatar address is stored as an empty string rather than null.
        if (remark == null) {
            remark = "";
        }
        ContentResolver contentResolver = app.getContentResolver();
        ContentValues values = new ContentValues();

        values.put("uin", MicroblogApp.getInstance().getCurrentUin());
        values.put("type", type.ordinal());
        values.put("user_name", user);
        values.put("user_nickname", nickname);
        values.put("user_faceurl", remark);
        values.put("user_isvip", (isVip ? 1 : 0));
        values.put("created", System.currentTimeMillis());

        try {
            contentResolver.insert(UsersColumns.CONTENT_URI, values);
            // Only an already loaded cache is updated; the new item goes to the front to match the
            // created DESC order of queryUsers.
            if (cachedUsers != null) {
                UserItem item = new UserItem(user, nickname);
                item.setRemark(remark);
                item.setChecked(isVip);
                cachedUsers.add(0, item);
            }
            // Reached only if the insert did not throw, so a failed write adds no type bit here.
            addUserType(user, type);
        } catch (Exception e) {
            AppLog.logFault("AtSuggestionManager", e.toString());
        }
    }

    /**
     * 更新一个人的资料
     * @param user 帐号
     * @param nickname 昵称
     * @param remark 头像地址
     * @param isVip 是否VIP
     */
    private void updateUser (String user, String nickname, String remark, boolean isVip) {
        // Rewrites nickname, avatar, VIP flag and created time on all of the current uin's rows
        // for this account, whatever their type, so the refreshed time moves it to the top of
        // later queries.
        ContentResolver contentResolver = app.getContentResolver();
        String selection = "uin = ? and user_name = ?";
        String[] selectionArgs = {String.valueOf(MicroblogApp.getInstance().getCurrentUin()), user};

        ContentValues values = new ContentValues();
        values.put("user_nickname", nickname);
        values.put("user_faceurl", remark);
        values.put("user_isvip", (isVip ? 1 : 0));
        values.put("created", System.currentTimeMillis());
        contentResolver.update(UsersColumns.CONTENT_URI, values,
                               selection, selectionArgs);
        try {
            // Moves the first cached item with this account id to the front with its new details;
            // the loop breaks right after the list changes, so the iterator is not advanced again.
            Iterator iter = cachedUsers.iterator();
            while (iter.hasNext()) {
                UserItem item = (UserItem)iter.next();
                if (item.getUserId().equals(user)) {
                    cachedUsers.remove(item);
                    item.setNickname(nickname);
                    item.setRemark(remark);
                    item.setChecked(isVip);
                    cachedUsers.add(0, item);
                    break;
                }
            }
        } catch(Exception e) {
            AppLog.logFault("AtSuggestionManager", e.toString());
        }
    }

    /**
     * 读取所有聊天人的信息
     */
    private void loadFromProvider() {
        // Rebuilds userTypeFlags from every stored row of the current uin; the stored type integer
        // is used as an index into UserType.values().
        ContentResolver contentResolver = app.getContentResolver();

        String[] projection = {"user_name", "type"};

        String selection = "uin = ?";
        String[] selectionArgs = { String.valueOf(MicroblogApp.getInstance().getCurrentUin()) };
        String sortOrder = "created DESC";

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(UsersColumns.CONTENT_URI,
                            projection, selection, selectionArgs, sortOrder);
            if (cursor.moveToFirst()) {
                do {
                    String userString = cursor.getString(0);
                    int typeInt = cursor.getInt(1);
                    UserType type = UserType.values()[typeInt];
                    addUserType(userString, type);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            AppLog.logFault("AtSuggestionManager", e.toString());
        } finally {
            cursor.close();
        }
    }

    /**
     * Unlike reset, leaves the flags empty until something refills them, so the next
     * addOrUpdateUser for any account takes the insert branch.
     */
    public void clearCache() {
        if(cachedUsers != null) {
            cachedUsers.clear();
            cachedUsers = null;
        }
        userTypeFlags.clear();
    }

    /**
     * A new account, or an empty nickname, takes the insert branch with type I_AT; a known account
     * with a nickname is updated in place.
     */
    public void addOrUpdateUser(String user, String nickname,String remark,boolean isVip) {
        if (!userTypeFlags.containsKey(user) || TextUtils.isEmpty(nickname)) {
            // Stores ordinal 0 first; insertUser's addUserType then ORs in bit 1, leaving a mask
            // of 1. If insertUser returns early, the account stays registered with mask 0.
            userTypeFlags.put(user,UserType.I_AT.ordinal());
            insertUser(user, nickname, remark, isVip, UserType.I_AT);
        } else {
            updateUser(user, nickname, remark, isVip);
        }
    }

    /**
     * Clears both caches and reloads the flags from the provider; cachedUsers stays null until the
     * next getSuggestions.
     */
    public void reset() {
        if (cachedUsers != null) {
            cachedUsers.clear();
            cachedUsers = null;
        }
        userTypeFlags.clear();
        loadFromProvider();
    }

    /**
     * Cap on @ history entries taken into one suggestion list; the recent-users part has no cap.
     */
    private static final int MAX_CACHED_COUNT = 5;

    /**
     * Builds the list in two parts: up to five valid history items, each marked followed, then
     * recent users grouped by nickname initial. When the account manager has no recent users yet,
     * it asks for a refresh and returns only the history part.
     */
    public ArrayList getSuggestions() {
        ArrayList out = new ArrayList();
        if (cachedUsers == null) {
            cachedUsers = getAtUsers();
        }
        Iterator iter = cachedUsers.iterator();
        while (iter.hasNext()) {
            if (out.size() == MAX_CACHED_COUNT) {
                break;
            }
            UserItem item = (UserItem)iter.next();
            // out.contains relies on UserItem equality to skip repeated entries within the
            // history.
            if (!out.contains(item) && item.isValid()) {
                item.setFollowed(true);
                out.add(item);
            }
        }

        List recentUsers = userStore.getRecentUsers();
        if (recentUsers.size() == 0) {
            userStore.refreshRecentUsers();
        } else {
            ConcurrentHashMap sortedUsers = new ConcurrentHashMap();
            Iterator userIter = recentUsers.iterator();
            while (userIter.hasNext()) {
                UserItem item = (UserItem)userIter.next();
                if (item.isValid()) {
                    // Groups valid users by the pinyin initial of the first character of the
                    // nickname.
                    char key = PinyinUtil.getPinyinInitial(item.getNickname().charAt(0));
                    if (!sortedUsers.containsKey(key)) {
                        List users = new ArrayList();
                        users.add(item);
                        sortedUsers.put(key, users);
                    } else {
                        List users = (List)sortedUsers.get(key);
                        users.add(item);
                    }
                }
            }
            java.util.Set keys = sortedUsers.keySet();
            //把key（首字母）按照首字母排序
            List keyList = new ArrayList();
            keyList.addAll(keys);
            // Initials are ordered by plain char value, and each group is then sorted with
            // UserItemComparator before being appended.
            Collections.sort(keyList, new CharacterComparator(this));
            Iterator keysIter = keyList.iterator();
            //按keyList中的顺序，得到sortedUsers中的联系人列表
            while (keysIter.hasNext()) {
                char key = ((Character)keysIter.next()).charValue();
                List userList = (List)sortedUsers.get(key);
                Collections.sort(userList, new UserItemComparator());
                out.addAll(userList);
            }
            // Passing through a LinkedHashSet removes duplicates, such as a recent user who is
            // also in the history, while keeping first-seen order, so history entries stay in
            // front.
            LinkedHashSet hash = new LinkedHashSet(out);
            out.clear();
            out.addAll(hash);
        }

        return out;
    }

    /**
     * Returns the live list, or null before the first getSuggestions and after clearCache or
     * reset.
     */
    public List getCachedUsers() {
        return cachedUsers;
    }
}
