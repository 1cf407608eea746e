/*
 * Long-pressing an entry in the apps list opens the system application details screen for that
 * entry's package. The clicked AppEntry is read from the Apps activity's adapter, and the settings
 * intent is started from that activity.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class AppDetailsLongClickListener implements AdapterView.OnItemLongClickListener {

    final Apps apps;

    AppDetailsLongClickListener(Apps apps) {
        this.apps = apps;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        AppEntry entry = (AppEntry)apps.appsAdapter.getItem(position);
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", entry.packageName, null));
        apps.startActivity(intent);
        // Returning true marks the long press as consumed.
        return true;
    }
}
