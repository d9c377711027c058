/*
 * Receives the results of message-list requests for MessageListActivity and updates its loading
 * views, adapter and observers. The request callbacks look the id up in pendingRequests, act only
 * on known ids and remove the entry when done. The stored MessageListKey picks the path: action 0
 * reports through the refresh strings and loading views, and any other action reports through the
 * load-more strings or toasts. onModelChanged and onTimestamp instead refresh the list only when
 * it has no hostId or shows the signed-in account.
 */
package com.tencent.microblog.activity;

import android.view.View;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.microblog.model.DraftMessage;

class MessageListCallback extends MicroblogCallbackStub {
	final MessageListActivity activity;

	MessageListCallback(MessageListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Handles a successful answer, where flag is the number of new items (formatted into the
	 * get_news_count string) and 0 means none arrived.
	 */
	@Override
	public void onFlagChanged(int requestId, int flag, boolean hasNext) {
		if (!this.activity.pendingRequests.containsKey(requestId)) {
			return;
		}

		MessageListKey key = (MessageListKey) this.activity.pendingRequests.get(requestId);
		// Only action 0 touches the loading views; other actions only set the adapter's load state
		// and redraw.
		if (key.action == 0) {
			// A key from 1 reports the outcome on a loading view; a key from any other source
			// either reloads the first page when nothing arrived or hides both loading views and
			// jumps to the top.
			if (key.from == 1) {
				if (flag == 0) {
					// The fullscreen loader shows the message when it is visible; otherwise the
					// refresh loader gets it, whether it is visible or not.
					if (this.activity.fullscreenLoading != null
							&& this.activity.fullscreenLoading.getVisibility()
									== View.VISIBLE) {
						this.activity.fullscreenLoading
								.showLoadSuccess(this.activity.hostContext
										.getString(R.string.no_new_news));
					} else if (this.activity.refreshLoading != null) {
						this.activity.refreshLoading
								.showLoadSuccess(this.activity.hostContext
										.getString(R.string.no_new_news));
					}
				} else {
					// New items were added, so the list is redrawn and scrolled to the top before
					// the count is shown.
					this.activity.messageAdapter.notifyDataSetChanged();
					this.activity.listView.setSelection(0);

					if (this.activity.fullscreenLoading != null) {
						if (this.activity.fullscreenLoading.getVisibility()
								== View.VISIBLE) {
							this.activity.fullscreenLoading.hide();
						}
					}

					if (this.activity.refreshLoading != null) {
						this.activity.refreshLoading
								.showLoadSuccess(
										String.format(
												this.activity.hostContext
														.getString(R.string.get_news_count),
												flag));
					}
				}
				// Observers are notified for source 1 whether or not anything new arrived.
				activity.listObservable.notifyObservers();
			} else {
				if (flag == 0) {
					this.activity.loadFirstPageForType();
				} else {
					if (this.activity.fullscreenLoading != null) {
						if (this.activity.fullscreenLoading.getVisibility()
								== View.VISIBLE) {
							this.activity.fullscreenLoading.hide();
						}
					}

					if (this.activity.refreshLoading != null) {
						if (this.activity.refreshLoading.getVisibility()
								== View.VISIBLE) {
							this.activity.refreshLoading.hideView();
						}
					}

					this.activity.messageAdapter.notifyDataSetChanged();
					this.activity.listView.setSelection(0);
				}
			}

			// Receives the adapter's count after any redraw above, together with the flag and the
			// key.
			this.activity.onPageLoaded(
					this.activity.messageAdapter.getCount(), flag, key);
		} else {
			if (hasNext) {
				this.activity.messageAdapter.setSelectedPosition(0);
			} else {
				this.activity.messageAdapter.setSelectedPosition(5);
			}
			this.activity.messageAdapter.notifyDataSetChanged();
		}

		// hasNext sets the adapter's load state for every action: 0 while more items remain, 5
		// otherwise.
		if (hasNext) {
			this.activity.messageAdapter.setSelectedPosition(0);
		} else {
			this.activity.messageAdapter.setSelectedPosition(5);
		}

		// Runs after every handled answer, whatever the action and flag.
		this.activity.loadNextPage(true);
		this.activity.updateNoMessageView();

		// Removed last, so a repeated callback for the same id stops at the first check.
		this.activity.pendingRequests.remove(requestId);
	}

	/**
	 * Handles a failed or timed-out request and shows the matching timeout or failure message.
	 */
	@Override
	public void onCodeResult(int requestId, boolean timeOut, int code, String msg) {
		// Unknown ids change nothing.
		if (this.activity.pendingRequests.containsKey(requestId)) {
			MessageListKey key = (MessageListKey) this.activity.pendingRequests.get(requestId);
			// For action 0, nothing is shown when neither the fullscreen nor the refresh loader is
			// visible.
			if (key.action == 0) {
				// A timeout gets its own message; any other outcome counts as a plain failure.
				if (timeOut) {
					if (this.activity.fullscreenLoading != null
							&& this.activity.fullscreenLoading.getVisibility()
									== View.VISIBLE) {
						this.activity.fullscreenLoading
								.showLoadFail(this.activity.hostContext
										.getString(R.string.toast_refresh_timeout));
					} else if (this.activity.refreshLoading != null
							&& this.activity.refreshLoading.getVisibility()
									== View.VISIBLE) {
						this.activity.refreshLoading
								.showLoadFail(this.activity.hostContext
										.getString(R.string.toast_refresh_timeout));
					}
				} else if (this.activity.fullscreenLoading != null
						&& this.activity.fullscreenLoading.getVisibility()
								== View.VISIBLE) {
					this.activity.fullscreenLoading
							.showLoadFail(this.activity.hostContext
									.getString(R.string.toast_refresh_fail));
				} else if (this.activity.refreshLoading != null
						&& this.activity.refreshLoading.getVisibility()
								== View.VISIBLE) {
					this.activity.refreshLoading
							.showLoadFail(this.activity.hostContext
									.getString(R.string.toast_refresh_fail));
				}

				// After any failure the load state goes back to 0, for both action branches.
				this.activity.messageAdapter.setSelectedPosition(0);
			} else {
				if (timeOut) {
					if (this.activity.fullscreenLoading != null
							&& this.activity.fullscreenLoading.getVisibility()
									== View.VISIBLE) {
						this.activity.fullscreenLoading
								.showLoadFail(this.activity.hostContext
										.getString(R.string.toast_load_more_timeout));
					} else {
						// Other actions fall back to a toast when the fullscreen loader is hidden.
						this.activity
								.showToastResource(R.string.toast_load_more_timeout);
					}
				} else if (this.activity.fullscreenLoading != null
						&& this.activity.fullscreenLoading.getVisibility()
								== View.VISIBLE) {
					this.activity.fullscreenLoading.showLoadFail(
							this.activity.hostContext
									.getString(R.string.toast_refresh_fail));
				} else {
					this.activity.showToastResource(R.string.toast_load_more_fail);
				}

				this.activity.messageAdapter.setSelectedPosition(0);
			}

			this.activity.pendingRequests.remove(requestId);
		}
	}

	/**
	 * Passes the draft to onMessageSelected, then refreshes the list under the hostId rule; a
	 * non-negative scrollState grows by one before refreshObservable is notified, so 3 becomes 4
	 * while -1 stays -1.
	 */
	@Override
	public void onModelChanged(DraftMessage draft) {

		this.activity.onMessageSelected(draft);

		if (this.activity.hostId == null) {
			this.activity.messageAdapter.notifyDataSetChanged();
			if (this.activity.scrollState >= 0) {
				this.activity.scrollState++;
			}
			activity.refreshObservable.notifyObservers();
			this.activity.updateNoMessageView();
		} else if (this.activity.hostId.equals(this.activity.app.getAccountManager().getAccount().id)) {
			this.activity.messageAdapter.notifyDataSetChanged();
			if (this.activity.scrollState >= 0) {
				this.activity.scrollState++;
			}
			activity.refreshObservable.notifyObservers();
			this.activity.updateNoMessageView();
		}
	}

	/**
	 * Shows the delete result toast, then refreshes like onModelChanged, except that only a
	 * positive scrollState shrinks by one: 1 becomes 0, and 0 stays 0.
	 */
	@Override
	public void onTimestamp(boolean success, long timestamp) {
		if (success) {
			this.activity.showToastResource(R.string.toast_delete_msg_succ);
		} else {
			this.activity.showToastResource(R.string.toast_delete_msg_fail);
		}

		if (this.activity.hostId == null) {
			this.activity.messageAdapter.notifyDataSetChanged();
			if (this.activity.scrollState > 0) {
				this.activity.scrollState--;
			}
			activity.refreshObservable.notifyObservers();
			this.activity.updateNoMessageView();
		} else if (this.activity.hostId.equals(this.activity.app.getAccountManager()
				.getAccount().id)) {
			this.activity.messageAdapter.notifyDataSetChanged();
			if (this.activity.scrollState > 0) {
				this.activity.scrollState--;
			}
			activity.refreshObservable.notifyObservers();
			this.activity.updateNoMessageView();
		}
	}
}
