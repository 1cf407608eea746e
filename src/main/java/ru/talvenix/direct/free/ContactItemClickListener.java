package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final DialogContacts dialog;

    ContactItemClickListener(DialogContacts dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes shownContacts, so that list must match what the list view currently
        // shows.
        ContactItem c = (ContactItem) dialog.shownContacts.get(position);
        Intent i = new Intent();
        i.putExtra("type", c.type);
        i.putExtra("name", c.name);
        i.putExtra("number", c.number);
        i.putExtra("uri", c.uri);
        // For type 1 (found on the SIM) the email extra is always empty and no lookup runs. Other
        // types go through findEmail.
        if (c.type == 1) {
            i.putExtra("email", "");
        } else {
            i.putExtra("email", dialog.findEmail(c.email));
        }
        dialog.setResult(Activity.RESULT_OK, i);
        dialog.finish();
    }
}
