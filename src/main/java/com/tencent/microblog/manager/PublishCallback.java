/*
 * Receives the results of image uploads and publish requests for DraftPublisher, using its
 * pendingUploads and sentDrafts tables to find the draft each result belongs to. An upload result
 * stores the image address on the draft. For entries marked isUpload, it then either cancels the
 * waiting publish or posts SendFailTask. A publish result deletes the draft on success, or saves
 * it back as unpublished on failure.
 */
package com.tencent.microblog.manager;

import android.os.Handler;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.ForegroundRefreshStrategy;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogPostMsg;

import java.util.Enumeration;

/**
 * 发布方法回调处理
 */
class PublishCallback extends MicroblogCallbackStub {
	final DraftPublisher publishManager;

	PublishCallback(DraftPublisher pubManager) {
		super();
		publishManager = pubManager;
	}

	/*
	 * 上传图片异步回调函数，在返回图片地址/上传失败时生效
	 *
	 * @param item
	 *            上传请求编号
	 *
	 * @param url
	 *            返回图片url，上传失败时为空
	 */
	@Override
	public void onMessage(int item, String url) {
		PendingEntry entry = (PendingEntry) publishManager.pendingUploads.get(item);
		if (null == entry) {
			return;
		}

		boolean uploadSucceed = false;
		if (null != url && url.length() > 0) {
			uploadSucceed = true;
			entry.msg.setTitle(url);

			// 更新数据库中记录的图片地址
			publishManager.settings.updatePhotoUrl(entry.msg);
		} else {
			AppLog.logFault("PublishManager", "onUploadPicResult upload image failed");
		}

		// The entry is removed whatever the outcome, so a repeated callback for the same item
		// returns early.
		publishManager.pendingUploads.remove(Integer.valueOf(item));
		if (true == entry.isUpload) {
			if (!uploadSucceed) {
				// 上传失败时取消对应的发布请求，直接返回不执行发布。
				entry.isUpload = false;
				// Sent drafts are matched by draft id, and only the first match is removed.
				Enumeration e = publishManager.sentDrafts.keys();
				while (e.hasMoreElements()) {
					Integer req = (Integer) e.nextElement();
					if (((DraftMessage) publishManager.sentDrafts.get(req)).getDraftId() == entry.msg
							.getDraftId()) {
						publishManager.sentDrafts.remove(req);
						break;
					}
				}
				Utils.showToast(publishManager.context,
						R.string.send_mode_fail, true);
				return;
			}

			// new Handler() binds to the calling thread's looper, so these callbacks must arrive
			// on a thread that has one.
			Handler hand = new Handler();
			hand.post(new SendFailTask(this, entry));
		}
	}

	/*
	 * 微博发布，转发，评论异步回调函数，在消息发布完成后生效
	 *
	 * @param result
	 *            发布结果
	 */
	@Override
	public void onRequest(ProtocolResult result) {
		int req = result.requestId;
		MicroblogPostMsg postMsg = (MicroblogPostMsg) result.model;

		if (!publishManager.sentDrafts.containsKey(req)) {
			return;
		}

		DraftMessage msg = (DraftMessage) publishManager.sentDrafts.remove(Integer.valueOf(req));
		String str = null;
		// A missing model or a message id of 0 counts as failure.
		if (postMsg != null && postMsg.msgId != 0) {
			msg.setCommentId(postMsg.msgId);

			Handler hand = new Handler();
			hand.post(new WhisperSendTask(this, msg));

			publishManager.settings.deleteDraft(msg.getDraftId());
			MicroblogApp.getInstance().getCacheManager().deleteMsg(msg.getReplyTo());

			str = publishManager.context.getString(R.string.send_finished);
			ForegroundRefreshStrategy.getInstance().start();
		} else {
			str = publishManager.context.getString(R.string.send_mode_fail);
			// Clearing the visible flag stores ispublishing 0, which puts the draft back among the
			// unpublished drafts.
			msg.setVisible(false);
			publishManager.settings.saveDraftMsg(msg);
			AppLog.logFault("PublishManager",
					"onMessageResult publish message failed");
		}

		Utils.showToastText(publishManager.context, str, true);
	}
}
