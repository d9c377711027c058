package com.tencent.microblog.protocol;

import com.tencent.qqservice.sub.microblog.model.MicroblogCheckForUpdate;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeepMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogLatestInfo;
import com.tencent.qqservice.sub.microblog.model.MicroblogMsgList;
import com.tencent.qqservice.sub.microblog.model.MicroblogUploadURL;
import com.tencent.qqservice.sub.microblog.model.MicroblogUserRelations;

/**
 * Every method is abstract, so an implementer must supply all of them, even callbacks it never
 * expects.
 */
public abstract interface ProtocolCallback
{
  /**
   * onBooleanResult and onFlagResult share a signature, so only the method name tells the two
   * results apart.
   */
  public abstract void onBooleanResult(int paramInt, boolean paramBoolean);

  public abstract void onFlagResult(int paramInt, boolean paramBoolean);

  public abstract void onFullResult(int paramInt1, boolean paramBoolean, int paramInt2, String paramString);

  public abstract void onIntResult(int paramInt1, int paramInt2);

  public abstract void onLoginResult(boolean paramBoolean, String paramString);

  /**
   * The ProtocolResult passed here succeeds only when resultCode is 1000. Its model stays null
   * unless the sender sets one.
   */
  public abstract void onResult(ProtocolResult paramProtocolResult);

  public abstract void onResultB(ProtocolResult paramProtocolResult);
  
  public abstract void onResultC(ProtocolResult paramProtocolResult);

  public abstract void onResultD(ProtocolResult paramProtocolResult);

  public abstract void onResultE(ProtocolResult paramProtocolResult);

  public abstract void onResultF(ProtocolResult paramProtocolResult);

  public abstract void onResultG(ProtocolResult paramProtocolResult);

  public abstract void onResultH(ProtocolResult paramProtocolResult);

  public abstract void onResultI(ProtocolResult paramProtocolResult);

  public abstract void onResultJ(ProtocolResult paramProtocolResult);

  public abstract void onResultK(ProtocolResult paramProtocolResult);

  public abstract void onResultL(ProtocolResult paramProtocolResult);

  public abstract void onResultM(ProtocolResult paramProtocolResult);

  public abstract void onResultN(ProtocolResult paramProtocolResult);

  public abstract void onResultO(ProtocolResult paramProtocolResult);

  public abstract void onResultP(ProtocolResult paramProtocolResult);

  public abstract void onResultQ(ProtocolResult paramProtocolResult);

  public abstract void onResultR(ProtocolResult paramProtocolResult);

  public abstract void onResultS(ProtocolResult paramProtocolResult);

  public abstract void onResultT(ProtocolResult paramProtocolResult);

  public abstract void onResultU(ProtocolResult paramProtocolResult);

  public abstract void onResultV(ProtocolResult paramProtocolResult);

  public abstract void onResultW(ProtocolResult paramProtocolResult);

  public abstract void onResultX(ProtocolResult paramProtocolResult);
  
  public abstract void onResultY(ProtocolResult paramProtocolResult);

  public abstract void onResultZ(ProtocolResult paramProtocolResult);

  public abstract void onTaskA(ProtocolResult paramProtocolResult);

  public abstract void onTaskB(ProtocolResult paramProtocolResult);

  public abstract void onTaskC(ProtocolResult paramProtocolResult);

  public abstract void onTaskD(ProtocolResult paramProtocolResult);

  public abstract void onTaskE(ProtocolResult paramProtocolResult);

  public abstract void onTaskG(ProtocolResult paramProtocolResult);

  public abstract void onTaskF(ProtocolResult paramProtocolResult);

  /**
   * The info's type tells login verify codes from business ones. LoginFilterController passes
   * LOGIN or BUSINESS to the manager to match.
   */
  public abstract void onVerifyCode(VerifyCodeInfo paramVerifyCodeInfo);

  public abstract void onStringResult(int paramInt, String paramString);

  public abstract void onUserRelations(int paramInt, MicroblogUserRelations model);

  public abstract void onMsgList(int paramInt, MicroblogMsgList model);

  public abstract void onUploadUrl(int paramInt, MicroblogUploadURL model);

  public abstract void onCheckForUpdate(int paramInt, MicroblogCheckForUpdate model);

  public abstract void onLatestInfo(int paramInt, MicroblogLatestInfo model);

  /**
   * Unlike the other model callbacks, which take one leading int, this one takes an int on each
   * side of the model.
   */
  public abstract void onKeepMsg(int paramInt1, MicroblogKeepMsg model, int paramInt2);
}
