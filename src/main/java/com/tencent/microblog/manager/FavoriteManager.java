package com.tencent.microblog.manager;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.manager.callback.CallbackBroadcaster;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums.MsgListType;
import com.tencent.microblog.protocol.ParameterEnums.PageType;
import com.tencent.microblog.protocol.ProtocolManager;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeepMsg;

import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * This class manages logic related with the favorite list.
 * </p>
 */
public class FavoriteManager {
	/**
	 * Pending favorite requests, keyed by request id.
	 */
	private ConcurrentHashMap pendingMap = new ConcurrentHashMap();
	private ProtocolManager protocol;
	private CallbackBroadcaster listener;

	public FavoriteManager() {
		protocol = MicroblogApp.getInstance().getProtocolManager();
		listener = new CallbackBroadcaster();
	}

	/**
	 * The current favorite-id set decides the direction: an id already present is removed, any
	 * other id is added.
	 */
	public void toggleFavorite(final MsgItem msgItem, final String sender,
			int replyMode) {
		final MicroblogApp app = MicroblogApp.getInstance();
		// Judge whether the message is a favorite message
		if (app.getAccountManager().getFollowingIds().contains(msgItem.msgId)) {
			// If is a favorite message, remove it from the
			// favorite list
			app.getStatusManager().keepMsg(false, msgItem, sender, replyMode);
		} else {
			// If not a favorite message, add it to the favorite
			// list
			app.getStatusManager().keepMsg(true, msgItem, sender, replyMode);
		}
	}

	/**
	 * Returns the protocol request id; 0 means nothing was sent, so nothing is recorded.
	 */
	public int keepMsg(boolean isAdd, final MsgItem msgItem, String sender,
			int replyMode) {
		int requestId = protocol.keepMsg(isAdd, msgItem.msgId, sender,
				replyMode);
		if (requestId != 0) {
			TimestampedFlag request = new TimestampedFlag(this, requestId,
					isAdd, msgItem.msgId);
			// onKeepMsgResult reads this entry to tell an add from a remove.
			pendingMap.put(requestId, request);
			// Only on a remove does the message also go into MSG_TEMP.
			if (!isAdd) {
				MicroblogApp
						.getInstance()
						.getResourceManager()
						.getListByType(MsgListType.MSG_TEMP)
						.addItem(null, msgItem, true);
			}
		}
		return requestId;
	}

	/**
	 * The request id must be in pendingMap; otherwise reading request.enabled throws
	 * NullPointerException.
	 */
	public void onKeepMsgResult(final int requestId,
			final MicroblogKeepMsg msgItem, final int errorCode) {
		TimestampedFlag request = (TimestampedFlag) pendingMap
				.get(requestId);
		// msgId 0 is checked first, so such a reply never counts as success; after that only error
		// code 1000 is success.
		if (msgItem.msgId == 0) {
			// No message id in the response
			if (request.enabled) {
				// The request was an add
				listener.broadcast(new CloseCallback(this));
			} else {
				listener.broadcast(new OpenCallback(this));
			}
		} else if (errorCode == 1000) {
			// If success
			MsgItemCache favList = MicroblogApp
					.getInstance()
					.getResourceManager()
					.getListByType(MsgListType.MSG_FAV);
			MsgItem msg = MicroblogApp.getInstance().getResourceManager()
					.findMsgItem(msgItem.content, null, msgItem.msgId);
			// Local ids and lists change only when they disagree with the result, so a repeated
			// add still broadcasts but changes nothing.
			if (request.enabled) {
				// The request added the message to the favorites
				if (!MicroblogApp.getInstance().getAccountManager()
						.getFollowingIds().contains(msgItem.msgId)) {
					// If local records now don't contain the items which
					// returned by the operation, add new records to local
					// storage
					MicroblogApp.getInstance().getAccountManager()
							.addFollowingId(msgItem.msgId);
					favList.addItem(null, msg, true);
					// remove the same item from MSG_TEMP list
					MicroblogApp
							.getInstance()
							.getResourceManager()
							.getListByType(MsgListType.MSG_TEMP)
							.removeItemById(null, msg.msgId);
				}
				listener.broadcast(new KeepMsgAddCallback(this, requestId,
						msgItem));
			} else {
				// The request removed the message from the favorites
				if (MicroblogApp.getInstance().getAccountManager()
						.getFollowingIds().contains(msgItem.msgId)) {
					// If local records now contain the items which returned by
					// the operation, remove the records from local storage
					MicroblogApp.getInstance().getAccountManager()
							.removeFollowingId(msgItem.msgId);
					// Removes the item from the favorites list by id only when the local id set
					// still held it.
					favList.removeItemById(null, msgItem.msgId);
				}
				listener.broadcast(new KeepMsgRemoveCallback(this, requestId,
						msgItem));
			}
		} else {
			// If failed
			if (request.enabled) {
				// The request was an add
				listener.broadcast(new PauseCallback(this));
			} else {
				listener.broadcast(new ResumeCallback(this));
			}
		}
	}

	/**
	 * All arguments pass through unchanged to the protocol manager.
	 */
	public int getFavoriteMsgIdList(PageType pageType, int pageSize,
			long timeStamp, int requestSize, int t) {
		return protocol.getFavoriteMsgIdList(pageType, pageSize, timeStamp,
				requestSize, t);
	}

	public void onFavoriteList(ProtocolResult favRequest) {
		listener.broadcast(new ProtocolResultCallback(this, favRequest));
	}

	public CallbackBroadcaster getListener() {
		return listener;
	}
}
