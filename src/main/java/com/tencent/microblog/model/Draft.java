package com.tencent.microblog.model;

/**
 * An unsent private message kept for its receiver: one row of the unsent private message table
 * (is_vip, msgcontent, html_msgcontent, receiverfaceurl, receivename, receivenick).
 */
public class Draft {
    public int vip;
    public int anonymous;
    /** The message text. */
    public String content;
    public String htmlContent;
    public String faceUrl;
    /** The receiver's account, the key of the draft. */
    public String name;
    /** The receiver's nick. */
    public String nick;

    public Draft() {
    }
}
