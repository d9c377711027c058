/*
 * Owns the schema of the app's local SQLite file. SQLiteOpenHelper calls onCreate when the
 * database is new and onUpgrade when its stored version is below 10. Creation builds eleven tables
 * for avatars, images, drafts, accounts and more. Upgrade drops all eleven and rebuilds them, so
 * every version bump erases all stored data rather than migrating it. The helper runs both
 * callbacks inside a transaction, so a failing statement leaves the old schema in place.
 */
package com.tencent.microblog.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.microblog.utils.AppLog;

/**
 * <p>
 * Helper class for creating, opening and upgrading the microblog database.
 * </p>
 */
class DatabaseHelper extends SQLiteOpenHelper
{

  /** The name of the database file on the file system. */
  private static final String DATABASE_NAME = "tencent_microblog.db";
  /** The version of the database that this class understands. */
  private static final int DATABASE_VERSION = 10;
  /**
   * Creates a new helper class for the microblog database.
   * 
   * @param context the current context
   */
  DatabaseHelper(Context context)
  {
    // Null picks the default cursor factory; opening a file stored at version 9, say, triggers
    // onUpgrade(db, 9, 10).
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }
  /**
   * Creates the underlying database with table name and column names
   */
  @Override
  public void onCreate(SQLiteDatabase db)
  {
      // Each _id INTEGER PRIMARY KEY aliases SQLite's rowid, matching the _ID name the column
      // classes inherit from BaseColumns.
      db.execSQL("CREATE TABLE avatars (_id INTEGER PRIMARY KEY,uin INTEGER,_data TEXT,accessed INTEGER,created INTEGER,hasfull INTEGER DEFAULT 0,ismine INTEGER DEFAULT 0,url TEXT,hashcode TEXT,thumbnail BLOB);");
      
      db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY,url TEXT,_data TEXT,accessed INTEGER,created INTEGER);");
      
      // Here uin is TEXT, while avatars, history and users store it as INTEGER.
      db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY,url TEXT,_data TEXT,uin TEXT,accessed INTEGER,created INTEGER);");
      
      db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY,uin INTEGER,word TEXT,created INTEGER);");
      
      db.execSQL("CREATE TABLE hotbannermsg (_id INTEGER PRIMARY KEY,owneruin INTEGER,type INTEGER,status INTEGER,uin INTEGER,originaluin INTEGER,name TEXT,originalname TEXT,nick TEXT,originalnick TEXT,id INTEGER,originalid INTEGER,publishtime INTEGER,originalpublishtime INTEGER,publishfrom INTEGER,publishfromex INTEGER,content TEXT,originalcontent TEXT,haspicture INTEGER,pictureurl TEXT,originalpictureurl TEXT,bannertype INTEGER);");
      
      db.execSQL("CREATE TABLE topics (_id INTEGER PRIMARY KEY,owneruin INTEGER,topicid INTEGER,name TEXT,keyword TEXT,hotspottype INTEGER,type INTEGER,created INTEGER);");
      
      db.execSQL("CREATE TABLE draftmsg (_id INTEGER PRIMARY KEY,uin INTEGER,createdtype INTEGER,currenttype INTEGER,ispublishing INTEGER,createddate INTEGER,modifieddate INTEGER,haslocation INTEGER,longitude INTEGER,latitude INTEGER,altitude INTEGER,poiid INTEGER,mchtname TEXT,address TEXT,hasphoto INTEGER,photourl TEXT,_data TEXT,commentmsgid INTEGER,commentnick TEXT,commentusername TEXT,commentmsgcontent TEXT,rootmsgid INTEGER,rootnick TEXT,roottusername TEXT,rootmsgcontent TEXT,msgcontent TEXT,html_msgcontent TEXT,html_rootmsgcontent TEXT,is_root_vip INTEGER,root_photo_url TEXT,root_user_face_url TEXT);");
      
      db.execSQL("CREATE TABLE users (_id INTEGER PRIMARY KEY,type INTEGER,uin INTEGER,user_name TEXT,user_nickname TEXT,user_faceurl TEXT,user_isvip INTEGER,created INTEGER);");
      
      db.execSQL("CREATE TABLE loginaccounts (_id INTEGER PRIMARY KEY,uin INTEGER,name TEXT,email TEXT,logintype INTEGER,nick TEXT,user_faceurl TEXT,isdefaultaccount INTEGER,md5password TEXT,profile TEXT,discription TEXT,authinfo TEXT,createdate INTEGER,updatedate INTEGER);");
      
      db.execSQL("CREATE TABLE unsendprivatemsg (_id INTEGER PRIMARY KEY,uin INTEGER,msgid INTEGER,msgcontent TEXT,receivenick TEXT,receivename TEXT,receiverfaceurl TEXT,is_vip INTEGER,html_msgcontent TEXT);");
      
      // Profile rows hold an account, an integer type and a text value.
      db.execSQL("CREATE TABLE profile (_id INTEGER PRIMARY KEY,account TEXT,type INTEGER,value TEXT);");
  }
  /**
   * Upgrades the database to a newer version
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // The log warns of data loss because the drops below remove every table.
    AppLog.logNotice("MicroblogProvider", "Upgrading database from version " + oldVersion + " to "
        + newVersion + ", which will destroy all old data");
    // IF EXISTS keeps a partial or older schema from failing the drop; no foreign keys are
    // declared, so drop order does not matter.
    db.execSQL("DROP TABLE IF EXISTS avatars");
    db.execSQL("DROP TABLE IF EXISTS thumbnails");
    db.execSQL("DROP TABLE IF EXISTS images");
    db.execSQL("DROP TABLE IF EXISTS history");
    db.execSQL("DROP TABLE IF EXISTS hotbannermsg");
    db.execSQL("DROP TABLE IF EXISTS topics");
    db.execSQL("DROP TABLE IF EXISTS draftmsg");
    db.execSQL("DROP TABLE IF EXISTS users");
    db.execSQL("DROP TABLE IF EXISTS loginaccounts");
    db.execSQL("DROP TABLE IF EXISTS unsendprivatemsg");
    db.execSQL("DROP TABLE IF EXISTS profile");
    // Rebuilds through onCreate, so a schema change means editing onCreate, adding any new table
    // to the drop list and raising DATABASE_VERSION.
    onCreate(db);
  }
}
