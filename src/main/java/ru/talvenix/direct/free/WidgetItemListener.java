/*
 * Passes the tapped widget provider to the opener through the shared WidgetInfoHolder rather than
 * the result intent, which is returned empty with RESULT_OK.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class WidgetItemListener implements AdapterView.OnItemClickListener {
	
	final DialogWidgets dialog;
	
	WidgetItemListener(DialogWidgets dialog_reference) {
		dialog = dialog_reference;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Adapter items must be AppWidgetProviderInfo, or this cast throws a ClassCastException.
		AppWidgetProviderInfo info = (AppWidgetProviderInfo) parent.getItemAtPosition(pos);
		Intent result = new Intent();
		
		dialog.getBaseContext();
		WidgetInfoHolder holder = WidgetInfoHolder.getInstance();
		// The holder is filled before the dialog finishes, so it is already set when the opener
		// reacts to the result.
		holder.setInfo(info);
		
		dialog.setResult(Activity.RESULT_OK, result);
		dialog.finish();
	}
}
