/*
 * Runs the folder editor. The picture button opens DialogPictures, and Save returns the chosen
 * picture and typed text. The backdrop and Cancel close with RESULT_CANCELED.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class FolderClickListener implements View.OnClickListener {

    final DialogFolder dialog;

    FolderClickListener(DialogFolder dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.dialogFolderTransparent:
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
            case R.id.dialogFolderPicture:
                i = new Intent(dialog.getBaseContext(), DialogPictures.class);
                i.putExtra("color", dialog.color);
                // The returning picture choice comes back under request code 40.
                dialog.startActivityForResult(i, 40);
                break;
            case R.id.dialogFolderButtonCancel:
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
            case R.id.dialogFolderButtonSave:
                i = new Intent();
                i.putExtra("picture", dialog.picture);
                // The label is read from the edit field at save time, so an empty field returns an
                // empty string.
                i.putExtra("text", dialog.editText.getText().toString());
                dialog.setResult(Activity.RESULT_OK, i);
                dialog.finish();
                break;
        }
    }
}
