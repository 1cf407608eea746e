/*
 * Counts down a timer held in TimeScreen as days, hours and minutes, one minute for each TIME_TICK
 * broadcast, which Android sends once a minute. When all three fields reach zero the countdown
 * stops; otherwise minutes borrow from hours and hours borrow from days. The screen's display is
 * refreshed after every change made while the countdown is active.
 */
package ru.talvenix.direct.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CountdownTickReceiver extends BroadcastReceiver {

    final TimeScreen screen;

    CountdownTickReceiver(TimeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().compareTo("android.intent.action.TIME_TICK") == 0) {
            if (screen.countdownActive) {
                screen.countdownMinutes--;
                // The zero check runs after the decrement, so 0d 0h 1m drops to 0 and deactivates,
                // and the refresh below still shows the zero state.
                if (screen.countdownMinutes == 0 && screen.countdownHours == 0 && screen.countdownDays == 0) {
                    screen.countdownActive = false;
                } else {
                    // Example: 1 day, 0 hours, 0 minutes makes minutes -1. That wraps to 59, hours
                    // drops to -1 and wraps to 23, and days drops to 0, giving 0d 23h 59m.
                    if(screen.countdownMinutes < 0) {
                        screen.countdownMinutes = 59;
                        screen.countdownHours--;
                        if (screen.countdownHours < 0) {
                            screen.countdownHours = 23;
                            screen.countdownDays--;
                        }
                    }
                }
                screen.updateCountdownDisplay();
            }
        }
    }
}
