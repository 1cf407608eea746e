/*
 * Returns the tapped app entry from DialogList, giving its position, label, uri and package name
 * with RESULT_OK.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

    final DialogList dialog;

    ListItemClickListener(DialogList dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes dialog.items, which must match the row order shown.
        AppEntry a = (AppEntry) dialog.items.get(position);
        Intent i = new Intent();
        i.putExtra("pos", position);
        i.putExtra("title", a.label);
        // The entry's uri field goes out under the "name" key.
        i.putExtra("name", a.uri);
        i.putExtra("package", a.packageName);
        dialog.setResult(Activity.RESULT_OK, i);
        dialog.finish();
    }
}
