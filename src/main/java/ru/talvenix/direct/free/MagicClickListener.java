/*
 * Toggles six on/off options in DialogMagic and saves them. Each tile flips its own flag and calls
 * updateCheckers to redraw the marks. Nothing is stored until Save, so the backdrop and Cancel
 * drop every change.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.view.View;

final class MagicClickListener implements View.OnClickListener {

    final DialogMagic dialog;

    MagicClickListener(DialogMagic dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogMagicTransparent:
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
            case R.id.dialogMagicTile1:
                // The flags live on the dialog, so repeated taps alternate the value, and two taps
                // leave it unchanged.
                dialog.checked1 = !dialog.checked1;
                dialog.updateCheckers();
                break;
            case R.id.dialogMagicTile2:
                dialog.checked2 = !dialog.checked2;
                dialog.updateCheckers();
                break;
            case R.id.dialogMagicTile3:
                dialog.checked3 = !dialog.checked3;
                dialog.updateCheckers();
                break;
            case R.id.dialogMagicTile4:
                dialog.checked4 = !dialog.checked4;
                dialog.updateCheckers();
                break;
            case R.id.dialogMagicTile5:
                dialog.checked5 = !dialog.checked5;
                dialog.updateCheckers();
                break;
            case R.id.dialogMagicTile6:
                dialog.checked6 = !dialog.checked6;
                dialog.updateCheckers();
                break;
            case R.id.dialogMagicButtonCancel:
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
            case R.id.dialogMagicButtonSave:
                dialog.setResult(Activity.RESULT_OK, null);
                // Flags 1 to 6 go to settings 4 to 9 in order, each written as 1 when checked and
                // 0 when not. For example, checked3 true stores 1 in setting 6. All six are
                // written on every save, even unchanged ones.
                if (dialog.checked1) dialog.settings.updateSetting(4, 1);
                else dialog.settings.updateSetting(4, 0);
                if (dialog.checked2) dialog.settings.updateSetting(5, 1);
                else dialog.settings.updateSetting(5, 0);
                if (dialog.checked3) dialog.settings.updateSetting(6, 1);
                else dialog.settings.updateSetting(6, 0);
                if (dialog.checked4) dialog.settings.updateSetting(7, 1);
                else dialog.settings.updateSetting(7, 0);
                if (dialog.checked5) dialog.settings.updateSetting(8, 1);
                else dialog.settings.updateSetting(8, 0);
                if (dialog.checked6) dialog.settings.updateSetting(9, 1);
                else dialog.settings.updateSetting(9, 0);
                // finish comes after all six writes, so every setting is updated before the dialog
                // closes.
                dialog.finish();
                break;
        }
    }
}
