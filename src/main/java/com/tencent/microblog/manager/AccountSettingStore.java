/*
 * Caches settings for one account, keyed by an integer type, and stores them as account, type and
 * value rows through the profile content provider. loadAccount picks the account and fills the
 * in-memory map from the provider. The save methods then update or insert a row and copy the value
 * into the map, while the getters read only the map. Values are held as text, so ints, strings and
 * booleans share one table and one map. Until loadAccount is called with a non-null account, every
 * save does nothing and every getter returns its default.
 */
package com.tencent.microblog.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.provider.ProfileColumns;

import java.util.HashMap;

public class AccountSettingStore
{
  private static AccountSettingStore instance = null;
  private String account = null;
  /**
   * Copy of the provider rows for the loaded account, mapping type to value as text; whether a key
   * is present decides if a save updates or inserts.
   */
  private HashMap<Integer, String> values = new HashMap();
  private Context context = null;

  private AccountSettingStore()
  {
    this.context = MicroblogApp.getContext();
  }

  public static AccountSettingStore getInstance()
  {
    if (instance == null)
      instance = new AccountSettingStore();
    return instance;
  }

  /**
   * Writes an int setting for the loaded account, then caches it as its decimal text, so 7 becomes
   * "7".
   */
  public void saveIntValue(int type, int value)
  {
    if (this.account == null)
      return;
    ContentValues cv;
    boolean ok = false;
    // A cached key means a row already exists, so the value is updated in place, and the update
    // counts as done whatever row count it returns.
    if (this.values.containsKey(Integer.valueOf(type)))
    {
      cv = new ContentValues();
      cv.put("value", Integer.valueOf(value));
      // The type is an int, so it is written into the selection directly, while the account is
      // bound as an argument.
      this.context.getContentResolver().update(ProfileColumns.CONTENT_URI, cv, "account = ? and type=" + type, new String[] { this.account });
      ok = true;
    }
    else
    {
      cv = new ContentValues();
      cv.put("account", this.account);
      cv.put("type", Integer.valueOf(type));
      cv.put("value", Integer.valueOf(value));
      Uri uri = this.context.getContentResolver().insert(ProfileColumns.CONTENT_URI, cv);
      // Only a non-null row URI from insert counts as success, so after a failed insert the key
      // stays out of the cache and the next save tries inserting again.
      if (uri != null)
      {
        ok = true;
      }
    }
    if (ok)
      this.values.put(Integer.valueOf(type), String.valueOf(value));
  }

  public void saveStringValue(int type, String str)
  {
    if (this.account == null)
      return;
    ContentValues cv;
    boolean ok = false;
    if (this.values.containsKey(Integer.valueOf(type)))
    {
      cv = new ContentValues();
      cv.put("value", str);
      this.context.getContentResolver().update(ProfileColumns.CONTENT_URI, cv, "account = ? and type=" + type, new String[] { this.account });
      ok = true;
    }
    else
    {
      cv = new ContentValues();
      cv.put("account", this.account);
      cv.put("type", Integer.valueOf(type));
      cv.put("value", str);
      Uri uri = this.context.getContentResolver().insert(ProfileColumns.CONTENT_URI, cv);
      if (uri != null)
      {
        ok = true;
      }
    }
    if (ok)
      this.values.put(Integer.valueOf(type), str);
  }

  public void saveBooleanValue(int type, boolean b)
  {
    if (this.account == null)
      return;
    ContentValues cv;
    boolean ok = false;
    if (this.values.containsKey(Integer.valueOf(type)))
    {
      cv = new ContentValues();
      // Booleans are stored as 1 or 0, which getBooleanValue reads back as true or false.
      cv.put("value", Integer.valueOf(b == true ? 1 : 0));
      this.context.getContentResolver().update(ProfileColumns.CONTENT_URI, cv, "account = ? and type=" + type, new String[] { this.account });
      ok = true;
    }
    else
    {
      cv = new ContentValues();
      cv.put("account", this.account);
      cv.put("type", Integer.valueOf(type));
      cv.put("value", Integer.valueOf(b == true ? 1 : 0));
      Uri uri = this.context.getContentResolver().insert(ProfileColumns.CONTENT_URI, cv);
      if (uri != null)
      {
        ok = true;
      }
    }
    if (ok)
      this.values.put(Integer.valueOf(type), b == true ? "1" : "0");
  }

  public void loadAccount(String acc)
  {
    this.account = acc;
    // The cache is cleared before the empty check, so switching to an empty or null account leaves
    // nothing cached.
    this.values.clear();
    if (TextUtils.isEmpty(this.account))
    {
      return;
    }
    Cursor cursor = null;
    try
    {
      // The projection order matters: index 0 is read as the type and index 1 as the value.
      cursor = this.context.getContentResolver().query(ProfileColumns.CONTENT_URI, new String[] { "type", "value" }, "account = ?", new String[] { this.account }, null);
      while (cursor.moveToNext())
      {
        int type = cursor.getInt(0);
        String value = cursor.getString(1);
        this.values.put(Integer.valueOf(type), value);
      }
    }
    catch (Exception e)
    {
      // Any failure, including a null cursor, is only logged, and the rows read before it stay
      // cached.
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  public int getIntValue(int type, int defaultValue)
  {
    String value = (String)this.values.get(Integer.valueOf(type));
    if (value != null)
      try
      {
        // Example: a stored " 42 " trims to 42, while a value such as "abc" fails to parse and the
        // default is returned.
        defaultValue = Integer.valueOf(value.trim()).intValue();
      }
      catch (Exception ignored)
      {
      }
    return defaultValue;
  }

  public String getStringValue(int type, String defaultValue)
  {
    String value = (String)this.values.get(Integer.valueOf(type));
    // A missing key, or a row whose value was stored as null, yields the default.
    if (value == null)
      value = defaultValue;
    return value;
  }

  public boolean getBooleanValue(int type, boolean defaultValue)
  {
    String value = (String)this.values.get(Integer.valueOf(type));
    if (value != null)
      try
      {
        // Every value except "0" counts as true after trimming, so "1" gives true and " 0 " gives
        // false.
        defaultValue = !value.trim().equals("0");
      }
      catch (Exception ignored)
      {
      }
    return defaultValue;
  }
}
