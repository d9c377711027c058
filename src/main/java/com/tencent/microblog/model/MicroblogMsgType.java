/*
 * The draft message kinds; DraftBuilder.build decides which fields each kind requires.
 */
package com.tencent.microblog.model;

public enum MicroblogMsgType {
    ORIGINAL, REBROADCAST, WHISPERS, REPLY, COMMENT, FEEDBACK
}
