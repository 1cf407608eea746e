/*
 * Drives the office screen under Robolectric against the real HomeDbHelper database, after @Before
 * has stored two app rows. One row's activity is registered with the shadow package manager and
 * the other's is not. Tests click tiles and buttons, then check the started intents, the results
 * fed back through receiveResult, and the rows read back through the same helper. Order matters in
 * the picker and rename flows: each receiveResult answers the request just taken from
 * getNextStartedActivityForResult, and the screen queues its next dialog only while handling that
 * result.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talvenix.direct.free.ScreenChecks.text;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The office screen: eight app tiles (apps rows 4..11), today's zodiac icon and the tool buttons. */
@RunWith(RobolectricTestRunner.class)
public class OfficeTest {

    /**
     * Shared by setup and the assertions, so rows the screen writes can be read straight back.
     */
    HomeDbHelper db;

    @Before
    public void apps() {
        // Only the mail activity is registered, so row 4 resolves and row 5's package does not;
        // that unresolved row drives the emptied-tile checks below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName("com.example.mail", "com.example.mail.Inbox"));
        db = new HomeDbHelper(RuntimeEnvironment.getApplication());
        // Rows 4 and 5 back tiles 1 and 2, as the officeText1 and officeText2 checks show.
        db.updateApp(new ShortcutInfo(4, 0, "Mail", "com.example.mail.Inbox", "com.example.mail"));
        db.updateApp(new ShortcutInfo(5, 0, "Gone", "com.example.gone.Main", "com.example.gone"));
    }

    static OfficeScreen office() {
        // setup() takes the activity through create, start and resume, so tile texts are already
        // filled when tests read them.
        return Robolectric.buildActivity(OfficeScreen.class).setup().get();
    }

    // the seconds clock watches the 12/24-hour setting only while the screen shows it
    @Test
    public void secondsClockStopsWatchingSettingsWhenScreenCloses() {
        // The controller is kept so the test can drive pause, stop and destroy itself.
        ActivityController<OfficeScreen> c = Robolectric.buildActivity(OfficeScreen.class).setup();
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // Exactly one observer while the screen is shown; a second registration would fail this
        // count.
        assertEquals(1, shadowOf(cr).getContentObservers(Settings.System.CONTENT_URI).size());
        c.pause().stop().destroy();
        assertEquals(0, shadowOf(cr).getContentObservers(Settings.System.CONTENT_URI).size());
    }

    @Test
    public void tilesShowAppsAndTodaysSignAndTapLaunchesAndRecordsRecents() {
        OfficeScreen o = office();
        assertEquals("Mail", text(o, R.id.officeText1));
        // an uninstalled app's tile is emptied and saved so
        assertEquals("Tap to choose", text(o, R.id.officeText2));
        // The cleared class name is written back to the database, not only shown on the tile.
        assertEquals("", db.getApp(5).className);
        // Tile 8 has no row at all and shows the same prompt as a cleared tile.
        assertEquals("Tap to choose", text(o, R.id.officeText8));
        // The sign index is shifted by one and zero-padded to form the drawable name: index 0
        // gives zodiac_01, index 9 gives zodiac_10.
        int sign = o.getResources().getIdentifier(String.format("zodiac_%02d", ZodiacTest.todaysSign() + 1), "drawable", o.getPackageName());
        assertEquals(sign, shadowOf(((ImageView) o.findViewById(R.id.officeZodiacIcon)).getDrawable()).getCreatedFromResId());

        o.findViewById(R.id.officeTile1).performClick();
        // getNextStartedActivity pops from the shadow's queue, so each started intent is seen
        // once.
        Intent launch = shadowOf(o).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Inbox"), launch.getComponent());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        java.util.ArrayList recents = RecentsHistory.getInstance().getEntries();
        assertEquals("Mail", ((ShortcutInfo) recents.get(recents.size() - 1)).title);
        // Launching an app also closes the office screen.
        assertTrue(o.isFinishing());
    }

    @Test
    public void emptyTilePicksAnAppAndLongTitleIsRenamed() {
        OfficeScreen o = office();
        // Tile 3 has no row, so a tap opens the picker instead of launching anything.
        o.findViewById(R.id.officeTile3).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(o).getNextStartedActivityForResult();
        assertEquals(DialogApps.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(33, pick.requestCode);
        shadowOf(o).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("title", "Mail for the office")
                .putExtra("name", "com.example.mail.Inbox").putExtra("package", "com.example.mail"));
        // Tile 3 is saved as row 6, which follows from tiles 1..8 taking rows 4..11 in order.
        ShortcutInfo row = db.getApp(6);
        assertEquals("com.example.mail.Inbox", row.className);
        assertEquals("com.example.mail", row.packageName);
        assertEquals("Mail for the office", text(o, R.id.officeText3));

        // The long title makes the screen queue a second request, to DialogText, after handling
        // the pick result.
        ShadowActivity.IntentForResult rename = shadowOf(o).getNextStartedActivityForResult();
        assertEquals(DialogText.class.getName(), rename.intent.getComponent().getClassName());
        assertEquals(34, rename.requestCode);
        assertEquals("Mail for the office", rename.intent.getStringExtra("text"));
        shadowOf(o).receiveResult(rename.intent, Activity.RESULT_OK, new Intent().putExtra("text", "Work mail"));
        // Renaming touches only the title; the stored class name stays.
        assertEquals("Work mail", db.getApp(6).title);
        assertEquals("com.example.mail.Inbox", db.getApp(6).className);
        assertEquals("Work mail", text(o, R.id.officeText3));
    }

    @Test
    public void longTapOnAssignedTileOffersAppOrRename() {
        OfficeScreen o = office();
        o.findViewById(R.id.officeTile1).performLongClick();
        ShadowActivity.IntentForResult menu = shadowOf(o).getNextStartedActivityForResult();
        assertEquals(DialogList.class.getName(), menu.intent.getComponent().getClassName());
        assertEquals(6, menu.intent.getIntExtra("mode", -1));
        assertEquals(32, menu.requestCode);
        // Menu position 1 leads to the rename dialog, seeded with the tile's current title.
        shadowOf(o).receiveResult(menu.intent, Activity.RESULT_OK, new Intent().putExtra("pos", 1));
        ShadowActivity.IntentForResult rename = shadowOf(o).getNextStartedActivityForResult();
        assertEquals("Mail", rename.intent.getStringExtra("text"));
        shadowOf(o).receiveResult(rename.intent, Activity.RESULT_OK, new Intent().putExtra("text", "Post"));
        assertEquals("Post", text(o, R.id.officeText1));

        o.findViewById(R.id.officeTile1).performLongClick();
        menu = shadowOf(o).getNextStartedActivityForResult();
        // Position 0 reopens the app picker, recognised by the same request code 33 an empty-tile
        // tap uses.
        shadowOf(o).receiveResult(menu.intent, Activity.RESULT_OK, new Intent().putExtra("pos", 0));
        assertEquals(33, shadowOf(o).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void toolButtonsOpenTheirScreensAlarmsAndDateSettings() {
        OfficeScreen o = office();
        // The two arrays are parallel: button ids[i] must open screens[i].
        int[] ids = {R.id.officeZodiac, R.id.officeNight, R.id.officeBirthdays, R.id.officeCities, R.id.officeNotes, R.id.officeClock};
        Class<?>[] screens = {ZodiacScreen.class, NightScreen.class, BirthdaysScreen.class, CitiesScreen.class, NotesScreen.class, TimeScreen.class};
        for (int i = 0; i < ids.length; i++) {
            o.findViewById(ids[i]).performClick();
            Intent open = shadowOf(o).getNextStartedActivity();
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            // Each screen receives the color stored under key 1, read through the helper, so the
            // check holds for whatever value is stored.
            assertEquals(db.getColor(1), open.getIntExtra("color", -1));
        }
        // None of the six in-app screens closes the office; the alarms and date-settings buttons
        // below do.
        assertFalse(o.isFinishing());
        o.findViewById(R.id.officeAlarms).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(o).getNextStartedActivity().getAction());
        assertTrue(o.isFinishing());

        // A fresh screen is needed because the first one is already finishing.
        OfficeScreen o2 = office();
        o2.findViewById(R.id.officeSettings).performClick();
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(o2).getNextStartedActivity().getAction());
        assertTrue(o2.isFinishing());
    }
}
