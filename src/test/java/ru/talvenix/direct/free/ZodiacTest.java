/*
 * Checks ZodiacScreen opening on today's sign, choosing a sign through the DialogList result,
 * stepping with prev and next, and the birthday dialog filtered to the shown sign. Expected sign
 * names and dates come from string resources found by name, and today's sign is worked out in the
 * test from a table of start dates. Contacts are inserted through DeviceContactsProvider, which
 * must be registered before they are added.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import host.DeviceContactsProvider;

/** The zodiac screen: today's sign, stepping, the sign list and the sign's birthdays. */
@RunWith(RobolectricTestRunner.class)
public class ZodiacTest {

    static String sign(Activity a, String suffix, int i) {
        // Builds a resource name from the 0-based index, so index 4 with suffix "_date1" looks up
        // zodiac_05_date1.
        return a.getString(a.getResources().getIdentifier(String.format("zodiac_%02d%s", i + 1, suffix), "string", a.getPackageName()));
    }

    /** Today's sign, 0 = Aries. */
    static int todaysSign() {
        // first day of each sign from Aries on, as month (1-based) * 100 + day
        int[] starts = {321, 421, 522, 622, 723, 823, 924, 1024, 1123, 1222, 121, 220};
        Calendar c = Calendar.getInstance();
        // Today as month * 100 + day, so March 25 is 325.
        int today = (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        int sign = -1;
        for (int i = 0; i < 12; i++) {
            // Each sign runs from its own start up to the next sign's start, and the last index
            // wraps to Aries.
            int from = starts[i], to = starts[(i + 1) % 12];
            // Only Capricorn has from > to (1222 to 121), so it matches on either side of the new
            // year; January 5 (105) gives sign 9. The ranges join end to end, so exactly one sign
            // matches.
            if (from < to ? today >= from && today < to : today >= from || today < to) sign = i;
        }
        return sign;
    }

    @Test
    public void showsTodaysSignWithItsDates() {
        int expected = todaysSign();
        ZodiacScreen z = Robolectric.buildActivity(ZodiacScreen.class, BirthdaysTest.colored(ZodiacScreen.class)).setup().get();
        assertEquals(sign(z, "", expected), ((TextView) z.findViewById(R.id.zodiacTitle)).getText().toString());
        assertEquals(sign(z, "_date1", expected) + " - " + sign(z, "_date2", expected),
                ((TextView) z.findViewById(R.id.zodiacDate)).getText().toString());
    }

    @Test
    public void pickFromListStepWithWrapAndOpenTheSignsBirthdays() {
        // The provider has to be registered before contacts are added, because they are inserted
        // through it.
        Robolectric.setupContentProvider(DeviceContactsProvider.class, "com.android.contacts");
        BirthdaysTest.contact(1, "Leo One", "1990-08-01");
        BirthdaysTest.contact(2, "Capricorn", "1990-01-10");
        // A birthday with no year, so only month and day can place it under a sign.
        BirthdaysTest.contact(3, "Leo Two", "--08-10");
        ZodiacScreen z = Robolectric.buildActivity(ZodiacScreen.class, BirthdaysTest.colored(ZodiacScreen.class)).setup().get();
        TextView title = z.findViewById(R.id.zodiacTitle);

        z.findViewById(R.id.zodiacConstellation).performClick();
        ShadowActivity.IntentForResult list = shadowOf(z).getNextStartedActivityForResult();
        assertEquals(DialogList.class.getName(), list.intent.getComponent().getClassName());
        assertEquals(16, list.intent.getIntExtra("mode", -1));
        assertEquals(3, list.intent.getIntExtra("color", -1));
        assertEquals(48, list.requestCode);
        // Position 0 in the list selects Aries.
        shadowOf(z).receiveResult(list.intent, Activity.RESULT_OK, new Intent().putExtra("pos", 0));
        assertEquals("Aries", title.getText().toString());
        assertEquals("March 21 - April 20", ((TextView) z.findViewById(R.id.zodiacDate)).getText().toString());

        // Stepping back from the first sign wraps to the last sign, Pisces.
        z.findViewById(R.id.zodiacPrev).performClick();
        assertEquals("Pisces", title.getText().toString());
        z.findViewById(R.id.zodiacNext).performClick();
        assertEquals("Aries", title.getText().toString());

        // The title opens the same list, with the same request code 48.
        title.performClick();
        list = shadowOf(z).getNextStartedActivityForResult();
        assertEquals(48, list.requestCode);
        shadowOf(z).receiveResult(list.intent, Activity.RESULT_OK, new Intent().putExtra("pos", 4));
        assertEquals("Leo", title.getText().toString());

        z.findViewById(R.id.zodiacTile).performClick();
        Intent open = shadowOf(z).getNextStartedActivity();
        assertEquals(DialogBirthdays.class.getName(), open.getComponent().getClassName());
        // The dialog receives the 0-based index of the shown sign, and 4 is Leo.
        assertEquals(4, open.getIntExtra("zodiac", -1));
        DialogBirthdays d = Robolectric.buildActivity(DialogBirthdays.class, open).setup().get();
        ListView rows = d.findViewById(R.id.dialogBirthdaysList);
        // The January contact is left out, while the yearless August birthday is kept.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Leo One", BirthdaysTest.row(rows, 0));
        assertEquals("Leo Two", BirthdaysTest.row(rows, 1));
        // Opening the first row goes to contact id 1, the Leo One row.
        BirthdaysTest.assertOpensContact(d, rows, 0, "1");
    }
}
