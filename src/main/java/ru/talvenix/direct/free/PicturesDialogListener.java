/*
 * Closes the pictures dialog with RESULT_CANCELED when its transparent area is tapped; choosing a
 * picture goes through PicturesItemListener.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.view.View;

final class PicturesDialogListener implements View.OnClickListener {
	
	final DialogPictures dialog;
	
	PicturesDialogListener(DialogPictures dialog_reference) {
		dialog = dialog_reference;
	}
	
	public final void onClick(View v) {
		switch(v.getId()) {
			case R.id.dialogPicturesTransparent:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
			default:
				;
		}
		
	}
}
