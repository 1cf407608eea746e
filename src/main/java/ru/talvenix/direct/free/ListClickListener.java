/*
 * Cancels and closes the list dialog when its transparent backdrop is tapped;
 * ListItemClickListener handles row taps.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.view.View;

final class ListClickListener implements View.OnClickListener {

    final DialogList dialog;

    ListClickListener(DialogList dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogListTransparent:
                dialog.setResult(Activity.RESULT_CANCELED, null);
                // Other ids reaching this listener are ignored.
                dialog.finish();
                break;
        }
    }
}
