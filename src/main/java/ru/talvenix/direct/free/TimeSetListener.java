/*
 * Applies or dismisses the date and time pop-up of a DialogTime. Apply builds a local-time moment
 * from the two pickers, stores it in dialog.time, dismisses the pop-up and calls refreshTimeText.
 */
package ru.talvenix.direct.free;

import android.view.View;

import java.util.Calendar;

final class TimeSetListener implements View.OnClickListener {

	final DialogTime dialog;
	
	TimeSetListener(DialogTime dialog_reference) {
		dialog = dialog_reference;
	}
	
	public final void onClick(View v) {
		switch(v.getId()) {
		
			case R.id.timeApply:
				Calendar calendar = Calendar.getInstance();
				// Clearing first leaves seconds and milliseconds at 0, so the stored value always
				// falls on a whole minute.
				calendar.clear();
				
				calendar.set(Calendar.YEAR, dialog.datePicker.getYear());
				calendar.set(Calendar.MONTH, dialog.datePicker.getMonth());
				calendar.set(Calendar.DAY_OF_MONTH, dialog.datePicker.getDayOfMonth());
				calendar.set(Calendar.HOUR_OF_DAY, dialog.timePicker.getCurrentHour());
				calendar.set(Calendar.MINUTE, dialog.timePicker.getCurrentMinute());
				
				dialog.time = calendar.getTimeInMillis();
				dialog.timeDialog.dismiss();
				dialog.refreshTimeText();
				break;
				
			// Cancel only closes the pop-up; dialog.time keeps its previous value.
			case R.id.timeCancel:
				dialog.timeDialog.dismiss();
				break;
				
			default:
				;
		}
		
	}
}
