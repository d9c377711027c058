/*
 * Shows a drop-down list of search suggestions with an extra bottom item below the list, all
 * inflated from one layout into this view. Callers supply the adapter and item click listener,
 * then call show(). show() makes the view visible only when the adapter has at least one row. Any
 * touch that reaches this view's own touch handling hides it, and hide() does the same directly.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.microblog.R;

public class SearchInputDropDownList extends LinearLayout {
	private ListView listBox;
	private ViewGroup listBoxLayout;
	private View bottomItem;
	private TextView bottomItemText;

	public SearchInputDropDownList(Context context) {
		super(context);
		initViews();
	}

	public SearchInputDropDownList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {

		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.search_input_dropdown_list, this, true);
		bottomItem = findViewById(R.id.list_bottom_item);
		bottomItemText = (TextView) findViewById(R.id.list_bottom_item_text);
		listBox = (ListView) findViewById(R.id.list_box);
		// Lets the ListView filter its rows by typed text when the adapter supports filtering.
		listBox.setTextFilterEnabled(true);
		listBoxLayout = (ViewGroup) findViewById(R.id.layout_list_box);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		setVisibility(View.GONE);
		// Always returns true, so the touch counts as handled whatever the superclass returned.
		return result | true;
	}

	public void show() {
		// A null or empty adapter leaves visibility as it is: an empty list never pops up, but an
		// already visible list is not hidden either.
		if (listBox.getAdapter() != null && listBox.getAdapter().getCount() > 0) {
			setVisibility(View.VISIBLE);
		}
	}

	public void setBottomText(int resId) {
		bottomItemText.setText(resId);
	}

	// sets the top margin of this view and the side and bottom margins of the list box.
	public void setMargins2(int left, int top,
			int right, int bottom) {

		// The cast requires the parent to give this view MarginLayoutParams. Only the top margin
		// applies here; the side and bottom margins go to the inner list box layout.
		ViewGroup.MarginLayoutParams p = (MarginLayoutParams) getLayoutParams();
		p.setMargins(0, top, 0, 0);
		p = (MarginLayoutParams) listBoxLayout.getLayoutParams();
		p.setMargins(left, 0, right, bottom);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
		listBox.setOnItemClickListener(clickListener);
	}

	public void setAdapter(BaseAdapter adapter) {
		listBox.setAdapter(adapter);
	}

	public View getBottomItem() {
		return bottomItem;
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
