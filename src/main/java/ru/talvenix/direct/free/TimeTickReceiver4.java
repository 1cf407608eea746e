/*
 * Listens for the minute TIME_TICK broadcast. It rebuilds the home page's month header only when
 * today's day of month differs from the day the page last recorded.
 */
package ru.talvenix.direct.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the left page's calendar on the first TIME_TICK of a new day.
 */
final class TimeTickReceiver4 extends BroadcastReceiver {

    /**
     * Each tick reads this page's dayOfMonth to decide whether a redraw is due.
     */
    final HomeFragment home;

    TimeTickReceiver4(HomeFragment home) {
        this.home = home;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().compareTo("android.intent.action.TIME_TICK") == 0) {
            if (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH) != home.dayOfMonth) {
                home.updateMonthHeader();
            }
        }
    }
}
