package ru.talvenix.direct.free;

import android.view.View;

/**
 * A long press on a widget offers to remove it; on a blank page, it offers to remove the page.
 * layoutType names the slot.
 */
final class WindowScreenLongClickListener implements View.OnLongClickListener {

    final WindowScreen screen;

    WindowScreenLongClickListener(WindowScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onLongClick(View v) {
        if(v == screen.widgetView1) {
            screen.layoutType = 1;
            screen.confirmRemoveWidget();
        } else if(v == screen.widgetView2) {
            screen.layoutType = 2;
            screen.confirmRemoveWidget();
        } else if(v == screen.widgetView3) {
            screen.layoutType = 3;
            screen.confirmRemoveWidget();
        } else if(v == screen.blankPage1) {
            screen.layoutType = 1;
            screen.confirmRemovePage();
        } else if(v == screen.blankPage2) {
            screen.layoutType = 2;
            screen.confirmRemovePage();
        } else if(v == screen.blankPage3) {
            screen.layoutType = 3;
            screen.confirmRemovePage();
        }
        // Always consumed, even for views not matched, so no click follows the long press.
        return true;
    }
}
