/*
 * Wraps Android connectivity checks and HTTP connection opening for the fetch code, using a
 * Context stored once through setContext. isWifi and isNetworkConnected query ConnectivityManager.
 * openConnection uses isWifi to decide whether to route a request through the system's default
 * HTTP proxy.
 */
package com.tencent.map.convert;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public class NetworkUtil
{
	public static final String HOST = UrlConstants.HOST; 
	/**
	 * setContext must run before isNetworkConnected, which dereferences this without a null check;
	 * isWifi instead catches the failure and returns false.
	 */
	private static Context context = null;
	
	public static void setContext(Context ct)
	{
		context = ct;
	}
	
	public static boolean isWifi() 
	{
		try 
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
			{
			  return true;
			}
		} 
		catch (Exception e) 
		{
		}
		return false;
	}
	
	
	public static boolean isWapResponse(String contentType) 
	{
		// Matches any content type containing the WML media type, e.g. "text/vnd.wap.wml;
		// charset=utf-8"; null counts as no match.
		return contentType != null && contentType.contains("vnd.wap.wml");
	}
	
	public static boolean isNetworkConnected() 
	{    
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) 
		{
			return false;
		}
    else 
    {
    	NetworkInfo[] info = connectivity.getAllNetworkInfo();
    	if (info != null) 
    	{
	    	// True as soon as any listed network, not only the active one, reports CONNECTED; an
	    	// empty array falls through to false.
	    	for (int i = 0; i < info.length; i++) 
	    	{
	    		if (info[i].getState() == NetworkInfo.State.CONNECTED) 
	    		{
	    			return true;
	    		}
	    	}
      }
    }
    return false;
	}
	
	public static HttpURLConnection openConnection(String urlStr)
	{
		HttpURLConnection conn = null;
		try 
		{
			URL url = new URL(urlStr);
			String proxyHost = Proxy.getDefaultHost();
			// Direct connections are used on Wi-Fi or when no default proxy host is set; otherwise
			// the request goes through that host and port as an HTTP proxy.
			if (isWifi() || proxyHost == null)
			{
				conn = (HttpURLConnection) url.openConnection();
			}
			else
			{
				InetSocketAddress pAddress = new InetSocketAddress(proxyHost, Proxy.getDefaultPort());
				java.net.Proxy pProxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, pAddress);
				conn = (HttpURLConnection) url.openConnection(pProxy);
			}
		} 
		catch (Exception e) 
		{
			// Failures are only printed; callers receive null and must handle it.
			e.printStackTrace();
		}
		return conn;
	}
}
