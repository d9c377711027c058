/*
 * A footer row for paged lists that shows a label and a progress spinner according to one of nine
 * states. setState changes the views only when the state differs. The label and spinner are looked
 * up after inflation, and the ready state is then applied.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.microblog.R;

/**
 * 	微博分页列表项，根据状态显示不同的文字
 */
public class PaginationListItem extends LinearLayout {

	private static final int STATE_READY = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_ERROR = 2;
	private static final int STATE_OFFLINE = 3;
	private static final int STATE_TIMEOUT = 4;
	private static final int STATE_NOMORE_MESSAGE = 5;
	private static final int STATE_NOMORE_TOPIC = 6;
	private static final int STATE_NOMORE_USER = 7;
	private static final int STATE_CHANGE = 8;

	/**
	 * -1 matches no state, so the first setState call always applies.
	 */
	private int state = -1;

	private TextView label;

	private ProgressBar progressBar;

	public PaginationListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setState(int state) {
		// Calls with the current state are ignored. Unknown values are stored but change no view.
		if (this.state != state) {
			this.state = state;
			switch (state) {
			case STATE_READY: {
				progressBar.setVisibility(View.GONE);
				label.setTypeface(Typeface.DEFAULT);
				label.setText(R.string.pagination_ready);
				break;
			}
			case STATE_LOADING: {
				// Only the loading state shows the spinner.
				progressBar.setVisibility(View.VISIBLE);
				label.setTypeface(Typeface.DEFAULT);
				label.setText(R.string.pagination_loading);
				break;
			}
			case STATE_ERROR:
				progressBar.setVisibility(View.GONE);
				label.setTypeface(Typeface.DEFAULT);
				label.setText(R.string.pagination_error);
				break;

			case STATE_OFFLINE:
				progressBar.setVisibility(View.GONE);
				label.setTypeface(Typeface.DEFAULT);
				label.setText(R.string.pagination_offline);
				break;

			case STATE_TIMEOUT:
				progressBar.setVisibility(View.GONE);
				label.setTypeface(Typeface.DEFAULT);
				label.setText(R.string.pagination_timeout);
				break;
			case STATE_NOMORE_MESSAGE:
				progressBar.setVisibility(View.GONE);
				// The 'no more' and change states leave the typeface as it was, while the first
				// five states reset it to default.
				label.setText(R.string.pagination_nomore_message);
				break;
			case STATE_NOMORE_TOPIC:
				progressBar.setVisibility(View.GONE);
				label.setText(R.string.pagination_nomore_topic);
				break;
			case STATE_NOMORE_USER:
				progressBar.setVisibility(View.GONE);
				label.setText(R.string.pagination_nomore_user);
				break;
			case STATE_CHANGE:
				progressBar.setVisibility(View.GONE);
				label.setText(R.string.pagination_change);
				break;
			}

		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		label = (TextView) findViewById(R.id.pagination_text_view);
		progressBar = (ProgressBar) findViewById(R.id.pagination_progress_bar);
		// The label and spinner must be found before this call, because setState uses them.
		setState(STATE_READY);
	}
}
