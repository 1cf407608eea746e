/*
 * Handles the service dialog. The picture row opens DialogPictures, and cancel or the transparent
 * area finish with RESULT_CANCELED. Save returns the picture, name and number to the opener.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ServiceDialogListener implements View.OnClickListener {
	
	final DialogService dialog;
	
	ServiceDialogListener(DialogService dialog_reference) {
		dialog = dialog_reference;
	}
	
	public final void onClick(View v) {
		switch(v.getId()) {
		
			case R.id.dialogServiceTransparent:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
			
			case R.id.dialogServicePicture:
				Intent pictures = new Intent(dialog.getBaseContext(), DialogPictures.class);
				pictures.putExtra("color", dialog.color);
				// The chosen position comes back under request code 40 to the dialog's own result
				// handler, not to this listener.
				dialog.startActivityForResult(pictures, 40);
				break;
				
			case R.id.dialogServiceButtonCancel:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
			
			case R.id.dialogServiceButtonSave:
				Intent result = new Intent();
				// Name and number are sent exactly as typed, so they may be empty; picture carries
				// whatever value the dialog holds at that moment.
				result.putExtra("picture", dialog.picture);
				result.putExtra("name", dialog.titleEdit.getText().toString());
				result.putExtra("number", dialog.numberEdit.getText().toString());
				
				dialog.setResult(Activity.RESULT_OK, result);
				dialog.finish();
				break;
				
			default:
				;
		}
	}
}
