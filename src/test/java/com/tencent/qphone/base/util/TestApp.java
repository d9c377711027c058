package com.tencent.qphone.base.util;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.tencent.qphone.base.BaseSubService;
import com.tencent.qphone.base.kernel.LoginSdkManager;
import com.tencent.qphone.base.kernel.ServerAddress;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import standin.StandInServer;

/**
 * The app of the framework's tests, doing the host's part a device would: the native library in
 * files/load, the sub service created and its binder given to bindService, and a stand-in server
 * on a free port as the kernel's only endpoint.
 */
public class TestApp extends BaseApplication {
	public static final int APP_ID = 537032314;
	static final String SUB_SERVICE = "pad.microblog.service";
	public static StandInServer server;

	@Override
	public int getAppid() {
		return APP_ID;
	}

	@Override
	public HelperCallbacker getHelpCallbacker() {
		return new HelperCallbacker() {
		};
	}

	@Override
	public ArrayList needInitSubServie() {
		ArrayList services = new ArrayList();
		services.add(SUB_SERVICE);
		return services;
	}

	/** The sub service bound for SUB_SERVICE. */
	protected Class<? extends BaseSubService> subService() {
		return TestSubService.class;
	}

	@Override
	public void onCreate() {
		try {
			File load = new File(getFilesDir(), "load");
			load.mkdirs();
			Files.copy(new File("target/native/libmsfboot.so").toPath(), new File(load, "libmsfboot.so").toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			BaseSubService service = Robolectric.setupService(subService());
			shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(SUB_SERVICE).setPackage(getPackageName()),
					new ComponentName(this, service.getClass()), service.onBind(null));
			shadowOf(this).setBindServiceCallsOnServiceConnectedDirectly(true);
			super.onCreate();
			if (server != null) {
				server.stop();
			}
			server = new StandInServer(new File("stubs/server/data"));
			ArrayList<ServerAddress> sso = new ArrayList<ServerAddress>();
			sso.add(ServerAddress.parse("socket://127.0.0.1:" + server.start(0) + "#00000:1:1"));
			LoginSdkManager.getConnWrapper().setTestSso(sso);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
