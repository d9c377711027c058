/*
 * Keyword text with a count, which defaults to zero, and a selected flag that starts false.
 */
package com.tencent.microblog.adapter;

public class KeywordEntry {
    public String text;
    public int count;
    public boolean selected;

    public KeywordEntry(String text) {
        this(text, 0);
    }

    public KeywordEntry(String text, int count) {
        this.text = text;
        this.count = count;
    }

}
