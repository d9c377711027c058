/*
 * Handles update messages sent to the application's update handler and opens UpdateActivity,
 * choosing extras by msg.what. Case 10 forces an update from a URL, case 20 offers one only when
 * an update is required, and case 30 always opens the screen and falls back to manual mode. Every
 * launch goes through the application object the handler holds. Any other msg.what is ignored.
 */
package com.tencent.microblog;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.activity.UpdateActivity;
import com.tencent.qqservice.sub.microblog.model.MicroblogCheckForUpdate;

    class UpdateMessageHandler extends Handler {

        final MicroblogApp app;

        UpdateMessageHandler(MicroblogApp app) {
            this.app = app;
        }

        @Override
        public void handleMessage(Message msg) {
            // These defaults are replaced inside each case; an unknown msg.what leaves them unused
            // and starts nothing.
            Intent i = new Intent();
            MicroblogCheckForUpdate checkForUpdate =new  MicroblogCheckForUpdate();
            String downUrl = "";
            switch (msg.what) {
                // Case 10 forces an update. msg.obj must be the download URL string, and no
                // version details are passed.
                case 10:
                    downUrl = (String) msg.obj;
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context rather than from an activity.
                    i = new Intent(app.getBaseContext(), UpdateActivity.class);
                    i.putExtra("force_update", true);
                    i.putExtra("manual_update", false);
                    i.putExtra("update_url", downUrl);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
                    app.startActivity(i);
                    break;
                // Case 20 does nothing when obj is null or no update is required. Otherwise it
                // opens the screen with the full update details.
                case 20:
                    checkForUpdate = (MicroblogCheckForUpdate) msg.obj;
                    if (checkForUpdate != null && checkForUpdate.isUpdateRequired()) {
                        i = new Intent(app.getBaseContext(), UpdateActivity.class);
                        i.putExtra("manual_update", false);
                        i.putExtra("force_update", false);
                        i.putExtra("has_update", checkForUpdate.isUpdateRequired());
                        i.putExtra("update_url", checkForUpdate.url);
                        i.putExtra("app_version", checkForUpdate.newVersion);
                        i.putExtra("app_size", checkForUpdate.fileSize);
                        i.putExtra("update_time", checkForUpdate.updateDesc);
                        i.putExtra("app_name", checkForUpdate.apkName);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
                        app.startActivity(i);
                    }
                    break;
                // Case 30 always opens the update screen. With a required update it passes the
                // details; with no update or a null result it opens in manual mode with no URL or
                // version extras.
                case 30:
                    checkForUpdate = (MicroblogCheckForUpdate) msg.obj;
                    if (checkForUpdate != null) {
                        if (checkForUpdate.isUpdateRequired()) {
                            i = new Intent(app.getBaseContext(), UpdateActivity.class);
                            i.putExtra("force_update", false);
                            i.putExtra("manual_update", false);
                            i.putExtra("has_update", checkForUpdate.isUpdateRequired());
                            i.putExtra("update_url", checkForUpdate.url);
                            i.putExtra("app_version", checkForUpdate.newVersion);
                            i.putExtra("app_size", checkForUpdate.fileSize);
                            i.putExtra("update_time", checkForUpdate.updateDesc);
                            i.putExtra("app_name", checkForUpdate.apkName);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
                            app.startActivity(i);
                        } else {
                            i = new Intent(app.getBaseContext(), UpdateActivity.class);
                            i.putExtra("force_update", false);
                            i.putExtra("manual_update", true);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
                            app.startActivity(i);
                        }
                    } else {
                        i = new Intent(app.getBaseContext(), UpdateActivity.class);
                        i.putExtra("force_update", false);
                        i.putExtra("manual_update", true);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
                        app.startActivity(i);
                    }
                    break;
                default:
                    break;
            }
        }
    }
