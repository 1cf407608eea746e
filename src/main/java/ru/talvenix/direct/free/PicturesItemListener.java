/*
 * Returns the tapped list position to the opener as the "result" extra with RESULT_OK, then closes
 * the dialog.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PicturesItemListener implements AdapterView.OnItemClickListener {
	
	final DialogPictures dialog;
	
	PicturesItemListener(DialogPictures dialog_reference) {
		dialog = dialog_reference;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent result = new Intent();
		// The raw position is sent, so the opener must index pictures in the same order as this
		// adapter.
		result.putExtra("result", pos);
		dialog.setResult(Activity.RESULT_OK, result);
		dialog.finish();
	}
}
