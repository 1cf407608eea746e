/*
 * Routes taps on the night guard's buttons to the NightGuard activity, reading and writing its
 * shared fields iconsShown, alarmEnabled, dayMode and dimColor.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.view.View;

/**
 * The buttons act only while the icon bar is shown. A tap while it is hidden calls toggleIcons()
 * instead.
 */
final class GuardClickListener implements View.OnClickListener
{
	final NightGuard guard;
	
	
	GuardClickListener(NightGuard guard)
	{
		this.guard = guard;
	}
	
	@Override
	public final void onClick(View v)
	{		
		switch(v.getId())
		{
			case R.id.guardAlarm:
			{
				// The alarm button also needs alarmEnabled; otherwise, including when the bar is
				// shown but alarms are off, the tap goes to toggleIcons.
				if(guard.iconsShown && guard.alarmEnabled)
				{
					Intent alarmIntent;
					
					// Before KitKat the set-alarm screen is opened; later versions open the alarm
					// list.
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
					{
						alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
					}
					else
					{
						alarmIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
					}
					
					guard.startActivity(alarmIntent);
					// Pauses half a second on the calling thread after starting the alarm screen,
					// then closes the guard.
					SystemClock.sleep(500);
					guard.finish();
				}
				else
				{
					NightGuard.toggleIcons(guard);
				}
				break;
			}

			case R.id.guardExit:
			{
				if(guard.iconsShown)
				{
					guard.finish();
				}
				else
				{
					NightGuard.toggleIcons(guard);
				}
				break;
			}
			case R.id.guardSun:
			{
				if(guard.iconsShown)
				{
					if(guard.dayMode)
					{
						guard.dayMode = false;
						// Leaving day mode derives the theme flag from dimColor again, while
						// entering day mode always passes true.
						guard.applyTheme((guard.dimColor > 0xFF606060)? true : false);
					}
					else
					{
						guard.dayMode = true;
						guard.applyTheme(true);
					}
				}
				else
				{
					NightGuard.toggleIcons(guard);
				}
				break;
			}
			case R.id.guardTransparent:
			{
				// The transparent area toggles the bar whether it is shown or hidden.
				NightGuard.toggleIcons(guard);
				break;
			}
		}
	}
}
