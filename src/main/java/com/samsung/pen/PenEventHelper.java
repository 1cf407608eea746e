package com.samsung.pen;

import android.content.Context;

public final class PenEventHelper {
    public PenInsertReceiver receiver = null;

    /**
     * Returns false only for a null context; otherwise drops the receiver reference and returns
     * true.
     */
    public final boolean unregister(Context context) {
        if (context == null) {
            return false;
        }

        // Unregistering is skipped when nothing is held, since unregister() may be called more
        // than once.
        if (this.receiver != null) {
            context.unregisterReceiver(this.receiver);
        }
        // Cleared even when nothing was held, so a repeated call finds null and skips
        // unregisterReceiver.
        this.receiver = null;
        return true;
    }
}
