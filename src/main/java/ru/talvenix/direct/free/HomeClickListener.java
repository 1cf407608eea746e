/*
 * Routes taps on home page views to HomeFragment actions. The left zone launches the app in slot
 * 86, or opens DialogApps for request code 544 with pending position 9 when that slot's class name
 * is empty. Tiles 1 to 4 pass indices 10 to 13 to launchItem. Any other id does nothing.
 */
package ru.talvenix.direct.free;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Taps on the home page. The blank widget placeholder is compared by identity before the id
 * switch, since it has no id; a tap on it opens the widget chooser.
 */
final class HomeClickListener implements View.OnClickListener {
    final HomeFragment home;

    HomeClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public final void onClick(View view) {
        if (view == home.blankWidgetView) {
            // Pending position 0 is set before the widget dialog opens, unlike the left zone,
            // which uses 9.
            home.pendingPosition = 0;
            home.openWidgetDialog();
        } else {
            switch (view.getId()) {
                case R.id.homeLeftZone1: {
                    // This is the same slot-86 logic as AppClickListener: an empty class name, the
                    // onCreate default, opens the chooser instead of launching.
                    final ShortcutInfo app = home.dataStore.getApp(86);

                    if (app.className.isEmpty()) {
                        home.pendingPosition = 9;
                        Intent centerApp = new Intent(home.getActivity(), DialogApps.class);
                        centerApp.putExtra("color", home.calendarColor);
                        home.getActivity().startActivityForResult(centerApp, 544);
                    } else {
                        Intent centerIntent = new Intent("android.intent.action.MAIN");
                        centerIntent.addCategory("android.intent.category.LAUNCHER");
                        centerIntent.setComponent(new ComponentName(app.packageName, app.className));
                        // NEW_TASK with RESET_TASK_IF_NEEDED starts the app in its own task,
                        // bringing an existing task to its root state rather than stacking on the
                        // launcher.
                        centerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                        try {
                            home.startActivity(centerIntent);
                            home.getActivity();
                            // The app is recorded in recents only when startActivity did not
                            // throw. A failed launch shows the toast and leaves history unchanged.
                            RecentsHistory.getInstance().add(app.title, app.packageName, app.className);
                        } catch (Exception e) {
                            Toast.makeText(home.getActivity(), home.getActivity().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                // The tiles map in order to item indices 10 to 13, for example homeLeftTile3 calls
                // launchItem(12).
                case R.id.homeLeftTile1:
                    home.launchItem(10);
                    break;
                case R.id.homeLeftTile2:
                    home.launchItem(11);
                    break;
                case R.id.homeLeftTile3:
                    home.launchItem(12);
                    break;
                case R.id.homeLeftTile4:
                    home.launchItem(13);
                    break;
                // Ids not listed here fall through with no action.
                default:
                    break;
            }
        }
    }
}
