/*
 * Runnable that sets a DigitalClockSeconds text from the current time and reposts itself through
 * the clock's handler, until the clock's mTickerStopped flag is set.
 */
package ru.talvenix.direct.free;

import android.os.SystemClock;
import android.text.format.DateFormat;

final class ClockTicker implements Runnable {
	
	final DigitalClockSeconds clock;
	
	ClockTicker(DigitalClockSeconds clock_reference) {
		clock = clock_reference;
	}
	
	public final void run() {
		if(clock.mTickerStopped)
			return;
		
		clock.mCalendar.setTimeInMillis(System.currentTimeMillis());
		clock.setText(DateFormat.format(clock.mFormat, clock.mCalendar));
		clock.invalidate();
		// schedule the next tick at the start of the next full second
		final long now = SystemClock.uptimeMillis();
		// Example: now = 12,345 gives 12,345 + 655 = 13,000; at exactly 13,000 the next tick is
		// 14,000, a full second on.
		final long next = now + (1000 - now % 1000);
		clock.mHandler.postAtTime(clock.mTicker, next);
	}
}
