/*
 * Handles the city editor. The backdrop and Cancel close with RESULT_CANCELED, the timezone field
 * opens DialogTimezone, and Save returns the zone, the olson value and the typed city name.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class CityClickListener2 implements View.OnClickListener {

    final DialogCity dialog;

    CityClickListener2(DialogCity dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.dialogCityTransparent:
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
            case R.id.dialogCityTimezone:
                i = new Intent(dialog.getBaseContext(), DialogTimezone.class);
                i.putExtra("color", dialog.color);
                // The returning timezone choice comes back under request code 40.
                dialog.startActivityForResult(i, 40);
                break;
            case R.id.dialogCityButtonCancel:
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
            case R.id.dialogCityButtonSave:
                i = new Intent();
                i.putExtra("zone", dialog.zone);
                i.putExtra("olson", dialog.olson);
                // The name is read from the text field at the moment of saving, so whatever is
                // typed, even an empty string, is returned.
                i.putExtra("city", dialog.nameField.getText().toString());
                dialog.setResult(Activity.RESULT_OK, i);
                dialog.finish();
                break;
        }
    }
}
