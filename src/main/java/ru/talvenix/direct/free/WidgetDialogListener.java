/*
 * Cancels the widget picker with RESULT_CANCELED and no data when its transparent area is tapped;
 * choosing a widget goes through WidgetItemListener.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.view.View;

final class WidgetDialogListener implements View.OnClickListener {
	
	final DialogWidgets dialog;
	
	WidgetDialogListener(DialogWidgets dialog_reference) {
		dialog = dialog_reference;
	}
	
	public final void onClick(View v) {
		switch(v.getId()) {
			case R.id.dialogWidgetsTransparent:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
			default:
				;
		}
	}
}
