/*
 * Drives the reminder dialog and sends its state back to the opener. The font row opens a menu,
 * and the time row opens a date and time pop-up whose buttons ReminderTimeListener handles. The
 * flag row toggles the checker image. Turning the flag on also moves an already-past time up to
 * now. Save returns text, font, the flag as 1 or 0, and the time in milliseconds.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Calendar;

/**
 * Click handler for the reminder dialog: font size, flag toggle, time picker, cancel and save.
 */
final class ReminderDialogListener implements View.OnClickListener {
	
	final DialogReminder dialog;
	
	ReminderDialogListener(DialogReminder dialog_reference) {
		dialog = dialog_reference;
	}
	
	public final void onClick(View v) {
		switch(v.getId()) {
		
			case R.id.dialogReminderTransparent:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
			
			case R.id.dialogReminderFont:
				// Font size menu in mode 1, answering under request code 64.
				Intent menu = new Intent(dialog.getBaseContext(), DialogMenu.class);
				menu.putExtra("color", dialog.color);
				menu.putExtra("mode", 1);
				dialog.startActivityForResult(menu, 64);
				break;
				
			case R.id.dialogReminderFlag:
				// Turning the flag off changes only the flag and its image; the stored time stays
				// as it was.
				if(dialog.flag) {
					dialog.flag = false;
					dialog.flagChecker.setImageResource(R.drawable.checker_off);
				} else {
					dialog.flag = true;
					dialog.flagChecker.setImageResource(R.drawable.checker_on);
					Calendar calendar = Calendar.getInstance();
					
					// Example: a stored time earlier than the current millis becomes now and the
					// shown text is refreshed; a time still in the future is kept unchanged.
					if(dialog.time < calendar.getTimeInMillis()) {
						dialog.time = calendar.getTimeInMillis();
						dialog.updateTimeText();
					}
				}
				break;
				
			case R.id.dialogReminderTime:
				DialogReminder.showTimeDialog(dialog);
				break;
				
			case R.id.dialogReminderButtonCancel:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
				
			// The text is returned even when empty. The flag travels as an int, not a boolean, so
			// the reader must look for 1 or 0.
			case R.id.dialogReminderButtonSave:
				Intent result = new Intent();
				result.putExtra("text", dialog.editText.getText().toString());
				result.putExtra("font", dialog.font);
				
				if(dialog.flag)
					result.putExtra("flag", 1);
				else result.putExtra("flag", 0);
				result.putExtra("time", dialog.time);
				
				dialog.setResult(Activity.RESULT_OK, result);
				dialog.finish();
				break;
			default:
				;
		}
	}
}
