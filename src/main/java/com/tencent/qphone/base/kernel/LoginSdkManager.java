/*
 * Static hub of a login SDK that loads persisted device and configuration state, queues outgoing
 * service messages and routes their responses to listeners. init must run first: it loads the
 * ksid, the network wrapper, the native config store and accounts, then starts a sender thread and
 * a timeout-watch thread. send and its helpers either put a message on the bounded sendQueue,
 * registering it in pendingMsgs when a callback is needed, or hand it to the remote service proxy.
 * The sender thread encodes each queued message, refreshes server config when stale, and retries
 * delivery until the message's timeout; the watch thread wakes through waitLock to run the timeout
 * checker. dispatchResponse and its helpers link a captcha challenge to its later answer through
 * sequence numbers kept in serviceCmdBySeq and listenerBySeq.
 */
package com.tencent.qphone.base.kernel;

import KQQConfig.GrayUinProReq;
import KQQConfig.SdkConfReq;
import KQQConfig.ServerListReq;
import KQQConfig.SignatureReq;

import Security.RequestHeader;
import Security.RequestRefreshVPic;
import Security.RequestVerifyPic;
import Security.RespondAuth;
import Security.RespondHeader;
import Security.RespondRefreshVPic;
import Security.RespondVerifyPic;

import android.content.Context;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.HexUtil;
import com.tencent.msf.boot.config.NativeConfigStore;
import com.tencent.qphone.base.BaseConstants;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseActionListener;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.BaseServiceProxyFactory;
import com.tencent.qphone.base.util.BusinessActionListener;
import com.tencent.qphone.base.util.CodecWarpper;
import com.tencent.qphone.base.util.HelperCallbacker;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qphone.base.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginSdkManager {
    public static final int FLAG_ENABLED = 1;

    /**
     * sso列表请求的iCmdType
     */
    static final int CMD_TYPE_SERVER_LIST_REQ = 16;

    /**
     * sdk配置请求的iCmdType
     */
    public static final int CMD_TYPE_CLIENT_REQ = 2;

    /**
     * Used only in the init log messages within this class.
     */
    public static final int LOGIN_SDK_APP_ID = 247;
    /**
     * 灰度检查的命令
     */
    static final String GRAY_UIN_CHECK_CMD = "GrayUinPro.Check";

    public static final String RESOURCE_DIR = "res";


    /**
     * Log tag shared by every QLog call here, including the nested threads.
     */
    static final String TAG = "GlobalManagerImpl";
    /**
     * The next four statics are assigned in init and read through the getters below; they stay
     * null or 0 until init runs.
     */
    static NetConnWrapper connWrapper;
    static BaseApplication app;
    static int appId;
    static HelperCallbacker callbacker;


    /**
     * 存放配置的key
     */
    //配置版本号
    public static final String CONF_VERSION_KEY = "__loginSdk_iConfVersionKey";
    //配置拉取时间
    public static final String CONF_SDK_LAST_TIME_KEY = "__loginSdk_iConfSdkLastTimeKey";
    //esp配置拉取时间
    public static final String CONF_ESP_LAST_TIME_KEY = "__loginSdk_iConfGetEspLastTimeKe";
    //配置映射，每行保存为k=v
    public static final String CONF_MAP_KEY = "__loginSdk_confMap";
    /**
     * Config-store key that the code here never reads or writes.
     */
    public static final String SSO_TIME_KEY = "__loginSdk_ssotime";
    //checksso时间
    public static final String CHECK_SSO_TIME_KEY = "__loginSdk_checkssotime";
    //sso列表，以;分隔
    public static final String SSO_LIST_KEY = "__loginSdk_ssolist";

    /**
     * 请求包中请求体的key
     */
    public static final String REQUEST_KEY = "req";
    /**
     * Set to true only as init's last step; send refuses to run until then.
     */
    static AtomicBoolean initialized = new AtomicBoolean();
    /**
     * 配置缓存
     */
    static HashMap<String, String> confMap = new HashMap<String, String>();
    /**
     * Milliseconds since the epoch of the last server-config request; 0 means never, which makes
     * the sender thread request config before its next message.
     */
    static long lastCheckSsoTime = 0;
    static long lastRequestTime = 0;

    /**
     * The ksid file sits on external storage so it is shared beyond this app's private files
     * directory.
     */
    public static final String MSF_DIR = "/sdcard/msf";
    public static final String KSID_FILE_PATH = "/sdcard/msf/id";
    public static final String DEFAULT_ZERO_CODE = "00000";
    /**
     * One listener shared by both requests that requestServerConfig enqueues.
     */
    private static ConfigActionListener configListener = new ConfigActionListener();
    /**
     * 配置的存储
     */
    static NativeConfigStore configStore = null;
    /**
     * Starts as an empty array; loadKsid or saveKsid replace it and push the value into
     * CodecWarpper.
     */
    public static byte[] ksid = new byte[0];
    /**
     * Both maps are keyed by the fresh sequence number that dispatchBusinessCode hands out for a
     * captcha round trip, and hold the original command and listener until the verify reply or
     * timeout removes them.
     */
    private static ConcurrentHashMap<Integer, String> serviceCmdBySeq = new ConcurrentHashMap<Integer, String>();
    private static ConcurrentHashMap<Integer, IBaseActionListener> listenerBySeq = new ConcurrentHashMap<Integer, IBaseActionListener>();
    /**
     * 等待回调的消息
     */
    static ConcurrentHashMap<Integer, ToServiceMsg> pendingMsgs = new ConcurrentHashMap<Integer, ToServiceMsg>();
    /**
     * Bundle key holding the time a message was enqueued; the sender thread measures retry time
     * against it.
     */
    private static final String EXTRA_ADD_SEND_QUEUE_TIME = "__extraAddSendQueueTime";
    /**
     * Bundle key for a per-message counter value taken from timeoutSeq at scheduling time.
     */
    private static final String EXTRA_TIMEOUT_SEQ = "__extraTimeoutSeq";
    /**
     * 要发送的消息的队列
     */
    private static LinkedBlockingQueue<ToServiceMsg> sendQueue = new LinkedBlockingQueue<ToServiceMsg>(1000);
    /**
     * 手机信息
     */
    private static String imei;
    /**
     * Trimmed to at most five characters in init and sent in the server-list request.
     */
    private static String imsi = "";
    private static String operatorName = "";
    /**
     * 发送超时
     */
    public static int sendTimeout = 10000;
    /**
     * Starts at a random value in 0..999 and only grows through incrementAndGet, so sequence
     * numbers run e.g. 417, 418, 419 within one process.
     */
    public static final AtomicInteger seqCounter = new AtomicInteger(new Random().nextInt(1000));
    /**
     * Both threads are created once at class load and started in init; calling init a second time
     * would make Thread.start throw IllegalThreadStateException.
     */
    static SendQueueThread sendThread = new SendQueueThread();
    static TimeoutWatchThread timeoutThread = new TimeoutWatchThread();
    /**
     * waitLock and waitingForMsgs let enqueue wake the timeout thread only while it is parked
     * waiting for pending messages.
     */
    static Object waitLock = new Object();
    static AtomicBoolean waitingForMsgs = new AtomicBoolean();
    static TimeoutChecker timeoutChecker = new TimeoutChecker();
    static AtomicInteger pendingCount = new AtomicInteger();
    static AtomicBoolean enabled = new AtomicBoolean(true);
    /**
     * Callback that timeoutChecker.check invokes for expired messages.
     */
    static TimeoutCallback timeoutCallback = new TimeoutHandler();
    /**
     * When false, send, sendDirect and sendSync return early without sending anything.
     */
    public static AtomicBoolean miniSdkActive = new AtomicBoolean(true);
    private static final AtomicInteger timeoutSeq = new AtomicInteger();


    static HashSet<String> uinSetA = new HashSet<String>();
    /**
     * Uins that already had a gray check sent; nothing shown removes entries, so each uin is
     * checked at most once per process.
     */
    static HashSet<String> grayCheckedUins = new HashSet<String>();

    /**
     * Order matters: storage and network objects are built before the static fields and threads,
     * and initialized is set only at the very end so send cannot run on half-loaded state.
     */
    public static void init(BaseApplication a, int i, HelperCallbacker h) {
        QLog.d(TAG, "try init " + LOGIN_SDK_APP_ID + " LoginSdk");

        // Loads the ksid first so CodecWarpper holds it before any message can be encoded.
        loadKsid();
        NetConnCenter.startNotifyThread();
        //初始化网络连接包装
        connWrapper = new NetConnWrapper();
        QLog.d(TAG, "try netConnWrapper init");
        connWrapper.init(a);
        //加载存储
        configStore = new NativeConfigStore(a);
        // Config files are kept under the library's files directory rather than the default
        // location.
        configStore.setSaveRootPath(LibraryLoader.getFilesDirPath(a));
        QLog.d(TAG, "try store init");
        configStore.loadConfig(a, false);
        QLog.d(TAG, "try userAccount init");
        AccountStore.loadAccounts();

        // From here the app, appId and callbacker statics become visible to other code through the
        // getters.
        NetConnCenter.loadCounters();
        //配置必要的静态变量
        app = a;
        appId = i;
        callbacker = h;
        // Passes the app-defined package size limit to the network layer.
        NetConnWrapper.setMaxPackageSize(app.getMaxPackageSize());
        //启动发送线程，和定时检测是否超时的线程
        sendThread.start();
        // Both threads are started before the stored check time is read; the sender blocks on take
        // until something is queued.
        timeoutThread.start();
        //sso拉取时间
        String checkSsoTimeStr = configStore.getConfig(CHECK_SSO_TIME_KEY);
        // A missing value becomes 0, which forces a server-config request on the first send; a
        // malformed stored value makes Long.parseLong throw out of init.
        if (checkSsoTimeStr == null || checkSsoTimeStr.length() == 0)
            checkSsoTimeStr = "0";
        lastCheckSsoTime = Long.parseLong(checkSsoTimeStr);
        //获取sso列表
        String s = configStore.getConfig(SSO_LIST_KEY);
        // Stored format is entries joined by ';'; an empty store splits to a single empty string,
        // which the length check below skips.
        if (s == null || s.length() == 0)
            s = "";
        String[] ss = s.split(";");
        ArrayList<ServerAddress> ssoList = new ArrayList<ServerAddress>();
        for (String si : ss) {
            if (si.length() > 0) {
                // Each non-empty entry, e.g. "a;b;" gives two entries, is parsed into a
                // ServerAddress before the list is handed to NetConnWrapper.
                ssoList.add(ServerAddress.parse(si));
            }
        }
        /**
         * 网络连接持有sso列表
         */
        NetConnWrapper.setSso(ssoList);
        //获取配置信息
        String confMapStr = configStore.getConfig(CONF_MAP_KEY);
        // Stored format is one key=value per line; lines without '=' are dropped.
        if (confMapStr == null || confMapStr.length() == 0)
            confMapStr = "";
        String[] kvlines = confMapStr.split("\n");
        for (String kvline : kvlines) {
            if (kvline != null && kvline.length() > 0) {
                // The limit of 2 keeps any later '=' in the value, so "k=a=b" stores key "k" with
                // value "a=b".
                String[] kv = kvline.split("=", 2);
                if (kv != null && kv.length == 2) {
                    confMap.put(kv[0], kv[1]);
                }
            }
        }
        //获取手机信息，用于发送配置请求时候用
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Telephony lookups can throw, for example without the needed permission; failure only
        // logs and keeps the empty defaults.
        try {
            imsi = telephonyManager.getSubscriberId();
            operatorName = telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
            QLog.e(TAG, "get imsi error " + e, e);
        }
        // A null subscriber id becomes ""; a longer one keeps only its first five characters, so
        // "123456789" becomes "12345".
        if (imsi == null) {
            imsi = "";
        } else if (imsi.length() > 5) {
            imsi = imsi.substring(0, 5);
        }
        QLog.d(TAG, "imsi:" + imsi + " networkOperatorName:" + operatorName);
        //获取imei
        try {
            // If reading the device id throws, a random 15-digit value is used instead.
            setImei(telephonyManager.getDeviceId());
        } catch (Exception e) {
            QLog.e(TAG, "get imei error " + e, e);
            setImei(randomImei());
        }
        // A null or empty device id is also replaced by a random value, so imei is never null or
        // empty after init.
        if (imei == null || imei.length() == 0) {
            setImei(randomImei());
        }

        // Registers the network-state receiver last, after all state it may touch is loaded.
        NetConnCenter.registerNetReceiver();
        initialized.set(true);
        QLog.d(TAG, "init " + LOGIN_SDK_APP_ID + " LoginSdk finished.");
    }

    /**
     * Builds a 15-character string of decimal digits, each drawn from a fresh Random, e.g.
     * "048213975601342".
     */
    public static String randomImei() {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < 15; i++) {
            Random r = new Random();
            sb.append(r.nextInt(10));
        }

        return sb.toString();
    }

    /**
     * 读取此设备上的ksid到内存
     */
    public static void loadKsid() {
        // A missing file leaves ksid as it was, initially an empty array, which is still passed to
        // CodecWarpper below.
        File file = new File(KSID_FILE_PATH);
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[512];
                // Takes a single read of up to 512 bytes; only the bytes actually read are copied,
                // and a read of 0 or -1 leaves ksid unchanged.
                int length = fileInputStream.read(buffer);
                if (length > 0) {
                    ksid = new byte[length];
                    System.arraycopy(buffer, 0, ksid, 0, length);
                }

            } catch (Exception e) {
                QLog.d(TAG, "read ksid error.", e);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        QLog.d(TAG, "read ksid " + HexUtil.bytes2HexStr(ksid));

        CodecWarpper.setKsid(ksid);
    }

    /**
     * @param data
     * 保存此设备上的ksid到本地
     */
    public static void saveKsid(byte[] data) {
        // The in-memory value changes even if writing the file fails later.
        ksid = data;
        File file = new File(MSF_DIR);
        if (!file.exists()) {
            // If the directory cannot be created, the codec still gets the new ksid but nothing is
            // written, so it will not survive a restart.
            if (!file.mkdirs()) {
                QLog.d(TAG, "mkdir ksid path error");
                CodecWarpper.setKsid(data);
                return;
            }
        }
        file = new File(KSID_FILE_PATH);
        FileOutputStream fileOutputStream = null;
        try {
            // FileOutputStream truncates any existing file, so the stored ksid always equals the
            // last data written.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
        } catch (Exception e) {
            QLog.d(TAG, "write ksid error.", e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
        }

        QLog.d(TAG, "write ksid " + HexUtil.bytes2HexStr(data));

        CodecWarpper.setKsid(data);
    }

    /**
     * @param fromServiceMsg
     * @param toServiceMsg
     * 调度响应结果
     */
    public static void dispatchResponse(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        // Successful replies whose command ends in ".__verify" are answers to submitVerifyCode and
        // take the captcha path; commands ending in ".__refresh" fall through to the ordinary
        // listener call.
        if (fromServiceMsg.isSuccess()) {
            //验证返回
            if (toServiceMsg.serviceCmd.endsWith(".__verify")) {
                dispatchVerifyResponse(toServiceMsg, fromServiceMsg, toServiceMsg.actionListener);
            }
            //普通返回
            else {
                try {
                    toServiceMsg.actionListener.onRecvFromMsg(fromServiceMsg);
                } catch (RemoteException e) {
                    QLog.e(TAG, e.toString(), e);
                }
            }
        }
        //失败请求返回
        else {
            // Failures are split by business code: -10000 goes to the captcha challenge path and
            // -10007 to the timeout path, everything else straight to the listener.
            int businessFailCode = fromServiceMsg.getBusinessFailCode();
            //需要验证码返回
            if (businessFailCode == -10000) {
                dispatchBusinessCode(toServiceMsg, fromServiceMsg, toServiceMsg.actionListener);
            }
            //超时返回
            else if (businessFailCode == -10007) {
                dispatchTimeout(fromServiceMsg, toServiceMsg.actionListener);
            }
            //其他错误返回
            else {
                try {
                    toServiceMsg.actionListener.onRecvFromMsg(fromServiceMsg);
                } catch (RemoteException e) {
                    QLog.e(TAG, e.toString(), e);
                }
            }
        }
    }

    /**
     * @param toServiceMsg
     * @param fromServiceMsg
     * @param actionListener
     * 处理验证回包
     */
    public static void dispatchVerifyResponse(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, IBaseActionListener actionListener) {
        //包装服务命令
        fromServiceMsg.setServiceCmd(serviceCmdBySeq.remove(fromServiceMsg.getRequestSsoSeq()));
        // The verify reply's command was set to the ".__verify" form; the line above restores the
        // original command stored under this sequence number, and a listener registered under the
        // same number replaces the passed-in one.
        if (listenerBySeq.containsKey(fromServiceMsg.getRequestSsoSeq())) {
            actionListener = listenerBySeq.remove(fromServiceMsg.getRequestSsoSeq());
            QLog.d(TAG, "found callbacker before handle verifymsg");
        }

        // BusinessActionListener gets both the request and reply; other listeners only get the
        // reply through the remote interface.
        if (actionListener instanceof BusinessActionListener) {
            BusinessActionListener listener = (BusinessActionListener) actionListener;
            listener.onRecvBusinResp(toServiceMsg, fromServiceMsg);
        } else {
            try {
                actionListener.onRecvFromMsg(fromServiceMsg);
            } catch (RemoteException e) {
                QLog.e(TAG, e.toString(), e);
            }
        }
    }

    /**
     * @param toServiceMsg
     * @param fromServiceMsg
     * @param actionListener
     * 处理业务代码
     */
    public static void dispatchBusinessCode(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, IBaseActionListener actionListener) {
        // The challenge body is decoded into a new message carrying picture, note text, session id
        // and sequence values in extraData.
        fromServiceMsg = parseVerifyResponse(fromServiceMsg);
        // A fresh sequence number keys the original command and listener; a caller that later
        // passes it as seq to submitVerifyCode gets the reply routed back through
        // dispatchVerifyResponse.
        int newSeq = seqCounter.incrementAndGet();
        serviceCmdBySeq.put(newSeq, toServiceMsg.serviceCmd);
        // putIfAbsent keeps any listener already stored under this number instead of overwriting
        // it.
        listenerBySeq.putIfAbsent(newSeq, actionListener);
        if (actionListener instanceof BusinessActionListener) {
            BusinessActionListener listener = (BusinessActionListener) actionListener;
            listener.onRecvBusinCode(newSeq, fromServiceMsg.extraData.getInt("wupRequestId"), fromServiceMsg.extraData.getString("verifySid"), fromServiceMsg.extraData.getInt("verifyAppSeq"), fromServiceMsg.extraData.getByteArray("pic"),
                    fromServiceMsg.extraData.getString("notestr"));
        } else {
            try {
                // Non-business listeners learn the new sequence number through the reply's request
                // sequence field.
                fromServiceMsg.setRequestSsoSeq(newSeq);
                actionListener.onRecvFromMsg(fromServiceMsg);
            } catch (RemoteException e) {
                QLog.e(TAG, e.toString(), e);
            }
        }
    }

    /**
     * @param fromServiceMsg
     * @param actionListener
     * 处理超时
     */
    public static void dispatchTimeout(FromServiceMsg fromServiceMsg, IBaseActionListener actionListener) {
        // Clears the stored command and listener for a captcha round trip that timed out, using
        // them when present so the original caller is notified.
        if (serviceCmdBySeq.containsKey(fromServiceMsg.getRequestSsoSeq())) {
            fromServiceMsg.setServiceCmd(serviceCmdBySeq.remove(fromServiceMsg.getRequestSsoSeq()));
        }
        if (listenerBySeq.containsKey(fromServiceMsg.getRequestSsoSeq())) {
            actionListener = listenerBySeq.remove(fromServiceMsg.getRequestSsoSeq());
        }

        if (actionListener instanceof BusinessActionListener) {
            BusinessActionListener listener = (BusinessActionListener) actionListener;
            listener.onRecvBusinCodeTimeout(fromServiceMsg);
        } else {
            try {
                actionListener.onRecvFromMsg(fromServiceMsg);
            } catch (RemoteException e) {
                QLog.e(TAG, e.toString(), e);
            }
        }
    }

    /**
     * @param fromServiceMsg
     * @return
     * 解析验证返回
     */
    public static FromServiceMsg parseVerifyResponse(FromServiceMsg fromServiceMsg) {
        // The result copies app id, request id, uin, command and request sequence from the raw
        // reply; the WUP body is decoded separately below.
        FromServiceMsg result = new FromServiceMsg(fromServiceMsg.getAppId(), fromServiceMsg.getRequestId(), fromServiceMsg.getUin(), fromServiceMsg.getServiceCmd());
        result.setRequestSsoSeq(fromServiceMsg.getRequestSsoSeq());
        UniPacket packet = new UniPacket(true);
        packet.setEncodeName("UTF-8");
        packet.decode(fromServiceMsg.getWupBuffer());
        RespondHeader headData = packet.getByClass("RespondHeader", new RespondHeader());
        int newSeq = 0;
        String verifySid = null;

        // The header type selects which body is read: 0 challenge with picture and note, 1 picture
        // only, 2 refreshed picture with tips; the first three set business fail 2002.
        switch (headData.type) {
            case 0: {//请求验证码返回
                RespondAuth respondAuth = packet.getByClass("RespondAuth", new RespondAuth());
                verifySid = respondAuth.sid;
                newSeq = headData.getSeqNo();
                result.setBusinessFail(2002);
                result.extraData.putByteArray("pic", respondAuth.pic);
                result.extraData.putString("notestr", respondAuth.notestr);
                break;
            }
            case 1: {//获取验证图片返回
                RespondVerifyPic respondVerifyPic = packet.getByClass("RespondVerifyPic", new RespondVerifyPic());
                verifySid = respondVerifyPic.sid;
                newSeq = headData.getSeqNo();
                result.setBusinessFail(2002);
                result.extraData.putByteArray("pic", respondVerifyPic.pic);
                break;
            }
            case 2: {//刷新验证图片返回
                RespondRefreshVPic respondRefreshVPic = packet.getByClass("RespondRefreshVPic", new RespondRefreshVPic());
                verifySid = respondRefreshVPic.vpicSid;
                newSeq = headData.getSeqNo();
                result.setBusinessFail(2002);
                result.extraData.putByteArray("pic", respondRefreshVPic.vpicBin);
                result.extraData.putString("notestr", respondRefreshVPic.vpicTips);
                break;
            }
            // Any other type leaves verifySid null, the app sequence 0 and the business fail code
            // unset, yet the three keys below are still written.
            default:
                break;
        }
        result.extraData.putInt("verifyAppSeq", newSeq);
        result.extraData.putString("verifySid", verifySid);
        result.extraData.putInt("wupRequestId", headData.wupRequestId);
        QLog.d(TAG, "rece businessVerifyCode seq:" + result.getRequestSsoSeq() + " uin:" + result.getUin() + " cmd:" + result.getServiceCmd() + " seqNo:" + newSeq + " sid:" + verifySid + " wupSeq:" + headData.wupRequestId);
        return result;
    }


    public static NetConnWrapper getConnWrapper() {
        return connWrapper;
    }

    public static BaseApplication getApp() {
        return app;
    }

    public static int getAppId() {
        return appId;
    }

    public static HelperCallbacker getCallbacker() {
        return callbacker;
    }

    /**
     * @param toServiceMsg
     * @return
     * @throws Exception
     */
    public static int send(ToServiceMsg toServiceMsg) throws Exception {
        // Calling before init finishes throws instead of queueing into threads and state that are
        // not set up.
        if (!initialized.get()) {
            throw new RuntimeException("must init GlobalManager at fitst");
        }

        // A suspended SDK skips the message and returns -1 rather than a sequence number.
        if (!miniSdkActive.get()) {
            QLog.e(TAG, "mini sdk is suspended. " + toServiceMsg + " skipped.");
            return -1;
        }

        // empty ServiceId means send to sdk self.
        if (toServiceMsg.getDestServiceId().equals("")) {
            // Only locally handled messages get a real sequence number back; those forwarded to
            // another service return -1.
            enqueue(toServiceMsg);
            return toServiceMsg.getRequestSsoSeq();
        } else {
            sendDirect(toServiceMsg);
            return -1;
        }
    }

    /**
     * @param toServiceMsg
     * @throws RemoteException
     */
    public static void sendDirect(ToServiceMsg toServiceMsg) throws RemoteException {
        // Goes straight to the remote service proxy, bypassing sendQueue, pendingMsgs and the
        // timeout checker.
        if (!miniSdkActive.get()) {
            QLog.e(TAG, "mini sdk is suspended.");
            return;
        }
        BaseServiceProxyFactory.sendToServiceMsg(toServiceMsg);
    }

    /**
     * @param toServiceMsg
     * @return
     * @throws RemoteException
     */
    public static FromServiceMsg sendSync(ToServiceMsg toServiceMsg) throws RemoteException {
        FromServiceMsg fromServiceMsg;

        // When suspended, a reply with result 2009 is built locally and nothing is sent.
        if (!miniSdkActive.get()) {
            QLog.e(TAG, "mini sdk is suspended.");
            fromServiceMsg = new FromServiceMsg(toServiceMsg.getAppId(), toServiceMsg.getRequestSsoSeq(), toServiceMsg.getUin(), toServiceMsg.getServiceCmd());
            fromServiceMsg.setMsgResult(2009);
        } else {
            fromServiceMsg = BaseServiceProxyFactory.sendSyncToServiceMsg(toServiceMsg);
        }
        return fromServiceMsg;
    }


    /**
     * @param seq
     * @param appId
     * @param requestId
     * @param uin
     * @param cmd
     * @param wupBuffer
     * @param connectTimeout
     * @param actionListener
     * @return
     * @throws Exception
     */
    public static int sendRequest(int seq, int appId, byte requestId, String uin, String cmd, byte[] wupBuffer, long connectTimeout, IBaseActionListener actionListener) throws Exception {
        // Same as the nine-argument form with needCallback true, so the message is tracked for
        // timeout.
        return sendRequest(seq, appId, requestId, uin, cmd, wupBuffer, connectTimeout, actionListener, true);
    }

    /**
     * @param seq
     * @param appId
     * @param requestId
     * @param uin
     * @param cmd
     * @param wupBuffer
     * @param connectTimeout
     * @param actionListener
     * @param needCallback
     * @return
     * @throws Exception
     */
    public static int sendRequest(int seq, int appId, byte requestId, String uin, String cmd, byte[] wupBuffer, long connectTimeout, IBaseActionListener actionListener, boolean needCallback) throws Exception {
        // The empty destination service id makes send take the local queue path, so the return
        // value is seq.
        ToServiceMsg toServiceMsg = new ToServiceMsg("", uin, requestId, cmd);
        toServiceMsg.setRequestSsoSeq(seq);
        toServiceMsg.setAppId(appId);
        toServiceMsg.putWupBuffer(wupBuffer);
        toServiceMsg.setTimeout(connectTimeout);
        toServiceMsg.actionListener = actionListener;
        toServiceMsg.setNeedCallback(needCallback);
        return send(toServiceMsg);
    }


    /**
     * @throws Exception 向服务器请求sso列表和sdk配置
     */
    private static void requestServerConfig(String uin, int timeout) throws Exception {
        // Queues the server-list request and then the SDK config request, both under
        // "ConfigService.ClientReq" with fresh sequence numbers and the shared configListener.
        byte[] wupBuffer = buildServerListReq(uin);
        ToServiceMsg serviceMsg = new ToServiceMsg("", uin, (byte) 0, "ConfigService.ClientReq");
        serviceMsg.setRequestSsoSeq(seqCounter.incrementAndGet());
        serviceMsg.setAppId(appId);
        serviceMsg.putWupBuffer(wupBuffer);
        serviceMsg.setTimeout(timeout);
        serviceMsg.actionListener = configListener;
        // Called from the sender thread, so these requests join the same queue behind the message
        // that triggered them.
        enqueue(serviceMsg);
        wupBuffer = buildSdkConfReq();
        serviceMsg = new ToServiceMsg("", uin, (byte) 0, "ConfigService.ClientReq");
        serviceMsg.setRequestSsoSeq(seqCounter.incrementAndGet());
        serviceMsg.setAppId(appId);
        serviceMsg.putWupBuffer(wupBuffer);
        serviceMsg.setTimeout(timeout);
        serviceMsg.actionListener = configListener;
        enqueue(serviceMsg);
        // Time is recorded only after both enqueues succeed; if the queue is full the exception
        // escapes and the next message triggers another attempt.
        lastCheckSsoTime = System.currentTimeMillis();
        configStore.setConfig(CHECK_SSO_TIME_KEY, String.valueOf(lastCheckSsoTime));
    }

    /**
     * @return
     * 构建配置请求信息
     */
    private static byte[] buildSdkConfReq() {
        UniPacket uniPacket = new UniPacket(true);
        uniPacket.setServantName("KQQ.ConfigService.ConfigServantObj");
        uniPacket.setFuncName("ClientReq");
        // iCmdType 2 is the value of CMD_TYPE_CLIENT_REQ.
        uniPacket.put("iCmdType", 2);
        SdkConfReq sdkConfReq = new SdkConfReq();
        // Each stored value defaults to 0 when missing; a non-numeric stored value makes
        // Integer.parseInt throw.
        String t = configStore.getConfig(CONF_VERSION_KEY);
        if (t == null || t.length() == 0)
            t = "0";
        int iconfversion = Integer.parseInt(t);
        t = configStore.getConfig(CONF_SDK_LAST_TIME_KEY);
        if (t == null || t.length() == 0)
            t = "0";
        int iconfsdklastts = Integer.parseInt(t);
        t = configStore.getConfig(CONF_ESP_LAST_TIME_KEY);
        if (t == null || t.length() == 0)
            t = "0";
        int iconfesplastts = Integer.parseInt(t);
        sdkConfReq.version = iconfversion;
        sdkConfReq.sdkLastTime = iconfsdklastts;
        sdkConfReq.espLastTime = iconfesplastts;
        // The request lists the uin of every account known to AccountCenter.
        ArrayList<SimpleAccount> userlist = AccountCenter.getUserList();
        ArrayList<String> altuins = new ArrayList<String>();
        for (SimpleAccount s : userlist) {
            altuins.add(s.getUin());
        }
        sdkConfReq.uins = altuins;
        uniPacket.put("SDKConfReq", sdkConfReq);
        return uniPacket.encode();
    }

    /**
     * @return
     * 构建sso列表请求
     */
    private static byte[] buildServerListReq(String uin) {
        UniPacket uniPacket = new UniPacket(true);
        uniPacket.setRequestId(0);
        uniPacket.setServantName("KQQ.ConfigService.ConfigServantObj");
        uniPacket.setFuncName("ClientReq");
        // iCmdType 16 is the value of CMD_TYPE_SERVER_LIST_REQ.
        uniPacket.put("iCmdType", 16);
        ServerListReq serverListReq = new ServerListReq();
        ArrayList<String> uinlist = new ArrayList<String>();
        uinlist.add(uin);
        serverListReq.servers = uinlist;
        // The last check time goes as whole seconds, e.g. 7,200,500 ms becomes 7200.
        serverListReq.time = (int) (lastCheckSsoTime / 1000);
        serverListReq.imsi = imsi;
        uniPacket.put("GetServerListReq", serverListReq);
        return uniPacket.encode();
    }

    /**
     * @param toServiceMsg
     * @throws RuntimeException 加入发送队列
     */
    private static void enqueue(ToServiceMsg toServiceMsg) throws RuntimeException {
        // The enqueue time is stamped first; the sender thread's retry window is measured from it,
        // so time waiting in the queue counts against the timeout.
        toServiceMsg.extraData.putLong(EXTRA_ADD_SEND_QUEUE_TIME, System.currentTimeMillis());
        if (toServiceMsg.isNeedCallback()) {
            QLog.d(TAG, "add " + toServiceMsg + " to send");
            // Only callback-needing messages are tracked, keyed by request sequence number; a
            // second message with the same number replaces the first.
            pendingMsgs.put(toServiceMsg.getRequestSsoSeq(), toServiceMsg);
            toServiceMsg.extraData.putInt(EXTRA_TIMEOUT_SEQ, timeoutSeq.incrementAndGet());
            timeoutChecker.schedule(toServiceMsg, toServiceMsg.getTimeout());
            // 唤醒超时线程
            synchronized (waitLock) {
                if (waitingForMsgs.get()) {
                    waitLock.notify();
                }
            }
        } else {
            QLog.d(TAG, "found not need callbacker msg " + toServiceMsg + " ");
        }
        //将消息加入到发送队列
        if (!sendQueue.offer(toServiceMsg)) {
            throw new RuntimeException("send queue is full!");
        }
    }

    /**
     * @param toServiceMsg
     * 供包内调用的入队入口
     */
    static void enqueueDirect(ToServiceMsg toServiceMsg) {
        enqueue(toServiceMsg);
    }


    /**
     * @param uin
     * @param appId
     * 发送灰度检查
     */
    private static void reportGrayCheck(String uin, int appId) {
        // Sends nothing for uin "0" or a uin already checked; the set is updated before building
        // the request.
        if (!uin.equals("0") && !grayCheckedUins.contains(uin)) {
            grayCheckedUins.add(uin);
            UniPacket uniPacket = new UniPacket(true);
            uniPacket.setRequestId(seqCounter.incrementAndGet());
            uniPacket.setServantName("KQQ.ConfigService.ConfigServantObj");
            uniPacket.setFuncName("ClientReq");
            GrayUinProReq req = new GrayUinProReq();
            req.type = appId;
            req.uin = uin;
            uniPacket.put(REQUEST_KEY, req);
            // Each gray check gets its own ConfigActionListener rather than the shared
            // configListener.
            ConfigActionListener listener = new ConfigActionListener();
            ToServiceMsg serviceMsg = new ToServiceMsg("", uin, GRAY_UIN_CHECK_CMD);
            serviceMsg.setAppId(getApp().getAppid());
            serviceMsg.setRequestSsoSeq(seqCounter.incrementAndGet());
            serviceMsg.putWupBuffer(uniPacket.encode());
            // Gray checks use a fixed 30-second timeout.
            serviceMsg.setTimeout(30000L);
            serviceMsg.actionListener = listener;
            enqueue(serviceMsg);

            QLog.d(TAG, "...role send gray check for " + uin + " use " + appId + " to:" + serviceMsg);
        }
    }

    /**
     * @param seq
     * @return
     */
    public static ToServiceMsg removeSentMsg(int seq) {
        // Returns null when no pending message has this sequence number, e.g. one sent without
        // needCallback.
        ToServiceMsg msg = pendingMsgs.remove(seq);
        QLog.d(TAG, "remove sended msg " + msg);
        return msg;
    }

    private static void setImei(String i) {
        imei = i;
    }

    public static String getImei() {
        return imei;
    }

    /**
     * @param key
     * @return
     */
    public static String getConfig(String key) {
        // Reads only the in-memory map loaded from the store during init.
        return confMap.get(key);
    }

    /**
     * 清除缓存
     *
     * @param seq
     */
    public static void removeCallbacks(int seq) {
        // Drops a captcha round trip's stored command and listener without notifying anyone.
        serviceCmdBySeq.remove(seq);
        listenerBySeq.remove(seq);
    }

    /**
     * @param appId
     * @param level
     * @param md5s
     * @param bizListener
     * @return
     * @throws Exception 请求签名检查
     */
    public static int requestSignatureCheck(int appId, int level, String[] md5s, BusinessActionListener bizListener) throws Exception {
        // Uin "0" means the sender thread skips the gray check for this message.
        ToServiceMsg serviceMsg = new ToServiceMsg("", "0", BaseConstants.CMD_REQ_CHECKSIGNATURE);
        serviceMsg.actionListener = bizListener;

        SignatureReq sigReq = new SignatureReq();
        // md5s must be non-null; each entry is copied in order into the signature list.
        int n = md5s.length;
        sigReq.signatures = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            sigReq.signatures.add(md5s[i]);
        }

        ArrayList<SimpleAccount> users = AccountStore.getSimpleAccounts();

        // When the account store returns null, the uins list is left unset in the request.
        if (users != null) {
            sigReq.uins = new ArrayList<String>();
            for (SimpleAccount user : users) {
                sigReq.uins.add(user.getUin());
            }
        }

        sigReq.base = 1;
        sigReq.lcid = level;
        UniPacket packet = new UniPacket(true);
        packet.setServantName("t");
        packet.setFuncName("t");
        packet.put("req", sigReq);
        serviceMsg.putWupBuffer(packet.encode());
        // Takes its sequence number from GlobalManager's factory rather than seqCounter.
        serviceMsg.setRequestSsoSeq(GlobalManager.getSeqFactory().incrementAndGet());
        serviceMsg.setAppId(appId);
        // Fixed 60-second timeout; the returned value is the sequence number that send assigned
        // via the message.
        serviceMsg.setTimeout(60000L);
        send(serviceMsg);
        return serviceMsg.getRequestSsoSeq();
    }


    /**
     * @param cmd
     * @param uin
     * @param appId
     * @param seq
     * @param timeout
     * @param verifyCode  验证码
     * @param sidStr
     * @param appSeq
     * @param callbacker
     * @return
     * @throws Exception 提交验证码
     */
    public static int submitVerifyCode(String cmd, String uin, int appId, int seq, int wupSeq, String verifyCode,
                                       String sidStr, int appSeq, long timeout, IBaseActionListener callbacker) throws Exception {
        // The ".__verify" suffix is what dispatchResponse matches to route the successful reply to
        // dispatchVerifyResponse.
        String verifyCmd = cmd + ".__verify";

        UniPacket packet = new UniPacket(true);
        packet.setServantName("test");
        packet.setFuncName("cmdstr");
        // Besides the body, this header differs from refreshVerifyCode's only in its second
        // argument, 1 here and 2 there.
        RequestHeader header = new RequestHeader(1, 1,
                wupSeq, appSeq, uin, appId, String.valueOf(appId), "123", 0);
        packet.put("RequestHeader", header);
        RequestVerifyPic rvp = new RequestVerifyPic(sidStr, verifyCode);
        packet.put("RequestVerifyPic", rvp);
        // The WUP request id is set to wupSeq, the value taken from the challenge reply's
        // extraData.
        packet.setRequestId(wupSeq);
        byte[] buf = packet.encode();

        QLog.d(TAG, "sendSubmitVerifyCodeBuf seq:" + seq + " uin:" + uin + " cmd:" + cmd + " seqNo:" + appSeq + " sid:" + sidStr + " wupSeq:" + wupSeq);
        return sendRequest(seq, appId, (byte) 0, uin, verifyCmd, buf, timeout, callbacker);
    }

    /**
     * @param cmd
     * @param uin
     * @param appId
     * @param seq
     * @param timeout
     * @param appSeq
     * @param callbacker
     * @return
     * @throws Exception 请求刷新验证码
     */
    public static int refreshVerifyCode(String cmd, String uin, int appId, int seq, int wupSeq, int appSeq,
                                        long timeout, IBaseActionListener callbacker) throws Exception {
        // The ".__refresh" suffix is not matched by dispatchResponse, so a successful refresh
        // reply goes to the ordinary listener call.
        String refreshCmd = cmd + ".__refresh";

        UniPacket packet = new UniPacket(true);
        packet.setServantName("test");
        packet.setFuncName("cmdstr");
        RequestHeader header = new RequestHeader(1, 2, wupSeq,
                appSeq, uin, appId, String.valueOf(appId), "123", 0);
        packet.put("RequestHeader", header);
        RequestRefreshVPic rrv = new RequestRefreshVPic(1, 0);
        packet.put("RequestRefreshVPic", rrv);
        packet.setRequestId(wupSeq);
        byte[] buf = packet.encode();

        QLog.d(TAG, "sendReferVerifyCodeBuf seq:" + seq + " uin:" + uin + " cmd:" + cmd + " seqNo:" + appSeq);
        return sendRequest(seq, appId, (byte) 0, uin, refreshCmd, buf, timeout, callbacker);
    }

    public static NativeConfigStore getConfigStore() {
        return configStore;
    }

    public static String getImsi() {
        return imsi;
    }

    public static String getOperatorName() {
        return operatorName;
    }


    /**
     * 发送消息线程，从发送队列获取，发送后删除
     */
    static class SendQueueThread extends Thread {
        /**
         * Consumer for sendQueue: one message at a time, with a 10 ms pause between messages.
         */
        @Override
        public void run() {
            while (true) {
                try {
                    // take blocks until a message is queued, so the thread idles without spinning.
                    ToServiceMsg toServiceMsg = sendQueue.take();
                    if (toServiceMsg != null) {
                        long startTime = 0;
                        try {
                            startTime = toServiceMsg.extraData.getLong(EXTRA_ADD_SEND_QUEUE_TIME);
                            // Server config is requested when never fetched or older than 12
                            // hours, i.e. 43,200,000 ms.
                            if (lastCheckSsoTime == 0 || System.currentTimeMillis() - lastCheckSsoTime > 3600000 * 12) {
                                try {
                                    requestServerConfig(toServiceMsg.uin, 60000);
                                } catch (Exception e) {
                                    QLog.e(TAG, e.toString(), e);
                                }
                            }
                            byte[] buffer;
                            long dataSize = 0;
                            // The codec wraps the WUP body with sequence, device id, command, app
                            // id and uin; a message with no body is sent as an empty byte array.
                            if (toServiceMsg.getWupBuffer() != null) {
                                dataSize = toServiceMsg.getWupBuffer().length;
                                buffer = CodecWarpper.encodeRequest(toServiceMsg.getRequestSsoSeq(), GlobalManager.getImei(), toServiceMsg.serviceCmd, appId, appId, toServiceMsg.getUin(), (byte) 0,
                                        toServiceMsg.getWupBuffer());
                            } else {
                                buffer = new byte[0];
                            }

                            // A null result from the codec counts as an encode failure: the
                            // listener gets error 1007 and the message leaves pendingMsgs without
                            // being sent.
                            if (buffer == null) {
                                //组包错误
                                if (toServiceMsg.actionListener instanceof ActionCallback) {
                                    ((ActionCallback) toServiceMsg.actionListener).onSendMsgError(toServiceMsg, 1007, "组包错误");
                                } else {
                                    FromServiceMsg failMsg = Utils.constructResponse(toServiceMsg, 1007, 1007, "组包错误", null);
                                    try {
                                        toServiceMsg.actionListener.onRecvFromMsg(failMsg);
                                    } catch (RemoteException e) {
                                        QLog.e(TAG, e.toString(), e);
                                    }
                                }
                                removeSentMsg(toServiceMsg.getRequestSsoSeq());
                                continue;
                            }
                            QLog.d("NetConnWrapper", "encode msg "
                                    + toServiceMsg.serviceCmd
                                    + " " + buffer.length
                                    + " data size: " + dataSize);
                            // In gray mode, each sending uin other than "0" triggers a one-time
                            // gray check.
                            if (getApp().isGrayMode()) {
                                if (!toServiceMsg.uin.equals("0")) {
                                    reportGrayCheck(toServiceMsg.uin, toServiceMsg.getAppId());
                                }
                            }

                            // Retries until sendData succeeds or the time since enqueue passes the
                            // message timeout; e.g. timeout 10000 ms and 3000 ms spent queued
                            // leave about 7000 ms to try, and a message already past its timeout
                            // is never attempted.
                            boolean sended = false;
                            // 发送失败时重试，直到消息超时
                            while (!sended && System.currentTimeMillis() - startTime <= toServiceMsg.getTimeout()) {
                                // Each attempt uses sendTimeout as its own limit, independent of
                                // the message's overall timeout.
                                sended = getConnWrapper().sendData(toServiceMsg.getServiceCmd(), toServiceMsg.getUin(), toServiceMsg.getRequestSsoSeq(), buffer, sendTimeout);
                                if (!sended) {
                                    try {
                                        // Pause between failed attempts so a down connection is
                                        // not hammered.
                                        Thread.sleep(BaseConstants.reSendIntrevTime);
                                    } catch (Exception e) {
                                        QLog.e(TAG, e.toString(), e);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // Any error while handling one message reports error 1009 to its
                            // listener and moves on to the next.
                            QLog.e(TAG, e.toString(), e);
                            notifySendFailure(toServiceMsg, "发送错误", e.toString());
                            sendQueue.remove(toServiceMsg);
                        }
                    }
                    // The outer catch keeps the thread alive even if the sleep or failure handling
                    // throws.
                    Thread.sleep(10);
                } catch (Throwable e) {
                    QLog.e(TAG, e.toString(), e);
                }
            }
        }

        /**
         * @param toServiceMsg
         * @param msg
         * @param e
         */
        private void notifySendFailure(ToServiceMsg toServiceMsg, String msg, String e) {
            // Removing from pendingMsgs first keeps the timeout checker from also reporting this
            // message.
            removeSentMsg(toServiceMsg
                    .getRequestSsoSeq());
            //发送返回失败
            if (toServiceMsg.actionListener instanceof ActionCallback) {
                ((ActionCallback) toServiceMsg.actionListener).onSendMsgError(toServiceMsg, 1009, e);
            } else {
                FromServiceMsg failMsg = Utils.constructResponse(toServiceMsg, 1009, 1009, msg, e);
                try {
                    toServiceMsg.actionListener.onRecvFromMsg(failMsg);
                } catch (RemoteException e1) {
                    QLog.e(TAG, e1.toString(), e1);
                }
            }
        }
    }


    /**
     * 发送消息超时线程
     */
    static class TimeoutWatchThread extends Thread {

        @Override
        public void run() {
            // Parks while nothing is pending, otherwise checks timeouts every 500 ms.
            while (true) {
                synchronized (waitLock) {
                    // The empty check and setting waitingForMsgs both happen under waitLock,
                    // matching enqueue's notify under the same lock.
                    if (pendingMsgs.size() == 0) {// 没有待回调的消息，进行等待
                        waitingForMsgs.set(true);
                        try {
                            // Any wake-up, including an interrupt, falls through to one timeout
                            // check before the next loop.
                            waitLock.wait();
                        } catch (InterruptedException e) {
                            QLog.e(TAG, e.toString(), e);
                        }
                        waitingForMsgs.set(false);
                    }
                }

                // Expired entries are passed to timeoutCallback; messages removed from pendingMsgs
                // by replies or send failures stop being pending here.
                timeoutChecker.check(timeoutCallback);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    QLog.e(TAG, e.toString(), e);
                }
            }
        }

    }


}
