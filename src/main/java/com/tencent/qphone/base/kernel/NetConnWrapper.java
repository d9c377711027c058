/*
 * Keeps one TCP connection to a server picked from an endpoint list and moves encoded bytes over
 * it. The socket, streams, lock and connected flag are static, so every instance shares one
 * connection. openConn picks an endpoint and doConn connects and starts a SocketReader thread.
 * sendData writes outgoing bytes and wakes that reader. The reader feeds received bytes to the
 * codec through onReceData. closeConn tears everything down in a set order and resets per-uin
 * header state.
 */
package com.tencent.qphone.base.kernel;

import android.net.Proxy;

import com.tencent.qphone.base.BaseConstants;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.CodecWarpper;
import com.tencent.qphone.base.util.QLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class NetConnWrapper extends CodecWarpper
{
  public static final String tag = "NetConnWrapper";
  public static final int CODE_A3_Error = 210;
  public static final int CODE_D2Expired = -10001;
  public static final int CODE_D2Required = -10005;
  public static final int CODE_InvalidD2 = -10003;
  public static final int CODE_D2Key2NotExisted = -10004;
  public static final int CODE_NEEDA2ANDIMEI = -10008;
  public static final int CODE_USER_EXPIRED = -12003;
  public static final int CODE_UinNoMatch = -10006;
  public static final int CODE_ConnFull = 302;
  /**
   * Built in the static block; socketEndpointKeys is the live list openConn walks, seeded from
   * these defaults.
   */
  static ArrayList defaultSocketSso = new ArrayList();
  static ArrayList socketEndpointKeys = new ArrayList();

  ServerAddress validateModeServerEndpointKey = ServerAddress.parse("socket://203.0.113.1:14000#46000_46002_46001_46003:1:1");

  ServerAddress testModeServerEndpointKey = ServerAddress.parse("socket://203.0.113.2:62000");
  static AtomicBoolean isConned;
  static Socket socket;
  static OutputStream out;
  static BufferedInputStream in;
  static Object socketReaderLock;
  /**
   * Endpoint text of the current connection, used only in send log lines.
   */
  static String nowUsedAdd;
  /**
   * -1 means no network re-check has happened yet.
   */
  static long lastCheckTime;
  static AtomicInteger threadNum;
  SocketReader socketReader;
  HashSet simpleHeadUsers = new HashSet();

  /**
   * Inserts new socket endpoints at the front of the list in their given order. Non-socket and
   * already-present keys are skipped, and c advances only on insertion. For example, with the list
   * [X] and input [http H, socket B, socket X], the list becomes [B, X].
   */
  public static void setSso(ArrayList sso) {
    int c = 0;
    for (ServerAddress key : (ArrayList<ServerAddress>) sso) {
      if (key.getProtocol().equals(ServerAddress.PROTOCOL_HTTP)) {
        continue;
      }
      if ((!key.getProtocol().equals(ServerAddress.PROTOCOL_SOCKET)) || (socketEndpointKeys.contains(key)))
        continue;
      socketEndpointKeys.add(c, key);
      c++;
    }
  }

  /**
   * Clearing first leaves only the given endpoints, and closing makes the next send reconnect to
   * one of them.
   */
  public void setTestSso(ArrayList sso)
  {
    socketEndpointKeys.clear();
    setSso(sso);
    closeConn();
  }

  public synchronized boolean openConn(int readTimeout)
  {
    // An already-open connection returns true at once without touching any endpoint.
    if (!isConned.get())
    {
      int c = 0;
      // In test mode the test endpoint is tried first; if it fails, selection falls through to the
      // normal rules.
      if (BaseApplication.testMode) {
        try {
          doConn(readTimeout, this.testModeServerEndpointKey);
          return true;
        } catch (Exception e) {
          QLog.e("NetConnWrapper", e.toString(), e);
        }
      }
      if (!BaseApplication.validateMode) {
        Iterator i = socketEndpointKeys.iterator();
        ServerAddress key;
        while (i.hasNext()) {
          key = (ServerAddress)i.next();
          // c only matters as zero or nonzero. A qualifying endpoint makes it nonzero and is
          // tried, while a non-qualifying one resets it to 0 and is skipped. When getConnInfo() is
          // 1, only tags containing "00000" qualify. Otherwise, with no default proxy host every
          // endpoint qualifies, and with one only flag 1 qualifies.
          if (BaseApplication.getConnInfo() == 1) {
            if (key.tag.indexOf("00000") > -1)
            {
              c++;
            }
            else
              c = 0;
          }
          else if (Proxy.getDefaultHost() == null) {
            c++;
          } else if (key.flag == 1) {
            c++;
          }
          else
          {
            c = 0;
          }
          if (c != 0)
            try {
              doConn(readTimeout, key);
              return true;
            } catch (Exception e) {
              QLog.e("NetConnWrapper", e.toString(), e);
            }
        }
      }
      else {
        try {
          doConn(readTimeout, this.validateModeServerEndpointKey);
          return true;
        } catch (Exception e) {
          QLog.e("NetConnWrapper", e.toString(), e);
        }
      }
      // Last resort: every endpoint with mode 1 is tried, including ones that already failed
      // above. If none connects, false is returned.
      Iterator i = socketEndpointKeys.iterator();
      while (i.hasNext()) {
        ServerAddress key = (ServerAddress)i.next();
        if (key.mode == 1) {
          try {
            doConn(readTimeout, key);
            return true;
          } catch (Exception e) {
            QLog.e("NetConnWrapper", e.toString(), e);
          }
        }
      }
      return false;
    }
    return true;
  }

  private void doConn(int readTimeout, ServerAddress key) throws SocketException, IOException
  {
    // readTimeout serves both as the connect timeout and as the socket read timeout.
    InetSocketAddress sockAddr = new InetSocketAddress(key.getHost(), key.getPort());
    socket = new Socket();
    socket.setSoTimeout(readTimeout);
    socket.setTcpNoDelay(true);
    socket.setKeepAlive(true);
    QLog.d("NetConnWrapper", "try conn " + key);
    socket.connect(sockAddr, readTimeout);
    GlobalManager.nowSocketConnAdd = socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort();
    nowUsedAdd = key.toString();
    out = socket.getOutputStream();
    in = new BufferedInputStream(socket.getInputStream());
    // The streams are assigned before the reader starts so it finds in non-null.
    this.socketReader = new SocketReader();
    this.socketReader.start();
    // Set only after the connect and reader start succeed, so a thrown exception leaves the flag
    // false.
    isConned.set(true);
    QLog.d("NetConnWrapper", "conn " + key + " succ");
    BaseApplication.getApplicationHelperCallbacker().onConnOpened(key.toString(), GlobalManager.nowSocketConnAdd);
  }

  public synchronized void closeConn() {
    // Returns early when the socket is already null, so repeated calls are harmless.
    if (socket == null) {
      QLog.d("NetConnWrapper", "socket also closed, return.");
      return;
    }
    QLog.d("NetConnWrapper", "try " + socket + " close");
    GlobalManager.nowSocketConnAdd = null;
    try {
      if (out != null)
        out.close();
    } catch (Exception e) {
    }
    if (this.socketReader != null) {
      this.socketReader.running = false;
    }
    // Wakes a reader blocked in its 500 ms wait so it sees running is false and exits.
    synchronized (socketReaderLock)
    {
      socketReaderLock.notify();
    }
    try {
      if (in != null)
        in.close();
    } catch (Exception e) {
    }
    this.socketReader = null;
    try {
      if (socket != null)
        socket.close();
    } catch (IOException e) {
    }
    socket = null;
    isConned.set(false);
    QLog.d("NetConnWrapper", "close socket finished");
    // Simple-head state is per connection, so every uin is reset before listeners learn of the
    // close.
    resetUserSimpleHead();
    if (BaseApplication.getPushCenter() != null) {
      BaseApplication.getPushCenter().onConnClosed();
    }
    BaseApplication.getApplicationHelperCallbacker().onConnClose();
    try {
      onConnClose();
    } catch (Exception e) {
      QLog.e("NetConnWrapper", "onConnClose ", e);
    }
  }

  public boolean sendData(String svcName, String uin, int seq, byte[] data, int timeout) throws Exception {
    // Connects on demand using the send timeout; if no endpoint connects, isConned stays false and
    // false is returned.
    openConn(timeout);
    try {
      if (isConned.get()) {
        // Login and token-change messages first turn off the uin's simple head.
        if ((svcName.equals("login.chgTok")) || (svcName.equals("login.auth"))) {
          setUinUseSimpleHead(uin, false);
        }
        out.write(data);
        out.flush();
        NetConnCenter.addTraffic(true, data.length);
        // Wakes the reader at once to look for a reply instead of waiting out its 500 ms poll.
        synchronized (socketReaderLock) {
          socketReaderLock.notify();
        }
        QLog.d("NetConnWrapper", "send msg " + svcName + " seq:" + seq + " at " + nowUsedAdd + " succ. bytes:" + data.length);
        return true;
      }
      return false; } catch (Exception e) {
      // Any write failure drops the connection so the next send reconnects, and the exception
      // still reaches the caller.
      closeConn();
      throw e;
    }
  }

  /**
   * Keeps simpleHeadUsers in step with the codec so resetUserSimpleHead can later turn off every
   * enabled uin.
   */
  synchronized void setUinUseSimpleHead(String uin, boolean isUse)
  {
    if (isUse)
      this.simpleHeadUsers.add(uin);
    else {
      this.simpleHeadUsers.remove(uin);
    }
    setUseSimpleHead(uin, isUse);
  }

  synchronized void resetUserSimpleHead() {
    Iterator i = this.simpleHeadUsers.iterator();
    while (i.hasNext()) {
      String uin = (String)i.next();
      setUseSimpleHead(uin, false);
    }
    this.simpleHeadUsers.clear();
  }

  @Override
  public void onResponse(Object o) {
    // Each response runs as a ResponseHandler on the application's callback thread pool, not on
    // the calling thread.
    LoginSdkManager.getApp().getCallbackerThreadPool().submit(new ResponseHandler(this, o));
  }

  @Override
  public void onInvalidSign()
  {
    GlobalManager.getHelperCallbacker().onInvalidSign();
  }

  @Override
  public void onInvalidData(int sign)
  {
    QLog.d("NetConnWrapper", "found inVaildData, size is " + sign + ", try to closeConn");
    closeConn();
  }

  /**
   * Endpoint order matters because openConn connects to the first qualifying entry that succeeds.
   */
  static
  {
    defaultSocketSso.add(ServerAddress.parse("socket://203.0.113.3:14000#46000_46002:0:1"));
    defaultSocketSso.add(ServerAddress.parse("socket://203.0.113.4:14000#46003:0:1"));
    defaultSocketSso.add(ServerAddress.parse("socket://203.0.113.5:14000#46001:0:1"));

    defaultSocketSso.add(ServerAddress.parse("socket://sso-wifi.example:8080#00000:0:1"));

    defaultSocketSso.add(ServerAddress.parse("socket://203.0.113.6:8080#00001:1:1"));

    socketEndpointKeys.addAll(defaultSocketSso);

    isConned = new AtomicBoolean();

    out = null;

    in = null;

    socketReaderLock = new Object();

    nowUsedAdd = "";

    lastCheckTime = -1L;

    threadNum = new AtomicInteger();
  }

  class SocketReader extends Thread
  {
    /**
     * Cleared by closeConn; the outer loop exits once it is false.
     */
    boolean running;
    /**
     * Updated only when bytes arrive, so sending alone does not hold off the idle timeout.
     */
    long lastActivityTime;

    SocketReader()
    {
      this.running = true;

      this.lastActivityTime = System.currentTimeMillis();
    }

    @Override
    public void run() {
      while (this.running) {
        try {
          int l = 0;
          // Wait until data is available, closing the connection when idle too long
          while ((this.running) && (NetConnWrapper.in != null))
          {
            l = NetConnWrapper.in.available();
            if (l != 0) {
              break;
            }
            synchronized (NetConnWrapper.socketReaderLock)
            {
              // Polls available() every 500 ms, or sooner when sendData or closeConn notifies.
              NetConnWrapper.socketReaderLock.wait(500L);
            }
            // A waitDataIntervTime of -1 disables the idle check. Otherwise closeConn runs once
            // that many ms pass without received bytes, which also stops this reader.
            if ((-1L != BaseConstants.waitDataIntervTime) && (System.currentTimeMillis() - this.lastActivityTime > BaseConstants.waitDataIntervTime))
            {
              NetConnWrapper.this.closeConn();
            }
          }

          if (!this.running) {
            return;
          }
          // The buffer is sized by available(), but read may return fewer bytes, so only the bytes
          // actually read are copied out.
          byte[] b = new byte[l];
          int l1 = NetConnWrapper.in.read(b);
          if (l1 > 0) {
            this.lastActivityTime = System.currentTimeMillis();

            byte[] tmp = new byte[l1];
            System.arraycopy(b, 0, tmp, 0, l1);
            NetConnCenter.addTraffic(false, tmp.length);
            NetConnWrapper.this.onReceData(tmp);

            // While the network is reported down but data still arrives, status is re-checked at
            // most once per 3000 ms. The first check runs at once; for example, after a check at 0
            // ms, data at 2000 ms skips the check and data at 3500 ms triggers one.
            if (!NetConnCenter.isNetConnected()) {
              if (NetConnWrapper.lastCheckTime == -1L) {
                NetConnWrapper.lastCheckTime = System.currentTimeMillis();
                NetConnCenter.updateNetStatus(BaseApplication.getContext());
              } else if (System.currentTimeMillis() - NetConnWrapper.lastCheckTime > 3000L) {
                NetConnWrapper.lastCheckTime = System.currentTimeMillis();
                NetConnCenter.updateNetStatus(BaseApplication.getContext());
              }
            }
          }
        } catch (Throwable e) {
          // Any error closes the connection, which clears running and ends the loop.
          QLog.e("NetConnWrapper", e.toString(), e);
          NetConnWrapper.this.closeConn();
        }
      }
    }
  }
}
