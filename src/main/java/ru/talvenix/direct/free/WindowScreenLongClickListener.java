/*
 * Long presses on WindowScreen's three widget views and three blank pages each set pendingZone to
 * that slot, 1 to 3. Each press then opens the matching zone menu through a static WindowScreen
 * method that is given only the screen.
 */
package ru.talvenix.direct.free;

import android.view.View;

/**
 * A long press on a widget opens the widget-zone menu; on a blank page, the empty-zone menu.
 * pendingZone names the slot.
 */
final class WindowScreenLongClickListener implements View.OnLongClickListener {

    final WindowScreen screen;

    WindowScreenLongClickListener(WindowScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Widget views are checked before blank pages. Any other view matches nothing, yet the
        // press is still consumed by returning true.
        if(v == screen.widgetView1) {
            screen.pendingZone = 1;
            // pendingZone must be set before the menu opens, because the menu receives only the
            // screen and reads the slot from it.
            WindowScreen.showWidgetZoneMenu(screen);
        } else if(v == screen.widgetView2) {
            screen.pendingZone = 2;
            WindowScreen.showWidgetZoneMenu(screen);
        } else if(v == screen.widgetView3) {
            screen.pendingZone = 3;
            WindowScreen.showWidgetZoneMenu(screen);
        } else if(v == screen.blankPage1) {
            screen.pendingZone = 1;
            WindowScreen.showEmptyZoneMenu(screen);
        } else if(v == screen.blankPage2) {
            screen.pendingZone = 2;
            WindowScreen.showEmptyZoneMenu(screen);
        } else if(v == screen.blankPage3) {
            screen.pendingZone = 3;
            WindowScreen.showEmptyZoneMenu(screen);
        }
        return true;
    }
}
