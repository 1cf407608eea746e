/*
 * Lets the contact-icon dialog return one of two choices. Tile one sends result 0 and tile two
 * sends result 1, both with RESULT_OK, and the backdrop cancels with no data.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ContactIconClickListener implements View.OnClickListener {

    final DialogContactIcon dialog;

    ContactIconClickListener(DialogContactIcon dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogContIcTransparent:
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
            case R.id.dialogContIcTile1:
                Intent i = new Intent();
                // The "result" value is fixed by which tile was tapped, not by any state held in
                // the dialog.
                i.putExtra("result", 0);
                dialog.setResult(Activity.RESULT_OK, i);
                dialog.finish();
                break;
            case R.id.dialogContIcTile2:
                i = new Intent();
                i.putExtra("result", 1);
                dialog.setResult(Activity.RESULT_OK, i);
                dialog.finish();
                break;
        }
    }
}
