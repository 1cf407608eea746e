/*
 * Dialog button handler for WindowScreen. It ignores which button was pressed, cancels the dialog,
 * and then has the screen rebuild its window.
 */
package ru.talvenix.direct.free;

import android.content.DialogInterface;

final class WindowScreenCancelListener implements DialogInterface.OnClickListener {

    final WindowScreen screen;

    WindowScreenCancelListener(WindowScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        screen.rebuildWindow();
    }
}
