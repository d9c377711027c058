package com.tencent.qphone.base;

/**
 * Constants shared by the kernel and its callers.
 */
public class BaseConstants {
	/** The signature check command (LoginSdkManager.requestSignatureCheck). */
	public static final String CMD_REQ_CHECKSIGNATURE = "ConfigService.CheckSignature";

	/** Result code of a request whose account is not signed in. */
	public static final int CODE_NO_LOGIN = 2001;

	/** Timeouts in a row, past which the connection is closed. */
	public static final int continueTimeoutCount = 3;

	/** Milliseconds between two tries to send a message that could not be sent. */
	public static final long reSendIntrevTime = 1000;

	/** Milliseconds without received data before the connection is closed; -1 keeps it open. */
	public static final long waitDataIntervTime = 5 * 60 * 1000;
}
