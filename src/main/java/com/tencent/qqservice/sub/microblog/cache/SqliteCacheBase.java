/*
 * Base for caches kept in a SQLite file. openDb creates the directory and file, opens the database
 * and checks its version, deleteDbFile removes the file, and subclasses supply close.
 */
package com.tencent.qqservice.sub.microblog.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.IOException;

public abstract class SqliteCacheBase {
	private Context context;

	protected SqliteCacheBase(Context context) {
		this.context = context;
	}

	public abstract void close();

	protected static boolean deleteDbFile(Context context, String dbDir,
			String dbName) {
		File dbFile = new File(dbDir, dbName);
		boolean result = dbFile.delete();

		QLog.i("DBCache", "DB file Deleted " + dbFile.getAbsolutePath());
		return result;
	}

	protected SQLiteDatabase openDb(String dbDir, String dbName, int dbVersion)
			throws IOException {
		boolean newFile = false;
		File rootDir = new File(dbDir);
		rootDir.mkdirs();

		File dbFile = new File(dbDir, dbName);
		if (dbFile.exists() == false) {
			dbFile.createNewFile();
			newFile = true;

			QLog.i("DBCache", "Create new DB file at " + dbFile.getAbsolutePath());
		}

		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null,
				SQLiteDatabase.CREATE_IF_NECESSARY);

		if (db == null || db.isOpen() == false) {
			throw new SQLiteException("Open DB file failed "
					+ dbFile.getAbsolutePath());
		}

		// A just-created empty file reads as version 0, so it is stamped here. Otherwise any
		// nonzero dbVersion would hit the mismatch branch below on every reopen.
		if (newFile) {
			db.setVersion(dbVersion);
		}

		
		// 版本不一致时删除数据库文件并重新创建
		if (db.getVersion() != dbVersion) {
			QLog.i("DBCache", "DB version updated, current version:" + db.getVersion() + ", new version:" + dbVersion + ". " + db.getPath());
			
			// On a mismatch the old file is dropped with all its data: the handle and the subclass
			// are closed, the file is deleted, and openDb runs again on a fresh file. For example,
			// a file at version 0 opened with dbVersion 1 is deleted and recreated at version 1.
			db.close();
			close();
			deleteDbFile(context, dbDir, dbName);
			
			return openDb(dbDir, dbName, dbVersion);
		}
		
		return db;
	}
}
