package com.samsung.pen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Samsung pen SDK's pen-event receiver, which no registry serves. On the
 * com.samsung.pen.INSERT broadcast it reads the boolean extra "penInsert" and hands the pen state
 * to the listener set with setListener(listener).
 */
public class PenInsertReceiver extends BroadcastReceiver {

    private PenInsertListener listener;

    public PenInsertReceiver() {
        super();
    }

    public final void setListener(PenInsertListener l) {
        listener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.samsung.pen.INSERT".equals(intent.getAction())) {
            listener.onPenInsert(intent.getBooleanExtra("penInsert", true));
        }
    }
}
