package com.tencent.qphone.base.util;

import android.os.RemoteException;

import com.tencent.qphone.base.BaseConstants;
import com.tencent.qphone.base.kernel.AccountStore;
import com.tencent.qphone.base.kernel.LoginSdkManager;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.HashMap;

/**
 * The app's way in, one per app id: requests to its sub services, sign-in through the kernel, and
 * the answers to verify pictures. Replies go to the listener the app gave.
 */
public class BaseServiceHelper {
	static final long LOGIN_TIMEOUT = 30000;
	private static final HashMap<Integer, BaseServiceHelper> helpers = new HashMap<Integer, BaseServiceHelper>();

	private final int appId;
	private BaseActionListener listener;

	private BaseServiceHelper(int appId) {
		this.appId = appId;
	}

	/** A null listener keeps the one given before. */
	public static synchronized BaseServiceHelper getBaseServiceHelper(int appId, BaseActionListener listener) {
		BaseServiceHelper helper = helpers.get(appId);
		if (helper == null) {
			helper = new BaseServiceHelper(appId);
			helpers.put(appId, helper);
		}
		if (listener != null) {
			helper.listener = listener;
		}
		return helper;
	}

	public void sendMsg(ToServiceMsg msg) throws Exception {
		if (msg.getAppId() == -1) {
			msg.setAppId(appId);
		}
		if (msg.actionListener == null) {
			msg.actionListener = listener;
		}
		LoginSdkManager.send(msg);
	}

	public FromServiceMsg sendSyncToServiceMsg(ToServiceMsg msg) throws RemoteException {
		if (msg.getAppId() == -1) {
			msg.setAppId(appId);
		}
		return LoginSdkManager.sendSync(msg);
	}

	/** Signs in a QQ number; the result comes to the listener as "login.auth". */
	public void login(String uin, byte[] md5Password) throws Exception {
		AccountStore.login(appId, uin, md5Password, "login.auth", LOGIN_TIMEOUT, listener);
	}

	/** Signs in a microblog account name; the result comes as "baseSdk.auth.tencent.micblog". */
	public void loginTencentMicBlog(String account, byte[] md5Password) throws Exception {
		AccountStore.login(appId, account, md5Password, "baseSdk.auth.tencent.micblog", LOGIN_TIMEOUT, listener);
	}

	/** Attribute "login.getStatus": 1000 when the account is signed in, else 2001. */
	public Object isUserLogined(String uin) {
		FromServiceMsg msg = new FromServiceMsg(appId, 0, uin, "login.getStatus");
		msg.setMsgSuccess();
		msg.addAttribute("login.getStatus", AccountStore.getSid(uin) != null ? FromServiceMsg.SUCCESS
				: BaseConstants.CODE_NO_LOGIN);
		return msg;
	}

	/** Attribute "login.getSid": the session id of the signed-in account, or null. */
	public FromServiceMsg getSID(String uin) {
		FromServiceMsg msg = new FromServiceMsg(appId, 0, uin, "login.getSid");
		msg.setMsgSuccess();
		msg.addAttribute("login.getSid", AccountStore.getSid(uin));
		return msg;
	}

	public byte[] getHA3(String uin) {
		return AccountStore.getHA3(uin);
	}

	public void sendLoginVerifyCode(String uin, String code) throws Exception {
		AccountStore.submitVerifyCode(appId, uin, code, LOGIN_TIMEOUT);
	}

	public void refreshLoginVerifyCode(String uin) throws Exception {
		AccountStore.refreshVerifyCode(appId, uin, LOGIN_TIMEOUT);
	}

	public void cancelLoginVerifyCode(String uin) {
		AccountStore.cancelVerifyCode(uin);
	}

	public void sendBusinessVerifyCode(String cmd, String uin, String code, String verifySid, int verifyAppSeq,
			int wupRequestId, int seq) throws Exception {
		LoginSdkManager.submitVerifyCode(cmd, uin, appId, seq, wupRequestId, code, verifySid, verifyAppSeq,
				LOGIN_TIMEOUT, listener);
	}

	public void refreshBusinessVerifyPicBuffer(String cmd, String uin, String verifySid, int verifyAppSeq,
			int wupRequestId, int seq) throws Exception {
		LoginSdkManager.refreshVerifyCode(cmd, uin, appId, seq, wupRequestId, verifyAppSeq, LOGIN_TIMEOUT, listener);
	}

	public void cancelBusinessVerifyCode(String uin, int seq) {
		LoginSdkManager.removeCallbacks(seq);
	}
}
