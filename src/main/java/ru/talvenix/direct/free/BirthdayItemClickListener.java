/*
 * Opens the system contact page for a tapped birthday row when that entry is linked to a contact.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

final class BirthdayItemClickListener implements AdapterView.OnItemClickListener {

    final BirthdaysToday birthdays;

    BirthdayItemClickListener(BirthdaysToday birthdaysToday) {
    	birthdays = birthdaysToday;
    }

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
    	// The position indexes the activity's birthdays list directly, so the adapter must show
    	// that same list in the same order.
    	BirthdayEntry entry = (BirthdayEntry) birthdays.birthdays.get(position); 
    	// Taps on unlinked entries are ignored and their contactId is never read.
    	if (entry.linked != 0) {
	        Intent intent = new Intent(Intent.ACTION_VIEW);       					                
			// Appending contactId to Contacts.CONTENT_URI gives the URI that ACTION_VIEW opens.
			Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(entry.contactId));
			intent.setData(contactUri);	        			
	        birthdays.startActivity(intent);            				           	        
    	}

	}
}
