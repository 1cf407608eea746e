package ru.talvenix.direct.free;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Counts the contacts' birthdays that fall on today, selected as BirthdaysToday selects them, and
 * shows the birthday state on the centre page's switcher icon. birthdayLoader is cleared when the
 * task ends or is cancelled, so a later load can start.
 */
final class BirthdayLoadTask extends AsyncTask<Void, Void, Integer> {

	final HomeFragment2 fragment;

	BirthdayLoadTask(HomeFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Integer doInBackground(Void... params) {
		int count = 0;
		ContentResolver cr = fragment.getActivity().getContentResolver();
		String[] projection = {ContactsContract.Contacts._ID};
		Cursor contacts = cr.query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, null);
		while (contacts.moveToNext()) {
			String[] projectionEvent = {ContactsContract.CommonDataKinds.Event.START_DATE};
			// Birthday events of this one contact only; its id is bound as the selection argument.
			String whereEvent = ContactsContract.CommonDataKinds.Event.TYPE + "=" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY + " and " + ContactsContract.CommonDataKinds.Event.MIMETYPE + " = 'vnd.android.cursor.item/contact_event' and " + ContactsContract.Data.CONTACT_ID + " = ?";
			// One query per contact, so run time grows with the contact count.
			Cursor event = cr.query(ContactsContract.Data.CONTENT_URI, projectionEvent, whereEvent, new String[] {contacts.getString(0)}, null);
			while (event.moveToNext()) {
				try {
					// Dates without a year are given this year, as in BirthdaysToday.
					Calendar c = Calendar.getInstance();
					// Today's month and day are read before c is overwritten by the parsed date.
					int mCurrent = c.get(Calendar.MONTH);
					int dCurrent = c.get(Calendar.DAY_OF_MONTH);
					String date = event.getString(0);
					// For a yearless "--MM-dd" the first dash is dropped and the year prepended,
					// giving "yyyy-MM-dd".
					c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date.startsWith("--") ? c.get(Calendar.YEAR) + date.substring(1) : date));
					// Only month and day are compared, so the birth year never matters.
					if ((c.get(Calendar.MONTH) == mCurrent) && (c.get(Calendar.DAY_OF_MONTH) == dCurrent)) {
						count++;
					}
				} catch (ParseException e) {
					// Дата в другом формате - пропустить.
				}
			}
			event.close();
		}
		contacts.close();
		return count;
	}

	@Override
	protected final void onPostExecute(Integer count) {
		// Any match sets the alert; the count itself is not kept.
		fragment.birthdayAlert = count > 0;
		fragment.updateSwitcherIcon();
		fragment.birthdayLoader = null;
	}

	@Override
	protected final void onCancelled() {
		// Cleared here as well, or no later load could start.
		fragment.birthdayLoader = null;
	}
}
