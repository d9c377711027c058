/*
 * Account callbacks for the user list screen: named-list replies for the current page go to the
 * activity's data-loaded handler, and follow-state changes are merged into the list.
 * onAccountChanged finds the affected row from the pending follow map (pageStates) or unfollow map
 * (loadedPages), shows a toast, inserts or removes rows depending on whose list it is and on
 * tabType, then updates that row's follow flag and fans count.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

import java.util.Enumeration;
import java.util.List;

class UserListCallback extends
        com.tencent.microblog.manager.callback.AccountCallbackStub {

    UserListCallback(UserListActivity host) {
        owner = host;
    }

    @Override
    public void onNamedList(int fetchType, String fetchInfo, int totalCount,
            List microblogAccountList) {
        // Replies whose fetch type differs from the current page index are ignored.
        if (fetchType != owner.pageIndex) {
            return;
        }
        UserListActivity.callOnDataLoaded(owner, totalCount, microblogAccountList);
    }


    @Override
    public void onNamedListUpdate(int fetchType, String fetchInfo, int totalCount,
            List microblogAccountList) {
        if (fetchType != owner.pageIndex) {
            return;
        }
        UserListActivity.callOnDataLoaded(owner, totalCount, microblogAccountList);
    }


    @Override
    public void onAccountChanged(MicroblogAccountLite microblogAccountLite, boolean state,
            ProtocolResult task) {
        int pos = -1;
        int requestId = task.requestId;
        // Follow requests started from a row button are keyed by request id; on success the stored
        // row becomes the target, and the entry is removed either way so that row can be clicked
        // again.
        if (owner.pageStates.containsKey(requestId)) {
            if (task.isOk()) {
                pos = (Integer) owner.pageStates.get(requestId);
                owner.showToastResource(R.string.follow_ok);
            } else {
                owner.showToastResource(R.string.follow_fail);
            }
            owner.pageStates.remove(requestId);
        } else if (owner.loadedPages.containsKey(requestId)) {
            if (task.isOk()) {
                pos = (Integer) owner.loadedPages.get(requestId);
                owner.showToastResource(R.string.cancel_follow_ok);
            } else {
                owner.showToastResource(R.string.cancel_follow_fail);
            }
            owner.loadedPages.remove(requestId);
        } else {
            // A change not started from a row button is matched by searching the list for the
            // account.
            if (task.isOk()) {
                pos = owner.items.indexOf(microblogAccountLite);
                AppLog.logDebugTagged("morgan", "pos = " + pos);
            }
        }
        // Own list, when account is null or equals myAccount: with tabType 1 a follow puts the
        // account at row 0 and raises pageSize, and an unfollow removes it by nickname.
        if (owner.account == null || owner.account.equals(owner.myAccount)) {
            if (task.isOk()) {

                if (state) {
                    if (owner.tabType == 1) {
                        pos = 0;
                        owner.items.add(pos, microblogAccountLite);
                        owner.pageSize++;
                    } else if (owner.tabType == 0) {
                        AppLog.logDebugTagged("morgan", "update veiw true "
                                + owner.tabType);
                    }
                } else {
                    if (owner.tabType == 1) {
                        for (MicroblogAccountLite tempAccount : (List<MicroblogAccountLite>) owner.items) {
                            if (tempAccount.nickname
                                    .equals(microblogAccountLite.nickname)) {
                                owner.items.remove(tempAccount);
                                // Breaking right after removal stops the for-each from stepping on
                                // through the changed list.
                                break;
                            }
                        }
                        owner.pageSize--;
                        // Pending unfollow rows after pos shift up by one, e.g. with pos 2 a
                        // pending entry at row 5 becomes 4.
                        Enumeration<Integer> keys = owner.loadedPages
                                .keys();
                        while (keys.hasMoreElements()) {
                            int key = (Integer) keys.nextElement();
                            int originPos = (Integer) owner.loadedPages
                                    .get(key);
                            if (originPos > pos) {
                                owner.loadedPages.put(key, --originPos);
                            }
                        }
                        // pos is reset so the final update is not applied to a row that was
                        // removed.
                        pos = -1;
                    } else if (owner.tabType == 0) {
                        AppLog.logDebugTagged("morgan", "update veiw false "
                                + owner.tabType);
                    }
                }
                owner.listAdapter.notifyDataSetChanged();
            }
        } else {
            // For another user's list with tabType 0, a copy of the signed-in account is added at
            // row 0 on follow or removed on unfollow, with pageSize kept in step.
            if (microblogAccountLite.nickname.equals(owner.account)
                    && owner.tabType == 0) {
                if (task.isOk()) {
                    MicroblogAccountLite me = Utils
                            .copyAccountLite(MicroblogApp
                                    .getInstance().getAccountManager()
                                    .getAccount());

                    if (state) {
                        pos = 0;
                        owner.items.add(pos, me);
                        owner.pageSize++;
                    } else {
                        owner.items.remove(me);
                        owner.pageSize--;
                    }
                    owner.listAdapter.notifyDataSetChanged();
                }
            }
        }
        // With a row found, its follow flag is set to the new state and the adapter redrawn; the
        // fans count is copied except when the changed nickname equals owner.account on tabType 0.
        if (pos > -1) {
            MicroblogAccountLite follow = (MicroblogAccountLite) owner.listAdapter
                    .getItem(pos);
            follow.isFollowing = state;
            if (!microblogAccountLite.nickname.equals(owner.account)
                    || owner.tabType != 0)
                follow.fansCount = microblogAccountLite.fansCount;

            owner.listAdapter.notifyDataSetChanged();
        }
    }

    final UserListActivity owner;
}
