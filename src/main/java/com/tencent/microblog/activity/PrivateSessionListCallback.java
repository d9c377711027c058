/*
 * Applies private-message session results to PrivateSessionListActivity's messages, a list of
 * MsgUserEntry rows, and refreshes sessionAdapter after each change. Full page loads must match a
 * pendingRequests entry of the same page type; a first page replaces the list, pairs users with
 * items by index, turns off the private-message tab flag and posts a delayed message to a
 * ListResetHandler. Send and post results move the entry whose nickname equals userId to the top
 * with a new MsgItem, creating the entry when none exists. A valid text result removes the session
 * whose nickname matches the text.
 */
package com.tencent.microblog.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.microblog.R;
import com.tencent.microblog.component.DragRefreshListView;
import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.model.MsgUserEntry;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateUser;

import java.util.Iterator;
import java.util.List;

class PrivateSessionListCallback extends MicroblogCallbackStub {
    final PrivateSessionListActivity activity;
    /**
     * Created with this callback, and receives the delayed message posted after a first page
     * loads.
     */
    private Handler handler;

    PrivateSessionListCallback(PrivateSessionListActivity activity) {
        super();
        this.activity = activity;
        handler = new ListResetHandler(this);
    }

    @Override
    public void onPageLoaded(int requestId, boolean hasMore, ParameterEnums.PageType pageType,
            MicroblogPrivateUser mgsUser, List replys, int lastPos, int hasMoreData,
            boolean totalRpl, byte totalMsg) {
        // A page for one user clears lastMsgTime on the first entry with that nickname; with no
        // user, nothing changes, not even the adapter.
        if (mgsUser != null) {
            List<MsgUserEntry> entries = activity.messages;
            MsgUserEntry entry;
            for (Iterator<MsgUserEntry> iterator = entries.iterator(); iterator.hasNext();) {
                entry = (MsgUserEntry) iterator.next();
                if (entry.user.nickname.equals(mgsUser.nickname)) {
                    entry.user.lastMsgTime = 0;
                    break;
                }
            }
            activity.sessionAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onTextResult(int reqId, boolean isVaild, String text) {
        AppLog.logDebugTagged("clark", "delete msg session");
        // An id missing from cachedList is only logged, and the deletion below runs either way.
        if (!activity.cachedList.contains(reqId))
            AppLog.logDebugTagged("clark", "delete msg session is form conversation");
        if (isVaild) {
            List<MsgUserEntry> messages = activity.messages;
            MsgUserEntry entry;
            // Breaking right after the remove keeps the iterator from advancing over the changed
            // list; only the first entry with that nickname is removed.
            for (Iterator<MsgUserEntry> iterator = messages.iterator(); iterator.hasNext();) {
                entry = (MsgUserEntry) iterator.next();
                if (entry.user.nickname.equals(text)) {
                    activity.messages.remove(entry);
                    break;
                }
            }
            activity.sessionAdapter.notifyDataSetChanged();
            activity.showToastResource(R.string.delete_private_session_succ);
        } else {
            activity.showToastResource(R.string.delete_private_session_fail);
        }
    }

    @Override
    public void onFullPageLoaded(int requestId, boolean isValid, boolean totalMsgItem,
            ParameterEnums.PageType pageType, List refreshTime, List mgsItem,
            int refreshInterval, int msgCount, boolean hasMore, byte pageFlag) {
        // The result is used only when its id is pending and was registered for this page type,
        // but the entry is removed whenever the id is pending, even if the type differs.
        if (activity.pendingRequests.containsKey(requestId)
                && (ParameterEnums.PageType) activity.pendingRequests.remove(Integer.valueOf(requestId)) == pageType) {
            // Refresh time is in whole seconds, e.g. 12,345,678 ms becomes 12,345.
            if (activity.listView instanceof DragRefreshListView)
                ((DragRefreshListView) activity.listView).
                setRefreshTime((int) (System.currentTimeMillis() / 1000L));
            if (isValid) {
                // A first page replaces the list; other pages append to it.
                if (pageType == ParameterEnums.PageType.FIRST_PAGE)
                    activity.messages.clear();
                activity.showNewMsgTip(msgCount);
                // refreshTime holds the users and mgsItem the items at matching indexes, so
                // mgsItem must be at least as long as refreshTime.
                int count = refreshTime.size();
                for (int i = 0; i < count; i++) {
                    MicroblogPrivateUser user = (MicroblogPrivateUser) refreshTime.get(i);
                    MsgItem item = (MsgItem) mgsItem.get(i);
                    activity.messages.add(new MsgUserEntry(user, item));
                }

                // No more pages selects position 5 and more pages selects 0, the same rule as the
                // conversation callback.
                if (!hasMore)
                    activity.sessionAdapter.setSelectedPosition(5);
                else
                    activity.sessionAdapter.setSelectedPosition(0);
                activity.sessionAdapter.notifyDataSetChanged();
                if (pageType == ParameterEnums.PageType.FIRST_PAGE) {
                    MicroblogTab.getInstance().setTabVisible(MicroblogTab.TabType.PRIVATE_MSG, false);
                    // Posted after the adapter notification, the empty message reaches
                    // ListResetHandler at least 16 ms later.
                    handler.sendMessageDelayed(Message.obtain(), 16L);
                }
                activity.refreshList();
            } else {
                if (pageType == ParameterEnums.PageType.FIRST_PAGE)
                    ;
                activity.sessionAdapter.notifyDataSetChanged();
                // totalMsgItem picks the timeout text and otherwise the generic failure text; a
                // visible loading indicator shows it, or else a visible refresh indicator.
                if (totalMsgItem) {
                    if (activity.loadingIndicator != null
                            && activity.loadingIndicator.getVisibility() == View.VISIBLE) {
                        activity.loadingIndicator.
                        showLoadFail(activity.hostContext.
                                getString(R.string.toast_refresh_timeout));
                    } else if (activity.refreshIndicator != null
                            && activity.refreshIndicator.
                            getVisibility() == View.VISIBLE) {
                        activity.refreshIndicator.
                        showLoadFail(activity.hostContext.
                                getString(R.string.toast_refresh_timeout));
                    }
                } else if (activity.loadingIndicator != null
                        && activity.loadingIndicator.getVisibility() == View.VISIBLE) {
                    activity.loadingIndicator.
                    showLoadFail(activity.hostContext.getString(R.string.toast_refresh_fail));
                } else if (activity.refreshIndicator != null
                        && activity.refreshIndicator.getVisibility() == View.VISIBLE) {
                    activity.refreshIndicator.
                    showLoadFail(activity.hostContext.getString(R.string.toast_refresh_fail));
                }
            }
        }
    }

    @Override
    public void onSendResult(String userId, String userName, String lastMessage,
            boolean isVip, CharSequence cs, String failMessage, boolean isNewSession) {
        // Removes every "/100" and "/50" from the preview, e.g. "hi/100 there" becomes "hi there";
        // neither pattern holds regex metacharacters.
        if (lastMessage != null) {
            lastMessage = lastMessage.replaceAll("/100", "");
            lastMessage = lastMessage.replaceAll("/50", "");
        }
        MsgUserEntry entry = null;
        Iterator<MsgUserEntry> iterator = activity.messages.iterator();
        // Searches for the entry with nickname userId and removes it so it can be put back at the
        // top; entry is reset to null on each miss, so it ends null when nothing matches.
        do {
            if (!iterator.hasNext())
                break;
            entry = (MsgUserEntry) iterator.next();
            if (entry.user.nickname.equals(userId)) {
                activity.messages.remove(entry);
                break;
            }
            entry = null;
        } while (true);
        MsgItem item = new MsgItem();
        // The new item belongs to the current user key, with its text from cs and its timestamp in
        // seconds.
        item.ownerId = activity.app.getUserKey();
        item.text = cs.toString();
        item.displayText = Utils.toRichText(cs, null);
        item.timestamp = (int) (System.currentTimeMillis() / 1000L);
        // Only a new entry takes userName, lastMessage and isVip; a found entry keeps its old user
        // data.
        if (entry == null) {
            MicroblogPrivateUser user = new MicroblogPrivateUser();
            user.nickname = userId;
            user.name = userName;
            user.lastText = lastMessage;
            user.isVip = isVip;
            entry = new MsgUserEntry(user, item);
        }
        entry.msg = item;
        // marked is always the inverse of isNewSession.
        entry.marked = !isNewSession;
        // Index 0 puts the updated session first in the list.
        activity.messages.add(0, entry);
        activity.sessionAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onPostResult(String userId, String userName, String lastMessage,
            boolean isVip, String content, String stringData, int intData, boolean isNewSession, String stringData2) {
        // Same reordering as onSendResult, except that the item's owner, text and timestamp come
        // from stringData2, content and intData.
        AppLog.logDebugTagged("clark", "delete pruvate msg");
        if (lastMessage != null) {
            lastMessage = lastMessage.replaceAll("/100", "");
            lastMessage = lastMessage.replaceAll("/50", "");
        }
        MsgUserEntry entry = null;
        Iterator<MsgUserEntry> iterator = activity.messages.iterator();
        do {
            if (!iterator.hasNext())
                break;
            entry = iterator.next();
            if (entry.user.nickname.equals(userId)) {
                activity.messages.remove(entry);
                break;
            }
            entry = null;
        } while (true);
        MsgItem item = new MsgItem();
        item.ownerId = stringData2;
        item.text = content;
        // displayText is built from the content string, where onSendResult builds it from the
        // CharSequence.
        item.displayText = Utils.toRichText(content, null);
        item.timestamp = intData;
        if (entry == null) {
            MicroblogPrivateUser user = new MicroblogPrivateUser();
            user.nickname = userId;
            user.name = userName;
            user.lastText = lastMessage;
            user.isVip = isVip;
            entry = new MsgUserEntry(user, item);
        }
        entry.msg = item;
        entry.marked = !isNewSession;
        activity.messages.add(0, entry);
        activity.sessionAdapter.notifyDataSetChanged();
    }
}
