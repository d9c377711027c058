package com.tencent.microblog.activity;

import android.app.Dialog;
import android.view.MenuItem;

/**
 * Activity代理
 * 
 */
public interface ActivityDelegate {

	boolean onContextItemSelected(MenuItem item);

    /**
     * Dialog的创建
     * 
     * @param id
     *            Dialog的ID
     * @return 创建好的Dialog
     */
	Dialog onCreateDialog(int id);

}
