/*
 * Acts on the number, name and email held by DialogCall: it places a call, opens an SMS, adds a
 * contact or composes an email, then hands control back through returnWithoutEdit. The contact
 * button opens the matching contact instead, and the backdrop cancels.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

final class CallClickListener implements View.OnClickListener {

    final DialogCall dialog;

    CallClickListener(DialogCall dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogCallTransparent:
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
            case R.id.dialogCallContact:
                dialog.openMatchingContact();
                break;
            case R.id.dialogCallTile1:
                String uri;
                if (dialog.number.endsWith("#")) {
                    // In a URI, '#' starts a fragment and would be dropped, so a trailing '#' is
                    // sent encoded. For example, "*100#" becomes "tel:*100%23". A '#' earlier in
                    // the number is left as is.
                    uri = "tel:" + dialog.number.substring(0, dialog.number.length() - 1) + Uri.encode("#");
                } else {
                    uri = "tel:" + dialog.number;
                }
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                dialog.startActivity(intent);
                dialog.returnWithoutEdit();
                break;
            case R.id.dialogCallTile2:
                // With an empty number no SMS screen opens, but the dialog still returns.
                if (!dialog.number.contentEquals("")) {
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + dialog.number));
                    dialog.startActivity(intent);
                }
                dialog.returnWithoutEdit();
                break;
            case R.id.dialogCallTile3:
                // An empty name makes this tile insert a new contact prefilled with the number.
                // Otherwise it composes an email, and when the email string's length is 1 nothing
                // happens and the dialog stays open.
                if (dialog.name.isEmpty()) {
                    intent = new Intent(Intent.ACTION_INSERT);
                    intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, dialog.number);
                    dialog.startActivity(intent);
                    dialog.returnWithoutEdit();
                } else {
                    if (dialog.email.length() != 1) {
                        uri = "mailto:" + dialog.email;
                        intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
                        dialog.startActivity(intent);
                        dialog.returnWithoutEdit();
                    }
                }
                break;
        }
    }
}
