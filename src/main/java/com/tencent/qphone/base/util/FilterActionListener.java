package com.tencent.qphone.base.util;

import com.tencent.qphone.base.FromServiceMsgFilter;
import com.tencent.qphone.base.remote.FromServiceMsg;

/**
 * A listener whose replies pass its filter first; what the filter does not handle reaches
 * onFilterActionResult.
 */
public abstract class FilterActionListener extends BaseActionListener {
	private FromServiceMsgFilter filter;

	public FromServiceMsgFilter getFilter() {
		return filter;
	}

	public void setFilter(FromServiceMsgFilter filter) {
		this.filter = filter;
	}

	@Override
	public void onActionResult(FromServiceMsg msg) {
		if (filter == null || !filter.doFilter(msg, this)) {
			onFilterActionResult(msg);
		}
	}

	public abstract void onFilterActionResult(FromServiceMsg msg);
}
