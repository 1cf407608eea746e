/*
 * Buttons of the time dialog. The tile opens a date and time pop-up handled by TimeSetListener.
 * Save returns the text field and dialog.time, while cancel or the transparent area discard both.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class TimeDialogListener implements View.OnClickListener {
	
	final DialogTime dialog;
	
	TimeDialogListener(DialogTime dialog_reference) {
		dialog = dialog_reference;
	}
	
	public final void onClick(View v) {
		switch(v.getId()) {
		
			case R.id.dialogTimeTransparent:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
			
			case R.id.dialogTimeTile:
				// The picker is static and takes the dialog, so a picked value lands in
				// dialog.time before any later save reads it.
				DialogTime.showTimePicker(dialog);
				break;
			
			case R.id.dialogTimeButtonCancel:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
			
			case R.id.dialogTimeButtonSave:
				Intent result = new Intent();
				result.putExtra("text", dialog.textDialog.getText().toString());
				// Returns time as set by the picker, or whatever value the dialog started
				// with.
				result.putExtra("time", dialog.time);
				dialog.setResult(Activity.RESULT_OK, result);
				dialog.finish();
				break;
			
			default:
				;
		}
		
	}
}
