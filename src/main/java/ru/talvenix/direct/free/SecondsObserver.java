/*
 * Content observer that makes the clock recompute its display format each time the observed
 * content changes.
 */
package ru.talvenix.direct.free;

import android.database.ContentObserver;
import android.os.Handler;

final class SecondsObserver extends ContentObserver {
	
	final DigitalClockSeconds clock;
	
	public SecondsObserver(DigitalClockSeconds clock_reference) {
		// new Handler() binds to the constructing thread's looper, so that thread must have one.
		super(new Handler());
		clock = clock_reference;
	}

	@Override
	public final void onChange(boolean selfChange) {
		clock.setFormat();
	}
}
