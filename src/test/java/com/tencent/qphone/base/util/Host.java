package com.tencent.qphone.base.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.tencent.qphone.base.BaseSubService;
import com.tencent.qphone.base.kernel.LoginSdkManager;
import com.tencent.qphone.base.kernel.ServerAddress;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import standin.MapServer;
import standin.StandInServer;

/**
 * The host's part a device would do for an app: the native library in files/load and the sub
 * service created with its binder given to bindService (before the app's onCreate), then a
 * stand-in server on a free port as the kernel's only endpoint (after it).
 */
public final class Host {
	static final String SUB_SERVICE = "pad.microblog.service";
	public static StandInServer server;

	private Host() {
	}

	public static void beforeCreate(Application app, Class<? extends BaseSubService> subService) {
		try {
			File load = new File(app.getFilesDir(), "load");
			load.mkdirs();
			Files.copy(new File("target/native/libmsfboot.so").toPath(), new File(load, "libmsfboot.so").toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		BaseSubService service = Robolectric.setupService(subService);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(SUB_SERVICE).setPackage(app.getPackageName()),
				new ComponentName(app, service.getClass()), service.onBind(null));
		shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
	}

	public static void afterCreate() {
		try {
			if (server != null) {
				server.stop();
			}
			server = new StandInServer(new File("stubs/server/data"));
			ArrayList<ServerAddress> sso = new ArrayList<ServerAddress>();
			sso.add(ServerAddress.parse("socket://127.0.0.1:" + server.start(0) + "#00000:1:1"));
			LoginSdkManager.getConnWrapper().setTestSso(sso);
			// the kernel starts once per JVM: the requests the last start left in it went with its process
			((Map<?, ?>) ReflectionHelpers.getStaticField(LoginSdkManager.class, "pendingMsgs")).clear();
			((Collection<?>) ReflectionHelpers.getStaticField(LoginSdkManager.class, "sendQueue")).clear();
			// the map screens read "map.host" once, so one map server serves every start of the process
			if (System.getProperty("map.host") == null) {
				System.setProperty("map.host", "127.0.0.1:" + new MapServer(new File("stubs/server/data")).start(InetAddress.getLoopbackAddress()));
			}
			// HTTP to the app's fixed addresses goes through the stand-in (127.0.0.1 itself is reached directly)
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getHttpPort()));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
