/*
 * Click handler that asks the MicroblogTab singleton to show its main panel, whichever view was
 * clicked.
 */
package com.tencent.microblog.activity;

import android.view.View;

class MainPanelClickListener implements View.OnClickListener {

    final BrowseSetActivity activity;
    
    MainPanelClickListener(BrowseSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	MicroblogTab.getInstance().showMainPanel();
    }
}
