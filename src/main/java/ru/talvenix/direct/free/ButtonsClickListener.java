/*
 * Drives the button-setup dialog. The backdrop and Cancel close it without saving. Each tile opens
 * DialogMenu in mode 2 to pick an action, and Save writes both chosen modes to settings before
 * closing.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ButtonsClickListener implements View.OnClickListener {

    final DialogButtons dialog;

    ButtonsClickListener(DialogButtons dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.dialogButtonsTransparent:
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
            case R.id.dialogButtonsTile1:
                i = new Intent(dialog.getBaseContext(), DialogMenu.class);
                i.putExtra("color", dialog.color);
                i.putExtra("mode", 2);
                // The two tile intents are identical, so request codes 64 and 65 are the only
                // thing that tells the returning result which tile asked.
                dialog.startActivityForResult(i, 64);
                break;
            case R.id.dialogButtonsTile2:
                i = new Intent(dialog.getBaseContext(), DialogMenu.class);
                i.putExtra("color", dialog.color);
                i.putExtra("mode", 2);
                dialog.startActivityForResult(i, 65);
                break;
            case R.id.dialogButtonsButtonCancel:
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
            case R.id.dialogButtonsButtonSave:
                dialog.setResult(Activity.RESULT_OK, null);
                // Settings 10 and 11 receive button1Mode and button2Mode. Only Save persists them,
                // and it returns RESULT_OK with no data.
                dialog.prefs.updateSetting(10, dialog.button1Mode);
                dialog.prefs.updateSetting(11, dialog.button2Mode);
                dialog.finish();
                break;
        }
    }
}
