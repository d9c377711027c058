/*
 * Shows the user's unpublished drafts in a list and lets the user open one, delete one or clear
 * them all through a long-press context menu and confirmation dialogs. onCreate gets the draft
 * manager, registers a change listener with its notifier, and builds the adapter over the drafts
 * list, which refreshList then fills. initView lays out the screen and wires the list view. Menu
 * choices are shown as dialogs by the MicroblogTab singleton, using ids 1 and 2 that
 * onCreateDialog builds here. onDraftRemoved and openDraft read the row from selectedPosition,
 * which onCreateContextMenu sets.
 */
package com.tencent.microblog.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.adapter.DraftListAdapter;
import com.tencent.microblog.component.MyListView;
import com.tencent.microblog.manager.DraftManager;
import com.tencent.microblog.manager.PublishStateListener;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.utils.DraftUtils;

import java.util.ArrayList;
import java.util.List;

public class DraftActivity extends BaseActivity implements
	ActivityDelegate {

	private MyListView listView;
	private DraftListAdapter adapter;
	private DraftManager draftManager;
	/**
	 * Filled in place by refreshList. The same list object is handed to the adapter in onCreate,
	 * so the list is cleared and refilled rather than replaced.
	 */
	private List drafts = new ArrayList();

	/**
	 * Row picked by the last context menu. It is -1 until a menu opens on a row.
	 */
	int selectedPosition = -1;

	/**
	 * Registered with the draft manager's notifier in onCreate and unregistered in onDestroy.
	 */
	PublishStateListener changeListener = new DraftListener(this);

	public DraftActivity() {
		super();
	}

	public DraftActivity(Object host, Context is) {
		super(host, is);
	}

	/**
	 * Wiring the list must follow setContentView, because findViewById searches the layout that
	 * call inflates.
	 */
	@Override
	public void initView(Object host) {
		setContentView(R.layout.microblog_draft);
		isLargeScreen();
		refreshList();
	}

	/**
	 * Binds the list view and the empty-list text, and does nothing until onCreate has built the
	 * adapter. When drafts is empty, the no-messages string is shown; otherwise the text is
	 * hidden.
	 */
	public void isLargeScreen() {
		if (adapter != null) {
			listView = (MyListView) findViewById(R.id.draftList);
			// This registration is undone in onPause and redone in onResume.
			registerForContextMenu(listView);
			listView.setOnItemClickListener(new DraftItemClickListener(this));
			listView.setAdapter(adapter);

			TextView noConcernText = (TextView) findViewById(R.id.no_concern_text);
			if (drafts.size() == 0) {
				noConcernText.setText(R.string.draftlist_nomsg);
				noConcernText.setVisibility(View.VISIBLE);
			} else {
				noConcernText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reloads unpublished drafts from the manager. If the first draft has empty text, the adapter
	 * is told its data is invalid rather than changed. With no drafts, draft is null and the
	 * changed path is taken.
	 */
	protected void refreshList() {
		drafts.clear();
		drafts.addAll(draftManager.getUnpublishedDrafts());
		DraftMessage draft = drafts.size() == 0 ? null : (DraftMessage) drafts
				.get(0);
		if ((draft != null) && (TextUtils.isEmpty(draft.getText()))) {
			adapter.notifyDataSetInvalidated();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Deletes the draft at the row chosen by the context menu. The adapter and the empty text
	 * update only when the manager reports success.
	 */
	protected void onDraftRemoved() {
		DraftMessage draft = (DraftMessage) adapter
				.getItem(selectedPosition);
		if (draft != null) {
			if (draftManager.deleteDraft(draft.getDraftId())) {
				adapter.notifyDataSetChanged();
				TextView noConcernText = (TextView) findViewById(R.id.no_concern_text);
				if (drafts.size() == 0) {
					noConcernText.setText(R.string.draftlist_nomsg);
					noConcernText.setVisibility(View.VISIBLE);
				} else {
					noConcernText.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * On a successful clear in the manager, the adapter is emptied and the empty-list text is
	 * refreshed.
	 */
	protected void onDraftsCleared() {
		boolean success;
		success = draftManager.clearUnpublished();

		if (success) {
			adapter.clearDrafts();
			TextView noConcernText = (TextView) findViewById(R.id.no_concern_text);
			if (drafts.size() == 0) {
				noConcernText.setText(R.string.draftlist_nomsg);
				noConcernText.setVisibility(View.VISIBLE);
			} else {
				noConcernText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.microblog_draft);
		// The manager must be set before initData, because refreshList reads from it.
		draftManager = app.getDraftManager();
		draftManager.getNotifier().register(changeListener);
		adapter = new DraftListAdapter(hostContext, drafts);
		initData();
	}

	private void initData() {
		refreshList();
	}

	@Override
	public void onDestroy() {
		draftManager.getNotifier().unregister(changeListener);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (listView != null) {
			unregisterForContextMenu(listView);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listView != null) {
			registerForContextMenu(listView);
		}
	}

	/**
	 * Starts the intent that DraftUtils builds from the selected draft's id, but only when the
	 * host context is an Activity; otherwise nothing is launched.
	 */
	final void openDraft() {
		DraftMessage draft = (DraftMessage) adapter
				.getItem(selectedPosition);
		if (draft != null) {
			Intent intent = DraftUtils.buildDraftIntent(hostContext,
					draft.getDraftId());
			if (hostContext instanceof Activity) {
				((Activity) hostContext).startActivity(intent);
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		MicroblogTab tab = MicroblogTab.getInstance();
		if ((menuInfo instanceof AdapterView.AdapterContextMenuInfo)) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// Rows with a negative position get no menu. For other rows, the tab's delegate is
			// pointed at this screen and the menu is inflated with the tab's inflater.
			if (info.position >= 0) {
				MicroblogTab.delegate = this;
				tab.getMenuInflater().inflate(R.menu.microblog_draft_menu, menu);
				menu.setHeaderTitle(R.string.contextmenu_title);
				selectedPosition = info.position;
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.MenuDraftClear: {
			// dialog 1 asks to clear all drafts
			MicroblogTab.getInstance().showDialog(1);
			result = true;
			break;
		}
		case R.id.MenuDraftDel: {
			// dialog 2 asks to delete the selected draft
			MicroblogTab.getInstance().showDialog(2);
			result = true;
			break;
		}
		}
		// Any other item id returns false, leaving it unhandled here.
		return result;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Any id other than 1 or 2 returns null.
		AlertDialog dialog = null;
		switch (id) {
		case 1: {
			dialog = new AlertDialog.Builder(hostContext)
					.setTitle(R.string.title_clear)
					.setMessage(R.string.title_clear_draft)
					.setPositiveButton(R.string.dialog_ok,
							new DraftClearConfirmListener(this))
					.setNegativeButton(R.string.dialog_cancel,
							new DraftDialogClickListener(this))
					.create();
			break;
		}
		case 2: {
			dialog = new AlertDialog.Builder(hostContext)
					.setTitle(R.string.title_delete)
					.setMessage(R.string.title_delete_draft)
					.setPositiveButton(R.string.dialog_ok,
							new DraftConfirmListener(this))
					.setNegativeButton(R.string.dialog_cancel,
							new DraftDismissListener(this)).create();
			break;
		}
		}
		return dialog;
	}
}
