/*
 * Text with a checked flag, with no setters. The no-argument constructor gives empty, unchecked
 * text.
 */
package com.tencent.microblog.model;

public class TextOption {
    private String text     = "";
    private boolean checked = false;
    
    public TextOption(){
    	text = "";
    	checked = false;
    }

    /**
     * text may be null here, unlike with the default constructor.
     */
    public TextOption(String text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }

    public String getText() {
        return text;
    }
    
    public boolean isChecked(){
    	return checked;
    }
}
