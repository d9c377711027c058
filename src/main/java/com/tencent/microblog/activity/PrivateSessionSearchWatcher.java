/*
 * Search-box watcher that does its work in onTextChanged. Non-empty text shows the search-word
 * layout and copies the text into the hint. Null or empty text clears the hint and hides the
 * layout. In both cases the text is then passed to the filter, whose results come back through
 * InputFilterCompleteListener.
 */
package com.tencent.microblog.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

class PrivateSessionSearchWatcher implements TextWatcher {
    
    final Filter filter;
    final ListView listView;
    final LinearLayout layout;
    final TextView hint;
    final PrivateSessionListActivity activity;

    PrivateSessionSearchWatcher(PrivateSessionListActivity activity,
            LinearLayout searchWord, TextView tvHint, Filter filterarg,
            ListView content) {
        this.activity = activity;
        layout = searchWord;
        hint = tvHint;
        filter = filterarg;
        listView = content;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        if (cs != null && cs.length() > 0) {
            if (layout.getVisibility() != View.VISIBLE) {
                layout.setVisibility(View.VISIBLE);
            }
            hint.setText(cs);
        } else {
            hint.setText("");
            // The layout is hidden without a visibility check, and the filter below still runs for
            // the empty text.
            layout.setVisibility(View.GONE);
        }
        // tell onFilterComplete;
        filter.filter(cs, new InputFilterCompleteListener(this));
    }
}
