package ru.talvenix.direct.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates the night guard's clock and uptime on each system TIME_TICK broadcast.
 */
final class TimeTickReceiver3 extends BroadcastReceiver {

    final NightGuard guard;

    TimeTickReceiver3(NightGuard guard) {
        this.guard = guard;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Acts only on TIME_TICK, sent by the system each minute; any other action delivered to
        // this receiver does nothing.
        if (intent.getAction().compareTo("android.intent.action.TIME_TICK") == 0) {
            guard.updateClock();
        }
    }
}
