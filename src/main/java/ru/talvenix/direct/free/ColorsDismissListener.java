/*
 * Cancels and closes the color dialog when its transparent backdrop is tapped.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.view.View;

final class ColorsDismissListener implements View.OnClickListener {

    final DialogColors dialog;

    ColorsDismissListener(DialogColors dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogColorsTransparent:
                // Cancelling with null data leaves no "pos" extra, which sets this apart from a
                // pick.
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
        }
    }
}
