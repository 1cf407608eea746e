/*
 * Drives TimeScreen through Robolectric and checks its stopwatch and countdown against the values
 * the screen shows and the values read back from HomeDbHelper. The stopwatch test closes and
 * reopens the screen while the watch is running, paused and reset, writing setting 30 directly
 * between opens to fake an elapsed time. The countdown test picks an event through DialogTime,
 * feeds its result back to TimeScreen, and then checks the stored note and setting, one minute
 * tick, and a fresh open.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talvenix.direct.free.ScreenChecks.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The stopwatch (settings 29/30) and the countdown (note 14, setting 31) of TimeScreen. */
@RunWith(RobolectricTestRunner.class)
public class TimeScreenTest {

    /**
     * Opens a new helper on each call so that every check reads what the activity last wrote.
     */
    static HomeDbHelper db() {
        return new HomeDbHelper(RuntimeEnvironment.getApplication());
    }

    static ActivityController<TimeScreen> open() {
        // setup() runs the screen from create through resume and visible.
        return Robolectric.buildActivity(TimeScreen.class, BirthdaysTest.colored(TimeScreen.class)).setup();
    }

    static String shown(Activity a) {
        // Shows hours, minutes and seconds joined with ':', each unpadded, so three seconds reads
        // "0:0:3".
        return text(a, R.id.timeTime1) + ":" + text(a, R.id.timeTime2) + ":" + text(a, R.id.timeTime3);
    }

    @Test
    public void stopwatchStartsPausesResetsAndIsKeptAcrossOpens() {
        ActivityController<TimeScreen> c = open();
        TimeScreen t = c.get();
        // Setting 29 reads 1 while running, 2 when paused and 0 after a reset, as checked below.
        assertEquals("0:0:0", shown(t));
        assertEquals("Start", text(t, R.id.timeButtonText));
        t.findViewById(R.id.timeButton1).performClick();
        assertEquals("Stop", text(t, R.id.timeButtonText));
        // 3100 ms lets three one-second ticks run, and the extra 100 ms keeps the third tick
        // inside the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("0:0:3", shown(t));
        c.pause().stop().destroy();
        assertEquals(1, db().getSetting(29));

        // reopened while running: the elapsed time, without a tick added at once
        db().updateSettingLong(30, Calendar.getInstance().getTimeInMillis() - 3725000L);
        // Created only, so the text can be captured before start and resume and compared
        // afterwards.
        c = Robolectric.buildActivity(TimeScreen.class, BirthdaysTest.colored(TimeScreen.class)).create();
        t = c.get();
        String atCreate = shown(t);
        assertTrue(atCreate.startsWith("1:2:"));
        c.start().resume().visible();
        assertEquals(atCreate, shown(t));
        assertEquals("Stop", text(t, R.id.timeButtonText));
        t.findViewById(R.id.timeButton1).performClick();
        assertEquals("Start", text(t, R.id.timeButtonText));
        c.pause().stop().destroy();
        assertEquals(2, db().getSetting(29));
        long paused = db().getSettingLong(30);
        // When paused, setting 30 holds the elapsed milliseconds instead, and the range allows up
        // to 10 s of test run time.
        assertTrue(paused >= 3725000L && paused < 3735000L);
        // The seconds part is the elapsed seconds less 1 h 2 min (3720 s), so 3726400 ms gives
        // "1:2:6".
        String frozen = "1:2:" + (paused / 1000 - 3720);

        // paused: shown as it was, not ticking
        c = open();
        t = c.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(frozen, shown(t));
        assertEquals("Start", text(t, R.id.timeButtonText));
        t.findViewById(R.id.timeButton2).performClick();
        assertEquals("0:0:0", shown(t));
        c.pause().stop().destroy();
        assertEquals(0, db().getSetting(29));
        assertEquals(0L, db().getSettingLong(30));
    }

    @Test
    public void countdownEventIsPickedStoredAndCountsDown() {
        TimeScreen t = open().get();
        assertEquals("Tap to choose", text(t, R.id.timeCountdownEvent));
        t.findViewById(R.id.timeCountdownEvent).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(t).getNextStartedActivityForResult();
        assertEquals(DialogTime.class.getName(), edit.intent.getComponent().getClassName());
        // Request code 50 matches the result back to the countdown.
        assertEquals(50, edit.requestCode);

        DialogTime d = Robolectric.buildActivity(DialogTime.class, edit.intent).setup().get();
        assertEquals("Tap to set the date and time", text(d, R.id.dialogTimeText));
        ((EditText) d.findViewById(R.id.dialogTimeEvent)).setText("Holiday");
        d.findViewById(R.id.dialogTimeTile).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar when = Calendar.getInstance();
        // 2 days, 3 hours and 5 minutes ahead, which is 3065 minutes.
        when.add(Calendar.MINUTE, 2 * 24 * 60 + 3 * 60 + 5);
        ((DatePicker) picker.findViewById(R.id.timeDatePicker)).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) picker.findViewById(R.id.timeTimePicker)).setHour(when.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) picker.findViewById(R.id.timeTimePicker)).setMinute(when.get(Calendar.MINUTE));
        picker.findViewById(R.id.timeApply).performClick();
        // The pickers set only date, hour and minute, so the saved time has no seconds.
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        assertEquals(android.text.format.DateFormat.getDateFormat(d).format(when.getTime()) + " "
                + android.text.format.DateFormat.getTimeFormat(d).format(when.getTime()), text(d, R.id.dialogTimeText));
        d.findViewById(R.id.dialogTimeButtonSave).performClick();
        assertEquals(when.getTimeInMillis(), shadowOf(d).getResultIntent().getLongExtra("time", 0));

        // seconds are dropped: 2 days 3 hours and 4 minutes are left (3 if a minute turned meanwhile)
        int left = (int) ((when.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 60000) % 60;
        // Delivers DialogTime's result to the screen as if that dialog had returned.
        shadowOf(t).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        assertEquals("Holiday", db().getNote(14).text);
        assertEquals(when.getTimeInMillis(), db().getSettingLong(31));
        assertEquals("Holiday", text(t, R.id.timeCountdownEvent));
        String shown = text(t, R.id.timeCountdownDays) + " " + text(t, R.id.timeCountdownDayUnit) + " "
                + text(t, R.id.timeCountdownHours) + " " + text(t, R.id.timeCountdownHourUnit) + " "
                + text(t, R.id.timeCountdownMinutes) + " " + text(t, R.id.timeCountdownMinuteUnit);
        // A minute boundary may pass between computing left and rendering, so one minute less is
        // also accepted.
        assertTrue(shown, shown.equals("2 days 3 hours " + left + " minutes") || shown.equals("2 days 3 hours " + (left - 1) + " minutes"));
        int minutes = Integer.parseInt(text(t, R.id.timeCountdownMinutes));
        // The screen counts down on the system minute tick, and idle() lets the broadcast be
        // handled.
        t.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(minutes - 1), text(t, R.id.timeCountdownMinutes));

        // the next open shows the stored event
        TimeScreen again = open().get();
        // A new screen reads note 14 and setting 31 back, so the event and day count survive
        // without a result.
        assertEquals("Holiday", text(again, R.id.timeCountdownEvent));
        assertEquals("2", text(again, R.id.timeCountdownDays));
    }
}
