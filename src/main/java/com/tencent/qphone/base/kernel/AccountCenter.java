package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.ArrayList;

/**
 * Static facade: each call forwards unchanged to AccountCenter2.
 */
public class AccountCenter {
	public static void handlerAccountSyncReq(ToServiceMsg paramToServiceMsg) {
		AccountCenter2.handleAccountSync(paramToServiceMsg);
	}

	public static ArrayList getUserList() {
		return AccountCenter2.getSimpleAccounts();
	}

	public static String parseAndStroreAccount(String paramString) {
		return AccountCenter2.importAccount(paramString);
	}

	public static int syncAccount(String paramString) {
		return AccountCenter2.syncAccount(paramString);
	}

	public static String getUinMapping(String paramString) {
		// The cast requires every mapping value to be a String.
		return (String) AccountCenter2.uinMappings.get(paramString);
	}

	public static void removeUser(String paramString, boolean isDoBroadcast) {
		AccountCenter2.deleteAccountAndBroadcast(paramString, isDoBroadcast);
	}
}
