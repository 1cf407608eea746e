package ru.talvenix.direct.free;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a row of the left page's list opens the row's edit menu, as for the tiles.
 */
final class ShortcutLongClickListener implements AdapterView.OnItemLongClickListener {
    final HomeFragment home;

    ShortcutLongClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long l) {
        // The row position is passed as the menu's item index.
        home.showItemMenu(i);
        // True consumes the press, so the row's click does not follow.
        return true;
    }
}
