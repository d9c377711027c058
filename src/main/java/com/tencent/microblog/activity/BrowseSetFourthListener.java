/*
 * Handles a click on the fourth option by queuing a what=0 message on the activity's handler4
 * rather than acting inside the click.
 */
package com.tencent.microblog.activity;

import android.os.Message;
import android.view.View;

class BrowseSetFourthListener implements View.OnClickListener {
    
    final BrowseSetActivity activity;
    
    BrowseSetFourthListener(BrowseSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Message msgForHandle = new Message();
        msgForHandle.what = 0;
        // BrowseSetMessageHandler passes what=0 on as applyTextSize(arg1, arg2); across the six
        // listeners arg1 is 20 plus twice arg2, here 20 + 2*3 = 26.
        msgForHandle.arg1 = 26;
        msgForHandle.arg2 = 3;
        activity.handler4.sendMessage(msgForHandle);
    }
}
