/*
 * Checks the world clock screens. These are CitiesScreen with four city tiles, and CityScreen,
 * which places a meridian marker for a zone. It also checks the edit path: a long tap starts
 * DialogCity, which starts DialogTimezone, and each result is handed back by hand with
 * receiveResult. The 12/24 system setting is forced to "24" before each test, so times read as
 * HH:mm. Expected times come from a Calendar in the city's zone read just before the redraw, so
 * they match as long as the minute does not turn over in between.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.talvenix.direct.free.ScreenChecks.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** World clocks: four cities, the city map, and editing a city through DialogCity and DialogTimezone. */
@RunWith(RobolectricTestRunner.class)
public class CitiesTest {

    @Before
    public void clock24() {
        // With "24" the screens show hours from 0 to 23, which the HOUR_OF_DAY-based expected
        // strings below rely on.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
    }

    @Test
    public void fourCitiesWithTimeDayAndHandsRefreshedOnTick() {
        CitiesScreen s = Robolectric.buildActivity(CitiesScreen.class, BirthdaysTest.colored(CitiesScreen.class)).setup().get();
        assertEquals("London", text(s, R.id.citiesName1));
        assertEquals("New York", text(s, R.id.citiesName2));
        assertEquals("Los Angeles", text(s, R.id.citiesName3));
        assertEquals("Tokyo", text(s, R.id.citiesName4));

        // the minute tick redraws every clock
        ((TextView) s.findViewById(R.id.citiesName1)).setText("");
        // Read Tokyo's time before the tick so the expected text matches what the redraw computes.
        Calendar tokyo = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        // Idling the main looper delivers the broadcast to the screen's registered receiver.
        s.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("London", text(s, R.id.citiesName1));
        // Indexed by DAY_OF_WEEK minus 1, since Calendar numbers Sunday as 1.
        String[] days = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        String time = text(s, R.id.citiesTime4);
        // The time and the day name are separated by two spaces.
        assertEquals(String.format("%02d:%02d  %s", tokyo.get(Calendar.HOUR_OF_DAY), tokyo.get(Calendar.MINUTE),
                days[tokyo.get(Calendar.DAY_OF_WEEK) - 1]), time);
        // The minute hand turns 6 degrees per minute, so 60 minutes make 360.
        assertEquals(tokyo.get(Calendar.MINUTE) * 6f, ((ImageView) s.findViewById(R.id.citiesMinute4)).getRotation(), 0f);
        // 30 degrees per hour on the 12-hour HOUR, plus MINUTE/2 in integer division. At 3:45 that
        // is 90 + 22 = 112 degrees.
        assertEquals(tokyo.get(Calendar.HOUR) * 30f + tokyo.get(Calendar.MINUTE) / 2,
                ((ImageView) s.findViewById(R.id.citiesHour4)).getRotation(), 0f);

    }

    /**
     * Opens CityScreen directly for a zone label, checks that the label is shown, and returns the
     * marker's horizontal offset.
     */
    static float meridian(String zone) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CityScreen.class).putExtra("color", 3).putExtra("zone", zone);
        CityScreen c = Robolectric.buildActivity(CityScreen.class, i).setup().get();
        assertEquals(zone, text(c, R.id.cityZone));
        // mdpi scales the xhdpi positions by one half
        return c.findViewById(R.id.cityMeridian).getTranslationX();
    }

    @Test
    public void tapOpensCityWithTheZonesMeridian() {
        CitiesScreen s = Robolectric.buildActivity(CitiesScreen.class, BirthdaysTest.colored(CitiesScreen.class)).setup().get();
        // Tile 2 is New York, which opens CityScreen with the zone label "UTC -05:00".
        s.findViewById(R.id.citiesTile2).performClick();
        Intent open = shadowOf(s).getNextStartedActivity();
        assertEquals(CityScreen.class.getName(), open.getComponent().getClassName());
        assertEquals("UTC -05:00", open.getStringExtra("zone"));
        // The three expected offsets lie on one line. From -11:00 at 12 to +13:00 at 360 is 348
        // over 24 hours, or 14.5 per hour. So -05:00, six hours on, gives 12 + 87 = 99.
        assertEquals(99f, meridian(open.getStringExtra("zone")), 0.01f);
        assertEquals(12f, meridian("UTC -11:00"), 0.01f);
        assertEquals(360f, meridian("UTC +13:00"), 0.01f);
    }

    // between the density buckets the xhdpi positions scale by the real density over 2
    @Test
    @Config(qualifiers = "420dpi")
    public void meridianScalesByRealDensityBetweenBuckets() {
        // At 420dpi the density is 2.625, so the xhdpi position 198 becomes 198 × 2.625 / 2 =
        // 259.875.
        assertEquals(198f * 2.625f / 2, meridian("UTC -05:00"), 0.01f);
    }

    @Test
    public void longTapEditsCityThroughDialogCityAndDialogTimezone() {
        CitiesScreen s = Robolectric.buildActivity(CitiesScreen.class, BirthdaysTest.colored(CitiesScreen.class)).setup().get();
        // Tile 3 is Los Angeles; its long tap starts the editor for a result with request code 37
        // and the city name.
        s.findViewById(R.id.citiesTile3).performLongClick();
        ShadowActivity.IntentForResult edit = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(37, edit.requestCode);
        assertEquals("Los Angeles", edit.intent.getStringExtra("city"));

        // Builds DialogCity from the captured intent itself, so it sees exactly the extras
        // CitiesScreen sent.
        DialogCity d = Robolectric.buildActivity(DialogCity.class, edit.intent).setup().get();
        assertEquals("UTC -08:00", text(d, R.id.dialogCityTimezone));
        // Tapping the zone label asks DialogTimezone for a zone with request code 40.
        d.findViewById(R.id.dialogCityTimezone).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(40, pick.requestCode);

        DialogTimezone z = Robolectric.buildActivity(DialogTimezone.class, pick.intent).setup().get();
        ListView list = z.findViewById(R.id.dialogTimezoneList);
        // 96 zones are listed; the last one, at index 95, comes back as the Olson id
        // Pacific/Tongatapu.
        assertEquals(96, list.getAdapter().getCount());
        list.performItemClick(null, 95, 95);
        assertEquals(Activity.RESULT_OK, shadowOf(z).getResultCode());
        assertEquals("Pacific/Tongatapu", shadowOf(z).getResultIntent().getStringExtra("olson"));

        // Delivers the picker's reply to DialogCity under its original request, so the label
        // changes to the UTC offset.
        shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(z).getResultIntent());
        assertEquals("UTC +13:00", text(d, R.id.dialogCityTimezone));
        ((EditText) d.findViewById(R.id.dialogCityName)).setText("Nuku'alofa");
        d.findViewById(R.id.dialogCityButtonSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());

        // Tonga's time is read before the result reaches CitiesScreen, which redraws tile 3 in the
        // new zone.
        Calendar tonga = Calendar.getInstance(TimeZone.getTimeZone("Pacific/Tongatapu"));
        shadowOf(s).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        assertEquals("Nuku'alofa", text(s, R.id.citiesName3));
        // substring(0, 5) keeps HH:mm and drops the day name after it.
        assertEquals(String.format("%02d:%02d", tonga.get(Calendar.HOUR_OF_DAY), tonga.get(Calendar.MINUTE)),
                text(s, R.id.citiesTime3).substring(0, 5));
        // A later tap opens the new zone, so the edit is kept beyond the label.
        s.findViewById(R.id.citiesTile3).performClick();
        assertEquals("UTC +13:00", shadowOf(s).getNextStartedActivity().getStringExtra("zone"));
    }
}
