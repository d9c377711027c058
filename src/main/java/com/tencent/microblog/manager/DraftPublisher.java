/*
 * Publishes saved drafts, uploading a photo first when one is needed. publishDraft saves the
 * draft, skips drafts already uploading or sent, sends photo drafts without a picture URL to
 * uploadImage, and otherwise posts the text as a comment or a post. Upload request ids map to
 * PendingEntry objects in pendingUploads and post request ids map to drafts in sentDrafts; the
 * PublishCallback registered on the message manager's async queue is built on this object.
 * SendFailTask calls publishDraft again for a pending entry's draft.
 */
package com.tencent.microblog.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MicroblogMsgType;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.provider.DraftMsgColumns;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

public class DraftPublisher
{
  Context context;
  private MicroblogCallback listener = new PublishCallback(this);
  MicroblogMsgManager publishService;
  /**
   * Upload request id to PendingEntry; uploadImage and publishDraft search it by draft id, not by
   * key.
   */
  ConcurrentHashMap pendingUploads = new ConcurrentHashMap();
  DraftManager settings;
  ConcurrentHashMap sentDrafts = new ConcurrentHashMap();

  public DraftPublisher(Context paramContext)
  {
    this.context = paramContext;
    this.publishService = MicroblogApp.getInstance().getResourceManager();
    this.publishService.getAsyncQueue().register(this.listener);
    this.settings = MicroblogApp.getInstance().getDraftManager();
  }

  /**
   * WHISPERS becomes PRIVATE, FEEDBACK leaves the switch and yields ORIGINAL, and any type without
   * a case, such as COMMENT, yields null, which publishDraft treats as failure.
   */
  private ParameterEnums.PostType toPostType(MicroblogMsgType paramMicroblogMsgType)
  {
    switch (paramMicroblogMsgType)
    {
    default:
      return (null);
    case ORIGINAL:
      return (ParameterEnums.PostType.ORIGINAL);
    case REBROADCAST:
      return (ParameterEnums.PostType.REBROADCAST);
    case REPLY:
      return (ParameterEnums.PostType.REPLY);
    case WHISPERS:
      return (ParameterEnums.PostType.PRIVATE);
    case FEEDBACK:
    }
    return (ParameterEnums.PostType.ORIGINAL);
  }

  private boolean uploadImage(DraftMessage draft, Bitmap bitmap, boolean saved)
  {
    // A draft that already has an upload in flight counts as success without being compressed or
    // uploaded again.
    for (Enumeration keys=this.pendingUploads.keys(); keys.hasMoreElements(); ) {
        Integer integer=(Integer)keys.nextElement();
        PendingEntry pendingEntry=(PendingEntry)this.pendingUploads.get(integer);
        if (draft.getDraftId() == pendingEntry.msg.getDraftId()) {
            return true;
        }
    }
    // 0 = choose by network type, 1 = original size, 2 = 800px, 3 = 480px
    int quality = MicroblogApp.getInstance().getSettingManager().getIntSetting(SettingManager.Field.UPLOAD_IMAGE_STATE, 0);
    // Setting 0 picks by network type: type 0 gives 1, type 1 gives 2, type 2 gives 3 and anything
    // else gives 2. Stored values outside 1 to 3 fall back to 1, so the compress switch below
    // always has a matching case.
    if(quality==0) {
        switch(Utils.getNetworkType2(context)) {
        case 0:
            quality = 1;
            break;
        case 1:
            quality = 2;
            break;
        case 2:
            quality = 3;
            break;
        default:
            quality = 2;
            break;
        }
    }
    else {
        switch(quality) {
        case 1:
        case 2:
        case 3:
            break;
        default:
            quality = 1;
            break;
        }
    }
    AppLog.logFault("PublishManager", "image quality="+quality);
    Bitmap.CompressFormat compressFormat=Bitmap.CompressFormat.JPEG;
    ByteArrayOutputStream outStream=new ByteArrayOutputStream();
    // Quality 2 scales the bitmap to fit within 800x800 and quality 3 within 480x480; all three
    // cases compress to JPEG at quality 80, and quality 1 keeps the full size.
    switch(quality) {
    case 1:
        bitmap.compress(compressFormat, 80, outStream);
        break;
    case 2:
        bitmap = Utils.scaleBitmapWithin(bitmap, 800, 800);
        bitmap.compress(compressFormat, 80, outStream);
        break;
    case 3:
        bitmap = Utils.scaleBitmapWithin(bitmap, 480, 480);
        bitmap.compress(compressFormat, 80, outStream);
        break;
    }
    byte[] bytes=outStream.toByteArray();
    int id = this.publishService.uploadPic(bytes);
    // A zero request id means no upload was started, so nothing is tracked and false is returned.
    if (id != 0)
    {
      PendingEntry localPendingEntry = new PendingEntry(this, draft, saved);
      this.pendingUploads.put(Integer.valueOf(id), localPendingEntry);
    }
    return (id != 0);
  }

  public void clear()
  {
    this.sentDrafts.clear();
    this.pendingUploads.clear();
  }

  public boolean publishDraft(DraftMessage draft)
  {
    // Each failure path sets the app state to -1 before returning false.
    if (!this.settings.saveDraftMsg(draft))
    {
      MicroblogApp.getInstance().setState(-1);
      return (false);
    }
    Enumeration e = this.pendingUploads.keys();
    PendingEntry entry= null;
    while (e.hasMoreElements()) {
        Integer key=(Integer)e.nextElement();
        entry=(PendingEntry)pendingUploads.get(key);
        if (draft.getDraftId() != entry.msg.getDraftId())
            continue;
        // A draft whose picture is still uploading is only flagged isUpload and reported as
        // started.
        entry.isUpload=true;
        return true;
    }
    // ConcurrentHashMap.contains checks values, so this matches a draft already posted under any
    // request id.
    if (this.sentDrafts.contains(draft))
      return (true);
    MicroblogMsgType type=draft.getCurrentType();
    String url = null;
    if(((type == MicroblogMsgType.ORIGINAL) || (type == MicroblogMsgType.FEEDBACK)) && draft.isPhoto()) {
        url = draft.getTitle();
        // An empty title means there is no picture URL yet. The photo is read from the draft's
        // content URI and uploaded with saved set to true, and this call posts nothing.
        if(TextUtils.isEmpty(url)) {
            Bitmap bmp=null;
            try {
                bmp=Utils.loadBitmapFromUri(context.getContentResolver(), Uri.parse(DraftMsgColumns.CONTENT_URI+"/"+draft.getDraftId()));
            }
            catch(Exception ex) {}
            if (bmp == null) {
                AppLog.logFault("PublishManager", "publishDraftMsg loadBitmap failed");
                MicroblogApp.getInstance().setState(-1);
                return false;
            }
            return uploadImage(draft, bmp, true);
        }
    }
    // Fullwidth number signs and commercial at signs become ASCII # and @ before sending.
    String text = draft.getText().trim().replace("\uff03", "#").replace("\uff20", "@");
    long txId = draft.getOriginalId();
    String topic = draft.getExtra();
    int msgId = 0;
    if (type == MicroblogMsgType.COMMENT)
      msgId = this.publishService.commentMsg(text, txId);
    else {
        ParameterEnums.PostType postType=toPostType(type);
        // A reply whose original id is 0 is posted as an original with no topic.
        if(type==MicroblogMsgType.REPLY && txId==0) {
            postType=ParameterEnums.PostType.ORIGINAL;
            topic=null;
        }
        if(postType==null) {
            AppLog.logFault("PublishManager", "publishDraftMsg postType==null failed");
            MicroblogApp.getInstance().setState(-1);
            return false;
        }
        if (draft.isLocationSet())
          msgId = this.publishService.postMsgWithGps(postType, text, url, topic, txId, draft.getLocation());
        else {
            msgId = this.publishService.postMsg(postType, text, url, topic, txId);
        }
    }
    if (msgId == 0) {
        AppLog.logFault("PublishManager", "publishDraftMsg reqId==0 failed");
        MicroblogApp.getInstance().setState(-1);
        return false;
    }
    // The post request id keys the draft, so a later publishDraft of the same draft returns early.
    sentDrafts.put(msgId, draft);
    return true;
  }

  public boolean saveDraftImage(DraftMessage draft, Bitmap bitmap)
  {
    // With the title cleared, a later publishDraft finds no picture URL on this draft object; the
    // upload here is tracked with saved set to false.
    if (!TextUtils.isEmpty(draft.getTitle()))
      draft.setTitle("");
    if (this.settings.updatePhotoUrl(draft))
      return (uploadImage(draft, bitmap, false));
    return (false);
  }
}
