/*
 * Turns download messages into progress dialog updates. Code -1 shows the bundle's error text, 0
 * sets the maximum to appSize, 1 shows downloadedSize with a percentage, and 2 closes the views
 * and starts InstallActivity with the apk name, path and force flag. Nothing is handled while the
 * current thread is interrupted.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class UpdateProgressHandler extends Handler {

    final UpdateActivity activity;

    UpdateProgressHandler(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case -1:
                    Bundle b = msg.getData();
                    String text = b.getString("error");
                    activity.progressDialog.setMessage(text);
                    break;
                case 0:
                    activity.progressDialog.setMax((int) activity.appSize);
                    break;
                case 1:
                    activity.progressDialog.setProgress((int) activity.downloadedSize);
                    // The product is computed as a long before dividing: 3000000 of 12000000 bytes
                    // gives 300000000 / 12000000 = 25; appSize must be non-zero by now.
                    UpdateActivity.callUpdateProgress(activity, 
                            (int) (activity.downloadedSize * 100L / activity.appSize));
                    break;
                case 2:
                    activity.dismissUpdateView();
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                    Intent i = new Intent(activity, InstallActivity.class);
                    i.putExtra("apk_name", activity.apkName);
                    i.putExtra("update_apk_path", UpdateActivity.apkFilePath);
                    i.putExtra("force_update", activity.forceUpdate);
                    activity.startActivity(i);
                    break;
                default:
                    break;
            }
        }
        // Called whether or not a code was handled.
        super.handleMessage(msg);
    }

}
