/*
 * Advances TimeScreen's stopwatch by one second on each run while mode is 1, rolling seconds into
 * minutes and minutes into hours. After each run it reposts itself through the screen's handler,
 * until the screen's stopped flag is set.
 */
package ru.talvenix.direct.free;

import android.os.SystemClock;

final class StopwatchTicker implements Runnable {

    final TimeScreen screen;

    StopwatchTicker(TimeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        if(!screen.stopped) {
            if(screen.mode == 1) {
                screen.seconds++;
                if(screen.seconds > 59) {
                    screen.seconds = 0;
                    screen.minutes++;
                    if(screen.minutes > 59) {
                        screen.minutes = 0;
                        screen.hours++;
                    }
                }
                screen.updateElapsedDisplay();
            }
            // schedule the next tick on the next whole second
            long now = SystemClock.uptimeMillis();
            // With now = 12345 ms, 1000 - 345 = 655 is added, giving 13000. At an exact boundary
            // such as 13000, a full 1000 is added.
            long next = now + (1000L - now % 1000L);
            // The repost also happens in modes 0 and 2, so the loop keeps running while only the
            // counters hold still.
            screen.handler.postAtTime(screen.ticker, next); 
        }
    }
}
