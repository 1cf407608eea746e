/*
 * Cancels and closes the menu dialog when its transparent backdrop is tapped.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.view.View;

final class MenuDismissListener implements View.OnClickListener {

    final DialogMenu dialog;

    MenuDismissListener(DialogMenu dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogMenuTransparent:
                // Cancelling with null data leaves no "result" extra to read, which sets this
                // apart from a row pick.
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
        }
    }
}
