/*
 * Exercises NotesScreen and the dialogs it opens for results, under Robolectric, against the
 * HomeDbHelper store. Notes live in numbered slots: added notes fill from slot 0, removing one
 * shifts the later ones up and empties the last, and twelve filled slots make the folder full.
 * Slot 15 holds the reminder text, with setting 32 as its on flag and setting 33 as its time in
 * milliseconds; saving or turning it off sends the FOLDER broadcast. Dialog results are replayed
 * into the opener with receiveResult, taken from the real dialog's result intent in some steps and
 * built by hand in others.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Notes (add, edit, remove, move, full folder) and the reminder (note 15, settings 32/33). */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * A fresh helper on each call, all on the Robolectric application, so reads see what the
     * activities wrote.
     */
    static HomeDbHelper db() {
        return new HomeDbHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a row straight from the adapter with no recycled view, so text and size can be read
     * without laying out the list.
     */
    static TextView row(ListView list, int i) {
        return (TextView) list.getAdapter().getView(i, null, list);
    }

    /**
     * Long-presses a row, checks that DialogList opened in the given mode under code 64, answers
     * with "pos", and returns the next activity started for a result, or null when that choice
     * starts none.
     */
    static ShadowActivity.IntentForResult menu(NotesScreen s, int row, int mode, int pos) {
        ListView list = s.findViewById(R.id.notesList);
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, row), row, row);
        ShadowActivity.IntentForResult m = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(DialogList.class.getName(), m.intent.getComponent().getClassName());
        assertEquals(mode, m.intent.getIntExtra("mode", -1));
        assertEquals(64, m.requestCode);
        // In the note menu, pos 0 edits, 1 removes and 2 moves, as the test below shows.
        shadowOf(s).receiveResult(m.intent, Activity.RESULT_OK, new Intent().putExtra("pos", pos));
        return shadowOf(s).getNextStartedActivityForResult();
    }

    static NotesScreen notes() {
        return Robolectric.buildActivity(NotesScreen.class, BirthdaysTest.colored(NotesScreen.class)).setup().get();
    }

    @Test
    public void addEditMoveAndRemoveNotesWithTheirFont() {
        NotesScreen s = notes();
        ListView list = s.findViewById(R.id.notesList);
        s.findViewById(R.id.notesTile1).performClick();
        ShadowActivity.IntentForResult add = shadowOf(s).getNextStartedActivityForResult();
        // The add tile opens DialogNote under code 48.
        assertEquals(48, add.requestCode);

        DialogNote d = Robolectric.buildActivity(DialogNote.class, add.intent).setup().get();
        assertEquals("MEDIUM", ((TextView) d.findViewById(R.id.dialogNoteFontText)).getText().toString());
        d.findViewById(R.id.dialogNoteButtonSave).performClick();
        // Saving with empty text only toasts; the dialog stays open.
        assertEquals("The text is empty", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isFinishing());
        ((EditText) d.findViewById(R.id.dialogNoteText)).setText("Milk");
        d.findViewById(R.id.dialogNoteFont).performClick();
        ShadowActivity.IntentForResult font = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(1, font.intent.getIntExtra("mode", -1));
        // A "result" of 2 from the font menu in mode 1 gives LARGE.
        shadowOf(d).receiveResult(font.intent, Activity.RESULT_OK, new Intent().putExtra("result", 2));
        assertEquals("LARGE", ((TextView) d.findViewById(R.id.dialogNoteFontText)).getText().toString());
        d.findViewById(R.id.dialogNoteButtonSave).performClick();
        // The dialog's own result intent is replayed, so the real save path fills the extras.
        shadowOf(s).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        assertEquals("Milk", row(list, 0).getText().toString());
        // Font 2 shows at 20dp, so the expected size goes through applyDimension with the device
        // metrics; the note's stored type is that font 2.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, s.getResources().getDisplayMetrics()),
                row(list, 0).getTextSize(), 0.01f);
        assertEquals(2, db().getNote(0).type);

        s.findViewById(R.id.notesTile1).performClick();
        add = shadowOf(s).getNextStartedActivityForResult();
        // This result is built by hand, text Bread with font 0, and lands in slot 1 after Milk.
        shadowOf(s).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("text", "Bread").putExtra("font", 0));
        assertEquals("Bread", db().getNote(1).text);

        // move Bread to the top
        ShadowActivity.IntentForResult move = menu(s, 1, 20, 2);
        // The move dialog opens under code 65; its grid has one numbered cell per note, so two
        // cells here.
        assertEquals(65, move.requestCode);
        DialogMove m = Robolectric.buildActivity(DialogMove.class, move.intent).setup().get();
        GridView grid = m.findViewById(R.id.dialogMoveGrid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("1", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
        // Cell 0 sends Bread to the first position, which reorders both slots in the store.
        grid.performItemClick(null, 0, 0);
        shadowOf(s).receiveResult(move.intent, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        assertEquals("Bread", row(list, 0).getText().toString());
        assertEquals("Bread", db().getNote(0).text);
        assertEquals("Milk", db().getNote(1).text);

        // edit Milk
        ShadowActivity.IntentForResult edit = menu(s, 1, 20, 0);
        // Edit hands the current text and its font 2 to the dialog.
        assertEquals("Milk", edit.intent.getStringExtra("text"));
        assertEquals(2, edit.intent.getIntExtra("font", -1));
        shadowOf(s).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("text", "Milk and eggs").putExtra("font", 1));
        assertEquals("Milk and eggs", db().getNote(1).text);

        // remove Bread: the rest moves up
        assertNull(menu(s, 0, 20, 1));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Milk and eggs", db().getNote(0).text);
        // Slot 1 is left with empty text and the list counts one row.
        assertEquals("", db().getNote(1).text);
        NotesScreen again = notes();
        ListView list2 = again.findViewById(R.id.notesList);
        assertEquals(1, list2.getAdapter().getCount());
        // The reopened screen shows font 1 at 18dp, so the edited font reached the store.
        assertEquals(18f * again.getResources().getDisplayMetrics().density, row(list2, 0).getTextSize(), 0.01f);
        // With one note left the menu opens in mode 19 instead of 20; what pos 0 then starts is
        // not checked.
        menu(again, 0, 19, 0);
    }

    @Test
    public void twelveNotesFillTheFolder() {
        // Slots 0 to 11 are filled directly in the store before the screen loads.
        for (int i = 0; i < 12; i++) db().updateNote(new CategoryInfo(i, 1, "Note " + i));
        NotesScreen s = notes();
        assertEquals(12, ((ListView) s.findViewById(R.id.notesList)).getAdapter().getCount());
        s.findViewById(R.id.notesTile1).performClick();
        // With twelve notes the add tile starts no dialog and shows an alert instead.
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals(true, ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("The folder is full", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Scans every broadcast the application has sent, so once true it stays true until
     * clearBroadcastIntents.
     */
    static boolean folderBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent i : sent) if ("ru.talvenix.direct.free.FOLDER".equals(i.getAction())) return true;
        return false;
    }

    @Test
    public void reminderEditedFromNotesIsStored() {
        // Slot 15 holds font 0; the reminder tile opens DialogReminder under code 80 with flag 0,
        // as setting 32 is not yet on.
        db().updateNote(new CategoryInfo(15, 0, "Call mum"));
        NotesScreen s = notes();
        s.findViewById(R.id.notesTile2).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(80, edit.requestCode);
        assertEquals("Call mum", edit.intent.getStringExtra("text"));
        assertEquals(0, edit.intent.getIntExtra("flag", -1));

        DialogReminder d = Robolectric.buildActivity(DialogReminder.class, edit.intent).setup().get();
        assertEquals("SMALL", ((TextView) d.findViewById(R.id.dialogReminderFontText)).getText().toString());
        ((EditText) d.findViewById(R.id.dialogReminderText)).setText("Call dad");
        // The flag row switches its checker to checker_on.
        d.findViewById(R.id.dialogReminderFlag).performClick();
        assertEquals(R.drawable.checker_on, shadowOf(((android.widget.ImageView) d.findViewById(R.id.dialogReminderFlagChecker)).getDrawable()).getCreatedFromResId());
        d.findViewById(R.id.dialogReminderTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.timeDatePicker)).updateDate(2030, 0, 15);
        ((TimePicker) picker.findViewById(R.id.timeTimePicker)).setHour(9);
        ((TimePicker) picker.findViewById(R.id.timeTimePicker)).setMinute(30);
        picker.findViewById(R.id.timeApply).performClick();
        assertFalse(picker.isShowing());
        // clear() zeroes seconds and milliseconds, so the expected millis match the picker's
        // fields exactly.
        Calendar when = Calendar.getInstance();
        when.clear();
        when.set(2030, 0, 15, 9, 30);
        // The time text is the locale's date form, a space, then its time form.
        assertEquals(android.text.format.DateFormat.getDateFormat(d).format(when.getTime()) + " "
                + android.text.format.DateFormat.getTimeFormat(d).format(when.getTime()),
                ((TextView) d.findViewById(R.id.dialogReminderTimeText)).getText().toString());
        d.findViewById(R.id.dialogReminderButtonSave).performClick();
        shadowOf(s).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());

        assertEquals("Call dad", db().getNote(15).text);
        assertEquals(1, db().getSetting(32));
        // Setting 33 holds the chosen moment as epoch milliseconds.
        assertEquals(when.getTimeInMillis(), db().getSettingLong(33));
        assertTrue(folderBroadcast());
    }

    @Test
    public void reminderScreenShowsEditsAndTurnsOff() {
        db().updateNote(new CategoryInfo(15, 2, "Call mum"));
        db().updateSetting(32, 1);
        db().updateSettingLong(33, 1000L);
        // ReminderScreen needs no start intent; it reads the text, font 2 (20dp) and time from the
        // store.
        ReminderScreen r = Robolectric.buildActivity(ReminderScreen.class).setup().get();
        TextView text = r.findViewById(R.id.reminderText);
        assertEquals("Call mum", text.getText().toString());
        assertEquals(20f * r.getResources().getDisplayMetrics().density, text.getTextSize(), 0.01f);

        r.findViewById(R.id.reminderButton2).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(r).getNextStartedActivityForResult();
        assertEquals(80, edit.requestCode);
        // The edit intent carries the stored flag, time and font.
        assertEquals(1, edit.intent.getIntExtra("flag", -1));
        assertEquals(1000L, edit.intent.getLongExtra("time", -1));
        assertEquals(2, edit.intent.getIntExtra("font", -1));
        shadowOf(r).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra("text", "Call dad").putExtra("font", 0).putExtra("flag", 1).putExtra("time", 5000L));
        // One result updates the shown text, the stored note and the stored time.
        assertEquals("Call dad", text.getText().toString());
        assertEquals("Call dad", db().getNote(15).text);
        assertEquals(5000L, db().getSettingLong(33));
        assertTrue(folderBroadcast());

        // Cleared so the next check can only see the broadcast sent by turning the reminder off.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        r.findViewById(R.id.reminderButton1).performClick();
        // Button 1 writes 0 to setting 32, broadcasts and closes the screen.
        assertEquals(0, db().getSetting(32));
        assertTrue(folderBroadcast());
        assertTrue(r.isFinishing());
    }
}
