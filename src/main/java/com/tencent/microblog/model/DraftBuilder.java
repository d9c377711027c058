/*
 * Collects draft fields through setters and turns them into a DraftMessage in build, which first
 * checks that the fields the chosen MicroblogMsgType needs are present. Setters may be called in
 * any order before build. Each build call makes a new DraftMessage from the current values.
 */
package com.tencent.microblog.model;

/** Builds a draft message of the given type. */
public class DraftBuilder {
    private MicroblogMsgType type;

    private String summary;
    private String authorName;
    
    private String content; 
    
    private String originalContent;
    
    private String originalImage;
    
	/** 回复对象 */
    private String replyTo;
    
	/** 回复对象的消息内容 */
    private String replyToContent;
    
    private long rebroadcastId;
    
    private long commentId;
    
    private boolean anonymous;

    public DraftBuilder(MicroblogMsgType type) {
        this.type = type;

        // Zero means no target, so build returns null for REBROADCAST or COMMENT while the
        // matching id is still 0.
        rebroadcastId = 0;
        commentId = 0;
    }

    /**
     * 
     * @return null when type not matched
     */
    public DraftMessage build() {
        DraftMessage ret = null;
        
        
        // ORIGINAL, WHISPERS and FEEDBACK need nothing. REBROADCAST needs a nonzero rebroadcastId
        // and non-null originalContent, COMMENT a nonzero commentId and non-null originalContent,
        // and REPLY non-null replyTo and replyToContent. For example, COMMENT with commentId 42
        // but null originalContent leaves ret null. A null type throws NullPointerException at the
        // switch.
        switch (this.type) {
            case ORIGINAL:
                ret = new DraftMessage(type);
                break;
            case REBROADCAST:
                if (0 != rebroadcastId && this.originalContent != null) {
                    ret = new DraftMessage(type);
                }
                break;
            case COMMENT:
                if (0 != commentId && this.originalContent != null) {
                    ret = new DraftMessage(type);
                }
                break;
            case WHISPERS:
                ret = new DraftMessage(type);
                break;
            case FEEDBACK:
                ret = new DraftMessage(type);
                break;
            case REPLY:
                if (replyTo != null && replyToContent != null) {
                    ret = new DraftMessage(type);
                }
                break;
        }

        // Every field is copied, whatever the type required. rebroadcastId lands in sourceId and
        // commentId in originalId, so the draft's own commentId keeps its default of -1.
        if (null != ret) {
            ret.setCurrentType(this.type);
            
            
            ret.setReplyTo(replyTo);
            ret.setReplyToContent(replyToContent);
            ret.setSourceId(rebroadcastId);
            ret.setOriginalContent(originalContent);
            ret.setOriginalImage(originalImage);
            ret.setAnonymous(anonymous);
            ret.setAuthorName(authorName);
            ret.setSummary(summary);
            ret.setOriginalId(commentId);
            ret.setContent(content);
        }
        return ret;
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

    public void setRebroadcastId(long rebroadcastId) {
        this.rebroadcastId = rebroadcastId;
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
}
