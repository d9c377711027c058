/*
 * Shows one microblog message above the thread of messages around it, inside a host list activity.
 * initData finds the message from the intent URI and the list it was opened from, and finishes the
 * screen if the message is not in that list. setupHeader and bindDetail fill the header, quick bar
 * and detail view from msgItem. getListType and loadNextPage request pages of the thread; each
 * request id is kept in pendingRequests until onDestroy marks the requests cancelled and drops the
 * cached thread lists. The adapter puts the detail view in row 0, so each list row is one ahead of
 * its index in messages.
 */
package com.tencent.microblog.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.component.ContextMenuPopup;
import com.tencent.microblog.component.ItemQuickBar;
import com.tencent.microblog.component.LoadingProgressBar;
import com.tencent.microblog.component.MessageDetailListener;
import com.tencent.microblog.component.MessageDetailView;
import com.tencent.microblog.component.MessageItemView;
import com.tencent.microblog.component.PaginationListItem;
import com.tencent.microblog.component.OnContextMenuItemListener;
import com.tencent.microblog.manager.MicroblogMsgManager;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.manager.callback.ProgressCallback;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.Base64;
import com.tencent.microblog.utils.DraftUtils;
import com.tencent.microblog.utils.UserProfileIntent;
import com.tencent.microblog.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import com.tencent.microblog.adapter.SimpleMessageListAdapter;

/**
 * Acts as its own detail-view listener and popup-menu listener, so detail callbacks and menu picks
 * both arrive in this class.
 */
public class MessageDetailActivity extends OtherMessageListActivity implements
		MessageDetailListener,
		OnContextMenuItemListener {

	/**
	 * Package-visible so MergedMessageListAdapter can return it as row 0 and rebind it on each
	 * notifyDataSetChanged. It must exist before bindDetail runs.
	 */
	MessageDetailView detailView;
	private ViewGroup headerContainer;
	private RelativeLayout userInfoLayout;
	private ImageView userIcon;
	private TextView nickText;
	private ImageView vipIcon;
	private TextView accountText;
	private ItemQuickBar quickBar;

	/**
	 * Set from app.nextSeqNo() in initData. It is the "_<accountId>" suffix of this screen's
	 * thread cache keys, which getListType, onItemClick2 and cancelPendingRequests all build the
	 * same way.
	 */
	long accountId;
	private long msgId;
	private String hostId;
	int msgFrom;
	/**
	 * The message shown in the header and detail view. It is looked up in the host list, with
	 * MSG_FAKE as the fallback.
	 */
	MsgItem msgItem;
	/**
	 * Items of the list the message was opened from; position is msgItem's index in it.
	 */
	private List hostList;
	List ancestorList;
	List replyList;
	/**
	 * From the "list_read_seq" intent extra, or -1 when the extra is absent.
	 */
	private long readSeq;
	/**
	 * The thread row tapped last; menu ids 6 to 10 act on it.
	 */
	private MsgItem selectedItem;
	/**
	 * The popup that is open now, if any. It is dismissed and set to null on a pick, on resume and
	 * on a configuration change.
	 */
	private ContextMenuPopup contextMenu = null;
	/**
	 * Registered with the status manager's listener in onCreate and unregistered in onDestroy.
	 */
	private ProgressCallback progressCallback = new MessageDetailFavoriteCallback(
			this);
	/**
	 * Receives the empty message 0 sent at the end of onCreate.
	 */
	Handler handler = new MessageDetailHandler(this);

	public MessageDetailActivity() {
	}

	public MessageDetailActivity(Object parent, Context context) {
		super(parent, context);
	}

	/**
	 * Can run more than once: it first removes the user-info layout added by the last call, so a
	 * configuration change does not stack duplicate headers. msgItem must be set first, because
	 * the quick bar and header views bind from it.
	 */
	private void setupHeader() {
		if (userInfoLayout != null) {
			headerContainer.removeView(userInfoLayout);
			userInfoLayout = null;
		}

		headerContainer = (ViewGroup) findViewById(R.id.child_page_list_header);
		headerContainer.setVisibility(View.VISIBLE);

		// With a non-null root, inflate attaches the layout to headerContainer and returns the
		// container, so the lookups below search the whole header.
		View root = View.inflate(hostContext, R.layout.message_detail_header,
				headerContainer);
		userInfoLayout = (RelativeLayout) root.findViewById(R.id.ll_user_info);

		userIcon = (ImageView) root.findViewById(R.id.user_icon);
		userIcon.setOnClickListener(this);
		nickText = (TextView) root.findViewById(R.id.txt_nick);
		vipIcon = (ImageView) root.findViewById(R.id.img_vip);

		quickBar = (ItemQuickBar) root.findViewById(R.id.reb_adapter_quickbar);
		quickBar.setButtonClickListener(this);
		quickBar.updateForItem(app, msgItem);

		accountText = (TextView) root.findViewById(R.id.txt_account_id);

		bindHeaderViews();
	}

	/**
	 * -1 until initData finds msgItem in hostList. It is passed with msgItem and msgFrom to every
	 * detailView.bind call.
	 */
	int position = -1;
	int listSize = 0;

	/**
	 * Set by refreshPendingIndex from requestMsgByThreadAll; -1 until then.
	 */
	int pendingIndex = -1;
	/**
	 * Keys are the request ids returned by the resource manager. cancelPendingRequests walks them
	 * on destroy.
	 */
	protected ConcurrentHashMap pendingRequests = new ConcurrentHashMap();

	/**
	 * Asks for up to 30 messages after the last one loaded, using that message's msgId and
	 * timestamp as the cursor. With no messages loaded, both cursor values stay 0.
	 */
	private int loadNextPage() {
		int ts = 0;
		long ls = 0l;

		int listSize = messages.size();
		if (listSize > 0) {
			MsgItem item = (MsgItem) messages.get(listSize - 1);
			ls = item.msgId;
			ts = item.timestamp;
		}

		adapter.setSelectedPosition(1);

		// The thread is named by rootId, or by msgItem's own id when rootId is 0. For example,
		// rootId 0 and msgId 123 request thread 123.
		int requestId = app.getResourceManager().requestMsgByThread(
				accountId, ParameterEnums.MsgByThreadType.ALL,
				(0l == msgItem.rootId) ? msgItem.msgId : msgItem.rootId,
				ParameterEnums.PageType.NEXT_PAGE, 30, ts, ls, ancestorList,
				replyList);
		// Value 1 marks a next-page request; getListType stores 0. Only positive ids are
		// tracked.
		if (requestId > 0)
			pendingRequests.put(requestId, 1);
		return requestId;
	}

	/**
	 * Runs once no request is pending any more, so the full-screen loading indicator is hidden.
	 */
	final void onRequestsFinished() {
		loadingIndicator.hide();
	}

	final void refreshQuickBar() {
		quickBar.updateForItem(app, msgItem);
	}

	/**
	 * Registers msgItem as the manager's pending item, then refreshes the quick bar, avatar and
	 * detail view. quickBar and detailView must already exist, so setupHeader and detailView
	 * creation come first.
	 */
	private void bindDetail() {
		app.getResourceManager().setPendingItem(msgItem);
		refreshQuickBar();
		loadHeadIcon();
		detailView.bind(msgItem, msgFrom, position);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Marks every tracked thread request cancelled under that list's own lock. Then it drops the cached
	 * thread entries keyed "<id>_<accountId>", for example "123_45" for root 123 and account 45.
	 */
	private void cancelPendingRequests() {
		MicroblogMsgManager mm = app.getResourceManager();

		Iterator iter = pendingRequests.keySet().iterator();

		while (iter.hasNext()) {
			Integer requestId = (Integer) iter.next();
			com.tencent.microblog.manager.ByThreadRequest threadList = mm
					.getThreadMsgList(requestId);
			if (threadList != null) {
				synchronized (threadList) {
					threadList.cancelled = true;
				}
			}
		}

		// invalidate the cached thread lists
		if (msgItem != null && msgItem.rootId != 0) {
			app.getResourceManager().getListByType(ParameterEnums.MsgListType.MSG_BY_THREAD)
					.removeAccount(msgItem.rootId + "_" + accountId);
		}
		// getListType names the thread by msgId when rootId is 0, so the msgId key is dropped as
		// well.
		app.getResourceManager().getListByType(ParameterEnums.MsgListType.MSG_BY_THREAD)
				.removeAccount(msgId + "_" + accountId);
	}

	@Override
	public void refreshThread() {
		// Skipped while the indicator is showing, so a second first-page request is not sent
		// during a refresh. The top margin equals the header height: a 120-pixel header puts the
		// indicator 120 pixels down, just below it.
		if (refreshIndicator.getVisibility() != View.VISIBLE) {
			int h = headerContainer.getHeight();
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.topMargin = h;
			refreshIndicator.setLayoutParams(rlp);

			refreshIndicator.showLoading();

			getListType();
		}
	}

	Bitmap lbsBitmap;

	/**
	 * A location of exactly (0, 0) counts as no location, so no loader starts for it.
	 */
	final void startLbsLoader() {
		if (msgItem.location != null
				&& (msgItem.location.longitude != 0 || msgItem.location.latitude != 0))
			new MessageDetailLoader(this).start();
	}

	private void onQuickBarClick(View view) {
		switch (view.getId()) {
			case R.id.ll_quickbar_btn_send_pri_msg:
				DraftUtils.openWhisperDraft(hostContext, msgItem.ownerId, msgItem.nick);
				break;
			case R.id.ll_quickbar_btn_profile:
				String encode = Base64.encodeString(msgItem.nick);
				Intent intent = new Intent(
						"android.intent.action.VIEW",
						Uri.parse((new StringBuilder())
								.append("microblog://t.qq.com/user?acc=")
								.append(msgItem.ownerId).append("&nick=").append(encode)
								.toString()));
				intent.putExtra("head_url", msgItem.getAvatarUrl());
				MicroblogTab.getInstance().openIntent(intent, true,
						hostContext != MicroblogTab.getInstance());
				break;
			case R.id.ll_quickbar_btn_del:
				showDeleteDialog(msgItem.msgId);
				break;
		}
	}

	/**
	 * Does nothing when refresh is false. A non-empty rootText means the message quotes another,
	 * so the thread is fetched by rootId instead of msgId.
	 */
	void refreshPendingIndex(boolean refresh) {
		if (refresh)
			if (!TextUtils.isEmpty(msgItem.rootText))
				pendingIndex = app.getResourceManager()
						.requestMsgByThreadAll(msgItem.rootId);
			else
				pendingIndex = app.getResourceManager()
						.requestMsgByThreadAll(msgItem.msgId);
	}

	/**
	 * Handles quick-bar buttons for the six public feed types. Favorite and cancel-favorite both
	 * toggle the same state.
	 */
	private void onOwnerQuickBarClick(View view) {
		switch (view.getId()) {

			case R.id.ll_quickbar_btn_forward:
				DraftUtils.openRebroadcastDraft(hostContext, msgItem);
				break;
			case R.id.ll_quickbar_btn_comment:
				DraftUtils.openCommentDraft(hostContext, msgItem);
				break;

			case R.id.ll_quickbar_btn_favorite:
				// fall through
			case R.id.ll_quickbar_btn_cancel_favorite:
				app.getStatusManager().toggleFavorite(msgItem, hostId, msgFrom);
				break;

			case R.id.ll_quickbar_btn_del:
				showDeleteDialog(msgItem.msgId);
				break;

			case R.id.ll_quickbar_btn_more:
				// The menu ids added here (1 profile, 2 reply, 3 private message, 4 copy, 5
				// delete) are the ids onItemClick2 switches on.
				contextMenu = new ContextMenuPopup(hostContext, 1);
				// Private message: profile and private-message items appear only for another
				// user's message; delete always appears.
				if (msgItem.feedType == MsgItem.FeedType.PRIVATE_MSG
						.getValue()) {
					if (!app.isSameUin(msgItem.ownerId)) {
						contextMenu
								.addItemWithIcon(
										R.drawable.weibo_menu2_profile_selector,
										hostContext
												.getString(R.string.msg_op_profile),
										1);
						contextMenu.addItemWithIcon(
								R.drawable.weibo_menu2_msg_selector, hostContext
										.getString(R.string.msg_op_send_pri_msg_space),
								3);
					}
					contextMenu
							.addItemWithIcon(
									R.drawable.weibo_menu2_delete_selector,
									hostContext
											.getString(R.string.msg_op_del),
									5);
				} else if (msgItem.feedType == MsgItem.FeedType.ORIGINAL
						.getValue()
						|| msgItem.feedType == MsgItem.FeedType.REBROADCAST
						.getValue()
						|| msgItem.feedType == MsgItem.FeedType.REPLY.getValue()
						|| msgItem.feedType == MsgItem.FeedType.NULL_ERPLY
						.getValue()
						|| msgItem.feedType == MsgItem.FeedType.AT.getValue()
						|| msgItem.feedType == MsgItem.FeedType.COMMENT
						.getValue()) {
					// Own public message: copy and delete. Another user's public message: profile,
					// reply and copy.
					if (app.isSameUin(msgItem.ownerId)) {
						contextMenu.addItemWithIcon(
								R.drawable.weibo_menu2_copy_selector,
								hostContext
										.getString(R.string.msg_op_copy_space),
								4);
						contextMenu
								.addItemWithIcon(
										R.drawable.weibo_menu2_delete_selector,
										hostContext
												.getString(R.string.msg_op_del_space),
										5);
					} else {
						contextMenu
								.addItemWithIcon(
										R.drawable.weibo_menu2_profile_selector,
										hostContext
												.getString(R.string.msg_op_profile),
										1);
						contextMenu.addItemWithIcon(
								R.drawable.weibo_menu2_dialog_selector, hostContext
										.getString(R.string.msg_op_reply_space),
								2);
						contextMenu.addItemWithIcon(
								R.drawable.weibo_menu2_copy_selector, hostContext
										.getString(R.string.msg_op_copy_space),
								4);
					}
				}
				// Anchors the popup to the tapped quick-bar button.
				Point anchor = Utils.getAnchorPoint(view, 1);
				contextMenu.setItemListener(this);
				contextMenu.showAt(anchor.x, anchor.y);
				break;
		}
	}

	/**
	 * Shows the account as "@" plus ownerId. The VIP badge is set to 0 (VISIBLE) or 8 (GONE).
	 */
	private void bindHeaderViews() {
		loadHeadIcon();
		if (nickText != null) {
			nickText.setText(msgItem.nick);
		}
		accountText.setText("@" + msgItem.ownerId);
		if (vipIcon != null) {
			if (msgItem.vip)
				vipIcon.setVisibility(0);
			else
				vipIcon.setVisibility(8);
		}
	}

	/**
	 * Falls back to the default head image when Utils.isNonCommonUri rejects the URL or loadBitmap
	 * returns null. onComplete calls this again so a bitmap loaded later can replace the default.
	 */
	private void loadHeadIcon() {
		if (userIcon == null) {
			return;
		} else {
			String iconUrl = msgItem.getAvatarUrl();
			if (!Utils.isNonCommonUri(iconUrl))
				userIcon
						.setImageResource(R.drawable.wb_head_default_small);
			else {
				Bitmap icon = com.tencent.microblog.manager.ImageLoader
						.loadBitmap(userIcon, iconUrl, 5F, 0xff84accb);
				if (icon == null)
					userIcon
							.setImageResource(R.drawable.wb_head_default_small);
				else
					userIcon.setImageBitmap(icon);
			}
		}
	}

	@Override
	public void onItemClick2(View view, int menuId) {
		if (contextMenu != null) {
			contextMenu.dismiss();
			contextMenu = null;
		}
		switch (menuId) {

			case 1:
				Intent intent = UserProfileIntent.createIntent(msgItem.nick,
						msgItem.ownerId, msgItem.getAvatarUrl());
				MicroblogTab.getInstance().openIntent(intent, true,
						hostContext != MicroblogTab.getInstance());
				break;
			case 2:
				DraftUtils.openReplyItemDraft(hostContext, msgItem);
				break;
			case 3:
				DraftUtils.openWhisperDraft(hostContext, msgItem.ownerId, msgItem.nick);
				break;
			case 4:
				// The original (root) text is preferred when present; otherwise the message's own
				// text is copied.
				String message = !TextUtils.isEmpty(msgItem.rootText) ? msgItem.rootText
						: msgItem.text;
				if (Utils.copyToClipboard(message))
					showToastResource(R.string.msg_copy_success);
				else
					showToastResource(R.string.msg_copy_fail);
				break;
			case 5:
				showDeleteDialog(msgItem.msgId);
				break;
			case 6:
				if (selectedItem != null) {
					DraftUtils.openRebroadcastDraft(hostContext, selectedItem);
				}
				break;
			case 7:
				if (selectedItem != null)
					DraftUtils.openCommentDraft(hostContext, selectedItem);
				break;
			case 8:
				if (selectedItem != null)
					DraftUtils.openReplyItemDraft(hostContext, selectedItem);
				break;
			case 9:
				if (selectedItem != null) {
					// Builds the same key as the thread request. For example, rootId 0, msgId 123
					// and accountId 45 give "123_45", and the favorite is toggled in the
					// MSG_BY_THREAD list under that key.
					String cacheId = (new StringBuilder()).append(msgItem.rootId == 0 ? msgId
							: msgItem.rootId).append("_").append(accountId)
							.toString();
					app.getStatusManager().toggleFavorite(selectedItem,
							cacheId, ParameterEnums.MsgListType.MSG_BY_THREAD
											.getValue());
				}
				break;
			case 10:
				if (selectedItem != null) {
					if (Utils.copyToClipboard(selectedItem.text))
						showToastResource(R.string.msg_copy_success);
					else
						showToastResource(R.string.msg_copy_fail);
				}
				break;
		}
	}

	@Override
	public void initView(Object parent) {
		super.initView(parent);
		loadingIndicator.show();
		setupHeader();
		bindDetail();
	}

	@Override
	protected void initData() {
		Uri data = getIntent().getData();
		try {
			msgId = Long.valueOf(data.getLastPathSegment());
		} catch (Exception e) {
			AppLog.logDebug("error msgid");
			finish();
			return;
		}
		messages = new ArrayList();
		accountId = app.nextSeqNo();
		ancestorList = new ArrayList();
		replyList = new ArrayList();

		loadingIndicator.show();

		refreshIndicator = (LoadingProgressBar) findViewById(R.id.refresh_loading_indicator);
		refreshIndicator.initViews();

		hostId = getIntent().getStringExtra("hostId");
		// msg_from defaults to -1 and is mapped to a list type to find the host list.
		msgFrom = getIntent().getIntExtra("msg_from", -1);
		ParameterEnums.MsgListType listType = ParameterEnums.MsgListType.fromValue(msgFrom);

		hostList = app.getResourceManager().getListByType(listType).getItems(hostId);
		msgItem = app.getResourceManager().findMsgItem(hostId, listType, msgId);
		if (msgItem == null)
			msgItem = app.getResourceManager().findMsgItem("",
					ParameterEnums.MsgListType.MSG_FAKE, msgId);

		readSeq = getIntent().getLongExtra("list_read_seq", -1);

		position = hostList.indexOf(msgItem);
		listSize = hostList.size();

		// A message that is not in the host list cannot be shown, so the screen finishes.
		if (position < 0 || msgItem == null) {
			AppLog.logDebug("not support now...");
			finish();
		}
	}

	@Override
	protected void onInitData() {
		detailView.bind(msgItem, msgFrom, position);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected String isLargeScreen() {
		return "";
	}

	@Override
	protected int getListType() {
		int rid = 0;

		if (msgItem != null) {
			rid = app.getResourceManager().requestMsgByThread(accountId,
					ParameterEnums.MsgByThreadType.ALL,
					(0l == msgItem.rootId) ? msgItem.msgId : msgItem.rootId,
					ParameterEnums.PageType.FIRST_PAGE, 30, 0, 0, null, null);
			if (rid > 0)
				pendingRequests.put(rid, 0);
			else
				refreshIndicator.hideDelayed();
		}
		return rid;
	}

	@Override
	public void onComplete() {
		loadHeadIcon();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	protected MicroblogCallback createListener() {
		return new MessageDetailMsgCallback(this);
	}

	@Override
	protected void initAdapter() {
		listView = findListView();
		if (msgFrom == ParameterEnums.MsgListType.MSG_HOME
				.getValue())
			adapter = new MergedMessageListAdapter(
					this, hostContext, messages, hostContext);
		else if (msgFrom == ParameterEnums.MsgListType.MSG_ATME
				.getValue())
			adapter = new MergedMessageListAdapter(
					this, hostContext, messages, hostContext);
		else
			adapter = new MergedMessageListAdapter(
					this, hostContext, messages, hostContext);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.quickbar_btn_close:
				MicroblogTab.getInstance().showMainPanel();
				break;
			case R.id.user_icon:
				String encode = Base64.encodeString(msgItem.nick);
				Intent intent = new Intent(
						"android.intent.action.VIEW",
						Uri.parse((new StringBuilder())
								.append("microblog://t.qq.com/user?acc=")
								.append(msgItem.ownerId).append("&nick=").append(encode)
								.toString()));
				intent.putExtra("head_url", msgItem.getAvatarUrl());
				MicroblogTab.getInstance().openIntent(intent, true,
						hostContext != MicroblogTab.getInstance());
				break;
			default:
				if (msgItem.feedType == MsgItem.FeedType.PRIVATE_MSG
						.getValue()) {
					onQuickBarClick(view);
				} else if (msgItem.feedType == MsgItem.FeedType.ORIGINAL
						.getValue()
						|| msgItem.feedType == MsgItem.FeedType.REBROADCAST
						.getValue()
						|| msgItem.feedType == MsgItem.FeedType.REPLY.getValue()
						|| msgItem.feedType == MsgItem.FeedType.NULL_ERPLY
						.getValue()
						|| msgItem.feedType == MsgItem.FeedType.AT.getValue()
						|| msgItem.feedType == MsgItem.FeedType.COMMENT
						.getValue()) {
					onOwnerQuickBarClick(view);
				}
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setupHeader();
		if (contextMenu != null) {
			contextMenu.dismiss();
			contextMenu = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detailView = new MessageDetailView(hostContext);
		detailView.setCallback(this);
		app.getStatusManager().getListener().register(progressCallback);
		setupHeader();
		bindDetail();
		handler.sendEmptyMessage(0);
		setupGotoTop(listView, this);
	}

	@Override
	public void onDestroy() {
		app.getStatusManager().getListener()
				.unregister(progressCallback);
		try {
			detailView.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		cancelPendingRequests();
		messages.clear();
		lbsBitmap = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		detailView.recycleImages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (contextMenu != null) {
			contextMenu.dismiss();
			contextMenu = null;
		}
		detailView.onRecycle();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
							long id) {
		// position 0 is the detail view placed above the replies
		int index = position - 1;
		if (position == 0)
			return;
		if ((view instanceof PaginationListItem)) {
			if (adapter.createItemView() == 0)
				loadNextPage();
		} else if (!(view instanceof MessageItemView)
				|| !((MessageItemView) view).tryClickLink()) {
			selectedItem = (MsgItem) messages.get(index);
			if (selectedItem != null) {
				// Thread row menu ids 6 to 10 are handled in onItemClick2 and act on
				// selectedItem, not on msgItem.
				contextMenu = new ContextMenuPopup(hostContext, 0);
				contextMenu
						.addItemWithIcon(
								R.drawable.weibo_menu2_share_selector, hostContext
										.getString(R.string.msg_op_forward),
								6);
				contextMenu.addItemWithIcon(
						R.drawable.weibo_menu2_comment_selector, hostContext
								.getString(R.string.msg_op_comment),
						7);
				if (!app.isSameUin(selectedItem.ownerId))
					contextMenu
							.addItemWithIcon(
									R.drawable.weibo_menu2_dialog_selector,
									hostContext
											.getString(R.string.msg_op_reply),
									8);
				// The two branches differ only in the icon; both add menu id 9.
				if (app.getAccountManager().getFollowingIds().contains(selectedItem.msgId))
					contextMenu
							.addItemWithIcon(
									R.drawable.weibo_menu2_fav_cancel_selector,
									hostContext
											.getString(R.string.msg_op_fav),
									9);
				else
					contextMenu
							.addItemWithIcon(
									R.drawable.weibo_menu2_fav_selector,
									hostContext
											.getString(R.string.msg_op_fav),
									9);
				contextMenu
						.addItemWithIcon(
								R.drawable.weibo_menu2_copy_selector,
								hostContext
										.getString(R.string.msg_op_copy),
								10);
				Point anchor = Utils.getAnchorPoint(view, 2);
				contextMenu.setItemListener(this);
				contextMenu.showAtWithOffset(anchor.x, anchor.y, 0x104);
			}
		}
	}

	/**
	 * Rows are laid out as the detail view at 0, a footer in the last row, and messages in
	 * between.
	 */
	static class MergedMessageListAdapter extends SimpleMessageListAdapter {

		public MergedMessageListAdapter(MessageDetailActivity address, Context ctx, List aList,
										Object listener) {
			super(ctx, aList, listener);
			this.activity = address;
		}

		/**
		 * View type 2 returns the activity's detailView; other types use the base footer view.
		 */
		@Override
		protected View getFooterView(int position, View convertView,
									 ViewGroup parent) {
			View v = null;
			int type = getItemViewType(position);
			switch (type) {
				case 2:
					v = activity.detailView;
					break;
			}
			if (v != null) {
				return v;
			}
			return super.getFooterView(position, convertView, parent);
		}

		// the first row is the detail view, so list items are shifted by one
		@Override
		public MsgItem getItem(int position) {
			if (position == 0 || position == getCount() - 1)
				return null;
			return (MsgItem) this.items.get(position - 1);
		}

		@Override
		public int getCount() {
			return super.getCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0)
				return 2;
			if (position == getCount() - 1)
				return 1;
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public void notifyDataSetChanged() {
			activity.detailView.bind(activity.msgItem, activity.msgFrom, activity.position);
			super.notifyDataSetChanged();
		}

		/**
		 * Gives the adapter the detailView, msgItem, msgFrom and position it needs for row 0.
		 */
		final MessageDetailActivity activity;
	}
}
