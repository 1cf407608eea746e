/*
 * Night clock that can show over the lock screen. A time-tick receiver, registered in onStart and
 * unregistered in onStop, redraws the clock each minute, along with the time elapsed since
 * onCreate. Taps pass through GuardClickListener, and toggleIcons switches between the dimmed bare
 * clock from clearDisplay and the icon bar drawn by applyTheme. The "clock" extra picks the dim
 * grey, and the "alarm" extra decides whether the alarm icon appears.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;

public class NightGuard extends Activity {
	
	TextView        timeText;
	TextView        uptimeText;
	ImageView		sunIcon;
	ImageView		alarmIcon;
	ImageView		exitIcon;
	TextView		sunText;
	TextView		alarmText;
	TextView		exitText;
	LinearLayout    iconsLayout;
	/**
	 * Set at the end of onCreate. updateClock measures uptime from it.
	 */
	long            startTime = 0;
	int             cachedColor = -1;
	int             cachedIndex = -1;
	boolean			iconsShown = false;
	boolean			alarmEnabled = true;
	/**
	 * When true, clearDisplay leaves the text colors as they are and the bright theme shows the
	 * day icon.
	 */
	boolean			dayMode = false;
	int      		dimColor;
	
	BroadcastReceiver timeTickReceiver;
	SimpleDateFormat  timeFormat;

	// Shows the icon bar or hides it again
	static void toggleIcons(NightGuard guard) {
		// The first tap shows the icon bar and the next tap hides it. iconsShown tracks which state
		// is on.
		if (guard.iconsShown) {
			guard.iconsShown = false;
			guard.clearDisplay();
		} else {
			guard.iconsShown = true;
			// All four grey levels share the 0xff top byte, so the signed comparison keeps their
			// order. Levels 2 and 3 (0xff808080 and 0xffa0a0a0) get the bright theme, and levels 0
			// and 1 the dim one.
			guard.applyTheme(guard.dimColor > 0xff606060 || guard.dayMode);
		}
	}

	/**
	 * The bright theme uses white text and full icons, and the dim theme uses grey text and the
	 * "_4" icons. The alarm icon and text are drawn only when alarmEnabled is true; otherwise they
	 * stay blank from clearDisplay.
	 */
	final void applyTheme(boolean bright) {
		iconsLayout.setBackgroundColor(0xff404040);
		if (bright) {
			timeText.setTextColor(0xfff8f8f8);
			uptimeText.setTextColor(0xffffffff);
			//
			if (dayMode) {
				sunIcon.setImageResource(R.drawable.night_day);
			} else {
				sunIcon.setImageResource(R.drawable.weather_sunny);
			}
			sunText.setTextColor(0xffffffff);
			//
			exitIcon.setImageResource(R.drawable.night_cross);
			exitText.setTextColor(0xffffffff);
			//
			if (alarmEnabled == true) {
				alarmIcon.setImageResource(R.drawable.icon_alarmclock);
				alarmText.setTextColor(0xffffffff);
				alarmText.setText(R.string.alarm);
			}
		} else {
			timeText.setTextColor(0xffd0d0d0);
			uptimeText.setTextColor(0xffd8d8d8);
			//
			sunIcon.setImageResource(R.drawable.night_sun_4);
			sunText.setTextColor(0xffd0d0d0);
			//
			exitIcon.setImageResource(R.drawable.night_cross_4);
			exitText.setTextColor(0xffd0d0d0);
			//
			if (alarmEnabled == true) {
				alarmIcon.setImageResource(R.drawable.night_alarm_4);
				alarmText.setTextColor(0xffd0d0d0);
				alarmText.setText(R.string.alarm);
			}
		}
		sunText.setText(R.string.bright);
		exitText.setText(R.string.exit);
	}
	
	/**
	 * Hides the icon bar by setting transparent images and empty labels, not by removing views.
	 * Outside day mode, it also returns the clock text to dimColor.
	 */
	final void clearDisplay()
	{
		if (dayMode == false) {
			timeText.setTextColor(dimColor);
			uptimeText.setTextColor(dimColor);
		}
		iconsLayout.setBackgroundColor(0);
		sunIcon.setImageResource(R.drawable.icon_transparent);
		exitIcon.setImageResource(R.drawable.icon_transparent);
		alarmIcon.setImageResource(R.drawable.icon_transparent);
		sunText.setText("");
		alarmText.setText("");
		exitText.setText("");
	}
	
	/**
	 * Under one minute, the uptime is blank. Hours appear only when nonzero, but minutes always
	 * appear. For example, 3,725,000 ms gives 1 hour and (3,725,000-3,600,000)/60,000 = 2 minutes,
	 * and exactly two hours shows "2 hours 0 minutes".
	 */
	final void updateClock() {
		java.util.Calendar now = java.util.Calendar.getInstance();
		timeText.setText(timeFormat.format(now.getTime()));
		long diff = now.getTimeInMillis() - startTime;
		if (diff < 60000) {
			uptimeText.setText("");
		} else {
			long hours = diff / 3600000;
			long minutes = (diff - hours * 3600000) / 60000;
			String result = new String(getResources().getString(R.string.night_uptime)) + " ";
			if (hours > 0) {
				String hr = "" + hours;
				String hs;
				if (hours == 1) {
					hs = getResources().getString(R.string.time_hour);
				} else {
					hs = getResources().getString(R.string.time_hours);
				}
				result += hr + " " + hs + " ";
			}
			String min = "" + minutes;
			String ms;
			if (minutes == 1) {
				ms = getResources().getString(R.string.time_minute);
			} else {
				ms = getResources().getString(R.string.time_minutes);
			}
			result += min + " " + ms;
			uptimeText.setText(result);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//
		// Init
		//
		super.onCreate(savedInstanceState);
		setContentView(R.layout.night_guard);
		// These flags let the window appear over the keyguard and dismiss a non-secure one.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		timeText       = (TextView) findViewById(R.id.guardTime);
		uptimeText     = (TextView) findViewById(R.id.guardUptime);
		sunIcon        = (ImageView) findViewById(R.id.guardSunIcon);
		alarmIcon      = (ImageView) findViewById(R.id.guardAlarmIcon);
		exitIcon       = (ImageView) findViewById(R.id.guardExitIcon);
		sunText        = (TextView) findViewById(R.id.guardSunText);
		alarmText      = (TextView) findViewById(R.id.guardAlarmText);
		exitText       = (TextView) findViewById(R.id.guardExitText);
		iconsLayout    = (LinearLayout) findViewById(R.id.guardIcons);
		
		Intent intent = this.getIntent();
		int dim = intent.getIntExtra("clock", 0);
		// alarmEnabled stays true when the extra is absent.
		alarmEnabled = intent.getBooleanExtra("alarm", alarmEnabled);
		dimColor = 0xff404040;
		// Values outside 0 to 3 keep the default 0xff404040.
		switch (dim) {
			case 0:
				dimColor = 0xff404040;
				break;

			case 1:
				dimColor = 0xff606060;
				break;

			case 2:
				dimColor = 0xff808080;
				break;

			case 3:
				dimColor = 0xffa0a0a0;
				break;

		}
		clearDisplay();
		GuardClickListener listener = new GuardClickListener(this);
		findViewById(R.id.guardTransparent).setOnClickListener(listener);
		findViewById(R.id.guardSun).setOnClickListener(listener);
		findViewById(R.id.guardAlarm).setOnClickListener(listener);
		findViewById(R.id.guardExit).setOnClickListener(listener);
		startTime = java.util.Calendar.getInstance().getTimeInMillis();
		// The pattern follows the system's 24-hour setting. An evening time shows as "21:05" or as
		// "9:05", with no AM/PM marker.
		if (android.text.format.DateFormat.is24HourFormat(this)) {
			timeFormat = new java.text.SimpleDateFormat("HH:mm");
		} else {
			timeFormat = new java.text.SimpleDateFormat("h:mm");
		}
		android.widget.Toast.makeText(this, getResources().getString(R.string.night_good), android.widget.Toast.LENGTH_LONG).show();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new receiver is made on each start to pair with the unregister in onStop. updateClock
		// runs right away because ACTION_TIME_TICK fires only at minute boundaries.
		timeTickReceiver = new TimeTickReceiver3(this);
		registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		updateClock();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (timeTickReceiver != null) {
			unregisterReceiver(timeTickReceiver);
		}
		// Hides the icon bar so the screen comes back as the bare clock.
		if (iconsShown == true) {
			iconsShown = false;
			clearDisplay();
		}
	}
}
