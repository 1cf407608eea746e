/*
 * Handles taps on a folder contact: groupMode 0 opens the dialer, 1 calls at once, and any other
 * value opens DialogCall with the contact's name, number, uri and email.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class PhoneFolderItemClickListener implements AdapterView.OnItemClickListener {
	final PhoneFolder screen;
	PhoneFolderItemClickListener(PhoneFolder screen) {
		this.screen = screen;
	}
	
	public final void onItemClick( AdapterView<?> arrayAdapter, View view, int position, long id ) {
		ContactItem entry = (ContactItem) screen.contacts.get(position);
		if( ( screen.groupMode == 0 ) || ( screen.groupMode == 1) ) {
			// Call this contact
			String phoneName = entry.number;

			String viewUri="";
			// As in the quick-contact grid, a trailing '#' is percent-encoded, so "*100#" becomes
			// "tel:*100%23" rather than Uri.parse treating '#' as a fragment marker.
			if (phoneName.endsWith("#")) {
				viewUri="#";
				phoneName = phoneName.substring(0,phoneName.length()-1);
			}

			viewUri = viewUri.length() > 0 ? "tel:" + phoneName + Uri.encode(viewUri) : "tel:" + phoneName;
			Intent phoneIntent;
			// ACTION_CALL needs the CALL_PHONE permission, while ACTION_DIAL only fills in the
			// dialer.
			if( screen.groupMode == 0 )
				phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(viewUri));
			else
				phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse(viewUri));
			screen.startActivity(phoneIntent);
		} else {
			Intent intent = new Intent( screen.getBaseContext(), DialogCall.class );
			intent.putExtra("color", screen.color);
			intent.putExtra("name", entry.name);
			intent.putExtra("number", entry.number);
			intent.putExtra("uri", entry.uri);
			intent.putExtra("email", entry.email);
			screen.startActivity(intent);
		}
	}
}
