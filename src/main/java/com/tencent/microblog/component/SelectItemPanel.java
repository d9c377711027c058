/*
 * A pop-up panel that shows one of three areas at a time: the item list with its search line, the
 * user search results, or the emoticon panel. Tapping the empty background of any of these areas
 * hides the whole panel. Searches go through a UserSearchController, which holds the keyword and
 * any pending request. updateVisibility() reads the controller's state to pick between a progress
 * view, a message text and the result list. showResult() sets the message for a failed result code
 * and then refreshes the same choice.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.adapter.SimpleUserSearchAdapter;
import com.tencent.microblog.protocol.ProtocolResult;

public class SelectItemPanel extends LinearLayout {

	private LinearLayout itemLayout;
	LinearLayout searchListPanel;
	private FrameLayout emoPanel;

	private LinearLayout searchLine;
	private EditText input;
	private LinearLayout inputContentLayout;
	private TextView inputContentText;
	private ListView list;

	RelativeLayout searchResultPanel;
	private Button backButton;
	private LinearLayout searchingView;
	private TextView searchResultText;
	private ListView searchResultList;
	/**
	 * Not assigned in this class. search() installs whatever it holds into the result list, and
	 * updateVisibility() treats null as having no results.
	 */
	SimpleUserSearchAdapter searchAdapter;

	private UserSearchController searchState = new UserSearchController(this);

	public SelectItemPanel(Context context) {
		super(context);
		initViews();
	}

	public SelectItemPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * A relogin code shows the timeout message, and any other failure shows the generic failure
	 * message. An OK code leaves the text unchanged. updateVisibility() then decides whether the
	 * text is shown at all.
	 */
	final void showResult(int code) {
		if (!ProtocolResult.isOkCode(code)) {
			if (ProtocolResult.isReloginCode(code)) {
				this.searchResultText.setText(R.string.search_toast_timeout);
			} else {
				this.searchResultText.setText(R.string.search_toast_fail);
			}
		}
		updateVisibility();
	}

	private void initViews() {

		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.select_item_panel, this, true);

		itemLayout = (LinearLayout) findViewById(R.id.select_item_layout);

		searchListPanel = (LinearLayout) findViewById(R.id.search_list_panel);

		emoPanel = (FrameLayout) findViewById(R.id.emo_panel);

		searchLine = (LinearLayout) findViewById(R.id.search_line);

		input = (EditText) findViewById(R.id.edt_input);
		inputContentLayout = (LinearLayout) findViewById(R.id.input_content_layout);
		inputContentText = (TextView) findViewById(R.id.input_content_textview);

		list = (ListView) findViewById(R.id.lv_list);
		list.setTextFilterEnabled(true);

		searchResultPanel = (RelativeLayout) findViewById(R.id.search_result_panel);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty keyword resets the controller's search. The result panel then stays up
				// with whatever view its new state selects.
				searchState.search("", getContext());
				updateVisibility();
			}
		});
		searchingView = (LinearLayout) findViewById(R.id.searching);
		searchResultText = (TextView) findViewById(R.id.search_result);
		searchResultList = (ListView) findViewById(R.id.search_result_list);

		// Any of these three background areas closes the whole panel. Children with their own
		// click handlers still get their clicks first.
		itemLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});

		searchListPanel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});

		emoPanel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});

	}

	/**
	 * Always switches to the result panel first. The checks then run in order: a pending request
	 * shows only the progress view; a stopped search shows the message, for example an error set
	 * by showResult(); an active search with an empty keyword hides all three views.
	 */
	private void updateVisibility() {
		this.searchListPanel.setVisibility(View.GONE);
		this.searchResultPanel.setVisibility(View.VISIBLE);
		this.emoPanel.setVisibility(View.GONE);
		if (searchState.hasPendingRequest()) {
			this.searchResultText.setVisibility(View.GONE);
			this.searchingView.setVisibility(View.VISIBLE);
			this.searchResultList.setVisibility(View.GONE);
		} else if (!searchState.isSearching()) {
			this.searchResultText.setVisibility(View.VISIBLE);
			this.searchingView.setVisibility(View.GONE);
			this.searchResultList.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(searchState.getKeyword())) {
			this.searchResultText.setVisibility(View.GONE);
			this.searchingView.setVisibility(View.GONE);
			this.searchResultList.setVisibility(View.GONE);
		} else {
			// A count of exactly 1 is treated like no adapter and shows the "no result" text
			// instead of the list.
			if (this.searchAdapter == null || this.searchAdapter.getCount() == 1) {
				this.searchResultText.setText(R.string.no_result);
				this.searchResultText.setVisibility(View.VISIBLE);
				this.searchingView.setVisibility(View.GONE);
				this.searchResultList.setVisibility(View.GONE);
			} else {
				this.searchResultText.setVisibility(View.GONE);
				this.searchingView.setVisibility(View.GONE);
				this.searchResultList.setVisibility(View.VISIBLE);
			}
		}
	}

	public void show() {
		// The areas are switched only when the item list has an adapter. The search line, the list
		// and the panel itself are made visible either way.
		if (list.getAdapter() != null) {
			searchListPanel.setVisibility(View.VISIBLE);
			searchResultPanel.setVisibility(View.GONE);
			emoPanel.setVisibility(View.GONE);
		}

		if (searchLine.getVisibility() != View.VISIBLE) {
			searchLine.setVisibility(View.VISIBLE);
		}

		if (list.getVisibility() != View.VISIBLE) {
			list.setVisibility(View.VISIBLE);
		}

		this.setVisibility(View.VISIBLE);
	}

	// sets the top margin of this view and the side and bottom margins of the item layout.
	public void setMargins3(int left, int top,
			int right, int bottom) {

		// The cast requires MarginLayoutParams from the parent. Only the top margin applies to
		// this panel; the rest goes to the item layout, if it was found.
		ViewGroup.MarginLayoutParams p = (MarginLayoutParams) getLayoutParams();
		p.setMargins(0, top, 0, 0);
		if (itemLayout != null) {
			p = (MarginLayoutParams) itemLayout.getLayoutParams();
			p.setMargins(left, 0, right, bottom);
		}
	}

	public void search(String keyword, Context context) {
		// The keyword must not be null. A blank keyword after trimming does nothing. The page is
		// requested before updateVisibility(), so the pending request is seen and the progress
		// view is shown.
		keyword = keyword.trim();
		if (!TextUtils.isEmpty(keyword)) {
			searchState.search(keyword, context);
			searchState.loadNextPage();
			updateVisibility();
			searchResultList.setAdapter(getSearchAdapter());

		}
	}

	public void showEmoPanel() {
		searchListPanel.setVisibility(View.GONE);
		searchResultPanel.setVisibility(View.GONE);
		emoPanel.setVisibility(View.VISIBLE);

		this.setVisibility(View.VISIBLE);
	}

	public void hide() {
		searchListPanel.setVisibility(View.GONE);
		searchResultPanel.setVisibility(View.GONE);
		emoPanel.setVisibility(View.GONE);

		this.setVisibility(View.GONE);
	}

	public LinearLayout getItemLayout() {
		return itemLayout;
	}

	public FrameLayout getEmoPanel() {
		return emoPanel;
	}

	public EditText getInput() {
		return input;
	}

	public LinearLayout getInputContentLayout() {
		return inputContentLayout;
	}

	public TextView getInputContentText() {
		return inputContentText;
	}

	public ListView getList() {
		return list;
	}

	public ListView getSearchResultList() {
		return searchResultList;
	}

	public SimpleUserSearchAdapter getSearchAdapter() {
		return searchAdapter;
	}

	public void clearSearch() {
		// Calls the controller's loadNextPage, the same call search() makes after setting a
		// keyword.
		searchState.loadNextPage();
	}

	public void stopSearch() {
		searchState.release();
	}
}
