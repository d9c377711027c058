/*
 * Declares the listener through which protocol results reach the app. Its methods take three
 * shapes: plain values (an int with a boolean, int or string), a ProtocolResult bundling code,
 * message and model, or an int paired with a typed microblog model. It is an interface with no
 * default methods, so any implementer must supply every one of them.
 */
package com.tencent.microblog.protocol;

import com.tencent.qqservice.sub.microblog.model.MicroblogCheckForUpdate;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeepMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogLatestInfo;
import com.tencent.qqservice.sub.microblog.model.MicroblogMsgList;
import com.tencent.qqservice.sub.microblog.model.MicroblogUploadURL;
import com.tencent.qqservice.sub.microblog.model.MicroblogUserRelations;

/**
 * The abstract modifiers on the interface and its methods are implied by the language and change
 * nothing.
 */
public abstract interface ProtocolCallback
{
  public abstract void onBooleanResult(int paramInt, boolean paramBoolean);

  public abstract void onFlagResult(int paramInt, boolean paramBoolean);

  /**
   * Combines the boolean, int and string shapes of the narrower value callbacks in one call.
   */
  public abstract void onFullResult(int paramInt1, boolean paramBoolean, int paramInt2, String paramString);

  public abstract void onIntResult(int paramInt1, int paramInt2);

  /**
   * Takes only a flag and a string, with no ProtocolResult or request int.
   */
  public abstract void onLoginResult(boolean paramBoolean, String paramString);

  /**
   * Generic form; a receiver can test result.isOk(), which is true only for result code 1000, and
   * read result.model for the payload.
   */
  public abstract void onResult(ProtocolResult paramProtocolResult);

  /**
   * These result callbacks all take the same ProtocolResult type; only the method chosen tells
   * which kind of request finished.
   */
  public abstract void onChannelListResult(ProtocolResult paramProtocolResult);
  
  public abstract void onChannelMsgListResult(ProtocolResult paramProtocolResult);

  public abstract void onCommentResult(ProtocolResult paramProtocolResult);

  public abstract void onDeleteMsgResult(ProtocolResult paramProtocolResult);

  public abstract void onDeletePrivateMsgResult(ProtocolResult paramProtocolResult);

  public abstract void onFamousUserResult(ProtocolResult paramProtocolResult);

  public abstract void onFavoriteMsgIdListResult(ProtocolResult paramProtocolResult);

  public abstract void onFollowUserResult(ProtocolResult paramProtocolResult);

  public abstract void onGetAccountResult(ProtocolResult paramProtocolResult);

  public abstract void onGroupInfResult(ProtocolResult paramProtocolResult);

  public abstract void onHallAdsResult(ProtocolResult paramProtocolResult);

  public abstract void onHotDirectMsgResult(ProtocolResult paramProtocolResult);

  public abstract void onHotMsgResult(ProtocolResult paramProtocolResult);

  public abstract void onHotTopicResult(ProtocolResult paramProtocolResult);

  public abstract void onHotUserResult(ProtocolResult paramProtocolResult);

  public abstract void onInitInfoResult(ProtocolResult paramProtocolResult);

  public abstract void onKeepSearchRecordResult(ProtocolResult paramProtocolResult);

  public abstract void onKeepTopicResult(ProtocolResult paramProtocolResult);

  public abstract void onKeptMsgResult(ProtocolResult paramProtocolResult);

  public abstract void onKeptTopicListResult(ProtocolResult paramProtocolResult);

  public abstract void onKnownUserResult(ProtocolResult paramProtocolResult);

  public abstract void onMsgByThreadResult(ProtocolResult paramProtocolResult);

  public abstract void onPoiListResult(ProtocolResult paramProtocolResult);
  
  public abstract void onPostMsgResult(ProtocolResult paramProtocolResult);

  public abstract void onPrivateMsgListResult(ProtocolResult paramProtocolResult);

  public abstract void onSearchAccountResult(ProtocolResult paramProtocolResult);

  public abstract void onSearchMessageResult(ProtocolResult paramProtocolResult);

  public abstract void onSearchRecordResult(ProtocolResult paramProtocolResult);

  public abstract void onSearchTopicResult(ProtocolResult paramProtocolResult);

  public abstract void onTopicMsgListResult(ProtocolResult paramProtocolResult);

  public abstract void onUpdateUserInfoResult(ProtocolResult paramProtocolResult);

  public abstract void onUserListResult(ProtocolResult paramProtocolResult);

  /**
   * Receives one verify-code challenge; its type field tells login and business codes apart, and
   * its answer field starts empty.
   */
  public abstract void onVerifyCode(VerifyCodeInfo paramVerifyCodeInfo);

  public abstract void onStringResult(int paramInt, String paramString);

  /**
   * From here down, each callback takes a concrete model type directly rather than wrapping it in
   * a ProtocolResult.
   */
  public abstract void onUserRelations(int paramInt, MicroblogUserRelations model);

  public abstract void onMsgList(int paramInt, MicroblogMsgList model);

  public abstract void onUploadUrl(int paramInt, MicroblogUploadURL model);

  public abstract void onCheckForUpdate(int paramInt, MicroblogCheckForUpdate model);

  public abstract void onLatestInfo(int paramInt, MicroblogLatestInfo model);

  /**
   * The only model callback with a second int after the model.
   */
  public abstract void onKeepMsg(int paramInt1, MicroblogKeepMsg model, int paramInt2);
}
