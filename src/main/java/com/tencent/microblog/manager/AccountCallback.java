/*
 * Receives account-service callbacks for a MicroblogSessionManager and writes their results into
 * its shared lists, caches and handlers. The two named-list callbacks turn MicroblogAccountLite
 * entries into UserItems, keep them in one list per callback, cache that list under the current
 * uin, and signal a handler with 0 when data arrived or 1 when the reply was empty. onSuccess
 * reports the login outcome for pending tasks and sets loadingFlag once no task remains.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.manager.callback.AccountCallbackStub;
import com.tencent.microblog.model.UserItem;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccount;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

import java.util.List;

class AccountCallback extends AccountCallbackStub {
    final MicroblogSessionManager manager;

    AccountCallback(MicroblogSessionManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onNamedList(int taskId, String errorMessage, int count, List accounts) {
        // Only replies for task ids registered in fanList count; a reply with an error message, or
        // for an unknown task, does nothing at all, so no handler message is sent.
        if ((errorMessage == null) && (this.manager.fanList.contains(taskId))) {
            if ((accounts != null) && (accounts.size() != 0)) {
                for (int i = 0; i < accounts.size(); i++) {
                    MicroblogAccountLite accountLite = (MicroblogAccountLite) accounts.get(i);
                    UserItem userItem = new UserItem(accountLite.nickname, accountLite.name);
                    userItem.setChecked(accountLite.isVip);
                    // The remark is the location with a suffix chosen by screen density: location
                    // "x" becomes "x/100" on high-density screens and "x/50" otherwise.
                    if (Utils.isHighDensity())
                        userItem.setRemark(accountLite.location + "/100");
                    else {
                        userItem.setRemark(accountLite.location + "/50");
                    }

                    // Items already in the list, by UserItem equality, and invalid items are
                    // skipped, so across replies the list only grows with new valid users.
                    if ((!this.manager.recentUsers.contains(userItem)) && (userItem.isValid())) {
                        this.manager.recentUsers.add(userItem);
                    }
                    // The list is put under the current uin turned into a string; the put runs
                    // once per account inside the loop.
                    this.manager.followingCache.put("" + MicroblogApp.getInstance().getCurrentUin(), this.manager.recentUsers);
                }
                // Message 0 tells followingHandler that data arrived; only then is the task id
                // removed, so an empty reply leaves it registered.
                this.manager.followingHandler.sendEmptyMessage(0);
                this.manager.fanList.remove(Integer.valueOf(taskId));
                return;
            }

            // A null or empty account list sends message 1 and keeps the task id in fanList.
            this.manager.followingHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onNamedListUpdate(int taskId, String errorMessage, int count, List accounts) {
        // Same flow as onNamedList, but gated on followingList, filling contactList and fanCache
        // and signalling recentHandler.
        if ((errorMessage == null) && (this.manager.followingList.contains(taskId))) {
            if ((accounts != null) && (accounts.size() != 0)) {
                for (int i = 0; i < accounts.size(); i++) {
                    MicroblogAccountLite accountLite = (MicroblogAccountLite) accounts.get(i);
                    UserItem userItem = new UserItem(accountLite.nickname, accountLite.name);
                    userItem.setChecked(accountLite.isVip);
                    if (Utils.isHighDensity())
                        userItem.setRemark(accountLite.location + "/100");
                    else {
                        userItem.setRemark(accountLite.location + "/50");
                    }

                    if ((!this.manager.contactList.contains(userItem)) && (userItem.isValid())) {
                        this.manager.contactList.add(userItem);
                    }
                    this.manager.fanCache.put("" + MicroblogApp.getInstance().getCurrentUin(), this.manager.contactList);
                }
                this.manager.recentHandler.sendEmptyMessage(0);
                this.manager.followingList.remove(Integer.valueOf(taskId));
                return;
            }

            this.manager.recentHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onSuccess(ProtocolResult result) {
        // Only results whose requestId is still in pendingTasks are handled; all others are
        // ignored.
        if (this.manager.pendingTasks.containsKey(result.requestId)) {
            if (result.isOk()) { // 登录请求获取到用户信息
                this.manager.accountInfo = ((MicroblogAccount) result.model);
                MicroblogSessionManager sessionManager = this.manager;
                boolean success = true;
                // onLoginResult receives the account id, nickName and faceUrl in that order, plus
                // a null message on success.
                String nickname = this.manager.accountInfo.id;
                String name = this.manager.accountInfo.nickName;
                String location = this.manager.accountInfo.faceUrl;
                sessionManager.onLoginResult(success, nickname, name, location, null);
            } else { // 登录请求失败
                // On failure the stored account is cleared and the result message is passed on.
                this.manager.account = null;
                this.manager.onLoginResult(false, null, null, null, result.message);
            }

            this.manager.pendingTasks.remove(result.requestId); // 删除这个待发送任务
            // The remove runs before the lock; the emptiness check and flag set run under the
            // manager's monitor, so loadingFlag turns true only when the last pending task has
            // finished.
            synchronized (this.manager) {
                if (this.manager.pendingTasks.size() == 0) {
                    this.manager.loadingFlag = true; // 登录请求完成
                }
            }
        }
    }
}
