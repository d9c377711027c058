/*
 * Routes messages posted to this handler back to its activity: code 0 runs onInitData and code 1
 * passes arg1 to setOrientation. Any other code is ignored.
 */
package com.tencent.microblog.activity;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {

    final BaseActivity activity;


    BaseActivityHandler(BaseActivity baseactivity) {
    	super();
        activity = baseactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                activity.onInitData();
                break;

            case 1:
                activity.setOrientation(message.arg1);
                break;
        }
    }
}
