/*
 * Cancels and closes the contact-icons dialog when the transparent area around it is tapped.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.view.View;

final class ContactIconsDismissListener implements View.OnClickListener {

    final DialogContactIcons dialog;

    ContactIconsDismissListener(DialogContactIcons dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogContactIconsTransparent:
                // Any other view id falls through the switch and does nothing.
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
        }
    }
}
