/*
 * Declares the callbacks that microblog result handlers receive. Several take a ProtocolResult.
 * Several take index, count, hasMore and direction alongside a result list. Extending IInterface
 * lets implementations be registered with CallbackBroadcaster, and MicroblogCallbackStub supplies
 * empty bodies.
 */
package com.tencent.microblog.manager.callback;

import android.os.IInterface;

import com.tencent.microblog.manager.ThreadMsgsResult;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.protocol.ParameterEnums.PageType;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptRecordList;
import com.tencent.qqservice.sub.microblog.model.MicroblogLatestInfo;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateUser;

import java.util.ArrayList;
import java.util.List;

public interface MicroblogCallback extends IInterface {

	/**
	 * Lists are raw types throughout this interface, so these signatures do not fix the element
	 * types and receivers must cast.
	 */
	void onBatchResult(List info, int flag, boolean top, int exist, int index,
			int total);

	void onCodeResult(int code, boolean ret, int unused, String text);

	void onItemsLoaded(int resultCode, int index, List list);

	void onFlagChanged(int flag, int unused, boolean enable);

	/**
	 * Matches onPageLoaded, except that it adds an isRefresh flag and takes a pageInfo list where
	 * onPageLoaded takes a MicroblogPrivateUser.
	 */
	void onFullPageLoaded(int ret, boolean result,
			boolean isRefresh, PageType pageType, List pageInfo, List list,
			int index, int count, boolean hasMore, byte direction);

	void onKeptRecords(ProtocolResult result, MicroblogKeptRecordList records);

	void onLatestInfo(int result, MicroblogLatestInfo info);

	void onListLoaded(int resultCode, boolean result, List list);

	/**
	 * Takes ArrayList rather than List, so callers must pass that concrete type.
	 */
	void onListResult(int result, boolean ret, String text, ArrayList list);

	void onMessage(int resultCode, String text);

	void onModelChanged(DraftMessage changedInfo);

	void onPageLoaded(int resultCode, boolean result, PageType pageType, MicroblogPrivateUser user,
			List list, int index, int count, boolean hasMore, byte direction);

	void onPageTextResult(int result, boolean ret, String text,
			PageType pageType, boolean isSuccess);

	void onPostResult(String id, String id1, String name, boolean isReplied,
			String content, String date, int count, boolean isPrivate,
			String nick);

	void onRequest(ProtocolResult result);

	void onRequestAborted(ProtocolResult result);

	void onRequestDone(ProtocolResult result);

	void onRequestFailed(ProtocolResult result);

	void onSendResult(String emotion, String content, String out,
			boolean result, CharSequence sequence, String length,
			boolean isPrivate);

	void onStateChanged(int state, int unused, boolean value);

	void onTextResult(int result, boolean ret, String text);

	void onTimestamp(boolean ret, long unused);

	void onUserItems(long messageId, ProtocolResult result, List list);

	/**
	 * Takes the same first three arguments as onUserItems plus a ThreadMsgsResult. The two are
	 * separate methods.
	 */
	void onUserItemsWithResult(long messageId, ProtocolResult result,
			List list, ThreadMsgsResult msgsResult);

}
