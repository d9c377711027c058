/*
 * Application singleton that builds the client identity (QUA) string, hands out shared managers
 * and tracks login state. Managers are created lazily on first use and kept for the process
 * lifetime, and logout and setUin2 reset them when the account changes. onCreate must run before
 * getInstance returns non-null and before toasts can be shown, because it stores the instance and
 * prepares the shared toast. A one-slot gate (tryAcquire/release) lets only one picture activity
 * hold it at a time, and exitApp ends by killing the process.
 */
package com.tencent.microblog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.tencent.microblog.activity.PictureActivity;
import com.tencent.microblog.manager.AtSuggestionManager;
import com.tencent.microblog.manager.AccountRelationManager;
import com.tencent.microblog.manager.CacheCleaner;
import com.tencent.microblog.manager.DraftManager;
import com.tencent.microblog.manager.DraftPublisher;
import com.tencent.microblog.manager.FavoriteManager;
import com.tencent.microblog.manager.LoginManager;
import com.tencent.microblog.manager.MicroblogMsgManager;
import com.tencent.microblog.manager.MicroblogRequestManager;
import com.tencent.microblog.manager.MicroblogSessionManager;
import com.tencent.microblog.manager.MsgDbManager;
import com.tencent.microblog.manager.ProtocolListener;
import com.tencent.microblog.manager.SettingManager;
import com.tencent.microblog.manager.SkinManager;
import com.tencent.microblog.manager.TopicManager;
import com.tencent.microblog.manager.TopicSuggestionManager;
import com.tencent.microblog.protocol.ProtocolManager;
import com.tencent.microblog.utils.AppLog;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.HelperCallbacker;

import java.util.ArrayList;
import java.util.HashMap;

public class MicroblogApp extends BaseApplication {

	@Override
	public int getAppid() {
		return 537032314;
	}

	/**
	 * Reads the installed package's version code and returns 0 if the package lookup throws.
	 */
	public static int getVersionCode() {
		int verCode = 0;
		String pkgName = getContext().getPackageName();
		PackageManager manager = getContext().getPackageManager();
		try {
			PackageInfo packageInfo = manager.getPackageInfo(pkgName, 0);
			verCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}

	/**
	 * short QUA
	 */
	public static String getShortQua() {
		// Keeps the QUA up to its first slash. getQua always writes a slash after the "C" field,
		// so the result is the "APMB_" prefix, platform id and "_C".
		String shortqua = "";
		String qua = MicroblogApp.getQua();
		int pose = qua.indexOf("/");
		if (pose < 0) {
			shortqua = "";
		} else {
			AppLog.logDebugTagged("test", "short_QUA = " + qua.substring(0, pose));
			shortqua = qua.substring(0, pose);
		}
		return shortqua;

	}
	
    /**
     * 生成 QUA 字符串,格式:
     * APMB_平台号_C/01版本号&AMTT_3/MM&ADR&屏宽屏高14&机型&network&dpi&V3
     * 屏宽、屏高按 16 像素为单位,机型去掉空白及 / _ & | - 后最多取 20 个字符。
     */
	public static String getQua() {
		String platFormid = "151";
		int swidth = getInstance().getResources().getDisplayMetrics().widthPixels;
		int sheight = getInstance().getResources().getDisplayMetrics().heightPixels;
		String mm = "000000";
		String dpi = "NA";
		String network = "NA";
		// The device model is cleaned by dropping characters at or below space and any of / _ & |
		// -. For example "AB-12 C/D" becomes "AB12CD"; if nothing is left, the raw model is kept.
		String rdm = Build.MODEL;
		if (null != rdm) {
			char[] temp = rdm.toCharArray();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < temp.length; i++) {
				if (temp[i] <= 32) {
					continue;
				}
				switch (temp[i]) {
				case '/':
				case '_':
				case '&':
				case '|':
				case '-':
					break;
				default:
					sb.append((char) temp[i]);
					break;
				}
			}
			if (sb.length() > 0) {
				rdm = sb.toString();
			}
		}
		// The 20-character cut is applied after cleaning, so the limit counts only the cleaned
		// text.
		if (rdm.length() > 20) {
			rdm = rdm.substring(0, 20);
		}
		StringBuffer sb = new StringBuffer();
		sb.append("APMB_");
		sb.append(platFormid);
		sb.append("_");
		sb.append("C");
		sb.append("/");
		sb.append("01");
		sb.append("0235");
		sb.append("&");
		sb.append("AMTT_3");
		sb.append("/");
		sb.append(mm);
		sb.append("&");
		sb.append("ADR");
		sb.append("&");
		// Width and height in 16-pixel units are written back to back with no separator, then
		// "14". A 480x800 screen gives "30" + "50" + "14" = "305014".
		sb.append(swidth / 16);
		sb.append(sheight / 16);
		sb.append("14");
		sb.append("&");
		sb.append(rdm);
		sb.append("&");
		sb.append(network);
		sb.append("&");
		sb.append(dpi);
		sb.append("&");
		sb.append("V3");
		AppLog.logError("QUA = " + sb.toString());
		return sb.toString();

	}

	/**
	 * app版本
	 */
	public static String getAppVersionName() {
		// Falls back to "NA" when the package lookup throws.
		String appVersion = "NA";
		String pkgName = getContext().getPackageName();
		PackageManager manager = getContext().getPackageManager();
		try {
			AppLog.logDebugTagged("morgan", manager.getPackageInfo(pkgName, 0).versionName);
			appVersion = manager.getPackageInfo(pkgName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return appVersion;
	}

	// 唯一实例
	private static MicroblogApp instance;
	private int loadMode = 2;
	private long currentUin;

	private CacheCleaner statisticsManager;

	private MicroblogSessionManager loginManager;

	private SkinManager databaseManager;

	private DraftManager draftManager;

	private DraftPublisher timelineManager;

	private LoginManager searchManager;

	private TopicManager topicManager;

	private MicroblogRequestManager sessionManager;

	private FavoriteManager statusManager;

	private ProtocolListener protocolListener;

	private ProtocolManager protocolManager;

	private TopicSuggestionManager messageManager;

	private AccountRelationManager shareManager;

	private SettingManager settingManager;

	private MicroblogMsgManager resourceManager;

	private AtSuggestionManager atSuggestionManager;

	private MsgDbManager cacheManager;

	/**
	 * Application state starts at -1 until setState is called.
	 */
	private int state = -1;
	/**
	 * Maps message numbers (Long) to status codes (Integer), and getMessageStatus returns null for
	 * a number that was never put or was removed.
	 */
	private HashMap messageStatusMap = new HashMap();

	/**
	 * Both counters start at 1 and advance only inside the synchronized blocks of nextMsgId and
	 * nextSeqNo.
	 */
	private Long msgId = 1L;

	private Long seqNo = 1L;

	private String pendingUrl = null;

	private PictureActivity pictureActivity;

	/**
	 * True while the picture-view slot is free; tryAcquire clears it and release sets it again.
	 */
	private boolean available = true;

	public static MicroblogApp getInstance() {
		return instance;
	}

	public long nextMsgId() {
		long id = 0;
		// Reading and incrementing under the instance lock keeps two threads from getting the same
		// id. The value returned is the one before the increment, so the first call yields 1.
		synchronized (this) {
			id = msgId;
			msgId++;
		}
		return id;
	}

	public long nextSeqNo() {
		long no = 0;
		synchronized (this) {
			no = seqNo;
			seqNo++;
		}
		return no;
	}

	public Handler getUpdateHandler() {
		return updateHandler;
	}

	/**
	 * Created during construction, so it uses the Looper of the thread that builds the
	 * application. It is passed to ProtocolManager and receives update messages.
	 */
	private Handler updateHandler = new UpdateMessageHandler(this);

	/**
	 * @return 返回应用状态。
	 */
	public int getState() {
		return state;
	}

	public Integer getMessageStatus(Long number) {
		return (Integer) messageStatusMap.get(number);
	}

	/**
	 * 设置应用状态。
	 * 
	 * @param state
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * 登录后设置UIN
	 * 
	 * @param uin
	 */
	public void setUin2(long uin) {
		// Runs only when the uin actually changes, so repeated calls with the same uin do nothing.
		// logout sets currentUin to 0, so the next login always goes through.
		if (currentUin != uin) {
			currentUin = uin;
			getDraftManager().setUin(uin);
			getProtocolManager().setUin(String.valueOf(uin));
			// The draft and protocol uin are set first, so the sub-service is started for the new
			// account with a freshly built QUA.
			getProtocolManager().initSubSerivce(getQua(), "YOUR_LICENCE_KEY".getBytes(), getAppid(), true, 0);

			// 重置智能@管理器
			getAtSuggestionManager().reset();
			// 重置话题信息
			getTopicManager().release();
			getMessageManager().clearTopics();
		}
	}

	public synchronized void setPictureActivity(PictureActivity pictureActivity) {
		this.pictureActivity = pictureActivity;
	}

	public void putMessageStatus(Long number, Integer status) {
		messageStatusMap.put(number, status);
	}

	public void setPendingUrl(String pendingUrl) {
		this.pendingUrl = pendingUrl;
	}

	public synchronized void finishPictureActivity() {
		// Acts only while the slot is taken. The activity reference is copied first because
		// release clears the field before finish is called.
		if (!available) {
			PictureActivity activity = pictureActivity;
			release();
			if (null != activity)
				activity.finish();
		}
	}

	public void setLoadMode(int loadMode) {
		this.loadMode = loadMode;
	}

	public void removeMessageStatus(Long number) {
		messageStatusMap.remove(number);
	}

	public boolean setValidUin(long uin) {
		// Any uin below 10000, 0 included, is rejected without touching the account manager. For
		// example 9999 returns false and 10000 proceeds.
		if (uin == 0 || uin < 10000) {
			return false;
		}
		getAccountManager().initManager(String.valueOf(uin));
		return true;
	}

	public boolean isSameUin(String uin) {
		// Compares strings, so the caller must pass the uin in the same decimal form that the
		// account holds.
		return getUserKey().equals(uin) ? true : false;
	}

	/**
	 * 尝试获取图片查看信号量
	 * 
	 * @return 是否成功
	 */
	public synchronized boolean tryAcquire() {
		// Test-and-set under the instance lock, so only one caller gets true until release is
		// called.
		if (available) {
			available = false;
			return true;
		} else {
			return false;
		}
	}

	public synchronized void release() {
		pictureActivity = null;
		available = true;
	}

	/**
	 * @return 整个应用协议处理器
	 */
	public ProtocolManager getProtocolManager() {
		// Built once on first use from the package version code and the update handler. The
		// listener is registered only at creation, so it is never added twice.
		if (protocolManager == null) {
			protocolManager = new ProtocolManager(getVersionCode(), getUpdateHandler());

			protocolListener = new ProtocolListener();
			protocolManager.registerListener(protocolListener);
		}
		return protocolManager;
	}

	public AccountRelationManager getShareManager() {
		if (shareManager == null) {
			shareManager = new AccountRelationManager(this);
		}
		return shareManager;
	}

	@Override
	public HelperCallbacker getHelpCallbacker() {
		// Returns a new callback object on every call instead of a cached one.
		return new SignErrorCallbacker(this);
	}

	public FavoriteManager getStatusManager() {
		if (statusManager == null) {
			statusManager = new FavoriteManager();
		}
		return statusManager;
	}

	public MicroblogRequestManager getSessionManager() {
		if (sessionManager == null) {
			sessionManager = new MicroblogRequestManager();
		}
		return sessionManager;
	}

	public SkinManager getDatabaseManager() {
		if (databaseManager == null) {
			databaseManager = new SkinManager(getApplicationContext());
		}
		return databaseManager;
	}

	public DraftManager getDraftManager() {
		if (draftManager == null)
			draftManager = new DraftManager(this);
		return draftManager;
	}

	public DraftPublisher getTimelineManager() {
		if (timelineManager == null)
			timelineManager = new DraftPublisher(this);
		return timelineManager;
	}

	public AtSuggestionManager getAtSuggestionManager() {
		if (atSuggestionManager == null) {
			atSuggestionManager = new AtSuggestionManager(this);
		}
		return atSuggestionManager;
	}

	@Override
	public ArrayList needInitSubServie() {
		// Requests a single sub-service name from the base application.
		ArrayList list = new ArrayList();
		list.add("pad.microblog.service");
		return list;
	}

	public TopicSuggestionManager getMessageManager() {
		if (messageManager == null) {
			messageManager = new TopicSuggestionManager(this);
		}
		return messageManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The static instance is set only here, so getInstance returns null until onCreate has
		// run. The toast view is prepared right after because toastMgr needs it before any show
		// call.
		instance = (MicroblogApp) getApplicationContext();
		MicroblogApp.toastMgr.builder.initView(instance);
	}

	public MicroblogMsgManager getResourceManager() {
		if (resourceManager == null) {
			resourceManager = new MicroblogMsgManager();
		}
		return resourceManager;
	}

	public TopicManager getTopicManager() {
		if (topicManager == null)
			topicManager = new TopicManager(this);
		return topicManager;
	}

	public SettingManager getSettingManager() {
		if (settingManager == null)
			settingManager = new SettingManager(this);
		return settingManager;
	}

	public MicroblogSessionManager getAccountManager() {
		// Unlike the other getters, this one runs registerListeners on every call, not only when
		// the manager is first created.
		if (loginManager == null) {
			loginManager = new MicroblogSessionManager();
		}
		// 注册监听
		loginManager.registerListeners();
		return loginManager;
	}

	public LoginManager getSearchManager() {
		if (searchManager == null) {
			searchManager = new LoginManager();
		}
		return searchManager;
	}

	public CacheCleaner getStatisticsManager() {
		if (statisticsManager == null) {
			statisticsManager = new CacheCleaner();
		}
		return statisticsManager;
	}

	public MsgDbManager getCacheManager() {
		if (cacheManager == null) {
			cacheManager = new MsgDbManager();
		}
		return cacheManager;
	}

	public long getCurrentUin() {
		return currentUin;
	}

	public void logout() {
		// 清除所有数据
		currentUin = 0;
		// Clears per-account state in each manager. A manager not yet created is built by its
		// getter just to be cleared.
		messageStatusMap.clear();
		getShareManager().clearCaches();
		getSessionManager().reset();
		getDraftManager().release();
		getTimelineManager().clear();
		getAtSuggestionManager().clearCache();
		getMessageManager().reset();
		getResourceManager().clearAll();
		getTopicManager().clearState();
	}

	public void exitApp() {
		// Local data is cleared and the exit broadcast sent before the process is killed 500 ms
		// later, giving receivers time to react. The Handler uses the calling thread's Looper, so
		// exitApp must run on a thread that has one.
		logout();

		Intent intent = new Intent("com.tencent.microblog.intent.action.EXIT_APP");
		sendBroadcast(intent);

		// 让后台程序在短时间结束
		Handler handler = new Handler();
		handler.postDelayed(new ProcessKiller(this), 500);
	}

	public String getUserKey() {
		return getAccountManager().getAccount().uin;
	}

	// 负责toast的单例
	public static enum toastMgr {
		/**
		 * The single enum constant holds one shared Toast. initView must be called before
		 * showResource or showText, or toast is still null.
		 */
		builder;
		private View toastView;
		private Toast toast;

		final void initView(Context application) {
			LayoutInflater inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A throwaway makeText toast is used only to borrow the platform's default toast view
			// for the reusable centered toast.
			Toast tmpToast = Toast.makeText(application, "", Toast.LENGTH_SHORT);
			toastView = tmpToast.getView();
			toast = new Toast(application);
			toast.setView(toastView);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}

		public void showResource(final int resId, final int duration) {
			// Both show methods reuse the same Toast, changing its text and duration before each
			// show.
			toast.setText(resId);
			toast.setDuration(duration);
			toast.show();
		}

		public void showText(final CharSequence text, final int duration) {
			toast.setText(text);
			toast.setDuration(duration);
			toast.show();
		}
	}
}
