/*
 * Settings panel for page auto-refresh, its update tone and the image upload quality; a close
 * button returns to the main panel. onCreate inflates the layout, gets the setting manager, then
 * fills every control from the stored values. Each tap flips or selects a value, updates the
 * controls and writes the value back at once. The tone row is usable only while auto-refresh is
 * on, and switching auto-refresh also starts or stops the foreground refresh strategy. The four
 * upload rows act as one radio group, kept in step by hand in both the setup and the click
 * handler.
 */
package com.tencent.microblog.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.SettingManager;
import com.tencent.microblog.utils.ForegroundRefreshStrategy;

public class FunctionSetActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout autoUpdateLayout = null;
	private RelativeLayout toneLayout = null;
	private TextView toneText = null;

	private CheckBox autoUpdateCheckbox = null;
	private CheckBox toneCheckbox = null;

	private RelativeLayout uploadAutoLayout = null;
	private RelativeLayout uploadHighLayout = null;
	private RelativeLayout uploadMiddleLayout = null;
	private RelativeLayout uploadLowLayout = null;

	private RadioButton uploadAutoRadio = null;
	private RadioButton uploadHighRadio = null;
	private RadioButton uploadMiddleRadio = null;
	private RadioButton uploadLowRadio = null;

	private ImageView closeButton = null;

	/**
	 * Working copies of the two switches. Clicks flip these fields, then push them to the checkbox
	 * and the setting manager.
	 */
	private boolean autoUpdateEnabled = true;
	private boolean toneEnabled = true;

	private SettingManager settings;

	public FunctionSetActivity(Object host, Context is) {
		super(host, is);
	}

	/**
	 * Must run after settings is assigned, since it reads the stored values from it.
	 */
	private void isLargeScreen() {
		autoUpdateLayout = (RelativeLayout) findViewById(R.id.auto_update_set);
		autoUpdateLayout.setOnClickListener(this);
		toneLayout = (RelativeLayout) findViewById(R.id.update_tone_set);
		toneLayout.setOnClickListener(this);
		toneText = (TextView) findViewById(R.id.update_tone_text);
		autoUpdateCheckbox = (CheckBox) findViewById(R.id.auto_update_checkbox);
		toneCheckbox = (CheckBox) findViewById(R.id.update_tone_checkbox);
		autoUpdateEnabled = settings.isPageAutoRefresh();
		toneEnabled = settings.isAutoUpdateTone();
		autoUpdateCheckbox.setChecked(autoUpdateEnabled);
		toneCheckbox.setChecked(toneEnabled);
		// setClickable comes after the setOnClickListener call above, because setting a listener
		// makes a view clickable again. In the other order, the tone row would stay tappable with
		// auto-refresh off.
		if (autoUpdateEnabled) {
			toneLayout.setClickable(true);
			toneCheckbox.setEnabled(true);
			toneText.setTextColor(hostContext.getResources().getColor(
					R.color.set_item_enable_color));
		} else {
			toneLayout.setClickable(false);
			toneCheckbox.setEnabled(false);
			toneText.setTextColor(hostContext.getResources().getColor(
					R.color.set_item_unenable_color));
		}

		uploadAutoLayout = (RelativeLayout) findViewById(R.id.upload_auto);
		uploadAutoLayout.setOnClickListener(this);
		uploadHighLayout = (RelativeLayout) findViewById(R.id.upload_high);
		uploadHighLayout.setOnClickListener(this);
		uploadMiddleLayout = (RelativeLayout) findViewById(R.id.upload_middle);
		uploadMiddleLayout.setOnClickListener(this);
		uploadLowLayout = (RelativeLayout) findViewById(R.id.upload_low);
		uploadLowLayout.setOnClickListener(this);

		uploadAutoRadio = (RadioButton) findViewById(R.id.upload_auto_radio);
		uploadHighRadio = (RadioButton) findViewById(R.id.upload_high_radio);
		uploadMiddleRadio = (RadioButton) findViewById(R.id.upload_middle_radio);
		uploadLowRadio = (RadioButton) findViewById(R.id.upload_low_radio);
		// upload image state: 0 auto, 1 high, 2 middle, 3 low
		switch (settings.getUploadImageState()) {
		case 0:
			uploadAutoRadio.setChecked(true);
			uploadHighRadio.setChecked(false);
			uploadMiddleRadio.setChecked(false);
			uploadLowRadio.setChecked(false);
			break;
		case 1:
			uploadAutoRadio.setChecked(false);
			uploadHighRadio.setChecked(true);
			uploadMiddleRadio.setChecked(false);
			uploadLowRadio.setChecked(false);
			break;
		case 2:
			uploadAutoRadio.setChecked(false);
			uploadHighRadio.setChecked(false);
			uploadMiddleRadio.setChecked(true);
			uploadLowRadio.setChecked(false);
			break;
		case 3:
			uploadAutoRadio.setChecked(false);
			uploadHighRadio.setChecked(false);
			uploadMiddleRadio.setChecked(false);
			uploadLowRadio.setChecked(true);
			break;
		// Any stored value outside 0 to 3 is shown as auto.
		default:
			uploadAutoRadio.setChecked(true);
			uploadHighRadio.setChecked(false);
			uploadMiddleRadio.setChecked(false);
			uploadLowRadio.setChecked(false);
			break;
		}

		closeButton = (ImageView) findViewById(R.id.close_panel);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.close_panel:
			MicroblogTab.getInstance().showMainPanel();
			break;

		case R.id.auto_update_set:
			// The field, not the checkbox, is what gets flipped. The two stay equal only because
			// the checkbox is then set from it.
			autoUpdateEnabled = !autoUpdateEnabled;
			autoUpdateCheckbox.setChecked(autoUpdateEnabled);
			settings.setPageAutoRefresh(autoUpdateEnabled);
			if (autoUpdateEnabled) {
				// Enabling auto-refresh re-enables the tone row and its colour to match what
				// isLargeScreen does at startup.
				toneLayout.setClickable(true);
				toneCheckbox.setEnabled(true);
				toneText.setTextColor(hostContext.getResources().getColor(
						R.color.set_item_enable_color));
				// start the refresh strategy
				ForegroundRefreshStrategy.getInstance().start();
			} else {
				toneLayout.setClickable(false);
				toneCheckbox.setEnabled(false);
				toneText.setTextColor(hostContext.getResources().getColor(
						R.color.set_item_unenable_color));
				// stop the refresh strategy
				ForegroundRefreshStrategy.getInstance().stop();
			}
			break;
		case R.id.update_tone_set:
			// Reached only while auto-refresh is on, since the tone row is made unclickable
			// otherwise.
			toneEnabled = !toneEnabled;
			toneCheckbox.setChecked(toneEnabled);
			settings.setAutoUpdateTone(toneEnabled);
			break;

		case R.id.upload_auto:
			// Each upload row checks its own radio, clears the other three, and stores the same
			// index its case uses in isLargeScreen, here 0.
			uploadAutoRadio.setChecked(true);
			uploadHighRadio.setChecked(false);
			uploadMiddleRadio.setChecked(false);
			uploadLowRadio.setChecked(false);
			settings.setIntSetting(0);
			break;
		case R.id.upload_high:
			uploadAutoRadio.setChecked(false);
			uploadHighRadio.setChecked(true);
			uploadMiddleRadio.setChecked(false);
			uploadLowRadio.setChecked(false);
			settings.setIntSetting(1);
			break;
		case R.id.upload_middle:
			uploadAutoRadio.setChecked(false);
			uploadHighRadio.setChecked(false);
			uploadMiddleRadio.setChecked(true);
			uploadLowRadio.setChecked(false);
			settings.setIntSetting(2);
			break;
		case R.id.upload_low:
			uploadAutoRadio.setChecked(false);
			uploadHighRadio.setChecked(false);
			uploadMiddleRadio.setChecked(false);
			uploadLowRadio.setChecked(true);
			settings.setIntSetting(3);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be inflated and settings assigned before isLargeScreen looks up views
		// and reads the stored values.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.function_settings);
		settings = app.getSettingManager();
		isLargeScreen();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
