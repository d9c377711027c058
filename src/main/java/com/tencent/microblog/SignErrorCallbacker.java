/*
 * Callback given to the base application that logs a fault whenever an invalid signature is
 * reported; it holds no state.
 */
package com.tencent.microblog;

import com.tencent.microblog.utils.AppLog;
import com.tencent.qphone.base.util.HelperCallbacker;

    class SignErrorCallbacker extends HelperCallbacker {

        SignErrorCallbacker(MicroblogApp app) {
        }

        @Override
        public void onInvalidSign(){
            AppLog.logFault("MicroblogApp", "onInvaildSign sign is error");
        }
    }
