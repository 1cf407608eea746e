package ru.talvenix.direct.free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping a call log entry dials it in phone mode 0, calls it in mode 1, and opens the call dialog
 * in any other mode.
 */
final class PhoneItemClickListener implements AdapterView.OnItemClickListener {
	final PhoneScreen screen;
	PhoneItemClickListener(PhoneScreen screen) {
		this.screen = screen;
	}
	
	public final void onItemClick( AdapterView<?> arrayAdapter, View view, int position, long id ) {
		CallEntry entry = (CallEntry) screen.callLogs.get(position);
		if( screen.phoneMode == 0 ) {
			// Dial this number
			String viewUri = "tel:" + entry.number;
			Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(viewUri));
			screen.startActivity(phoneIntent);
		} else if( screen.phoneMode == 1 ) {
			// Call this number
			String viewUri = "tel:" + entry.number;
			Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse(viewUri));
			screen.startActivity(phoneIntent);
		} else {
			Intent intent = new Intent( screen.getBaseContext(), DialogCall.class );
			intent.putExtra("color", screen.color);
			intent.putExtra("name", entry.name);
			intent.putExtra("number", entry.number);
			// Call log entries have no contact URI or email, so empty strings are sent instead.
			intent.putExtra("uri", "");
			intent.putExtra("email", "");
			screen.startActivity(intent);
		}
	}
}
