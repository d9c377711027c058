package com.tencent.microblog.model;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccount;
import com.tencent.qqservice.sub.microblog.model.MicroblogGpsInf;

import java.io.Serializable;
import java.util.ArrayList;

public class MsgItem implements Serializable {
	public String ownerId;
	
	public MicroblogGpsInf location = null;
	public byte permission;
	public byte priority;
	public byte state;
	public long timestamp;
	public long replyId;
	public String replyText;
    public int replyCount;
    public int retweetCount;
	public String title;
    public CharSequence spannedText = "";
    public boolean hasPhoto;
    public boolean hasVoice;
    public byte mediaType;
    public String[] imageUrls;
    public boolean favorite;
    public boolean deleted;
    public int feedType;
    public byte visibility;
    
    public short flags;

    public long    msgId;
    public String  picUrl        = "";
    public boolean locked        = false;
    public String  originalId;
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
        MicroblogAccount account = app.getAccountManager().getCurrentAccount();
        
        String url = "";
               
        if (this.ownerId != null && this.ownerId.equals(account.userId)) {
            url = account.headUrl;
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
        MicroblogAccount account = app.getAccountManager().getCurrentAccount();
        
        String url = "";
        
        if (this.ownerId != null && this.ownerId.equals(account.userId)) {
            url = account.headUrl;
        } else {
            url = avatarUrl.substring(0, this.avatarUrl.lastIndexOf('/'));
        }
        return url;
    }
    
    public String  nickname      = "";
    public CharSequence displayText   = "";
    public String  authorName    = "";
    public CharSequence richText     = "";
    public String  quoteText     = "";
    
    public String  address       = "";
    public String  district      = "";
    public String  city          = "";
    public String  province      = "";
    public String  tagText       = "";
    public String  keyword       = "";
    public String linkUrl       = "";
    public String videoUrl      = "";
    public String audioUrl      = "";
    public String thumbUrl      = "";
    public String summaryText   = "";
    
    public boolean isRead = false;
    
    public String  subject       = "";
    
    public String  groupName     = "";
    
    public boolean isLiked       = false;
    public int     likeCount     = 0;
    public int     shareCount    = 0;
    public int     viewCount     = 0;
    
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
