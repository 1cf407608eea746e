package com.samsung.a.a.a;

import android.content.Context;

import com.samsung.a.a.a.a.a;

public final class a_2 {
    public a a = null;

    /**
     * Returns false only for a null context; otherwise drops the receiver reference and returns
     * true.
     */
    public final boolean a(Context context) {
        if (context == null) {
            return false;
        }

        // Unregistering is skipped when nothing is held, since a() may be called more than once.
        if (this.a != null) {
            context.unregisterReceiver(this.a);
        }
        this.a = null;
        return true;
    }
}
