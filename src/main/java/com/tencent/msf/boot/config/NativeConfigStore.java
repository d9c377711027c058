/*
 * Wraps a native library that implements every config method declared below. The constructor loads
 * the library and tries a package-qualified name if the plain name fails. Exceptions from loading
 * are printed, not rethrown. The library must be loaded before any native method is called, or
 * that call fails with UnsatisfiedLinkError.
 */
package com.tencent.msf.boot.config;

import android.content.Context;

import com.tencent.qphone.base.kernel.LibraryLoader;
import com.tencent.qphone.base.util.BaseApplication;

public class NativeConfigStore {
	private static String tag = "NativeConfigStore";
	private static final String libName = "msfboot";
	Context context;

	public NativeConfigStore(Context paramContext) {
		context = paramContext;
		try {
			if (!LibraryLoader.loadLibrary(libName,BaseApplication.getContext())) {
				// The fallback name replaces the dots in the package name with underscores; e.g.
				// package a.b gives a_b_msfboot.
				LibraryLoader.loadLibrary(
						  BaseApplication.getContext().getPackageName().replace(".", "_") + "_" + libName,
								BaseApplication.getContext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public native byte[] decrpytCoreConfig(byte[] paramArrayOfByte);

	public native byte[] encrpytCoreConfig(byte[] paramArrayOfByte);

	public native String getConfig(String paramString);

	public native String[] getConfigList(String paramString);

	public native void loadConfig(Context paramContext, boolean paramBoolean);

	public native String readCoreConfig();

	public native void removeConfig(String paramString);

	public native void saveCoreConfig(byte[] paramArrayOfByte);

	public native void saveEncryptedCoreConfig(byte[] paramArrayOfByte);

	public native void setConfig(String paramString1, String paramString2);

	public native void setSaveRootPath(String paramString);
}
