/*
 * Handles a click on the third option by queuing a what=0 message on the activity's handler4
 * rather than acting inside the click.
 */
package com.tencent.microblog.activity;

import android.os.Message;
import android.view.View;

class BrowseSetThirdListener implements View.OnClickListener {
    
    final BrowseSetActivity activity;
    
    BrowseSetThirdListener(BrowseSetActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Message msgForHandle = new Message();
        msgForHandle.what = 0;
        // BrowseSetMessageHandler passes what=0 on as applyTextSize(arg1, arg2); across the six
        // listeners arg1 is 20 plus twice arg2, here 20 + 2*2 = 24.
        msgForHandle.arg1 = 24;
        msgForHandle.arg2 = 2;
        activity.handler4.sendMessage(msgForHandle);
    }
}
