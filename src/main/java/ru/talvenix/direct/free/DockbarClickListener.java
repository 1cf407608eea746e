/*
 * Edits one dock entry in DialogDockbar. The picture button either opens the picture picker or,
 * for built-in modes, flips between two bundled image sets. The application button opens
 * DialogList in mode 4, and Save returns the mode, picture, class name, package and title. The
 * backdrop and Cancel close with RESULT_CANCELED. These view ids are the same ones
 * IconClickListener switches on.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class DockbarClickListener implements View.OnClickListener {

    final DialogDockbar dialog;

    DockbarClickListener(DialogDockbar dialog) {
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
                // Mode 0xff sends the user to DialogPictures under request code 32. Any other mode
                // is handled by the switch below.
                if (dialog.mode == 0xff) {
                    i = new Intent(dialog.getBaseContext(), DialogPictures.class);
                    i.putExtra("color", dialog.color);
                    dialog.startActivityForResult(i, 32);
                } else {
                    // Modes 0-5 and 6-11 map onto each other by adding or subtracting 6, so each
                    // tap toggles between a dock image and an icon image of the same kind. For
                    // example, mode 2 becomes 8 (icon_menu), and a second tap returns it to 2
                    // (dock_menu). A mode outside 0-11 matches no case, and the tap changes
                    // nothing.
                    switch (dialog.mode) {
                        case 0:
                            dialog.mode = 6;
                            dialog.pictureView.setImageResource(R.drawable.icon_phone);
                            break;
                        case 1:
                            dialog.mode = 7;
                            dialog.pictureView.setImageResource(R.drawable.icon_clock);
                            break;
                        case 2:
                            dialog.mode = 8;
                            dialog.pictureView.setImageResource(R.drawable.icon_menu);
                            break;
                        case 3:
                            dialog.mode = 9;
                            dialog.pictureView.setImageResource(R.drawable.icon_settings);
                            break;
                        case 4:
                            dialog.mode = 10;
                            dialog.pictureView.setImageResource(R.drawable.icon_star);
                            break;
                        case 5:
                            dialog.mode = 11;
                            dialog.pictureView.setImageResource(R.drawable.icon_telephone);
                            break;
                        case 6:
                            dialog.mode = 0;
                            dialog.pictureView.setImageResource(R.drawable.dock_phone);
                            break;
                        case 7:
                            dialog.mode = 1;
                            dialog.pictureView.setImageResource(R.drawable.dock_office);
                            break;
                        case 8:
                            dialog.mode = 2;
                            dialog.pictureView.setImageResource(R.drawable.dock_menu);
                            break;
                        case 9:
                            dialog.mode = 3;
                            dialog.pictureView.setImageResource(R.drawable.dock_device);
                            break;
                        case 10:
                            dialog.mode = 4;
                            dialog.pictureView.setImageResource(R.drawable.dock_star);
                            break;
                        case 11:
                            dialog.mode = 5;
                            dialog.pictureView.setImageResource(R.drawable.dock_telephone);
                            break;
                    }
                }
                break;
            case R.id.dialogIconApplication:
                i = new Intent(dialog.getBaseContext(), DialogList.class);
                i.putExtra("color", dialog.color);
                i.putExtra("mode", 4);
                // The returning application choice comes back under request code 34.
                dialog.startActivityForResult(i, 34);
                break;
            case R.id.dialogIconButtonCancel:
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
            case R.id.dialogIconButtonSave:
                i = new Intent();
                // The returned mode already includes any toggling done above. Picture, name,
                // package and title are sent exactly as they stand in the dialog.
                i.putExtra("mode", dialog.mode);
                i.putExtra("picture", dialog.picture);
                i.putExtra("name", dialog.appClassName);
                i.putExtra("package", dialog.packageName);
                i.putExtra("title", dialog.title);
                dialog.setResult(Activity.RESULT_OK, i);
                dialog.finish();
                break;
        }
    }
}
