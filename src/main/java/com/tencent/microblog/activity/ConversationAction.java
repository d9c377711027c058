/*
 * Holds one recorded action code and its source code for a conversation activity.
 */
package com.tencent.microblog.activity;

/**
 * 动作记录
 */
public class ConversationAction {

    public ConversationAction(ConversationActivity activity, int action,
            int from) {
        this.activity = activity;
        this.action = action;
        this.from = from;
    }

    @Override
    public String toString() {
        // Renders both codes, e.g. from 2 and action 5 gives "from:2 action:5".
        return "from:" + from + " action:" + action;
    }

    final ConversationActivity activity;
    /** 动作 */
    public int action;
    /** 来源 */
    public int from;
}
