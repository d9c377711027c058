/*
 * Gives every MicroblogCallback method an empty body, so a subclass overrides only the events it
 * cares about and any other event has no effect. No stub method calls another. Overriding one of a
 * related pair, such as onUserItems and onUserItemsWithResult, therefore does not route the other
 * to it.
 */
package com.tencent.microblog.manager.callback;

import android.os.Binder;
import android.os.IBinder;

import com.tencent.microblog.manager.ThreadMsgsResult;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.protocol.ParameterEnums.PageType;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptRecordList;
import com.tencent.qqservice.sub.microblog.model.MicroblogLatestInfo;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateUser;

import java.util.ArrayList;
import java.util.List;

public class MicroblogCallbackStub extends Binder implements
		MicroblogCallback {

	/**
	 * Returns the stub itself, the key under which RemoteCallbackList registers it. Unregistering
	 * needs the same instance.
	 */
	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public void onBatchResult(List info, int flag, boolean top, int exist,
			int index, int total) {
	}

	@Override
	public void onCodeResult(int code, boolean ret, int unused, String text) {
	}

	@Override
	public void onItemsLoaded(int resultCode, int index, List list) {
	}

	@Override
	public void onFlagChanged(int flag, int unused, boolean enable) {
	}

	/**
	 * Empty and independent of onPageLoaded, so a subclass that wants both page forms must
	 * override each one.
	 */
	@Override
	public void onFullPageLoaded(int ret, boolean result, boolean isRefresh,
			PageType pageType, List pageInfo, List list, int index, int count,
			boolean hasMore, byte direction) {
	}

	@Override
	public void onKeptRecords(ProtocolResult result,
			MicroblogKeptRecordList records) {
	}

	@Override
	public void onLatestInfo(int result, MicroblogLatestInfo info) {
	}

	@Override
	public void onListLoaded(int resultCode, boolean result, List list) {
	}

	@Override
	public void onListResult(int result, boolean ret, String text,
			ArrayList list) {
	}

	@Override
	public void onMessage(int resultCode, String text) {
	}

	@Override
	public void onModelChanged(DraftMessage changedInfo) {
	}

	@Override
	public void onPageLoaded(int resultCode, boolean result, PageType pageType,
			MicroblogPrivateUser user, List list, int index, int count,
			boolean hasMore, byte direction) {
	}

	@Override
	public void onPageTextResult(int result, boolean ret, String text,
			PageType pageType, boolean isSuccess) {
	}

	@Override
	public void onPostResult(String id, String id1, String name,
			boolean isReplied, String content, String date, int count,
			boolean isPrivate, String nick) {
	}

	/**
	 * onRequest, onRequestAborted, onRequestDone and onRequestFailed all take a ProtocolResult but
	 * are independent no-ops. Override each one whose outcome should be handled.
	 */
	@Override
	public void onRequest(ProtocolResult result) {
	}

	@Override
	public void onRequestAborted(ProtocolResult result) {
	}

	@Override
	public void onRequestDone(ProtocolResult result) {
	}

	@Override
	public void onRequestFailed(ProtocolResult result) {
	}

	@Override
	public void onSendResult(String emotion, String content, String out,
			boolean result, CharSequence sequence, String length,
			boolean isPrivate) {
	}

	@Override
	public void onStateChanged(int state, int unused, boolean value) {
	}

	@Override
	public void onTextResult(int result, boolean ret, String text) {
	}

	@Override
	public void onTimestamp(boolean ret, long unused) {
	}

	@Override
	public void onUserItems(long messageId, ProtocolResult result, List list) {
	}

	@Override
	public void onUserItemsWithResult(long messageId, ProtocolResult result,
			List list, ThreadMsgsResult msgsResult) {
	}


}
