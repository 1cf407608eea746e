/*
 * Drives the birthday screens against a contacts provider set up before each test. contact seeds
 * it with one contact row and one birthday event row per person. Each test builds BirthdaysScreen
 * or BirthdaysToday with a colour extra, then reads rows straight from the adapter and clicks
 * views. It checks the ordering, filtering, the empty placeholder and the view intent a tap
 * starts. The today tests build their dates from the current clock, so the seeded dates match
 * whatever day the run happens on.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.DeviceContactsProvider;

/** Birthdays from the contacts provider: all of them, today's, and those under a zodiac sign. */
@RunWith(RobolectricTestRunner.class)
public class BirthdaysTest {

    @Before
    public void contacts() {
        // Registers DeviceContactsProvider under the contacts authority, so the inserts in contact
        // and the screens' queries reach the same provider.
        Robolectric.setupContentProvider(DeviceContactsProvider.class, "com.android.contacts");
    }

    /**
     * Inserts the contact under Contacts.CONTENT_URI first, then a Data row that links to it by
     * contact_id. The row has the Event mime type, the birthday text in data1 and TYPE_BIRTHDAY in
     * data2. The birthday string is stored as given, so tests can pass full dates, yearless
     * "--MM-DD" dates or formats the screens leave out.
     */
    static void contact(int id, String name, String birthday) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("display_name", name);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, v);
        // A new ContentValues keeps the contact's _id and display_name out of the data row.
        v = new ContentValues();
        v.put("contact_id", id);
        v.put("mimetype", ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
        v.put("data1", birthday);
        v.put("data2", ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
    }

    /**
     * Builds the view for position i with no recycled view and reads its birthdayName text; the
     * empty placeholder row has this view too.
     */
    static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.birthdayName)).getText().toString();
    }

    /**
     * CitiesTest reuses this helper to start its own screens with the same colour extra.
     */
    static Intent colored(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("color", 3);
    }

    /**
     * Clicks the row at pos, passing the position as the id too, then takes the next started
     * activity. It expects ACTION_VIEW on the contacts URI ending in the given contact id.
     */
    static void assertOpensContact(Activity a, ListView list, int pos, String id) {
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.android.contacts/contacts/" + id, view.getDataString());
    }

    @Test
    public void allBirthdaysByNameOrDateAndTapOpensContact() {
        // Insert order matches name order, but the dates don't, so sorting by name and sorting by
        // date give different sequences.
        contact(1, "Anna", "1990-12-01");
        contact(2, "Boris", "1985-01-05");
        contact(3, "Clara", "2001-06-30");
        contact(4, "Dmitri", "--07-04"); // no year: listed too
        BirthdaysScreen s = Robolectric.buildActivity(BirthdaysScreen.class, colored(BirthdaysScreen.class)).setup().get();
        ListView list = s.findViewById(R.id.birthdaysList);
        // The yearless Dmitri is counted, giving four rows.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Anna", row(list, 0));
        assertEquals("Clara", row(list, 2));

        // date order compares millis about 3e10 apart: no int overflow
        s.findViewById(R.id.birthdaysDate).performClick();
        // Date order follows month and day only: 01-05 Boris, 06-30 Clara, 07-04 Dmitri, 12-01
        // Anna. Ordering by year would put Anna (1990) before Clara (2001).
        assertEquals("Boris", row(list, 0));
        assertEquals("Clara", row(list, 1));
        assertEquals("Dmitri", row(list, 2));
        assertEquals("Anna", row(list, 3));
        // Row 0 after the date sort is Boris, whose contact id is 2.
        assertOpensContact(s, list, 0, "2");

        // The name button brings back alphabetical order.
        s.findViewById(R.id.birthdaysName).performClick();
        assertEquals("Anna", row(list, 0));
        // Tapping the transparent backdrop finishes the screen.
        s.findViewById(R.id.birthdaysTransparent).performClick();
        assertEquals(true, s.isFinishing());
    }

    @Test
    public void noBirthdaysShowsPlaceholderThatNeitherSortsNorOpens() {
        // "12/01" is a birthday format the list does not show, so the only contact gives no rows.
        contact(1, "Anna", "12/01");
        BirthdaysScreen s = Robolectric.buildActivity(BirthdaysScreen.class, colored(BirthdaysScreen.class)).setup().get();
        ListView list = s.findViewById(R.id.birthdaysList);
        // Sorting while only the placeholder is shown still leaves exactly one row.
        s.findViewById(R.id.birthdaysDate).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("No birthdays", row(list, 0));
        // A click on the placeholder, even with a null view, must start nothing.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void todayShowsOnlyTodaysBirthdaysAndTapOpensContact() {
        // The current date in the default zone; adding one day below rolls over month and year
        // ends, so "Tomorrow" never matches today.
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. The year 1980 checks that only month and day
        // are compared.
        contact(7, "Today", String.format("1980-%02d-%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        c.add(Calendar.DAY_OF_MONTH, 1);
        contact(8, "Tomorrow", String.format("1980-%02d-%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        BirthdaysToday s = Robolectric.buildActivity(BirthdaysToday.class, colored(BirthdaysToday.class)).setup().get();
        ListView list = s.findViewById(R.id.birthdaysTodayList);
        // Only the contact whose month and day are today is listed.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Today", row(list, 0));
        assertOpensContact(s, list, 0, "7");
        s.findViewById(R.id.birthdaysTodayTransparent).performClick();
        assertEquals(true, s.isFinishing());
    }

    // a birthday stored without a year that falls on today is listed too
    @Test
    public void todayListsBirthdayStoredWithoutYear() {
        Calendar c = Calendar.getInstance();
        // Same month and day as today, but in the yearless "--MM-DD" form.
        contact(9, "Yearless", String.format("--%02d-%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        BirthdaysToday s = Robolectric.buildActivity(BirthdaysToday.class, colored(BirthdaysToday.class)).setup().get();
        assertEquals("Yearless", row((ListView) s.findViewById(R.id.birthdaysTodayList), 0));
    }
}
