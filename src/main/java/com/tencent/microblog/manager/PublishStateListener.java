/*
 * Callback interface, extending Android's IInterface, for start, success and failure notices.
 */
package com.tencent.microblog.manager;

import android.os.IInterface;

public interface PublishStateListener extends IInterface {
    public void onStart();

    public void onSuccess();
    
    public void onFailure();
}
