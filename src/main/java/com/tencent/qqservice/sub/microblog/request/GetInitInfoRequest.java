/*
 * Gets initial configuration and keeps a local table of message sources up to date.
 * getSyncResponse answers from MsgSourceCache alone, while fillResult maps the server reply into a
 * MicroblogInit and attaches the cached table. onResponse compares the reply's loginType with the
 * stored SOURCE_VERION setting. When they differ, it downloads a text list of sources, rebuilds
 * the cache from it and saves the new version. Both answer paths read the table through
 * getLocalSourceTable.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.manager.SettingManager;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqservice.sub.microblog.MicroblogService;
import com.tencent.qqservice.sub.microblog.cache.MsgSourceCache;
import com.tencent.qqservice.sub.microblog.model.MicroblogInit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

public class GetInitInfoRequest extends BaseMicroblogRequest {

  /**
   * If opening or loading throws, the error is logged and the empty table created first is
   * returned; a cache that was opened is closed either way.
   */
  private Hashtable getLocalSourceTable() {
    Hashtable<Integer, String> localSourceTable = new Hashtable<Integer, String>();
    MsgSourceCache cache = null;
    try {
      try {
        cache = MsgSourceCache.open(MicroblogService.getInstance());
        localSourceTable = cache.loadSources();
      } finally {
        if (null != cache) {
          cache.close();
        }
      }
    } catch (Exception e) {
      QLog.e(getFuncName(), "", e);
    }
    return localSourceTable;
  }

  @Override
  public FromServiceMsg getSyncResponse(ToServiceMsg request) {
    FromServiceMsg response = new FromServiceMsg(request.getAppId(), request.getRequestId(),
        request.getUin(), request.getServiceCmd());
    MicroblogInit returnMsg = new MicroblogInit();
    returnMsg.configs = getLocalSourceTable();
    // This local reply stores a serialized byte array under "#result", unlike fillResult, which
    // stores the object itself; only configs is set here.
    response.extraData.putByteArray("#result", returnMsg.serialize());
    response.setMsgSuccess();
    return response;
  }

  @Override
  public String getFuncName() {
    return "getInitInfo";
  }

  @Override
  public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute rspAtt,
      Bundle rspExtraData) {
    MicroblogInit init = new MicroblogInit();
    init.maxTextLength = (Integer) rspAtt.get("followerAmount");
    init.maxPicCount = (Integer) rspAtt.get("followingAmount");
    init.maxVoiceLength = (Integer) rspAtt.get("directInAmount");
    init.maxVideoLength = (Integer) rspAtt.get("directOutAmount");
    init.refreshInterval = (Integer) rspAtt.get("postAmount");
    init.serverUrl = ((String) rspAtt.get("accountId"));
    // A missing "sourceVersion" becomes 0 and a missing "sourceUrl" becomes "". onResponse uses
    // these two as the source-table version and the download address.
    init.loginType = (Byte) rspAtt.get("sourceVersion", Byte.valueOf((byte) 0));
    init.sessionKey = ((String) rspAtt.get("sourceUrl", ""));
    init.configs = getLocalSourceTable();
    response.extraData.putSerializable("#result", init);
  }

  @Override
  public String getCommandName() {
    return "microblog.getInitInfo";
  }

  @Override
  public void onResponse(ToServiceMsg request, FromServiceMsg response, Bundle extraData) {
    // When there is no result, there is nothing to compare, so no refresh happens.
    MicroblogInit init = (MicroblogInit) response.extraData.getSerializable("#result");
    if (init == null)
      return;
    // Reload the source table from the server only when its version changed
    if (MicroblogApp.getInstance().getSettingManager()
        .getIntSetting(SettingManager.Field.SOURCE_VERION, 0) != init.loginType)
      try {
        Hashtable configs = new Hashtable();
        String srcUrl = "http://static.example/microblog/client/source.txt";
        // A null or empty address from the reply falls back to the built-in one.
        if ((null != init.sessionKey) && (init.sessionKey.length() != 0)) {
          srcUrl = init.sessionKey;
        }
        URL url = new URL(srcUrl);
        URLConnection conn = url.openConnection();
        conn.setDoInput(true);
        conn.connect();
        MsgSourceCache cache = null;
        BufferedReader reader = null;
        try {
          reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
          String line = null;
          int lineNum = 0;
          long startTime = System.currentTimeMillis();
          // Examples: "12;x;Name" gives key 12 and value "Name"; "12;Name" has no second ';' and
          // leaves the value empty; "abc;x;y" fails parseInt and leaves the value empty. Both of
          // the last two lines are rejected below.
          for (;;) {
            line = reader.readLine();
            if (null == line)
              break;
            // Each line is "<id>;<field>;<name>"
            int key = 0;
            String value = "";
            int pos = line.indexOf(';');
            if (pos != -1) {
              try {
                key = Integer.parseInt(line.substring(0, pos).trim());
                int pos1 = line.indexOf(';', pos + 1);
                if (pos1 != -1)
                  value = line.substring(pos1 + 1, line.length()).trim();
              } catch (NumberFormatException e) {
                QLog.i("", "", e);
              }
            }
            lineNum++;
            // Lines with an empty value or an id already seen are logged by line number and
            // dropped, so the first line for each id wins.
            if ((value.length() <= 0) || (configs.containsKey(Integer.valueOf(key)))) {
              QLog.d(this.logTag, "Parse source failed. Line:" + lineNum);
            } else
              configs.put(Integer.valueOf(key), value);
          }
          QLog.i(this.logTag, "Get sources from server done. num: " + configs.size()
              + " Usage time:" + (System.currentTimeMillis() - startTime) + " ms.");
          // The old database is deleted only after the whole download has been read, so an earlier
          // read failure keeps the old cache. The version is saved last, so if inserting fails,
          // the stored version stays old and a later reply tries again.
          MsgSourceCache.deleteDb(MicroblogService.getInstance());
          cache = MsgSourceCache.open(MicroblogService.getInstance());
          cache.insertSources(configs);
          MicroblogApp.getInstance().getSettingManager()
              .setIntSetting(SettingManager.Field.SOURCE_VERION, init.loginType);
        } finally {
          // Reader and cache are closed whether parsing succeeded or threw.
          if (null != reader)
            reader.close();
          if (null != cache)
            cache.close();
        }
      } catch (Exception e) {
        QLog.e(getFuncName(), "", e);
      }
  }
}
