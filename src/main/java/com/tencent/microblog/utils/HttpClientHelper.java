/*
 * Builds Apache HttpClient instances that know only the http scheme on port 80, and runs GET
 * requests with them. httpGet creates a fresh client for each call, buffers the response body into
 * memory, then shuts down that client's connection manager. Because the body is buffered first,
 * the returned response stays readable after its connection is gone. Network errors come back as
 * null rather than as exceptions.
 */
package com.tencent.microblog.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.tencent.microblog.MicroblogApp;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientHelper {

	private HttpClientHelper() {
	}

	private static HttpClientHelper instance = null;

	public static HttpClientHelper getInstance() {
		if (instance == null) {
			instance = new HttpClientHelper();
		}
		return instance;
	}

	public HttpResponse httpGet(String url) {
		HttpClient client = createClient();
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = client.execute(get);
			if (response.getEntity() != null) {
				// Buffering is required because the finally block closes the connections before
				// the caller reads the entity; an unbuffered stream would be dead by then.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
			return response;
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			// Runs on success too, so every client is shut down once its single request finishes.
			client.getConnectionManager().shutdown();
		}
		// Reached only after a caught protocol or I/O error, so callers must check for null.
		return null;
	}

	public DefaultHttpClient createClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		// Both timeouts are in milliseconds: 40000 ms is 40 s for connecting and for waiting on
		// data.
		HttpConnectionParams.setConnectionTimeout(params, 40000);
		HttpConnectionParams.setSoTimeout(params, 40000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		SocketFactory sf = PlainSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("http", sf, 80));
		ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
		DefaultHttpClient httpClient = new DefaultHttpClient(manager, params);
		ConnectivityManager cm = (ConnectivityManager) MicroblogApp.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// no active network counts as mobile
		int type = info == null ? ConnectivityManager.TYPE_MOBILE : info.getType();
		String host = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		// use the system proxy on mobile networks
		if (type == ConnectivityManager.TYPE_MOBILE && host != null && port != -1) {
			HttpHost proxyHost = new HttpHost(host, port);
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
		}
		return httpClient;
	}
}
