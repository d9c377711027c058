/*
 * Exposes the app's SQLite tables (avatars, images, search history, hot banner messages, topics,
 * drafts, users, login accounts, unsent private messages and profile) through the content-provider
 * interface, using a static UriMatcher to map each path to a table. Every collection path has an
 * item form "path/#" whose numeric segment becomes an "_id=" restriction combined with the
 * caller's selection. Avatar, image and draft rows can own a file whose path is stored in "_data":
 * inserts and updates create that file through ensureFileValues, deletes remove it through
 * deleteStoredFiles before removing the rows, and openFile serves it only after checking that it
 * lies under the app's data directory. Writes announce changes through notifyChange, and query
 * cursors watch the URI they were opened with, so observers refresh after changes. The database
 * comes from dbHelper, which onCreate sets before the platform routes any other call here.
 */
package com.tencent.microblog.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.utils.AppLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class MicroblogProvider extends ContentProvider {

    /**
     * Filled once in the static block at class load; match() returns one of the codes below, or
     * NO_MATCH for an unregistered path, which the switches send to their default branches.
     */
    private static final UriMatcher uriMatcher;

    /**
     * Codes come in pairs: the odd value selects a whole table, and the following even value
     * selects a single row addressed as "table/#".
     */
    private static final int AVATARS = 1;
    private static final int AVATAR_ID = 2;
    private static final int IMAGES = 3;
    private static final int IMAGE_ID = 4;
    private static final int THUMBNAILS = 5;
    private static final int THUMBNAIL_ID = 6;
    private static final int HISTORY_URI = 7;
    private static final int HISTORY_ID_URI = 8;
    private static final int HOTBANNERMSG_URI = 9;
    private static final int HOTBANNERMSG_ID_URI = 10;
    private static final int TOPICS_URI = 11;
    private static final int TOPIC_ID_URI = 12;
    private static final int DRAFTMSG = 13;
    private static final int DRAFTMSG_ID = 14;
    private static final int USERS = 15;
    private static final int USER_ID = 16;
    private static final int LOGINACCOUNTS = 17;
    private static final int LOGINACCOUNT_ID = 18;
    private static final int UNSENDPRIVATEMSG = 19;
    private static final int UNSENDPRIVATEMSG_ID = 20;
    private static final int PROFILE = 21;
    private static final int PROFILE_ID = 22;

    private static HashMap<String, String> avatarProjectionMap;

    /**
     * Filled in the static block with identity entries, so a column name requested by a caller
     * maps to the same table column; once set on the query builder, a requested column outside the
     * map is rejected and a null projection expands to the map's columns.
     */
    private static HashMap<String, String> imageProjectionMap;

    private static HashMap<String, String> thumbnailProjectionMap;

    private static HashMap<String, String> historyProjectionMap;

    private static HashMap<String, String> userProjectionMap;
    
    private static HashMap<String, String> unsendPrivateMsgProjectionMap;

    /**
     * Set in onCreate; every read and write method takes its database from this helper on each
     * call rather than caching the SQLiteDatabase.
     */
    private DatabaseHelper dbHelper;

    /**
     * Returns a copy of values whose "_data" names an existing file. With no path supplied, a new
     * one is built in the private folder basePath from nameTag, the current time and fileExt; a
     * supplied path must resolve inside the app's data directory or IllegalArgumentException is
     * thrown, and if the file cannot be created IllegalStateException is thrown.
     */
    private ContentValues ensureFileValues(ContentValues values, String nameTag, String fileExt, String basePath) {
        ContentValues newvalues;

        // Works on a copy so the caller's ContentValues are not changed by the "_data" entry added
        // below.
        if (values != null) {
            newvalues = new ContentValues(values);
        } else {
            newvalues = new ContentValues();
        }

        String fileUriString = newvalues.getAsString("_data");

        // Do we have a name?
        if (TextUtils.isEmpty(fileUriString)) {
            // For example nameTag "avatar_", fileExt ".jpg" and basePath "avatar" at time 12345
            // give ".../app_avatar/avatar_12345.jpg", because getDir prefixes the folder name with
            // "app_" and creates it if needed.
            fileUriString = buildFilePath(nameTag, fileExt, basePath);
            newvalues = new ContentValues(values);
            newvalues.put("_data", fileUriString);
        } else if (!isInDataDir(fileUriString)) {
            // The check canonicalises the path, so a value such as "<dataDir>/../elsewhere/x"
            // resolves outside the data directory and is refused here before any file is touched.
            throw new IllegalArgumentException("Invalid file path: " + fileUriString);
        }

        // Reached by both branches: a file that already exists is kept as is, and a missing one is
        // created, which needs the top-level directory of the path to exist already.
        if (!ensureFileExists(fileUriString)) {
            throw new IllegalStateException("Unable to create new file: " + fileUriString);
        }

        return newvalues;
    }
    
    /**
     * Inserts one search-history row inside a transaction: it trims the current user's rows so
     * that at most ten remain after the insert, refuses a word that is already stored, then
     * inserts and notifies the new row's item URI.
     */
    private Uri insertHistory(SQLiteDatabase db, Uri url, ContentValues values) {
        ContentValues newvalues;

        if(values != null){
            newvalues =new ContentValues(values);
        }else{
            newvalues =new ContentValues();
        }

        // A caller-supplied "created" is kept; otherwise the current time is used, and this column
        // is the order by which the oldest entry is chosen for trimming.
        if(! newvalues.containsKey("created")){
            newvalues.put("created", Long.valueOf(System.currentTimeMillis()));
        }
    
        long rowID = -1;
        
        // Counting, trimming, the duplicate check and the insert run as one unit; any exception
        // thrown before setTransactionSuccessful, including the duplicate-word SQLException, makes
        // endTransaction roll back, so the trim delete is undone as well.
        db.beginTransaction();
        
        try{      

            // 查询当前用户的记录数量,若超过10个,删除最早的一条数据
            Cursor cursorForSearch = null;
            // Stays 0 if the count query throws, because that exception is only logged, so no
            // trimming happens in that case.
            long size = 0;
            try {
                String[] projection = {"uin", "word"};
                String selection = "uin = ?";
                // Rows are scoped by the current uin taken from the application singleton, so both
                // the count and the trim touch only that user's history.
                String[] selectionArgs = new String[] { String.valueOf(MicroblogApp.getInstance().getCurrentUin())};
                String sortOrder = "created DESC";
                cursorForSearch = db.query("history", projection, selection,
                        selectionArgs, null, null, sortOrder);
    
                size = cursorForSearch.getCount();
    
            } catch (Exception e) {
                AppLog.logDebugTagged("clark", "Exception " + e.toString());
            } finally {
                if (cursorForSearch != null) {
                    cursorForSearch.close();
                }
            }
            
            // 依据搜索时间删除最早记录
            if (size + 1 > 10) {  // 1为等待插入的记录数
    
                // With ten rows stored, 10 + 1 > 10, so the single oldest row (created ascending,
                // limit "1") is removed and ten remain after the insert; with nine rows nothing is
                // deleted.
                try {
                    cursorForSearch = db.query("history", null, "uin = ?",
                            new String[] { String.valueOf(MicroblogApp.getInstance().getCurrentUin())},
                            null, null, "created ASC", "1");
    
                    while (cursorForSearch.moveToNext()) {
                        long rowid = cursorForSearch.getLong(cursorForSearch.getColumnIndex("_id"));
                        // Deletes by the oldest row's _id; because of the limit the loop body runs
                        // at most once.
                        db.delete("history", "_id==" + rowid, null);
                    }
    
                } catch (Exception e) {
                    AppLog.logDebugTagged("clark", "Exception " + e.toString());
                } finally {
                    if (cursorForSearch != null) {
                        cursorForSearch.close();
                    }
                }
            }   
            
            
            // 确保关键字唯一
            String word = values.getAsString("word");String whereClause = "word==?";
            // The duplicate-word query filters on word only, with no uin condition, so a word
            // stored under any user causes the insert to be refused.
            Cursor cursor = null;
    
            try {
                // String.valueOf turns a null word into the text "null", which is then compared
                // like any other word.
                cursor = db.query("history", null, whereClause, new String[] { String.valueOf(word) }, null, null, null);
                if (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    Uri ret = ContentUris.withAppendedId( HistoryColumns.CONTENT_URI, id );
                    // Thrown inside the transaction, so the trim above is rolled back; the message
                    // carries the item URI of the row that already holds the word.
                    throw new SQLException("Keyword '" + values.getAsString("word") + "' is existent. " + ret);
                }
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
    
            // db.insert reports failure by returning -1 instead of throwing, so execution still
            // reaches setTransactionSuccessful and the trim is committed even when this insert
            // fails.
            rowID = db.insert("history", "word", newvalues);
            
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }

        // A non-positive row id means the insert failed; the SQLException is thrown only after the
        // transaction has ended.
        if (rowID > 0) {
            Uri uri = ContentUris.withAppendedId( HistoryColumns.CONTENT_URI, rowID );

            getContext().getContentResolver().notifyChange( uri, null );
            return uri;
        }else {
            throw new SQLException("Failed to insert row into " + url);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing, and the trailing separator
     * keeps a sibling such as "/data/data/app2" from matching the base "/data/data/app" by prefix.
     */
    private boolean isInDataDir(String path) {
        try {
            String base = new File(getContext().getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be canonicalised is treated as outside the data directory.
            return false;
        }
    }

    /**
     * Builds "<private dir>/<namehint><current millis><fileExt>", for example "photo_" + 12345 +
     * ".png" gives "photo_12345.png"; two calls in the same millisecond produce the same path.
     */
    private String buildFilePath(String namehint, String fileExt, String baseFolder) {
        String dirname = getContext().getDir(baseFolder, Context.MODE_PRIVATE).getPath();
        dirname = dirname + "/" + namehint + System.currentTimeMillis() + fileExt;
        return dirname;
    }

    /**
     * Sets "created" and "accessed" to the same instant, but only for keys the caller left out; it
     * changes the given ContentValues in place.
     */
    private void addTimestamps(ContentValues values) {
        // Add timestamps...
        Long now = Long.valueOf(System.currentTimeMillis());

        if (!values.containsKey("created")){
            values.put("created", now);
        }

        if (!values.containsKey("accessed")){
            values.put("accessed", now);
        }
    }

    /**
     * Deletes the file named in "_data" for every row that matches where and whereParams, and
     * returns true only if at least one row matched, so delete() returns 0 without removing any
     * rows when nothing matches.
     */
    private boolean deleteStoredFiles(SQLiteDatabase db, String table, String where, String[] whereParams) {
        boolean success = false;
        // Get all "_data" fields
        Cursor c = db.query(table, new String[] {
            "_data"
        }, where, whereParams, null, null, null);

        // Did we get anything?
        if (c != null) {

            try {

                // Anything already?
                if (c.getCount() != 0) {

                    // Iterate through all files
                    while (c.moveToNext()) {
                        try {
                            String fileUriString = c.getString(0);
                            // Null paths and paths outside the data directory are skipped without
                            // deleting anything, but the row still counts toward success.
                            if (fileUriString != null && isInDataDir(fileUriString)) {
                                File file = new File(fileUriString);
                                // The boolean result of File.delete is not checked, so a file that
                                // cannot be removed does not stop the row deletion.
                                file.delete();
                            }
                        } catch (Throwable t) {
                            // An error on one file is logged and the loop continues with the next
                            // row.
                            AppLog.logException("MicroblogProvider", t.getMessage(), t);
                        }
                    }

                    // Set once the loop ends, whatever happened to the individual files.
                    success = true;
                }
            } finally {
                c.close();
            }
        }

        return success;
    }

    /**
     * Create the file at the given path
     *
     * @param filename Name of the file to be created...
     * @return boolean true = file created or exists...
     */
    private boolean ensureFileExists(String filename) {

        // Returns true at once for an existing file; otherwise it creates the missing parent
        // directories and the file, and returns false when creation fails.
        File newFile = new File(filename);

        if (newFile.exists()) {
            return true;
        }

        // Get the top-level part of the path
        int pos = filename.indexOf('/', 1);

        // Didn't find anything?
        if (pos < 1) {
            // For "/data/x" the second slash is at index 5, giving the top-level part "/data"; a
            // relative name or one with no second slash yields a result below 1 and is refused.
            return false;
        }

        // The top-level directory must already exist
        String partpath = filename.substring(0, pos);
        // Only the top-level directory has to exist already; the deeper directories are created by
        // mkdirs below.
        if (!new File(partpath).exists()) {
            return false;
        }

        // Make the parent directories
        newFile.getParentFile().mkdirs();

        // Everything is there, now create the file
        try {
            // createNewFile returns false if the file appeared after the exists() check above, so
            // that case is reported as failure.
            return (newFile.createNewFile());
        } catch (IOException ioe) {
            AppLog.logException("MicroblogProvider", "File creation failed", ioe);
        }

        return false;
    }

    /**
     * Works in two phases. The switch deletes directly for history, hot banner, topics, users,
     * login accounts, unsent private messages and profile, but for avatars, images and drafts it
     * only builds owhere. Those three are handled after the switch: stored files are removed
     * first, then the rows, then observers are notified. An unmatched URI falls to default and
     * returns 0 instead of throwing.
     */
    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        // Get the database
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String owhere = null;
        int count = 0;
        String id = null; 
        
        // The per-case where is combined with the row id before use, while whereArgs are passed
        // through unchanged for every case.
        switch (uriMatcher.match(url)) {
           case AVATARS:
               owhere = where;
               break;
    
           case AVATAR_ID:
               // Segment 1 is the number in "table/#"; "avatars/7" gives "7", which the "#"
               // pattern guarantees to be numeric.
               id = url.getPathSegments().get(1);
               // Wrapping the caller's where in parentheses keeps an OR from escaping the id
               // restriction, e.g. "_id=7 AND (a=1 OR b=2)".
               owhere = "_id=" + id + (TextUtils.isEmpty(where) ? "" : (" AND (" + where + ")"));
               break;
    
           case IMAGES:
               owhere = where;
               break;
    
           case IMAGE_ID:
               id = url.getPathSegments().get(1);
               owhere = "_id=" + id + (TextUtils.isEmpty(where) ? "" : (" AND (" + where + ")"));
               break;
    
           case HISTORY_URI:
               count = db.delete("history",where,whereArgs);
               break;
    
           case HISTORY_ID_URI:
               id = url.getPathSegments().get(1);
               where = "_id=" + id + (TextUtils.isEmpty(where) ? "" : (" AND (" + where + ")"));
               count = db.delete("history", where, whereArgs);
               break;
             
           
           case HOTBANNERMSG_URI:
               count = db.delete("hotbannermsg",where,whereArgs);
               break;
    
           case HOTBANNERMSG_ID_URI:
               id = url.getPathSegments().get(1);
               where = "_id=" + id + (TextUtils.isEmpty(where) ? "" : (" AND (" + where + ")"));
               count = db.delete("hotbannermsg", where, whereArgs);
               break;
               
              case TOPICS_URI:
                  count = db.delete("topics",where, whereArgs);
                  break;
          
               case TOPIC_ID_URI:
                   id = url.getPathSegments().get(1);
                   where = "_id=" + id + (TextUtils.isEmpty(where) ? "" : (" AND (" + where + ")"));
                   count = db.delete("topics", where, whereArgs);
                   break;
             
               case DRAFTMSG:
                   owhere = where;
                   break;
                   
               case DRAFTMSG_ID:
                   id = url.getPathSegments().get(1);
                   owhere = "_id=" + id + (TextUtils.isEmpty(where) ? "" : (" AND (" + where + ")"));
                   break;
               case USERS:
                   count = db.delete("users",where,whereArgs);
                   break;
            
               case USER_ID:
                   id = url.getPathSegments().get(1);
                   where = "_id=" + id + (TextUtils.isEmpty(where) ? "" : (" AND (" + where + ")"));
                   count = db.delete("users", where, whereArgs);
                   break;
               case LOGINACCOUNTS:
                   count = db.delete("loginaccounts",where,whereArgs);
                   break;
            
               case LOGINACCOUNT_ID:
                   id = url.getPathSegments().get(1);
                   where = "_id=" + id + (TextUtils.isEmpty(where) ? "" : (" AND (" + where + ")"));
                   count = db.delete("loginaccounts", where, whereArgs);
                   break;
               case UNSENDPRIVATEMSG:
                   count = db.delete("unsendprivatemsg", where, whereArgs);
                   break; 
               case UNSENDPRIVATEMSG_ID:
                   id = url.getPathSegments().get(1);
                   where = "_id=" + id + (TextUtils.isEmpty(where) ? "" : (" AND (" + where + ")"));
                   count = db.delete("unsendprivatemsg", where, whereArgs);
                   break;
               case PROFILE:
                   count = db.delete("profile", where, whereArgs);
                   break;
               case PROFILE_ID:
                   id = url.getPathSegments().get(1);
                   where = "_id=" + id + (TextUtils.isEmpty(where) ? "" : (" AND (" + where + ")"));
                   count = db.delete("profile", where, whereArgs);
                   break;
               default:
                   break;
        }
        // Matches the URL again to pick the file-backed branch, using the owhere prepared in the
        // switch.
        if (uriMatcher.match(url) == AVATARS || uriMatcher.match(url) == AVATAR_ID) {
            try {
                // When no row matches, deleteStoredFiles returns false and the method returns 0
                // without touching the table; any exception while removing files also returns 0.
                if (!deleteStoredFiles(db, "avatars", owhere, whereArgs)) {
                    return 0;
                }
            } catch (Exception e) {
                return 0;
            }
            count = db.delete("avatars", owhere, whereArgs);
            // Notifies the requested URL, not the item URIs of the deleted rows.
            getContext().getContentResolver().notifyChange(url, null);
        }else if (uriMatcher.match(url) == IMAGES || uriMatcher.match(url) == IMAGE_ID) {

            try {
                if (!deleteStoredFiles(db, "images", owhere, whereArgs)) {
                    return 0;
                }
            } catch (Exception e) {
                return 0;
            }
            count = db.delete("images", owhere, whereArgs);
            getContext().getContentResolver().notifyChange(url, null);
        }else if (uriMatcher.match(url) == DRAFTMSG || uriMatcher.match(url) == DRAFTMSG_ID) {

            try {
                if (!deleteStoredFiles(db, "draftmsg", owhere, whereArgs)) {
                    return 0;
                }
            } catch (Exception e) {
                return 0;
            }
            count = db.delete("draftmsg", owhere, whereArgs);
            getContext().getContentResolver().notifyChange(url, null);
        }

        return count;
    }

    /**
     * Collection codes return "vnd.android.cursor.dir/..." types and item codes return
     * "vnd.android.cursor.item/..." types; paths under "thumbnails" match the image codes and so
     * report image types, and an unknown URI throws IllegalArgumentException.
     */
    @Override
    public String getType(Uri uri) {
        String contentType = null;

        switch (uriMatcher.match(uri)) {

        case AVATARS:
            contentType = "vnd.android.cursor.dir/vnd.tencent.wblogavatar";
            break;

        case AVATAR_ID:
            contentType = "vnd.android.cursor.item/vnd.tencent.wblogavatar";
            break;

        case IMAGES:
            contentType = "vnd.android.cursor.dir/vnd.tencent.wblogimage";
            break;

        case IMAGE_ID:
            contentType = "vnd.android.cursor.item/vnd.tencent.wblogimage";
            break;

        case THUMBNAILS:
            contentType = "vnd.android.cursor.dir/vnd.tencent.wblogthumbnail";
            break;

        case THUMBNAIL_ID:
            contentType = "vnd.android.cursor.item/vnd.tencent.wblogthumbnail";
            break;
            
        case HISTORY_URI:
            contentType = "vnd.android.cursor.dir/vnd.tencent.wbloghistory";
            break;

        case HISTORY_ID_URI:
            contentType = "vnd.android.cursor.item/vnd.tencent.wbloghistory";
            break;
            
        case HOTBANNERMSG_URI:
            contentType = "vnd.android.cursor.dir/vnd.tencent.wblogmsg";
            break;

        case HOTBANNERMSG_ID_URI:
            contentType = "vnd.android.cursor.item/vnd.tencent.wblogmsg";
            break;
            
           case TOPICS_URI:
               contentType = "vnd.android.cursor.dir/vnd.tencent.wblogtopics";
               break;

           case TOPIC_ID_URI:
               contentType = "vnd.android.cursor.item/vnd.tencent.wblogtopics";
               break;
             
           case DRAFTMSG:
               contentType = "vnd.android.cursor.dir/vnd.tencent.wblogdraftmsg";
               break;

           case DRAFTMSG_ID:
               contentType = "vnd.android.cursor.item/vnd.tencent.wblogdraftmsg";
               break;
               
           case USERS:
               contentType = "vnd.android.cursor.dir/vnd.tencent.wblogusers";
               break;

           case USER_ID:
               contentType = "vnd.android.cursor.item/vnd.tencent.wblogusers";
               break;
               
           case LOGINACCOUNTS:
               contentType = "vnd.android.cursor.dir/vnd.tencent.wblogloginaccounts";
               break;

           case LOGINACCOUNT_ID:
               contentType = "vnd.android.cursor.item/vnd.tencent.wblogloginaccounts";
               break;
           case UNSENDPRIVATEMSG:
               contentType = "vnd.android.cursor.dir/vnd.tencent.wblogunsendprivatemsg";
               break;

           case UNSENDPRIVATEMSG_ID:
               contentType = "vnd.android.cursor.item/vnd.tencent.wblogunsendprivatemsg";
               break;
           
           case PROFILE:
               contentType = "vnd.android.cursor.dir/vnd.tencent.wblogprofile";
               break;

           case PROFILE_ID:
               contentType = "vnd.android.cursor.item/vnd.tencent.wblogprofile";
               break;
        

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return contentType;

    }

    /**
     * Only collection URIs insert; item URIs and unknown paths reach the final
     * IllegalArgumentException. Every successful branch returns the new row's item URI and
     * notifies it. Failed inserts throw SQLException in most branches, but the hot banner and
     * topics branches break out of the switch and end in the IllegalArgumentException instead.
     */
    @Override
    public Uri insert(Uri url, ContentValues initialValues) {
        long rowID = 0;
        Uri uri = null;

        // Get the database
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values;
        // A null argument is replaced by an empty map so that every branch can copy or change
        // values without its own null check.
        if (initialValues == null) {
            values = new ContentValues();
        } else {
            values = initialValues;
        }

        switch (uriMatcher.match(url)) {

        case AVATARS:

            ContentValues newvalues = new ContentValues(values);

            // The mere presence of "hasfull", whatever its value, makes the provider create a file
            // for the avatar and store its path in "_data".
            if (newvalues.containsKey("hasfull")) {
                newvalues = ensureFileValues(values, "avatar_", ".jpg", "avatar");
            }

            // "accessed" is filled only together with "created"; if the caller supplies "created",
            // "accessed" stays as given or absent.
            if (!newvalues.containsKey("created")) {
                Long now = Long.valueOf(System.currentTimeMillis());
                newvalues.put("created", now);
                newvalues.put("accessed", now);
            }

            // "url" is the nullColumnHack, which SQLite needs to insert a row when the values are
            // empty.
            rowID = db.insert("avatars", "url", newvalues);

            if (rowID > 0) {
                uri = ContentUris.withAppendedId(AvatarsColumns.CONTENT_URI, rowID);

                getContext().getContentResolver().notifyChange(uri, null);
            }else {
                throw new SQLException("Failed to insert row into " + url);
            }

            return uri;
        case IMAGES:
            // The timestamps are written into values itself, which here is the caller's own
            // ContentValues when one was passed.
            addTimestamps(values);

            rowID = db.insert("images",  "url", values);
            if (rowID > 0) {
                uri = ContentUris.withAppendedId(ImagesColumns.CONTENT_URI, rowID);
                getContext().getContentResolver().notifyChange(uri, null);
                
            } else {
                throw new SQLException("Failed to insert row into " + url);
            }
            return uri;
            
        case HISTORY_URI:
            // All history rules (per-user trimming, duplicate refusal, the default timestamp and
            // notification) live in insertHistory.
            uri = insertHistory(db,url,values);
            return uri;
            
        case HOTBANNERMSG_URI:
            if (values == null){
                throw new IllegalArgumentException("Initial values is null");
            }
            
            ContentValues newValues = new ContentValues(values);
            rowID = db.insert("hotbannermsg", "bannertype", newValues);
            if(rowID > 0){
                uri = ContentUris.withAppendedId(HotBannerMsgContract.CONTENT_URI, rowID);
                getContext().getContentResolver().notifyChange(uri, null);
                return uri;
            }
            // An insert that returns -1 leaves the switch here and ends in the
            // IllegalArgumentException below.
            break;
            
           case TOPICS_URI:
               ContentValues newValuesd;
               if (values != null) {
                   newValuesd = new ContentValues(values);
               } else {
                   newValuesd = new ContentValues();
               }
               if (!newValuesd.containsKey("created")) {
                   newValuesd.put("created", Long.valueOf(System.currentTimeMillis()));
               }
               rowID = db.insert("topics", "name", newValuesd);
               if (rowID > 0) {
                   uri = ContentUris.withAppendedId(TopicsColumns.CONTENT_URI, rowID);
                   getContext().getContentResolver().notifyChange(uri, null);
                   return uri;
               }
               break;
         
           case DRAFTMSG:
               ContentValues newvaluesDraft;
               if (values != null) {
                   newvaluesDraft = new ContentValues(values);
               } else {
                   newvaluesDraft = new ContentValues();
               }

               // The presence of "hasphoto" makes the provider create a ".png" file in the
               // "draftphotos" folder and store its path in "_data".
               if (newvaluesDraft.containsKey("hasphoto")) {
                   newvaluesDraft = ensureFileValues(values, "photo_", ".png", "draftphotos");
               }

               // "modifieddate" is initialised only together with "createddate", so a caller that
               // supplies "createddate" keeps its own "modifieddate" or none.
               if (!newvaluesDraft.containsKey("createddate")) {
                   Long now = Long.valueOf(System.currentTimeMillis());
                   newvaluesDraft.put("createddate", now);
                   newvaluesDraft.put("modifieddate", now);
               }
               
               // New drafts default to ispublishing 0 unless the caller sets it.
               if (!newvaluesDraft.containsKey("ispublishing")) {
                   newvaluesDraft.put("ispublishing", 0);
               }


               rowID = db.insert("draftmsg", "createdtype", newvaluesDraft);

               if (rowID > 0) {
                   uri = ContentUris.withAppendedId(DraftMsgColumns.CONTENT_URI, rowID);

                   getContext().getContentResolver().notifyChange(uri, null);
               }else {
                   throw new SQLException("Failed to insert row into " + url);
               }

               return uri;
               
           case USERS:
               ContentValues newUsersvalues;
               if (values != null) {
                   newUsersvalues = new ContentValues(values);
               } else {
                   newUsersvalues = new ContentValues();
               }

               if (!newUsersvalues.containsKey("created")) {
                   newUsersvalues.put("created", Long.valueOf(System.currentTimeMillis()));
               }
               rowID = db.insert("users", "user_nickname", newUsersvalues);
               if (rowID > 0) {
                   uri = ContentUris.withAppendedId(UsersColumns.CONTENT_URI, rowID);
                   getContext().getContentResolver().notifyChange(uri, null);
               } else {
                   throw new SQLException("Failed to insert row into " + url);
               }
               return uri;
               
           case LOGINACCOUNTS:
               ContentValues LoginAccountsContentvalues;
               if (values != null) {
                   LoginAccountsContentvalues = new ContentValues(values);
               } else {
                   LoginAccountsContentvalues = new ContentValues();
               }
               // "updatedate" starts equal to "createdate" only when the caller supplies neither
               // timestamp.
               if (!LoginAccountsContentvalues.containsKey("createdate")) {
                   Long now = Long.valueOf(System.currentTimeMillis());
                   LoginAccountsContentvalues.put("createdate", now);
                   LoginAccountsContentvalues.put("updatedate", now);
               }
               rowID = db.insert("loginaccounts", "uin", LoginAccountsContentvalues);
               if (rowID > 0) {
                   Uri loginaccountUri = ContentUris.withAppendedId(LoginAccountsColumns.CONTENT_URI, rowID);
                   getContext().getContentResolver().notifyChange(loginaccountUri, null);
                   return loginaccountUri;
               } else {
                   throw new SQLException("Failed to insert row into " + url);
               }
           case UNSENDPRIVATEMSG:
              // Unlike the other branches, no default columns are added; the copy is inserted as
              // given.
              long id =  db.insert("unsendprivatemsg", "receiverfaceurl", new ContentValues(values != null ? values : new ContentValues()));
               if (id > 0) {
                   Uri msgIdUri = ContentUris.withAppendedId(UnsendPrivateMsgColumns.CONTENT_URI, id);
                   getContext().getContentResolver().notifyChange(msgIdUri, null);
                   return msgIdUri;
               } else {
                   throw new SQLException("Failed to insert row into " + url);
               }
           case PROFILE:
               ContentValues contentValues = new ContentValues(values != null ? values : new ContentValues());
              long _id =  db.insert("profile", "value", contentValues);
               if (_id > 0) {
                   Uri profileIdUri = ContentUris.withAppendedId(ProfileColumns.CONTENT_URI, _id);
                   getContext().getContentResolver().notifyChange(profileIdUri, null);
                   return profileIdUri;
               } else {
                   throw new SQLException("Failed to insert row into " + url);
               }
           default:
               break;
        }
        
        throw new IllegalArgumentException("Invalid URI " + url);
    }


    /**
     * Creates only the helper; each later call obtains its readable or writable database from it.
     * Returning true tells the platform that the provider loaded.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Looks up the row's "_data" path through query, so an unknown URI fails with
     * IllegalArgumentException, and refuses a path outside the data directory before handing the
     * URI to openFileHelper, which reads "_data" again and opens the file in the requested mode.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {

        Cursor c = query(uri, new String[] { "_data" }, null, null, null);
        String path = null;
        try {
            if (c != null && c.moveToFirst()) {
                path = c.getString(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // When no row matches or the path is null, the check is skipped and openFileHelper reports
        // the failure with FileNotFoundException.
        if (path != null && !isInDataDir(path)) {
            throw new FileNotFoundException("Invalid file path for " + uri);
        }

        return openFileHelper(uri, mode);

    }

    /**
     * Each case sets the table, optionally a projection map, and for item URIs an "_id=n"
     * condition that SQLiteQueryBuilder combines with the caller's selection using AND. The
     * returned cursor watches the requested URL for notifyChange calls.
     */
    @Override
    public Cursor query(Uri url, String[] projectionIn, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (uriMatcher.match(url)) {
        
        case AVATARS:
            qb.setTables("avatars");
            qb.setProjectionMap(avatarProjectionMap);
            break;
        
        case AVATAR_ID:
            qb.setTables("avatars");
            qb.setProjectionMap(avatarProjectionMap);
            // For "avatars/42" this appends "_id=42"; the "#" pattern in the matcher guarantees
            // the segment is numeric.
            qb.appendWhere("_id=" + url.getPathSegments().get(1));
            break;
        
        case IMAGES:
            qb.setTables("images");
            qb.setProjectionMap(imageProjectionMap);
            break;
        
        case IMAGE_ID:
            qb.setTables("images");
            qb.setProjectionMap(imageProjectionMap);
            qb.appendWhere("_id=" + url.getPathSegments().get(1));
            break;
        case THUMBNAILS:
            qb.setTables("thumbnails");
            qb.setProjectionMap(thumbnailProjectionMap);
            break;
        case THUMBNAIL_ID:
            qb.setTables("thumbnails");
            qb.setProjectionMap(thumbnailProjectionMap);

            // Turn the id into a URI selection.
            qb.appendWhere("_id=" + url.getPathSegments().get(1));
            break;
        case HISTORY_URI:
            qb.setTables("history");
            qb.setProjectionMap(historyProjectionMap);
            break;
        case HISTORY_ID_URI:
            qb.setTables("history");
            qb.setProjectionMap(historyProjectionMap);
            qb.appendWhere("_id=" + url.getPathSegments().get(1));
            break;
       
        case HOTBANNERMSG_URI:
            qb.setTables("hotbannermsg");
            break;
        case HOTBANNERMSG_ID_URI:
            qb.setTables("hotbannermsg");
            qb.appendWhere("_id=" + url.getPathSegments().get(1));
            break;
            
           case TOPICS_URI:
               qb.setTables("topics");
               break;
        
           case TOPIC_ID_URI:
               qb.setTables("topics");
               qb.appendWhere("_id=" + url.getPathSegments().get(1));
               break;
         
           case DRAFTMSG:
               qb.setTables("draftmsg");
               break;

           case DRAFTMSG_ID:
               qb.setTables("draftmsg");
               qb.appendWhere("_id=" + url.getPathSegments().get(1));
               break;
               
           case USERS:
               qb.setTables("users");
               qb.setProjectionMap(userProjectionMap);
               break;
        
           case USER_ID:
               qb.setTables("users");
               qb.setProjectionMap(userProjectionMap);
               qb.appendWhere("_id=" + url.getPathSegments().get(1));
               break;
           case LOGINACCOUNTS:
               qb.setTables("loginaccounts");
               break;
        
           case LOGINACCOUNT_ID:
               qb.setTables("loginaccounts");
               qb.appendWhere("_id=" + url.getPathSegments().get(1));
               break;
               
           case UNSENDPRIVATEMSG:
               qb.setTables("unsendprivatemsg");
               qb.setProjectionMap(unsendPrivateMsgProjectionMap);
               break;
           case UNSENDPRIVATEMSG_ID:
               qb.setTables("unsendprivatemsg");
               qb.setProjectionMap(unsendPrivateMsgProjectionMap);
               qb.appendWhere("_id=" + url.getPathSegments().get(1));
               break;
           case PROFILE:
               qb.setTables("profile");
               break;
           case PROFILE_ID:
               qb.setTables("profile");
               qb.appendWhere("_id=" + url.getPathSegments().get(1));
               break;

        default:
            throw new IllegalArgumentException("Unknown URI " + url);
        }

        // Get the database and run the query

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No grouping or having clause is used; the caller's projection passes through the
        // projection map where one is set, and sortOrder is applied as given.
        Cursor c = qb.query(db, projectionIn, selection, selectionArgs, null, null, sortOrder);

        // Tell the cursor what uri to watch, so it knows when its source data
        // changes
        c.setNotificationUri(getContext().getContentResolver(), url);
        return c;
    }

    /**
     * Collection URIs update with the caller's where unchanged; item URIs add "_id=n" in front of
     * it, joined with AND. Avatar and draft item updates can also create a backing file, observers
     * of the requested URL are notified after every matched case, and an unknown URI throws
     * IllegalArgumentException.
     */
    @Override
    public int update(Uri url, ContentValues values, String where, String[] whereArgs) {

        // Get the database and run the query
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;

        switch (uriMatcher.match(url)) {

        case AVATARS:

            count = db.update("avatars", values, where, whereArgs);
            break;

        case AVATAR_ID:

            String avatarid = url.getPathSegments().get(1);
            // Uses the caller's values directly unless "hasfull" is present, in which case
            // ensureFileValues returns a copy that carries a "_data" path to an existing file.
            ContentValues newvalues = values;

            if (newvalues.containsKey("hasfull")) {
                newvalues = ensureFileValues(values, "avatar_", ".jpg", "avatar");
            }

            // For "avatars/7" with where "a=1" the clause is "_id=7 AND (a=1)"; with an empty
            // where it is just "_id=7".
            count = db.update("avatars", newvalues, "_id=" + avatarid
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);

            break;

        case IMAGES:

            // Don't know what the where clause used is...update database only
            count = db.update("images", values, where, whereArgs);
            break;

        case IMAGE_ID:

            // Get image id
            String imageid = url.getPathSegments().get(1);

            count = db
                    .update(
                            "images",
                            values,
                            "_id=" + imageid
                                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case HISTORY_URI:
            count = db.update("history", values, where, whereArgs);
            break;
        case HISTORY_ID_URI:
            String historyId = url.getPathSegments().get(1);
            count = db.update("history", values, "_id=" + historyId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case HOTBANNERMSG_URI:
            count = db.update("hotbannermsg", values, where, whereArgs);
            break;
        case HOTBANNERMSG_ID_URI:
            String avatar = url.getPathSegments().get(1);
            count = db.update("hotbannermsg", values, "_id=" + avatar + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
            
           case TOPICS_URI:
               count = db.update("topics", values, where, whereArgs);
               break;
           case TOPIC_ID_URI:
               String msgIdTable = url.getPathSegments().get(1);
               count = db.update("topics", values, "_id=" + msgIdTable + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                       whereArgs);
               break;
         
           case DRAFTMSG:
               count = db.update("draftmsg", values, where, whereArgs);
               break;

           case DRAFTMSG_ID:

               // Get draft message id
               String draftmsgId = url.getPathSegments().get(1);

               ContentValues updateValues = values;

               // As with avatars, the presence of "hasphoto" makes ensureFileValues create or
               // validate the draft's photo file before the row is updated.
               if (updateValues.containsKey("hasphoto")) {
                   updateValues = ensureFileValues(values, "photo_", ".png", "draftphotos");
               }

               count = db.update("draftmsg", updateValues, "_id=" + draftmsgId
                       + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
               break;
               
           case USERS:
               count = db.update("users", values, where, whereArgs);
               break;
           case USER_ID:
               String userId = url.getPathSegments().get(1);
               count = db.update("users", values, "_id=" + userId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                       whereArgs);
               break;
           case LOGINACCOUNTS:
               count = db.update("loginaccounts", values, where, whereArgs);
               break;
           case LOGINACCOUNT_ID:
               String account = url.getPathSegments().get(1);
               count = db.update("loginaccounts", values, "_id=" + account + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                       whereArgs);
               break;
               
           case UNSENDPRIVATEMSG:
               count = db.update("unsendprivatemsg", values, where, whereArgs);
               break;
           case UNSENDPRIVATEMSG_ID:
               String privatemsg = url.getPathSegments().get(1);
               count = db.update("unsendprivatemsg", values, "_id=" + privatemsg + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                       whereArgs);
               break;
           case PROFILE:
               count = db.update("profile", values, where, whereArgs);
               break;
           case PROFILE_ID:
               String profileId = url.getPathSegments().get(1);
               count = db.update("profile", values, "_id=" + profileId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                       whereArgs);
               break;
        default:
            throw new IllegalArgumentException("Unknown URI " + url);
        }

        // Fires even when count is 0, since every matched case reaches this line and only unknown
        // URIs throw before it.
        getContext().getContentResolver().notifyChange(url, null);

        return count;
    }

    static {
        // Every path is registered under one authority; NO_MATCH is returned for the root and any
        // other path, and "#" matches a segment made only of digits.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "avatars", AVATARS);
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "avatars/#", AVATAR_ID);

        // Thumbnail URIs are served from the images table
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "thumbnails", IMAGES);
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "thumbnails/#", IMAGE_ID);

        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "images", IMAGES);
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "images/#", IMAGE_ID);

        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "history", HISTORY_URI);
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "history/#", HISTORY_ID_URI);
        
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "hotbannermsg", HOTBANNERMSG_URI);
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "hotbannermsg/#", HOTBANNERMSG_ID_URI);
        
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "topics", TOPICS_URI);
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "topics/#", TOPIC_ID_URI);
        
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "draftmsg", DRAFTMSG);
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "draftmsg/#", DRAFTMSG_ID);
    
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "users", USERS);
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "users/#", USER_ID);
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "loginaccounts", LOGINACCOUNTS);
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "loginaccounts/#", LOGINACCOUNT_ID);
        
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "unsendprivatemsg", UNSENDPRIVATEMSG);
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "unsendprivatemsg/#", UNSENDPRIVATEMSG_ID);
        
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "profile", PROFILE);
        uriMatcher.addURI("com.tencent.microblog.provider.microblogprovider", "profile/#", PROFILE_ID);

        // Identity entries: each allowed column maps to itself, so image queries may request only
        // these five columns.
        imageProjectionMap = new HashMap<String, String>();

        imageProjectionMap.put("_id", "_id");
        imageProjectionMap.put("url", "url");
        imageProjectionMap.put("_data", "_data");
        imageProjectionMap.put("accessed", "accessed");
        imageProjectionMap.put("created", "created");

    }

}
