/*
 * Returns the tapped row's position as "pos" and closes the move dialog with RESULT_OK.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MoveItemClickListener implements AdapterView.OnItemClickListener {

    final DialogMove dialog;

    MoveItemClickListener(DialogMove dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent();
        // No other data travels with the position, so it must be resolved against the same list
        // order.
        i.putExtra("pos", position);
        dialog.setResult(Activity.RESULT_OK, i);
        dialog.finish();
    }
}
