/*
 * Handles long presses on home page views for HomeFragment. The hosted widget sets pending
 * position 0 and calls openColorDialog. The left zone sets pending position 9 and opens DialogApps
 * for request code 544, even when slot 86 already holds an app. Tiles 1 to 4 pass 10 to 13 to
 * showItemMenu. Every long press returns true, so each one is consumed.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;

final class HomeLongClickListener implements View.OnLongClickListener {
    final HomeFragment home;

    HomeLongClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The hosted widget has no id: it is matched by identity and opens the widget menu.
        if (view == home.hostedWidget) {
            home.pendingPosition = 0;
            home.openColorDialog();
        } else {
            switch (view.getId()) {
                case R.id.homeLeftZone1: {
                    // Unlike a tap, a long press skips the slot-86 check and always opens the
                    // chooser.
                    home.pendingPosition = 9;
                    Intent editDialog = new Intent(home.getActivity(), DialogApps.class);
                    editDialog.putExtra("color", home.calendarColor);
                    home.getActivity().startActivityForResult(editDialog, 544);
                    break;
                }
                case R.id.homeLeftTile1:
                    home.showItemMenu(10);
                    break;
                case R.id.homeLeftTile2:
                    home.showItemMenu(11);
                    break;
                case R.id.homeLeftTile3:
                    home.showItemMenu(12);
                    break;
                case R.id.homeLeftTile4:
                    home.showItemMenu(13);
                    break;
                default:
                    break;
            }
        }
        // This returns true even for unmatched ids, so a long press on any view with this listener
        // is consumed.
        return true;
    }
}
