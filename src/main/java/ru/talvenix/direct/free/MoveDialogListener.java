/*
 * Click handler for the move dialog that reacts only to the transparent area, which cancels with
 * no result data; every other id is ignored.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.view.View;

final class MoveDialogListener implements View.OnClickListener {
	
	final DialogMove dialog;
	
	MoveDialogListener(DialogMove dialog_reference) {
		dialog = dialog_reference;
	}
	
	public final void onClick(View v) {
		switch(v.getId()) {
			case R.id.dialogMoveTransparent:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
			default:
				;
		}
		
	}
}
