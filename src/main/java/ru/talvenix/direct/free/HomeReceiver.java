package ru.talvenix.direct.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the three home pages when an app is added, removed or changed, so tiles of removed
 * apps turn back into "+", and has the shared app list reloaded on its next use.
 */
final class HomeReceiver extends BroadcastReceiver {

    final HomeMain main;

    HomeReceiver(HomeMain main) {
        this.main = main;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Reset first, so the fragments below read a fresh app list and not one still holding the
        // changed package.
        AppList.getInstance(main.getBaseContext()).reset();
        // Each fragment reloads settings before redrawing, so the redraw uses them.
        main.pagerAdapter.leftFragment.reloadSettings();
        main.pagerAdapter.leftFragment.refreshContent();
        main.pagerAdapter.centerFragment.reloadSettings();
        main.pagerAdapter.centerFragment.refreshShortcuts();
        main.pagerAdapter.rightFragment.applyColors();
    }
}
