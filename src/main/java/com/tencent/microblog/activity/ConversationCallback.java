/*
 * Applies protocol results to a ConversationActivity's message list, adapter, list view and
 * loading indicator. Page loads are matched against pendingRequests, delete results against
 * tempMessages and the account, and send results against sendingIds; pendingRequests and
 * sendingIds entries are removed once consumed. A matched send either stores the server message id
 * on the local item or marks it failed, then posts message 12 or 11 to handler5. A successful
 * delete removes the first matching item and posts message 10.
 */
package com.tencent.microblog.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogPostMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ConversationCallback extends MicroblogCallbackStub {

    final ConversationActivity activity;

    ConversationCallback(ConversationActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onPageLoaded(int id,boolean flag,ParameterEnums.PageType type,MicroblogPrivateUser user,
		List users,int startPos,int totalCount,boolean hasMore,byte pageFlag)
    {
		// A result whose id is not pending here only hides a visible loading indicator and changes
		// nothing else.
		if(!activity.pendingRequests.containsKey(id)) {
		    if(activity.loadingIndicator.getVisibility() == View.VISIBLE)
		    	activity.loadingIndicator.setVisibility(View.GONE);
		} else {
		    ConversationAction request = (ConversationAction) activity.pendingRequests.remove(Integer.valueOf(id));
		    if(flag) {
			    if(type == ParameterEnums.PageType.FIRST_PAGE)
				{
				    // A first page for a user whose non-empty nickname differs from account
				    // returns before any list update and leaves the loading indicator as it is.
				    if(user != null && !TextUtils.isEmpty(user.nickname) && !user.nickname.equals(activity.account))
					    return;
				    // No more pages selects position 5 and more pages selects 0, the same rule the
				    // older-page branch below uses.
				    if(!hasMore)
					activity.adapter.
					setSelectedPosition(5);
				    else
					activity.adapter.
					setSelectedPosition(0);
				    activity.adapter.
				    notifyDataSetChanged();
				    // The first page scrolls to the last row, e.g. row 19 when the adapter holds
				    // 20 rows.
				    activity.listView.
				    setSelection(activity.adapter.getCount() - 1);
				    // A request with from 0 hands the first display to onFirstPageShown; any other
				    // origin only hides the loading indicator.
				    if(request.from == 0)
					    activity.onFirstPageShown();
				    else if(activity.loadingIndicator.getVisibility() == View.VISIBLE)
					activity.loadingIndicator.
					setVisibility(View.GONE);
				}
			    else
				{
				    if(!hasMore)
					activity.adapter.
					setSelectedPosition(5);
				    else
					activity.adapter.
					setSelectedPosition(0);
				    activity.adapter.
				    notifyDataSetChanged();
				    // Selection is the new count minus listCountSnapshot, e.g. 50 rows and a
				    // snapshot of 30 select row 20.
				    activity.listView.
				    setSelection(activity.adapter.
					    getCount() - activity.listCountSnapshot);
				}
			    activity.onRestoreStateHook();
		    } else {
			    if(activity.loadingIndicator.getVisibility() == View.VISIBLE)
			    	activity.loadingIndicator.setVisibility(View.GONE);
			    activity.onSaveStateHook();
		    }
		    // Apart from the early return above, every matched result ends with the loading
		    // indicator hidden.
		    if(activity.loadingIndicator.getVisibility() == View.VISIBLE)
			    activity.loadingIndicator.setVisibility(View.GONE);
		}
	}
    
    @Override
	public void onTextResult(int id, boolean flag, String content) {
		// Any text result shows the main panel, whatever its id or flag.
		MicroblogTab.getInstance().showMainPanel();
	}
    
    @Override
	public void onListResult(int id, boolean flag, String content, ArrayList list) {
	    Iterator<MsgItem> iterator;
	    MsgItem msgitem;
	    // Only deletes recorded in tempMessages and reported for the current account are handled.
	    if(!activity.tempMessages.contains(id))
	        return;
	    if(!content.equals(activity.account))
	        return;
	    if(flag) {
	        // Finds the first message whose msgId, boxed as a Long, appears in the returned list;
	        // indexOf uses equals, so the list must hold Long values to match.
	        iterator = activity.messages.iterator();
	        do {
	            if(!iterator.hasNext()) {
	                msgitem = null;
	                break;
	            }
	            msgitem = iterator.next();
	        } while(list.indexOf(Long.valueOf(msgitem.msgId)) == -1);
        
		    // At most one message is removed per result, even when the list names several ids.
		    if(msgitem != null)
		    {
		        activity.removeMessage(msgitem);
		        activity.showToastResource(R.string.delete_private_msg_succ);
		        activity.handler5.sendEmptyMessage(10);
		    }
		} else {
		    // A failed delete only shows a toast; the id stays in tempMessages.
		    activity.showToastResource(R.string.delete_private_msg_fail);
		}
	}

    @Override
	public void onRequest(ProtocolResult protocolResult) {
	    AppLog.logDebugTagged("clark", "getmessage");
	    int requestId = protocolResult.requestId;
	    int code = protocolResult.type;
	    MicroblogPostMsg msg = (MicroblogPostMsg)protocolResult.model;
	    long msgId;
	    // A missing model counts as msgId 0, which the branch below treats as a failed send.
	    if(msg != null)
	        msgId = msg.msgId;
	    else
	        msgId = 0L;
		// Only requests registered in sendingIds are handled; the removed value is the local msgId
		// to search for.
		if(activity.sendingIds.containsKey(requestId))
		{
		    long localId = (Long) activity.sendingIds.remove(Integer.valueOf(requestId));
		    Iterator<MsgItem> iterator = activity.messages.iterator();
		    MsgItem msgitem;
		    do {
		        if(!iterator.hasNext()) {
		            msgitem = null;
		            break;
		        }
		        msgitem = iterator.next();
		    } while(msgitem.msgId != localId);
		    // When no item has that local id, nothing is posted and only the adapter is refreshed.
		    if(msgitem != null)
		    {
		        Message message = new Message();
		        message.obj = msgitem;
		        if(msgId == 0L) {
		            // On failure the result type code is kept in likeCount and message 11 carries
		            // the item to handler5.
		            msgitem.likeCount = code;
		            Utils.showToastText(MicroblogTab.getInstance(), MicroblogTab.getInstance().getString(R.string.send_fail), true);
		            message.what = 11;
		            activity.handler5.sendMessage(message);
		        } else {
		            // On success the local id is replaced by the server id, which later delete
		            // results are matched against.
		            msgitem.msgId = msgId;
		            message.what = 12;
		            activity.handler5.sendMessage(message);
		        }
		    }
		    activity.adapter.notifyDataSetChanged();
		}
	}
}
