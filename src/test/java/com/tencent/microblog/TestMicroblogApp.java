package com.tencent.microblog;

import com.tencent.qphone.base.util.Host;
import com.tencent.qqservice.sub.microblog.MicroblogService;

/**
 * The app as the manifest names it, with the host's part a device would do around its start: the
 * sub service bound and the stand-in server as the kernel's endpoint.
 */
public class TestMicroblogApp extends MicroblogApp {
	@Override
	public void onCreate() {
		Host.beforeCreate(this, MicroblogService.class);
		super.onCreate();
		Host.afterCreate();
	}
}
