/*
 * Stores one account's drafts through the draft content provider, converting DraftMessage objects
 * to and from rows. setUin must come first, because every query, count, trim and insert uses the
 * current uin, which starts at 0. Writes go through the ContentResolver and then hand a callback
 * object to the shared notifier. Whisper drafts skip the table and go to the app cache manager.
 * Rows with ispublishing 1 are left out of the unpublished listings, counts and trimming.
 */
package com.tencent.microblog.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.manager.callback.CallbackBroadcaster;
import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.model.Draft;
import com.tencent.microblog.model.DraftBuilder;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MicroblogMsgType;
import com.tencent.microblog.provider.DraftMsgColumns;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.DraftUtils;
import com.tencent.qqservice.sub.microblog.model.MicroblogGpsInf;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 草稿箱数据库管理类
 */
public class DraftManager {
	private Context context;
	/**
	 * Marks a message that was never inserted. saveDraftMsg inserts when it sees this value, and
	 * deleteDraft rejects it. It is a non-final static, so all instances share it.
	 */
	public static int noDraftId = -1;
	/**
	 * The account whose rows are read and written. It stays 0 until setUin is called.
	 */
	private long uin = 0;
	private final CallbackBroadcaster notifier = new CallbackBroadcaster();

	public DraftManager(Context context) {
		this.context = context;
	}

	public CallbackBroadcaster getNotifier() {
		return notifier;
	}

	public void setUin(long u) {
		if (u != uin) {
			uin = u;
		}
	}

	/**
	 * 将草稿信息添加到数据库中 ，若添加成功会更新入参草稿的草稿箱id，若添加失败则不会更新该id
	 */
	public boolean insertDraft(DraftMessage msg) {
		if (null == msg) {
			AppLog.logNotice("MicroblogDraftManager",
					"appendDraft: input par draft is null");
			return false;
		}

		ContentResolver resolver = context.getContentResolver();
		// This column mapping matches updateDraftMsg and readDraft, so a new field has to be added
		// in all three places to round-trip.
		ContentValues values = new ContentValues();
		values.put("createdtype", msg.getCreatedType().ordinal());
		values.put("currenttype", msg.getCurrentType().ordinal());
		values.put("uin", uin);
		// ispublishing is 1 while the draft is visible. Unpublished listings, counts and trimming
		// only see rows where it is 0.
		values.put("ispublishing", msg.isVisible() ? 1 : 0);
		values.put("commentmsgid", msg.getSourceId());
		values.put("commentusername", msg.getReplyTo());
		values.put("commentnick", msg.getReplyToContent());
		values.put("commentmsgcontent", msg.getSourceName());
		values.put("rootmsgid", msg.getOriginalId());
		values.put("roottusername", msg.getExtra());
		values.put("rootnick", msg.getAuthorName());
		values.put("rootmsgcontent", msg.getOriginalContent());
		values.put("html_rootmsgcontent", msg.getOriginalImage());
		values.put("is_root_vip", msg.isAnonymous() ? 1 : 0);
		if (msg.getContent() != null) {
			values.put("root_photo_url", msg.getContent());
		}
		values.put("root_user_face_url", msg.getSummary());
		values.put("msgcontent", msg.getText());
		values.put("haslocation", (msg.isLocationSet() ? 1 : 0));
		// Without a location, every location column is zeroed or emptied. readDraft reads them
		// back only when haslocation is 1.
		if (msg.isLocationSet()) {
			MicroblogGpsInf gpsInf = msg.getLocation();
			values.put("longitude", gpsInf.longitude);
			values.put("latitude", gpsInf.latitude);
			values.put("altitude", gpsInf.type);
			values.put("poiid", gpsInf.timestamp);
			values.put("mchtname", gpsInf.name);
			values.put("address", gpsInf.address);
		} else {
			values.put("longitude", 0);
			values.put("latitude", 0);
			values.put("altitude", 0);
			values.put("poiid", "");
			values.put("mchtname", "");
			values.put("address", "");
		}
		values.put("hasphoto", msg.isPhoto());
		values.put("photourl", msg.getTitle());

		// The returned uri ends in the new row id, and parseId copies it into the message so a
		// later save updates this row instead of inserting another. Listeners are notified only on
		// success.
		Uri uri = resolver.insert(DraftMsgColumns.CONTENT_URI, values);
		if (uri != null) {
			msg.setDraftId(ContentUris.parseId(uri));
			notifyObserver(new ResetCallback(this));
			return true;
		}
		return false;
	}

	/**
	 * 根据type从数据库中获取草稿
	 * 
	 * @param type
	 *            消息类型：如转播、评论、私信
	 * @param intent
	 *            用于比对查出的草稿
	 */
	public DraftMessage getDraftByType(MicroblogMsgType type, Intent intent) {
		ContentResolver resolver = context.getContentResolver();
		String selection = "uin = " + uin + " AND "
				+ "currenttype=" + type.ordinal();
		String sortOrder = "modifieddate DESC";
		Cursor cursor = resolver.query(DraftMsgColumns.CONTENT_URI, null,
				selection, null, sortOrder);

		DraftMessage msg = null;
		// Rows are walked newest first, stopping at the first draft for which
		// DraftUtils.isDraftChanged returns false. If none qualifies, the oldest row read is
		// returned, and no rows gives null. Example: with three rows where only the second fits
		// the intent, the loop reads row one, moves on, reads row two and stops.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				msg = readDraft(cursor);
			} while (cursor.moveToNext() && DraftUtils.isDraftChanged(intent, msg));
		}

		if (cursor != null) {
			cursor.close();
		}

		return msg;
	}

	/**
	 * 根据id从数据库中读取未发布的草稿，不存在时返回null
	 * 
	 * @param id
	 *            草稿编号
	 */
	public DraftMessage getDraft(long id) {
		// queryUnpublished returns a cursor already on the matching row, or null. So readDraft
		// reads that row, and the cursor is closed here.
		DraftMessage msg = null;
		Cursor cursor = queryUnpublished(id);

		if (null != cursor) {
			msg = readDraft(cursor);
			cursor.close();
		}
		return msg;
	}

	/**
	 * 更新草稿信息
	 */
	public boolean updateDraftMsg(DraftMessage msg) {
		if (msg == null) {
			AppLog.logNotice("MicroblogDraftManager",
					"appendDraft: input par draft is null");
			return false;
		}

		ContentValues values = new ContentValues();

		values.put("createdtype", msg.getCreatedType().ordinal());
		values.put("currenttype", msg.getCurrentType().ordinal());
		values.put("uin", uin);
		values.put("ispublishing", msg.isVisible() ? 1 : 0);
		values.put("commentmsgid", msg.getSourceId());
		values.put("commentusername", msg.getReplyTo());
		values.put("commentnick", msg.getReplyToContent());
		values.put("commentmsgcontent", msg.getSourceName());
		values.put("rootmsgid", msg.getOriginalId());
		values.put("roottusername", msg.getExtra());
		values.put("rootnick", msg.getAuthorName());
		values.put("rootmsgcontent", msg.getOriginalContent());
		values.put("html_rootmsgcontent", msg.getOriginalImage());
		values.put("is_root_vip", msg.isAnonymous() ? 1 : 0);

		// On update, a null content leaves the stored root_photo_url unchanged, because only the
		// columns present are written.
		if (msg.getContent() != null) {
			values.put("root_photo_url", msg.getContent());
		}
		values.put("root_user_face_url", msg.getSummary());

		values.put("msgcontent", msg.getText());
		values.put("haslocation", (msg.isLocationSet() ? 1 : 0));
		if (msg.isLocationSet()) {
			MicroblogGpsInf gpsInf = msg.getLocation();
			values.put("longitude", gpsInf.longitude);
			values.put("latitude", gpsInf.latitude);
			values.put("altitude", gpsInf.type);
			values.put("poiid", gpsInf.timestamp);
			values.put("mchtname", gpsInf.name);
			values.put("address", gpsInf.address);
		} else {
			values.put("longitude", 0);
			values.put("latitude", 0);
			values.put("altitude", 0);
			values.put("poiid", "");
			values.put("mchtname", "");
			values.put("address", "");
		}
		values.put("hasphoto", msg.isPhoto());
		values.put("photourl", msg.getTitle());

		// updateDraftRow stamps modifieddate and matches on _id alone. It returns true only if a
		// row changed.
		return updateDraftRow(values, msg.getDraftId());
	}

	/**
	 * 删除指定id的草稿
	 */
	public boolean deleteDraft(long id) {
		if (noDraftId == id) {
			return false;
		}

		ContentResolver resolver = context.getContentResolver();
		// Matches on _id alone, not on uin. Listeners are notified only when a row was actually
		// deleted.
		String selection = "_id = ?";
		String[] selectionArgs = { String.valueOf(id) };
		if (resolver.delete(DraftMsgColumns.CONTENT_URI, selection,
				selectionArgs) > 0) {
			notifyObserver(new StopServiceCallback(this));
			return true;
		}

		return false;
	}

	/**
	 * 保存当前草稿信息。draftId为noDraftId时插入新草稿，否则更新已有草稿；私信草稿保存到私信缓存中。
	 */
	public boolean saveDraftMsg(DraftMessage msg) {
		boolean ret = false;
		if (null == msg) {
			AppLog.logNotice("MicroblogDraftManager",
					"saveDraftMsg: input par draft is null");
		} else if (msg.getCurrentType().equals(MicroblogMsgType.WHISPERS)) {
			if (!TextUtils.isEmpty(msg.getText())) {
				// 私信内容不为空时将草稿保存起来
				MicroblogApp.getInstance().getCacheManager().deleteMsg(msg.getReplyTo());

				Draft draft = new Draft();
				draft.anonymous = msg.isAnonymous() ? 1 : 0;
				draft.content = msg.getText();
				draft.name = msg.getReplyTo();
				draft.nick = msg.getReplyToContent();
				MicroblogApp.getInstance().getCacheManager().insertMsg(draft);
			}
			ret = true;
		} else {
			// A draft that already has an id is updated. One whose id equals noDraftId is inserted
			// and receives its new id.
			if (noDraftId != msg.getDraftId()) {
				ret = updateDraftMsg(msg);
			} else {
				ret = insertDraft(msg);
			}
		}

		return ret;
	}

	/**
	 * Counts the current account's rows with ispublishing 0 by querying them all and taking the
	 * cursor size.
	 */
	public int countUnpublished() {
		ContentResolver resolver = context.getContentResolver();
		String selection = "uin = ? AND ispublishing = 0 ";
		String[] selectionArgs = { String.valueOf(uin) };
		String sortOrder = "modifieddate DESC";
		Cursor cursor = resolver.query(DraftMsgColumns.CONTENT_URI, null,
				selection, selectionArgs, sortOrder);
		int result = cursor.getCount();
		cursor.close();
		return result;
	}

	/**
	 * Deletes every unpublished row of the current account. It notifies even when nothing was
	 * deleted and always returns true.
	 */
	public boolean clearUnpublished() {
		ContentResolver resolver = context.getContentResolver();
		String selection = "uin = ? AND ispublishing = 0 ";
		String[] selectionArgs = { String.valueOf(uin) };
		resolver.delete(DraftMsgColumns.CONTENT_URI, selection, selectionArgs);
		notifyObserver(new UnbindCallback(this));
		return true;
	}

	/**
	 * 未发布草稿最多保留30条，超出部分从最早修改的开始删除
	 */
	public void trimDrafts() {
		ContentResolver resolver = context.getContentResolver();
		String selection = "uin = ? AND ispublishing = 0 ";
		String[] selectionArgs = { String.valueOf(uin) };
		String sortOrder = "modifieddate ASC";
		Cursor cursor = resolver.query(DraftMsgColumns.CONTENT_URI, null,
				selection, selectionArgs, sortOrder);
		// Rows are sorted oldest first, so the first n rows are the excess. For 35 unpublished
		// drafts n is 5, and the five oldest are deleted one at a time by _id. At 30 or fewer
		// nothing is deleted and nobody is notified.
		int n = cursor.getCount() - 30;
		if (n > 0) {
			// Moves from before the first row onto the oldest row. Each loop pass deletes the
			// current row and then advances.
			cursor.moveToNext();
			for (int i = 0; i < n; i++) {
				String ss = String.valueOf(cursor.getLong(cursor
						.getColumnIndex("_id")));
				selection = "_id = ?";
				selectionArgs = new String[] { ss };
				resolver.delete(DraftMsgColumns.CONTENT_URI, selection,
						selectionArgs);
				cursor.moveToNext();
			}
			notifyObserver(new DisconnectCallback(this));
		}
		cursor.close();
	}

	/**
	 * 获取全部草稿
	 */
	public List getUnpublishedDrafts() {
		List ret = new ArrayList();
		ContentResolver resolver = context.getContentResolver();
		String selection = "uin = ? AND ispublishing = 0 ";
		String[] selectionArgs = { String.valueOf(uin) };
		String sortOrder = "modifieddate DESC";
		Cursor cursor = resolver.query(DraftMsgColumns.CONTENT_URI, null,
				selection, selectionArgs, sortOrder);
		// A row readDraft cannot decode gives null and is skipped, so this list can be shorter
		// than countUnpublished.
		if (cursor.moveToFirst()) {
			do {
				DraftMessage msg = readDraft(cursor);
				if (null != msg) {
					ret.add(msg);
				}
			} while (cursor.moveToNext());
		}

		cursor.close();

		return ret;
	}

	/**
	 * 通知草稿箱变更
	 */
	private void notifyObserver(ItemConsumer consumer) {
		notifier.broadcast(consumer);
	}

	/**
	 * Writes only photourl, taken from the message title, plus modifieddate. PublishCallback calls
	 * this once an upload returns the image address.
	 */
	public boolean updatePhotoUrl(DraftMessage msg) {
		if (null == msg) {
			return false;
		}

		ContentValues values = new ContentValues();
		values.put("photourl", msg.getTitle());

		return updateDraftRow(values, msg.getDraftId());
	}

	/**
	 * Searches only the account's rows with ispublishing 0, so a draft marked as publishing is not
	 * found.
	 */
	private Cursor queryUnpublished(long id) {
		return findDraftCursor(id, 0);
	}

	private boolean updateDraftRow(ContentValues values, long id) {
		ContentResolver resolver = context.getContentResolver();
		String selection = "_id = ?";
		String[] selectionArgs = { String.valueOf(id) };
		// Every update refreshes modifieddate. That moves the draft to the front of the
		// newest-first listings and out of reach of trimDrafts. Listeners are notified only when a
		// row matched.
		values.put("modifieddate", System.currentTimeMillis());
		int row = resolver.update(DraftMsgColumns.CONTENT_URI, values,
				selection, selectionArgs);
		if (row > 0) {
			notifyObserver(new InitCallback(this));
		}
		return (row > 0);
	}

	/**
	 * Queries every row for the account and publish flag, then scans them for the requested _id in
	 * Java. On a match, the cursor is returned positioned on that row and the caller must close
	 * it. Otherwise it is closed here and null is returned.
	 */
	private Cursor findDraftCursor(long id, int isPub) {
		ContentResolver resolver = context.getContentResolver();
		String selection = "uin = ? AND "
				+ "ispublishing = " + isPub;
		String[] selectionArgs = { String.valueOf(uin) };
		String sortOrder = "modifieddate DESC";
		Cursor cursor = resolver.query(DraftMsgColumns.CONTENT_URI, null,
				selection, selectionArgs, sortOrder);

		boolean bRet = false;
		if (cursor.moveToFirst()) {
			do {
				if (id == cursor.getLong(cursor.getColumnIndex("_id"))) {
					bRet = true;
					break;
				}
			} while (cursor.moveToNext());
		}

		if (!bRet) {
			cursor.close();
			cursor = null;
		}

		return cursor;
	}

	/**
	 * Builds a DraftMessage from the cursor's current row without moving the cursor. Types are
	 * stored as enum ordinals, so an ordinal outside the enum throws, and the row is rejected with
	 * null. A row the builder fails on is also rejected with null.
	 */
	private DraftMessage readDraft(Cursor cursor) {
		DraftMessage msg = null;
		int createdTypeInt = cursor.getInt(cursor
				.getColumnIndex("createdtype"));
		int currentTypeInt = cursor.getInt(cursor
				.getColumnIndex("currenttype"));

		MicroblogMsgType createdType = null;
		MicroblogMsgType currentType = null;
		try {
			createdType = MicroblogMsgType.values()[createdTypeInt];
			currentType = MicroblogMsgType.values()[currentTypeInt];
		} catch (ArrayIndexOutOfBoundsException e) {
			AppLog.logFault("MicroblogDraftManager", "type " + createdTypeInt
					+ " get from database is not a valid type");
			return null;
		}

		// The builder takes only the created type. The current type is set afterwards and may
		// differ.
		DraftBuilder bld = new DraftBuilder(createdType);
		bld.setReplyTo(cursor.getString(cursor.getColumnIndex("commentusername")));
		bld.setReplyToContent(cursor.getString(cursor.getColumnIndex("commentnick")));
		bld.setRebroadcastId(cursor.getLong(cursor.getColumnIndex("commentmsgid")));
		bld.setCommentId(cursor.getLong(cursor.getColumnIndex("rootmsgid")));
		bld.setOriginalContent(cursor.getString(cursor.getColumnIndex("rootmsgcontent")));
		bld.setOriginalImage(cursor.getString(cursor.getColumnIndex("html_rootmsgcontent")));
		bld.setContent(cursor.getString(cursor.getColumnIndex("root_photo_url")));
		bld.setAnonymous(cursor.getInt(cursor.getColumnIndex("is_root_vip")) == 1);
		bld.setAuthorName(cursor.getString(cursor.getColumnIndex("rootnick")));
		bld.setSummary(cursor.getString(cursor.getColumnIndex("root_user_face_url")));

		msg = bld.build();
		if (msg == null) {
			AppLog.logNotice("MicroblogDraftManager",
					"prepareCurrentDraftMsg: builder failed, type = "
							+ createdType);
			return null;
		}

		msg.setSourceName(cursor.getString(cursor.getColumnIndex("commentmsgcontent")));
		msg.setExtra(cursor.getString(cursor.getColumnIndex("roottusername")));
		msg.setOriginalId(cursor.getLong(cursor.getColumnIndex("rootmsgid")));
		msg.setCurrentType(currentType);

		msg.setDraftId(cursor.getLong(cursor.getColumnIndex("_id")));
		msg.setCreatedDate(new Date(cursor.getLong(cursor
				.getColumnIndex("createddate"))));
		msg.setModifiedDate(new Date(cursor.getLong(cursor
				.getColumnIndex("modifieddate"))));

		// 添加位置信息
		if (1 == cursor.getInt(cursor.getColumnIndex("haslocation"))) {
			// Reads the location columns in the same order insertDraft and updateDraftMsg wrote
			// them. Without the flag, any stored values are ignored.
			msg.setLocation(cursor.getLong(cursor.getColumnIndex("longitude")),
					cursor.getLong(cursor.getColumnIndex("latitude")),
					cursor.getInt(cursor.getColumnIndex("altitude")),
					cursor.getLong(cursor.getColumnIndex("poiid")),
					cursor.getString(cursor.getColumnIndex("mchtname")),
					cursor.getString(cursor.getColumnIndex("address")));
		} else {
			msg.clearLocation();
		}

		// 添加图片信息
		if (1 == cursor.getInt(cursor.getColumnIndex("hasphoto"))) {
			// Photo drafts take their title from photourl and their label from the _data column.
			// Drafts without a photo get empty strings for both.
			msg.attachPhoto();
			msg.setTitle(cursor.getString(cursor.getColumnIndex("photourl")));
			msg.setLabel(cursor.getString(cursor.getColumnIndex("_data")));
		} else {
			msg.detachPhoto();
			msg.setTitle("");
			msg.setLabel("");
		}

		// 设置发布状态
		if (1 == cursor.getInt(cursor.getColumnIndex("ispublishing"))) {
			msg.setVisible(true);
		} else {
			msg.setVisible(false);
		}
		// 设置文本信息
		msg.setText(cursor.getString(cursor.getColumnIndex("msgcontent")));
		return msg;
	}

	public void release() {
	}
}
