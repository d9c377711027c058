/*
 * Plain holder pairing a text label with a count; both default to empty text and zero.
 */
package com.tencent.microblog.activity;

class LabelCount {
	public String text = "";
	public int count = 0;

	public LabelCount() {

	}

	public LabelCount(String text, int count) {
		this.text = text;
		this.count = count;
	}

}
