/*
 * Handles a choice in a message's context menu. Delete opens the confirmation dialog, copy puts
 * the message text on the clipboard, cancel does nothing, and any other id opens a link taken from
 * the supplied action list. Every choice then clears actionSheet and dismisses the popup.
 */
package com.tencent.microblog.activity;

import android.view.View;

import com.tencent.microblog.component.ContextMenuPopup;
import com.tencent.microblog.component.OnContextMenuItemListener;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.model.NameKeyPair;
import com.tencent.microblog.utils.Utils;

import java.util.List;

class ConversationItemMenuListener implements OnContextMenuItemListener {

	final ConversationActivity activity;
	final MsgItem item;
	final List list;
	final ContextMenuPopup menu;
	
	ConversationItemMenuListener(ConversationActivity instance, MsgItem message, List actions, ContextMenuPopup popup) {
		this.activity = instance;
		this.item = message;
		this.list = actions;
		this.menu = popup;
	}
	
	@Override
	public void onItemClick2(View view, int index) {
		if (index == activity.menuDeleteId) {
			activity.showDeleteMessageDialog(item);
		} else if (index == activity.menuCopyId) {
			Utils.copyToClipboard(item.text);
		} else if (index != activity.menuCancelId){
			// Ids above the fixed entries are offset by menuBaseId; for example, index menuBaseId
			// + 2 opens the key of list entry 2.
			int position = index - activity.menuBaseId;
			String action = ((NameKeyPair) list.get(position)).key;
			activity.openUrl(action);
		}
		activity.actionSheet = null;
		menu.dismiss();
	}

}
