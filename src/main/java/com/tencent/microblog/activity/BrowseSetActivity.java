/*
 * Lets the user choose a text size on a six-step bar and a screen orientation from three rows.
 * Each bar and its neighbouring spacer images share one listener per step, so tapping either
 * selects the same step. applyTextSize stores the size in SettingManager's static field and its
 * setting store, resizes the preview, redraws the bar and asks the session manager to
 * reinitialise. onClick keeps exactly one orientation radio checked, persists the chosen
 * ActivityInfo constant and passes it to the session manager. initViews reads both current
 * settings to set the initial state, and must run after setContentView, as onCreate does.
 */
package com.tencent.microblog.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.SettingManager;
import com.tencent.microblog.utils.AppLog;

public class BrowseSetActivity
		extends
			BaseActivity
{

	private ImageView closePanelButton = null;
	/**
	 * Index 0 to 5 are the six steps from left to right. The ends use cap drawables and the middle
	 * four a track drawable.
	 */
	private ImageView[] sizeBars = new ImageView[6];
	private RelativeLayout followSystemRow = null;
	private RelativeLayout landscapeRow = null;
	private RelativeLayout portraitRow = null;
	private RadioButton followSystemRadio = null;
	private RadioButton landscapeRadio = null;
	private RadioButton portraitRadio = null;
	private View.OnClickListener size18Click = new BrowseSetFirstListener(this);
	private View.OnClickListener size19Click = new BrowseSetSecondListener(
			this);
	private View.OnClickListener size20Click = new BrowseSetThirdListener(this);
	private View.OnClickListener size21Click = new BrowseSetFourthListener(this);
	private View.OnClickListener size22Click = new BrowseSetFifthListener(this);
	private View.OnClickListener size23Click = new BrowseSetSixthListener(this);
	private TextView previewText;
	/**
	 * Pixel sizes for the six steps, 20 to 30 in steps of 2. These match the (size - 20) / 2 bar
	 * index computed in initViews.
	 */
	private final int size18Value = 20;
	private final int size19Value = 22;
	private final int size20Value = 24;
	private final int size21Value = 26;
	private final int size22Value = 28;
	private final int size23Value = 30;
	private final int defaultValue = 0;

	private ImageView space18;
	private ImageView space19First;
	private ImageView space20First;
	private ImageView space21First;
	private ImageView space22First;
	private ImageView space19Second;
	private ImageView space20Second;
	private ImageView space21Second;
	private ImageView space22Second;
	private ImageView space23Second;
	Handler handler4 = new BrowseSetMessageHandler(this);

	public BrowseSetActivity(Object hostObject, Context context)
	{
		super(hostObject, context);
	}

	private void updateSizeBars(int barNum) {
		// A negative index is clamped to 0. An index above 5 selects all six bars and shows no
		// knob.
		if (barNum < 0) {
			barNum = 0;
		}
		for (int index = 0; index < 6; index++) {
			if (index == 0) {
				sizeBars[index]
						.setBackgroundResource(R.drawable.weibo_setting_progressbar_l_selector);
			} else if (index == 5) {
				sizeBars[index]
						.setBackgroundResource(R.drawable.weibo_setting_progressbar_r_selector);
			} else {
				sizeBars[index]
						.setBackgroundResource(R.drawable.weibo_setting_progressbar_m_selector);
			}
			// Bars before the index are selected. The bar at the index swaps to the knob drawable.
			// For example, index 2 selects bars 0 and 1, puts the knob on bar 2, and deselects
			// bars 3 to 5.
			if (index < barNum) {
				sizeBars[index].setSelected(true);
			} else if (index == barNum) {
				sizeBars[index]
						.setBackgroundResource(R.drawable.weibo_setting_progressbar_btn);
				sizeBars[index].setSelected(true);
			} else {
				sizeBars[index].setSelected(false);
			}
		}
	}

	/**
	 * iRet_min is the bar index to highlight; textSize is the pixel size.
	 */
	void applyTextSize(int textSize, int iRet_min) {

		// The static field is updated before persisting, so the preview and any later reader of
		// SettingManager.textSize see the new value at once.
		SettingManager.textSize = textSize;
		app.getSettingManager().setFloatSetting(
				SettingManager.Field.TEXT_SIZE,
				SettingManager.textSize);
		previewText
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, SettingManager.textSize);
		updateSizeBars(iRet_min);
		AppLog.logDebugTagged("dev", "text size = " + textSize);
		// Asks the session manager to reinitialise once the new size has been stored.
		app.getSessionManager().requestInit();
	}

	private void initViews() {
		previewText = (TextView) this.findViewById(R.id.preview_content);
		previewText
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, SettingManager.textSize);

		sizeBars[0] = (ImageView) this.findViewById(R.id.textsize_18);
		sizeBars[0].setOnClickListener(size18Click);
		space18 = (ImageView) this.findViewById(R.id.textsize_space_18);
		space18.setOnClickListener(size18Click);

		space19First = (ImageView) this.findViewById(R.id.textsize_space_19_1);
		space19First.setOnClickListener(size19Click);
		sizeBars[1] = (ImageView) this.findViewById(R.id.textsize_19);
		sizeBars[1].setOnClickListener(size19Click);
		space19Second = (ImageView) this.findViewById(R.id.textsize_space_19_2);
		space19Second.setOnClickListener(size19Click);

		space20First = (ImageView) this.findViewById(R.id.textsize_space_20_1);
		space20First.setOnClickListener(size20Click);
		sizeBars[2] = (ImageView) this.findViewById(R.id.textsize_20);
		sizeBars[2].setOnClickListener(size20Click);
		space20Second = (ImageView) this.findViewById(R.id.textsize_space_20_2);
		space20Second.setOnClickListener(size20Click);

		space21First = (ImageView) this.findViewById(R.id.textsize_space_21_1);
		space21First.setOnClickListener(size21Click);
		sizeBars[3] = (ImageView) this.findViewById(R.id.textsize_21);
		sizeBars[3].setOnClickListener(size21Click);
		space21Second = (ImageView) this.findViewById(R.id.textsize_space_21_2);
		space21Second.setOnClickListener(size21Click);

		space22First = (ImageView) this.findViewById(R.id.textsize_space_22_1);
		space22First.setOnClickListener(size22Click);
		sizeBars[4] = (ImageView) this.findViewById(R.id.textsize_22);
		sizeBars[4].setOnClickListener(size22Click);
		space22Second = (ImageView) this.findViewById(R.id.textsize_space_22_2);
		space22Second.setOnClickListener(size22Click);

		space23Second = (ImageView) this.findViewById(R.id.textsize_space_23_2);
		space23Second.setOnClickListener(size23Click);
		sizeBars[5] = (ImageView) this.findViewById(R.id.textsize_23);
		sizeBars[5].setOnClickListener(size23Click);

		// sizes run from 20 in steps of 2, one bar per step
		int iCurrent = (int) SettingManager.textSize;
		// The cast drops any fraction. A size of 24 gives (24 - 20) / 2 = 2, the third bar, and 25
		// also gives 2. A size of 18 gives -1, which updateSizeBars clamps to 0.
		int iRet = iCurrent - 20;
		iRet = iRet / 2;
		updateSizeBars(iRet);

		followSystemRow = (RelativeLayout) this
				.findViewById(R.id.follow_system_orientation);
		followSystemRow.setOnClickListener(this);
		landscapeRow = (RelativeLayout) this
				.findViewById(R.id.landscape_orientation);
		landscapeRow.setOnClickListener(this);
		portraitRow = (RelativeLayout) this
				.findViewById(R.id.portrait_orientation);
		portraitRow.setOnClickListener(this);

		followSystemRadio = (RadioButton) this
				.findViewById(R.id.follow_system_radio);
		landscapeRadio = (RadioButton) this.findViewById(R.id.landscape_radio);
		portraitRadio = (RadioButton) this.findViewById(R.id.portrait_radio);
		// An unrecognised stored value is shown as follow-system, the same as unspecified.
		switch (app.getSettingManager().getScreenOrientation()) {
			case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED :
				followSystemRadio.setChecked(true);
				landscapeRadio.setChecked(false);
				portraitRadio.setChecked(false);
				break;
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
				followSystemRadio.setChecked(false);
				landscapeRadio.setChecked(true);
				portraitRadio.setChecked(false);
				break;
			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
				followSystemRadio.setChecked(false);
				landscapeRadio.setChecked(false);
				portraitRadio.setChecked(true);
				break;
			default :
				followSystemRadio.setChecked(true);
				landscapeRadio.setChecked(false);
				portraitRadio.setChecked(false);
				break;
		}

		closePanelButton = (ImageView) this.findViewById(R.id.close_panel);
		closePanelButton
				.setOnClickListener(new MainPanelClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// Each row checks its own radio and clears the other two by hand, so exactly one stays
		// checked. It then stores the matching ActivityInfo constant, which BaseActivity.onCreate
		// maps back to an orientation.
		switch (v.getId()) {
			case R.id.follow_system_orientation : {
				followSystemRadio.setChecked(true);
				landscapeRadio.setChecked(false);
				portraitRadio.setChecked(false);
				app.getSettingManager().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				// Passes the same constant to the session manager right after it is stored.
				app.getSessionManager().requestPage(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				break;
			}
			case R.id.landscape_orientation : {
				followSystemRadio.setChecked(false);
				landscapeRadio.setChecked(true);
				portraitRadio.setChecked(false);
				app.getSettingManager().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				app.getSessionManager().requestPage(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			}
			case R.id.portrait_orientation : {
				followSystemRadio.setChecked(false);
				landscapeRadio.setChecked(false);
				portraitRadio.setChecked(true);
				app.getSettingManager().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				app.getSessionManager().requestPage(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			}
			default :
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass runs first, so theme, registrations and orientation are in place before
		// the layout is set. initViews then needs the inflated layout for its findViewById calls.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_settings);
		initViews();
	}

	@Override
	public void onDestroy() {
		// Only delegates, so BaseActivity's unregistration still runs.
		super.onDestroy();
	}
}
