/*
 * Checks NightScreen, which shows moon, next alarm and brightness, and NightGuard, the night clock
 * it opens, under Robolectric. The clock format and the next-alarm text live in Settings.System,
 * which the screens read, so each test writes them before building an activity. Brightness is
 * chosen through DialogMenu and kept as setting 34; a choice of 3 is stored as 3 and shown as 4.
 * The clock tap finishes NightScreen and hands clock and alarm extras to NightGuard, whose colour,
 * uptime line, icon bar, day mode and two-tap exit are then exercised.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talvenix.direct.free.ScreenChecks.shownRes;
import static ru.talvenix.direct.free.ScreenChecks.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The night screen (moon, alarm, brightness) and the night clock it starts. */
@RunWith(RobolectricTestRunner.class)
public class NightTest {

    /**
     * Runs before each test so time text uses the 24-hour form that the %tR checks below expect.
     */
    @Before
    public void clock24() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
    }

    /**
     * The screen shows this text after "Alarm: ", so it must be written before the screen reads
     * it, at setup or on resume.
     */
    static void nextAlarm(String text) {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, text);
    }

    @Test
    public void brightnessChoiceIsStoredAndReachesTheNightClock() {
        NightScreen n = Robolectric.buildActivity(NightScreen.class, BirthdaysTest.colored(NightScreen.class)).setup().get();
        assertFalse(text(n, R.id.nightMoonText).isEmpty());
        assertEquals("No alarm set", text(n, R.id.nightAlarmText));
        assertEquals("2", text(n, R.id.nightBrightnessText));

        // Brightness opens DialogMenu in mode 0 for a result under code 64.
        n.findViewById(R.id.nightBrightness).performClick();
        ShadowActivity.IntentForResult menu = shadowOf(n).getNextStartedActivityForResult();
        assertEquals(DialogMenu.class.getName(), menu.intent.getComponent().getClassName());
        assertEquals(0, menu.intent.getIntExtra("mode", -1));
        assertEquals(64, menu.requestCode);
        // A "result" of 3 is written to setting 34 and shown as 4.
        shadowOf(n).receiveResult(menu.intent, Activity.RESULT_OK, new Intent().putExtra("result", 3));
        assertEquals("4", text(n, R.id.nightBrightnessText));
        assertEquals(3, new HomeDbHelper(n).getSetting(34));

        n.findViewById(R.id.nightClock).performClick();
        assertTrue(n.isFinishing());
        Intent guard = shadowOf(n).getNextStartedActivity();
        assertEquals(NightGuard.class.getName(), guard.getComponent().getClassName());
        // The time is taken before and after NightGuard starts, so the check passes even when a
        // minute turns over in between.
        String before = String.format("%tR", Calendar.getInstance());
        NightGuard g = Robolectric.buildActivity(NightGuard.class, guard).setup().get();
        assertEquals("Good night!", ShadowToast.getTextOfLatestToast());
        String shown = text(g, R.id.guardTime);
        assertTrue(shown.equals(before) || shown.equals(String.format("%tR", Calendar.getInstance())));
        // After brightness 3 was chosen the clock text is opaque grey 0xffa0a0a0.
        assertEquals(0xffa0a0a0, ((TextView) g.findViewById(R.id.guardTime)).getCurrentTextColor());

        // no alarm: the tap on the alarm button only shows the icon bar, without an alarm icon
        g.findViewById(R.id.guardAlarm).performClick();
        assertEquals("Day mode", text(g, R.id.guardSunText));
        assertEquals("", text(g, R.id.guardAlarmText));
        // The second tap hides the bar; with no alarm shown nothing is started and the guard stays
        // open.
        g.findViewById(R.id.guardAlarm).performClick();
        assertEquals("", text(g, R.id.guardSunText));
        assertFalse(g.isFinishing());
    }

    @Test
    public void alarmSetWhileAwayIsShownAndPassedToTheNightClock() {
        ActivityController<NightScreen> c = Robolectric.buildActivity(NightScreen.class, BirthdaysTest.colored(NightScreen.class)).setup();
        NightScreen n = c.get();
        n.findViewById(R.id.nightAlarm).performClick();
        // The alarm button opens the system alarm list, so the screen must re-read the next alarm
        // on return.
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(n).getNextStartedActivity().getAction());
        nextAlarm("Mon 07:00");
        // A full trip away and back; the alarm text written meanwhile must show after resume
        // without finishing the screen.
        c.pause().stop().restart().start().resume();
        assertFalse(n.isFinishing());
        assertEquals("Alarm: Mon 07:00", text(n, R.id.nightAlarmText));
        n.findViewById(R.id.nightClock).performClick();
        Intent guard = shadowOf(n).getNextStartedActivity();
        // Once an alarm is known, the guard intent carries clock 1 and alarm true.
        assertEquals(1, guard.getIntExtra("clock", -1));
        assertTrue(guard.getBooleanExtra("alarm", false));
    }

    @Test
    public void nightClockUptimeIconBarDayModeAlarmAndExit() {
        nextAlarm("Mon 07:00");
        NightScreen n = Robolectric.buildActivity(NightScreen.class, BirthdaysTest.colored(NightScreen.class)).setup().get();
        n.findViewById(R.id.nightClock).performClick();
        Intent guard = shadowOf(n).getNextStartedActivity();
        NightGuard g = Robolectric.buildActivity(NightGuard.class, guard).setup().get();
        // With an alarm set and brightness untouched the clock is the darker 0xff606060.
        assertEquals(0xff606060, ((TextView) g.findViewById(R.id.guardTime)).getCurrentTextColor());
        assertEquals("", text(g, R.id.guardUptime));
        // Moves startTime back 65 minutes; the next time tick recomputes the line, and 65 minutes
        // reads as 1 hour 5 minutes.
        g.startTime -= 65 * 60000L;
        g.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asleep for 1 hour 5 minutes", text(g, R.id.guardUptime));

        // A tap on the transparent area shows the icon bar, here with the alarm text and the
        // night_sun_4 icon.
        g.findViewById(R.id.guardTransparent).performClick();
        assertEquals("Alarm", text(g, R.id.guardAlarmText));
        assertEquals(R.drawable.night_sun_4, shownRes(g, R.id.guardSunIcon));
        // Sun toggles day mode: the icon becomes night_day and the time turns near white
        // 0xfff8f8f8; a second tap goes back.
        g.findViewById(R.id.guardSun).performClick();
        assertEquals(R.drawable.night_day, shownRes(g, R.id.guardSunIcon));
        assertEquals(0xfff8f8f8, ((TextView) g.findViewById(R.id.guardTime)).getCurrentTextColor());
        g.findViewById(R.id.guardSun).performClick();
        assertEquals(R.drawable.night_sun_4, shownRes(g, R.id.guardSunIcon));

        // With the bar shown and an alarm present, the alarm button opens the system alarm list
        // and finishes the guard.
        g.findViewById(R.id.guardAlarm).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(g).getNextStartedActivity().getAction());
        assertTrue(g.isFinishing());

        NightGuard g2 = Robolectric.buildActivity(NightGuard.class, guard).setup().get();
        // Exit needs two taps: the first leaves the guard open, the second finishes it.
        g2.findViewById(R.id.guardExit).performClick();
        assertFalse(g2.isFinishing());
        g2.findViewById(R.id.guardExit).performClick();
        assertTrue(g2.isFinishing());
    }
}
