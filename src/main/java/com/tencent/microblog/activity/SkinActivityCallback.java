/*
 * Callback built on the empty stub; it holds the SkinActivity and overrides none of the stub's
 * methods.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.manager.callback.EmptyCallbackStub;

class SkinActivityCallback extends EmptyCallbackStub {

	final SkinActivity activity;

	SkinActivityCallback(SkinActivity activity) {
		this.activity = activity;
	}

}
