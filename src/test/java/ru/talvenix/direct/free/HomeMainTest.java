/*
 * Drives HomeMain through Robolectric as a home-screen start would and checks what stored settings
 * do to it. Each test writes settings or colours into the HomeDbHelper store before start() builds
 * the activity, because the asserted values are read while the activity is set up. The tests cover
 * the three pager pages with orientation and tint, the home and back keys, the settings round trip
 * under request code 64, widget-host listening across lifecycle moves, and a tile cleared when its
 * app's package is removed.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** HomeMain as the device starts it: pager, settings, keys, settings result, receivers. */
@RunWith(RobolectricTestRunner.class)
public class HomeMainTest {

    /**
     * Bound to the Robolectric application, so its writes land in the store that the activity
     * built by start() reads.
     */
    private final HomeDbHelper db = new HomeDbHelper(RuntimeEnvironment.getApplication());

    /**
     * prepareHost must run before the activity is built; setup() then takes HomeMain through
     * create, start, post-create, resume and visible, so every step sees the settings written
     * before the call.
     */
    private ActivityController<HomeMain> start() throws Exception {
        StartLauncher.prepareHost();
        return Robolectric.buildActivity(HomeMain.class, StartLauncher.homeIntent()).setup();
    }

    /**
     * Reads the shadow's private flag by reflection; it turns true once the activity has called
     * moveTaskToBack, which is how a key's standby choice is observed here.
     */
    private static boolean movedToBack(HomeMain main) {
        return ReflectionHelpers.<Boolean>getField(shadowOf(main), "isTaskMovedToBack");
    }

    @Test
    public void startShowsCentrePageWithAllPagesSettingsAndTheYearToast() throws Exception {
        db.updateSetting(12, 1); // portrait lock
        db.updateColor(8, 1); // tint
        HomeMain main = start().get();
        // Item 1 is the middle of three pages; each fragment having a view shows that all three
        // pages were created, not only the visible one.
        assertEquals(1, main.pager.getCurrentItem());
        assertNotNull(main.pagerAdapter.leftFragment.getView());
        assertNotNull(main.pagerAdapter.centerFragment.getView());
        assertNotNull(main.pagerAdapter.rightFragment.getView());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        // With colour 8 at 1 the pager background is a ColorDrawable of 0x44000000, black at alpha
        // 0x44 (68 of 255).
        assertEquals(0x44000000, ((ColorDrawable) main.pager.getBackground()).getColor());
        // the year check stays in force: its toast shows and the launcher finishes
        assertEquals("Runtime error!", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeAndBackKeysFollowSettings10And11() throws Exception {
        db.updateSetting(10, 1); // home: recents
        db.updateSetting(11, 2); // back: standby
        // Colour 7 at 5 is expected below as the "color" extra passed to RecentsScreen.
        db.updateColor(7, 5);
        ActivityController<HomeMain> c = start();
        HomeMain main = c.get();
        // A new home intent stands for a home-key press; with setting 10 at 1 it starts
        // RecentsScreen and does not move the task back.
        c.newIntent(StartLauncher.homeIntent());
        Intent recents = shadowOf(main).getNextStartedActivity();
        assertEquals(RecentsScreen.class.getName(), recents.getComponent().getClassName());
        assertEquals(5, recents.getIntExtra("color", -1));
        assertFalse(movedToBack(main));
        // With setting 11 at 2, back moves the task back and starts nothing.
        main.onBackPressed();
        assertTrue(movedToBack(main));
        assertNull(shadowOf(main).getNextStartedActivity());
        // home only acts while the launcher is in front
        c.pause().stop();
        c.newIntent(StartLauncher.homeIntent());
        // getNextStartedActivity removes what it returns, so null here means this intent started
        // nothing new.
        assertNull(shadowOf(main).getNextStartedActivity());

        db.updateSetting(10, 2); // home: standby
        db.updateSetting(11, 0); // back: nothing
        // A second activity is built so the changed key settings are read during its own setup.
        ActivityController<HomeMain> second = start();
        second.get().onBackPressed();
        assertFalse(movedToBack(second.get()));
        assertNull(shadowOf(second.get()).getNextStartedActivity());
        // With setting 10 at 2, home now moves the task back instead of starting RecentsScreen.
        second.newIntent(StartLauncher.homeIntent());
        assertTrue(movedToBack(second.get()));
    }

    @Test
    public void settingsRoundTripReloadsPagesOrClosesTheLauncher() throws Exception {
        HomeMain main = start().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, main.getRequestedOrientation());
        // The menu view opens MainSettings for a result under request code 64.
        main.findViewById(R.id.mainMenu).performClick();
        IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainSettings.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(64, settings.requestCode);
        // The store changes while MainSettings is open, so the asserts below pass only if the
        // result handler reloads it.
        db.updateSetting(12, 1);
        db.updateColor(9, 4);
        db.updateColor(8, 1);
        // A "result" of 2 reloads the pages: the left page takes colour 9 as calendarColor 4, and
        // orientation and tint follow settings 12 and 8.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, new Intent().putExtra("result", 2));
        assertEquals(4, main.pagerAdapter.leftFragment.calendarColor);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertEquals(0x44000000, ((ColorDrawable) main.pager.getBackground()).getColor());
        assertTrue(main.isFinishing()); // the year check's finish()
        // Clears the flag left by the reload, so the next assertion passes only if result 1 itself
        // finishes the launcher.
        shadowOf(main).resetIsFinishing();
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, new Intent().putExtra("result", 1));
        assertTrue(main.isFinishing());
    }

    @Test
    public void receiversPairOverDialogsTripsAwayAndDestroy() throws Exception {
        ActivityController<HomeMain> c = start();
        HomeFragment left = c.get().pagerAdapter.leftFragment;
        assertTrue(shadowOf(left.widgetHost).isListening());
        // Pause and resume with no stop in between; only the later stop ends listening, as checked
        // next.
        c.pause().resume().pause().resume(); // two dialogs over the launcher
        c.pause().stop();
        assertFalse(shadowOf(left.widgetHost).isListening());
        // Two full trips away and back, each a stop and restart, must end with the host listening
        // again.
        c.restart().start().resume().pause().stop().restart().start().resume();
        assertTrue(shadowOf(left.widgetHost).isListening());
        c.recreate(); // a rotation: HomeReceiver is unregistered and the pages come back
        // recreate builds a new activity, so the left fragment is looked up again instead of
        // reusing left.
        assertTrue(shadowOf(c.get().pagerAdapter.leftFragment.widgetHost).isListening());
        c.pause().stop().destroy(); // unregisters HomeReceiver, which must have been registered
    }

    @Test
    public void removedAppTurnsItsTileBackIntoPlus() throws Exception {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        // Item 0 of type 1 points at the mail activity, which is registered with the package
        // manager first so the app exists when HomeMain loads the tile.
        db.updateMulti(new MultiItem(0, 1, 0, "Mail", mail.getClassName(), mail.getPackageName(), ""));
        HomeMain main = start().get();
        TextView tile = main.findViewById(R.id.homeLeftText1);
        assertEquals("Mail", tile.getText().toString());
        shadowOf(main.getPackageManager()).removePackage("com.example.mail");
        // The broadcast is only queued; idling the main looper delivers it before the checks.
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.quick_click), tile.getText().toString());
        // The stored item is reset to type 0 as well, not only the label on screen.
        assertEquals(0, db.getMulti(0).type);
    }
}
