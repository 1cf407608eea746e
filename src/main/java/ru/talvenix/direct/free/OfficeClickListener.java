/*
 * Dispatches taps on the office screen, and views whose id matches no case are ignored. The
 * backdrop closes the screen, and the eight tiles open stored shortcuts. Six buttons start in-app
 * screens, each given the current colour as a "color" extra. Two buttons hand off to the system
 * alarm and date settings screens and then close this screen.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.View;

final class OfficeClickListener implements View.OnClickListener {
	final OfficeScreen screen;
	OfficeClickListener(OfficeScreen screen) {
		this.screen = screen;
	}
	
	public final void onClick( View view ) {
		int viewId = view.getId();
		// Tiles map to shortcut slots offset by three: officeTile1 opens slot 4 and officeTile8
		// opens slot 11, the same slots OfficeLongClickListener assigns.
		switch( viewId ) {
			case R.id.officeTransparent: {
				screen.finish();
			} break;
			case R.id.officeTile1: {
				screen.openShortcut( 4 );
			} break;
			case R.id.officeTile2: {
				screen.openShortcut( 5 );
			} break;
			case R.id.officeTile3: {
				screen.openShortcut( 6 );
			} break;
			case R.id.officeTile4: {
				screen.openShortcut( 7 );
			} break;
			case R.id.officeTile5: {
				screen.openShortcut( 8 );
			} break;
			case R.id.officeTile6: {
				screen.openShortcut( 9 );
			} break;
			case R.id.officeTile7: {
				screen.openShortcut( 10 );
			} break;
			case R.id.officeTile8: {
				screen.openShortcut( 11 );
			} break;
			case R.id.officeZodiac: {
				// The in-app screens start without finishing this one, so pressing back returns
				// here.
				Intent intent = new Intent(screen.getBaseContext(), ZodiacScreen.class);
				intent.putExtra("color", screen.color);
				screen.startActivity(intent);
			} break;
			case R.id.officeNight: {
				Intent intent = new Intent(screen.getBaseContext(), NightScreen.class);
				intent.putExtra("color", screen.color);
				screen.startActivity(intent);
			} break;
			case R.id.officeBirthdays: {
				Intent intent = new Intent(screen.getBaseContext(), BirthdaysScreen.class);
				intent.putExtra("color", screen.color);
				screen.startActivity(intent);
			} break;
			case R.id.officeCities: {
				Intent intent = new Intent(screen.getBaseContext(), CitiesScreen.class);
				intent.putExtra("color", screen.color);
				screen.startActivity(intent);
			} break;
			case R.id.officeNotes: {
				Intent intent = new Intent(screen.getBaseContext(), NotesScreen.class);
				intent.putExtra("color", screen.color);
				screen.startActivity(intent);
			} break;
			case R.id.officeClock: {
				Intent intent = new Intent(screen.getBaseContext(), TimeScreen.class);
				intent.putExtra("color", screen.color);
				screen.startActivity(intent);
			} break;
			case R.id.officeAlarms: {
				Intent intent = null;
				// ACTION_SHOW_ALARMS exists only from API 19, the first level above
				// JELLY_BEAN_MR2, so older devices fall back to ACTION_SET_ALARM.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
					intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
				else
					intent = new Intent(AlarmClock.ACTION_SET_ALARM);
				screen.startActivity(intent);
				screen.finish();
			} break;
			case R.id.officeSettings: {
				Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
				// NEW_TASK starts the system date settings in a task of their own, apart from this
				// screen, which finishes right after.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				screen.startActivity(intent);
				screen.finish();
			} break;
		}
	}
}
