package ru.talvenix.direct.free;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class DigitalClockSeconds extends TextView {

	Calendar mCalendar;
	String mFormat;
	private SecondsObserver mFormatChangeObserver;
	
	Runnable mTicker;
	Handler mHandler;
	
	boolean mTickerStopped = false;
	
	public DigitalClockSeconds(Context context) {
		super(context);
		initClock();
	}
	
	public DigitalClockSeconds(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock();
	}

	private void initClock() {
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}

		// The observer is registered while the view is attached to a window.
		mFormatChangeObserver = new SecondsObserver(this);

		setFormat();
	}

	final void setFormat() {
		if (get24HourMode()) {
			// "kk" shows hours 1–24, and "h" shows 1–12 with no AM/PM marker.
			mFormat = "kk:mm:ss";
		} else {
			mFormat = "h:mm:ss";
		}
	}

	private boolean get24HourMode() {
		return DateFormat.is24HourFormat(getContext());
	}

	@Override
	protected void onAttachedToWindow() {
		// The flag is cleared before ticking starts again, so a view that is attached again
		// resumes updating.
		mTickerStopped = false;
		super.onAttachedToWindow();
		// Watching all of Settings.System, including its descendants, catches any change to the
		// 12/24-hour setting, so the format can be chosen again; a change while detached is read
		// here.
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, mFormatChangeObserver);
		setFormat();
		mHandler = new Handler();

		mTicker = new ClockTicker(this);
		// The first tick runs straight away, so the time shows as soon as the view is attached
		// instead of after a delay.
		mTicker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching only sets this flag and does not remove the ticker from the handler.
		mTickerStopped = true;
		getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
	}
}
