/*
 * Holds the permission string that guards account sync, nested under its own holder class.
 */
package com.tencent.qphone;

public final class Permissions {

    public static final class AccountSync {
        /**
         * Permission for account sync.
         */
        public static final String SYNC_PERMISSION = "com.tencent.msf.permission.account.sync";
    }
}
