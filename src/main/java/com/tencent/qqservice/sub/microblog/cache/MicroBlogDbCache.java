/*
 * Caches microblog message pages in one SQLite file per owner. Public timelines get a message
 * table per cache type, plus companion tables for referenced messages and accounts; private
 * conversations get a message, user and account table per host. Each stored page gets a group id
 * taken from the current time in milliseconds and written on its message rows and on the related
 * rows saved with it, so a read that walks the message table by time can collect the group ids it
 * passed and then load only the related rows. The on_timerupture flag marks a row below which the
 * cached timeline may have a gap; page reads stop there unless told to ignore it, and writes set,
 * clear or move the flag as pages join up or rows are removed. A static lock serialises opening,
 * page writes and deletes across instances, a session_sequence table caps how many hosts keep
 * tables, and a cache_config timestamp lets an open discard a stale file.
 */
package com.tencent.qqservice.sub.microblog.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;


import cannon.GpsInf;
import cannon.Msg;
import cannon.PrivateMsg;
import cannon.PrivateUser;
import cannon.SimpleAccount;

import com.tencent.qphone.base.util.MD5;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqservice.sub.microblog.model.PersonalMsg;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Each instance is tied to one owner file, one cache type and, for type -2, one host. Most helpers
 * pick their tables from typeConfig or from a host argument, but findPrivateMsgAt and
 * findPrivateMsgBefore always read the tables of this.hostId. The public private-message methods
 * pass hostId as the host, which keeps both in step.
 */
public class MicroBlogDbCache extends SqliteCacheBase
{
  /**
   * Static, so it is shared by every instance. Opening or deleting the file, page writes, trims
   * and deletes all hold it; the page and message reads run without it.
   */
  private static Object lock = new Object();
  /**
   * Registry of supported cache types, filled once by the static block. findConfig scans it
   * linearly and returns the first record whose type matches.
   */
  private static ArrayList cacheTypes;
  /**
   * Owner name that getDbFileName turns into the file name, so every type and host of one owner
   * shares a single database file.
   */
  private String dbOwner = "";
  /**
   * Matches the row limit that touchSession passes to its query when it evicts the least recently
   * opened sessions.
   */
  private final int cleanupBatchSize = 10;
  /**
   * Set by initDatabase; remains null when typeConfig is null, because then no file is opened.
   */
  private SQLiteDatabase db = null;
  /**
   * Record for the type this instance was opened with, or null for an unsupported type, in which
   * case the page methods return without doing anything. Its desc names this type's public tables,
   * and its id is the row limit the insert paths compare table sizes against.
   */
  private CacheRecord typeConfig = null;
  /**
   * Draws the provisional message ids in insertPersonalMsg; it is only consulted while the lock is
   * held.
   */
  private Random random = new Random();
  /**
   * Host whose private tables this instance created; null when the instance came from open.
   */
  private String hostId = "";
  /**
   * Same cap that touchSession checks, as a literal, before adding a row for a new host.
   */
  private final int maxSessionCount = 50;

  static
  {
    // Order matters: getMsg and getAccount stop at the first public type whose tables hold a
    // match, and deleteMsg visits each type in this order. Types -2 and -1 are skipped by those
    // loops.
    cacheTypes = new ArrayList();
    cacheTypes.add(new CacheRecord((byte)3, "receivedmails", 500));
    // Type -2 is the private conversation type: openForHost chooses it for a non-empty host,
    // initDatabase creates per-host tables for it, and privateTableName puts its desc into every
    // per-host table name.
    cacheTypes.add(new CacheRecord((byte)-2, "session", 200));
    cacheTypes.add(new CacheRecord((byte)0, "myhome", 1000));
    cacheTypes.add(new CacheRecord((byte)2, "mentionme", 1000));
    cacheTypes.add(new CacheRecord((byte)9, "mentionmefollow", 1000));
    cacheTypes.add(new CacheRecord((byte)10, "mentionmevip", 1000));
  }

  /**
   * Fields must be assigned before initDatabase runs because it reads dbOwner, hostId and
   * typeConfig. An unsupported type leaves typeConfig null, and initDatabase then opens nothing.
   * An IOException raised by initDatabase propagates to open or openForHost.
   */
  private MicroBlogDbCache(Context context, String owner, byte type, String host)
    throws IOException
  {
    super(context);
    this.dbOwner = owner;
    this.hostId = host;
    this.typeConfig = findConfig(type);
    System.currentTimeMillis();
    initDatabase(context);
  }

  /**
   * Writes one fetched page into a message table (this type's public one, or the host's private
   * one) and returns how many rows were new. Before writing, it uses navigation, pageFlag and the
   * page size to decide which row, if any, should carry the gap marker, and it clears markers that
   * the page now bridges; after writing, it sets the marker on that row. Rows already cached are
   * overwritten in place and keep their group id. Callers run it inside their transaction and save
   * related rows only when it returns more than zero.
   */
  private int insertMsgRows(String host, byte navigation, int pageSize, int refTime, long refMsgId, long refEndId, byte pageFlag, ArrayList list, long groupId, boolean isPrivate)
  {
    String table;
    if (isPrivate)
      table = privateTableName(host, "_private_msglist");
    else
      table = tableName(this.typeConfig.type, "_msglist");
    // the message that ends the page is marked as a possible gap in the cached timeline
    Object ruptureItem = null;
    // Only the marker bookkeeping depends on navigation; any other value writes the rows without
    // touching any marker.
    switch (navigation)
    {
    case 0:
      if (!list.isEmpty())
      {
        // With refEndId set, a page that has a non-zero pageFlag and came back shorter than
        // pageSize gets no marker; otherwise its last row does. Example: pageSize 20, pageFlag 1
        // and 12 rows gives no marker, while pageFlag 0 with 12 rows marks the twelfth row.
        if (refEndId > 0L)
        {
          if (pageFlag != 0 && list.size() != pageSize)
            break;
          ruptureItem = list.get(list.size() - 1);
          break;
        }
        // Without refEndId, a short flagged page skips the marker only if refTime or refMsgId is
        // non-zero. Example: pageSize 20, pageFlag 1, 12 rows, refTime 0 and refMsgId 0 still
        // marks the last row; the same page with refMsgId 42 marks nothing.
        if (pageFlag != 0 && list.size() != pageSize && (refTime != 0 || refMsgId != 0L))
          break;
        ruptureItem = list.get(list.size() - 1);
      }
      break;
    // The page continues from refMsgId, so that row's marker is cleared; the update matches
    // nothing when refMsgId is not cached.
    case 1:
      {
        ContentValues values = new ContentValues();
        values.put("on_timerupture", Boolean.valueOf(false));
        String where = "msg_id==" + refMsgId;
        this.db.update(table, values, where, null);
        // The new last row is marked unless pageFlag is non-zero, refEndId is non-zero and the
        // page is short; an empty list marks nothing.
        if (!list.isEmpty() && (pageFlag == 0 || refEndId == 0L || list.size() == pageSize))
          ruptureItem = list.get(list.size() - 1);
        break;
      }
    // A short page with refEndId set clears the marker on the refEndId row; this case never marks
    // a new row.
    case 2:
      if (refEndId > 0L && list.size() < pageSize)
      {
        ContentValues values = new ContentValues();
        values.put("on_timerupture", Boolean.valueOf(false));
        String where = "msg_id==" + refEndId;
        this.db.update(table, values, where, null);
      }
      break;
    default:
      break;
    }
    SQLiteStatement statement;
    // The insert statement is compiled once and rebound for every new row, then closed after the
    // loop.
    if (isPrivate)
      statement = compilePrivateMsgInsert(table);
    else
      statement = compileMsgInsert(table);
    int inserted = 0;
    for (int i = 0; i < list.size(); i++)
    {
      Object item = list.get(i);
      Msg msg;
      if (isPrivate)
        msg = ((PrivateMsg)item).messages;
      else
        msg = (Msg)item;
      Cursor cursor = null;
      try
      {
        String[] columns = { "msg_id", "time" };
        // Each row is matched by msg_id alone, so an id that is already in the table, or that
        // repeats within the list, takes the update branch.
        String where = "msg_id==" + msg.msgId;
        cursor = this.db.query(table, columns, where, null, null, null, null);
        if (cursor.getCount() == 0)
        {
          // New rows are always stored without a marker, because the bind methods write 0 for
          // on_timerupture. Private rows from a page are stored as not fake, with post status 1.
          if (isPrivate)
            bindPrivateMsgInsert(statement, (PrivateMsg)item, groupId, false, (byte)1);
          else
            bindMsgInsert(statement, msg, groupId);
          // executeInsert returns -1 on failure. Such a row is logged and not counted, so a page
          // whose inserts all fail reports 0 and its related rows are not saved.
          if (statement.executeInsert() != -1L)
            inserted++;
          else
            QLog.e("DBCache", "INSERT ERROR , MsgId:" + msg.msgId + ", Time:" + msg.time + ", Content:" + msg.content);
        }
        else
        {
          QLog.e("DBCache", "UPDATE MsgId:" + msg.msgId + ", Time:" + msg.time + ", Content:" + msg.content);
          // The page overlaps rows already cached. It joins the existing timeline, with no gap
          // marked, only when the candidate is one of them; a new last row keeps its marker.
          if (item == ruptureItem)
            ruptureItem = null;
          // The values carry on_timerupture false, so overwriting an existing row also clears any
          // marker it had. For private rows they also set is_fake to false and post_status to 1.
          ContentValues values = isPrivate ? toPrivateMsgValues((PrivateMsg)item, false, false, (byte)1, groupId) : toMsgValues(msg, false, groupId);
          // Removing group_id keeps the row in the group it was first stored with, so the
          // referenced rows saved under that group stay reachable from it.
          values.remove("group_id");
          this.db.update(table, values, where, null);
        }
      }
      finally
      {
        if (cursor != null)
          cursor.close();
      }
    }
    statement.close();
    // The marker row is matched by both msg_id and time, which picks out the row just written or
    // refreshed.
    if (ruptureItem != null)
    {
      Msg msg;
      if (isPrivate)
        msg = ((PrivateMsg)ruptureItem).messages;
      else
        msg = (Msg)ruptureItem;
      ContentValues values = new ContentValues();
      values.put("on_timerupture", Boolean.valueOf(true));
      String where = "msg_id==" + msg.msgId + " AND time==" + msg.time;
      this.db.update(table, values, where, null);
    }
    // Counts only rows that did not exist before; overwritten rows are not included.
    return inserted;
  }

  /**
   * Returns the number of rows in table that carry groupId. The delete and trim paths take 0 to
   * mean the group's related rows can go. moveToNext on an empty result is false, giving 0, as
   * getCount would.
   */
  private int countGroupMsgs(String table, long groupId)
  {
    Cursor cursor = null;
    try
    {
      String where = "group_id==" + groupId;
      cursor = this.db.query(table, null, where, null, null, null, null, null);
      return cursor.moveToNext() ? cursor.getCount() : 0;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * Counts cached rows newer than the reference row refMsgId, up to pageSize, and copies a
   * boundary message into target. The query returns rows newest first, so the walk starts at the
   * last (oldest) row at or after refTime and moves toward newer ones. The reference itself is not
   * counted. The walk ends at a marked row, which is not counted either, at pageSize rows, or at
   * the newest row. A reference that is never met leaves the count at 0.
   */
  private int readMsgsAfterTime(String host, Object target, int pageSize, int refTime, long refMsgId, boolean ignoreRupture, boolean isPrivate)
  {
    String table = isPrivate ? privateTableName(host, "_private_msglist") : tableName(this.typeConfig.type, "_msglist");
    Cursor cursor = null;
    try
    {
      String where = "time>=" + refTime;
      cursor = this.db.query(table, null, where, null, null, null, "time DESC");
      // Example: rows, oldest first, R (the reference), A, B marked, C, with pageSize 10. R sets
      // found, A is counted, and B stops the walk. The cursor steps back to A, A is copied into
      // target, and 1 is returned.
      if (cursor.moveToLast())
      {
        boolean found = false;
        int count = 0;
        do
        {
          long msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
          int time = cursor.getInt(cursor.getColumnIndex("time"));
          boolean onRupture = cursor.getInt(cursor.getColumnIndex("on_timerupture")) == 1;
          // Rows met before the reference, such as others sharing refTime, only advance the cursor
          // and are not counted.
          if (!found && msgId == refMsgId)
          {
            found = true;
          }
          else if (found)
          {
            // At a marked row the gap lies just below it, so moveToNext steps back to the older
            // row visited before (the last counted row or the reference), and that row is copied
            // into target. For private tables the copy comes from findPrivateMsgAt, which moves
            // past fake rows toward older ones.
            if (!ignoreRupture && onRupture)
            {
              if (isPrivate)
              {
                if (cursor.moveToNext())
                {
                  long nextId = cursor.getLong(cursor.getColumnIndex("msg_id"));
                  PrivateMsg privateMsg = findPrivateMsgAt(cursor.getInt(cursor.getColumnIndex("time")), nextId);
                  if (privateMsg != null && target != null)
                    MicroblogConverter.copyFields(privateMsg, target);
                }
                return count;
              }
              if (target != null && cursor.moveToNext())
                MicroblogConverter.copyFields(readMsg(cursor), target);
              return count;
            }
            // Reaching pageSize returns without copying any boundary message into target.
            if (++count >= pageSize)
              return count;
            // isFirst means the newest cached row was reached without a gap; that row is counted
            // and copied into target as the upper boundary.
            if (cursor.isFirst())
            {
              if (isPrivate)
              {
                PrivateMsg privateMsg = findPrivateMsgAt(time, msgId);
                if (privateMsg != null && target != null)
                  MicroblogConverter.copyFields(privateMsg, target);
                return count;
              }
              if (target != null)
                MicroblogConverter.copyFields(readMsg(cursor), target);
              return count;
            }
          }
        }
        while (cursor.moveToPrevious());
        // The rows ran out with no stop, for instance when the reference was the newest row, which
        // gives 0.
        return count;
      }
      // There is no row at or after refTime.
      return 0;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * Counts cached rows older than the reference row, up to pageSize, walking newest first from
   * refTime downward. It stops at the first marked row from the reference down, the reference
   * included (unless ruptures are ignored), or at the oldest row. At that stop it copies the
   * stopping row into first and the next older row into second. Reaching pageSize stops without
   * copying. A reference that is never met still lets the walk reach the oldest row, which is then
   * copied, and 0 is returned.
   */
  private int readMsgsBeforeTime(String host, Object first, Object second, int pageSize, int refTime, long refMsgId, boolean ignoreRupture, boolean isPrivate)
  {
    String table = isPrivate ? privateTableName(host, "_private_msglist") : tableName(this.typeConfig.type, "_msglist");
    Cursor cursor = null;
    try
    {
      String where = "time<=" + refTime;
      cursor = this.db.query(table, null, where, null, null, null, "time DESC");
      boolean found = false;
      int count = 0;
      while (cursor.moveToNext())
      {
        long msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
        int time = cursor.getInt(cursor.getColumnIndex("time"));
        boolean onRupture = cursor.getInt(cursor.getColumnIndex("on_timerupture")) == 1;
        // The reference is not counted; each row after it is, so count is the number of rows
        // visited that are strictly older than the reference.
        if (!found && msgId == refMsgId)
          found = true;
        else if (found)
          count++;
        // Once count reaches pageSize the loop ends before any copy, leaving first and second
        // untouched.
        if (count >= pageSize)
          break;
        // A row that is not a stop row moves on to the next one. A stop row is the oldest row, or
        // a marked row once the reference has been found and ruptures are not ignored. Example:
        // rows newest first R (reference), A, B marked, C, with pageSize 10. A counts 1, B counts
        // 2 and stops, so first gets B, second gets C, and 2 is returned.
        if ((ignoreRupture || !found || !onRupture) && !cursor.isLast())
          continue;
        // Private boundaries skip fake rows. first is the nearest real row from the stopping row
        // toward newer ones, and second is the nearest real row from the next older row toward
        // older ones.
        if (isPrivate)
        {
          PrivateMsg privateMsg = findPrivateMsgBefore(time, msgId);
          if (privateMsg != null && first != null)
            MicroblogConverter.copyFields(privateMsg, first);
          if (cursor.moveToNext())
          {
            long nextId = cursor.getLong(cursor.getColumnIndex("msg_id"));
            PrivateMsg nextMsg = findPrivateMsgAt(cursor.getInt(cursor.getColumnIndex("time")), nextId);
            if (nextMsg != null && second != null)
              MicroblogConverter.copyFields(nextMsg, second);
          }
          break;
        }
        if (first != null)
          MicroblogConverter.copyFields(readMsg(cursor), first);
        if (second != null && cursor.moveToNext())
          MicroblogConverter.copyFields(readMsg(cursor), second);
        break;
      }
      // Returns the rows counted below the reference; first and second are written only at a stop
      // row.
      return count;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * With refEndId 0 it walks the whole table newest first, counting every row including the
   * newest. It stops at pageSize, at a marked row or at the oldest row; the last two cases copy
   * the stopping row into first and the next older row into second. With a non-zero refEndId it
   * only looks that row up. If it is a fake private row, it copies the nearest real row at or
   * below it into second. That path always returns 0.
   */
  private int readMsgsAroundId(String host, Object first, Object second, int pageSize, long refEndId, boolean ignoreRupture, boolean isPrivate)
  {
    String table;
    if (isPrivate)
      table = privateTableName(host, "_private_msglist");
    else
      table = tableName(this.typeConfig.type, "_msglist");
    if (refEndId == 0L)
    {
      Cursor cursor = null;
      int count = 0;
      try
      {
        cursor = this.db.query(table, null, null, null, null, null, "time DESC");
        while (cursor.moveToNext())
        {
          boolean onRupture = cursor.getInt(cursor.getColumnIndex("on_timerupture")) == 1;
          long msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
          int time = cursor.getInt(cursor.getColumnIndex("time"));
          // The pageSize check comes before the marker check, so a marked row that is also the
          // pageSize-th row ends the walk with no copy. Example: rows A, B, C, D newest first,
          // pageSize 3, none marked: C brings count to 3, and 3 is returned with nothing copied.
          // If B were marked, first would get B, second would get C, and 2 would be returned.
          if (++count >= pageSize)
            break;
          if ((ignoreRupture || !onRupture) && !cursor.isLast())
            continue;
          if (isPrivate)
          {
            PrivateMsg privateMsg = findPrivateMsgBefore(time, msgId);
            if (privateMsg != null && first != null)
              MicroblogConverter.copyFields(privateMsg, first);
            if (cursor.moveToNext())
            {
              long nextId = cursor.getLong(cursor.getColumnIndex("msg_id"));
              MicroblogConverter.copyFields(findPrivateMsgAt(cursor.getInt(cursor.getColumnIndex("time")), nextId), second);
            }
          }
          else
          {
            if (first != null)
              MicroblogConverter.copyFields(readMsg(cursor), first);
            if (second != null && cursor.moveToNext())
              MicroblogConverter.copyFields(readMsg(cursor), second);
          }
          break;
        }
      }
      finally
      {
        if (cursor != null)
          cursor.close();
      }
      return count;
    }
    Cursor cursor = null;
    try
    {
      String where = "msg_id==" + refEndId;
      // Only the presence of refEndId is checked here; public rows and real private rows leave
      // first and second untouched.
      cursor = this.db.query(table, null, where, null, null, null, null);
      if (cursor.moveToNext())
      {
        if (isPrivate)
        {
          boolean isFake = cursor.getInt(cursor.getColumnIndex("is_fake")) == 1;
          int time = cursor.getInt(cursor.getColumnIndex("time"));
          // Fake rows are the ones insertPersonalMsg stores. The copy comes from findPrivateMsgAt,
          // which starts at refEndId and moves to older rows until it finds one that is not fake.
          if (isFake)
          {
            PrivateMsg privateMsg = findPrivateMsgAt(time, refEndId);
            if (privateMsg != null && second != null)
              MicroblogConverter.copyFields(privateMsg, second);
          }
        }
      }
      else
      {
        QLog.e("DBCache", "SELECT ERROR refEndId:" + refEndId + " not found.");
      }
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    // The lookup path never counts rows.
    return 0;
  }

  /**
   * Builds the full column set of a public message row for the update branch of insertMsgRows. It
   * writes the same defaults as bindMsgInsert when there is no location, so updating and inserting
   * the same message leave the same columns. List fields are joined with CacheListUtil.join and
   * split back by readMsg.
   */
  private ContentValues toMsgValues(Msg msg, boolean onRupture, long groupId)
  {
    ContentValues values = new ContentValues();
    values.put("msg_id", Long.valueOf(msg.msgId));
    values.put("time", Integer.valueOf(msg.time));
    values.put("author", msg.author);
    values.put("status", Byte.valueOf(msg.status));
    values.put("type", Byte.valueOf(msg.type));
    values.put("content_type", Byte.valueOf(msg.contentType));
    values.put("source", Byte.valueOf(msg.source));
    values.put("exsource", Integer.valueOf(msg.exsource));
    values.put("access_level", Byte.valueOf(msg.accessLevel));
    values.put("content", msg.content);
    values.put("root_id", Long.valueOf(msg.rootId));
    values.put("root_author", msg.rootAuthor);
    values.put("parent_id", Long.valueOf(msg.parentId));
    values.put("parent_author", msg.parentAuthor);
    values.put("forward_author", CacheListUtil.join(msg.forwardAuthors));
    values.put("forward_times", Short.valueOf(msg.forwardTimes));
    values.put("forwards", Integer.valueOf(msg.forwards));
    values.put("reply_depth", Short.valueOf(msg.replyDepth));
    values.put("sub_cnt_type", Integer.valueOf(msg.subCntType));
    values.put("image_urls", CacheListUtil.join(msg.imageUrls));
    values.put("video_urls", CacheListUtil.join(msg.videoUrls));
    // Without gpsInfo the location columns are zero and empty text. readMsg rebuilds gpsInfo only
    // when longitude is positive, so such a row reads back with gpsInfo null.
    if (msg.gpsInfo != null)
    {
      values.put("longitude", Long.valueOf(msg.gpsInfo.longitude));
      values.put("latitude", Long.valueOf(msg.gpsInfo.latitude));
      values.put("altitude", Integer.valueOf(msg.gpsInfo.altitude));
      values.put("poi_id", Long.valueOf(msg.gpsInfo.poiId));
      values.put("mcht_name", msg.gpsInfo.mchtName);
      values.put("address", msg.gpsInfo.address);
    }
    else
    {
      values.put("longitude", Integer.valueOf(0));
      values.put("latitude", Integer.valueOf(0));
      values.put("altitude", Integer.valueOf(0));
      values.put("poi_id", Integer.valueOf(0));
      values.put("mcht_name", "");
      values.put("address", "");
    }
    // Callers pass false, so an overwrite clears the row's marker unless this key is removed.
    values.put("on_timerupture", Boolean.valueOf(onRupture));
    values.put("group_id", Long.valueOf(groupId));
    return values;
  }

  /**
   * Column set of a private message row. The private table has no location columns; msg_box,
   * read_flag, is_fake and post_status appear instead.
   */
  private ContentValues toPrivateMsgValues(PrivateMsg privateMsg, boolean onRupture, boolean isFake, byte postStatus, long groupId)
  {
    ContentValues values = new ContentValues();
    values.put("msg_id", Long.valueOf(privateMsg.messages.msgId));
    values.put("time", Integer.valueOf(privateMsg.messages.time));
    values.put("author", privateMsg.messages.author);
    values.put("status", Byte.valueOf(privateMsg.messages.status));
    values.put("type", Byte.valueOf(privateMsg.messages.type));
    values.put("content_type", Byte.valueOf(privateMsg.messages.contentType));
    values.put("source", Byte.valueOf(privateMsg.messages.source));
    values.put("exsource", Integer.valueOf(privateMsg.messages.exsource));
    values.put("access_level", Byte.valueOf(privateMsg.messages.accessLevel));
    values.put("content", privateMsg.messages.content);
    values.put("root_id", Long.valueOf(privateMsg.messages.rootId));
    values.put("root_author", privateMsg.messages.rootAuthor);
    values.put("parent_id", Long.valueOf(privateMsg.messages.parentId));
    values.put("parent_author", privateMsg.messages.parentAuthor);
    values.put("forward_author", CacheListUtil.join(privateMsg.messages.forwardAuthors));
    values.put("forward_times", Short.valueOf(privateMsg.messages.forwardTimes));
    values.put("forwards", Integer.valueOf(privateMsg.messages.forwards));
    values.put("reply_depth", Short.valueOf(privateMsg.messages.replyDepth));
    values.put("sub_cnt_type", Integer.valueOf(privateMsg.messages.subCntType));
    values.put("image_urls", CacheListUtil.join(privateMsg.messages.imageUrls));
    values.put("video_urls", CacheListUtil.join(privateMsg.messages.videoUrls));
    values.put("on_timerupture", Boolean.valueOf(onRupture));
    values.put("msg_box", Byte.valueOf(privateMsg.msgBox));
    values.put("read_flag", Byte.valueOf(privateMsg.readFlag));
    values.put("is_fake", Boolean.valueOf(isFake));
    values.put("post_status", Byte.valueOf(postStatus));
    values.put("group_id", Long.valueOf(groupId));
    return values;
  }

  /**
   * Binds the single placeholder of the statement built by compileMsgDelete.
   */
  private SQLiteStatement bindId(SQLiteStatement statement, long msgId)
  {
    statement.bindLong(1, msgId);
    return statement;
  }

  /**
   * Binds all 29 placeholders of compileMsgInsert in its column order, so a change to one must be
   * mirrored in the other. SQLiteStatement.bindString rejects null, so author, content,
   * rootAuthor, parentAuthor and the location text must be non-null.
   */
  private SQLiteStatement bindMsgInsert(SQLiteStatement statement, Msg msg, long groupId)
  {
    int index = 1;
    statement.bindLong(index++, msg.msgId);
    statement.bindLong(index++, msg.time);
    statement.bindString(index++, msg.author);
    statement.bindLong(index++, msg.status);
    statement.bindLong(index++, msg.type);
    statement.bindLong(index++, msg.contentType);
    statement.bindLong(index++, msg.source);
    statement.bindLong(index++, msg.exsource);
    statement.bindLong(index++, msg.accessLevel);
    statement.bindString(index++, msg.content);
    statement.bindLong(index++, msg.rootId);
    statement.bindString(index++, msg.rootAuthor);
    statement.bindLong(index++, msg.parentId);
    statement.bindString(index++, msg.parentAuthor);
    statement.bindString(index++, CacheListUtil.join(msg.forwardAuthors));
    statement.bindLong(index++, msg.forwardTimes);
    statement.bindLong(index++, msg.forwards);
    statement.bindLong(index++, msg.replyDepth);
    statement.bindString(index++, CacheListUtil.join(msg.imageUrls));
    statement.bindString(index++, CacheListUtil.join(msg.videoUrls));
    if (msg.gpsInfo != null)
    {
      statement.bindLong(index++, msg.gpsInfo.longitude);
      statement.bindLong(index++, msg.gpsInfo.latitude);
      statement.bindLong(index++, msg.gpsInfo.altitude);
      statement.bindLong(index++, msg.gpsInfo.poiId);
      statement.bindString(index++, msg.gpsInfo.mchtName);
      statement.bindString(index++, msg.gpsInfo.address);
    }
    else
    {
      statement.bindLong(index++, 0L);
      statement.bindLong(index++, 0L);
      statement.bindLong(index++, 0L);
      statement.bindLong(index++, 0L);
      statement.bindString(index++, "");
      statement.bindString(index++, "");
    }
    // Placeholder 27 is on_timerupture, always 0 for a fresh row; insertMsgRows sets the marker
    // afterwards with an update. group_id and sub_cnt_type follow.
    statement.bindLong(index++, 0L);
    statement.bindLong(index++, groupId);
    statement.bindLong(index, msg.subCntType);
    return statement;
  }

  /**
   * Binds the 27 placeholders of compilePrivateMsgInsert in its column order. Fake rows are
   * stepped over by findPrivateMsgAt and findPrivateMsgBefore.
   */
  private SQLiteStatement bindPrivateMsgInsert(SQLiteStatement statement, PrivateMsg privateMsg, long groupId, boolean isFake, byte postStatus)
  {
    int index = 1;
    statement.bindLong(index++, privateMsg.messages.msgId);
    statement.bindLong(index++, privateMsg.messages.time);
    statement.bindString(index++, privateMsg.messages.author);
    statement.bindLong(index++, privateMsg.messages.status);
    statement.bindLong(index++, privateMsg.messages.type);
    statement.bindLong(index++, privateMsg.messages.contentType);
    statement.bindLong(index++, privateMsg.messages.source);
    statement.bindLong(index++, privateMsg.messages.exsource);
    statement.bindLong(index++, privateMsg.messages.accessLevel);
    statement.bindString(index++, privateMsg.messages.content);
    statement.bindLong(index++, privateMsg.messages.rootId);
    statement.bindString(index++, privateMsg.messages.rootAuthor);
    statement.bindLong(index++, privateMsg.messages.parentId);
    statement.bindString(index++, privateMsg.messages.parentAuthor);
    statement.bindString(index++, CacheListUtil.join(privateMsg.messages.forwardAuthors));
    statement.bindLong(index++, privateMsg.messages.forwardTimes);
    statement.bindLong(index++, privateMsg.messages.forwards);
    statement.bindLong(index++, privateMsg.messages.replyDepth);
    statement.bindString(index++, CacheListUtil.join(privateMsg.messages.imageUrls));
    statement.bindString(index++, CacheListUtil.join(privateMsg.messages.videoUrls));
    // Placeholder 21 is on_timerupture, fixed to 0. It is followed by msg_box, read_flag,
    // post_status, is_fake as 1 or 0, group_id and sub_cnt_type.
    statement.bindLong(index++, 0L);
    statement.bindLong(index++, privateMsg.msgBox);
    statement.bindLong(index++, privateMsg.readFlag);
    statement.bindLong(index++, postStatus);
    statement.bindLong(index++, isFake ? 1L : 0L);
    statement.bindLong(index++, groupId);
    statement.bindLong(index, privateMsg.messages.subCntType);
    return statement;
  }

  /**
   * Binds the 13 placeholders of compilePrivateUserInsert: the target account's fields, the two
   * per-user counts, then groupId.
   */
  private SQLiteStatement bindPrivateUser(SQLiteStatement statement, PrivateUser user, long groupId)
  {
    int index = 1;
    statement.bindString(index++, user.targetAccount.id);
    statement.bindString(index++, user.targetAccount.nickName);
    statement.bindLong(index++, user.targetAccount.isVIP);
    statement.bindLong(index++, user.targetAccount.isForbbiden);
    statement.bindLong(index++, user.targetAccount.gender);
    statement.bindString(index++, user.targetAccount.faceUrl);
    statement.bindLong(index++, user.targetAccount.isFollower);
    statement.bindLong(index++, user.targetAccount.isFollowing);
    statement.bindLong(index++, user.targetAccount.followerAmount);
    statement.bindLong(index++, user.targetAccount.followingAmount);
    statement.bindLong(index++, user.targetCount);
    statement.bindLong(index++, user.targetUnreadCount);
    statement.bindLong(index, groupId);
    return statement;
  }

  /**
   * Binds the 11 placeholders of compileAccountInsert, ending with groupId.
   */
  private SQLiteStatement bindAccount(SQLiteStatement statement, SimpleAccount account, long groupId)
  {
    int index = 1;
    statement.bindString(index++, account.id);
    statement.bindString(index++, account.nickName);
    statement.bindLong(index++, account.isVIP);
    statement.bindLong(index++, account.isForbbiden);
    statement.bindLong(index++, account.gender);
    statement.bindString(index++, account.faceUrl);
    statement.bindLong(index++, account.isFollower);
    statement.bindLong(index++, account.isFollowing);
    statement.bindLong(index++, account.followerAmount);
    statement.bindLong(index++, account.followingAmount);
    statement.bindLong(index, groupId);
    return statement;
  }

  /**
   * Needs the location columns, so it is used only on public and referenced message rows; private
   * rows are read by readPrivateMsg or readPersonalMsg.
   */
  private Msg readMsg(Cursor cursor)
  {
    Msg msg = new Msg();
    msg.msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
    msg.time = cursor.getInt(cursor.getColumnIndex("time"));
    msg.accessLevel = ((byte)cursor.getInt(cursor.getColumnIndex("access_level")));
    msg.author = cursor.getString(cursor.getColumnIndex("author"));
    msg.content = cursor.getString(cursor.getColumnIndex("content"));
    msg.contentType = ((byte)cursor.getInt(cursor.getColumnIndex("content_type")));
    msg.forwardAuthors = CacheListUtil.split(cursor.getString(cursor.getColumnIndex("forward_author")));
    msg.forwardTimes = ((short)cursor.getInt(cursor.getColumnIndex("forward_times")));
    msg.forwards = cursor.getInt(cursor.getColumnIndex("forwards"));
    msg.imageUrls = CacheListUtil.split(cursor.getString(cursor.getColumnIndex("image_urls")));
    msg.parentAuthor = cursor.getString(cursor.getColumnIndex("parent_author"));
    msg.parentId = cursor.getLong(cursor.getColumnIndex("parent_id"));
    msg.replyDepth = ((short)cursor.getInt(cursor.getColumnIndex("reply_depth")));
    msg.rootAuthor = cursor.getString(cursor.getColumnIndex("root_author"));
    msg.rootId = cursor.getLong(cursor.getColumnIndex("root_id"));
    msg.source = ((byte)cursor.getInt(cursor.getColumnIndex("source")));
    msg.exsource = cursor.getInt(cursor.getColumnIndex("exsource"));
    msg.status = ((byte)cursor.getInt(cursor.getColumnIndex("status")));
    msg.type = ((byte)cursor.getInt(cursor.getColumnIndex("type")));
    msg.videoUrls = CacheListUtil.split(cursor.getString(cursor.getColumnIndex("video_urls")));
    msg.subCntType = cursor.getInt(cursor.getColumnIndex("sub_cnt_type"));
    // Location counts as absent when longitude is not positive, which matches the zeros written
    // for a missing gpsInfo.
    if (cursor.getInt(cursor.getColumnIndex("longitude")) > 0)
    {
      msg.gpsInfo = new GpsInf();
      msg.gpsInfo.longitude = cursor.getLong(cursor.getColumnIndex("longitude"));
      msg.gpsInfo.latitude = cursor.getLong(cursor.getColumnIndex("latitude"));
      msg.gpsInfo.altitude = cursor.getInt(cursor.getColumnIndex("altitude"));
      msg.gpsInfo.poiId = cursor.getLong(cursor.getColumnIndex("poi_id"));
      msg.gpsInfo.mchtName = cursor.getString(cursor.getColumnIndex("mcht_name"));
      msg.gpsInfo.address = cursor.getString(cursor.getColumnIndex("address"));
    }
    return msg;
  }

  /**
   * Looks msgId up in one public message table. When the row has a positive group id, it appends
   * every referenced message and account of that group to the caller's lists. Returns null,
   * leaving the lists untouched, when the id is not there. The cursor variable is reused for the
   * later queries, and each query is closed in its own finally.
   */
  private Msg findMsgWithRefs(String msgTable, String refMsgTable, String accountTable, ArrayList refMsgs, ArrayList accounts, long msgId)
  {
    Cursor cursor = null;
    long groupId;
    Msg msg;
    try
    {
      String where = "msg_id==" + msgId;
      cursor = this.db.query(msgTable, null, where, null, null, null, null);
      if (cursor.moveToNext())
      {
        groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
        msg = readMsg(cursor);
      }
      else
      {
        msg = null;
        groupId = 0L;
      }
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    // Every write path takes its group id from the current time in milliseconds, so a stored row
    // has a positive one; 0 here means the message was not found.
    if (groupId > 0L)
    {
      try
      {
        String where = "group_id==" + groupId;
        cursor = this.db.query(refMsgTable, null, where, null, null, null, null);
        while (cursor.moveToNext())
          refMsgs.add(readMsg(cursor));
      }
      finally
      {
        if (cursor != null)
          cursor.close();
      }
      try
      {
        String where = "group_id==" + groupId;
        cursor = this.db.query(accountTable, null, where, null, null, null, null);
        while (cursor.moveToNext())
          accounts.add(readAccount(cursor));
      }
      finally
      {
        if (cursor != null)
          cursor.close();
      }
    }
    return msg;
  }

  /**
   * Finds the nearest real private row at or below msgId in the host's table. Rows at or before
   * time are scanned newest first; the search begins at msgId, and the first row from there that
   * is not fake is returned, which is msgId itself when it is real. Returns null when msgId is not
   * in that range or only fake rows follow it.
   */
  private PrivateMsg findPrivateMsgAt(int time, long msgId)
  {
    Cursor cursor = null;
    try
    {
      String table = privateTableName(this.hostId, "_private_msglist");
      String where = "time<=" + time;
      cursor = this.db.query(table, null, where, null, null, null, "time DESC");
      boolean found = false;
      while (cursor.moveToNext())
      {
        long id = cursor.getLong(cursor.getColumnIndex("msg_id"));
        boolean isFake = cursor.getLong(cursor.getColumnIndex("is_fake")) == 1L;
        // Rows ahead of msgId in the ordering, including others sharing its time, are passed over.
        if (!found && id == msgId)
          found = true;
        if (found && !isFake)
          return readPrivateMsg(cursor);
      }
      return null;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * Opens the cache for a public type with no host. An unsupported type gives an instance without
   * a database, which isTypeSupported can check beforehand.
   */
  public static MicroBlogDbCache open(Context context, String owner, byte type)
    throws IOException
  {
    return new MicroBlogDbCache(context, owner, type, null);
  }

  /**
   * A non-empty host selects type -2 and that host's tables; otherwise the constructor is asked
   * for type -1.
   */
  public static MicroBlogDbCache openForHost(Context context, String owner, String host)
    throws IOException
  {
    return host != null && host.length() != 0 ? new MicroBlogDbCache(context, owner, (byte)-2, host) : new MicroBlogDbCache(context, owner, (byte)-1, host);
  }

  /**
   * Public table names are the type's desc followed by a suffix such as _msglist, _ref_msglist or
   * _ref_accountlist; the type must be in cacheTypes.
   */
  private String tableName(byte type, String suffix)
  {
    return findConfig(type).desc + suffix;
  }

  /**
   * Context.getDir creates the directory if needed, inside the app's private data area.
   */
  protected static final String getCacheDir(Context context)
  {
    return context.getDir("msg_cache", Context.MODE_PRIVATE).getAbsolutePath();
  }

  /**
   * A per-host name is an underscore, the MD5 text of the host, an underscore, the desc of type -2
   * and then the suffix. This gives each host its own message, user and account tables in the same
   * file. touchSession and deleteHostData rebuild the same names to drop them.
   */
  private String privateTableName(String host, String suffix)
  {
    return host != null && host.length() != 0 ? "_" + MD5.toMD5(host) + "_" + findConfig((byte)-2).desc + suffix : findConfig((byte)-1).desc + suffix;
  }

  /**
   * Joins group ids into an OR filter. Example: ids 5 and 7 give group_id==5 OR group_id==7. An
   * empty list gives an empty string, which the load methods never receive because their callers
   * check for an empty list first.
   */
  private String buildGroupWhere(ArrayList groupIds)
  {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < groupIds.size(); i++)
    {
      long groupId = (Long)groupIds.get(i);
      if (i < groupIds.size() - 1)
        buffer.append("group_id==" + groupId + " OR ");
      else
        buffer.append("group_id==" + groupId);
    }
    return buffer.toString();
  }

  /**
   * Fills list with rows newer than the reference, newest first, and returns the distinct group
   * ids of those rows. Like readMsgsAfterTime, it walks from the oldest row at or after refTime
   * toward newer ones and inserts each row after the reference at the front of the list. A marked
   * row ends the walk without being added unless ruptures are ignored. The walk also ends at
   * pageSize rows or at the newest row.
   */
  private ArrayList readGroupIdsAfter(String host, ArrayList list, int pageSize, int refTime, long refMsgId, boolean ignoreRupture, boolean ignoreIfRefOnRupture, boolean isPrivate)
  {
    ArrayList groupIds = new ArrayList();
    String table = isPrivate ? privateTableName(host, "_private_msglist") : tableName(this.typeConfig.type, "_msglist");
    Cursor cursor = null;
    try
    {
      String where = "time>=" + refTime;
      cursor = this.db.query(table, null, where, null, null, null, "time DESC");
      if (cursor.moveToLast())
      {
        boolean found = false;
        boolean onRupture;
        do
        {
          long msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
          onRupture = cursor.getInt(cursor.getColumnIndex("on_timerupture")) == 1;
          long groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
          if (!found && msgId == refMsgId)
          {
            found = true;
          }
          else if (found)
          {
            // The marked row and everything above it are left out of the page.
            if (!ignoreRupture && onRupture)
              return groupIds;
            if (!groupIds.contains(groupId))
              groupIds.add(Long.valueOf(groupId));
            // Example: reference R, then newer rows X and Y. X goes in at index 0, then Y at index
            // 0, so the list reads Y, X.
            if (isPrivate)
              list.add(0, readPersonalMsg(cursor));
            else
              list.add(0, readMsg(cursor));
            if (list.size() >= pageSize)
              return groupIds;
          }
        }
        while ((ignoreRupture || !found || !onRupture) && list.size() < pageSize && cursor.moveToPrevious());
      }
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return groupIds;
  }

  /**
   * Fills list with the newest rows, newest first, up to pageSize, and returns their distinct
   * group ids. A marked row is added and then ends the walk unless ruptures are ignored. An empty
   * table returns no ids.
   */
  private ArrayList readRecentGroupIds(String host, ArrayList list, int pageSize, boolean ignoreRupture, boolean isPrivate)
  {
    ArrayList groupIds = new ArrayList();
    String table = isPrivate ? privateTableName(host, "_private_msglist") : tableName(this.typeConfig.type, "_msglist");
    Cursor cursor = null;
    try
    {
      cursor = this.db.query(table, null, null, null, null, null, "time DESC");
      boolean onRupture;
      do
      {
        if (!cursor.moveToNext())
          return groupIds;
        onRupture = cursor.getInt(cursor.getColumnIndex("on_timerupture")) == 1;
        long groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
        if (isPrivate)
          list.add(readPersonalMsg(cursor));
        else
          list.add(readMsg(cursor));
        if (!groupIds.contains(groupId))
          groupIds.add(Long.valueOf(groupId));
      }
      while ((!onRupture || ignoreRupture) && list.size() < pageSize);
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return groupIds;
  }

  /**
   * Deletes the removeCount oldest rows of a message table in its own transaction. A group's
   * related rows are dropped once its last message is gone. The oldest surviving row is then
   * marked as the start of a gap, since older history is no longer cached; on private tables, fake
   * rows are skipped when choosing that row.
   */
  private void trimMsgs(String host, int removeCount, boolean isPrivate)
  {
    String table;
    if (isPrivate)
      table = privateTableName(host, "_private_msglist");
    else
      table = tableName(this.typeConfig.type, "_msglist");
    this.db.beginTransaction();
    Cursor cursor = null;
    try
    {
      // Oldest first, so the first removeCount rows visited are the ones deleted.
      cursor = this.db.query(table, null, null, null, null, null, "time ASC", null);
      int count = 0;
      while (cursor.moveToNext())
      {
        long msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
        long groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
        // Example: removeCount 3 on rows t1 to t5, oldest first. t1, t2 and t3 are deleted and t4
        // gets the marker. If t4 were a fake private row, it would be skipped and t5 marked
        // instead.
        if (count < removeCount)
        {
          String where = "msg_id==" + msgId;
          // A zero delete count throws SQLException, so endTransaction runs without success and
          // the whole trim is rolled back.
          if (this.db.delete(table, where, null) == 0)
            throw new SQLException("Delete msgId:" + msgId + " failed");
          // drop the group's users and accounts once no message refers to them
          if (countGroupMsgs(table, groupId) == 0)
          {
            String groupWhere = "group_id==" + groupId;
            if (isPrivate)
            {
              this.db.delete(privateTableName(host, "_private_userlist"), groupWhere, null);
              this.db.delete(privateTableName(host, "_ref_accountlist"), groupWhere, null);
            }
            else
            {
              this.db.delete(tableName(this.typeConfig.type, "_ref_msglist"), groupWhere, null);
              this.db.delete(tableName(this.typeConfig.type, "_ref_accountlist"), groupWhere, null);
            }
          }
        }
        else if (!isPrivate || cursor.getLong(cursor.getColumnIndex("is_fake")) != 1L)
        {
          // the oldest remaining message now borders a gap
          String where = "msg_id==" + msgId;
          ContentValues values = new ContentValues();
          values.put("on_timerupture", Boolean.valueOf(true));
          this.db.update(table, values, where, null);
          break;
        }
        count++;
      }
      // Also reached when the table held no more than removeCount rows; in that case nothing is
      // marked.
      this.db.setTransactionSuccessful();
    }
    finally
    {
      this.db.endTransaction();
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * Saves a page's private users under groupId. When a user is already present, every existing row
   * with that account id is refreshed, and a new row for this group is still inserted. One account
   * can therefore have a row per group, all holding the latest values.
   */
  private void saveUsers(String host, ArrayList users, long groupId)
  {
    String table = privateTableName(host, "_private_userlist");
    SQLiteStatement statement = compilePrivateUserInsert(table);
    for (int i = 0; i < users.size(); i++)
    {
      PrivateUser user = (PrivateUser)users.get(i);
      Cursor cursor = null;
      try
      {
        String where = "account_id==?";
        String[] whereArgs = { String.valueOf(user.targetAccount.id) };
        cursor = this.db.query(table, null, where, whereArgs, null, null, null);
        if (cursor.moveToNext())
        {
          ContentValues values = new ContentValues();
          values.put("account_id", user.targetAccount.id);
          values.put("nickname", user.targetAccount.nickName);
          values.put("is_vip", Byte.valueOf(user.targetAccount.isVIP));
          values.put("is_forbbiden", Byte.valueOf(user.targetAccount.isForbbiden));
          values.put("gender", Byte.valueOf(user.targetAccount.gender));
          values.put("face_url", user.targetAccount.faceUrl);
          values.put("is_follower", Byte.valueOf(user.targetAccount.isFollower));
          values.put("is_following", Byte.valueOf(user.targetAccount.isFollowing));
          values.put("follower_amount", Integer.valueOf(user.targetAccount.followerAmount));
          values.put("following_amount", Integer.valueOf(user.targetAccount.followingAmount));
          values.put("target_count", Integer.valueOf(user.targetCount));
          values.put("target_unread_count", Integer.valueOf(user.targetUnreadCount));
          this.db.update(table, values, where, whereArgs);
        }
      }
      finally
      {
        if (cursor != null)
          cursor.close();
      }
      // The insert runs whether or not an existing row was updated. loadUsers skips entries that
      // CacheListUtil.containsEntry reports as already collected.
      bindPrivateUser(statement, user, groupId);
      if (statement.executeInsert() == -1L)
        QLog.e("DBCache", "INSERT ERROR AccountId:" + user.targetAccount.id + ", Nickname:" + user.targetAccount.nickName);
    }
    statement.close();
  }

  /**
   * Same refresh-then-insert scheme as saveUsers, for referenced accounts in the host's account
   * table or this type's public one.
   */
  private void saveAccounts(String host, ArrayList accounts, long groupId, boolean isPrivate)
  {
    String table;
    if (isPrivate)
      table = privateTableName(host, "_ref_accountlist");
    else
      table = tableName(this.typeConfig.type, "_ref_accountlist");
    SQLiteStatement statement = compileAccountInsert(table);
    for (int i = 0; i < accounts.size(); i++)
    {
      SimpleAccount account = (SimpleAccount)accounts.get(i);
      Cursor cursor = null;
      try
      {
        String where = "account_id==?";
        String[] whereArgs = { String.valueOf(account.id) };
        cursor = this.db.query(table, null, where, whereArgs, null, null, null);
        if (cursor.moveToNext())
        {
          ContentValues values = new ContentValues();
          values.put("account_id", account.id);
          values.put("nickname", account.nickName);
          values.put("is_vip", Byte.valueOf(account.isVIP));
          values.put("is_forbbiden", Byte.valueOf(account.isForbbiden));
          values.put("gender", Byte.valueOf(account.gender));
          values.put("face_url", account.faceUrl);
          values.put("is_follower", Byte.valueOf(account.isFollower));
          values.put("is_following", Byte.valueOf(account.isFollowing));
          values.put("follower_amount", Integer.valueOf(account.followerAmount));
          values.put("following_amount", Integer.valueOf(account.followingAmount));
          this.db.update(table, values, where, whereArgs);
        }
      }
      finally
      {
        if (cursor != null)
          cursor.close();
      }
      bindAccount(statement, account, groupId);
      if (statement.executeInsert() == -1L)
        QLog.e("DBCache", "INSERT ERROR AccountId:" + account.id + ", Nickname:" + account.nickName);
    }
    statement.close();
  }

  /**
   * Appends the users of the given groups to users, newest group first, since group ids grow with
   * time. Entries that CacheListUtil.containsEntry finds already in the list are skipped, so the
   * caller's entries are kept and not repeated.
   */
  private void loadUsers(String host, ArrayList users, ArrayList groupIds)
  {
    String where = buildGroupWhere(groupIds);
    Cursor cursor = null;
    try
    {
      String table = privateTableName(host, "_private_userlist");
      cursor = this.db.query(table, null, where, null, null, null, "group_id DESC");
      while (cursor.moveToNext())
      {
        PrivateUser user = readPrivateUser(cursor);
        if (!CacheListUtil.containsEntry(users, user))
          users.add(user);
      }
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * Same as loadUsers, for referenced accounts in the host's table or this type's public one.
   */
  private void loadAccounts(String host, ArrayList accounts, ArrayList groupIds, boolean isPrivate)
  {
    String table = isPrivate ? privateTableName(host, "_ref_accountlist") : tableName(this.typeConfig.type, "_ref_accountlist");
    String where = buildGroupWhere(groupIds);
    Cursor cursor = null;
    try
    {
      cursor = this.db.query(table, null, where, null, null, null, "group_id DESC");
      while (cursor.moveToNext())
      {
        SimpleAccount account = readAccount(cursor);
        if (!CacheListUtil.containsEntry(accounts, account))
          accounts.add(account);
      }
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * Inserts every referenced message of a page under groupId without checking for earlier copies;
   * loadRefMsgs filters repeats when reading.
   */
  private void saveRefMsgs(ArrayList refMsgs, long groupId)
  {
    SQLiteStatement statement = compileRefMsgInsert(tableName(this.typeConfig.type, "_ref_msglist"));
    for (int i = 0; i < refMsgs.size(); i++)
    {
      Msg msg = (Msg)refMsgs.get(i);
      // bindMsgUpdate fills the 28 columns of compileRefMsgInsert, which has no marker column.
      bindMsgUpdate(statement, msg, groupId);
      if (statement.executeInsert() == -1L)
        QLog.e("DBCache", "INSERT ERROR RefMsgId:" + msg.msgId + ", Time:" + msg.time + ", Content:" + msg.content);
    }
    statement.close();
  }

  /**
   * Appends the referenced messages of the given groups, newest group first, skipping those that
   * CacheListUtil.containsEntry finds already collected.
   */
  private void loadRefMsgs(ArrayList refMsgs, ArrayList groupIds)
  {
    String where = buildGroupWhere(groupIds);
    Cursor cursor = null;
    try
    {
      String table = tableName(this.typeConfig.type, "_ref_msglist");
      cursor = this.db.query(table, null, where, null, null, null, "group_id DESC");
      while (cursor.moveToNext())
      {
        Msg msg = readMsg(cursor);
        if (!CacheListUtil.containsEntry(refMsgs, msg))
          refMsgs.add(msg);
      }
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * True when cacheTypes has a record for type; open with any other type yields an instance whose
   * page methods do nothing.
   */
  public static boolean isTypeSupported(byte type)
  {
    return findConfig(type) != null;
  }

  /**
   * Deletes one message by id from a public type's table or a host's private table and returns
   * whether the row existed. In one transaction it passes the row's gap marker on, deletes the
   * row, and, when that was the group's last message, drops the group's referenced messages and
   * accounts or users and accounts.
   */
  private boolean deleteMsgById(byte type, long msgId, String host, boolean isPrivate)
  {
    String table;
    if (isPrivate)
      table = privateTableName(host, "_private_msglist");
    else
      table = tableName(type, "_msglist");
    long groupId = 0L;
    Cursor cursor = null;
    long time;
    boolean onRupture;
    try
    {
      String where = "msg_id==" + msgId;
      cursor = this.db.query(table, null, where, null, null, null, null);
      if (cursor.moveToNext())
      {
        time = cursor.getLong(cursor.getColumnIndex("time"));
        onRupture = cursor.getInt(cursor.getColumnIndex("on_timerupture")) == 1;
        groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
      }
      else
      {
        onRupture = false;
        time = 0L;
      }
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    // A missing row leaves time at 0 and returns false; a stored row whose time is 0 is treated
    // the same way.
    if (time > 0L)
    {
      this.db.beginTransaction();
      try
      {
        // hand the gap marker on to the next older message
        if (onRupture)
        {
          try
          {
            // The rows at or after the deleted row's time come newest first, so walking from the
            // last row moves toward newer ones. The marker lands on the nearest row above the
            // deleted one, which becomes the oldest row of its stretch. Nothing is marked when the
            // deleted row was the newest.
            String where = "time>=" + time;
            cursor = this.db.query(table, null, where, null, null, null, "time DESC");
            if (cursor.moveToLast())
            {
              boolean found = false;
              do
              {
                long id = cursor.getLong(cursor.getColumnIndex("msg_id"));
                if (id == msgId)
                {
                  found = true;
                }
                else if (found)
                {
                  ContentValues values = new ContentValues();
                  values.put("on_timerupture", Boolean.valueOf(true));
                  this.db.update(table, values, "msg_id==" + id, null);
                  break;
                }
              }
              while (cursor.moveToPrevious());
            }
          }
          finally
          {
            if (cursor != null)
              cursor.close();
          }
        }
        // The row is deleted only after the marker has moved, so the scan above still finds it as
        // its starting point.
        SQLiteStatement statement = compileMsgDelete(table);
        bindId(statement, msgId);
        statement.execute();
        statement.close();
        // groupId is the deleted row's own group, read before the delete.
        if (countGroupMsgs(table, groupId) == 0)
        {
          String where = "group_id==" + groupId;
          if (isPrivate)
          {
            this.db.delete(privateTableName(host, "_private_userlist"), where, null);
            this.db.delete(privateTableName(host, "_ref_accountlist"), where, null);
          }
          else
          {
            this.db.delete(tableName(type, "_ref_msglist"), where, null);
            this.db.delete(tableName(type, "_ref_accountlist"), where, null);
          }
        }
        this.db.setTransactionSuccessful();
      }
      finally
      {
        this.db.endTransaction();
      }
      return true;
    }
    return false;
  }

  /**
   * Removes the owner's whole file, with every type and host in it. initDatabase calls this while
   * already holding the lock; Java monitors are reentrant, so this does not block.
   */
  public static boolean deleteDatabase(Context context, String owner)
  {
    synchronized (lock)
    {
      return deleteDbFile(context, getCacheDir(context), getDbFileName(owner));
    }
  }

  /**
   * Binds the 28 placeholders of compileRefMsgInsert, which has no marker column: group_id is
   * placeholder 27 and sub_cnt_type is 28.
   */
  private SQLiteStatement bindMsgUpdate(SQLiteStatement statement, Msg msg, long groupId)
  {
    int index = 1;
    statement.bindLong(index++, msg.msgId);
    statement.bindLong(index++, msg.time);
    statement.bindString(index++, msg.author);
    statement.bindLong(index++, msg.status);
    statement.bindLong(index++, msg.type);
    statement.bindLong(index++, msg.contentType);
    statement.bindLong(index++, msg.source);
    statement.bindLong(index++, msg.exsource);
    statement.bindLong(index++, msg.accessLevel);
    statement.bindString(index++, msg.content);
    statement.bindLong(index++, msg.rootId);
    statement.bindString(index++, msg.rootAuthor);
    statement.bindLong(index++, msg.parentId);
    statement.bindString(index++, msg.parentAuthor);
    statement.bindString(index++, CacheListUtil.join(msg.forwardAuthors));
    statement.bindLong(index++, msg.forwardTimes);
    statement.bindLong(index++, msg.forwards);
    statement.bindLong(index++, msg.replyDepth);
    statement.bindString(index++, CacheListUtil.join(msg.imageUrls));
    statement.bindString(index++, CacheListUtil.join(msg.videoUrls));
    if (msg.gpsInfo != null)
    {
      statement.bindLong(index++, msg.gpsInfo.longitude);
      statement.bindLong(index++, msg.gpsInfo.latitude);
      statement.bindLong(index++, msg.gpsInfo.altitude);
      statement.bindLong(index++, msg.gpsInfo.poiId);
      statement.bindString(index++, msg.gpsInfo.mchtName);
      statement.bindString(index++, msg.gpsInfo.address);
    }
    else
    {
      statement.bindLong(index++, 0L);
      statement.bindLong(index++, 0L);
      statement.bindLong(index++, 0L);
      statement.bindLong(index++, 0L);
      statement.bindString(index++, "");
      statement.bindString(index++, "");
    }
    statement.bindLong(index++, groupId);
    statement.bindLong(index, msg.subCntType);
    return statement;
  }

  /**
   * Counterpart of findPrivateMsgAt in the other direction. Rows at or after time are read oldest
   * first, the search begins at msgId, and the first real row from there toward newer ones is
   * returned, or null if there is none.
   */
  private PrivateMsg findPrivateMsgBefore(int time, long msgId)
  {
    Cursor cursor = null;
    try
    {
      String table = privateTableName(this.hostId, "_private_msglist");
      String where = "time>=" + time;
      cursor = this.db.query(table, null, where, null, null, null, "time ASC");
      boolean found = false;
      while (cursor.moveToNext())
      {
        long id = cursor.getLong(cursor.getColumnIndex("msg_id"));
        boolean isFake = cursor.getLong(cursor.getColumnIndex("is_fake")) == 1L;
        if (!found && id == msgId)
          found = true;
        if (found && !isFake)
          return readPrivateMsg(cursor);
      }
      return null;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * Returns the first row of table whose account_id equals accountId, which is passed as a bound
   * argument, or null.
   */
  private SimpleAccount findAccount(String table, String accountId)
  {
    Cursor cursor = null;
    try
    {
      String where = "account_id=?";
      String[] whereArgs = { String.valueOf(accountId) };
      cursor = this.db.query(table, null, where, whereArgs, null, null, null);
      return cursor.moveToNext() ? readAccount(cursor) : null;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * Linear scan of cacheTypes; returns null for an unknown type, which the constructor stores as a
   * null typeConfig.
   */
  private static CacheRecord findConfig(byte type)
  {
    Iterator iterator = cacheTypes.iterator();
    while (iterator.hasNext())
    {
      CacheRecord record = (CacheRecord)iterator.next();
      if (record.type == type)
        return record;
    }
    return null;
  }

  /**
   * Reads a private row as a PersonalMsg for page reads. Besides the message fields, it fills
   * msgBox, readFlag, msgType from post_status, and two boolean flags from the is_fake and
   * on_timerupture columns.
   */
  private PersonalMsg readPersonalMsg(Cursor cursor)
  {
    PersonalMsg personalMsg = new PersonalMsg();
    personalMsg.messages = new Msg();
    personalMsg.messages.msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
    personalMsg.messages.time = cursor.getInt(cursor.getColumnIndex("time"));
    personalMsg.messages.accessLevel = ((byte)cursor.getInt(cursor.getColumnIndex("access_level")));
    personalMsg.messages.author = cursor.getString(cursor.getColumnIndex("author"));
    personalMsg.messages.content = cursor.getString(cursor.getColumnIndex("content"));
    personalMsg.messages.contentType = ((byte)cursor.getInt(cursor.getColumnIndex("content_type")));
    personalMsg.messages.forwardAuthors = CacheListUtil.split(cursor.getString(cursor.getColumnIndex("forward_author")));
    personalMsg.messages.forwardTimes = ((short)cursor.getInt(cursor.getColumnIndex("forward_times")));
    personalMsg.messages.forwards = cursor.getInt(cursor.getColumnIndex("forwards"));
    personalMsg.messages.imageUrls = CacheListUtil.split(cursor.getString(cursor.getColumnIndex("image_urls")));
    personalMsg.messages.parentAuthor = cursor.getString(cursor.getColumnIndex("parent_author"));
    personalMsg.messages.parentId = cursor.getLong(cursor.getColumnIndex("parent_id"));
    personalMsg.messages.replyDepth = ((short)cursor.getInt(cursor.getColumnIndex("reply_depth")));
    personalMsg.messages.rootAuthor = cursor.getString(cursor.getColumnIndex("root_author"));
    personalMsg.messages.rootId = cursor.getLong(cursor.getColumnIndex("root_id"));
    personalMsg.messages.source = ((byte)cursor.getInt(cursor.getColumnIndex("source")));
    personalMsg.messages.exsource = cursor.getInt(cursor.getColumnIndex("exsource"));
    personalMsg.messages.status = ((byte)cursor.getInt(cursor.getColumnIndex("status")));
    personalMsg.messages.type = ((byte)cursor.getInt(cursor.getColumnIndex("type")));
    personalMsg.messages.videoUrls = CacheListUtil.split(cursor.getString(cursor.getColumnIndex("video_urls")));
    personalMsg.msgBox = ((byte)cursor.getInt(cursor.getColumnIndex("msg_box")));
    personalMsg.readFlag = ((byte)cursor.getInt(cursor.getColumnIndex("read_flag")));
    personalMsg.msgType = ((byte)cursor.getInt(cursor.getColumnIndex("post_status")));
    personalMsg.isDeleted = cursor.getInt(cursor.getColumnIndex("is_fake")) == 1;
    personalMsg.isRead = cursor.getInt(cursor.getColumnIndex("on_timerupture")) == 1;
    personalMsg.messages.subCntType = cursor.getInt(cursor.getColumnIndex("sub_cnt_type"));
    return personalMsg;
  }

  /**
   * Fills list with rows older than the reference, newest first, up to pageSize, and returns their
   * distinct group ids. It walks down from refTime and adds each row after the reference. A marked
   * row is added and then ends the walk unless ruptures are ignored.
   */
  private ArrayList readGroupIdsBefore(String host, ArrayList list, int pageSize, int refTime, long refMsgId, boolean ignoreRupture, boolean ignoreIfRefOnRupture, boolean isPrivate)
  {
    ArrayList groupIds = new ArrayList();
    String table = isPrivate ? privateTableName(host, "_private_msglist") : tableName(this.typeConfig.type, "_msglist");
    Cursor cursor = null;
    try
    {
      String where = "time<=" + refTime;
      cursor = this.db.query(table, null, where, null, null, null, "time DESC");
      boolean found = false;
      while (cursor.moveToNext())
      {
        long msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
        boolean onRupture = cursor.getInt(cursor.getColumnIndex("on_timerupture")) == 1;
        long groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
        if (!found && msgId == refMsgId)
        {
          found = true;
        }
        else if (found)
        {
          if (!groupIds.contains(groupId))
            groupIds.add(Long.valueOf(groupId));
          if (isPrivate)
            list.add(readPersonalMsg(cursor));
          else
            list.add(readMsg(cursor));
        }
        // The walk stops at a marked row found at or after the reference, or at pageSize. The
        // first half exempts only the reference row itself, when it is marked and
        // ignoreIfRefOnRupture is set, so reading can go past a gap that starts at the reference.
        // Example: reference R marked, then A and B. With ignoreIfRefOnRupture false the walk
        // stops at R and the list stays empty; with it true, A and B are added.
        if ((ignoreRupture || !onRupture || msgId != refMsgId || !ignoreIfRefOnRupture) && (!ignoreRupture && found && onRupture || list.size() >= pageSize))
          break;
      }
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return groupIds;
  }

  /**
   * Keeps one timestamp in cache_config: a row is inserted when the table is empty, otherwise
   * every row is updated to the current time in milliseconds.
   */
  private void saveCacheConfig()
  {
    ContentValues values = new ContentValues();
    values.put("last_access_time", Long.valueOf(System.currentTimeMillis()));
    if (DatabaseUtils.queryNumEntries(this.db, "cache_config") == 0L)
      this.db.insert("cache_config", null, values);
    else
      this.db.update("cache_config", values, null, null);
  }

  /**
   * Opens the owner's file under the lock, discards and reopens it when the stored access time is
   * too old, then creates the tables this type needs and stamps the access time in one
   * transaction. Types -2 and -1 get the host's three tables and the session table, and the host's
   * session row is refreshed. Other types get the public message, referenced message and account
   * tables. Nothing happens when typeConfig is null.
   */
  private void initDatabase(Context context)
    throws IOException
  {
    if (this.typeConfig != null)
    {
      synchronized (lock)
      {
        String fileName = getDbFileName(this.dbOwner);
        String dir = getCacheDir(context);
        this.db = openDb(dir, fileName, 6);
        // A new file has no cache_config table yet, so getLastAccessTime returns 0 and the age
        // check is skipped.
        long lastAccess = getLastAccessTime();
        // a cache that has not been used for seven days is discarded
        if (lastAccess > 0L && System.currentTimeMillis() - lastAccess >= 604800000L)
        {
          // Every open rewrites the stamp through saveCacheConfig, so the age is measured from the
          // last open, not from the last write.
          QLog.i("DBCache", "DB file is invalid. " + this.db.getPath());
          // The handle is closed before the file is deleted, then a fresh, empty file is opened at
          // the same path.
          close();
          deleteDatabase(context, this.dbOwner);
          this.db = openDb(dir, fileName, 6);
        }
        // Tables are created with CREATE TABLE IF NOT EXISTS, so reopening an existing file keeps
        // its rows.
        this.db.beginTransaction();
        try
        {
          switch (this.typeConfig.type)
          {
          case -2:
          case -1:
            createPrivateMsgTable(privateTableName(this.hostId, "_private_msglist"));
            createPrivateUserTable(privateTableName(this.hostId, "_private_userlist"));
            createRefAccountTable(privateTableName(this.hostId, "_ref_accountlist"));
            createSessionTable();
            // touchSession runs after the host's tables exist and may drop other hosts' tables to
            // stay within the session cap.
            touchSession(this.hostId);
            break;
          default:
            createPublicMsgTable(tableName(this.typeConfig.type, "_msglist"));
            createMsgTable(tableName(this.typeConfig.type, "_ref_msglist"));
            createRefAccountTable(tableName(this.typeConfig.type, "_ref_accountlist"));
            break;
          }
          // The config table is created here, before saveCacheConfig writes to it.
          createCacheConfigTable();
          saveCacheConfig();
          this.db.setTransactionSuccessful();
        }
        finally
        {
          this.db.endTransaction();
        }
      }
    }
  }

  /**
   * Schema of the referenced-message tables: the public message columns without on_timerupture,
   * matching compileRefMsgInsert.
   */
  private void createMsgTable(String table)
  {
    StringBuffer buffer = new StringBuffer().append("CREATE TABLE IF NOT EXISTS " + table + "(");
    buffer.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
    buffer.append("msg_id INTEGER,");
    buffer.append("time INTEGER,");
    buffer.append("author TEXT,");
    buffer.append("status INTEGER,");
    buffer.append("type INTEGER,");
    buffer.append("content_type INTEGER,");
    buffer.append("source INTEGER,");
    buffer.append("exsource INTEGER,");
    buffer.append("access_level INTEGER,");
    buffer.append("content TEXT,");
    buffer.append("root_id INTEGER,");
    buffer.append("root_author TEXT,");
    buffer.append("parent_id INTEGER,");
    buffer.append("parent_author TEXT,");
    buffer.append("forward_author TEXT,");
    buffer.append("forward_times TEXT,");
    buffer.append("forwards TEXT,");
    buffer.append("reply_depth INTEGER,");
    buffer.append("image_urls TEXT,");
    buffer.append("video_urls TEXT,");
    buffer.append("longitude INTEGER,");
    buffer.append("latitude INTEGER,");
    buffer.append("altitude INTEGER,");
    buffer.append("poi_id INTEGER,");
    buffer.append("mcht_name TEXT,");
    buffer.append("address TEXT,");
    buffer.append("group_id INTEGER,");
    buffer.append("sub_cnt_type INTEGER");
    buffer.append(");");
    this.db.execSQL(buffer.toString());
  }

  /**
   * Returns the stored access time in milliseconds, or 0 when the table is empty. Any exception,
   * such as querying a table not yet created, also gives 0.
   */
  private long getLastAccessTime()
  {
    Cursor cursor = null;
    try
    {
      cursor = this.db.query("cache_config", new String[] { "last_access_time" }, null, null, null, null, null);
      if (cursor.moveToNext())
        return cursor.getLong(cursor.getColumnIndex("last_access_time"));
      return 0L;
    }
    catch (Exception e)
    {
      return 0L;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * Reads a private row as a PrivateMsg for boundary copies; the fake flag and post status columns
   * are not carried over.
   */
  private PrivateMsg readPrivateMsg(Cursor cursor)
  {
    PrivateMsg privateMsg = new PrivateMsg();
    privateMsg.messages = new Msg();
    privateMsg.messages.msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
    privateMsg.messages.time = cursor.getInt(cursor.getColumnIndex("time"));
    privateMsg.messages.accessLevel = ((byte)cursor.getInt(cursor.getColumnIndex("access_level")));
    privateMsg.messages.author = cursor.getString(cursor.getColumnIndex("author"));
    privateMsg.messages.content = cursor.getString(cursor.getColumnIndex("content"));
    privateMsg.messages.contentType = ((byte)cursor.getInt(cursor.getColumnIndex("content_type")));
    privateMsg.messages.forwardAuthors = CacheListUtil.split(cursor.getString(cursor.getColumnIndex("forward_author")));
    privateMsg.messages.forwardTimes = ((short)cursor.getInt(cursor.getColumnIndex("forward_times")));
    privateMsg.messages.forwards = cursor.getInt(cursor.getColumnIndex("forwards"));
    privateMsg.messages.imageUrls = CacheListUtil.split(cursor.getString(cursor.getColumnIndex("image_urls")));
    privateMsg.messages.parentAuthor = cursor.getString(cursor.getColumnIndex("parent_author"));
    privateMsg.messages.parentId = cursor.getLong(cursor.getColumnIndex("parent_id"));
    privateMsg.messages.replyDepth = ((short)cursor.getInt(cursor.getColumnIndex("reply_depth")));
    privateMsg.messages.rootAuthor = cursor.getString(cursor.getColumnIndex("root_author"));
    privateMsg.messages.rootId = cursor.getLong(cursor.getColumnIndex("root_id"));
    privateMsg.messages.source = ((byte)cursor.getInt(cursor.getColumnIndex("source")));
    privateMsg.messages.exsource = cursor.getInt(cursor.getColumnIndex("exsource"));
    privateMsg.messages.status = ((byte)cursor.getInt(cursor.getColumnIndex("status")));
    privateMsg.messages.type = ((byte)cursor.getInt(cursor.getColumnIndex("type")));
    privateMsg.messages.videoUrls = CacheListUtil.split(cursor.getString(cursor.getColumnIndex("video_urls")));
    privateMsg.messages.subCntType = cursor.getInt(cursor.getColumnIndex("sub_cnt_type"));
    privateMsg.msgBox = ((byte)cursor.getInt(cursor.getColumnIndex("msg_box")));
    privateMsg.readFlag = ((byte)cursor.getInt(cursor.getColumnIndex("read_flag")));
    return privateMsg;
  }

  /**
   * Schema of a host's private message table, matching compilePrivateMsgInsert. id is only an
   * internal key; rows are looked up by msg_id and ordered by time.
   */
  private void createPrivateMsgTable(String table)
  {
    StringBuffer buffer = new StringBuffer().append("CREATE TABLE IF NOT EXISTS " + table + "(");
    buffer.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
    buffer.append("msg_id INTEGER,");
    buffer.append("time INTEGER,");
    buffer.append("author TEXT,");
    buffer.append("status INTEGER,");
    buffer.append("type INTEGER,");
    buffer.append("content_type INTEGER,");
    buffer.append("source INTEGER,");
    buffer.append("exsource INTEGER,");
    buffer.append("access_level INTEGER,");
    buffer.append("content TEXT,");
    buffer.append("root_id INTEGER,");
    buffer.append("root_author TEXT,");
    buffer.append("parent_id INTEGER,");
    buffer.append("parent_author TEXT,");
    buffer.append("forward_author TEXT,");
    buffer.append("forward_times TEXT,");
    buffer.append("forwards TEXT,");
    buffer.append("reply_depth INTEGER,");
    buffer.append("image_urls TEXT,");
    buffer.append("video_urls TEXT,");
    buffer.append("on_timerupture INTEGER,");
    buffer.append("msg_box INTEGER,");
    buffer.append("read_flag INTEGER,");
    buffer.append("post_status INTEGER,");
    buffer.append("is_fake INTEGER,");
    buffer.append("group_id INTEGER,");
    buffer.append("sub_cnt_type INTEGER");
    buffer.append(");");
    this.db.execSQL(buffer.toString());
  }

  /**
   * Rebuilds a SimpleAccount from a row of any account table. Private user rows share these
   * columns, which readPrivateUser reads the same way.
   */
  private SimpleAccount readAccount(Cursor cursor)
  {
    SimpleAccount account = new SimpleAccount();
    account.faceUrl = cursor.getString(cursor.getColumnIndex("face_url"));
    account.followerAmount = cursor.getInt(cursor.getColumnIndex("follower_amount"));
    account.followingAmount = cursor.getInt(cursor.getColumnIndex("following_amount"));
    account.gender = ((byte)cursor.getInt(cursor.getColumnIndex("gender")));
    account.id = cursor.getString(cursor.getColumnIndex("account_id"));
    account.isFollower = ((byte)cursor.getInt(cursor.getColumnIndex("is_follower")));
    account.isFollowing = ((byte)cursor.getInt(cursor.getColumnIndex("is_following")));
    account.isForbbiden = ((byte)cursor.getInt(cursor.getColumnIndex("is_forbbiden")));
    account.isVIP = ((byte)cursor.getInt(cursor.getColumnIndex("is_vip")));
    account.nickName = cursor.getString(cursor.getColumnIndex("nickname"));
    return account;
  }

  /**
   * One-row table holding the last access time that initDatabase uses to expire the file.
   */
  private void createCacheConfigTable()
  {
    StringBuffer buffer = new StringBuffer().append("CREATE TABLE IF NOT EXISTS cache_config(");
    buffer.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
    buffer.append("last_access_time INTEGER");
    buffer.append(");");
    this.db.execSQL(buffer.toString());
  }

  /**
   * Schema of a public timeline table: message columns, location columns, the marker and group_id,
   * matching compileMsgInsert.
   */
  private void createPublicMsgTable(String table)
  {
    StringBuffer buffer = new StringBuffer().append("CREATE TABLE IF NOT EXISTS " + table + "(");
    buffer.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
    buffer.append("msg_id INTEGER,");
    buffer.append("time INTEGER,");
    buffer.append("author TEXT,");
    buffer.append("status INTEGER,");
    buffer.append("type INTEGER,");
    buffer.append("content_type INTEGER,");
    buffer.append("source INTEGER,");
    buffer.append("exsource INTEGER,");
    buffer.append("access_level INTEGER,");
    buffer.append("content TEXT,");
    buffer.append("root_id INTEGER,");
    buffer.append("root_author TEXT,");
    buffer.append("parent_id INTEGER,");
    buffer.append("parent_author TEXT,");
    buffer.append("forward_author TEXT,");
    buffer.append("forward_times TEXT,");
    buffer.append("forwards TEXT,");
    buffer.append("reply_depth INTEGER,");
    buffer.append("image_urls TEXT,");
    buffer.append("video_urls TEXT,");
    buffer.append("longitude INTEGER,");
    buffer.append("latitude INTEGER,");
    buffer.append("altitude INTEGER,");
    buffer.append("poi_id INTEGER,");
    buffer.append("mcht_name TEXT,");
    buffer.append("address TEXT,");
    buffer.append("on_timerupture INTEGER,");
    buffer.append("group_id INTEGER,");
    buffer.append("sub_cnt_type INTEGER");
    buffer.append(");");
    this.db.execSQL(buffer.toString());
  }

  /**
   * Rebuilds a PrivateUser from a private user row, including the two per-user counts.
   */
  private PrivateUser readPrivateUser(Cursor cursor)
  {
    PrivateUser user = new PrivateUser();
    user.targetAccount = new SimpleAccount();
    user.targetAccount.faceUrl = cursor.getString(cursor.getColumnIndex("face_url"));
    user.targetAccount.followerAmount = cursor.getInt(cursor.getColumnIndex("follower_amount"));
    user.targetAccount.followingAmount = cursor.getInt(cursor.getColumnIndex("following_amount"));
    user.targetAccount.gender = ((byte)cursor.getInt(cursor.getColumnIndex("gender")));
    user.targetAccount.id = cursor.getString(cursor.getColumnIndex("account_id"));
    user.targetAccount.isFollower = ((byte)cursor.getInt(cursor.getColumnIndex("is_follower")));
    user.targetAccount.isFollowing = ((byte)cursor.getInt(cursor.getColumnIndex("is_following")));
    user.targetAccount.isForbbiden = ((byte)cursor.getInt(cursor.getColumnIndex("is_forbbiden")));
    user.targetAccount.isVIP = ((byte)cursor.getInt(cursor.getColumnIndex("is_vip")));
    user.targetAccount.nickName = cursor.getString(cursor.getColumnIndex("nickname"));
    user.targetCount = cursor.getInt(cursor.getColumnIndex("target_count"));
    user.targetUnreadCount = cursor.getInt(cursor.getColumnIndex("target_unread_count"));
    return user;
  }

  /**
   * One row per host, holding the last time an instance was opened for it; touchSession evicts by
   * this time.
   */
  private void createSessionTable()
  {
    StringBuffer buffer = new StringBuffer().append("CREATE TABLE IF NOT EXISTS session_sequence(");
    buffer.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
    buffer.append("host_id TEXT,");
    buffer.append("last_access_time INTEGER");
    buffer.append(");");
    this.db.execSQL(buffer.toString());
  }

  /**
   * Schema of a host's user table: account columns plus target_count, target_unread_count and
   * group_id, matching compilePrivateUserInsert.
   */
  private void createPrivateUserTable(String table)
  {
    StringBuffer buffer = new StringBuffer().append("CREATE TABLE IF NOT EXISTS " + table + "(");
    buffer.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
    buffer.append("account_id TEXT,");
    buffer.append("nickname TEXT,");
    buffer.append("is_vip INTEGER,");
    buffer.append("is_forbbiden INTEGER,");
    buffer.append("gender INTEGER,");
    buffer.append("face_url TEXT,");
    buffer.append("is_follower INTEGER,");
    buffer.append("is_following INTEGER,");
    buffer.append("follower_amount INTEGER,");
    buffer.append("following_amount INTEGER, ");
    buffer.append("target_count INTEGER, ");
    buffer.append("target_unread_count INTEGER, ");
    buffer.append("group_id INTEGER");
    buffer.append(");");
    this.db.execSQL(buffer.toString());
  }

  /**
   * Schema shared by the public and per-host referenced account tables, matching
   * compileAccountInsert.
   */
  private void createRefAccountTable(String table)
  {
    StringBuffer buffer = new StringBuffer().append("CREATE TABLE IF NOT EXISTS " + table + "(");
    buffer.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
    buffer.append("account_id TEXT,");
    buffer.append("nickname TEXT,");
    buffer.append("is_vip INTEGER,");
    buffer.append("is_forbbiden INTEGER,");
    buffer.append("gender INTEGER,");
    buffer.append("face_url TEXT,");
    buffer.append("is_follower INTEGER,");
    buffer.append("is_following INTEGER,");
    buffer.append("follower_amount INTEGER,");
    buffer.append("following_amount INTEGER, ");
    buffer.append("group_id INTEGER");
    buffer.append(");");
    this.db.execSQL(buffer.toString());
  }

  /**
   * Refreshes the host's access time, or registers it as a new session, first evicting old ones
   * when the table is full. Eviction happens when one more row would exceed 50: the 10 rows with
   * the oldest access times are deleted and their three tables dropped. Example: with 50 hosts
   * stored and a new one arriving, 51 > 50, so 10 go and 41 rows remain after the insert. The new
   * host has no row yet, so it cannot evict itself, even though its tables were just created.
   */
  private void touchSession(String host)
  {
    String where = "host_id==?";
    String[] whereArgs = { String.valueOf(host) };
    Cursor cursor = null;
    boolean exists;
    try
    {
      cursor = this.db.query("session_sequence", null, where, whereArgs, null, null, null);
      exists = cursor.moveToNext();
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    if (exists)
    {
      ContentValues values = new ContentValues();
      values.put("last_access_time", Long.valueOf(System.currentTimeMillis()));
      this.db.update("session_sequence", values, where, whereArgs);
    }
    else
    {
      // too many sessions: drop the least recently used ones with their tables
      if (DatabaseUtils.queryNumEntries(this.db, "session_sequence") + 1L > 50L)
      {
        try
        {
          // The limit argument caps the batch, and ascending access time puts the least recently
          // opened hosts first.
          cursor = this.db.query("session_sequence", null, null, null, null, null, "last_access_time ASC", "10");
          while (cursor.moveToNext())
          {
            long id = cursor.getLong(cursor.getColumnIndex("id"));
            String oldHost = cursor.getString(cursor.getColumnIndex("host_id"));
            this.db.delete("session_sequence", "id==" + id, null);
            String msgTable = privateTableName(oldHost, "_private_msglist");
            String userTable = privateTableName(oldHost, "_private_userlist");
            String accountTable = privateTableName(oldHost, "_ref_accountlist");
            this.db.execSQL("DROP TABLE IF EXISTS " + msgTable);
            this.db.execSQL("DROP TABLE IF EXISTS " + userTable);
            this.db.execSQL("DROP TABLE IF EXISTS " + accountTable);
          }
        }
        finally
        {
          if (cursor != null)
            cursor.close();
        }
      }
      ContentValues values = new ContentValues();
      values.put("host_id", host);
      values.put("last_access_time", Long.valueOf(System.currentTimeMillis()));
      this.db.insert("session_sequence", null, values);
    }
  }

  /**
   * This column order fixes the placeholder order that bindPrivateMsgInsert follows: 27 columns.
   */
  private SQLiteStatement compilePrivateMsgInsert(String table)
  {
    String sql = "INSERT INTO " + table + "(msg_id,time,author,status,type,content_type,source,exsource,access_level,content,root_id,root_author,parent_id,parent_author,forward_author,forward_times,forwards,reply_depth,image_urls,video_urls,on_timerupture,msg_box,read_flag,post_status,is_fake,group_id,sub_cnt_type) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
    return this.db.compileStatement(sql);
  }

  /**
   * 29 columns, bound in this order by bindMsgInsert.
   */
  private SQLiteStatement compileMsgInsert(String table)
  {
    String sql = "INSERT INTO " + table + "(msg_id,time,author,status,type,content_type,source,exsource,access_level,content,root_id,root_author,parent_id,parent_author,forward_author,forward_times,forwards,reply_depth,image_urls,video_urls,longitude,latitude,altitude,poi_id,mcht_name,address,on_timerupture,group_id,sub_cnt_type) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
    return this.db.compileStatement(sql);
  }

  /**
   * 28 columns without the marker, bound in this order by bindMsgUpdate.
   */
  private SQLiteStatement compileRefMsgInsert(String table)
  {
    String sql = "INSERT INTO " + table + "(msg_id,time,author,status,type,content_type,source,exsource,access_level,content,root_id,root_author,parent_id,parent_author,forward_author,forward_times,forwards,reply_depth,image_urls,video_urls,longitude,latitude,altitude,poi_id,mcht_name,address,group_id,sub_cnt_type) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
    return this.db.compileStatement(sql);
  }

  /**
   * 11 columns, bound in this order by bindAccount.
   */
  private SQLiteStatement compileAccountInsert(String table)
  {
    String sql = "INSERT INTO " + table + "(account_id,nickname,is_vip,is_forbbiden,gender,face_url,is_follower,is_following,follower_amount,following_amount,group_id) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
    return this.db.compileStatement(sql);
  }

  /**
   * 13 columns, bound in this order by bindPrivateUser.
   */
  private SQLiteStatement compilePrivateUserInsert(String table)
  {
    String sql = "INSERT INTO " + table + "(account_id,nickname,is_vip,is_forbbiden,gender,face_url,is_follower,is_following,follower_amount,following_amount,target_count,target_unread_count,group_id) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?);";
    return this.db.compileStatement(sql);
  }

  /**
   * Deletes every row with the bound msg_id, so all copies of one id go together.
   */
  private SQLiteStatement compileMsgDelete(String table)
  {
    String sql = "DELETE FROM " + table + " WHERE msg_id==?;";
    return this.db.compileStatement(sql);
  }

  /**
   * Drops the host's three tables and its session row in one transaction. Returns false if any
   * step throws; the transaction then ends without being marked successful.
   */
  private boolean deleteHostData(String host)
  {
    String msgTable = privateTableName(host, "_private_msglist");
    String userTable = privateTableName(host, "_private_userlist");
    String accountTable = privateTableName(host, "_ref_accountlist");
    this.db.beginTransaction();
    try
    {
      this.db.execSQL("DROP TABLE IF EXISTS " + msgTable);
      this.db.execSQL("DROP TABLE IF EXISTS " + userTable);
      this.db.execSQL("DROP TABLE IF EXISTS " + accountTable);
      this.db.delete("session_sequence", "host_id==?", new String[] { String.valueOf(host) });
      this.db.setTransactionSuccessful();
    }
    catch (Exception e)
    {
      return false;
    }
    finally
    {
      this.db.endTransaction();
    }
    return true;
  }

  /**
   * One file per owner, named from the owner string followed by _msglist.db.
   */
  private static String getDbFileName(String owner)
  {
    return owner + "_msglist.db";
  }

  /**
   * Writes nothing to the database. For this type's public table it counts cached rows relative to
   * a reference and copies boundary messages into first and second. Navigation 0 uses
   * readMsgsAroundId with refEndId, 1 counts older rows with readMsgsBeforeTime, and 2 counts
   * newer rows with readMsgsAfterTime, which fills first only. Any other value returns 0. No lock
   * is taken.
   */
  public int insertMsgs(Msg first, Msg second, byte navigation, int pageSize, int refTime, long refMsgId, long refEndId, boolean ignoreRupture)
  {
    int count = 0;
    if (this.typeConfig != null)
    {
      switch (navigation)
      {
      case 0:
        count = readMsgsAroundId(null, first, second, pageSize, refEndId, ignoreRupture, false);
        break;
      case 1:
        count = readMsgsBeforeTime(null, first, second, pageSize, refTime, refMsgId, ignoreRupture, false);
        break;
      case 2:
        count = readMsgsAfterTime(null, first, pageSize, refTime, refMsgId, ignoreRupture, false);
        break;
      default:
        break;
      }
    }
    return count;
  }

  /**
   * Private counterpart of insertMsgs, reading this host's table; boundary copies come from the
   * nearest rows that are not fake.
   */
  public int insertPrivateMsgs(PrivateMsg first, PrivateMsg second, byte navigation, int pageSize, int refTime, long refMsgId, long refEndId, boolean ignoreRupture)
  {
    int count = 0;
    if (this.typeConfig != null)
    {
      switch (navigation)
      {
      case 0:
        count = readMsgsAroundId(this.hostId, first, second, pageSize, refEndId, ignoreRupture, true);
        break;
      case 1:
        count = readMsgsBeforeTime(this.hostId, first, second, pageSize, refTime, refMsgId, ignoreRupture, true);
        break;
      case 2:
        count = readMsgsAfterTime(this.hostId, first, pageSize, refTime, refMsgId, ignoreRupture, true);
        break;
      default:
        break;
      }
    }
    return count;
  }

  /**
   * Stores a personal message as a fake row. It draws an unused random id that is never positive,
   * trims the host table when one more row would exceed the limit, and inserts the row with the
   * caller's msgType as post status and a group of its own. The caller's object receives the id
   * and the current time in seconds. Returns the id, or 0 when the insert fails; updateFakeMsgId
   * can later swap the id for a real one.
   */
  public long insertPersonalMsg(PersonalMsg personalMsg)
  {
    long insertResult;
    long msgId;
    synchronized (lock)
    {
      String table = privateTableName(this.hostId, "_private_msglist");
      Cursor cursor = null;
      // Ids are drawn until one matches no row, so a fake id never collides with a stored one.
      while (true)
      {
        // locally posted messages get a random negative id until the server assigns one
        msgId = -Math.abs(this.random.nextLong());
        String where = "msg_id==" + msgId;
        boolean exists;
        try
        {
          cursor = this.db.query(table, null, where, null, null, null, null);
          exists = cursor.moveToNext();
        }
        finally
        {
          if (cursor != null)
            cursor.close();
        }
        if (!exists)
        {
          this.db.beginTransaction();
          try
          {
            // Trims to half the limit, removing at least 1 row. Example: with id 200 and 200 rows
            // stored, 201 > 200, so the 100 oldest rows are removed.
            if (DatabaseUtils.queryNumEntries(this.db, table) + 1L > this.typeConfig.id)
              trimMsgs(this.hostId, Math.max(1, this.typeConfig.id / 2), true);
            SQLiteStatement statement = compilePrivateMsgInsert(table);
            // The id and time are written into the caller's object, so after the call it reflects
            // the stored row.
            personalMsg.messages.msgId = msgId;
            personalMsg.messages.time = (int)(System.currentTimeMillis() / 1000L);
            // The group id is the current time in milliseconds, while the stored time is in
            // seconds.
            bindPrivateMsgInsert(statement, personalMsg, System.currentTimeMillis(), true, personalMsg.msgType);
            insertResult = statement.executeInsert();
            statement.close();
            this.db.setTransactionSuccessful();
          }
          finally
          {
            this.db.endTransaction();
          }
          break;
        }
      }
    }
    if (insertResult != -1L)
    {
      QLog.i("DBCache", "INSERT MsgId:" + msgId + ", Content:" + personalMsg.messages.content);
    }
    else
    {
      msgId = 0L;
      QLog.e("DBCache", "INSERT ERROR msgId:0, Content:" + personalMsg.messages.content);
    }
    return msgId;
  }

  /**
   * Searches the public types in registry order for msgId and returns the first match, appending
   * that message's referenced messages and accounts to the given lists. Returns null when no type
   * has it. A type whose tables are missing throws inside findMsgWithRefs and is skipped. No lock
   * is taken.
   */
  public Msg getMsg(ArrayList refMsgs, ArrayList accounts, long msgId)
  {
    long start = System.currentTimeMillis();
    Msg msg = null;
    for (CacheRecord record : (ArrayList<CacheRecord>)cacheTypes)
    {
      switch (record.type)
      {
      case -2:
      case -1:
        break;
      default:
        {
          String msgTable = tableName(record.type, "_msglist");
          String refMsgTable = tableName(record.type, "_ref_msglist");
          String accountTable = tableName(record.type, "_ref_accountlist");
          try
          {
            msg = findMsgWithRefs(msgTable, refMsgTable, accountTable, refMsgs, accounts, msgId);
          }
          catch (Exception e)
          {
            // tables of this type may be missing; try the next type
          }
          break;
        }
      }
      if (msg != null)
        break;
    }
    if (msg == null)
      QLog.i("DBCache", "GET MsgId:" + msgId + " msg not found.");
    else
      QLog.i("DBCache", "GET MsgId:" + msgId + ", RefMsgNum:" + refMsgs.size() + ", RefAccountNum:" + accounts.size() + ", WithTime:" + (System.currentTimeMillis() - start) + "ms");
    return msg;
  }

  /**
   * Looks accountId up in each public type's referenced account table in registry order and
   * returns the first match or null; private user and account tables are not searched.
   */
  public SimpleAccount getAccount(String accountId)
  {
    long start = System.currentTimeMillis();
    SimpleAccount account = null;
    for (CacheRecord record : (ArrayList<CacheRecord>)cacheTypes)
    {
      switch (record.type)
      {
      case -2:
      case -1:
        break;
      default:
        {
          String table = tableName(record.type, "_ref_accountlist");
          try
          {
            account = findAccount(table, accountId);
          }
          catch (Exception e)
          {
            // tables of this type may be missing; try the next type
          }
          break;
        }
      }
      if (account != null)
        break;
    }
    if (account == null)
      QLog.i("DBCache", "GET AccountId:" + accountId + " not found.");
    else
      QLog.i("DBCache", "GET AccountId:" + accountId + ", WithTime:" + (System.currentTimeMillis() - start) + "ms");
    return account;
  }

  /**
   * Closes the handle under the shared lock; an instance without a database does nothing.
   */
  @Override
  public void close()
  {
    synchronized (lock)
    {
      if (this.db != null)
        this.db.close();
    }
  }

  /**
   * Stores one page of this host's conversation. It trims first if the incoming rows would push
   * the table past the limit. Then, in one transaction, it writes the messages with insertMsgRows
   * and, if at least one was new, the users and accounts under the same group id. Does nothing
   * when typeConfig is null.
   */
  public void insertPrivateMsgPage(byte navigation, int pageSize, int refTime, long refMsgId, long refEndId, byte pageFlag, ArrayList msgs, ArrayList users, ArrayList accounts)
  {
    if (this.typeConfig != null)
    {
      long start = System.currentTimeMillis();
      synchronized (lock)
      {
        String table = privateTableName(this.hostId, "_private_msglist");
        // The trim size is the larger of the page size and half the limit. Example: with id 200,
        // 195 rows and 10 incoming, 205 > 200, so max(10, 100) = 100 oldest rows are removed.
        if (DatabaseUtils.queryNumEntries(this.db, table) + msgs.size() > this.typeConfig.id)
          trimMsgs(this.hostId, Math.max(msgs.size(), this.typeConfig.id / 2), true);
        this.db.beginTransaction();
        try
        {
          // One millisecond timestamp serves as the group id of every row written for this page,
          // linking the messages to the users and accounts saved with them.
          long groupId = System.currentTimeMillis();
          // When every message was already cached, the page's users and accounts are not saved;
          // the existing rows keep the groups they were first stored with.
          if (insertMsgRows(this.hostId, navigation, pageSize, refTime, refMsgId, refEndId, pageFlag, msgs, groupId, true) > 0)
          {
            saveUsers(this.hostId, users, groupId);
            saveAccounts(this.hostId, accounts, groupId, true);
          }
          this.db.setTransactionSuccessful();
        }
        finally
        {
          this.db.endTransaction();
        }
      }
      QLog.i("DBCache", "INSERT msgType:" + this.typeConfig.type + ", navigation:" + navigation + ", pageSize:" + pageSize + ", refTime:" + refTime + ", refMsgId:" + refMsgId + ", refEndId:" + refEndId + ", PrivateMsgNum:" + msgs.size() + ", PrivateUserNum:" + users.size() + ", RefAccountNum:" + accounts.size() + ", WithTime:" + (System.currentTimeMillis() - start) + "ms");
    }
  }

  /**
   * Reads a page of this host's conversation into msgs, then the users and accounts of the groups
   * those rows belong to. Navigation 0 reads the newest rows, 1 rows older than refMsgId and 2
   * rows newer than it; any other value reads nothing. The lists are appended to, not cleared, and
   * no lock is taken.
   */
  public void getPrivateMsgPage(ArrayList msgs, ArrayList users, ArrayList accounts, byte navigation, int pageSize, int refTime, long refMsgId, boolean ignoreRupture, boolean ignoreIfRefOnRupture)
  {
    if (this.typeConfig != null)
    {
      long start = System.currentTimeMillis();
      ArrayList groupIds = null;
      switch (navigation)
      {
      case 0:
        groupIds = readRecentGroupIds(this.hostId, msgs, pageSize, ignoreRupture, true);
        break;
      case 1:
        groupIds = readGroupIdsBefore(this.hostId, msgs, pageSize, refTime, refMsgId, ignoreRupture, ignoreIfRefOnRupture, true);
        break;
      case 2:
        groupIds = readGroupIdsAfter(this.hostId, msgs, pageSize, refTime, refMsgId, ignoreRupture, ignoreIfRefOnRupture, true);
        break;
      default:
        break;
      }
      if (groupIds != null && !groupIds.isEmpty())
      {
        loadUsers(this.hostId, users, groupIds);
        loadAccounts(this.hostId, accounts, groupIds, true);
      }
      QLog.i("DBCache", "GET msgType:" + this.typeConfig.type + ", hostId:" + this.hostId + ", navigation:" + navigation + ", pageSize:" + pageSize + ", refTime:" + refTime + ", refMsgId:" + refMsgId + ", ignoreTimeRupture:" + ignoreRupture + ", ignoreIfRefMsgOnTimeRupture:" + ignoreIfRefOnRupture + ", PrivateMsgNum:" + msgs.size() + ", PrivateUserNum:" + users.size() + ", RefAccountNum:" + accounts.size() + ", WithTime:" + (System.currentTimeMillis() - start) + "ms");
    }
  }

  /**
   * Deletes msgId from every public type's table and returns true if any of them held it. Each
   * call runs before the or is taken, so every type is tried even after a hit. A type whose tables
   * are missing is skipped by the catch.
   */
  public boolean deleteMsg(long msgId)
  {
    long start = System.currentTimeMillis();
    boolean deleted;
    synchronized (lock)
    {
      deleted = false;
      for (CacheRecord record : (ArrayList<CacheRecord>)cacheTypes)
      {
        switch (record.type)
        {
        case -2:
        case -1:
          break;
        default:
          try
          {
            deleted = deleteMsgById(record.type, msgId, null, false) | deleted;
          }
          catch (Exception e)
          {
            // tables of this type may be missing; try the next type
          }
          break;
        }
      }
    }
    if (deleted)
      QLog.i("DBCache", "DELETE MsgId:" + msgId + ", WithTime:" + (System.currentTimeMillis() - start) + "ms");
    else
      QLog.i("DBCache", "DELETE MsgId:" + msgId + " failed.");
    return deleted;
  }

  /**
   * Replaces a fake row's id with the real one, sets its time to now in seconds and records
   * postStatus; is_fake is left as stored. Returns false when no row had fakeMsgId.
   */
  public boolean updateFakeMsgId(long fakeMsgId, long realMsgId, byte postStatus)
  {
    int updated;
    synchronized (lock)
    {
      this.db.beginTransaction();
      try
      {
        String table = privateTableName(this.hostId, "_private_msglist");
        String where = "msg_id==" + fakeMsgId;
        ContentValues values = new ContentValues();
        values.put("msg_id", Long.valueOf(realMsgId));
        values.put("time", Integer.valueOf((int)(System.currentTimeMillis() / 1000L)));
        values.put("post_status", Byte.valueOf(postStatus));
        updated = this.db.update(table, values, where, null);
        this.db.setTransactionSuccessful();
      }
      finally
      {
        this.db.endTransaction();
      }
    }
    if (updated > 0)
      QLog.i("DBCache", "UPDATE fakeMsgId:" + fakeMsgId + ", realMsgId:" + realMsgId);
    else
      QLog.e("DBCache", "UPDATE ERROR fakeMsgId:" + fakeMsgId + ", realMsgId:" + realMsgId);
    return updated > 0;
  }

  /**
   * With a list of ids, it deletes each one from the host's tables and drops the host's tables and
   * session row once its message table is empty. With a null or empty list, it drops everything of
   * the host directly. Returns true if anything was deleted. With isPrivate true, deleteMsgById
   * takes the tables from host, so the type argument does not affect them.
   */
  public boolean deleteHost(String host, ArrayList msgIds)
  {
    long start = System.currentTimeMillis();
    boolean deleted;
    synchronized (lock)
    {
      if (msgIds != null && !msgIds.isEmpty())
      {
        deleted = false;
        for (Long id : (ArrayList<Long>)msgIds)
        {
          long msgId = id;
          try
          {
            deleted = deleteMsgById((byte)-2, msgId, host, true) | deleted;
          }
          catch (Exception e)
          {
            // keep deleting the remaining messages
          }
        }
        String table = privateTableName(host, "_private_msglist");
        // queryNumEntries on an existing empty table gives 0, so removing the last message also
        // removes the host's session.
        if (DatabaseUtils.queryNumEntries(this.db, table) == 0L)
          deleted = deleteHostData(host) | deleted;
      }
      else
      {
        deleted = deleteHostData(host);
      }
    }
    if (deleted)
      QLog.i("DBCache", "DELETE HostId:" + host + ", msgIdList:" + msgIds + ", WithTime:" + (System.currentTimeMillis() - start) + "ms");
    else
      QLog.i("DBCache", "DELETE HostId:" + host + " failed.");
    return deleted;
  }

  /**
   * Public counterpart of insertPrivateMsgPage. It trims the type's table if needed, then writes
   * the page, its referenced messages and its accounts under one group id in one transaction.
   */
  public void insertPublicMsgPage(byte navigation, int pageSize, int refTime, long refMsgId, long refEndId, byte pageFlag, ArrayList msgs, ArrayList refMsgs, ArrayList accounts)
  {
    if (this.typeConfig != null)
    {
      long start = System.currentTimeMillis();
      synchronized (lock)
      {
        // Same trim rule as the private page: the larger of the page size and half the limit.
        if (DatabaseUtils.queryNumEntries(this.db, tableName(this.typeConfig.type, "_msglist")) + msgs.size() > this.typeConfig.id)
          trimMsgs(null, Math.max(msgs.size(), this.typeConfig.id / 2), false);
        this.db.beginTransaction();
        try
        {
          long groupId = System.currentTimeMillis();
          // Referenced messages and accounts are saved only when at least one message row was new.
          if (insertMsgRows(null, navigation, pageSize, refTime, refMsgId, refEndId, pageFlag, msgs, groupId, false) > 0)
          {
            saveRefMsgs(refMsgs, groupId);
            saveAccounts(null, accounts, groupId, false);
          }
          this.db.setTransactionSuccessful();
        }
        finally
        {
          this.db.endTransaction();
        }
      }
      QLog.i("DBCache", "INSERT msgType:" + this.typeConfig.type + ", navigation:" + navigation + ", pageSize:" + pageSize + ", refTime:" + refTime + ", refMsgId:" + refMsgId + ", refEndId:" + refEndId + ", MsgNum:" + msgs.size() + ", RefMsgNum:" + refMsgs.size() + ", RefAccountNum:" + accounts.size() + ", WithTime:" + (System.currentTimeMillis() - start) + "ms");
    }
  }

  /**
   * Public counterpart of getPrivateMsgPage: it fills msgs from this type's table by navigation,
   * then appends the referenced messages and accounts of the groups read. No lock is taken.
   */
  public void getPublicMsgPage(ArrayList msgs, ArrayList refMsgs, ArrayList accounts, byte navigation, int pageSize, int refTime, long refMsgId, boolean ignoreRupture, boolean ignoreIfRefOnRupture)
  {
    if (this.typeConfig != null)
    {
      long start = System.currentTimeMillis();
      ArrayList groupIds = null;
      switch (navigation)
      {
      case 0:
        groupIds = readRecentGroupIds(null, msgs, pageSize, ignoreRupture, false);
        break;
      case 1:
        groupIds = readGroupIdsBefore(null, msgs, pageSize, refTime, refMsgId, ignoreRupture, ignoreIfRefOnRupture, false);
        break;
      case 2:
        groupIds = readGroupIdsAfter(null, msgs, pageSize, refTime, refMsgId, ignoreRupture, ignoreIfRefOnRupture, false);
        break;
      default:
        break;
      }
      if (groupIds != null && !groupIds.isEmpty())
      {
        loadRefMsgs(refMsgs, groupIds);
        loadAccounts(null, accounts, groupIds, false);
      }
      QLog.i("DBCache", "GET msgType:" + this.typeConfig.type + ", navigation:" + navigation + ", pageSize:" + pageSize + ", refTime:" + refTime + ", refMsgId:" + refMsgId + ", ignoreTimeRupture:" + ignoreRupture + ", ignoreIfRefMsgOnTimeRupture:" + ignoreIfRefOnRupture + ", MsgNum:" + msgs.size() + ", RefMsgNum:" + refMsgs.size() + ", RefAccountNum:" + accounts.size() + ", WithTime:" + (System.currentTimeMillis() - start) + "ms");
    }
  }
}
