/*
 * Turns a tap on a birthday row into a view intent for the contact, built by appending the contact
 * id to the contacts content URI.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the contact card for a birthday row; the placeholder row (linked 0) does nothing.
 */
final class BirthdaysItemClickListener implements AdapterView.OnItemClickListener {

    final BirthdaysScreen screen;

    BirthdaysItemClickListener(BirthdaysScreen birthdaysScreen) {
    	screen = birthdaysScreen;
    }

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
    	// The position indexes visibleBirthdays, so that list must be the one the adapter is
    	// showing.
    	BirthdayEntry entry = (BirthdayEntry) screen.visibleBirthdays.get(position); 
    	if (entry.linked != 0) {
	        Intent intent = new Intent(Intent.ACTION_VIEW);
			// For example, contact id 42 gives the contacts URI followed by /42.
			intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, entry.contactId));
	        screen.startActivity(intent);
    	}
	}
}
