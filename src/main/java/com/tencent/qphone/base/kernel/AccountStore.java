package com.tencent.qphone.base.kernel;

import Security.RequestHeader;
import Security.RespondAuth;

import android.content.Intent;
import android.os.RemoteException;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.HexUtil;
import com.tencent.qphone.Permissions;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseActionListener;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The login sdk's accounts, kept in the config store, and the sign-in itself.
 * <p>
 * "login.auth" carries a UniPacket with "RequestHeader" (type 0, the uin) and "pwd" (the MD5 of
 * the password). The reply is a success with "RespondHeader" and "RespondAuth" (sid), its uin
 * being the account's number; a failure with the code for the app (2005 wrong password); or the
 * fail code -10000 with a verify picture, answered through the kernel's "login.auth.__verify" and
 * "login.auth.__refresh" until the server signs the account in.
 */
public class AccountStore {
	static final String TAG = "AccountStore";
	static final String ACCOUNTS_KEY = "__loginSdk_accounts";
	public static final String ACTION_ACCOUNT_SYNC = "com.tencent.msf.action.ACCOUNT_SYNC";
	public static final String ACTION_ACCOUNT_DELETE = "com.tencent.msf.action.ACCOUNT_DELETE";
	private static final String EXTRA_APP_CMD = "__loginAppCmd";
	private static final String EXTRA_PASSWORD = "__loginPassword";

	private static final LinkedHashMap<String, SimpleAccount> accounts = new LinkedHashMap<String, SimpleAccount>();
	/** Account names signed in with, to their numbers. */
	public static final Map uinMappings = new ConcurrentHashMap();
	private static final ConcurrentHashMap<String, VerifyListener> verifying = new ConcurrentHashMap<String, VerifyListener>();

	public static synchronized void loadAccounts() {
		accounts.clear();
		String saved = LoginSdkManager.configStore.getConfig(ACCOUNTS_KEY);
		if (saved != null) {
			for (String line : saved.split("\n")) {
				if (line.length() > 0) {
					importAccount(line);
				}
			}
		}
	}

	private static synchronized void saveAccounts() {
		StringBuilder saved = new StringBuilder();
		for (SimpleAccount account : accounts.values()) {
			saved.append(format(account)).append('\n');
		}
		LoginSdkManager.configStore.setConfig(ACCOUNTS_KEY, saved.toString());
	}

	/** "uin,sid,ha3 in hex", sid empty while signed out. */
	private static String format(SimpleAccount account) {
		return account.getUin() + "," + (account.getSid() == null ? "" : account.getSid()) + ","
				+ HexUtil.bytes2HexStr(account.getHA3());
	}

	public static synchronized ArrayList<SimpleAccount> getSimpleAccounts() {
		return new ArrayList<SimpleAccount>(accounts.values());
	}

	private static synchronized SimpleAccount getAccount(String uin) {
		Object mapped = uinMappings.get(uin);
		return accounts.get(mapped != null ? (String) mapped : uin);
	}

	public static String getSid(String uin) {
		SimpleAccount account = getAccount(uin);
		return account == null ? null : account.getSid();
	}

	public static byte[] getHA3(String uin) {
		SimpleAccount account = getAccount(uin);
		return account == null ? null : account.getHA3();
	}

	/** Adds an account given in the saved form, and returns its uin. */
	public static synchronized String importAccount(String line) {
		String[] parts = line.split(",", -1);
		byte[] ha3 = new byte[parts[2].length() / 2];
		for (int i = 0; i < ha3.length; i++) {
			ha3[i] = (byte) Integer.parseInt(parts[2].substring(2 * i, 2 * i + 2), 16);
		}
		accounts.put(parts[0], new SimpleAccount(parts[0], parts[1].length() == 0 ? null : parts[1], ha3));
		return parts[0];
	}

	/** An account sent by another app of the sdk ("account" in the saved form). */
	public static void handleAccountSync(ToServiceMsg msg) {
		importAccount(msg.extraData.getString("account"));
		saveAccounts();
	}

	/** Tells the other apps of the sdk about the account; -1 when it is not known. */
	public static int syncAccount(String uin) {
		SimpleAccount account = getAccount(uin);
		if (account == null) {
			return -1;
		}
		BaseApplication.getContext().sendBroadcast(new Intent(ACTION_ACCOUNT_SYNC).putExtra("account", format(account)),
				Permissions.AccountSync.SYNC_PERMISSION);
		return 0;
	}

	public static void deleteAccountAndBroadcast(String uin, boolean broadcast) {
		synchronized (AccountStore.class) {
			accounts.remove(uin);
			saveAccounts();
		}
		if (broadcast) {
			BaseApplication.getContext().sendBroadcast(new Intent(ACTION_ACCOUNT_DELETE).putExtra("uin", uin),
					Permissions.AccountSync.SYNC_PERMISSION);
		}
	}

	/** Keeps the account, signed out. */
	public static synchronized void logoutAccount(String uin) {
		SimpleAccount account = getAccount(uin);
		if (account != null) {
			accounts.put(account.getUin(), new SimpleAccount(account.getUin(), null, account.getHA3()));
			saveAccounts();
		}
	}

	/** Sends "login.auth"; the result reaches the listener under appCmd. */
	public static int login(int appId, String uin, byte[] md5Password, String appCmd, long timeout,
			IBaseActionListener listener) throws Exception {
		int seq = LoginSdkManager.seqCounter.incrementAndGet();
		UniPacket packet = new UniPacket(true);
		packet.setServantName("test");
		packet.setFuncName("cmdstr");
		packet.setRequestId(seq);
		packet.put("RequestHeader", new RequestHeader(1, 0, seq, seq, uin, appId, String.valueOf(appId), "123", 0));
		packet.put("pwd", md5Password);
		ToServiceMsg msg = new ToServiceMsg("", uin, "login.auth");
		msg.setAppId(appId);
		msg.setRequestSsoSeq(seq);
		msg.setTimeout(timeout);
		msg.putWupBuffer(packet.encode());
		msg.extraData.putString(EXTRA_APP_CMD, appCmd);
		msg.extraData.putByteArray(EXTRA_PASSWORD, md5Password);
		msg.actionListener = listener;
		return LoginSdkManager.send(msg);
	}

	public static void onLoginResponse(ToServiceMsg request, FromServiceMsg response, IBaseActionListener listener) {
		if (listener instanceof AuthResponseListener) {
			notify(listener, response);
			return;
		}
		onAuthResponse(request.getUin(), request.extraData.getByteArray(EXTRA_PASSWORD),
				request.extraData.getString(EXTRA_APP_CMD), response, listener);
	}

	static void onAuthResponse(String uin, byte[] md5Password, String appCmd, FromServiceMsg response,
			IBaseActionListener listener) {
		FromServiceMsg reply = response;
		if (response.isSuccess()) {
			UniPacket packet = new UniPacket(true);
			packet.decode(response.getWupBuffer());
			RespondAuth auth = packet.getByClass("RespondAuth", new RespondAuth());
			if (!uin.equals(response.getUin())) {
				uinMappings.put(uin, response.getUin());
			}
			synchronized (AccountStore.class) {
				accounts.put(response.getUin(), new SimpleAccount(response.getUin(), auth.sid, md5Password));
				saveAccounts();
			}
			verifying.remove(uin);
		} else if (response.getBusinessFailCode() == -10000) {
			reply = LoginSdkManager.parseVerifyResponse(response);
			verifying.put(uin, new VerifyListener(uin, md5Password, appCmd, listener, reply));
		}
		reply.setServiceCmd(appCmd);
		notify(listener, reply);
	}

	private static void notify(IBaseActionListener listener, FromServiceMsg msg) {
		if (listener == null) {
			return;
		}
		try {
			listener.onRecvFromMsg(msg);
		} catch (RemoteException e) {
			QLog.e(TAG, e.toString(), e);
		}
	}

	/** Answers the verify picture last shown for the uin. */
	public static int submitVerifyCode(int appId, String uin, String code, long timeout) throws Exception {
		VerifyListener v = getVerifying(uin);
		return LoginSdkManager.submitVerifyCode("login.auth", uin, appId, LoginSdkManager.seqCounter.incrementAndGet(),
				v.wupRequestId, code, v.verifySid, v.verifyAppSeq, timeout, v);
	}

	public static int refreshVerifyCode(int appId, String uin, long timeout) throws Exception {
		VerifyListener v = getVerifying(uin);
		return LoginSdkManager.refreshVerifyCode("login.auth", uin, appId, LoginSdkManager.seqCounter.incrementAndGet(),
				v.wupRequestId, v.verifyAppSeq, timeout, v);
	}

	public static void cancelVerifyCode(String uin) {
		verifying.remove(uin);
	}

	private static VerifyListener getVerifying(String uin) {
		VerifyListener v = verifying.get(uin);
		if (v == null) {
			throw new IllegalStateException("no verify picture for " + uin);
		}
		return v;
	}

	/**
	 * Waits for the answers to a verify picture: a success signs the account in, a new picture
	 * (2002, as the kernel parsed it) replaces the last one; each reaches the app's listener.
	 */
	static class VerifyListener extends BaseActionListener {
		final String uin;
		final byte[] md5Password;
		final String appCmd;
		final IBaseActionListener listener;
		volatile String verifySid;
		volatile int verifyAppSeq;
		volatile int wupRequestId;

		VerifyListener(String uin, byte[] md5Password, String appCmd, IBaseActionListener listener, FromServiceMsg picture) {
			this.uin = uin;
			this.md5Password = md5Password;
			this.appCmd = appCmd;
			this.listener = listener;
			setPicture(picture);
		}

		void setPicture(FromServiceMsg picture) {
			verifySid = picture.extraData.getString("verifySid");
			verifyAppSeq = picture.extraData.getInt("verifyAppSeq");
			wupRequestId = picture.extraData.getInt("wupRequestId");
		}

		@Override
		public void onActionResult(FromServiceMsg msg) {
			if (msg.isSuccess()) {
				onAuthResponse(uin, md5Password, appCmd, msg, listener);
				return;
			}
			if (msg.getResultCode() == 2002) {
				setPicture(msg);
			}
			msg.setServiceCmd(appCmd);
			AccountStore.notify(listener, msg);
		}
	}
}
