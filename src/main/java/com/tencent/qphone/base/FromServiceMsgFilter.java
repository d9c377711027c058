package com.tencent.qphone.base;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseActionListener;

/**
 * Sees a reply before its listener does; true means the filter has handled it.
 */
public interface FromServiceMsgFilter {
	boolean doFilter(FromServiceMsg msg, IBaseActionListener listener);
}
