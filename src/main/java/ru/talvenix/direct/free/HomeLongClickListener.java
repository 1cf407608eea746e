package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;

/**
 * Long presses on the home page edit the same slots that HomeClickListener opens.
 */
final class HomeLongClickListener implements View.OnLongClickListener {
    final HomeFragment home;

    HomeLongClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The search button is matched by identity and opens search rather than an editor.
        if (view == home.searchButton) {
            home.pendingSlot = 0;
            home.openSearch();
        } else {
            switch (view.getId()) {
                case R.id.homeLeftZone1: {
                    home.pendingSlot = 9;
                    Intent editDialog = new Intent(home.getActivity(), DialogApps.class);
                    editDialog.putExtra("color", home.homeColor);
                    home.getActivity().startActivityForResult(editDialog, 544);
                    break;
                }
                // Slots 10 to 13 match the tile mapping in HomeClickListener.
                case R.id.homeLeftTile1:
                    home.editTile(10);
                    break;
                case R.id.homeLeftTile2:
                    home.editTile(11);
                    break;
                case R.id.homeLeftTile3:
                    home.editTile(12);
                    break;
                case R.id.homeLeftTile4:
                    home.editTile(13);
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
