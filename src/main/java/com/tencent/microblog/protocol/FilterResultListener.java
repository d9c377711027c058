/*
 * Posts each filter result to the protocol manager's handler, using the hash of its service
 * command as the message code.
 */
package com.tencent.microblog.protocol;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.FilterActionListener;

class FilterResultListener extends FilterActionListener
  {
    final ProtocolManager manager;

    FilterResultListener(ProtocolManager paramProtocolManager)
    {
      this.manager = paramProtocolManager;
    }

    @Override
    public void onFilterActionResult(FromServiceMsg paramFromServiceMsg)
    {
      // Handling happens later, on the handler's own thread.
      this.manager.mHandler.getHandler().obtainMessage(paramFromServiceMsg.serviceCmd.hashCode(), paramFromServiceMsg).sendToTarget();
    }
  }
