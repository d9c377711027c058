/*
 * Checks a date picked in the dialog against the activity's calendar and rejects any day after it
 * with a toast. An accepted date is stored in the activity with a 1-based month and written into
 * the birthday field.
 */
package com.tencent.microblog.activity;

import android.app.DatePickerDialog.OnDateSetListener;
import android.widget.DatePicker;

import java.util.Calendar;

import com.tencent.microblog.R;

class ModifyUserInfoBirthdayListener implements OnDateSetListener {
	final ModifyUserInfoActivity activity;

	ModifyUserInfoBirthdayListener(ModifyUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		short curY = (short) activity.calendar.get(Calendar.YEAR);
		short curM = (short) activity.calendar.get(Calendar.MONTH);
		short curD = (short) activity.calendar.get(Calendar.DATE);
		short selY = (short) year;
		// The picker month is 0-based and the stored one 1-based, which is why curM is compared
		// below as curM + 1.
		short selM = (short) (monthOfYear + 1);
		short selD = (short) dayOfMonth;
		boolean dateNotOK = false;
		if (curY < selY) {
			dateNotOK = true;
		} else if (curY == selY) {
			// For example, with the calendar on 10 May (curM 4), a pick of 11 May gives selM 5,
			// the months match, and 11 > 10 rejects it, while 10 May itself passes.
			if (curM + 1 < selM) {
				dateNotOK = true;
			} else if (curM + 1 == selM) {
				if (curD < selD) {
					dateNotOK = true;
				}
			}
		}
		if (dateNotOK) {
			activity.showToastResource(R.string.illegal_birthday_date);
		} else {
			activity.birthYear = selY;
			activity.birthMonth = selM;
			activity.birthDay = selD;
			if (activity.birthdayEdit != null) {
				activity.birthdayEdit
						.setText(activity.formatBirthday(activity.hostContext,
								activity.birthYear, activity.birthMonth,
								activity.birthDay));
			}
		}
	}
}
