/*
 * Displays a bar of action buttons for one message. initViews inflates the layout and caches every
 * control; setButtonClickListener gives all of them one shared listener. updateForItem first hides
 * everything, then shows a set chosen by feed type and by whether the message owner is the current
 * account. It finally swaps favorite and cancel-favorite depending on whether the message id is in
 * the list from the account manager. Feed types outside the listed ones leave the bar with no
 * visible control, close included.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.model.MsgItem.FeedType;

import java.util.List;

/**
 * Constructors call initViews, which must run before any other method uses the cached buttons.
 */
public class ItemQuickBar extends LinearLayout {
	private LinearLayout forwardBtn;
	private LinearLayout replyBtn;
	private LinearLayout commentBtn;
	private LinearLayout favoriteBtn;
	private LinearLayout cancelFavoriteBtn;
	private LinearLayout profileBtn;
	private LinearLayout deleteBtn;
	private LinearLayout sendPriMsgBtn;
	private LinearLayout moreBtn;
	/**
	 * The only control that is a Button; the rest are clickable LinearLayouts.
	 */
	private Button closeBtn;

	/**
	 * 构造函数。
	 * <p>
	 * 
	 * @param context
	 *            上下文。
	 */
	public ItemQuickBar(Context context) {
		super(context);
		this.initViews();
	}

	/**
	 * 构造函数。
	 * <p>
	 * 
	 * @param context
	 *            上下文。
	 * @param attrs
	 *            属性设置。
	 */
	public ItemQuickBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}

	/**
	 * 设置快捷栏按钮的可见性。
	 * @param type Type of visibility.
	 */
	private void setButtonsVisibility(int type) {
		// moreBtn is reset here as well. updateForItem calls
		// this first, so message types it does not match leave every listed button hidden.
		moreBtn.setVisibility(type);
		forwardBtn.setVisibility(type);
		replyBtn.setVisibility(type);
		commentBtn.setVisibility(type);
		favoriteBtn.setVisibility(type);
		cancelFavoriteBtn.setVisibility(type);
		profileBtn.setVisibility(type);
		deleteBtn.setVisibility(type);
		closeBtn.setVisibility(type);
		sendPriMsgBtn.setVisibility(type);
	}

	/**
	 * 初始化界面。
	 * <p>
	 */
	protected void initViews() {
		// The layout is attached to this bar, so the controls below are found among its children.
		LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.item_quickbar, this, true);
		forwardBtn = (LinearLayout)this.findViewById(R.id.ll_quickbar_btn_forward);
		replyBtn = (LinearLayout)this.findViewById(R.id.ll_quickbar_btn_reply);
		commentBtn = (LinearLayout)this.findViewById(R.id.ll_quickbar_btn_comment);
		favoriteBtn = (LinearLayout)this.findViewById(R.id.ll_quickbar_btn_favorite);
		cancelFavoriteBtn = (LinearLayout)this.findViewById(R.id.ll_quickbar_btn_cancel_favorite);
		profileBtn = (LinearLayout)this.findViewById(R.id.ll_quickbar_btn_profile);
		deleteBtn = (LinearLayout)this.findViewById(R.id.ll_quickbar_btn_del);
		closeBtn = (Button)this.findViewById(R.id.quickbar_btn_close);
		sendPriMsgBtn = (LinearLayout)this.findViewById(R.id.ll_quickbar_btn_send_pri_msg);
		moreBtn = (LinearLayout)this.findViewById(R.id.ll_quickbar_btn_more);
	}

	/**
	 * 为快捷栏按钮设置点击处理器。
	 * <p>
	 * 
	 * @param listener
	 *            Listener for clicking event.
	 */
	public void setButtonClickListener(OnClickListener listener) {
		// One listener receives the clicks of all ten controls.
		forwardBtn.setOnClickListener(listener);
		replyBtn.setOnClickListener(listener);
		commentBtn.setOnClickListener(listener);
		favoriteBtn.setOnClickListener(listener);
		cancelFavoriteBtn.setOnClickListener(listener);
		profileBtn.setOnClickListener(listener);
		deleteBtn.setOnClickListener(listener);
		closeBtn.setOnClickListener(listener);
		sendPriMsgBtn.setOnClickListener(listener);
		moreBtn.setOnClickListener(listener);
	}

	/**
	 * 根据微博的类型显示快捷栏。
	 * <p>
	 * 
	 * @param app
	 *            应用。
	 * @param msg
	 *            微博消息
	 */
	public void updateForItem(MicroblogApp app, MsgItem msg) {
		// 隐藏所有按钮。
		this.setButtonsVisibility(View.GONE);
		// Gets the set of IDs of favorite messages.
		List favoriteIds = app.getAccountManager().getFollowingIds();
		// 根据微博类型显示相应的按钮。
		if (msg.feedType == FeedType.PRIVATE_MSG.getValue()) {
			// 显示按钮。
			if (app.isSameUin(msg.ownerId)) {
			        // 发私信显示删除和关闭按钮。
				deleteBtn.setVisibility(View.VISIBLE);
				// For the owner's own private message, only delete and close are shown.
				closeBtn.setVisibility(View.VISIBLE);
			} 
			else {
				// 显示发送私信、删除和关闭按钮。
				sendPriMsgBtn.setVisibility(View.VISIBLE);
				// Someone else's private message also offers a direct reply.
				deleteBtn.setVisibility(View.VISIBLE);
				closeBtn.setVisibility(View.VISIBLE);
			}
		} 
		else if (msg.feedType == FeedType.ORIGINAL.getValue() ||
		         msg.feedType == FeedType.REBROADCAST.getValue() ||
		         msg.feedType == FeedType.REPLY.getValue() ||
		         msg.feedType == FeedType.NULL_ERPLY.getValue() ||
		         msg.feedType == FeedType.AT.getValue() ||
		         msg.feedType == FeedType.COMMENT.getValue()) { 
			// 原创，转播，回复和提及显示转播，收藏按钮，取消收藏按钮。
		    if (app.isSameUin(msg.ownerId)) {
		        // 显示自己的按钮。
		        forwardBtn.setVisibility(View.VISIBLE);
		        // Own messages show forward, comment, more and close; delete stays hidden.
		        commentBtn.setVisibility(View.VISIBLE);   
		        deleteBtn.setVisibility(View.GONE);
		        moreBtn.setVisibility(View.VISIBLE);
		        closeBtn.setVisibility(View.VISIBLE);
		    } 
		    else {
		        // 显示别人的按钮。
		        forwardBtn.setVisibility(View.VISIBLE);
		        // Reply and profile were already hidden by the reset above; these lines keep them
		        // hidden.
		        replyBtn.setVisibility(View.GONE);
		        commentBtn.setVisibility(View.VISIBLE);
		        favoriteBtn.setVisibility(View.VISIBLE);
		        profileBtn.setVisibility(View.GONE);
		        moreBtn.setVisibility(View.VISIBLE);
		        closeBtn.setVisibility(View.VISIBLE);
		    }
		    
			// This runs for both owners. An own message, which had no favorite control above, ends
			// up showing exactly one of the pair.
			if (favoriteIds.contains(msg.msgId)) {
			        cancelFavoriteBtn.setVisibility(View.VISIBLE);
			        favoriteBtn.setVisibility(View.GONE);
			}
			else {
			    cancelFavoriteBtn.setVisibility(View.GONE);
			    favoriteBtn.setVisibility(View.VISIBLE);
			}
		}
	}
}
