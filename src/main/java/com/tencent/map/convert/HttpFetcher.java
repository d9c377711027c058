/*
 * Runs HTTP GET requests on background threads and hands the response text, or an error code, to a
 * FetchCallback. fetch records the URL and callback under a lock and starts a FetchThread, which
 * copies both into its own final fields when constructed, so a later fetch cannot change what a
 * running thread reports. The thread makes up to two attempts, two seconds apart, then calls back
 * with 0 and the body or 1 and null. cancel drops the thread reference and interrupts it only
 * during a timed wait.
 */
package com.tencent.map.convert;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class HttpFetcher 
{
	/**
	 * Zero-length array used only as the monitor guarding callback, requestUrl and thread.
	 */
	private byte lock[];
	private static HttpFetcher instance = null;
	private FetchThread thread = null;
	private String requestUrl;
	private StringBuffer responseBuffer;
	private FetchCallback callback;
	
	private static final int BUFFER_SIZE = 500;
	
	public static HttpFetcher getInstance() 
	{
		if (instance == null)
		{
			instance = new HttpFetcher();
		}
		return instance;
	}
	
	public HttpFetcher() 
	{
		responseBuffer = new StringBuffer(BUFFER_SIZE);
		lock = new byte[0];
	}

	/**
	 * Returns silently for a null observer. With no connected network the observer is called on
	 * the caller's thread with code 1 and null; otherwise it is called later from the fetch
	 * thread.
	 */
	public void fetch(final String requestURL, final FetchCallback observer)
	{
		if (observer == null)
		{
			return;
		}
		
		synchronized (lock)
		{
			if (!NetworkUtil.isNetworkConnected())
			{
				observer.onResult(1, null);
			}
			else 
			{
				// These fields must be set before the FetchThread is constructed, since its field
				// initializers read them at that moment.
				callback = observer;	
				requestUrl = requestURL;
				
				thread = new FetchThread();
				thread.start();
			}
		}
	}
	
	public void cancel()
	{
		synchronized (lock)
		{
			if (thread != null)
			{
				Thread.State state = thread.getState();
				// A thread in a timed wait, such as the two-second pause between attempts, is
				// interrupted to cut that pause short; otherwise the thread is left running.
				if (state == Thread.State.TIMED_WAITING)
				{
					thread.interrupt();
				}
				
				thread = null;
			}
		}
	}
	
	public class FetchThread extends Thread
	{
		private static final int READ_TIMEOUT_MS = 15 * 1000;
		private static final int CONNECT_TIMEOUT_MS = 10 * 1000;
		/**
		 * One retry, so at most two connection attempts before the callback gets code 1.
		 */
		private static final int MAX_RETRIES = 1;
		private final String fetchUrl = requestUrl;
		private final FetchCallback fetchCallback = callback;
		private final StringBuffer fetchBuffer = new StringBuffer(BUFFER_SIZE);
		
		public void run()
		{		
			int retryCnt = 0;
			InputStreamReader inReader = null;
			HttpURLConnection urlConn = null;	
			while (true)
			{
				try 
				{
					// openConnection returns null on failure; the next call then throws
					// NullPointerException, which the catch below counts as a failed attempt.
					urlConn = NetworkUtil.openConnection(fetchUrl);
					urlConn.setReadTimeout(READ_TIMEOUT_MS);
					urlConn.setConnectTimeout(CONNECT_TIMEOUT_MS);
					urlConn.setRequestProperty("User-Agent", "QQ Map Mobile"); 
					
					String contentType = urlConn.getContentType();
					// When the reply's content type is WML, the connection is dropped and reopened
					// once with the same settings, and that second connection is the one read.
					if (NetworkUtil.isWapResponse(contentType)) 
					{
						urlConn.disconnect();
						urlConn = NetworkUtil.openConnection(fetchUrl);
						
						urlConn.setReadTimeout(READ_TIMEOUT_MS);
						urlConn.setConnectTimeout(CONNECT_TIMEOUT_MS);
						urlConn.setRequestProperty("User-Agent", "QQ Map Mobile"); 
					}
					
					InputStream inStream = urlConn.getInputStream();
					inReader = new InputStreamReader(inStream);
					BufferedReader buffer	= new BufferedReader(inReader);
					
			    // Cleared so a second attempt does not keep text from a partly read first attempt.
			    fetchBuffer.setLength(0);

			    char inputString[] = new char[BUFFER_SIZE];
			    
			   	int nCount = buffer.read(inputString, 0, BUFFER_SIZE);
			    while (nCount != -1) 
			    {
			    	fetchBuffer.append(new String(inputString, 0, nCount));
			    	nCount = buffer.read(inputString, 0, BUFFER_SIZE);
				  }   
			    
			    inReader.close();
			    break;
			  }
				catch (Exception e) 
				{
					if (inReader != null)
					{
						try { inReader.close(); } catch (Exception e2) { }
						inReader = null;
					}
					if (urlConn != null)
					{
						urlConn.disconnect();
					}
					retryCnt ++;
					if (retryCnt > MAX_RETRIES)
					{
						fetchCallback.onResult(1, null);
						return;
					}					
	                try 
	                {
	                    // An interrupt from cancel ends this pause early; the loop then makes its
	                    // next attempt.
	                    sleep(2000);
	                } catch (InterruptedException e1) 
	                {
	                }
				}
			}
			
	    // Reached only through the break above, so urlConn is the connection that was fully read.
	    urlConn.disconnect();  
	    fetchCallback.onResult(0, fetchBuffer);
		}
	}
}
