/*
 * Passes the once-a-minute system TIME_TICK broadcast to the cities screen's clock refresh.
 * Broadcasts with any other action are ignored.
 */
package ru.talvenix.direct.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the world clocks on each system TIME_TICK broadcast.
 */
final class TimeTickReceiver extends BroadcastReceiver {

    final CitiesScreen screen;

    TimeTickReceiver(CitiesScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // compareTo returns 0 only when the two strings match exactly.
        if (intent.getAction().compareTo("android.intent.action.TIME_TICK") == 0) {
            screen.refreshClocks();
        }
    }
}
