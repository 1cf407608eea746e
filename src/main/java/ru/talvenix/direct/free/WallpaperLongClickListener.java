/*
 * A long press on the view this listener is attached to opens WallpaperScreen's main menu, and
 * returning true consumes the press.
 */
package ru.talvenix.direct.free;

import android.view.View;

final class WallpaperLongClickListener implements View.OnLongClickListener {

    final WallpaperScreen screen;

    WallpaperLongClickListener(WallpaperScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onLongClick(View v) {
        screen.showMainMenu();
        return true;
    }
}
