/*
 * Dialog button handler that exits the app and then, when a lock was passed in, sets it true and
 * wakes every thread waiting on it.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

import com.tencent.microblog.MicroblogApp;

import java.util.concurrent.atomic.AtomicBoolean;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    
    final MicroblogTab tab;
    final AtomicBoolean lock;
    
    ExitConfirmListener(MicroblogTab tab, AtomicBoolean lock) {
        this.tab = tab;
        this.lock = lock;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MicroblogApp.getInstance().exitApp();
        if (lock != null) {
            // Setting and notifying under the lock's monitor means a waiter that checks get()
            // inside synchronized(lock) cannot miss the signal.
            synchronized (lock) {
                lock.set(true);
                lock.notifyAll();
            }
        }
    }

}
