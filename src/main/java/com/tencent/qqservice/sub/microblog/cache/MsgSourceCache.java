/*
 * Keeps a table of message sources, each an integer id with a text description, in a SQLite file
 * on external storage. The file is opened through SqliteCacheBase.openDb at schema version 1. open
 * builds an instance, which opens the file and creates the table if it is missing. insertSources
 * and loadSources then write and read the whole id-to-description map, and close releases the
 * handle. Every database step runs under one static lock, so all instances in the process share a
 * single serialized path to the file.
 */
package com.tencent.qqservice.sub.microblog.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tencent.qphone.base.util.QLog;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class MsgSourceCache extends SqliteCacheBase {
	private SQLiteDatabase db;
	
	/**
	 * Shared by all instances and by the static deleteDb, so a delete cannot run while another
	 * instance is opening, writing or reading the same file.
	 */
	private static Object lock = new Object();

	protected MsgSourceCache(Context context) throws IOException {
		super(context);
		
		synchronized (lock) {
			db = openDb(getDbDir(context), "msg_source.db", 1);
			createTable();
		}
	}
	
	/**
	 * The context is ignored; the path depends only on the external storage root.
	 */
	protected final static String getDbDir(Context context) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleVendor/MicroBlog_Refact";
	}
	
	public static boolean deleteDb(Context context) {
		synchronized (lock) {
			return deleteDbFile(context, getDbDir(context), "msg_source.db");
		}
	}
	
	public final static MsgSourceCache open(Context context) throws IOException {
		return new MsgSourceCache(context);
	}

	private void createTable() {
		// 建表结构
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS msg_source(")
		.append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append("desc TEXT")
		.append(");");
		db.execSQL(sql.toString());
	}

	@Override
	public void close() {
		synchronized (lock) {
			if (db != null) {
				db.close();
			}
		}
	}
	
	public void insertSources(Hashtable sourceList) {
		synchronized (lock) {
			db.beginTransaction();
			try {
				Enumeration en = sourceList.keys();
				while (en.hasMoreElements()) {
					// Keys must be Integer and values String. Any other type throws here, which
					// skips setTransactionSuccessful, so the whole batch rolls back.
					int sourceId = (Integer) en.nextElement();
					String desc = (String) sourceList.get(sourceId);
					
					ContentValues row = new ContentValues();
					row.put("id", sourceId);
					row.put("desc", desc);
					
					long id = db.insert("msg_source", null, row);
					// A failed row, such as an id already in the table, returns -1 and is only
					// logged. The loop goes on, and the rows that succeeded are still committed.
					if (id == -1) {
						QLog.e("DBCache", "INSERT failed sourceId:" + sourceId + ", desc:" + desc);
					}
				}
				
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
	
	public Hashtable loadSources() {
		synchronized (lock) {
			Hashtable sourceList = new Hashtable();
			
			Cursor cursor = null;
			try {
				cursor = db.query("msg_source", null, null, null, null, null, null);
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					String desc = cursor.getString(cursor.getColumnIndex("desc"));
					
					sourceList.put(id, desc);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			
			return sourceList;
		}
	}
}
