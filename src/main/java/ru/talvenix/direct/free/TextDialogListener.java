/*
 * Closes the text dialog. The transparent area and cancel both return RESULT_CANCELED with no
 * data, while save returns the edited text with RESULT_OK.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class TextDialogListener implements View.OnClickListener {
	
	final DialogText dialog;
	
	TextDialogListener(DialogText dialog_reference) {
		dialog = dialog_reference;
	}
	
	public final void onClick(View v) {
		switch(v.getId()) {
			case R.id.dialogTextTransparent:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
				
			case R.id.dialogTextButtonCancel:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
			
			case R.id.dialogTextButtonSave:
				Intent result = new Intent();
				// Empty text is returned as an empty string rather than refused.
				result.putExtra("text", dialog.edit.getText().toString());
				dialog.setResult(Activity.RESULT_OK, result);
				dialog.finish();
				break;
				
			default:
				;
		}
	}
}
