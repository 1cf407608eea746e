/*
 * Builds a list of contact birthdays from the contacts provider. For each contact, taken in
 * localized name order, it queries that contact's birthday event rows and parses each date. Each
 * parsed row becomes a BirthdayEntry holding the date text in the user's format and a timestamp
 * moved into one fixed year for sorting. Each entry goes into both allBirthdays and
 * visibleBirthdays; refreshList copies all of them back into the visible list, and sortByDate
 * reorders that list in place. When no birthday loads, a placeholder entry goes only into the
 * visible list and hasBirthdays becomes false.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.format.DateFormat;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class BirthdaysScreen extends Activity {
	
	ListView birthdaysList;
	/**
	 * The list the adapter shows; refreshList and sortByDate change it in place.
	 */
	ArrayList visibleBirthdays;
	/**
	 * Holds every parsed birthday and never the placeholder.
	 */
	ArrayList allBirthdays;
	
	BirthdayAdapter birthdaysAdapter;
	
	/**
	 * False only when no birthday was loaded and the placeholder is shown.
	 */
	boolean hasBirthdays = true;
	
	/**
	 * Rebuilds the visible list in load order; the list view is not redrawn here.
	 */
	final void refreshList() {
		visibleBirthdays.clear();
		
		for (int i=0; i<allBirthdays.size(); i++) {
			visibleBirthdays.add(allBirthdays.get(i));
		}
	}

	final void sortByDate() {
		// Sorts the same list object that the adapter holds.
		Collections.sort(visibleBirthdays, new BirthdayDateComparator(this));
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdays);
        
        Intent initialIntent = getIntent();
		int mainColor = initialIntent.getIntExtra("color", 0);
		
		LinearLayout birthdaysStripe = (LinearLayout) findViewById(R.id.birthdaysStripe);
		birthdaysStripe.setBackgroundColor(Palette.getBorderColor(mainColor));
		LinearLayout birthdaysTabs = (LinearLayout) findViewById(R.id.birthdaysTabs);
		birthdaysTabs.setBackgroundColor(Palette.getShadowColor(mainColor));
		
        if (visibleBirthdays == null) visibleBirthdays = new ArrayList(1);
		visibleBirthdays.clear();
		
		if (allBirthdays == null) allBirthdays = new ArrayList(1);
		allBirthdays.clear();

        ContentResolver cr = getContentResolver();
        // Asks only for the id and display name, sorted with localized collation in ascending
        // order.
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id", "display_name"}, null, null, "display_name COLLATE LOCALIZED ASC");

        int loadCount = 0;
        while(cur.moveToNext())	{
            String contactId = cur.getString( cur.getColumnIndex( ContactsContract.Contacts._ID ) );
            String name = cur.getString( cur.getColumnIndex( ContactsContract.Contacts.DISPLAY_NAME ) );

            String[] projection = new String[] { ContactsContract.CommonDataKinds.Event.DATA, ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.MIMETYPE };
            // Keeps only birthday-type event rows of this contact, with the contact id written
            // straight into the selection and no selection arguments.
            String where = ContactsContract.CommonDataKinds.Event.TYPE + "=" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY + " and " + ContactsContract.CommonDataKinds.Event.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE + "' and " + ContactsContract.Data.CONTACT_ID + " = " + contactId;
            String[] selectionArgs = null;
            String sortOrder = ContactsContract.Contacts.DISPLAY_NAME;

            // One extra query runs per contact, and its cursor is closed below after its rows are
            // read.
            Cursor birthdayCur = cr.query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs, sortOrder);

            if (birthdayCur.getCount() > 0) {
                while (birthdayCur.moveToNext())
                {
                    String birthday = birthdayCur.getString(birthdayCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA));
                    
                    // A date with no year, such as "--05-17", is given this year; any other shape
                    // than "yyyy-MM-dd" is skipped by continue.
                    if (birthday.startsWith("--")) birthday = Calendar.getInstance().get(Calendar.YEAR) + birthday.substring(1);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    
					long fullLong = 0;
					String outputText = "";
					long onlyDateLong = 0;
					
                    try {
						// A string that fails to parse throws ParseException, so the continue
						// skips only this row and loadCount stays unchanged.
						Date date = formatter.parse(birthday);
						Calendar c = Calendar.getInstance();
						c.setTime(date);
						
						fullLong = date.getTime();
						
						// The display text keeps the real year and follows the user's date format.
						outputText = DateFormat.getDateFormat(this).format(fullLong);

						// Same year for all entries, so only day and month count
						c.setTimeInMillis(fullLong);
						// For example, 1990-05-17 and 2001-05-17 both yield the same onlyDateLong,
						// so they sort together.
						c.set(Calendar.YEAR, 2014);
						onlyDateLong = c.getTimeInMillis();
					} catch (ParseException e) {
						continue;
					}
                    
                    // loadCount serves as the entry id, counting up from 0 over accepted rows
                    // only.
                    BirthdayEntry birthdayEntry = new BirthdayEntry(loadCount, name, outputText, contactId, onlyDateLong);

                    visibleBirthdays.add(birthdayEntry);
                    allBirthdays.add(birthdayEntry);
                    
                    loadCount++;
                }
            }
            
            birthdayCur.close();
        }

        cur.close();
        
        if (loadCount==0) {
        	hasBirthdays = false;
        	
        	// The placeholder has id 1, empty date and contact id, and a zero timestamp; since it
        	// is not in allBirthdays, a refreshList call would remove it.
        	BirthdayEntry birthdayEntry = new BirthdayEntry(1, getResources().getString(R.string.birthdays_null), "", "", 0);

            visibleBirthdays.add(birthdayEntry);
            
            TextView birthdaysName = (TextView) findViewById(R.id.birthdaysName);
            // The header name text gets a translucent color when the list is empty.
            birthdaysName.setTextColor(0x80ffffff);
        }
        
        birthdaysAdapter = new BirthdayAdapter(getLayoutInflater(), visibleBirthdays);
		birthdaysList = (ListView) findViewById(R.id.birthdaysList);
		birthdaysList.setAdapter(birthdaysAdapter);
		
		BirthdaysScreenClickListener birthdaysClickListener = new BirthdaysScreenClickListener(this);
		findViewById(R.id.birthdaysTransparent).setOnClickListener(birthdaysClickListener);
		// The same listener handles the background and both header labels.
		findViewById(R.id.birthdaysName).setOnClickListener(birthdaysClickListener);
		findViewById(R.id.birthdaysDate).setOnClickListener(birthdaysClickListener);
		
		BirthdaysItemClickListener birthdaysItemClickListener = new BirthdaysItemClickListener(this);
		birthdaysList.setOnItemClickListener(birthdaysItemClickListener);
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		
		finish();
	}
}
