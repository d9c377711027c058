/*
 * Handles account callbacks for a profile screen: follow and unfollow results, and the profile
 * load itself. On success, follow changes adjust the loaded account's counts, the follow button
 * and the list page sizes. A profile load fills the account, refreshes the header, tabs and
 * buttons, and consumes the refreshed flags set by the observers. publishCount and concernPage
 * hold the pending unfollow and follow request ids and relationCount holds the profile load id;
 * each is reset to 0 once its response is matched.
 */
package com.tencent.microblog.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.AccountCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccount;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

import java.util.List;

/** 用户相关信息回调 */
class UserInfoFollowListener extends AccountCallbackStub {

	final UserInfoActivity activity;

	UserInfoFollowListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccountChanged(MicroblogAccountLite microblogAccount, boolean isFollow, ProtocolResult result) {
		if (result.isOk()) {
			// On the own profile, the change goes into followingAmount, which sizes the followings list.
			if (activity.isSelf) {
				if (isFollow) {
					activity.account.followingAmount += 1;
				} else {
					activity.account.followingAmount -= 1;
				}
				// The followings list is resized to match, e.g. 12 followings becoming 13 gives
				// pageSize 13.
				activity.followingsActivity.pageSize = activity.account.followingAmount;
				activity.updateTabCounts();
			} else {
				// An unfollow counts if its id is the pending unfollow request or if the changed
				// account is the one shown, so changes made elsewhere also update this screen.
				if (!isFollow && (result.requestId == activity.publishCount || microblogAccount.nickname.equals(activity.userAccount))) {
					activity.showToastResource(R.string.cancel_follow_ok);
					activity.followButton.setVisibility(View.VISIBLE);
					activity.followButton.setText(activity.hostContext.getString(R.string.had_unconcerned));
					activity.followButton.setTextColor(activity.hostContext.getResources().getColor(R.color.btn_follow_text_selector));
					// 显示一个+号
					Drawable bitmap = activity.hostContext.getResources().getDrawable(R.drawable.wb_icon_add);
					// The cast truncates and one is subtracted, e.g. a 20.6 dimension gives 19 by
					// 19 bounds; the left padding below is worked out the same way.
					int bitmapSize = (int) activity.hostContext.getResources().getDimension(R.dimen.ui_btn_follow_add_size) - 1;
					bitmap.setBounds(0, 0, bitmapSize, bitmapSize);
					activity.followButton.setCompoundDrawables(bitmap, null, null, null);
					int paddingLeft = (int) activity.hostContext.getResources().getDimension(R.dimen.ui_btn_follow_paddingLeft) - 1;
					activity.followButton.setPadding(paddingLeft, 0, 0, 0);
					// Background level 0 marks not following, while the follow branch uses 1.
					activity.followButton.getBackground().setLevel(0);
					activity.account.isFollowing = false;
					// Clearing the pending id means a later failure with that id no longer
					// matches.
					activity.publishCount = 0;
					// followerAmount is left as is when the changed account is the logged-in user.
					if (!Utils.isSameUser(MicroblogApp.getInstance().getUserKey(), microblogAccount.nickname)) {
						activity.account.followerAmount -= 1;
						activity.fansActivity.pageSize = activity.account.followerAmount;
					}
					activity.updateTabCounts();
					activity.updateActionButtons();
				} else if (isFollow && (result.requestId == activity.concernPage || microblogAccount.nickname.equals(activity.userAccount))) {
					activity.showToastResource(R.string.follow_ok);
					activity.followButton.setVisibility(View.VISIBLE);
					activity.followButton.setText(activity.hostContext.getString(R.string.had_concerned));
					activity.followButton.setTextColor(activity.hostContext.getResources().getColor(R.color.btn_unfollow_text_selector));
					activity.followButton.setCompoundDrawables(null, null, null, null);
					activity.followButton.setPadding(0, 0, 0, 0);
					activity.followButton.getBackground().setLevel(1);
					activity.account.isFollowing = true;
					activity.concernPage = 0;
					if (!Utils.isSameUser(MicroblogApp.getInstance().getUserKey(), microblogAccount.nickname)) {
						activity.account.followerAmount += 1;
						activity.fansActivity.pageSize = activity.account.followerAmount;
					}
					activity.updateTabCounts();
					activity.updateActionButtons();
				}
			}
		} else {
			// On failure only the matching pending request gets a toast and is cleared; other
			// failures are silent.
			if (result.requestId == activity.publishCount) {
				activity.showToastResource(R.string.cancel_follow_fail);
				activity.publishCount = 0;
			} else if (result.requestId == activity.concernPage) {
				activity.showToastResource(R.string.follow_fail);
				activity.concernPage = 0;
			}
		}
		// The relation view is refreshed in every case, success or failure.
		activity.updateRelation();
	}

	@Override
	public void onNamedList(int requestType, String name, int errorCode, List nameList) {
	}

	@Override
	public void onNamedListUpdate(int requestType, String name, int errorCode, List nameList) {
	}

	@Override
	public void onSuccess(ProtocolResult result) {
		// Only the response to the pending profile request is handled, and its id is cleared
		// before isOk is checked.
		if (activity.relationCount == result.requestId) {
			activity.relationCount = 0;
			if (result.isOk() == true) {
				activity.account = (MicroblogAccount) result.model;
				if (activity.isSelf) {
					// On the user's own profile, the displayed id and nickname come from the
					// loaded account.
					activity.userAccount = activity.account.id;
					activity.nickName = activity.account.nickName;
					activity.selfAccount = activity.app.getAccountManager().getAccount();
					// The head is refreshed only when the own faceUrl differs from the cached
					// self account.
					if (!activity.account.faceUrl.equals(activity.selfAccount.faceUrl)) {
						MicroblogTab.getInstance().updateAccountHead();
					}
				}
				// The head URL is faceUrl with size 240; a picture click later strips its last
				// path segment.
				activity.headUrl = Utils.appendImageSize(240, activity.account.faceUrl);
				activity.loadHeadImage(activity.headUrl);
				activity.updateHeader();
				activity.updateTabCounts();
				activity.updateProfile();
				activity.updateRelation();
				activity.updateActionButtons();
				// Each refreshed flag is set by an observer and consumed once here. The followings list
				// takes followingAmount and the fans list followerAmount.
				if (activity.concernRefreshed) {
					activity.publishActivity.totalCount = activity.account.level;
					activity.concernRefreshed = false;
				}
				if (activity.followingsRefreshed) {
					activity.fansActivity.pageSize = activity.account.followerAmount;
					activity.followingsRefreshed = false;
				}
				if (activity.fansRefreshed) {
					activity.followingsActivity.pageSize = activity.account.followingAmount;
					activity.fansRefreshed = false;
				}
				// The favourite count is copied only on the user's own profile.
				if (activity.isSelf && activity.publishRefreshed) {
					activity.favoriteActivity.itemCount = activity.favoriteCount;
					activity.publishRefreshed = false;
				}
				// Intents are rebuilt before the tab switch below, since the tab methods take
				// them.
				activity.buildIntents();
				// show current selected tab
				switch (activity.tabHeader.getCurrentTab()) {
				// Tabs 0 to 3 are publish, fans, followings and concern; any other index shows
				// nothing.
				case 0:
					activity.showPublishTab(activity.publishIntent);
					break;
				case 1:
					activity.showFansTab(activity.fansIntent);
					break;
				case 2:
					activity.showFollowingsTab(activity.followingsIntent);
					break;
				case 3:
					activity.showConcernTab();
					break;
				}
				// The tab account load is tried only after a successful profile load.
				MicroblogTab.getInstance().tryLoadAccount();
			} else {
				activity.showLoadFailure();
			}
		}

	}
}
