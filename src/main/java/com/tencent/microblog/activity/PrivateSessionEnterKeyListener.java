/*
 * Key listener for the search field that hides the soft keyboard when Enter arrives.
 */
package com.tencent.microblog.activity;

import android.view.KeyEvent;
import android.view.View;

import com.tencent.microblog.utils.Utils;

class PrivateSessionEnterKeyListener implements View.OnKeyListener
{
    final PrivateSessionListActivity activity;
    
    PrivateSessionEnterKeyListener(PrivateSessionListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            Utils.hideSoftInput(activity, activity.searchEdit);
        }
        // Returning false leaves the key unconsumed, so the view's own handling still runs; onKey
        // fires for both key down and key up.
        return false;
    }
}
