/*
 * Launches the app stored in slot 86 of the data store when any item in an adapter view is tapped.
 * It ignores the tapped position and id. If the slot's class name is empty, it opens the
 * DialogApps chooser instead, with request code 544. Otherwise it starts the stored launcher
 * activity and records it in RecentsHistory. Any exception from starting it shows an error toast.
 */
package ru.talvenix.direct.free;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class AppClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment home;

    AppClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {

        // Every item resolves to the same slot 86. onCreate seeds that row with empty strings, so
        // the empty-name check below is what sends a fresh install to the chooser.
        final ShortcutInfo app = home.dataStore.getApp(86);

        if (app.className.isEmpty()) {
            // Pending position 9 is set before the chooser starts, the same value
            // HomeClickListener and HomeLongClickListener use for this slot.
            home.pendingPosition = 9;
            Intent centerApp = new Intent(home.getActivity(), DialogApps.class);
            centerApp.putExtra("color", home.calendarColor);
            home.getActivity().startActivityForResult(centerApp, 544);
        } else {
            Intent mainIntent = new Intent("android.intent.action.MAIN");
            mainIntent.addCategory("android.intent.category.LAUNCHER");
            mainIntent.setComponent(new ComponentName(app.packageName, app.className));
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            try {
                home.startActivity(mainIntent);
                home.getActivity();
                // The recents entry is added only after startActivity returns without throwing.
                RecentsHistory.getInstance().add(app.title, app.packageName, app.className);
            } catch (Exception e) {
                Toast.makeText(home.getActivity(), home.getActivity().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
