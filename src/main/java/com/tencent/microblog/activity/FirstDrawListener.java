/*
 * Pre-draw hook that places the tab arrow once, on the first draw, then sets the host flag so
 * later draws skip it.
 */
package com.tencent.microblog.activity;

import android.view.ViewTreeObserver;

class FirstDrawListener implements ViewTreeObserver.OnPreDrawListener {

    FirstDrawListener(UserInfoActivity host) {
        owner = host;
    }

    public boolean onPreDraw() {
        if (!owner.layoutPending) {
            owner.placeArrow();
            owner.layoutPending = true;
        }
        // Returning true never cancels the draw.
        return true;
    }
    
    private final UserInfoActivity owner;
}
