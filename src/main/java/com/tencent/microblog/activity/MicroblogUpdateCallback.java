/*
 * Update-check callback that first dismisses the tab's update dialog when one exists, then passes
 * the state code and result on to the stub's own handling.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.manager.callback.UpdateCallbackStub;
import com.tencent.qqservice.sub.microblog.model.MicroblogCheckForUpdate;

class MicroblogUpdateCallback extends UpdateCallbackStub {
    
    final MicroblogTab tab;
    
    MicroblogUpdateCallback(MicroblogTab tab) {
        this.tab = tab;
    }
    
    @Override
    public void onUpdateInfo(int stateCode, MicroblogCheckForUpdate result) {
        if (tab.updateDialog != null) {
            tab.updateDialog.dismiss();
        }
        super.onUpdateInfo(stateCode, result);
    }
}
