/*
 * Handles the reminder screen's buttons, and the backdrop closes the screen. The first button
 * clears setting 32, broadcasts the FOLDER action and closes the screen. The second opens
 * DialogReminder with the current text, the font size and settings 32 and 33, and its result comes
 * back under request code 80.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;

final class ReminderClickListener implements View.OnClickListener {
	final ReminderScreen screen;
	ReminderClickListener(ReminderScreen screen) {
		this.screen = screen;
	}
	
	public final void onClick( View view ) {
		int viewId = view.getId();
		switch( viewId ) {
			case R.id.reminderTransparent: {
				screen.finish();
			} break;
			case R.id.reminderButton1: {
				screen.tileStore.updateSetting(32, 0);
				Intent stopIntent = new Intent();
				stopIntent.setAction("ru.talvenix.direct.free.FOLDER");
				screen.sendBroadcast(stopIntent);
				screen.finish();
			} break;
			case R.id.reminderButton2: {
				Intent intent = new Intent( screen.getBaseContext(), DialogReminder.class );
				intent.putExtra("color", screen.color);
				intent.putExtra("text", screen.text);
				intent.putExtra("font", screen.fontSize);
				intent.putExtra("flag", screen.tileStore.getSetting(32));
				intent.putExtra("time", screen.tileStore.getSettingLong(33));
				screen.startActivityForResult(intent, 80);
			} break;
		}
	}
}
