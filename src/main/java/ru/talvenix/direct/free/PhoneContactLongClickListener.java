/*
 * A long press on a quick-contact slot stores its position in pendingTile, then opens the contact
 * picker (code 49) for an empty slot or DialogList in mode 11 (code 48) for a filled one.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PhoneContactLongClickListener implements AdapterView.OnItemLongClickListener {
	final PhoneScreen screen;
	PhoneContactLongClickListener(PhoneScreen screen) {
		this.screen = screen;
	}
	
	public final boolean onItemLongClick( AdapterView<?> arrayAdapter, View view, int position, long id ) {
		screen.pendingTile = position;
		if( ((ContactItem) screen.quickContacts.get(position)).number.isEmpty() ) {
			// There is no contact, let the user pick one
			Intent intent = new Intent( screen.getBaseContext(), DialogContacts.class );
			intent.putExtra("color", screen.color);
			screen.startActivityForResult(intent, 49);
		} else {
			Intent intent = new Intent( screen.getBaseContext(), DialogList.class );
			intent.putExtra("color", screen.color);
			intent.putExtra("mode", 11);
			screen.startActivityForResult(intent, 48);
		}
		// Returning true consumes the press, so the item click listener does not also fire.
		return true;
	}
}
