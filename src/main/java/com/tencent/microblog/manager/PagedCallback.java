/*
 * Reports paging state to an AccountCallback: after accept casts its argument, deliver calls
 * onFlag with the current page, the item count of that page and whether more pages follow.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.AccountCallback;
import com.tencent.microblog.manager.callback.ItemConsumer;

/**
 * @file PagedCallback.java
 */
class PagedCallback implements ItemConsumer {

	final AccountRelationManager manager;
	final int page;
	final int pageSize;
	final boolean hasMore;
	/**
	 * currentPage and pageItemCount are stored as page and pageSize, the names deliver reads.
	 */
	PagedCallback(AccountRelationManager manager, int currentPage, int pageItemCount, boolean hasMore) {
		this.manager = manager;
		this.page = currentPage;
		this.pageSize = pageItemCount;
		this.hasMore = hasMore;
	}
	
	public void deliver(AccountCallback callback) {

		callback.onFlag(page, pageSize, hasMore);
	}

	@Override
	public void accept(Object data) {
		
		deliver((AccountCallback)data);
	}

}
