/*
 * Interpolator that returns its input unchanged, so animation progress follows elapsed time
 * linearly.
 */
package com.tencent.microblog.view;

import android.view.animation.Interpolator;

class IdentityInterpolator implements Interpolator {
	private float factor = 0.5f;

	public IdentityInterpolator() {
	}

	@Override
	public float getInterpolation(float input) {
		return input;
	}
}
