/*
 * A single no-argument hook that CompletionAdapter calls after a successful result.
 */
package com.tencent.microblog.manager.callback;

public interface CompletionListener {
	void onComplete();
}
