/*
 * Click handler that finishes the verification code screen and then cancels its verifyCodeInfo
 * through the search manager's cancelVerifyCode2.
 */
package com.tencent.microblog.activity;

import android.view.View;

class VerifyCodeCancelClickListener implements View.OnClickListener {
    final MicroBlogVerifyCode activity;

    VerifyCodeCancelClickListener(MicroBlogVerifyCode activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.app.getSearchManager().cancelVerifyCode2(activity.verifyCodeInfo);
    }
}
