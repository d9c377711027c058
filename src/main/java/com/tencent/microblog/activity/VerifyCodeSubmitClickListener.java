/*
 * Click handler that closes the verification code screen and sends the typed code with
 * verifyCodeInfo through sendVerifyCode2.
 */
package com.tencent.microblog.activity;

import android.text.TextUtils;
import android.view.View;

import com.tencent.microblog.R;

class VerifyCodeSubmitClickListener implements View.OnClickListener {
    final MicroBlogVerifyCode activity;

    VerifyCodeSubmitClickListener(MicroBlogVerifyCode activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String verifyCode = activity.codeInput.getEditableText().toString();
        // An empty input shows a toast and keeps the screen open, and no request is sent.
        if (TextUtils.isEmpty(verifyCode)) {
            activity.showToastResource(R.string.tip_verifycodecantnull);
        } else {
            // The screen is finished before the code is sent, the same order the cancel handler
            // uses.
            activity.finish();
            activity.app.getSearchManager().sendVerifyCode2(activity.verifyCodeInfo, verifyCode);
        }
    }
}
