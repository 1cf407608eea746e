/*
 * Shows a stopwatch and a countdown to one saved event. The stopwatch state is a start time under
 * setting key 30 and a mode under key 29. onCreate turns these into hours, minutes and seconds
 * through splitElapsed, and onDestroy writes them back when shouldSave is set. The event text is
 * kept in note 14 and its time under key 31; updateCountdownEvent derives the remaining days,
 * hours and minutes, and updateCountdownDisplay shows them. onStart posts a StopwatchTicker on
 * handler one second later and registers a CountdownTickReceiver for the system's per-minute time
 * tick; onStop unregisters it and finishes the activity.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class TimeScreen extends Activity {

	/**
	 * Stays false unless set from outside this class. onDestroy persists startTime and mode only
	 * when it is true.
	 */
	boolean shouldSave = false;

	int minutes, hours, seconds;
	
	Handler handler;
	
	Runnable ticker;
	int color;
	TextView buttonText;
	/**
	 * How it is read depends on mode. Mode 2 treats it as an elapsed span, any mode other than 0
	 * and 2 treats it as an epoch-millisecond start, and mode 0 ignores it.
	 */
	long startTime;
	int mode;
	HomeDbHelper settings = new HomeDbHelper(this);
	/**
	 * True only while the saved event has non-empty text and lies in the future.
	 */
	boolean countdownActive = false;
	String eventText;
	long eventTime;
	int countdownDays, countdownHours, countdownMinutes;
	BroadcastReceiver tickReceiver;
	@Override
	protected void onDestroy() {
		if (shouldSave) {
			settings.updateSettingLong(30, startTime);
			settings.updateSetting(29, mode);
		}
		super.onDestroy();
	}

	
	/**
	 * Splits milliseconds by successive division. For example, 3,725,000 ms gives 1 hour with
	 * 125,000 left, then 2 minutes with 5,000 left, then 5 seconds. The long multiplier keeps
	 * hours*3600000 from overflowing int beyond about 596 hours.
	 */
	private void splitElapsed(long elapsed) {
		hours = (int)(elapsed / 3600000);
		long r = elapsed - hours*3600000L;
		minutes = (int)(r / 60000);
		r -= minutes*60000;
		seconds = (int)(r / 1000);
	}
	
	
	/**
	 * Together with endsWithOne and endsWithTeen, this picks the Russian and Ukrainian plural form
	 * from the last digits of the decimal string. Callers test endsWithTeen first, so 12–14 do not
	 * take the "few" form.
	 */
	private static boolean endsWithPluralFew(String amount) {
		if (amount.length() > 0) {
			char lastChar = amount.charAt(amount.length()-1);
			if (lastChar == '2' || lastChar == '3' || lastChar == '4')
				return true;
		}
		return false;
	}

	private static boolean endsWithOne(String amount) {
		if (amount.length() > 0) {
			char lastChar = amount.charAt(amount.length()-1);
			if (lastChar == '1')
				return true;
		}
		return false;
	}

	/**
	 * True for any number whose tens digit is 1, such as 10–19 or 110–119. These take the "many"
	 * form whatever the last digit is.
	 */
	private static boolean endsWithTeen(String amount) {
		if (amount.length() > 1) {
			char secondChar = amount.charAt(amount.length()-2);
			if (secondChar == '1')
				return true;
		}
		return false;
	}

	
	/**
	 * Writes hours, minutes and seconds into the three counters, each with a matching unit word.
	 * The seconds unit is not changed here; it keeps the text set in onCreate.
	 */
	final void updateElapsedDisplay() {
		String value = "" + hours;
		((TextView)findViewById(R.id.timeTime1)).setText(value);
		TextView unit = (TextView) findViewById(R.id.timeUnit1);
		// For ru and uk, 21 hours ends in 1 without a teen tens digit, so it gets the singular
		// form; 23 gets time_hours_2; 11 and 5 get time_hours. Other languages use the singular
		// only for exactly 1.
		if (Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk")) {
			if (endsWithTeen(value))
				unit.setText(R.string.time_hours);
			else if (endsWithPluralFew(value))
				unit.setText(R.string.time_hours_2);
			else if (endsWithOne(value))
				unit.setText(R.string.time_hour);
			else
				unit.setText(R.string.time_hours);
		} else {
			if (hours == 1)
				unit.setText(R.string.time_hour);
			else
				unit.setText(R.string.time_hours);
		}			
		
		value = "" + minutes;
		((TextView)findViewById(R.id.timeTime2)).setText(value);
		unit = (TextView) findViewById(R.id.timeUnit2);
		if (Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk")) {
			if (endsWithTeen(value))
				unit.setText(R.string.time_minutes);
			else if (endsWithPluralFew(value))
				unit.setText(R.string.time_minutes_2);
			else if (endsWithOne(value))
				unit.setText(R.string.time_minute);
			else
				unit.setText(R.string.time_minutes);
		} else {
			if (minutes == 1)
				unit.setText(R.string.time_minute);
			else
				unit.setText(R.string.time_minutes);
		}
		
		value = "" + seconds;
		((TextView)findViewById(R.id.timeTime3)).setText(value);
	}
	
	/**
	 * Recomputes the remaining span from eventText and eventTime, dropping seconds. For example, a
	 * difference of 90,061,000 ms gives 1 day, then 1 hour from the remaining 3,661,000, then 1
	 * minute from 61,000. Empty text shows the quick_click prompt, and an empty or past event sets
	 * all three values to zero.
	 */
	private void updateCountdownEvent() {
		if (eventText.isEmpty())
			((TextView)findViewById(R.id.timeCountdownEvent)).setText(R.string.quick_click);
		else {
			((TextView)findViewById(R.id.timeCountdownEvent)).setText(eventText);
			long now = Calendar.getInstance().getTimeInMillis();
			if (now < eventTime) {
				long diff = eventTime - now;
				countdownDays = (int)(diff / 86400000);
				// The long multiplier keeps days*86400000 from overflowing int once more than 24
				// days remain.
				diff -= countdownDays * 86400000L;
				countdownHours = (int)(diff / 3600000);
				diff -= countdownHours * 3600000;
				countdownMinutes = (int)(diff / 60000);
				countdownActive = true;
				return;
			}
		}
		countdownDays = 0;
		countdownHours = 0;
		countdownMinutes = 0;
		countdownActive = false;
	}
	
	/**
	 * Uses the same number-and-unit scheme as updateElapsedDisplay for days, hours and minutes. It
	 * only shows the fields, so updateCountdownEvent must run first to refresh them.
	 */
	final void updateCountdownDisplay() {
		
		String value = "" + countdownDays;
		((TextView)findViewById(R.id.timeCountdownDays)).setText(value);
		TextView unit = (TextView) findViewById(R.id.timeCountdownDayUnit);
		if (Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk")) {
			if (endsWithTeen(value))
				unit.setText(R.string.time_days);
			else if (endsWithPluralFew(value))
				unit.setText(R.string.time_days_2);
			else if (endsWithOne(value))
				unit.setText(R.string.time_day);
			else
				unit.setText(R.string.time_days);
		} else {
			if (countdownDays == 1)
				unit.setText(R.string.time_day);
			else
				unit.setText(R.string.time_days);
		}			
		
		value = "" + countdownHours;
		((TextView)findViewById(R.id.timeCountdownHours)).setText(value);
		unit = (TextView) findViewById(R.id.timeCountdownHourUnit);
		if (Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk")) {
			if (endsWithTeen(value))
				unit.setText(R.string.time_hours);
			else if (endsWithPluralFew(value))
				unit.setText(R.string.time_hours_2);
			else if (endsWithOne(value))
				unit.setText(R.string.time_hour);
			else
				unit.setText(R.string.time_hours);
		} else {
			if (countdownHours == 1)
				unit.setText(R.string.time_hour);
			else
				unit.setText(R.string.time_hours);
		}
		
		value = "" + countdownMinutes;
		((TextView)findViewById(R.id.timeCountdownMinutes)).setText(value);
		unit = (TextView) findViewById(R.id.timeCountdownMinuteUnit);
		if (Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk")) {
			if (endsWithTeen(value))
				unit.setText(R.string.time_minutes);
			else if (endsWithPluralFew(value))
				unit.setText(R.string.time_minutes_2);
			else if (endsWithOne(value))
				unit.setText(R.string.time_minute);
			else
				unit.setText(R.string.time_minutes);
		} else {
			if (countdownMinutes == 1)
				unit.setText(R.string.time_minute);
			else
				unit.setText(R.string.time_minutes);
		}
		
	}
	
	
	/**
	 * Set once the activity stops. The instance is finished at that point, so it never goes back
	 * to false.
	 */
	boolean stopped = false;
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 50 returns the event text and time. Both are stored before the countdown is
		// recomputed, so a later onCreate reloads the same event.
		if (resultCode == RESULT_OK && requestCode == 50) {
			eventText = data.getStringExtra("text");
			// A missing time extra gives 0, which lies in the past, so the countdown shows zeros.
			eventTime = data.getLongExtra("time", 0);
			settings.updateSettingLong(31, eventTime);
			CategoryInfo event = new CategoryInfo(14, 0, eventText);
			settings.updateNote(event);
			updateCountdownEvent();
			updateCountdownDisplay();
		}
	}


	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time);
        color = getIntent().getIntExtra("color", 0);

        LinearLayout stripe = (LinearLayout) findViewById(R.id.timeStripe1);
        stripe.setBackgroundColor(Palette.getBorderColor(color));
        stripe = (LinearLayout) findViewById(R.id.timeStripe2);
        stripe.setBackgroundColor(Palette.getBorderColor(color));
        
        handler = new Handler();
          
        TimeScreenClickListener tscl = new TimeScreenClickListener(this);
        findViewById(R.id.timeButton1).setOnClickListener(tscl);
        findViewById(R.id.timeButton2).setOnClickListener(tscl);
        findViewById(R.id.timeTransparent).setOnClickListener(tscl);
        findViewById(R.id.timeCountdownEvent).setOnClickListener(tscl);

        buttonText = (TextView) findViewById(R.id.timeButtonText);
        
        
        // Loaded before the mode branch below, which needs both values.
        startTime = settings.getSettingLong(30);
        mode = settings.getSetting(29);
        eventText = settings.getNote(14).text;
        eventTime = settings.getSettingLong(31);
        
        
        // Zeroed so that mode 0 shows zeros in all three counters.
        seconds = 0;
        minutes = 0;
        hours = 0;
        
        ((TextView)findViewById(R.id.timeUnit1)).setText(R.string.time_hours);
        ((TextView)findViewById(R.id.timeUnit2)).setText(R.string.time_minutes);
        ((TextView)findViewById(R.id.timeUnit3)).setText(R.string.time_seconds);
        
    	 
        // Mode 0 shows zeros and mode 2 shows the saved span as it is. Any other mode counts as
        // running: the span is now minus startTime, and the button reads stop.
        if (mode == 0) {
        	updateElapsedDisplay();
        } else if (mode == 2) {
        	this.splitElapsed(this.startTime);
        	this.updateElapsedDisplay();
        } else {
        	this.splitElapsed(Calendar.getInstance().getTimeInMillis() - this.startTime);
        	this.updateElapsedDisplay();
            buttonText.setText(R.string.stopwatch_stop);
        }
        
        updateCountdownEvent();
        updateCountdownDisplay();

    }
	
	
	@Override
	public void onStart() {
		super.onStart();
		// onCreate has already shown the current value, so the first tick comes a second later; the
		// receiver refreshes the countdown each minute.
		ticker = new StopwatchTicker(this);
	    handler.postDelayed(ticker, 1000);
	    tickReceiver = new CountdownTickReceiver(this);
	    registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}
	
	
	@Override
	protected void onStop() {
		// Guards against a receiver that was never created, since unregistering a receiver that
		// was never registered throws.
		if (tickReceiver != null)
			unregisterReceiver(tickReceiver);
		stopped = true;
		super.onStop();
		// The screen is finished on every stop, so onDestroy follows and gets its chance to save.
		finish();
	}
}
