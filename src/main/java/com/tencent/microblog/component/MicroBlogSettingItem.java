/*
 * A settings row that finds its title, arrow and checkbox children once inflation finishes, then
 * lets callers set the title, switch to checkbox mode, and drive the checkbox state and listener.
 * Every setter uses children looked up in onFinishInflate, so the setters work only after
 * inflation.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.microblog.R;

public class MicroBlogSettingItem extends RelativeLayout {

	private TextView titleView;
	private ImageView arrowIcon;
	private CheckBox checkBox;
	/**
	 * Mode 1 hides the arrow and shows the checkbox. Any other value changes no view, so setMode
	 * never switches a row back out of checkbox mode.
	 */
	private int mode = 0;

	// 0：最普通的模式
	// 1：带有checkbox模式

	public MicroBlogSettingItem(Context context) {
		super(context);

	}

	public MicroBlogSettingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (this.mode == 1) {
			arrowIcon.setVisibility(View.GONE);
			checkBox.setVisibility(View.VISIBLE);
		}
	}

	public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) {

		checkBox.setOnCheckedChangeListener(l);
	}

	public void setTitle(String title) {

		titleView.setText(title);
	}

	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	@Override
	protected void onFinishInflate() {
		titleView = (TextView) findViewById(R.id.title);
		arrowIcon = (ImageView) findViewById(R.id.iv_arrow);
		checkBox = (CheckBox) findViewById(R.id.cb_checkbox);
	}

}
