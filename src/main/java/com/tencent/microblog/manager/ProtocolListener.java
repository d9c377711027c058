/*
 * Stateless ProtocolCallback that forwards each protocol reply, unchanged, to a manager fetched
 * from the MicroblogApp singleton at call time. Targets follow the code, not the callback names:
 * message, post and picture replies go to the resource manager; account and user replies go to the
 * share manager; the favorite id list and onKeepMsg go to the status manager; onResult and verify
 * codes go to the search manager; update checks, login, POI, hall ads and init info go to the
 * session manager. Five callbacks have empty bodies, so those replies stop here.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.protocol.ProtocolCallback;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.protocol.VerifyCodeInfo;
import com.tencent.qqservice.sub.microblog.model.MicroblogCheckForUpdate;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeepMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogLatestInfo;
import com.tencent.qqservice.sub.microblog.model.MicroblogMsgList;
import com.tencent.qqservice.sub.microblog.model.MicroblogUploadURL;
import com.tencent.qqservice.sub.microblog.model.MicroblogUserRelations;

public class ProtocolListener
  implements ProtocolCallback
{
  /**
   * Empty body: both ints are ignored.
   */
  @Override
  public void onIntResult(int paramInt1, int paramInt2)
  {
  }

  @Override
  public void onCheckForUpdate(int paramInt, MicroblogCheckForUpdate paramMicroblogCheckForUpdate)
  {
    // An update check reply goes to the session manager's requestUpdate with its id and model.
    MicroblogApp.getInstance().getSessionManager().requestUpdate(paramInt, paramMicroblogCheckForUpdate);
  }

  /**
   * Same target as onPostMsgResult, so comment and post replies both end in notifyPicUploaded.
   */
  @Override
  public void onCommentResult(ProtocolResult result) {
      MicroblogApp.getInstance().getResourceManager().notifyPicUploaded(result);
  }

  @Override
  public void onSearchRecordResult(ProtocolResult result) {
      // A search record reply is handled by the resource manager's onAtMeReply, not by a search
      // handler.
      MicroblogApp.getInstance().getResourceManager().onAtMeReply(result);
  }

  @Override
  public void onBooleanResult(int paramInt, boolean paramBoolean)
  {
  }

  @Override
  public void onSearchAccountResult(ProtocolResult result) {
      // Account search replies go to onCacheResult on getShareManager's result; that type is the
      // one AccountListManager holds as cacheManager and SearchAccountManager calls postFollowTask
      // on.
      MicroblogApp.getInstance().getShareManager().onCacheResult(result);
  }

  @Override
  public void onChannelMsgListResult(ProtocolResult result) {
      MicroblogApp.getInstance().getResourceManager().onChannelMsgReply(result);
  }

  @Override
  public void onChannelListResult(ProtocolResult result) {
      // The channel list reply is routed to onCommentReply rather than to a channel handler.
      MicroblogApp.getInstance().getResourceManager().onCommentReply(result);
  }

  @Override
  public void onDeleteMsgResult(ProtocolResult result) {
      MicroblogApp.getInstance().getResourceManager().onDeleteMsgReply(result);
  }

  @Override
  public void onFamousUserResult(ProtocolResult result) {
      MicroblogApp.getInstance().getShareManager().onFamousUserResult(result);
  }

  @Override
  public void onFavoriteMsgIdListResult(ProtocolResult result) {
      // Favorite id lists go to the status manager, which also receives onKeepMsg below.
      MicroblogApp.getInstance().getStatusManager().onFavoriteList(result);
  }

  @Override
  public void onFlagResult(int paramInt, boolean paramBoolean)
  {
  }

  @Override
  public void onFollowUserResult(ProtocolResult result) {
      MicroblogApp.getInstance().getShareManager().onFollowResult(result);
  }

  @Override
  public void onFullResult(int paramInt,boolean paramBoolean1,int paramInt2,String paramString)
  {
      // All four values pass to notifyPostResult in the order they arrive.
      MicroblogApp.getInstance().getResourceManager().notifyPostResult(paramInt, paramBoolean1, paramInt2, paramString);
  }

  @Override
  public void onGroupInfResult(ProtocolResult result) {
      MicroblogApp.getInstance().getResourceManager().onGroupInfReply(result);
  }

  @Override
  public void onHotDirectMsgResult(ProtocolResult result) {
      MicroblogApp.getInstance().getResourceManager().onHotDirectReply(result);
  }

  @Override
  public void onHotMsgResult(ProtocolResult result) {
      MicroblogApp.getInstance().getResourceManager().onHotReply(result);
  }

  @Override
  public void onHotUserResult(ProtocolResult result) {
      MicroblogApp.getInstance().getShareManager().onHotUserResult(result);
  }

  @Override
  public void onKeepMsg(int paramInt, MicroblogKeepMsg paramMicroblogKeepMsg, int paramInt1)
  {
      // Both ints keep their positions on either side of the model when passed on.
      MicroblogApp.getInstance().getStatusManager().onKeepMsgResult(paramInt, paramMicroblogKeepMsg, paramInt1);
  }

  @Override
  public void onKeepSearchRecordResult(ProtocolResult result) {
      MicroblogApp.getInstance().getResourceManager().onKeptReply(result);
  }

  @Override
  public void onLatestInfo(int paramInt, MicroblogLatestInfo paramMicroblogLatestInfo)
  {
      // Latest info and plain message lists both reach the resource manager along with their int
      // id.
      MicroblogApp.getInstance().getResourceManager().updateLatestInfo(paramInt, paramMicroblogLatestInfo);
  }

  @Override
  public void onLoginResult(boolean paramBoolean, String paramString)
  {
      // The login outcome goes to the session manager's requestFollow, not to the search manager
      // that onResult uses.
      MicroblogApp.getInstance().getSessionManager().requestFollow(paramBoolean, paramString);
  }

  @Override
  public void onMsgByThreadResult(ProtocolResult result) {
      MicroblogApp.getInstance().getResourceManager().onMsgByThreadReply(result);
  }

  @Override
  public void onMsgList(int paramInt, MicroblogMsgList paramMicroblogMsgList)
  {
      MicroblogApp.getInstance().getResourceManager().onMsgListReceived(paramInt, paramMicroblogMsgList);
  }

  @Override
  public void onKeptMsgResult(ProtocolResult result) {
      // Kept message lists land in the generic onMsgReply.
      MicroblogApp.getInstance().getResourceManager().onMsgReply(result);
  }

  /**
   * Same handling as onCommentResult.
   */
  @Override
  public void onPostMsgResult(ProtocolResult result) {
      MicroblogApp.getInstance().getResourceManager().notifyPicUploaded(result);
  }

  @Override
  public void onPrivateMsgListResult(ProtocolResult result) {
      MicroblogApp.getInstance().getResourceManager().onPrivateMsgReply(result);
  }

  @Override
  public void onResult(ProtocolResult result) {
      // The generic result callback is the one that reaches the search manager's onLoginResult.
      MicroblogApp.getInstance().getSearchManager().onLoginResult(result);
  }

  @Override
  public void onSearchMessageResult(ProtocolResult result) {
      MicroblogApp.getInstance().getResourceManager().onSearchReply(result);
  }

  /**
   * POI lists, hall ads and init info all go to the session manager.
   */
  @Override
  public void onPoiListResult(ProtocolResult result) {
      MicroblogApp.getInstance().getSessionManager().requestSync(result);
  }

  @Override
  public void onHallAdsResult(ProtocolResult result) {
      MicroblogApp.getInstance().getSessionManager().requestHotAds(result);
  }

  @Override
  public void onInitInfoResult(ProtocolResult result) {
      MicroblogApp.getInstance().getSessionManager().requestList(result);
  }

  @Override
  public void onStringResult(int paramInt, String paramString)
  {
      // Every string result, whatever request produced it, goes to removeUploadedPic with its int
      // id.
      MicroblogApp.getInstance().getResourceManager().removeUploadedPic(paramInt, paramString);
  }

  @Override
  public void onDeletePrivateMsgResult(ProtocolResult result) {
      // Private message deletes end in onDeleteConversationReply, which is separate from the
      // onDeleteMsgReply used by onDeleteMsgResult.
      MicroblogApp.getInstance().getResourceManager().onDeleteConversationReply(result);
  }

  @Override
  public void onGetAccountResult(ProtocolResult result) {
      // Account fetch, known user and user info replies each go to a different posting method on
      // the share manager.
      MicroblogApp.getInstance().getShareManager().postAccountRefresh(result);
  }

  /**
   * Hot topic, kept topic list, keep and search replies go to the topic manager. onTopicMsgListResult goes to
   * the resource manager instead.
   */
  @Override
  public void onHotTopicResult(ProtocolResult result) {
      MicroblogApp.getInstance().getTopicManager().onRecentTopicsResponse(result);
  }

  @Override
  public void onKeptTopicListResult(ProtocolResult result) {
      MicroblogApp.getInstance().getTopicManager().onKeptTopicsResponse(result);
  }

  @Override
  public void onKeepTopicResult(ProtocolResult result) {
      MicroblogApp.getInstance().getTopicManager().onKeepTopicResponse(result);
  }

  @Override
  public void onTopicMsgListResult(ProtocolResult result) {
      MicroblogApp.getInstance().getResourceManager().onTopicReply(result);
  }

  @Override
  public void onSearchTopicResult(ProtocolResult result) {
      MicroblogApp.getInstance().getTopicManager().onSearchTopicResponse(result);
  }

  /**
   * Empty bodies here and in onUserRelations drop upload URL and user relation replies.
   */
  @Override
  public void onUploadUrl(int paramInt, MicroblogUploadURL paramMicroblogUploadURL)
  {
  }

  @Override
  public void onUserListResult(ProtocolResult result) {
      MicroblogApp.getInstance().getShareManager().onUserListResult(result);
  }

  @Override
  public void onUserRelations(int paramInt, MicroblogUserRelations paramMicroblogUserRelations)
  {
  }

  @Override
  public void onVerifyCode(VerifyCodeInfo paramVerifyCodeInfo)
  {
      // Verify code info reaches the search manager, which also receives onResult.
      MicroblogApp.getInstance().getSearchManager().onVerifyCode(paramVerifyCodeInfo);
  }

  @Override
  public void onKnownUserResult(ProtocolResult result) {
      MicroblogApp.getInstance().getShareManager().postUpdate(result);
  }

  @Override
  public void onUpdateUserInfoResult(ProtocolResult result) {
      MicroblogApp.getInstance().getShareManager().postUserInfoResult(result);
  }
}
