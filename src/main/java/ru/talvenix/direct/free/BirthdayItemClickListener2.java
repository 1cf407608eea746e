/*
 * Opens the system contact card when a tapped birthday row is linked to a contact.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

final class BirthdayItemClickListener2 implements AdapterView.OnItemClickListener {

    final DialogBirthdays dialog;

    BirthdayItemClickListener2(DialogBirthdays dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes dialog.entries directly, so that list must stay in the same
        // order as the rows shown.
        BirthdayEntry entry = (BirthdayEntry) dialog.entries.get(position);
        // An entry whose linked value is zero has no contact to open, so the tap does nothing.
        if (entry.linked != 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The contact id is appended as a path segment. For example, id 42 gives the Contacts
            // content URI plus "/42".
            intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(entry.contactId)));
            dialog.startActivity(intent);
        }
    }
}
