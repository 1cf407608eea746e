/*
 * Edits a shortcut icon in DialogIcon. The picture button opens DialogPictures and the application
 * button opens DialogApps. Save returns picture, class name, package and title, and the backdrop
 * or Cancel close with RESULT_CANCELED.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class IconClickListener implements View.OnClickListener {

    final DialogIcon dialog;

    IconClickListener(DialogIcon dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.dialogIconTransparent:
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
            case R.id.dialogIconPicture:
                i = new Intent(dialog.getBaseContext(), DialogPictures.class);
                i.putExtra("color", dialog.color);
                // Request codes 32 and 33 separate a returning picture choice from a returning app
                // choice, since both launches come back through the same activity result.
                dialog.startActivityForResult(i, 32);
                break;
            case R.id.dialogIconApplication:
                i = new Intent(dialog.getBaseContext(), DialogApps.class);
                i.putExtra("color", dialog.color);
                dialog.startActivityForResult(i, 33);
                break;
            case R.id.dialogIconButtonCancel:
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
            case R.id.dialogIconButtonSave:
                i = new Intent();
                i.putExtra("picture", dialog.picture);
                i.putExtra("name", dialog.appClassName);
                i.putExtra("package", dialog.packageName);
                // All four values are sent as they currently stand in the dialog. Nothing here
                // checks that an app or picture was actually chosen.
                i.putExtra("title", dialog.title);
                dialog.setResult(Activity.RESULT_OK, i);
                dialog.finish();
                break;
        }
    }
}
