/*
 * Runs the private-message screen for one account: a header for that person, a message list, and
 * an input box with emoji panel, send, clear and draft handling. onCreate reads the account and
 * display data from the launching intent, takes the shared conversation list for that account from
 * the resource manager, builds header, input and list, then loads cached or newest messages. Loads
 * are asynchronous: each request id above 0 is stored in pendingRequests with a
 * ConversationAction, and messageListener, registered on the async queue, gets the replies.
 * Sending shows a local placeholder at once and maps the post id to it in sendingIds. The draft is
 * read back on start and written in onDestroy.
 */
package com.tencent.microblog.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.adapter.ConversationListAdapter;
import com.tencent.microblog.adapter.EmoSelectorAdapter;
import com.tencent.microblog.adapter.LoginChecker;
import com.tencent.microblog.component.ContextMenuPopup;
import com.tencent.microblog.component.MicroblogInputEdit;
import com.tencent.microblog.component.PaginationListItem;
import com.tencent.microblog.component.ResizeRelativeLayout;
import com.tencent.microblog.component.SelectItemPanel;
import com.tencent.microblog.manager.ImageLoader;
import com.tencent.microblog.manager.SettingManager;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.model.Draft;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.model.NameKeyPair;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.UserProfileIntent;
import com.tencent.microblog.utils.Utils;
import com.tencent.microblog.view.PanelView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationActivity extends BaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LoginChecker {
	/**
	 * Display data of the other party, filled in onCreate; nickname and account may come from the
	 * data URI instead of the extras.
	 */
	String nickname;
	String faceUrl;
	boolean isVip;
	String account;
	/**
	 * Key for the draft cache and the profile intent; read only from the intent extra, never from
	 * the URI.
	 */
	private String author;
	private ImageView vipIcon;
	private ImageView avatarView;
	private TextView nicknameView;
	private TextView accountView;
	private ImageView closeButton;
	private View deleteAllButton;
	private View refreshButton;
	/**
	 * Shared list taken from the resource manager for this account and handed to the adapter, so
	 * every add or remove must be followed by notifyDataSetChanged.
	 */
	List messages;
	ListView listView;
	MicroblogInputEdit inputEdit;
	ConversationListAdapter adapter;
	TextView remainCountView;
	ImageView clearTextButton;
	View clearMsgView;
	View loadingIndicator;
	private SelectItemPanel operationPanel;
	private Button sendButton;
	private ImageButton emoButton;
	private final int pageSize = 10;
	/**
	 * Maps a request id above 0 to the ConversationAction that describes what its reply is for.
	 */
	ConcurrentHashMap pendingRequests = new ConcurrentHashMap();
	static int sInitFlag = 0;
	private boolean hasUnread = false;
	ContextMenuPopup actionSheet = null;
	private final int typeText = 10;
	private final int typeImage = 11;
	private final int typeVoice = 12;
	private boolean showKeyboard;
	/**
	 * Input text right after the draft is restored; saveDraft compares draftText with it to decide
	 * whether the stored draft must change.
	 */
	private String lastInputText = "";
	String draftText = "";
	int listCountSnapshot = 0;
	Handler handler5 = new ConversationHandler(this);

	/**
	 * Copy, delete and cancel have fixed ids, and link items count up from menuBaseId, so with two
	 * links they get 103 and 104.
	 */
	int menuDeleteId = 100;
	int menuCopyId = 101;
	int menuCancelId = 102;
	int menuBaseId = 103;
	private int nextMenuId = menuBaseId;
	List tempMessages = new ArrayList();
	/**
	 * Maps a post id from postMsg to the negative msgId of the placeholder shown for it.
	 */
	ConcurrentHashMap sendingIds = new ConcurrentHashMap();
	/**
	 * Set to 1 each time this class hides or shows the keyboard while sending, scrolling or
	 * closing a panel, and reset to 0 in onPause; being static, every instance shares it.
	 */
	static int keyboardShown = 0;
	private View.OnFocusChangeListener focusListener = new ConversationFocusChangeListener(this);
	/**
	 * Cursor position after the last template insert or send; -1 until one happens.
	 */
	int selectionPos = -1;
	private boolean wasInputShown = false;
	private int lastPanelState = -1;
	private int panelState = -1;
	/**
	 * True only while the list is at rest; isLoggedIn returns it.
	 */
	boolean scrollIdle = true;
	private MicroblogCallback messageListener = new ConversationCallback(this);

	public ConversationActivity(Object parent, Context context) {
		super(parent, context);
	}

	/**
	 * A face URL already ending in a size suffix of 100, 50 or 120 is used as is; any other gets
	 * 50 appended, so one ending in /abc becomes /abc/50. The default head image shows when the
	 * URL is empty or the loader returns null.
	 */
	private void initHeader() {
		vipIcon = (ImageView) findViewById(R.id.img_vip);
		avatarView = (ImageView) findViewById(R.id.img_facehead);
		avatarView.setOnClickListener(this);
		nicknameView = (TextView) findViewById(R.id.txt_nickname);
		accountView = (TextView) findViewById(R.id.txt_account);
		if (isVip) {
			vipIcon.setVisibility(View.VISIBLE);
		} else {
			vipIcon.setVisibility(View.GONE);
		}

		nicknameView.setText(nickname);
		accountView.setText("@" + account);

		if (!TextUtils.isEmpty(faceUrl)) {
			Bitmap bitmap;
			if (faceUrl.endsWith("/100") || faceUrl.endsWith("/50") ||faceUrl.endsWith("/120")) {
				bitmap = ImageLoader.loadBitmap(avatarView, faceUrl,
						5.0F, 0xFF84ACCB);
			} else {
				bitmap = ImageLoader.loadBitmap(avatarView, faceUrl + "/" + 50,
						5.0F, 0xFF84ACCB);
			}
			if (bitmap == null) {
				avatarView.setImageResource(R.drawable.wb_head_default_small);
			} else {
				avatarView.setImageBitmap(bitmap);
			}

		} else {
			avatarView.setImageResource(R.drawable.wb_head_default_small);
		}

		closeButton = (ImageView) findViewById(R.id.img_close);
		closeButton.setOnClickListener(this);
		deleteAllButton = findViewById(R.id.img_deleteall);
		deleteAllButton.setOnClickListener(this);
		refreshButton = findViewById(R.id.img_refresh);
		refreshButton.setOnClickListener(this);
	}

	/**
	 * Scrolls to the last row only when there is at least one. Registering for a context menu lets
	 * long presses reach onCreateContextMenu.
	 */
	private void initList() {
		listView = findListView();
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);
		listView.setBackgroundResource(R.drawable.bg_prvmsgitem_selector);

		adapter = new ConversationListAdapter(MicroblogTab.getInstance(),
				messages, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		if (adapter.getCount() > 0) {
			listView.setSelection(adapter.getCount() - 1);
		}
		registerForContextMenu(listView);
	}

	final void onSaveStateHook() {
	}

	final void onRestoreStateHook() {
	}

	/**
	 * Returns the item at index 0, or null when the list is empty.
	 */
	final MsgItem getFirstMessage() {
		return messages.size() > 0 ? (MsgItem) messages.get(0) : null;
	}

	/**
	 * Asks before clearing; the positive button hands off to ConversationClearInputListener.
	 */
	private void showDeleteAllDialog() {
		Dialog dialog = new AlertDialog.Builder(MicroblogTab.getInstance())
				.setTitle(R.string.dialog_delete_title)
				.setMessage(R.string.dialog_delete_text)
				.setPositiveButton(R.string.dialog_ok,
						new ConversationClearInputListener(this))
				.setNegativeButton(R.string.dialog_cancel,
						new ConversationDeleteAllCancelListener(this)).create();
		dialog.show();
	}

	void insertInputTemplate(int templateType, String text) {
		setPanelState(-1);
		switch (templateType) {
		case 0:
			if (!TextUtils.isEmpty(text)) {
				if (!text.startsWith("@")) {
					text = "@" + text;
				}

				text = text + " ";
				inputEdit.insertText(text);
			}
			break;
		case 1:
			if (!TextUtils.isEmpty(text)) {
				text = "#" + text + "#";
				inputEdit.insertText(text);
			} else {
				inputEdit.insertTopic();
			}
			break;
		case 2:
			inputEdit.setSelected(true);
			selectionPos = inputEdit.getSelectionStart();
			if (selectionPos > 0) {
				inputEdit.setSelection(selectionPos);
			}

			inputEdit.insertText(text);
			selectionPos = inputEdit.getSelectionEnd();
			inputEdit.requestFocus();
			break;
		}
	}

	/**
	 * Removes the old children before inflating, so repeated calls do not stack grids; emoji picks
	 * go to ConversationItemClickListener.
	 */
	private void initEmoPanel(SelectItemPanel operationPanelTemp) {
		operationPanelTemp.getItemLayout().setBackgroundResource(
				R.drawable.weibo_message_popbg_b);
		ViewGroup emoLayout = operationPanelTemp.getEmoPanel();
		emoLayout.removeAllViews();
		LayoutInflater layoutInflater = LayoutInflater.from(MicroblogTab.getInstance());
		View layoutView = layoutInflater.inflate(R.layout.emo_panel, emoLayout, true);
		GridView grid = (GridView) layoutView.findViewById(R.id.emo_gv);
		EmoSelectorAdapter adapter = new EmoSelectorAdapter(MicroblogTab
				.getInstance());
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new ConversationItemClickListener(this));
		operationPanelTemp.setMargins3(30, 160, 140, 0);
		operationPanelTemp.showEmoPanel();
	}

	/**
	 * Links on the host tested below are started directly as a view intent; any other link goes
	 * through openIntent with no login and not full screen.
	 */
	void openUrl(String uri) {
		AppLog.logDebugTagged("dev", "str = " + uri);
		Intent intent = null;
		boolean requireLogin = false;
		boolean fullscreen = false;
		if (uri.contains("http://url.cn/")){
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			MicroblogTab.getInstance().startActivity(intent);
			return;
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			requireLogin = false;
			fullscreen = false;
		}
		MicroblogTab.getInstance().openIntent(intent, requireLogin,
				fullscreen);
	}

	/**
	 * Confirms deletion of one message; the chosen item travels with the positive listener.
	 */
	void showDeleteMessageDialog(MsgItem message) {
		Dialog dialog = new AlertDialog.Builder(MicroblogTab.getInstance())
				.setTitle(R.string.dialog_title)
				.setMessage(R.string.dialog_delete_message)
				.setPositiveButton(R.string.dialog_ok,
						new ConversationDeleteMsgListener(this, message))
				.setNegativeButton(R.string.dialog_cancel,
						new ConversationCancelListener(this)).create();
		dialog.show();
	}

	/**
	 * Confirms deleting the whole session with the given account name.
	 */
	private void showDeleteSessionDialog(String name) {
		Dialog dialog = new AlertDialog.Builder(MicroblogTab.getInstance())
				.setTitle(R.string.dialog_title)
				.setMessage(R.string.dialog_delete_session)
				.setPositiveButton(R.string.dialog_ok,
						new ConversationAddIdListener(this, name))
				.setNegativeButton(R.string.dialog_cancel,
						new ConversationDismissListener(this)).create();
		dialog.show();
	}

	/**
	 * Trims the text and rejects it, with a toast, when empty or when getChineseLength exceeds
	 * 140; otherwise posts it as a private message to account.
	 */
	private void sendMessage(String content) {
		content = content.trim();
		if (TextUtils.isEmpty(content)) {
			showToastResource(R.string.text_empty);
			return;
		}

		if (Utils.getChineseLength(content) > 140) {
			showToastResource(R.string.microblog_input_max);
			return;
		}

		int postId = 0;
		postId = app.getResourceManager().postMsg(
				ParameterEnums.PostType.PRIVATE, content, null, account, 0L);

		// A post id of 0 or below counts as failure: a toast shows and the input keeps its text.
		if (postId > 0) {
			MsgItem msgItem = new MsgItem();
			// A negative msgId and isLiked true mark a local placeholder, which loadNewestPage
			// skips and loadOlderPage will not page from; the timestamp is set ten seconds in the
			// past.
			msgItem.msgId = -System.currentTimeMillis();
			msgItem.isLiked = true;
			msgItem.ownerId = app.getUserKey();
			msgItem.timestamp = (int) (System.currentTimeMillis() / 1000 - 10);
			msgItem.permission = 0;
			msgItem.feedType = 3;
			msgItem.priority = 7;
			msgItem.replyCount = 1525;
			msgItem.text = content.trim();
			msgItem.htmlText = Utils.processMentionText(content.trim(), null);
			msgItem.displayText = Utils.toRichText(content.trim(), null);
			messages.add(0, msgItem);
			adapter.notifyDataSetChanged();
			listView.setSelection(adapter.getCount() - 1);
			inputEdit.setText("");
			selectionPos = 0;
			keyboardShown = 1;
			Utils.hideSoftInput(MicroblogTab.getInstance(),inputEdit);
			// Links the post id to the placeholder's id.
			sendingIds.put(postId, msgItem.msgId);
		} else {
			showToastResource(R.string.send_mode_fail);
		}
	}

	/**
	 * State -1 clears the emoji button, hides the panel and, when the state being left was 0 or 2
	 * and wasInputShown is set, brings the keyboard back; 2 shows the emoji panel. lastPanelState
	 * is updated only after the switch, so the -1 case still sees the state being left. Focus
	 * always returns to the input.
	 */
	final void setPanelState(int state) {
		panelState = state;
		switch (state) {
		case -1:
			emoButton.setSelected(false);
			operationPanel.hide();
			if (lastPanelState == 2 || lastPanelState == 0) {
				if (wasInputShown) {
					keyboardShown = 1;
					Utils.showKeyboard(MicroblogTab
							.getInstance(), inputEdit);
				}
			}
			break;
		case 2:
			initEmoPanel(operationPanel);
			break;
		}
		lastPanelState = state;
		inputEdit.requestFocus();
	}

	/**
	 * Acts only when draftText differs from the text present after restore, ignoring surrounding
	 * spaces. The stored draft for author is deleted and, when draftText is not blank and the
	 * input not empty, replaced by the current input. Example: restored "hi" with draftText ""
	 * deletes the draft and stores nothing.
	 */
	private void saveDraft() {
		if (!lastInputText.trim().equals(draftText.trim())) {
			app.getCacheManager().deleteMsg(author);
			if (!draftText.trim().equals("")) {
				String text = inputEdit.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					Draft draft = new Draft();
					draft.vip = isVip ? 1 : 0;
					draft.faceUrl = faceUrl;
					draft.name = author;
					draft.nick = nickname;
					draft.content = text;
					app.getCacheManager().insertMsg(draft);
				}
			}
		}
	}

	/**
	 * With no stored draft the input is left as it is.
	 */
	private void restoreDraft() {
		// restore whatever has saved
		Draft draft = app.getCacheManager().queryMsg(author);
		if (draft != null) {
			inputEdit.setText(draft.content);
		}
	}

	/**
	 * An empty list starts with the cached first page; a non-empty list with the unread flag asks
	 * for the newest page. With items and no unread flag nothing loads and the indicator stays as
	 * it is.
	 */
	private void checkEmptyState() {
		if (messages.size() == 0) {
			loadingIndicator.setVisibility(View.VISIBLE);
			loadFirstPage();
		} else if (hasUnread) {
			AppLog.logDebugTagged("dev", "have new private message");
			loadingIndicator.setVisibility(View.VISIBLE);
			loadNewestPage();
		}
	}

	/**
	 * Size changes of the root layout go to ConversationListener; if the intent asked for the
	 * keyboard, ConversationStartRunnable runs after a 500 ms delay.
	 */
	private void initKeyboardListener() {
		ResizeRelativeLayout rl_bg = (ResizeRelativeLayout) this
				.findViewById(R.id.prvmsg_bg);

		rl_bg
				.setSizeChangeListener(new ConversationListener(this));

		if (showKeyboard) {
			Handler handler = new Handler();
			handler.postDelayed(new ConversationStartRunnable(this),
					500);
		}
	}

	/**
	 * The draft is restored before lastInputText is taken, so saveDraft compares against the
	 * restored text. Remaining count is 140 minus getWordCount: 140 means the box is empty, so the
	 * clear control is disabled with the plain icon; a word count of 3 gives 137 and makes it
	 * clickable with the red icon.
	 */
	private void initInput() {
		clearMsgView = findViewById(R.id.vs_clearMsg);
		clearMsgView.setOnClickListener(this);

		clearTextButton = (ImageView) findViewById(R.id.clearText);
		remainCountView = (TextView) findViewById(R.id.txtRemainCount);
		loadingIndicator = findViewById(R.id.fullscreen_loading_indicator);
		inputEdit = (MicroblogInputEdit) findViewById(R.id.et_input);
		inputEdit.setOnFocusChangeListener(focusListener);
		inputEdit.addTextChangedListener(new ConversationTextWatcher(this));
		restoreDraft();
		lastInputText = inputEdit.getText().toString();
		int remainCount = 140 - inputEdit.getWordCount();
		if (remainCount == 140) {
			clearMsgView.setClickable(false);
			clearTextButton
					.setBackgroundResource(R.drawable.mi_clear_selector);
		} else {
			clearMsgView.setClickable(true);
			clearTextButton
					.setBackgroundResource(R.drawable.mi_red_clear_selector);
		}
		remainCountView.setText(remainCount + "");
		sendButton = (Button) findViewById(R.id.btn_send);
		emoButton = (ImageButton) findViewById(R.id.btn_emo);
		sendButton.setOnClickListener(this);
		emoButton.setOnClickListener(this);
		operationPanel = (SelectItemPanel) findViewById(R.id.operation_layout);
		operationPanel.setOnClickListener(new ConversationBackClickListener(this));
	}

	/**
	 * Anchors on the first item whose isLiked is false, which skips local placeholders. With none,
	 * msgId and refTime are sent as 0.
	 */
	public void loadNewestPage() {
		MsgItem latestMessage = null;
		for (int i = 0; i < messages.size(); i++) {
			if (((MsgItem) messages.get(i)).isLiked == false) {
				latestMessage = (MsgItem) messages.get(i);
				break;
			}
		}

		long msgId = 0L;
		int refTime = 0;
		if (latestMessage != null) {
			msgId = latestMessage.msgId;
			refTime = latestMessage.timestamp;
		}
		// FIRST_PAGE with page size 10, anchored on the chosen item; only an id above 0 is
		// recorded in pendingRequests.
		int reqId = app.getResourceManager().requestPrivateMsgListByName(
				account, ParameterEnums.PageType.FIRST_PAGE,
				10, 0, 0L, refTime, msgId);
		if (reqId > 0) {
			ConversationAction action = new ConversationAction(
					this, 0, 1);
			pendingRequests.put(reqId, action);
		}
	}

	/**
	 * The first page comes from the cache; the newest messages are then asked from the server.
	 */
	final void onFirstPageShown() {
		loadNewestPage();
	}

	/**
	 * Removes from the shared list and refreshes the adapter so the rows match.
	 */
	public void removeMessage(MsgItem message) {
		messages.remove(message);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds the same views as onCreate but neither reads the intent nor loads messages.
	 */
	@Override
	public void initView(Object hostContext) {
		super.initView(hostContext);
		setContentView(R.layout.private_conversation);
		initKeyboardListener();
		initInput();
		initHeader();
		initList();
	}

	/**
	 * Pages back from the last item, so the list must not be empty, or get throws. A local
	 * placeholder there sends nothing and only updates the adapter. listCountSnapshot takes the
	 * adapter count even when the request id is 0 or below.
	 */
	public void loadOlderPage() {
		int count = messages.size();
		MsgItem lastMessage = (MsgItem) messages.get(count - 1);
		int refTime = lastMessage.timestamp;
		long msgId = lastMessage.msgId;
		if (!lastMessage.isLiked) {
			int reqId = app.getResourceManager().requestPrivateMsgListByName(
					account, ParameterEnums.PageType.NEXT_PAGE,
					10, refTime, msgId, 0, 0L);
			if (reqId > 0) {
				adapter.setSelectedPosition(1);
				ConversationAction action = new ConversationAction(
						this, 1, 1);
				pendingRequests.put(reqId, action);
			}
			listCountSnapshot = adapter.getCount();
		} else {
			adapter.setSelectedPosition(5);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Asks for up to 10 cached messages; a request id of 0 or below records nothing.
	 */
	public void loadFirstPage() {
		int reqId = app.getResourceManager().requestCachedPrivateMsgList(account,
				10);
		if (reqId > 0) {
			ConversationAction action = new ConversationAction(
					this, 0, 0);
			pendingRequests.put(reqId, action);
		}
	}

	/**
	 * Returns scrollIdle, so it is true only while the list is not being scrolled.
	 */
	@Override
	public boolean isLoggedIn() {
		return scrollIdle;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		int id = v.getId();
		switch (id) {
		case R.id.img_close:
			MicroblogTab.getInstance().showMainPanel();
			break;
		case R.id.vs_clearMsg:
			showDeleteAllDialog();
			break;
		case R.id.btn_emo:
			initEmoPanel(operationPanel);
			break;
		case R.id.btn_send:
			sendMessage(inputEdit.getText().toString());
			break;
		case R.id.img_facehead:
			// Same size rule as initHeader, except an empty face URL yields just /50.
			final String resultFaceUrl = TextUtils.isEmpty(faceUrl) ? "/" + 50
					: (faceUrl.endsWith("/100") || faceUrl.endsWith("/50") || faceUrl.endsWith("/120"))
							? faceUrl : faceUrl + "/" + 50;
			intent = UserProfileIntent.createIntent(nickname, author,
					resultFaceUrl);
			// Full screen is requested only when the host context is not the tab itself.
			MicroblogTab.getInstance().openIntent(intent, true,
					hostContext != MicroblogTab.getInstance());
			break;
		case R.id.img_deleteall:
			// Deleting the session needs an account name; with none the click does nothing.
			if (!TextUtils.isEmpty(account)) {
				showDeleteSessionDialog(account);
			}
			break;
		case R.id.img_refresh:
			// Manual refresh shows the indicator and asks for messages newer than the first server
			// item.
			loadingIndicator.setVisibility(View.VISIBLE);
			loadNewestPage();
			break;
		}
	}

	/**
	 * Moves an open action sheet to fit the new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (actionSheet != null) {
			actionSheet.repositionOnRotate(newConfig);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.setLoadMode(0);
		// Resize mode lets the window shrink for the soft keyboard; onDestroy switches back to
		// pan.
		MicroblogTab.getInstance().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.private_conversation);
		// Must stay paired with unregister in onDestroy.
		app.getResourceManager().getAsyncQueue().register(messageListener);

		// The data URI wins: acc and nick come from it, nick decoded, and the extras are read only
		// when it gives no account.
		Uri uri = getIntent().getData();
		if (uri != null) {
			account = uri.getQueryParameter("acc");
			nickname = Utils.decodeParam(uri.getQueryParameter("nick"));
		}
		if (account == null)// if no uri args
		{
			account = getIntent().getStringExtra("acc");
			nickname = getIntent().getStringExtra("nick");
		}
		faceUrl = getIntent().getStringExtra("faceUrl");
		isVip = getIntent().getBooleanExtra("isVip", false);
		author = getIntent().getStringExtra("author");
		showKeyboard = getIntent().getBooleanExtra("showkeyboard", false);
		// Without an account the screen finishes at once and no views are set up, so inputEdit
		// stays null.
		if (account == null) {
			AppLog.logDebug("error, user id can not be null");
			finish();
		} else {
			hasUnread = getIntent().getBooleanExtra("unread", false);
			AppLog.logDebugTagged("dev", "mhasunread = " + hasUnread);
			// This list object stays shared with the resource manager; the adapter shows it
			// directly.
			messages = app.getResourceManager().getListByType(ParameterEnums.MsgListType.MSG_CONVERSATION)
					.getItems(account);
			initKeyboardListener();
			initInput();
			initHeader();
			initList();
			// Loading starts only after the list and adapter exist.
			checkEmptyState();
			AppLog.logDebugTagged("dev", "creat activity");
			inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,SettingManager.textSize);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// No menu opens while the panel scrolls or when the pressed row has no message. Items are
		// copy, delete, one per link, then cancel; nextMenuId is reset first so link ids restart
		// at menuBaseId on each open.
		PanelView panel = getPanel();
		if (panel == null || !panel.isScrolling()) {
			if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
				AdapterView.AdapterContextMenuInfo info2 = ((AdapterView.AdapterContextMenuInfo) menuInfo);
				MsgItem mb = adapter.getItem(info2.position);
				if (mb != null) {
					nextMenuId = menuBaseId;
					ContextMenuPopup sheet = new ContextMenuPopup(
							MicroblogTab.getInstance(), 0);
					String itemNames[] = {
							MicroblogApp.getInstance().getString(
									R.string.context_menu_copy_msg),
							MicroblogApp.getInstance().getString(
									R.string.context_menu_delete_msg) };
					int itemIds[] = { menuCopyId, menuDeleteId };
					sheet.addItems(itemNames, itemIds);
					// One extra item for each link found in htmlText.
					List links = Utils.extractLinks(mb.htmlText);
					Iterator iterator = links.iterator();
					do {
						if (!iterator.hasNext()) {
							break;
						}

						NameKeyPair pair = (NameKeyPair) iterator.next();
						sheet.addItem(pair.name, nextMenuId++);
					} while (true);

					sheet
							.addItem(MicroblogApp
									.getInstance()
									.getString(
											R.string.context_menu_cancel_space),
									menuCancelId);
					// The listener gets the message, the links in menu order and the sheet;
					// keeping the sheet in actionSheet lets rotation and onDestroy reach it.
					sheet
							.setItemListener(new ConversationItemMenuListener(this, mb,links, sheet));
					actionSheet = sheet;
					sheet.show();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		AppLog.logDebugTagged("dev", "onDestroy");
		saveDraft();
		app.getResourceManager().getAsyncQueue().unregister(messageListener);
		if (actionSheet != null) {
			actionSheet.dismiss();
			actionSheet = null;
		}
		app
				.setLoadMode(2);
		if (inputEdit != null) {
			Utils.hideSoftInput(MicroblogTab.getInstance(),inputEdit);
		}

		MicroblogTab.getInstance().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// A pagination row loads older messages only when createItemView returns 0, and never
		// resends.
		if (view instanceof PaginationListItem) {
			if (adapter.createItemView() == 0) {
				loadOlderPage();
			}
			return;
		}

		MsgItem message = adapter.getItem(position);
		if (message == null)
			return;

		// For likeCount 0, 4 or 5, only local items (negative id) are resent. Any other likeCount
		// always resends the text.
		if (message.likeCount == 0 || message.likeCount == 4
				|| message.likeCount == 5) {
			if (message.msgId < 0)// message is sending or finished with error
			{
				sendMessage(message.text);
			}
		} else {
			sendMessage(message.text);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AppLog.logDebugTagged("dev", "conversation on key down2");
		// Key code 4 is the back key; only the first press, not repeats, is handled: it closes a
		// visible panel, otherwise finishes the screen.
		if (keyCode == 4 && event.getRepeatCount() == 0) {
			if (operationPanel.getVisibility()==View.VISIBLE) {
				setPanelState(-1);
				return true;
			} else {
				finish();
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		// Hides the keyboard on leaving and resets the shared keyboardShown flag.
		super.onPause();
		keyboardShown = 0;
		Utils.hideSoftInput(MicroblogTab
				.getInstance(), inputEdit);
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Any change of scroll state hides the keyboard.
		keyboardShown = 1;
		Utils.hideSoftInput(MicroblogTab.getInstance(),
				inputEdit);
		// States 0, 1 and 2 are idle, touch scroll and fling; on reaching idle the adapter is
		// refreshed, so rows redraw once scrolling stops.
		switch (scrollState) {
		case 0:
			scrollIdle = true;
			adapter.notifyDataSetChanged();
			break;
		case 1:
			scrollIdle = false;
			break;
		case 2:
			scrollIdle = false;
			break;
		}
	}
}
