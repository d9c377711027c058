/*
 * Shows the user's favorited messages, requested page by page from the resource manager, 30 per
 * request. First-page requests show a refresh or loading indicator and take it down again if the
 * request id is not positive. Next-page requests come from tapping the pagination row. Each
 * accepted request id is recorded in requestStates with its page kind, and replies go to the
 * callback built by createListener. Tapping a message either follows a link in the item, toggles
 * the content holder's panel, or opens the message detail screen.
 */
package com.tencent.microblog.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tencent.microblog.R;
import com.tencent.microblog.component.MessageItemView;
import com.tencent.microblog.component.PaginationListItem;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums;

import java.util.concurrent.ConcurrentHashMap;

public class FavoriteActivity extends OtherMessageListActivity {
	public FavoriteActivity() {
		super();
	}

	public FavoriteActivity(Object host, Context is) {
		super(host, is);
	}

	/**
	 * startSeq, startIndex and pageFlag are passed as paging arguments to the kept-message
	 * requests.
	 */
	long startSeq;
	int startIndex = 0;
	int pageFlag = 0;

	// request id -> 0 for a first-page request, 1 for a next-page request
	protected ConcurrentHashMap requestStates = new ConcurrentHashMap();

	/**
	 * A non-positive id means no request was made, so nothing is recorded.
	 */
	private int requestNextPage() {
		adapter.setSelectedPosition(1);
		int requestId = app.getResourceManager().requestKeptMsgList(
				ParameterEnums.PageType.NEXT_PAGE, 30, this.startSeq, 0,
				this.pageFlag);

		if (requestId > 0) {
			requestStates.put(requestId, 1);
		}
		return requestId;
	}

	/**
	 * Positions at or past the end of messages are ignored. The detail URI carries the message id.
	 * The last argument to openIntent is true when the host context is not the tab itself.
	 */
	protected void openDetail(int position) {
		if (position < messages.size()) {
			MsgItem item = (MsgItem) messages.get(position);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("microblog://t.qq.com/messagedetail/"
					+ item.msgId));
			intent.putExtra("hostId", "");
			intent.putExtra("msg_from", ParameterEnums.MsgListType.MSG_FAV
					.getValue());
			intent.putExtra("list_read_seq", this.userId);
			MicroblogTab.getInstance().openIntent(intent, false,
					hostContext != MicroblogTab.getInstance());
		}
	}

	protected void updateList() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the resource manager's current favorite items; onDestroy clears what getCurrentItems
	 * returns for this type.
	 */
	@Override
	protected void initData() {
		messages = app.getResourceManager()
				.getListByType(ParameterEnums.MsgListType.MSG_FAV).getCurrentItems();
	}

	@Override
	protected String isLargeScreen() {
		return hostContext.getString(R.string.favoritelist_nomsg);
	}
	
	/**
	 * Loading this list means sending a first-page request, and the value returned is that
	 * request's id.
	 */
	@Override
	protected int getListType() {
		return requestFirstPage();
	}
	
	
	/**
	 * Returns 0 without sending while the refresh indicator is showing, so two first-page requests
	 * are not started at once. If the loading indicator is hidden, the refresh indicator shows its
	 * loading state instead.
	 */
	protected int requestFirstPage() {
		int requestId = 0;
		if (refreshIndicator != null && refreshIndicator.isShown())
			return requestId;
		if (loadingIndicator != null && !loadingIndicator.isShown()) {
			refreshIndicator.showLoading();
		} else if (loadingIndicator.isShown()) {
			loadingIndicator.show();
		}
		requestId = app.getResourceManager().requestKeptMsgList(
				ParameterEnums.PageType.FIRST_PAGE, 30, this.startSeq,
				this.startIndex, this.pageFlag);

		if (requestId > 0) {
			requestStates.put(requestId, 0);
		} else {
			if (refreshIndicator != null) {
				refreshIndicator.hideView();
			}
			if (loadingIndicator.isShown()) {
				loadingIndicator.hide();
			}
		}
		return requestId;
	}

	@Override
	protected MicroblogCallback createListener() {
		return new FavoriteCallback(this);
	}

	/**
	 * Empties the favorite items held by the resource manager before the base teardown.
	 */
	@Override
	public void onDestroy() {
		app.getResourceManager()
				.getListByType(ParameterEnums.MsgListType.MSG_FAV).getCurrentItems().clear();
		super.onDestroy();
	}

	/**
	 * The pagination row loads more only when no load is visible and the adapter's createItemView
	 * returns 0. A message item whose tryClickLink returns true needs nothing more. Any other tap
	 * first lets the content holder toggle its panel, and the detail opens only when it doesn't.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		hideQuickBar();
		if (view instanceof PaginationListItem) {
			if (loadingIndicator.getVisibility() != View.VISIBLE
					&& adapter.createItemView() == 0) {
				requestNextPage();
			}
		} else if (view instanceof MessageItemView
				&& ((MessageItemView) view).tryClickLink()) {
			// the item view has handled the click itself
		} else {
			if (contentHolder.togglePanel(position)) {
				return;
			} else {
				openDetail(position);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (app.getState() < 0 ) {
			
		}
		// When backBehavior is 0, the content holder is pointed back at this list's adapter on
		// every resume.
		if (backBehavior == 0 && contentHolder != null) {
			contentHolder.setAdapter((BaseAdapter) adapter);
		}
	}
}
