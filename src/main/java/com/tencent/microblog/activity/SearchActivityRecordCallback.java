/*
 * Result callback for saving or deleting a search record. Only request ids held in the activity's
 * pendingRequests are handled, and each is removed once handled. ADD requests and every other kind
 * each get a success path, which flips the keep-record button to the opposite action and refreshes
 * the record view, and a failure toast.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.Utils;

/** 保存或删除搜索记录回调 */
class SearchActivityRecordCallback extends MicroblogCallbackStub {

	final SearchActivity activity;

	SearchActivityRecordCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestFailed(ProtocolResult result) {
		try {
			// Unknown ids return at once; the finally block still runs for them.
			if (!activity.pendingRequests.containsKey(result.requestId)) {
				return;
			}
			// Any type other than ADD is treated as a delete.
			if (activity.pendingRequests.get(result.requestId) == ParameterEnums.OprType.ADD) {
				if (result.isOk() == true) {
					activity.keepRecordButton.setText(R.string.keep_record_btn_del);
					activity.searchRecordView.refresh();
					Utils.showToast(activity, R.string.search_record_notice_add_successful, true);
				} else {
					Utils.showToast(activity, R.string.search_record_notice_add_error, true);
				}
			} else {
				if (result.isOk() == true) {
					activity.keepRecordButton.setText(R.string.keep_record_btn_add);
					activity.searchRecordView.refresh();
					Utils.showToast(activity, R.string.search_record_notice_del_successful, true);
				} else {
					Utils.showToast(activity, R.string.search_record_notice_del_error, true);
				}
			}
		} finally {
			// Removal sits in finally so the id is dropped even if the UI updates throw.
			activity.pendingRequests.remove(result.requestId);
		}
	}
}
