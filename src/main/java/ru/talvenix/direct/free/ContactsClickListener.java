/*
 * Handles the contacts dialog's backdrop and its three source tabs. The backdrop cancels. Each tab
 * restyles all three labels and icons so only the tapped one looks active, calls the matching show
 * method on the dialog to change which contacts are listed, then redraws the list.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.view.View;

final class ContactsClickListener implements View.OnClickListener {

    final DialogContacts dialog;

    ContactsClickListener(DialogContacts dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogContactsTransparent:
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
            case R.id.dialogContactsAll:
                // Opaque white marks the active tab, and 0x80ffffff is white at half alpha (128 of
                // 255) for the inactive ones. Every label and icon is reset on each tap, so no
                // earlier state matters.
                dialog.allText.setTextColor(0xffffffff);
                dialog.phoneText.setTextColor(0x80ffffff);
                dialog.simText.setTextColor(0x80ffffff);
                dialog.allIcon.setImageResource(R.drawable.contacts_all);
                dialog.phoneIcon.setImageResource(R.drawable.contacts_phone_grey);
                dialog.simIcon.setImageResource(R.drawable.contacts_sim_grey);
                dialog.showAll();
                // The list is invalidated after the show call so its rows redraw from the newly
                // chosen contacts, not the previous set.
                dialog.list.invalidateViews();
                break;
            case R.id.dialogContactsPhone:
                dialog.allText.setTextColor(0x80ffffff);
                dialog.phoneText.setTextColor(0xffffffff);
                dialog.simText.setTextColor(0x80ffffff);
                dialog.allIcon.setImageResource(R.drawable.contacts_all_grey);
                dialog.phoneIcon.setImageResource(R.drawable.contacts_phone);
                dialog.simIcon.setImageResource(R.drawable.contacts_sim_grey);
                dialog.showPhoneOnly();
                dialog.list.invalidateViews();
                break;
            case R.id.dialogContactsSim:
                dialog.allText.setTextColor(0x80ffffff);
                dialog.phoneText.setTextColor(0x80ffffff);
                dialog.simText.setTextColor(0xffffffff);
                dialog.allIcon.setImageResource(R.drawable.contacts_all_grey);
                dialog.phoneIcon.setImageResource(R.drawable.contacts_phone_grey);
                dialog.simIcon.setImageResource(R.drawable.contacts_sim);
                dialog.showSimOnly();
                dialog.list.invalidateViews();
                break;
        }
    }
}
