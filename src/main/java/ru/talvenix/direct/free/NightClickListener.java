/*
 * Handles taps on the night screen's controls, each either starting another screen or closing
 * NightScreen.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.os.Build;
import android.provider.AlarmClock;
import android.view.View;

final class NightClickListener implements View.OnClickListener
{
	final NightScreen screen;
	
	
	NightClickListener(NightScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.nightClock :
			{
				// Opens NightGuard with the stored brightness (setting 34) and the current alarm
				// flag, then closes this screen.
				Intent intent = new Intent(screen.getBaseContext(), NightGuard.class);
				intent.putExtra("clock", screen.settings.getSetting(34));
				intent.putExtra("alarm", screen.hasAlarm);
				// NightGuard is started before this screen finishes, so the guard takes its place.
				screen.startActivity(intent);
				screen.finish();
				break;
			}
			case R.id.nightAlarm:
			{
				Intent alarmIntent;
				
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
				{
					alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
					// The pre-KitKat set-alarm screen is preset to 8:00; later versions only open
					// the alarm list.
					alarmIntent.putExtra(AlarmClock.EXTRA_HOUR, 8);
					alarmIntent.putExtra(AlarmClock.EXTRA_MINUTES, 0);
				}
				else
				{
					alarmIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
				}
				
				screen.awaitingAlarm = true;
				screen.startActivity(alarmIntent);
				break;
			}
			case R.id.nightBrightness:
			{
				Intent intent = new Intent(screen.getBaseContext(), DialogMenu.class);
				intent.putExtra("color", screen.color);
				intent.putExtra("mode", 0);
				// Opens the menu in mode 0; its reply reaches NightScreen's activity result under
				// request code 64.
				screen.startActivityForResult(intent, 64);
				break;
			}
			case R.id.nightTransparent:
			{
				screen.finish();
				break;
			}
		}
	}
}
