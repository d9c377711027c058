/*
 * Damps a drag step: deltas above max(CURRENT_Y / 100, 2) are divided by that value, and Y never
 * goes below 0; delta 10 at Y 300 gives 3.
 */
package com.tencent.microblog.component;

class DragRefreshOffsetCalculator {
	final DragRefreshLayout layout;
	
	DragRefreshOffsetCalculator(DragRefreshLayout ref) {
		layout = ref;
	}
	
	public int calculateScrollDelta(final int DELTA, final int CURRENT_Y) {
		final int OLD_Y = CURRENT_Y;
		final int DRAG_CONST = Math.max(OLD_Y / 100, 2);
		int nextDelta = (DELTA > DRAG_CONST) ? DELTA / DRAG_CONST : DELTA;
		int nextY = OLD_Y + nextDelta;
		nextY = (nextY < 0) ? 0 : nextY;
		return nextY - OLD_Y;
	}
}
