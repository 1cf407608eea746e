/*
 * Returns the tapped icon's grid position under "result" and closes the contact-icons dialog.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ContactIconItemClickListener implements AdapterView.OnItemClickListener {

    final DialogContactIcons dialog;

    ContactIconItemClickListener(DialogContactIcons dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent();
        // The position is the whole answer, so it only has meaning against the icon order the grid
        // displays.
        i.putExtra("result", position);
        dialog.setResult(Activity.RESULT_OK, i);
        dialog.finish();
    }
}
