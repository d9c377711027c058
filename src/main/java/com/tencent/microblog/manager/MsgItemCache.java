package com.tencent.microblog.manager;

import android.text.TextUtils;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This is a message item cache for MicroBlogMsgManager.
 * 按账户缓存消息条目.
 */
public class MsgItemCache {

    /** The owner MicroBlogMsgManager. */
    final MicroblogMsgManager owner;

    /** The items by account. */
    protected ConcurrentHashMap itemsByAccount;

    /**
     * The constructor.
     * 
     * @param initOwner Owner of this cache
     */
    public MsgItemCache(MicroblogMsgManager initOwner) {
        // One list is kept per account key. A list is created on first access to that key.
        super();
        itemsByAccount = new ConcurrentHashMap();
        this.owner = initOwner;
    }

    /**
     * Find a certain MsgItem match msgId.
     * 
     * @param account account of this Item
     * @param msgId it's id
     * @return MsgItem
     */
    public MsgItem findItem(String account, long msgId) {

        List items;
        // Looks only in the list under this exact key, or under the current user's key when the
        // account is empty. The list is created if absent, and null is returned when no item
        // matches.
        List allLists = getOrCreateLists(account, false);
        items = (List) allLists.get(0);
        MsgItem temp = null;
        // Linear scan. The first item with a matching id wins.
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            temp = (MsgItem) iter.next();
            if (temp.msgId == msgId) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Gets the all timeline data of use. 得到当前用户的时间流.
     * 
     * @return the current items
     */
    public List getCurrentItems() {

        return getItems(MicroblogApp.getInstance().getUserKey());
    }

    /**
     * Gets the lists by uid.
     * 
     * @param account the account
     * @param getAll the getAll
     * @return List (timeline list)
     */
    protected synchronized List getOrCreateLists(String account, boolean getAll) {

        // Always returns at least one list. Synchronized so the check-then-put for a new key runs
        // once among synchronized callers.
        List lists = new ArrayList();
        String acct = account;
        // A null or empty account falls back to the current user's key.
        if (TextUtils.isEmpty(account)) {
            acct = MicroblogApp.getInstance().getUserKey();
        }
        // getAll collects every stored list whose key Utils.isSameUser matches, not just the exact
        // key.
        if (getAll) {
            Set accounts = itemsByAccount.keySet();
            for (Iterator iter = accounts.iterator(); iter.hasNext();) {
                String pos = (String) iter.next();
                if (Utils.isSameUser(acct, pos)) {
                    lists.add(itemsByAccount.get(pos));
                }
            }
            // If no key matched, an empty list is stored under the account, so the result is never
            // empty.
            if (lists.size() == 0) {
                itemsByAccount.put(acct, new ArrayList());
                lists.add(itemsByAccount.get(acct));
            }
        } else {
            // Exact key lookup here, unlike the getAll branch.
            List list = (List) itemsByAccount.get(acct);
            if (list == null) {
                list = new ArrayList();
                itemsByAccount.put(acct, list);
            }
            lists.add(list);
        }
        return lists;
    }

    /**
     * Clear list.
     * 
     * @param list the list
     * @return the list
     */
    protected List clearList(List list) {

        if (list != null) {
            list.clear();
        }
        return list;
    }

    /**
     * Remove an account from the cache.
     * 
     * @param account the account
     */
    public synchronized void removeAccount(String account) {

        // The list is cleared as well as removed, so anyone still holding it sees it empty.
        List listByAccount = (List) itemsByAccount.remove(account);
        if (listByAccount != null) {
            listByAccount.clear();
        }
    }

    /**
     * Adds the time to cache. 将一个条目 放入缓存.
     * 
     * @param account the account
     * @param item A Msg item
     * @param isCurrent the isCurrent
     */
    public void addItem(String account, MsgItem item, boolean isCurrent) {
        // isCurrent puts the item at the front. Otherwise it goes at the end.
        if (isCurrent) {
            getItems(account).add(0, item);
        } else {
            getItems(account).add(item);
        }
    }

    /**
     * Add a group item list to cache. 将一个列表 加入到缓存.
     * 
     * @param account the account
     * @param items List of MsgItem
     * @param isCurrent the isCurrent
     */
    public void addItems(String account, List items, boolean isCurrent) {

        addAllTo(getItems(account), account, items, isCurrent);
    }

    /**
     * Add a group items to one cached list.
     * 
     * @param cachedItems the list of cache
     * @param account the account
     * @param items List of MsgItem
     * @param isCurrent True if add to the beginning of the cache or else False
     *            (to the end of the cache)
     */
    public void addAllTo(List cachedItems, String account, List items, boolean isCurrent) {

        // A null target, or null or empty items, leaves the list unchanged.
        if (cachedItems == null || items == null || items.size() == 0) {
            return;
        }
        if (isCurrent) {
            // The batch keeps its own order: adding [a, b] in front of [c] gives [a, b, c].
            cachedItems.addAll(0, items);
        } else {
            cachedItems.addAll(items);
        }
    }

    /**
     * Removes a MsgItem in cache .
     * 
     * @param account account of the Item to be removed
     * @param msgId msgid of the Meessage item to be removed
     * @param removeAll True if you want to remove all or else False(provides
     *            only for the specified user )
     * @return true if success else false
     */
    public boolean removeItem(String account, long msgId, boolean removeAll) {

        String acct = account;
        if (TextUtils.isEmpty(account)) {
            acct = MicroblogApp.getInstance().getUserKey();
        }
        // Each list is scanned through a copy, so removing from the original does not break
        // iteration. Every match in every same-user list goes. The result is true even when
        // nothing matched.
        if (removeAll) {
            List items;
            List allLists = getOrCreateLists(acct, true);
            for (Iterator iter = allLists.iterator(); iter.hasNext();) {
                items = (List) iter.next();
                List deletedList = new ArrayList(items);
                MsgItem temp = null;
                for (Iterator iter1 = deletedList.iterator(); iter1
                        .hasNext();) {
                    temp = (MsgItem) iter1.next();
                    if (temp.msgId == msgId) {
                        items.remove(temp);
                    }
                }
            }
            return true;
        } else {
            // This path removes only the first match and reports whether one was found.
            return removeItemById(acct, msgId);
        }
    }

    /**
     * Get all the MsgItems for an account.
     * 
     * @param account the account
     * @return all Msg list of this account. return empty list if no account
     *         found.
     */
    public synchronized List getItems(String account) {
        // Never returns null. An unknown account gets a new empty list stored under its key.
        List items;
        List allLists = getOrCreateLists(account, false);
        items = (List) allLists.get(0);
        return items;
    }

    /**
     * Clear all the MsgItems data.
     */
    public void clearAll() {

        // Drops the lists without clearing them, unlike removeAccount. Holders of an old list
        // still see its items.
        itemsByAccount.clear();
    }

    /**
     * Remove a message item by id.
     * 
     * @param account the account
     * @param msgId the msg id of Item
     * @return the true if item removed from list otherwise false
     */
    public boolean removeItemById(String account, long msgId) {

        List items;
        items = getItems(account);
        MsgItem temp = null;
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            temp = (MsgItem) iter.next();
            if (temp.msgId == msgId) {
                // Returns right after the removal, so the iterator is never used on the changed
                // list.
                return items.remove(temp);
            }
        }
        return false;
    }

    /**
     * Clear some MsgItems for this account.
     * 
     * @param account the account
     * @return the list cleared
     */
    protected List clearItems(String account) {

        // Empties the list in place and returns that same list.
        return clearList(getItems(account));
    }

    /**
     * Removes the items flagged as read (isLiked) whose likeCount is 0.
     * 
     * @param account the account
     * @return the left items
     */
    public List removeRead(String account) {

        List items = getItems(account);
        if (items != null) {
            List deletedItems = new ArrayList();
            MsgItem item = null;
            for (Iterator iter = items.iterator(); iter.hasNext();) {
                item = (MsgItem) iter.next();
                // Only items with isLiked set and a likeCount of 0 are removed. Removal waits
                // until after the scan so the iterator stays valid.
                if (item.isLiked && item.likeCount == 0) {
                    deletedItems.add(item);
                }
            }
            items.removeAll(deletedItems);
        }
        return items;
    }

    /**
     * Check if has items to read.
     * 
     * @param account the account
     * @return true, if is all read 当前用户列表里面所有的条目。
     */
    public boolean isAllRead(String account) {

        List items = getItems(account);
        if (items != null) {
            MsgItem item = null;
            for (Iterator iter = items.iterator(); iter.hasNext();) {
                item = (MsgItem) iter.next();
                // One item with isLiked false makes the result false. An empty list counts as all
                // read.
                if (!item.isLiked) {
                    return false;
                }
            }
        }
        return true;
    }

}
