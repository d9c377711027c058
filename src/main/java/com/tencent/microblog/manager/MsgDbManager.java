/*
 * Stores unsent private message drafts through the content resolver, scoped to the current uin.
 * insertMsg writes one row from a Draft, deleteMsg removes rows by receiver name, and queryMsg
 * reads back the first row for a receiver. Each method catches every exception and logs it. A
 * failure therefore shows up as a false result or an empty Draft rather than as an exception.
 */
package com.tencent.microblog.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.model.Draft;
import com.tencent.microblog.provider.UnsendPrivateMsgColumns;
import com.tencent.microblog.utils.AppLog;

public class MsgDbManager extends BaseManager {

	ContentResolver resolver;

	public MsgDbManager() {
		resolver = MicroblogApp.getInstance().getContentResolver();
	}

	public void insertMsg(Draft draft) {
		try {
			ContentValues values = new ContentValues();

			values.put("uin", MicroblogApp.getInstance().getCurrentUin());
			values.put("is_vip", draft.vip);
			values.put("msgcontent", draft.content);
			values.put("receiverfaceurl", draft.faceUrl);
			values.put("receivename", draft.name);
			values.put("receivenick", draft.nick);
			values.put("html_msgcontent", draft.htmlContent);
			// The row id is the current time in milliseconds, negated; a clock reading of 5000 ms
			// stores -5000.
			values.put("msgid", -System.currentTimeMillis());

			resolver.insert(UnsendPrivateMsgColumns.CONTENT_URI, values);

		} catch (Exception e) {
			AppLog.logDebug(e.toString());
		}
	}

	public boolean deleteMsg(String name) {
		boolean flag = false;
		try {
			String args[] = { name, String.valueOf(MicroblogApp.getInstance()
					.getCurrentUin()) };
			resolver.delete(UnsendPrivateMsgColumns.CONTENT_URI,
					"receivename = ? and uin = ?", args);
			// true only means that delete returned without throwing, not that any row matched.
			flag = true;
		} catch (Exception e) {
			AppLog.logDebug(e.toString());
		}
		return flag;
	}

	public Draft queryMsg(String name) {
		Draft msgModel = new Draft();
		String projection[] = { "is_vip", "uin", "msgcontent",
				"html_msgcontent", "receiverfaceurl", "receivename",
				"receivenick", "msgid" };
		String args[] = { String.valueOf(MicroblogApp.getInstance()
				.getCurrentUin()) };
		Cursor cursor = null;
		try {
			// The selection filters only by uin. The receiver name is matched in the loop below,
			// and the first matching row wins.
			cursor = resolver.query(UnsendPrivateMsgColumns.CONTENT_URI,
					projection, "uin = ?", args, null);
			AppLog.logDebugTagged("morgan", "count = " + cursor.getCount());
			while (cursor.moveToNext()) {
				if (cursor.getString(
						cursor.getColumnIndex("receivename"))
						.equals(name)) {
					msgModel.vip = cursor
							.getInt(cursor
									.getColumnIndex("is_vip"));

					msgModel.content = cursor
							.getString(cursor
									.getColumnIndex("msgcontent"));
					msgModel.htmlContent = cursor
							.getString(cursor
									.getColumnIndex("html_msgcontent"));
					msgModel.faceUrl = cursor
							.getString(cursor
									.getColumnIndex("receiverfaceurl"));
					msgModel.name = cursor
							.getString(cursor
									.getColumnIndex("receivename"));
					msgModel.nick = cursor
							.getString(cursor
									.getColumnIndex("receivenick"));
					break;
				}
			}
		} catch (Exception e) {
			AppLog.logDebug(e.toString());
		} finally {
			// The cursor is closed in every case, including after the early break.
			if (cursor != null) {
				cursor.close();
			}
		}
		// When no row matches or the query fails, the fresh Draft created above is returned with
		// its defaults.
		return msgModel;
	}
}
