/*
 * Runnable that ends the current process, killing its own process id when run.
 */
package com.tencent.microblog;

import android.os.Process;

class ProcessKiller implements Runnable {

    ProcessKiller(MicroblogApp app) {
    }

    @Override
    public void run() {
        // Kill current process
        Process.killProcess(Process.myPid());
    }
}
