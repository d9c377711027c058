package com.tencent.microblog.view;

import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.microblog.activity.MicroblogTab;

public class LinkTouchMovementMethod extends ScrollingMovementMethod {
	/**
	 * Action code: 1 opens the selected link, 2 selects the previous link, 3 the next. Returns
	 * true only when case 2 or 3 sets a selection.
	 */
	private boolean moveSelection(int keyCode, TextView widget, Spannable buffer) {
		final Layout layout = widget.getLayout();

		// 获取一次可显示的区域。
		final int padding = widget.getTotalPaddingTop() + widget.getTotalPaddingBottom();
		final int viewportTop = widget.getScrollY();
		final int viewportBottom = viewportTop + widget.getHeight() - padding;
		
		// Links are searched only from the start of the first visible line to the end of the last,
		// so off-screen links are never chosen.
		final int startLine = layout.getLineForVertical(viewportTop);
		final int endLine = layout.getLineForVertical(viewportBottom);
		final int leftLimit = layout.getLineStart(startLine);
		final int rightLimit = layout.getLineEnd(endLine);
		
		ClickableSpan[] links = buffer.getSpans(leftLimit, rightLimit, ClickableSpan.class);
		
		int selStart;
		int selEnd;

		int a = Selection.getSelectionStart(buffer);
		int b = Selection.getSelectionEnd(buffer);

		selStart = Math.min(a, b);
		selEnd = Math.max(a, b);

		// With no selection but the marker span present, the cursor is treated as sitting at the
		// end of the text, so stepping backward starts from the last link.
		if (selStart < 0 && buffer.getSpanStart(selectionSpan) >= 0) {
			selStart = selEnd = buffer.length();
		}
		
		// A selection past the visible text or before it collapses to an empty one, so either
		// direction then picks from all visible links.
		if (selStart > rightLimit) {
			selStart = selEnd = Integer.MAX_VALUE;
		}
		
		if (selEnd < leftLimit) {
			selStart = selEnd = -1;
		}

		switch (keyCode) {
			case 1: {
				// 打开选中的链接。
				if (selStart == selEnd) {
					return false;
				}

				ClickableSpan[] candidates =
						buffer.getSpans(selStart, selEnd, ClickableSpan.class);
				// Opens only when exactly one link overlaps the selection; zero or several do
				// nothing.
				if (candidates.length != 1) {
					return false;
				}

				if (candidates[0] instanceof URLSpan) {
					String text = ((URLSpan)candidates[0]).getURL();
					
					if (text.startsWith("microblog://")) {
						Intent intent = new Intent();
						intent.setData(Uri.parse(text));
						MicroblogTab.getInstance().openIntent(intent, true, false);
					}
					else {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
						MicroblogTab.getInstance().startActivity(intent);
					}
				}

				break;
			}
			case 2: {
				// 选中前一个链接。
				int currentBestStart = -1;
				int currentBestEnd = -1;

				// E.g. with links at 5–10 and 20–30 and selection 20–30, only the first has end 10
				// < 30, so it is chosen; with an empty selection, the link with the largest end,
				// 20–30, wins.
				for (int i = 0; i < links.length; i++) {
					int end = buffer.getSpanEnd(links[i]);

					if (end < selEnd || selStart == selEnd) {
						if (end > currentBestEnd) {
							currentBestStart = buffer.getSpanStart(links[i]);
							currentBestEnd = end;
						}
					}
				}

				if (currentBestStart >= 0) {
					// Anchor at the link's end and cursor at its start.
					Selection.setSelection(buffer, currentBestEnd, currentBestStart);
					return true;
				}

				return false;
			}
			case 3: {
				// 选中后一个链接。
				int currentBestStart = Integer.MAX_VALUE;
				int currentBestEnd = Integer.MAX_VALUE;

				// Mirror of case 2: the link with the smallest start beyond selStart wins. E.g.
				// with selection 5–10 and links 5–10 and 20–30, only 20 > 5, so 20–30 is selected.
				for (int i = 0; i < links.length; i++) {
					int start = buffer.getSpanStart(links[i]);

					if (start > selStart || selStart == selEnd) {
						if (start < currentBestStart) {
							currentBestStart = start;
							currentBestEnd = buffer.getSpanEnd(links[i]);
						}
					}
				}

				// currentBestEnd keeps MAX_VALUE only when no link qualified.
				if (currentBestEnd < Integer.MAX_VALUE) {
					Selection.setSelection(buffer, currentBestStart, currentBestEnd);
					return true;
				}
				return false;
			}
		}

		return false;
	}

	@Override
	protected boolean left(TextView widget, Spannable buffer) {
		if (moveSelection(2, widget, buffer)) {
			return true;
		}
		return super.left(widget, buffer);
	}

	@Override
	protected boolean right(TextView widget, Spannable buffer) {
		if (moveSelection(3, widget, buffer)) {
			return true;
		}
		return super.right(widget, buffer);
	}

	@Override
	protected boolean up(TextView widget, Spannable buffer) {
		if (moveSelection(2, widget, buffer)) {
			return true;
		}
		return super.up(widget, buffer);
	}

	@Override
	protected boolean down(TextView widget, Spannable buffer) {
		if (moveSelection(3, widget, buffer)) {
			return true;
		}
		return super.down(widget, buffer);
	}

	@Override
	public boolean onKeyDown(TextView widget, Spannable buffer, int keyCode, KeyEvent event) {
		boolean handled = false;

		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Ignoring auto-repeats means holding the key acts on the link once.
				if (event.getRepeatCount() == 0) {
					if (moveSelection(1, widget, buffer)) {
						handled = true;
					}
				}
				break;
		}

		if (!handled) {
			handled = super.onKeyDown(widget, buffer, keyCode, event);
		}

		return handled;
	}

	@Override
	public boolean onKeyUp(TextView widget, Spannable buffer, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void initialize(TextView widget, Spannable text) {
		// Clearing both the selection and the marker span means newly set text starts with no link
		// chosen.
		Selection.removeSelection(text);
		text.removeSpan(selectionSpan);
	}

	@Override
	public void onTakeFocus(TextView view, Spannable text, int dir) {
		Selection.removeSelection(text);

		// Backward focus leaves a zero-width marker at offset 0, which moveSelection reads as
		// "start from the end"; other directions drop it.
		if ((dir & View.FOCUS_BACKWARD) != 0) {
			text.setSpan(selectionSpan, 0, 0, Spannable.SPAN_POINT_POINT);
		}
		else {
			text.removeSpan(selectionSpan);
		}
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int)event.getX();
			int y = (int)event.getY();

			// Converts the touch point to layout coordinates by removing padding and adding
			// scroll, then finds the character offset under it.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			// Only the first span at that offset is used; touching outside a link clears the
			// selection and leaves the event to scrolling.
			ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

			if (links.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					if (links[0] instanceof URLSpan) {
						String url = ((URLSpan)links[0]).getURL();
						
						if (url.startsWith("microblog://")) {
							Intent intent = new Intent();
							intent.setData(Uri.parse(url));
							MicroblogTab.getInstance().openIntent(intent, true, false);
						}
						else {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							MicroblogTab.getInstance().startActivity(intent);
						}
					}
				}
				else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer,
							buffer.getSpanStart(links[0]),
							buffer.getSpanEnd(links[0]));
				}

				// Both down and up on a link consume the event, so the superclass never scrolls
				// for them.
				return true;
			}
			else {
				Selection.removeSelection(buffer);
			}
		}

		return super.onTouchEvent(widget, buffer, event);
	}

	/**
	 * Lazily creates the shared instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static MovementMethod getInstance() {
		if (sInstance == null) {
			sInstance = new LinkTouchMovementMethod();
		}
		return sInstance;
	}

	private static LinkTouchMovementMethod sInstance;
	/**
	 * Marker span set by onTakeFocus; as a NoCopySpan it is not carried along when the text is
	 * copied.
	 */
	private static Object selectionSpan = new NoCopySpan.Concrete();
}
