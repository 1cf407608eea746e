/*
 * Closes the birthdays dialog when its transparent backdrop is tapped.
 */
package ru.talvenix.direct.free;

import android.view.View;

final class BirthdaysDismissListener implements View.OnClickListener {

    final DialogBirthdays dialog;

    BirthdaysDismissListener(DialogBirthdays dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogBirthdaysTransparent:
                // No result is set here, so the caller receives Android's default RESULT_CANCELED.
                dialog.finish();
                break;
        }
    }
}
