/*
 * Static account operations for kernel callers: handling a sync request, listing users, importing,
 * syncing, looking up a uin mapping and removing a user.
 */
package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.ArrayList;

/**
 * Static facade: each call forwards unchanged to AccountStore.
 */
public class AccountCenter {
	public static void handlerAccountSyncReq(ToServiceMsg paramToServiceMsg) {
		AccountStore.handleAccountSync(paramToServiceMsg);
	}

	public static ArrayList getUserList() {
		return AccountStore.getSimpleAccounts();
	}

	public static String parseAndStroreAccount(String paramString) {
		return AccountStore.importAccount(paramString);
	}

	public static int syncAccount(String paramString) {
		return AccountStore.syncAccount(paramString);
	}

	/**
	 * Reads AccountStore's uinMappings directly instead of through a method; the cast assumes
	 * every stored value is a String.
	 */
	public static String getUinMapping(String paramString) {
		return (String) AccountStore.uinMappings.get(paramString);
	}

	/**
	 * The broadcast flag is passed through unchanged, so the caller decides whether removal is
	 * announced.
	 */
	public static void removeUser(String paramString, boolean isDoBroadcast) {
		AccountStore.deleteAccountAndBroadcast(paramString, isDoBroadcast);
	}
}
