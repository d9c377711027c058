package com.tencent.microblog.model;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccount;
import com.tencent.qqservice.sub.microblog.model.MicroblogGpsInf;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One message as the lists and the detail screen show it. Utils.convertMessagesWithRoot fills it
 * from a service MessageItem; local items (sent, draft previews) fill the same fields.
 * <p>
 * The author is ownerId (account), nick, vip and the avatar; the message is text (plain),
 * htmlText (mentions as links), displayText (rich text shown), timestamp (seconds) and feedType
 * (a FeedType value). A rebroadcast or reply quotes its root: rootId (0 when none), rootAuthor,
 * rootNick, rootText ("/DELETED/" for a deleted root), rootRichText ("nick: text" shown). Pictures
 * come as imageUrl (base URL), thumbImageUrl (list size) and largeImageUrl, and the same with
 * root. isLiked marks a local item not yet on the server, and likeCount its send result code.
 */
public class MsgItem implements Serializable {
	public String ownerId;
	public String nick;
	public boolean vip;
	public boolean authorAuthFlag;
	public String authorAuthText;
	public CharSequence authorNameText;
	public String text;
	public String htmlText;
	public String typeName;
	public int status;
	public int flag;
	public int source;
	public String sourceName = "";
	public int commentCount;
	public long parentId;
	public String parentAuthor;
	public String[] tags;
	public String extraText;
	public String extraValue;
	public boolean fromDraft;

	public String imageUrl;
	public String thumbImageUrl;
	public String largeImageUrl;
	public String imageInfo;
	/** The size type the picture is loaded at, as ExtImageView takes it. */
	public int imageMeta;
	public ArrayList videoUrls;

	public long rootId;
	public String rootAuthor;
	public String rootNick;
	public boolean rootVip;
	public boolean rootAuthFlag;
	public String rootAuthText;
	public String rootFaceUrl;
	public String rootText;
	public String rootHtmlText;
	public CharSequence rootRichText;
	public String rootImageUrl;
	public String rootThumbImageUrl;
	public String rootLargeImageUrl;
	public String rootImageInfo;
	public int rootImageMeta;
	public String rootVideoUrl;
	/** Where the next page of this message's thread starts. */
	public int cursor;
	
	public MicroblogGpsInf location = null;
	public byte permission;
	public byte priority;
	public byte state;
	public int timestamp;
	public long replyId;
	public String replyText;
    public int replyCount;
    public int retweetCount;
    public CharSequence spannedText = "";
    public boolean hasPhoto;
    public boolean hasVoice;
    public byte mediaType;
    public ArrayList imageUrls;
    public boolean favorite;
    public boolean deleted;
    public int feedType;
    
    public short flags;

    public long    msgId;
    public ArrayList replies;
    public ArrayList comments;
    
    public String avatarUrl  = "";
    /**
     * Default size 160 until setAvatar supplies another.
     */
    private int avatarSize = 160;
    /**
     * For the current account's own messages the avatar comes from the account head URL with
     * avatarSize appended; otherwise avatarUrl is returned unchanged.
     */
    public String getAvatarUrl() {
        MicroblogApp app = MicroblogApp.getInstance();
        MicroblogAccount account = app.getAccountManager().getAccount();
        
        String url = "";
               
        if (this.ownerId != null && this.ownerId.equals(account.id)) {
            url = account.faceUrl;
            url = Utils.appendImageSize(avatarSize, url);
        }
        else
            url = avatarUrl;
        
        return url;
    }
    
    public void setRetweetCount(int _retweetCount){
    	this.retweetCount = _retweetCount;
    }
    
    public void  setAvatar(String url, int size) {
        avatarUrl = url;
        avatarSize = size;
    }
    
    /**
     * Returns the account head URL for own messages, else avatarUrl up to its last '/', e.g.
     * "a/b/c.jpg" gives "a/b". For others' messages avatarUrl must contain '/', or substring
     * throws.
     */
    public String getAvatarDir() {
        MicroblogApp app = MicroblogApp.getInstance();
        MicroblogAccount account = app.getAccountManager().getAccount();
        
        String url = "";
        
        if (this.ownerId != null && this.ownerId.equals(account.id)) {
            url = account.faceUrl;
        } else {
            url = avatarUrl.substring(0, this.avatarUrl.lastIndexOf('/'));
        }
        return url;
    }
    
    public CharSequence displayText   = "";
    public String  quoteText     = "";
    
    public String  province      = "";
    public String videoUrl      = "";
    public String audioUrl      = "";
    public String thumbUrl      = "";
    public String summaryText   = "";
    
    public boolean isRead = false;
    
    public String  subject       = "";
    
    public String  groupName     = "";
    
    public boolean isLiked       = false;
    public int     likeCount     = 0;
    
    /**
     * getValue gives fixed codes 1 to 7, not ordinals: ORIGINAL is 1 while its ordinal is 0.
     */
    public enum FeedType
    {
        ORIGINAL(1),
        REBROADCAST(2),
        PRIVATE_MSG(3),
        REPLY(4),
        NULL_ERPLY(5),
        AT(6),
        COMMENT(7);

        private final int value;
        FeedType(int value) { this.value = value; }
        public int getValue() { return value; }
    };

    
    /**
     * Identity is msgId alone and hashCode agrees, so items with the same msgId collapse in sets
     * and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (!( o instanceof MsgItem)) return false;
        return ((MsgItem)o).msgId == msgId;
    }

    @Override
    public int hashCode() {
        return new Long(msgId).hashCode();
    }
}
