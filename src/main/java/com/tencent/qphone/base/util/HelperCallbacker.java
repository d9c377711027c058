package com.tencent.qphone.base.util;

/**
 * Told of the kernel's connection and network changes; every call does nothing unless overridden.
 */
public abstract class HelperCallbacker {
	public void onInvalidSign() {
	}

	public void onConnOpened(String serverAddr, String localAddr) {
	}

	public void onConnClose() {
	}

	public void onNetNone2Mobile() {
	}

	public void onNetNone2Wifi() {
	}

	public void onNetWifi2Mobile() {
	}

	public void onNetMobile2Wifi() {
	}

	public void onNetMobile2None() {
	}

	public void onNetWifi2None() {
	}
}
