/*
 * Opens the tapped draft. The row position is written to the activity's selectedPosition first, so
 * it is already set when openDraft runs.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.widget.AdapterView;

class DraftItemClickListener implements AdapterView.OnItemClickListener
{

    final DraftActivity activity;

    DraftItemClickListener(DraftActivity draftactivity) {
        activity = draftactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.selectedPosition = i;
        activity.openDraft();
    }
}
