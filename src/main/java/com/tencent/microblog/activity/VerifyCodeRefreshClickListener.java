/*
 * Click handler that passes the screen's verifyCodeInfo to the search manager's
 * refreshVerifyCode2, leaving the screen open.
 */
package com.tencent.microblog.activity;

import android.view.View;

class VerifyCodeRefreshClickListener implements View.OnClickListener {
    final MicroBlogVerifyCode activity;

    VerifyCodeRefreshClickListener(MicroBlogVerifyCode activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.app.getSearchManager().refreshVerifyCode2(activity.verifyCodeInfo);
    }
}
