/*
 * Reads the tapped entry from screen.quickContacts by list position; an empty number means the
 * slot is still unassigned.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * An empty quick-contact slot opens the contact picker; a filled one dials, calls or opens the
 * dialog, depending on phoneMode.
 */
final class PhoneContactClickListener implements AdapterView.OnItemClickListener {
	final PhoneScreen screen;
	PhoneContactClickListener(PhoneScreen screen) {
		this.screen = screen;
	}
	
	public final void onItemClick( AdapterView<?> arrayAdapter, View view, int position, long id ) {
		ContactItem entry = (ContactItem) screen.quickContacts.get(position);
		if( entry.number.isEmpty() ) {
			// Let the user pick a contact
			screen.pendingTile = position;
			Intent intent = new Intent( screen.getBaseContext(), DialogContacts.class );
			intent.putExtra("color", screen.color);
			screen.startActivityForResult(intent, 49);
		} else if( ( screen.phoneMode == 0 ) || ( screen.phoneMode == 1) ) {
			// Call this contact
			String phoneName = entry.number;

			String viewUri="";
			// A trailing '#' is cut off and added back percent-encoded, because left raw Uri.parse
			// would read it as the start of a fragment. For example, "*100#" becomes
			// "tel:*100%23", while "555123" stays "tel:555123".
			if (phoneName.endsWith("#")) {
				viewUri="#";
				phoneName = phoneName.substring(0,phoneName.length()-1);
			}

			viewUri = viewUri.length() > 0 ? "tel:" + phoneName + Uri.encode(viewUri) : "tel:" + phoneName;
			Intent phoneIntent;
			// ACTION_DIAL only fills in the dialer, while ACTION_CALL places the call directly and
			// needs the CALL_PHONE permission.
			if( screen.phoneMode == 0 )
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
