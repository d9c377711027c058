/*
 * Click handler that hides the activity's operation panel through hideOperationPanel, whichever
 * view was clicked.
 */
package com.tencent.microblog.activity;

import android.view.View;

class PrivateSessionClickListener implements View.OnClickListener
{
    final PrivateSessionListActivity activity;
    
    PrivateSessionClickListener(PrivateSessionListActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		
		activity.hideOperationPanel();
	}
	
}
