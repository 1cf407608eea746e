package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the UTC offset and zone id found at the tapped position.
 */
final class TimezoneItemListener implements AdapterView.OnItemClickListener {
	
	final DialogTimezone dialog;
	
	TimezoneItemListener(DialogTimezone dialog_reference) {
		dialog = dialog_reference;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent result = new Intent();
		// zoneTitles and zoneIds are indexed by list position and must stay the same length and
		// order as the list.
		result.putExtra("zone", dialog.zoneTitles[pos]);
		result.putExtra("olson", dialog.zoneIds[pos]);
		dialog.setResult(Activity.RESULT_OK, result);
		dialog.finish();
	}
}
