/*
 * Maps each listed MicroblogMsgType ordinal to a fixed branch number from 1 to 5. Types that are
 * not listed keep 0.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.model.MicroblogMsgType;

/**
 * MicroblogMsgType 在 switch 语句中使用的分支映射表
 */
class MicroblogMsgTypeSwitchMap {
    static final int[] map = new int[MicroblogMsgType.values().length];

    static {
        // Each assignment is guarded on its own, so a missing enum constant leaves its slot at 0
        // instead of breaking class initialization.
        try {
            map[MicroblogMsgType.ORIGINAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[MicroblogMsgType.REBROADCAST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[MicroblogMsgType.REPLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[MicroblogMsgType.WHISPERS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[MicroblogMsgType.FEEDBACK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
