/*
 * Cancels the timezone dialog when its transparent area is tapped; zone choices are returned by
 * TimezoneItemListener, and other ids are ignored.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.view.View;

final class TimezoneDialogListener implements View.OnClickListener {
	
	final DialogTimezone dialog;
	
	TimezoneDialogListener(DialogTimezone dialog_reference) {
		dialog = dialog_reference;
	}
	
	public final void onClick(View v) {
		switch(v.getId()) {
			case R.id.dialogTimezoneTransparent:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
			default:
				;
		}
	}
}
