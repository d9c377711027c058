/*
 * Wraps each microblog command in a request to the remote service and turns each reply into a call
 * on one registered ProtocolCallback. Send methods check their arguments, fill a Bundle with the
 * command's keys and pass it to sendData. sendData stamps version, QUA and licence fields, takes a
 * sequence number from getRequestId and hands the message to baseHelper with mActionListener
 * attached; callers get that sequence back, or 0 when nothing was sent. The onCmd* handlers each
 * carry an @ApiMethod naming the same command string, decode the payload (decodeRet yields it only
 * for result code 1000) and forward it along with the reply's request id. setUin must supply a
 * numeric uin of at least 10000 before asynchronous sends go out, and onVerifyCode captures
 * verify-code prompts into a VerifyCodeInfo that the send, refresh and cancel methods hand back to
 * baseHelper.
 */
package com.tencent.microblog.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.utils.ApiMethod;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.Base64;
import com.tencent.microblog.utils.MessageDispatcher;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseActionListener;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;
import com.tencent.qphone.base.util.BaseServiceHelper;
import com.tencent.qphone.base.util.FilterActionListener;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccount;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;
import com.tencent.qqservice.sub.microblog.model.MicroblogCheckForUpdate;
import com.tencent.qqservice.sub.microblog.model.MicroblogComment;
import com.tencent.qqservice.sub.microblog.model.MicroblogGpsInf;
import com.tencent.qqservice.sub.microblog.model.MicroblogGroupInf;
import com.tencent.qqservice.sub.microblog.model.MicroblogInit;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeepMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptRecordList;
import com.tencent.qqservice.sub.microblog.model.MicroblogLatestInfo;
import com.tencent.qqservice.sub.microblog.model.MicroblogMsgList;
import com.tencent.qqservice.sub.microblog.model.MicroblogPostMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogUploadURL;
import com.tencent.qqservice.sub.microblog.model.MicroblogUserRelations;
import com.tencent.qqservice.sub.microblog.model.ModelBase;

import java.util.ArrayList;

public class ProtocolManager {

	/**
	 * Next sequence number handed out by getRequestId; it starts at 1, so a real request never
	 * gets 0, the value send methods return when nothing was sent.
	 */
	private Integer reqestId = 1;

	/**
	 * Client for the remote service, created in the constructor with app id 537032314 and
	 * mActionListener; every send, login and verify-code call goes through it.
	 */
	private BaseServiceHelper baseHelper;

	/**
	 * Sent as "__version" in every request built by sendData.
	 */
	private int appVersion = 0;

	/**
	 * Single receiver for all reply callbacks, null until registerListener is called; some
	 * handlers dereference it without a check, so they rely on a listener being registered first.
	 */
	private ProtocolCallback managerListener = null;

	/**
	 * Records which path the last login call took (0 for a digits-only uin, 1 otherwise) and is
	 * reported back as the count in onLoginResult.
	 */
	private int loginType;

	/**
	 * Account used by sendData and sendSyncData when no uin is given; the default "0" parses below
	 * 10000, so asynchronous sends return 0 until setUin supplies another one.
	 */
	private String mUin = "0";

	/**
	 * Listener captured by onVerifyCode; cancelVerifyCode reports the cancellation to it.
	 */
	private IBaseActionListener requestLis;

	/**
	 * Dispatcher that this instance registers itself with in the constructor.
	 */
	final MessageDispatcher mHandler = new MessageDispatcher();

	private ToServiceMsg syncToServiceMsg = new ToServiceMsg(
			"pad.microblog.service", "", "");

	/**
	 * Listener attached to every asynchronous request and given to baseHelper; it is built around
	 * this instance and gets a LoginFilterController in the constructor.
	 */
	private FilterActionListener mActionListener = new FilterResultListener(this);

	/**
	 * Set by checkForUpdate and read by onCmdCheckForUpdateResult to choose message 30 over 20;
	 * being one shared flag, the most recent checkForUpdate call decides for any reply that
	 * arrives afterwards.
	 */
	private boolean isManualUpdate = false;
	/**
	 * Handler from the constructor; update-check results are posted to it, and it is also given to
	 * the LoginFilterController.
	 */
	private Handler mFilterHandler = null;

	/**
	 * Returns the Serializable stored under name only when the reply's resultCode is 1000,
	 * otherwise null. Handlers that use it therefore pass a null model for any other code, so a
	 * reply with code 1001 yields null even if it carries data.
	 */
	private Object decodeRet(FromServiceMsg fromServiceMsg, String name) {
		if (fromServiceMsg.resultCode == 1000) {
			return fromServiceMsg.extraData.getSerializable(name);
		}
		return null;
	}

	/**
	 * Wires the instance up before any request: registers with mHandler, installs the login filter
	 * on mActionListener, then obtains baseHelper bound to that listener; appv is kept for the
	 * "__version" field of each request.
	 */
	public ProtocolManager(int appv, Handler filterHandler) {
		mHandler.register(this);
		this.mFilterHandler = filterHandler;
		// The filter is set on the listener before the listener is handed to BaseServiceHelper
		// below.
		mActionListener.setFilter(new LoginFilterController(
				ProtocolManager.this, filterHandler));
		// The app id here is the same one sendData stamps on each outgoing message.
		baseHelper = BaseServiceHelper.getBaseServiceHelper(
				537032314, mActionListener);
		appVersion = appv;
	}

	/**
	 * Abandons a pending verify-code prompt described by a VerifyCodeInfo built in onVerifyCode;
	 * exceptions are printed and swallowed, so callers get no error signal.
	 */
	public void cancelVerifyCode(VerifyCodeInfo code) {
		try {
			// If onVerifyCode stored a listener, it first receives a synthetic reply with
			// resultCode 2002, made from the same code and prompt values that onVerifyCode copied
			// out of the failure message.
			if (requestLis != null) {
				FromServiceMsg failMsg = new FromServiceMsg(
						code.code, code.prompt);
				failMsg.resultCode = 2002;
				requestLis.onActionResult(failMsg);
			}
			// The service is then told to drop the prompt: login prompts need only the code, while
			// business prompts also need the seq recorded from the failed request's id.
			if (code.type == ParameterEnums.VerifyCodeType.LOGIN) {
				baseHelper.cancelLoginVerifyCode(code.code);
			} else if (code.type == ParameterEnums.VerifyCodeType.BUSINESS) {
				baseHelper.cancelBusinessVerifyCode(code.code,
						code.seq);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends "microblog.checkForUpDate" only when qua, lc and ver are all non-empty, otherwise
	 * returns 0 without touching isManualUpdate; an empty lc, for example, returns 0 and leaves
	 * the previous flag in place.
	 */
	public int checkForUpdate(String qua, String lc, String ver,
			boolean isManualUpdate) {
		int seq = 0;
		if (qua != null && qua.length() > 0) {
			if (lc != null && lc.length() > 0) {
				if (ver != null && ver.length() > 0) {
					// Stored before sending so that the reply handler knows which handler message
					// to post.
					this.isManualUpdate = isManualUpdate;
					Bundle para = new Bundle();
					para.putByte("type", (byte) 3);
					para.putString("shortQUA", qua);
					para.putString("lc", lc);
					para.putString("ver", ver);
					seq = sendData("microblog.checkForUpDate", para);
				}
			}
		}
		return seq;
	}

	/**
	 * Sent synchronously under mUin; the reply is discarded, so a failure is not reported.
	 */
	public void clearUserCache(String uin) {
		Bundle data = new Bundle();
		data.putString("uin", uin);
		this.sendSyncData("microblog.deleteUserMsgCache", data);
	}

	/**
	 * Returns 0 without sending when content is null or empty or msgId is 0; the reply arrives in
	 * onCmdCommentResult.
	 */
	public int comment(String content, long msgId) {
		int seq = 0;
		if (content != null && content.length() > 0) {
			if (msgId != 0) {
				Bundle para = new Bundle();
				para.putLong("messageId", msgId);
				para.putString("content", content);
				seq = sendData("microblog.comment", para);
			}
		}
		return seq;
	}

	/**
	 * A msgId of 0 is refused and returns 0; otherwise the reply arrives in onCmdDeleteMsgResult
	 * with only the request id and result code.
	 */
	public int deleteMsg(long msgId) {
		int seq = 0;
		if (msgId == 0) {
		} else {
			Bundle para = new Bundle();
			para.putLong("msgId", msgId);
			seq = sendData("microblog.deleteMsg", para);
		}
		return seq;
	}

	/**
	 * 删除私信
	 */
	public int deletePrivateMsg(String hostId, ArrayList<Long> msgIdList) {
		Bundle para = new Bundle();
		para.putString("hostId", hostId);
		// "msgIdList" is left out entirely when the list is null or empty, while "hostId" is
		// always set, even to null.
		if (msgIdList != null && msgIdList.size() > 0) {
			para.putSerializable("msgIdList", msgIdList);
		}
		return sendData("microblog.deletePrivateMsg", para);
	}

	/**
	 * followType is 0 to follow and 1 to unfollow; a null or empty accountId returns 0 without
	 * sending.
	 */
	public int followUser(String accountId, boolean isFollow) {
		int seq = 0;
		if (accountId != null && accountId.length() > 0) {
			Bundle para = new Bundle();
			para.putByte("followType", isFollow ? (byte) 0 : (byte) 1);
			para.putString("accountId", accountId);
			seq = sendData("microblog.followUser", para);
		}
		return seq;
	}

	/**
	 * Uses the current mUin as the sending account.
	 */
	public int getAccount(String accountId) {
		return getAccount(mUin, accountId);
	}

	/**
	 * Sends under an explicit uin, which still has to pass sendData's numeric check;
	 * onCmdGetAccountResult handles the reply.
	 */
	public int getAccount(String uin, String accountId) {
		Bundle para = new Bundle();
		para.putString("accountId", accountId);
		return sendData(uin, "microblog.getAccount", para);
	}

	/**
	 * Exposes the same listener that is attached to outgoing requests, typed as its base class.
	 */
	public BaseActionListener getActionListener() {
		return mActionListener;
	}

	public int getChannelList(int pageNo, int pageSize, long timestamp) {
		Bundle para = new Bundle();
		para.putInt("pageSize", pageSize);
		para.putInt("pageNo", pageNo);
		para.putLong("timestamp", timestamp);
		return sendData("microblog.channelList", para);
	}

	public int getChannelMsgList(int channelId, ParameterEnums.PageType pt,
			int pageSize, int refTime, int refMsgId, int refEndId) {
		Bundle para = new Bundle();
		para.putInt("channelId", channelId);
		// Page type values are narrowed to a byte here, while the kept-message requests below send
		// them as an int under "pNav".
		para.putByte("navigation", (byte) pt.getValue());
		para.putInt("pageSize", pageSize);
		para.putInt("refTime", refTime);
		para.putInt("refMsgId", refMsgId);
		para.putInt("refEndId", refEndId);
		return sendData("microblog.channelMsgList", para);
	}

	public int getFamousUser(int pageNo, int pageSize) {
		Bundle para = new Bundle();
		para.putInt("pageNo", pageNo);
		para.putInt("pageSize", pageSize);
		return sendData("microblog.getFamousUser", para);
	}

	/**
	 * 获取收藏的微博id列表
	 * 
	 * @return seq
	 */
	public int getFavoriteMsgIdList(ParameterEnums.PageType pnav, int psize,
			long refmsgid, int reftime, int refamount) {
		Bundle para = new Bundle();
		para.putInt("pNav", pnav.getValue());
		para.putInt("pSize", psize);
		// For the first page the anchor arguments are ignored: getFavoriteMsgIdList(FIRST_PAGE,
		// 20, 99L, 1200, 5) still sends refMId 0, refTime 0 and refAmount 0.
		if (pnav == ParameterEnums.PageType.FIRST_PAGE) {
			refmsgid = 0;
			reftime = 0;
			refamount = 0;
		}
		para.putLong("refMId", refmsgid);
		para.putInt("refTime", reftime);
		para.putInt("refAmount", refamount);
		// The reply comes back to onCmdGetFavoriteMsgIdListResult, whose @ApiMethod names the same
		// "microblog.getKeptMsgList" command.
		return sendData("microblog.getKeptMsgList", para);
	}

	public int getGroupInfList() {
		Bundle para = new Bundle();
		// No parameters of its own; sendData still adds the common fields. onCmdGetGroupInf reads
		// the reply.
		return sendData("microblog.getGroupList", para);
	}

	public int getHotAds(int pageSize) {
		Bundle para = new Bundle();
		para.putInt("pageSize", pageSize);
		// The command string differs from the method name; onCmdGetHallAdsResult handles the
		// reply.
		return sendData("microblog.getHallAds", para);
	}

	public int getHotDirectMsg(int pageNo, int pageSize) {
		Bundle para = new Bundle();
		para.putInt("pageNo", pageNo);
		para.putInt("pageSize", pageSize);
		return sendData("microblog.getHotDirectMsg", para);
	}

	public int getHotMsg(int pos, int pageSize) {
		Bundle para = new Bundle();
		// pos goes out as "dwLastPos", a position rather than a page number as in the neighbouring
		// calls.
		para.putInt("dwLastPos", pos);
		para.putInt("pageSize", pageSize);
		return sendData("microblog.getHotMsg", para);
	}

	public int getHotTopic(int pageNo, int pageSize) {
		Bundle para = new Bundle();
		para.putInt("pageNo", pageNo);
		para.putInt("pageSize", pageSize);
		return sendData("microblog.getHotTopic", para);
	}

	public int getHotUser(int pageNo, int pageSize) {
		Bundle para = new Bundle();
		para.putInt("pageNo", pageNo);
		para.putInt("pageSize", pageSize);
		return sendData("microblog.getHotUser", para);
	}

	public int getInitInfo() {
		// A null Bundle is allowed here, because sendData replaces it with a fresh one before
		// adding the common fields.
		return sendData("microblog.getInitInfo", null);
	}

	/**
	 * 获取收藏
	 * 
	 * @return seq
	 */
	public int getKeptMsg(ParameterEnums.PageType pnav, int psize, long refmsgid,
			int reftime, int refamount) {
		Bundle para = new Bundle();
		para.putInt("pNav", pnav.getValue());
		para.putInt("pSize", psize);
		// The same first-page reset as in getFavoriteMsgIdList, here for the kept messages
		// themselves rather than their id list.
		if (pnav == ParameterEnums.PageType.FIRST_PAGE) {
			refmsgid = 0;
			reftime = 0;
			refamount = 0;
		}
		para.putLong("refMId", refmsgid);
		para.putInt("refTime", reftime);
		para.putInt("refAmount", refamount);
		return sendData("microblog.getKeptMsg", para);
	}

	/**
	 * 获取收藏的话题列表
	 */
	public int getKeptTopicList(ParameterEnums.PageType pnav, int pagesize, int timestamp,
			long topicId) {
		Bundle para = new Bundle();
		para.putByte("navigation", (byte) pnav.getValue());
		para.putInt("pageSize", pagesize);
		// refTime and refTopicId are omitted when 0, so a first request carries only navigation
		// and pageSize.
		if (timestamp != 0)
			para.putInt("refTime", timestamp);
		if (topicId != 0)
			para.putLong("refTopicId", topicId);
		return sendData("microblog.getKeptTopicList", para);
	}

	public int getKnownUser(int pSize) {
		Bundle para = new Bundle();
		para.putInt("pSize", pSize);
		return sendData("microblog.knownUser", para);
	}

	public int getLatestInfo() {
		return sendData("microblog.getLatestInfo", null);
	}

	/**
	 * Synchronous lookup of one message; returns null when the call throws or yields no reply, or
	 * when the reply has no "#result" bytes.
	 */
	public MicroblogMsgList getMicroblogMsgList(long msgId) {
		Bundle para = new Bundle();
		para.putLong("msgId", msgId);
		FromServiceMsg msg = sendSyncData("microblog.getMsg",
				para);
		if (msg == null) {
			return null;
		}
		// Synchronous replies carry a serialized byte array that is deserialized here, whereas the
		// asynchronous handlers read a Serializable object.
		byte[] buf = msg.extraData.getByteArray("#result");
		if (buf != null) {
			return (MicroblogMsgList) MicroblogMsgList
					.deserialize(buf);
		}
		return null;
	}

	/**
	 * 根据消息id获取消息所在的会话
	 * 
	 * @param needroot
	 *            是否需要根消息
	 */
	public int getMsgByThread(ParameterEnums.MsgByThreadType pftype, long messageId,
			ParameterEnums.PageType pagetype, int pagesize, int reftime, long refmsgid,
			boolean needroot) {
		int seq = 0;
		// A messageId of 0 returns 0; refTime and refMsgId are added only when positive, and
		// needRoot travels as 1 or 0.
		if (messageId != 0) {
			Bundle para = new Bundle();
			para.putByte("msgType", (byte) pftype.getValue());
			para.putLong("messageId", messageId);
			para.putByte("navigation", (byte) pagetype.getValue());
			para.putInt("pageSize", pagesize);
			para.putByte("needRoot", needroot ? (byte) 1 : (byte) 0);
			if (reftime > 0)
				para.putInt("refTime", reftime);
			if (refmsgid > 0)
				para.putLong("refMsgId", refmsgid);
			seq = sendData("microblog.getMsgsByThread", para);
		}
		return seq;
	}

	/**
	 * The widest variant also sends refEndTime and groupid; forYunosShareInfo adds
	 * "__msg_obtain_mode" 2, while the cache and internet variants below use 1 and 3.
	 */
	public int getMsgList(String hostId, ParameterEnums.MsgListType pftype,
			ParameterEnums.PageType pagetype, int pagesize, int reftime, long refmsgid,
			int refEndTime, long refEnd, long grpID, boolean forYunosShareInfo) {
		Bundle para = new Bundle();
		para.putString("hostId", hostId);
		para.putByte("msgType", (byte) pftype.getValue());
		para.putByte("navigation", (byte) pagetype.getValue());
		para.putInt("pageSize", pagesize);
		para.putInt("refTime", reftime);
		para.putLong("refMsgId", refmsgid);
		para.putLong("refEndId", refEnd);
		para.putInt("refEndTime", refEndTime);
		para.putLong("groupid", grpID);
		if (forYunosShareInfo)
			para.putByte("__msg_obtain_mode", (byte) 2);
		return sendData("microblog.getMsgList", para);
	}

	public int getMsgList(String hostId, ParameterEnums.MsgListType pftype,
			ParameterEnums.PageType pagetype, int pagesize, int reftime, long refmsgid,
			long refEnd) {
		// Delegates with forYunosShareInfo false, so no obtain-mode key is sent.
		return this.getMsgList(hostId, pftype, pagetype, pagesize,
				reftime, refmsgid, refEnd, false);
	}

	public int getMsgList(String hostId, ParameterEnums.MsgListType pftype,
			ParameterEnums.PageType pagetype, int pagesize, int reftime, long refmsgid,
			long refEnd, boolean forYunosShareInfo) {
		Bundle para = new Bundle();
		para.putString("hostId", hostId);
		para.putByte("msgType", (byte) pftype.getValue());
		para.putByte("navigation", (byte) pagetype.getValue());
		para.putInt("pageSize", pagesize);
		para.putInt("refTime", reftime);
		para.putLong("refMsgId", refmsgid);
		para.putLong("refEndId", refEnd);
		if (forYunosShareInfo)
			para.putByte("__msg_obtain_mode", (byte) 2);
		return sendData("microblog.getMsgList", para);
	}

	public int getMsgListFromCache(String hostId,
			ParameterEnums.MsgListType pftype, ParameterEnums.PageType pagetype, int pagesize) {
		Bundle para = new Bundle();
		para.putString("hostId", hostId);
		para.putByte("msgType", (byte) pftype.getValue());
		para.putByte("navigation", (byte) pagetype.getValue());
		para.putInt("pageSize", pagesize);
		// 0xFFFFFFFF is the int literal -1, so "refTime" is -1, and the same literal widened to
		// long makes "refMsgId" -1 as well.
		para.putInt("refTime", 0xFFFFFFFF);
		para.putLong("refMsgId", 0xFFFFFFFF);
		para.putByte("__msg_obtain_mode", (byte) 1);
		// Together with getPrivateMsgListFromCache, the mode 1 requests are the only ones here
		// that pass a timeout (5) to sendData.
		return sendData("microblog.getMsgList", para, 5);
	}

	public int getMsgListFromCache(String hostId,
			ParameterEnums.MsgListType pftype, ParameterEnums.PageType pagetype, int pagesize,
			long grpID) {
		Bundle para = new Bundle();
		para.putString("hostId", hostId);
		para.putByte("msgType", (byte) pftype.getValue());
		para.putByte("navigation", (byte) pagetype.getValue());
		para.putInt("pageSize", pagesize);
		para.putInt("refTime", 0xFFFFFFFF);
		para.putLong("refMsgId", 0xFFFFFFFF);
		// Same as the overload above, plus "groupid".
		para.putLong("groupid", grpID);
		para.putByte("__msg_obtain_mode", (byte) 1);
		return sendData("microblog.getMsgList", para, 5);
	}

	public int getMsgListFromInternet(String hostId,
			ParameterEnums.MsgListType pftype, ParameterEnums.PageType pagetype, int pagesize) {
		Bundle para = new Bundle();
		para.putString("hostId", hostId);
		para.putByte("msgType", (byte) pftype.getValue());
		para.putByte("navigation", (byte) pagetype.getValue());
		para.putInt("pageSize", pagesize);
		para.putInt("refTime", 0xFFFFFFFF);
		para.putLong("refMsgId", 0xFFFFFFFF);
		// Uses mode 3 and no timeout, unlike the cache variants.
		para.putByte("__msg_obtain_mode", (byte) 3);
		return sendData("microblog.getMsgList", para);
	}

	/**
	 * 获取POI信息
	 */
	public int getPoiList(byte[] stLbsData, int radius,
			ParameterEnums.PageType lastpos, int reqnum) {
		Bundle para = new Bundle();
		para.putByteArray("lbsData", stLbsData);
		para.putInt("radius", radius);
		// lastpos is a page type whose value is sent as an int under "lastPos".
		para.putInt("lastPos", lastpos.getValue());
		para.putInt("reqNum", reqnum);
		return sendData("microblog.getPOIList", para);
	}

	/**
	 * 获取私信列表
	 */
	public int getPrivateMsgList(String hostId, byte type,
			ParameterEnums.PageType pagenav, int pagesize, int reftime, long refmsgid,
			int referendtime, long referendmsgid) {

		Bundle para = new Bundle();
		// hostId is omitted when null or empty.
		if (!TextUtils.isEmpty(hostId)) {
			para.putString("hostId", hostId);
		}
		para.putByte("msgType", type);
		para.putByte("navigation", (byte) pagenav.getValue());
		para.putInt("pageSize", pagesize);
		para.putInt("refTime", reftime);
		para.putLong("refMsgId", refmsgid);
		para.putLong("refEndId", referendmsgid);
		para.putInt("refEndTime", referendtime);
		return sendData("microblog.getPrivateMsgList", para);
	}

	public int getPrivateMsgListFromCache(String hostId, int pagesize) {
		Bundle para = new Bundle();
		if (!TextUtils.isEmpty(hostId)) {
			para.putString("hostId", hostId);
		}
		// Fixed message type 2 on the first page, with the same -1 anchors and mode 1 as
		// getMsgListFromCache.
		para.putByte("msgType", (byte) 2);
		para.putByte("navigation",
				(byte) (ParameterEnums.PageType.FIRST_PAGE.getValue()));
		para.putInt("pageSize", pagesize);
		para.putInt("refTime", 0xFFFFFFFF);
		para.putLong("refMsgId", 0xFFFFFFFF);
		para.putByte("__msg_obtain_mode", (byte) 1);
		return sendData("microblog.getPrivateMsgList", para, 5);
	}

	/**
	 * Hands out 1, 2, 3 and so on in call order; the read and the increment happen under the same
	 * lock, so concurrent senders never share a sequence number.
	 */
	public int getRequestId() {
		int curReq = 0;
		synchronized (this) {
			curReq = reqestId;
			reqestId += 1;
		}
		return curReq;
	}

	public int getSearchRecord(int psize, int lastpos) {
		Bundle para = new Bundle();
		para.putInt("pageSize", psize);
		para.putInt("lastPos", lastpos);
		return sendData("microblog.getSearchRecord", para);
	}

	/**
	 * Asks baseHelper for mUin's "login.getSid" attribute; returns null when there is no reply, no
	 * attribute, or an exception, which is swallowed.
	 */
	public String getSid() {
		String sid = null;
		try {
			FromServiceMsg msg = baseHelper.getSID(mUin);
			if (msg != null) {
				sid = (String) (msg.getAttribute("login.getSid"));
			}
		} catch (Exception e) {

		}
		return sid;
	}

	/**
	 * Same synchronous pattern as getMicroblogMsgList, returning a MicroblogAccountLite.
	 */
	public MicroblogAccountLite getSimpleAccount(String accountId) {
		Bundle para = new Bundle();
		para.putString("accountId", accountId);
		FromServiceMsg msg = sendSyncData(
				"microblog.getSimpleAccount", para);
		if (msg == null) {
			return null;
		}
		byte[] buf = msg.extraData.getByteArray("#result");
		if (buf != null) {
			return (MicroblogAccountLite) MicroblogAccountLite
					.deserialize(buf);
		}
		return null;
	}

	public int getTopicMsgList(long topicId, String topicName, int pageSize,
			ParameterEnums.PageTypeCanLast pageType, byte[] refData) {
		Bundle para = new Bundle();
		// topicId is sent only when positive and topicName only when non-empty, so either one can
		// identify the topic; pageRef is sent only when given.
		if (topicId > 0) {
			para.putLong("topicId", topicId);
		}
		if (!TextUtils.isEmpty(topicName)) {
			para.putString("topicName", topicName);
		}
		para.putInt("pageSize", pageSize);
		para.putByte("navigation", (byte) pageType.getValue());
		if (refData != null)
			para.putByteArray("pageRef", refData);

		return this.sendData("microblog.getTopicMsgList", para);
	}

	@Deprecated
	public int getUploadUrl() {
		// The reply arrives in onCmdGetUploadUrlResult as a MicroblogUploadURL.
		return sendData("microblog.getUploadURL", null);
	}

	public int getUserList(String hostId, ParameterEnums.UserType userType, int pageNo,
			int pageSize) {
		Bundle para = new Bundle();
		para.putString("hostId", hostId);
		para.putByte("userType", (byte) userType.getValue());
		para.putInt("pageNo", pageNo);
		para.putInt("pageSize", pageSize);
		return this.sendData("microblog.getUserList", para);
	}

	/**
	 * Sends "microblog.init"; the outcome arrives in onServiceInitResult, which turns it into an
	 * onLoginResult call.
	 */
	public boolean initSubSerivce(String qua, byte[] licence, int appid,
			boolean isMobileDevice, int jceSupport) {
		Bundle para = new Bundle();
		para.putBoolean("$cache_enabled", isMobileDevice);
		para.putInt("$cache_location", jceSupport);
		// sendData later puts its own "__QUA" from MicroblogApp.getQua() into this same Bundle,
		// which replaces the value set here.
		para.putString("__QUA", qua);
		para.putInt("$appid", appid);
		para.putByteArray("$licence", licence);
		sendData("microblog.init", para);
		return false;
	}

	/**
	 * True once registerListener has been given a non-null callback.
	 */
	public boolean isRegisterListener() {
		return managerListener != null;
	}

	/**
	 * keepType is 0 to keep and 1 to remove; a msgId of 0 returns 0 without sending.
	 */
	public int keepMsg(boolean isKeep, long msgId, String pubUin,
			int listSrctype) {
		int seq = 0;
		if (msgId == 0) {
		} else {
			Bundle para = new Bundle();
			para.putByte("keepType", isKeep ? (byte) 0 : (byte) 1);
			para.putLong("messageId", msgId);
			para.putInt("keepFromList", listSrctype);
			para.putString("accountId", pubUin);
			seq = sendData("microblog.keepMsg", para);
		}
		return seq;
	}

	public int keepSearchRecord(String keyword, ParameterEnums.OprType oprType) {
		Bundle para = new Bundle();
		para.putString("keyword", keyword);
		para.putByte("oprType", oprType.getValue());
		return sendData("microblog.keepSearchRecord", para);
	}

	/**
	 * 收藏某个话题
	 */
	public int keepTopic(long topicId, String topicName, boolean isKeep) {

		Bundle para = new Bundle();
		// 0 keeps the topic and 1 removes it, as in keepMsg.
		para.putByte("keepType",
				isKeep ? (byte) 0 : (byte) 1);

		if (topicId > 0)
			para.putLong("topicId", topicId);
		if (!TextUtils.isEmpty(topicName))
			para.putString("topicName", topicName);

		return sendData("microblog.keepTopic", para);
	}

	/**
	 * Starts a login and returns true once the helper call returns; the outcome arrives later in
	 * onLoginResult or onMBLoginResult, and false means the helper threw.
	 */
	public boolean login(String uin, byte[] psw) {
		try {
			// A digits-only uin goes through the plain login and sets loginType 0; anything else,
			// such as an account name with letters, goes through the microblog login and sets 1.
			if (TextUtils.isDigitsOnly(uin)) {
				baseHelper.login(uin, psw);
				loginType = 0;
			} else {
				baseHelper.loginTencentMicBlog(uin, psw);
				loginType = 1;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@ApiMethod(value = "microblog.checkForUpDate")
	public void onCmdCheckForUpdateResult(FromServiceMsg msg) {
		// The model is null unless the result code is 1000, and it is posted to mFilterHandler
		// even when no listener is registered.
		MicroblogCheckForUpdate model = (MicroblogCheckForUpdate) decodeRet(msg,
				"#result");
		if (managerListener != null) {
			managerListener.onCheckForUpdate(msg.getRequestId(), model);
		}

		@SuppressWarnings("unused")
		Message message = new Message();
		// Message 20 for an automatic check and 30 for one started with isManualUpdate true, each
		// carrying the model as obj.
		if (!isManualUpdate) {
			mFilterHandler
				.obtainMessage(20, model).sendToTarget();
		} else {
			mFilterHandler.obtainMessage(30, model)
					.sendToTarget();
		}
	}

	@ApiMethod(value = "microblog.comment")
	public void onCmdCommentResult(FromServiceMsg msg) {
		// A comment reply is reshaped into a MicroblogPostMsg whose msgId is the new commentId, so
		// listeners receive the same model type as for postMsg; the model stays null when decoding
		// yields nothing.
		MicroblogComment mc = (MicroblogComment) decodeRet(msg,
				"#result");
		MicroblogPostMsg model = null;
		if (mc != null) {
			model = new MicroblogPostMsg();
			model.msgId = mc.commentId;
		}
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = model;
		// The business failure code and message are copied whatever the result code.
		result.type = msg.getBusinessFailCode();
		result.message = msg.getBusinessFailMsg();
		if (managerListener != null) {
			managerListener.onCommentResult(result);
		}
	}

	@ApiMethod(value = "microblog.deleteMsg")
	public void onCmdDeleteMsgResult(FromServiceMsg msg) {
		// Deletion replies carry only the request id and result code.
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		if (managerListener != null) {
			managerListener.onDeleteMsgResult(result);
		}
	}

	@ApiMethod(value = "microblog.deletePrivateMsg")
	public void onCmdDeletePrivateMsg(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onDeletePrivateMsgResult(result);
		}
	}

	@ApiMethod(value = "microblog.followUser")
	public void onCmdFollowUserResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		if (managerListener != null) {
			managerListener.onFollowUserResult(result);
		}
	}

	@ApiMethod(value = "microblog.getAccount")
	public void onCmdGetAccountResult(FromServiceMsg msg) {
		// Code 1000 fills the model, 1001 fills the failure code and message, and any other code
		// leaves both empty; the listener is called without a null check.
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.resultCode);
		if (msg.resultCode == 1000) {
			MicroblogAccount model = (MicroblogAccount) msg.extraData
					.getSerializable("#result");
			result.model = model;
		} else if (msg.resultCode == 1001) {
			result.type = msg.getBusinessFailCode();
			result.message = msg.getBusinessFailMsg();
		}
		managerListener.onGetAccountResult(result);
	}

	@ApiMethod(value = "microblog.channelList")
	public void onCmdGetChannelList(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		// The failure fields are copied before the model, which decodeRet leaves null unless the
		// code is 1000.
		result.type = msg.getBusinessFailCode();
		result.message = msg.getBusinessFailMsg();
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onChannelListResult(result);
		}
	}

	@ApiMethod(value = "microblog.channelMsgList")
	public void onCmdGetChannelMsgList(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.type = msg.getBusinessFailCode();
		result.message = msg.getBusinessFailMsg();
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onChannelMsgListResult(result);
		}
	}

	@ApiMethod(value = "microblog.getFamousUser")
	public void onCmdGetFamousUserResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onFamousUserResult(result);
		}
	}

	@ApiMethod(value = "microblog.getKeptMsgList")
	public void onCmdGetFavoriteMsgIdListResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onFavoriteMsgIdListResult(result);
		}
	}

	@ApiMethod(value = "microblog.getGroupList")
	public void onCmdGetGroupInf(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		// Reads "#result" directly, so a model is passed on whatever the result code, unlike the
		// handlers that use decodeRet.
		MicroblogGroupInf model = (MicroblogGroupInf) msg.extraData
				.getSerializable("#result");
		result.model = model;
		if (managerListener != null) {
			managerListener.onGroupInfResult(result);
		}
	}

	@ApiMethod(value = "microblog.getHallAds")
	public void onCmdGetHallAdsResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onHallAdsResult(result);
		}
	}

	@ApiMethod(value = "microblog.getHotDirectMsg")
	public void onCmdGetHotDirectMsgResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onHotDirectMsgResult(result);
		}
	}

	@ApiMethod(value = "microblog.getHotMsg")
	public void onCmdGetHotMsgResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onHotMsgResult(result);
		}
	}

	@ApiMethod(value = "microblog.getHotTopic")
	public void onCmdGetHotTopicResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onHotTopicResult(result);
		}
	}

	@ApiMethod(value = "microblog.getHotUser")
	public void onCmdGetHotUserResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onHotUserResult(result);
		}
	}

	@ApiMethod(value = "microblog.getInitInfo")
	public void onCmdGetInitInfoResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.resultCode);
		// Same split as onCmdGetAccountResult: 1000 gives the model, 1001 gives the failure
		// details.
		if (msg.resultCode == 1000) {
			MicroblogInit model = (MicroblogInit) msg.extraData
					.getSerializable("#result");
			result.model = model;
		} else if (msg.resultCode == 1001) {
			result.type = msg.getBusinessFailCode();
			result.message = msg.getBusinessFailMsg();
		}
		managerListener.onInitInfoResult(result);
	}

	@ApiMethod(value = "microblog.getKeptMsg")
	public void onCmdGetKeptMsgResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onKeptMsgResult(result);
		}
	}

	/**
	 * handler for microblog.getKeptTopicList
	 */
	@ApiMethod(value = "microblog.getKeptTopicList")
	public void onCmdGetKeptTopicListResult(FromServiceMsg msg) {

		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");

		if (managerListener != null)
			managerListener.onKeptTopicListResult(result);
	}

	@ApiMethod(value = "microblog.knownUser")
	public void onCmdGetKnownUserResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onKnownUserResult(result);
		}
	}

	@ApiMethod(value = "microblog.getLatestInfo")
	public void onCmdGetLatestInfoResult(FromServiceMsg msg) {
		MicroblogLatestInfo model = (MicroblogLatestInfo) decodeRet(msg,
				"#result");
		if (managerListener != null) {
			managerListener.onLatestInfo(msg.getRequestId(), model);
		}
	}

	/**
	 * handler for microblog.getMsgsByThread
	 */
	@ApiMethod(value = "microblog.getMsgsByThread")
	public void onCmdGetMsgByThreadResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onMsgByThreadResult(result);
		}
	}

	@ApiMethod(value = "microblog.getMsgList")
	public void onCmdGetMsgListResult(FromServiceMsg msg) {
		AppLog.logFault("ProtocolManager", "onCmdGetMsgListResult code=" + msg.getResultCode());
		// Code 1000 with a model goes to onMsgList, and 1000 without one produces no callback at
		// all. Any other code goes to onFullResult, whose flag is true only for 1002; 1001, for
		// example, reports false along with the failure code and message.
		if (msg.resultCode == 1000) {
			MicroblogMsgList model = (MicroblogMsgList) msg.extraData
					.getSerializable("#result");
			if (model != null) {
				managerListener.onMsgList(msg.getRequestId(), model);
			}
		} else {			
			managerListener.onFullResult(
						msg.getRequestId(),
						msg.resultCode == 1002 ? true
							: false,
						msg.getBusinessFailCode(), msg.getBusinessFailMsg());
			
		}
	}

	/**
	 * handler for microblog.getPOIList
	 */
	@ApiMethod(value = "microblog.getPOIList")
	public void onCmdGetPoiListResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null)
			managerListener.onPoiListResult(result);
	}

	/**
	 * handler for get private msg list
	 */
	@ApiMethod(value = "microblog.getPrivateMsgList")
	public void onCmdGetPrivateMsgList(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onPrivateMsgListResult(result);
		}
	}

	@ApiMethod(value = "microblog.getSearchRecord")
	public void onCmdGetSearchRecordResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		// Like onCmdGetGroupInf, reads the payload regardless of the result code.
		MicroblogKeptRecordList mkrl = (MicroblogKeptRecordList) msg.extraData
				.getSerializable("#result");
		result.model = mkrl;
		if (managerListener != null) {
			managerListener.onSearchRecordResult(result);
		}
	}

	/**
	 * handler for microblog.getTopicMsgList
	 */
	@ApiMethod(value = "microblog.getTopicMsgList")
	public void onCmdGetTopicMsgListResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onTopicMsgListResult(result);
		}
	}

	@ApiMethod(value = "microblog.getUploadURL")
	public void onCmdGetUploadUrlResult(FromServiceMsg msg) {
		MicroblogUploadURL model = (MicroblogUploadURL) decodeRet(msg,
				"#result");
		if (managerListener != null) {
			managerListener.onUploadUrl(msg.getRequestId(), model);
		}
	}

	@ApiMethod(value = "microblog.getUserList")
	public void onCmdGetUserListResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onUserListResult(result);
		}
	}

	@ApiMethod(value = "microblog.keepMsg")
	public void onCmdKeepMsgResult(FromServiceMsg msg) {
		// The raw result code is passed alongside the model, which is null unless the code is
		// 1000.
		MicroblogKeepMsg model = (MicroblogKeepMsg) decodeRet(msg,
				"#result");
		if (managerListener != null) {
			managerListener.onKeepMsg(msg.getRequestId(), model,
					msg.resultCode);
		}
	}

	@ApiMethod(value = "microblog.keepSearchRecord")
	public void onCmdKeepSearchRecordResult(FromServiceMsg msg) {
		// The result object is built only when there is a listener to receive it.
		if (managerListener != null) {
			ProtocolResult result = new ProtocolResult(msg.getRequestId(),
					msg.getResultCode());
			managerListener.onKeepSearchRecordResult(result);
		}
	}

	/**
	 * handler for microblog.keepTopic
	 */
	@ApiMethod(value = "microblog.keepTopic")
	public void onCmdKeepTopicResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());

		if (managerListener != null)
			managerListener.onKeepTopicResult(result);
	}

	@ApiMethod(value = "microblog.postMsg")
	public void onCmdPostMsgResult(FromServiceMsg msg) {
		MicroblogPostMsg model = (MicroblogPostMsg) decodeRet(msg,
				"#result");
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = model;
		// Failure code and message are copied regardless of outcome.
		result.type = msg.getBusinessFailCode();
		result.message = msg.getBusinessFailMsg();
		if (managerListener != null) {
			managerListener.onPostMsgResult(result);
		}
	}

	@ApiMethod(value = "microblog.register")
	public void onCmdRegisterResult(FromServiceMsg msg) {
		// A missing "ret" reads as 0, the Bundle default.
		int ret = msg.extraData.getInt("ret");
		if (managerListener != null) {
			managerListener.onIntResult(msg.getRequestId(), ret);
		}
	}

	@ApiMethod(value = "microblog.searchAccount")
	public void onCmdSearchAccountResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onSearchAccountResult(result);
		}
	}

	@ApiMethod(value = "microblog.searchMessage")
	public void onCmdSearchMessageResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onSearchMessageResult(result);
		}
	}

	@ApiMethod(value = "microblog.searchTopic")
	public void onCmdSearchTopicResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		result.model = (ModelBase) decodeRet(msg, "#result");
		if (managerListener != null) {
			managerListener.onSearchTopicResult(result);
		}
	}

	@ApiMethod(value = "microblog.updateNickname")
	public void onCmdUpdateNicknameResult(FromServiceMsg msg) {
		// Only code 1000 counts as true; every other code reports false.
		boolean result = msg.resultCode == 1000;
		if (managerListener != null) {
			managerListener.onFlagResult(msg.getRequestId(), result);
		}
	}

	@ApiMethod(value = "microblog.updateUserInfo")
	public void onCmdUpdateUserInfoResult(FromServiceMsg msg) {
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.resultCode);
		// Unlike onCmdGetAccountResult, every code other than 1000 copies the failure details.
		if (msg.resultCode == 1000) {
			MicroblogAccount model = (MicroblogAccount) msg.extraData
					.getSerializable("#result");
			result.model = model;
		} else {
			result.type = msg.getBusinessFailCode();
			result.message = msg.getBusinessFailMsg();
		}
		if (managerListener != null) {
			managerListener.onUpdateUserInfoResult(result);
		}
	}

	@ApiMethod(value = "microblog.uploadLog")
	public void onCmdUploadLogResult(FromServiceMsg msg) {
		boolean result = msg.resultCode == 1000;
		if (managerListener != null) {
			managerListener.onBooleanResult(msg.getRequestId(), result);
		}
	}

	@ApiMethod(value = "microblog.uploadPic")
	public void onCmdUploadPicResult(FromServiceMsg msg) {
		// Null when the reply has no "picURL".
		String uploadURL = msg.extraData.getString("picURL");
		if (managerListener != null) {
			managerListener.onStringResult(msg.getRequestId(), uploadURL);
		}
	}

	@ApiMethod(value = "microblog.userRelations")
	public void onCmdUserRelationsResult(FromServiceMsg msg) {
		MicroblogUserRelations model = (MicroblogUserRelations) decodeRet(msg,
				"#result");
		if (managerListener != null) {
			managerListener.onUserRelations(msg.getRequestId(), model);
		}
	}

	@ApiMethod(value = "login.auth")
	public void onLoginResult(FromServiceMsg msg) {
		AppLog.logFault("ProtocolManager", "onLoginResult code=" + msg.getResultCode());
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		// Reports the uin in text and, in count, the loginType recorded by the last login call, so
		// the callback can tell which path was used.
		ProtocolResultData rd = new ProtocolResultData();
		rd.text = msg.uin;
		rd.count = loginType;
		result.model = rd;
		managerListener.onResult(result);
	}

	@ApiMethod(value = "baseSdk.auth.tencent.micblog")
	public void onMBLoginResult(FromServiceMsg msg) {
		AppLog.logFault("ProtocolManager", "onMBLoginResult code=" + msg.getResultCode());
		ProtocolResult result = new ProtocolResult(msg.getRequestId(),
				msg.getResultCode());
		ProtocolResultData rd = new ProtocolResultData();
		rd.text = msg.uin;
		// Fixed at 1, the same value that login stores for a non-digit account.
		rd.count = 1;
		result.model = rd;
		managerListener.onResult(result);
	}

	@ApiMethod(value = "abc")
	public void onNeedUpate(FromServiceMsg msg) {
		String msgTextString = "xxxxx";
		AppLog.logError(msgTextString);
	}

	@ApiMethod(value = "microblog.init")
	public void onServiceInitResult(FromServiceMsg msg) {
		// Code 1000 reports success; any other code reports failure with the code appended to the
		// message.
		if (msg.resultCode == 1000) {
			managerListener.onLoginResult(true, "初始化sub service成功");
		} else {
			managerListener.onLoginResult(false,
					"初始化sub service失败:" + msg.resultCode);
		}
	}

	/**
	 * Turns a verify-code failure into a VerifyCodeInfo for the callback; when no listener is
	 * registered nothing happens, and requestLis keeps its earlier value.
	 */
	public void onVerifyCode(ParameterEnums.VerifyCodeType type,
			FromServiceMsg failMsg, IBaseActionListener listener) {
		AppLog.logFault("ProtocolManager", "onVerifyCode code=" + failMsg.resultCode);
		if (managerListener != null) {
			VerifyCodeInfo codeInfo = new VerifyCodeInfo();
			codeInfo.type = type;
			// prompt and code hold the failure's serviceCmd and uin; cancelVerifyCode rebuilds a
			// reply from the same pair.
			codeInfo.prompt = failMsg.serviceCmd;
			codeInfo.code = failMsg.uin;
			requestLis = listener;
			// Business prompts need extra fields that refreshVerifyCode and sendVerifyCode pass
			// back unchanged: sessionId as computed below, answer from "verifySid" and retryCount
			// from "verifyAppSeq".
			if (type == ParameterEnums.VerifyCodeType.BUSINESS) {
				// the part of the command before the first '.'
				int dotIdx = failMsg.serviceCmd.indexOf('.');
				codeInfo.sessionId = failMsg.serviceCmd.substring(0, dotIdx);
				codeInfo.answer = failMsg.extraData
						.getString("verifySid");
				codeInfo.retryCount = failMsg.extraData
						.getInt("verifyAppSeq");

			}
			// flag comes from "wupRequestId" and seq from the failed message's request id; any
			// absent Bundle key reads as 0 or null.
			codeInfo.flag = failMsg.extraData
					.getInt("wupRequestId");
			codeInfo.seq = failMsg.getRequestId();
			codeInfo.hint = failMsg.extraData
					.getString("notestr");
			codeInfo.imageData = failMsg.extraData
					.getByteArray("pic");
			managerListener.onVerifyCode(codeInfo);
		}
	}

	/**
	 * 发表微博信息
	 */
	public int postMsg(ParameterEnums.PostType type, String content,
			String uploadPicUrl, String publishTo, long targetMessageId,
			MicroblogGpsInf location) {
		// Optional keys are omitted when unset: "picURL" when empty, "relMsgId" for a target id of
		// 0, "relAccountId" when empty, and "gpsinf" when location is null.
		Bundle para = new Bundle();
		para.putByte("postType", (byte) type.getValue());
		para.putString("content", content);
		if (uploadPicUrl != null && uploadPicUrl.length() > 0) {
			para.putString("picURL", uploadPicUrl);
		}
		if (targetMessageId != 0) {
			para.putLong("relMsgId", targetMessageId);
		}
		if (publishTo != null && publishTo.length() > 0) {
			para.putString("relAccountId", publishTo);
		}
		if (location != null) {
			para.putSerializable("gpsinf", location);
		}
		return sendData("microblog.postMsg", para);
	}

	/**
	 * Asks for a new prompt image; login prompts need only code, while business prompts need the
	 * six fields captured by onVerifyCode. Exceptions are printed and swallowed.
	 */
	public void refreshVerifyCode(VerifyCodeInfo info) {
		try {
			if (info.type == ParameterEnums.VerifyCodeType.LOGIN) {
				baseHelper.refreshLoginVerifyCode(info.code);
			} else if (info.type == ParameterEnums.VerifyCodeType.BUSINESS) {
				baseHelper.refreshBusinessVerifyPicBuffer(
						info.sessionId, info.code,
						info.answer, info.retryCount,
						info.flag, info.seq);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int register(String uin, String sig, String nickname) {
		int seq = 0;
		// Sends only with a non-empty uin and sig; sig travels as "accountId", the nickname is
		// optional, and onCmdRegisterResult handles the reply.
		if (uin != null && uin.length() > 0) {
			if (sig != null && sig.length() > 0) {
				Bundle para = new Bundle();
				para.putString("uin", uin);
				para.putString("accountId", sig);
				if (nickname != null && nickname.length() > 0) {
					para.putString("nickname", nickname);
				}
				seq = sendData("microblog.register",
						para);
			}
		}
		return seq;
	}

	/**
	 * Replaces any earlier callback; passing null makes isRegisterListener false and silences the
	 * handlers that check for a listener.
	 */
	public void registerListener(ProtocolCallback callback) {
		managerListener = callback;
	}

	public int searchAccount(String keyWord, int pageSize, int pageNo) {
		int seq = 0;
		// An empty keyword returns 0; replies go to onCmdSearchAccountResult here and to its two
		// sibling handlers for the methods below.
		if (keyWord != null && keyWord.length() > 0) {
			Bundle para = new Bundle();
			para.putString("keyword", keyWord);
			para.putInt("pSize", pageSize);
			para.putInt("pNo", pageNo);
			seq = sendData("microblog.searchAccount", para);
		}
		return seq;
	}

	public int searchMessage(String keyWord, int pageSize, int pageNo) {
		int seq = 0;
		if (keyWord != null && keyWord.length() > 0) {
			Bundle para = new Bundle();
			para.putString("keyword", keyWord);
			para.putInt("pSize", pageSize);
			para.putInt("pNo", pageNo);
			seq = sendData("microblog.searchMessage", para);
		}
		return seq;
	}

	public int searchTopic(String keyWord, int pageSize, int pageNo) {
		int seq = 0;
		if (keyWord != null && keyWord.length() > 0) {
			Bundle para = new Bundle();
			para.putString("keyword", keyWord);
			para.putInt("pSize", pageSize);
			para.putInt("pNo", pageNo);
			seq = sendData("microblog.searchTopic", para);
		}
		return seq;
	}

	/**
	 * Defaults to mUin as the sender and to timeout 0, which leaves the message's timeout unset.
	 */
	protected int sendData(String cmd, Bundle data) {
		return sendData(mUin, cmd, data, 0);
	}

	protected int sendData(String cmd, Bundle data, long timeout) {
		return sendData(mUin, cmd, data, timeout);
	}

	protected int sendData(String uin, String cmd, Bundle data) {
		return sendData(uin, cmd, data, 0);
	}

	protected int sendData(String uin, String cmd, Bundle data, long timeout) {
		int seq = 0;
		// An empty uin returns 0; otherwise the uin must parse as a long of at least 10000, so
		// "9999" returns 0 and "10000" is sent.
		if (TextUtils.isEmpty(uin)) {
			seq = 0;
		} else {
			long mid = Long.parseLong(uin);
			if (mid == 0 || mid < 10000) {
				return seq;
			}
			ToServiceMsg msg = new ToServiceMsg("pad.microblog.service",
					uin, cmd);
			msg.setAppId(537032314);
			// The sequence is taken only after the uin check passes, so refused calls do not use
			// up ids.
			seq = getRequestId();
			msg.setRequestId(seq);
			// The caller's Bundle itself is extended, so after the call it also holds "__version",
			// "__QUA" and "__licence".
			Bundle extend = data;
			if (extend == null) {
				extend = new Bundle();
			}
			extend.putInt("__version", appVersion);
			extend.putString("__QUA", MicroblogApp.getQua());
			extend.putByteArray("__licence", "YOUR_LICENCE_KEY"
					.getBytes());
			if (extend != null && extend.size() > 0) {
				// putAll copies the keys into the message's own extraData.
				msg.extraData.putAll(extend);
			}
			// Replies for this message are routed to mActionListener.
			msg.actionListener = mActionListener;
			if (timeout > 0) {
				msg.setTimeout(timeout);
			}
			// If the send throws, 0 is returned even though a sequence number has been used.
			try {
				baseHelper.sendMsg(msg);
			} catch (Exception e) {
				e.printStackTrace();
				seq = 0;
			}
		}
		return seq;
	}

	/**
	 * Synchronous send under mUin, without the common fields, app id, request id or uin check that
	 * sendData applies; returns null when the helper throws.
	 */
	protected FromServiceMsg sendSyncData(String cmd, Bundle data) {
		ToServiceMsg msg = new ToServiceMsg("pad.microblog.service",
				mUin, cmd);
		msg.extraData.putAll(data);
		FromServiceMsg resultMsg = null;
		try {
			resultMsg = baseHelper.sendSyncToServiceMsg(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMsg;
	}

	/**
	 * Submits the user's answer; the login path needs only the code, and the business path needs
	 * the fields captured by onVerifyCode plus the answer text.
	 */
	public void sendVerifyCode(VerifyCodeInfo info, String code) {
		try {
			if (info.type == ParameterEnums.VerifyCodeType.LOGIN) {
				AppLog.logFault("ProtocolManager", "sendVerifyCode login verify code");
				baseHelper.sendLoginVerifyCode(info.code, code);
			} else if (info.type == ParameterEnums.VerifyCodeType.BUSINESS) {
				AppLog.logFault("ProtocolManager", "sendVerifyCode business verify code");
				baseHelper.sendBusinessVerifyCode(info.sessionId,
						info.code, code, info.answer,
						info.retryCount, info.flag, info.seq);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be a numeric string of at least 10000 for sendData to send under it.
	 */
	public void setUin(String uin) {
		this.mUin = uin;
	}

	public int updateNickname(String nickname) {
		int seq = 0;
		// An empty nickname returns 0; onCmdUpdateNicknameResult reports the reply as a boolean
		// flag.
		if (nickname != null && nickname.length() > 0) {
			Bundle para = new Bundle();
			para.putString("nickname", nickname);
			seq = sendData("microblog.updateNickname", para);
		}
		return seq;
	}

	public int updateUserInfo(int birYear, byte birMonth, byte birDay,
			byte sex, String profile, byte headIsDefault,
			String headUrl) {
		// Each field is sent only when in range: year 1891 or later, month 1 to 12, day 1 to 31,
		// gender 1 or 2, and a non-empty summary. The call (1890, 13, 0, 3, "", 0, url), for
		// example, sends only the common fields.
		Bundle para = new Bundle();
		if (birYear >= 1891) {
			para.putInt("year", birYear);
		}
		if (birMonth >= 1 && birMonth <= 12) {
			para.putByte("month", birMonth);
		}
		if (birDay >= 1 && birDay <= 31) {
			para.putByte("day", birDay);
		}
		if (sex == 1 || sex == 2) {
			para.putByte("gender", sex);
		}
		if (profile != null && profile.length() > 0) {
			para.putString("summary", profile);
		}
		// A non-zero headIsDefault is sent as "opType" together with headUrl; 0 leaves both out.
		if (headIsDefault != 0) {
			para.putByte("opType", headIsDefault);
			para.putString("headUrl", headUrl);
		}
		return sendData("microblog.updateUserInfo", para);
	}

	public int uploadLog(long uin, String id, int crash, int loginError,
			int moreServiceError, int cacheDbError, String logDate) {
		int seq = 0;
		// Requires a uin of at least 10000, matching sendData's check, and a non-empty id;
		// cacheDbError travels as "updateErr".
		if (uin >= 10000 && id != null && id.length() > 0) {
			Bundle data = new Bundle();
			data.putLong("uin", uin);
			data.putString("accountId", id);
			data.putInt("crash", crash);
			data.putInt("loginErr", loginError);
			data.putInt("moreErr", moreServiceError);
			data.putInt("updateErr", cacheDbError);
			data.putString("logDate", logDate);
			seq = sendData("microblog.uploadLog", data);
		}
		return seq;
	}

	/**
	 * Needs a non-empty url, an image and a session id from baseHelper for mUin; any missing piece
	 * or exception returns 0 before sending.
	 */
	public int uploadPic(String url, byte[] img) {
		int seq = 0;
		if (url != null && url.length() > 0) {
			if (img != null) {
				Bundle data = new Bundle();
				data.putString("uploadURL", url);
				data.putByteArray("picData", img);
				try {
					FromServiceMsg res = baseHelper.getSID(mUin);
					if (res == null) {
						return 0;
					}
					String sid = (String) res.getAttribute("login.getSid");
					if (sid == null) {
						return 0;
					}
					data.putString("sid", sid);
				} catch (Exception e) {
					return 0;
				}
				seq = sendData("microblog.uploadPic", data);
			}
		}
		return seq;
	}

	/**
	 * This variant also sends the optional filter, a positive opType and a positive contentType,
	 * and adds the session id from getSid, the HA3 bytes and the uin.
	 */
	public int uploadPic(String url, byte[] img, String filter, byte opType,
			short contentType) {
		int seq = 0;
		if (url != null && url.length() > 0) {
			if (img != null) {
				Bundle data = new Bundle();
				data.putString("uploadURL", url);
				data.putByteArray("picData", img);
				if (!TextUtils.isEmpty(filter)) {
					data.putString("filter", filter);
				}
				if (opType > 0) {
					data.putByte("opType", opType);
				}
				if (contentType > 0) {
					data.putShort("contentType", contentType);
				}
				String sid = getSid();
				if (sid == null) {
					return seq;
				}
				byte[] ha3 = baseHelper.getHA3(mUin);
				if (ha3 == null) {
					return seq;
				}
				// The HA3 bytes are Base64-encoded into a string because the key is stored as a
				// String.
				data.putString("ha3", new String(Base64.encode(ha3)));
				data.putString("uin", mUin);
				data.putString("sid", sid);
				seq = sendData("microblog.uploadPic", data);
			}
		}
		return seq;
	}

	public int userRelations(String accId, int pageNo,
			ParameterEnums.RelationsType type) {
		int seq = 0;
		// An empty accId returns 0; onCmdUserRelationsResult handles the reply.
		if (accId != null && accId.length() > 0) {
			Bundle data = new Bundle();
			data.putString("accId", accId);
			data.putInt("pNo", pageNo);
			data.putByte("type", (byte) type.getValue());
			seq = sendData("microblog.userRelations", data);
		}
		return seq;
	}
}
