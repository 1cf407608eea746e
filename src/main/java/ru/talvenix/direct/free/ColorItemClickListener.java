/*
 * Returns the tapped color row's position as "pos" and closes the color dialog.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ColorItemClickListener implements AdapterView.OnItemClickListener {

    final DialogColors dialog;

    ColorItemClickListener(DialogColors dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent();
        // Only the position is sent, so it must be mapped against the same color order the list
        // shows.
        i.putExtra("pos", position);
        dialog.setResult(Activity.RESULT_OK, i);
        dialog.finish();
    }
}
