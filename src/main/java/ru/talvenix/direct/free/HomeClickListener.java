package ru.talvenix.direct.free;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Taps on the home page. The menu button is compared by identity before the id switch, so it is
 * matched even if its id equals one of the zone ids.
 */
final class HomeClickListener implements View.OnClickListener {
    final HomeFragment home;

    HomeClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public final void onClick(View view) {
        if (view == home.menuButton) {
            home.pendingSlot = 0;
            home.openMenu();
        } else {
            switch (view.getId()) {
                // Same behavior as AppClickListener: slot 86 is launched, or the picker opens when
                // it is empty.
                case R.id.homeLeftZone1: {
                    final ShortcutInfo app = home.db.getApp(86);

                    if (app.name.isEmpty()) {
                        home.pendingSlot = 9;
                        Intent centerApp = new Intent(home.getActivity(), DialogApps.class);
                        centerApp.putExtra("color", home.homeColor);
                        home.getActivity().startActivityForResult(centerApp, 544);
                    } else {
                        Intent centerIntent = new Intent("android.intent.action.MAIN");
                        centerIntent.addCategory("android.intent.category.LAUNCHER");
                        centerIntent.setComponent(new ComponentName(app.packageName, app.name));
                        centerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                        try {
                            home.launchIntent(centerIntent);
                            home.getActivity();
                            RecentsHistory.getInstance().add(app.title, app.packageName, app.name);
                        } catch (Exception e) {
                            Toast.makeText(home.getActivity(), home.getContext().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                // Tiles 1 to 4 map to slots 10 to 13; keep this mapping aligned with
                // HomeLongClickListener.
                case R.id.homeLeftTile1:
                    home.openTile(10);
                    break;
                case R.id.homeLeftTile2:
                    home.openTile(11);
                    break;
                case R.id.homeLeftTile3:
                    home.openTile(12);
                    break;
                case R.id.homeLeftTile4:
                    home.openTile(13);
                    break;
                // Other views are ignored.
                default:
                    break;
            }
        }
    }
}
