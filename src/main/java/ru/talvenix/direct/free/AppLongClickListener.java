/*
 * A long press on any item sets the fragment's pending position to 9 and opens the DialogApps
 * chooser for request code 544, passing the calendar color. Returning true consumes the press.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AppLongClickListener implements AdapterView.OnItemLongClickListener {
    final HomeFragment home;

    AppLongClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long l) {
        home.pendingPosition = 9;
        Intent editDialog = new Intent(home.getActivity(), DialogApps.class);
        editDialog.putExtra("color", home.calendarColor);
        home.getActivity().startActivityForResult(editDialog, 544);

        return true;
    }
}
