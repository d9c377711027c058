/*
 * Startup step run off the UI thread that waits up to two seconds for a cancel signal, then stores
 * the account and chooses between the login panel and the background task. Another thread can set
 * the owner's loginCancelled flag and notify it to end the wait early. Which path runs depends on
 * the stored versionCode and FirstUseTag against the installed version.
 */
package com.tencent.microblog.activity;

import android.content.SharedPreferences;

import com.tencent.microblog.MicroblogApp;

class LoginStartupTask implements Runnable {

    final String account;
    final LoginCallback starter;

    LoginStartupTask(LoginCallback starter, String account) {
        this.starter = starter;
        this.account = account;
    }

    @Override
    public void run() {
        synchronized (starter.owner.loginCancelled) {
            try {
                // Returns after two seconds or on notify; the flag is read while the monitor is
                // still held, so a cancel set before or during the wait both stop the task.
                starter.owner.loginCancelled.wait(2000);
            } catch (InterruptedException e) {
                // An interrupt is only logged; the flag check below still decides.
                e.printStackTrace();
            }
            if (starter.owner.loginCancelled.get()) {
                return;
            }
        }
        starter.owner.pendingTip = account;
        starter.saveLoginState(starter.owner.pendingTip);
        // Stays 0 if the package lookup fails; with a stored 0 the choice then rests on
        // FirstUseTag alone.
        int versionCode = 0;
        try {
            versionCode = starter.owner.getPackageManager().getPackageInfo(
                    starter.owner.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace(); 
        }
        SharedPreferences prefs = MicroblogApp.getInstance().getSharedPreferences(
                "SettingInfos", 0);
        SharedPreferences.Editor editor = prefs.edit();
        int oldVersion = prefs.getInt("versionCode", 0);
        // counter and resumeFlag take the stored values before this run overwrites them.
        starter.owner.counter = oldVersion;
        starter.owner.resumeFlag = prefs.getBoolean("FirstUseTag", true);
        // The login panel shows when there is no stored version and FirstUseTag is true, the same
        // version with the tag true, or an upgrade such as stored 3 and current 5. Otherwise
        // startBackgroundTask runs.
        boolean isFirstTime = oldVersion == 0 && starter.owner.resumeFlag;
        isFirstTime = isFirstTime || oldVersion == versionCode
                && starter.owner.resumeFlag;
        isFirstTime = isFirstTime || (oldVersion < versionCode);
        if (isFirstTime) {
            // Storing the current version and clearing FirstUseTag makes the next start with the
            // same version take the background path, since the stored version equals the current
            // one and the tag is now false.
            editor.putInt("versionCode", versionCode);
            editor.putBoolean("FirstUseTag", false);
            editor.commit();
            starter.owner.showLoginPanel();
        } else {
            starter.owner
                    .startBackgroundTask(starter.owner.pendingTip);
        }
    }

}
