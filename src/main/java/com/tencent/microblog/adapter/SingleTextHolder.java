/*
 * Holds one TextView for a row, with no reference to an adapter.
 */
package com.tencent.microblog.adapter;

import android.widget.TextView;

class SingleTextHolder {
	TextView textView;
}
