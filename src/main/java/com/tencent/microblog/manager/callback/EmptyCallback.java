/*
 * A callback interface with no methods beyond those inherited from IInterface.
 */
package com.tencent.microblog.manager.callback;

import android.os.IInterface;

public interface EmptyCallback extends IInterface {
}
