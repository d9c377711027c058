/*
 * Eases scrolling with a cubic: for t = input - 1 it returns 1 + t²(3.5t + 2.5), so 0 maps to 0
 * and 1 maps to 1.
 */
package com.tencent.microblog.component;

import android.view.animation.Interpolator;

class AvatarScrollInterpolator implements Interpolator {
	final AvatarListScroller scroller;

	AvatarScrollInterpolator(AvatarListScroller ref) {
		scroller = ref;
	}

	@Override
	public float getInterpolation(float input) {
		float t = input - 1.0f;
		return (t * 3.5f + 2.5f) * (t * t) + 1.0f;
	}
}
