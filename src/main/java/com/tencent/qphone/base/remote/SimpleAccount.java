package com.tencent.qphone.base.remote;

/**
 * An account known to the login sdk. sid is null while the account is signed out; ha3 is the
 * MD5 of the password given at sign-in, kept for services that check the password hash.
 */
public class SimpleAccount {
	private final String uin;
	private final String sid;
	private final byte[] ha3;

	public SimpleAccount(String uin, String sid, byte[] ha3) {
		this.uin = uin;
		this.sid = sid;
		this.ha3 = ha3;
	}

	public String getUin() {
		return uin;
	}

	public String getSid() {
		return sid;
	}

	public byte[] getHA3() {
		return ha3;
	}
}
