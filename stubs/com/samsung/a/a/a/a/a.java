package com.samsung.a.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Samsung pen SDK's pen-event receiver, which no registry serves. On the
 * com.samsung.pen.INSERT broadcast it reads the boolean extra "penInsert" and hands the pen state
 * to the callback set with a(callback).
 */
public class a extends BroadcastReceiver {

    private com.samsung.b.a.a callback;

    public a() {
        super();
    }

    public final void a(com.samsung.b.a.a c) {
        callback = c;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.samsung.pen.INSERT".equals(intent.getAction())) {
            callback.a(intent.getBooleanExtra("penInsert", true));
        }
    }
}
