/*
 * A mutable draft of a message: its type, text, quoted content, reply target, location and photo
 * flag, identified by draftId. DraftBuilder creates instances through the package-private
 * constructor and fills them. The photo is written to and read from the content provider at
 * DraftMsgColumns.CONTENT_URI plus "/" plus draftId, so setDraftId should come before saveImage or
 * loadImage. equals compares draftId only.
 */
package com.tencent.microblog.model;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.microblog.provider.DraftMsgColumns;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogGpsInf;

import java.io.OutputStream;
import java.util.Date;

/** Detail information of a message */
public class DraftMessage {
    /**
     * The current type, which setCurrentType can change later; createdType keeps the type given at
     * construction.
     */
    private MicroblogMsgType type;
    private String sourceName;
    private boolean visible = true;
    
    /**
     * Stays -1 until setDraftId is called, so an image URI built before then ends in "/-1".
     */
    private long draftId = -1;
    private Date createdDate;
    private Date modifiedDate;
    private String extra;

    private String text;

    private String authorName;
    private String summary;
    private String content;
    private String originalContent;
    private String originalImage;
    private boolean anonymous;
    private long sourceId;

    private MicroblogMsgType createdType;
    /**
     * Stays -1 unless setCommentId is called, because DraftBuilder puts its comment id into
     * originalId instead.
     */
    private long commentId = -1;

    private String replyTo;
    private String replyToContent;
    private long originalId;

    // Location part
    private boolean locationSet = false;
    /**
     * Created once and updated in place by the setLocation methods, so getLocation always returns
     * this same object. Whether a location is present is told by locationSet, not by this object.
     */
    private MicroblogGpsInf location = new MicroblogGpsInf();

    // Photo part
    private boolean photo = false;
    
    private String title;
    private String label;    

    /**
     * Package-private, so only code in this package, such as DraftBuilder, constructs drafts. The
     * type given here becomes createdType, while the current type stays null until setCurrentType
     * is called.
     */
    DraftMessage(MicroblogMsgType type) {
        sourceId = 0L;
        originalId = 0L;
        createdType = type;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public long getDraftId() {
        return draftId;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setCurrentType(MicroblogMsgType type) {
        this.type = type;
    }
    
    public MicroblogMsgType getCurrentType() {
        return type;
    }

    public MicroblogMsgType getCreatedType() {
        return createdType;
    }

    // Location part
    public void setLocation(long longtitude, long latitude, int type, long timestamp, String name,
            String address) {
        // The arguments come longitude first, then latitude, and each one is stored in the
        // matching field.
        locationSet = true;
        location.latitude = latitude;
        location.longitude = longtitude;
        location.type = type;
        location.timestamp = timestamp;
        location.name = name;
        location.address = address;
    }

    /**
     * Copies each field rather than keeping geoInf, so later changes to geoInf don't reach the
     * draft.
     */
    public void setLocation(MicroblogGpsInf geoInf) {
        locationSet = true;
        location.latitude = geoInf.latitude;
        location.longitude = geoInf.longitude;
        location.type = geoInf.type;
        location.timestamp = geoInf.timestamp;
        location.name = geoInf.name;
        location.address = geoInf.address;
    }

    /**
     * A missing numeric key yields 0 and a missing string key yields null. The location type is
     * read from the altitude key and the timestamp from the poi id key.
     */
    public void setLocationFromBundle(Bundle geoInf) {
        locationSet = true;
        location.latitude = geoInf.getLong("draft_extra_latitude", 0);
        location.longitude = geoInf.getLong("draft_extra_longitude", 0);
        location.type = geoInf.getInt("draft_extra_altitude", 0);
        location.timestamp = geoInf.getLong("draft_extra_poi_id", 0);
        location.name = geoInf.getString("draft_extra_mcht_name");
        location.address = geoInf.getString("draft_extra_address");
        
    }

    public boolean isLocationSet() {
        return locationSet;
    }

    /**
     * Only the flag is reset; the old values stay in the location object and getLocation still
     * returns them.
     */
    public void clearLocation() {
        locationSet = false;
    }

    public MicroblogGpsInf getLocation() {
        return location;
    }

    // Photo part
    public void attachPhoto() {
        this.photo = true;
    }

    public void detachPhoto() {
        this.photo = false;
    }

    public boolean isPhoto() {
        return photo;
    }

    /**
     * Returns null when no photo is attached or when reading from the provider throws. For
     * example, draft 7 reads CONTENT_URI + "/7".
     */
    public Bitmap loadImage(Context context) {
        Bitmap ret = null;

        if (this.isPhoto()) {
            String str = String.valueOf(this.draftId);
            Uri uri = Uri.parse(DraftMsgColumns.CONTENT_URI + "/" + str);
            ContentResolver resolver = context.getContentResolver();

            try {
                ret = Utils.loadBitmapFromUri(resolver, uri);
            } catch (Exception e) {
                ret = null;
            }
        }

        return ret;
    }

    public boolean saveImage(Context context, Bitmap bitmap) {
        boolean ret = false;

        ContentResolver resolver = context.getContentResolver();
        OutputStream os = null;
        try {
            String str = String.valueOf(this.draftId);
            Uri uri = Uri.parse(DraftMsgColumns.CONTENT_URI + "/" + str);

            // Compresses the bitmap as JPEG at quality 50 into the provider stream. The inner
            // finally closes the stream even when compress throws.
            os = resolver.openOutputStream(uri);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
            } finally {
                os.close();
            }
        } catch (Exception e) {
            // Any exception here, including one from close, returns false and leaves the photo
            // flag unchanged.
            return ret;
        }

        // The photo flag is set only after the image has been written and the stream closed.
        this.attachPhoto();
        ret = true;

        return ret;
    }

    public boolean hasContent() {
        return !TextUtils.isEmpty(content);
    }    
    
    public String toString() {
        String ret = "WBlogDraftMsg:";

        ret += "mId = " + draftId;
        ret += ", mCreatedType = " + createdType;
        ret += ", mCurrentType = " + type;
        ret += ", mCreatedDate = " + createdDate;
        ret += ", mModifiedDate = " + modifiedDate;
        ret += locationSet ? ", has Location()," : ", has not Location";
        ret += photo ? ", has photo" : ", has not photo";
        // The original content is printed only for a draft whose originalId is nonzero, as
        // DraftBuilder sets it from a comment id.
        if (0 != originalId) {
            ret += ", original message content:" + originalContent;
        }
        ret += ", message content:" + text;

        return ret;
    }

    /**
     * Only draftId is compared, so two drafts that both still have id -1 count as equal.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof DraftMessage)) {
            return false;
        }

        return draftId == ((DraftMessage) obj).draftId;
    }

    /**
     * Besides setting the text, turns a null replyTo or replyToContent into an empty string, so
     * their getters return "" rather than null after this call.
     */
    public void setTextWithDefaults(String message) {
        this.setText(message);

        if (replyTo == null) {
            this.setReplyTo("");
        }
        if (replyToContent == null) {
            this.setReplyToContent("");
        }
    }
    
    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Null becomes an empty string here and in getSummary; the other getters return the stored
     * value as it is.
     */
    public String getAuthorName() {
        return authorName == null ? "" : authorName;
    }

    public String getSummary() {
        return summary == null ? "" : summary;
    }

    public String getOriginalContent() {
        return originalContent;
    }

    public String getOriginalImage() {
        return originalImage;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public long getSourceId() {
        return sourceId;
    }

    public long getCommentId() {
        return commentId;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public String getReplyToContent() {
        return replyToContent;
    }

    public void setDraftId(long id) {
        this.draftId = id;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

    public void setOriginalImage(String originalImage) {
        this.originalImage = originalImage;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    /**
     * DraftBuilder passes its rebroadcastId in here.
     */
    public void setSourceId(long rebroadcastId) {
        this.sourceId = rebroadcastId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public void setReplyToContent(String replyToContent) {
        this.replyToContent = replyToContent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getOriginalId() {
        return originalId;
    }

    /**
     * DraftBuilder stores its commentId here, and toString prints originalContent only when this
     * is nonzero.
     */
    public void setOriginalId(long orignalId) {
        this.originalId = orignalId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String source_name) {
        this.sourceName = source_name;
    }

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	
    public String getContent() {

		return content;
	}
}
