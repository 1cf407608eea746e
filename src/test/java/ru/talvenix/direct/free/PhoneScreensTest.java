package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** PhoneScreen, PhoneFolder and PhoneService with their rows in HomeDbHelper. */
@RunWith(RobolectricTestRunner.class)
public class PhoneScreensTest {

    HomeDbHelper db;

    @Before
    public void setUp() {
        PhoneDialogsTest.providers();
        db = new HomeDbHelper(RuntimeEnvironment.getApplication());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Checks the last activity started for a result and hands it the given result. */
    static Intent answer(Activity a, Class<?> dialog, int requestCode, Intent result) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(dialog.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        if (result != null) shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, result);
        return started.intent;
    }

    PhoneService service() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PhoneService.class).putExtra("color", 3);
        return Robolectric.buildActivity(PhoneService.class, i).setup().get();
    }

    // job 5: service tiles from rows 16..19; tap calls (trailing # encoded), an empty tile edits
    @Test
    public void serviceTilesShowRowsAndCall() {
        db.updateContact(new ContactItem(16, 4, "Taxi", "*100#", "", ""));
        PhoneService s = service();
        assertEquals("Taxi", text(s, R.id.serviceTitle1));
        assertEquals("*100#", text(s, R.id.serviceNumber1));
        assertEquals(IconTable.getIcon(4), icon(s, R.id.serviceIcon1));
        s.findViewById(R.id.serviceTile1).performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, i.getAction());
        assertEquals("tel:*100%23", i.getDataString());

        s.findViewById(R.id.serviceTile2).performClick();
        i = answer(s, DialogService.class, 48, null);
        assertEquals("", i.getStringExtra("number"));
        s.findViewById(R.id.serviceTransparent).performClick();
        assertTrue(s.isFinishing());
    }

    // job 5: long tap opens DialogService with the tile; its result is stored in the row and shown
    @Test
    public void serviceTileLongTapEditsRow() {
        db.updateContact(new ContactItem(19, 4, "Taxi", "100", "", ""));
        PhoneService s = service();
        s.findViewById(R.id.serviceTile4).performLongClick();
        Intent i = answer(s, DialogService.class, 48,
                new Intent().putExtra("picture", 9).putExtra("name", "Cab").putExtra("number", "101"));
        assertEquals(4, i.getIntExtra("picture", -1));
        assertEquals("Taxi", i.getStringExtra("name"));
        assertEquals(3, i.getIntExtra("color", -1));
        ContactItem row = db.getContact(19);
        assertEquals(9, row.type);
        assertEquals("Cab", row.name);
        assertEquals("101", row.number);
        assertEquals("Cab", text(s, R.id.serviceTitle4));
        assertEquals(IconTable.getIcon(9), icon(s, R.id.serviceIcon4));
    }

    PhoneFolder folder() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PhoneFolder.class).putExtra("color", 4);
        return Robolectric.buildActivity(PhoneFolder.class, i).setup().get();
    }

    static String names(PhoneFolder f) {
        StringBuilder b = new StringBuilder();
        ListView list = (ListView) f.findViewById(R.id.groupList);
        for (int k = 0; k < list.getAdapter().getCount(); k++) b.append(((ContactItem) list.getAdapter().getItem(k)).name).append(';');
        return b.toString();
    }

    void fillFolder() {
        db.updateContact(new ContactItem(4, 0, "Zed", "900", "", ""));
        db.updateContact(new ContactItem(5, 0, "Amy", "100#", "", "amy@example.com"));
        db.updateContact(new ContactItem(6, 0, "Max", "500", PhoneDialogsTest.PHOTO, ""));
    }

    // job 6: filled rows 4..15 sorted by name; tap dials, calls or opens DialogCall by setting 13
    @Test
    public void folderListsSortedAndTapActsBySetting() {
        fillFolder();
        PhoneFolder f = folder();
        assertEquals("Amy;Max;Zed;", names(f));
        ListView list = (ListView) f.findViewById(R.id.groupList);
        list.performItemClick(null, 0, 0);
        Intent i = shadowOf(f).getNextStartedActivity();
        assertEquals(DialogCall.class.getName(), i.getComponent().getClassName());
        assertEquals("Amy", i.getStringExtra("name"));
        assertEquals("100#", i.getStringExtra("number"));
        assertEquals("amy@example.com", i.getStringExtra("email"));

        db.updateSetting(13, 0);
        f = folder();
        ((ListView) f.findViewById(R.id.groupList)).performItemClick(null, 0, 0);
        i = shadowOf(f).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:100%23", i.getDataString());

        db.updateSetting(13, 1);
        f = folder();
        ((ListView) f.findViewById(R.id.groupList)).performItemClick(null, 2, 2);
        i = shadowOf(f).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, i.getAction());
        assertEquals("tel:900", i.getDataString());
    }

    // job 6: add picks through DialogContacts into the first free row; a full folder shows folder_full
    @Test
    public void folderAddsIntoFreeRowUntilFull() {
        fillFolder();
        PhoneFolder f = folder();
        f.findViewById(R.id.groupAdd).performClick();
        answer(f, DialogContacts.class, 49, new Intent().putExtra("name", "Bob").putExtra("number", "222")
                .putExtra("uri", "").putExtra("email", ""));
        ContactItem row = db.getContact(7);
        assertEquals("Bob", row.name);
        assertEquals("222", row.number);
        assertEquals("Amy;Bob;Max;Zed;", names(f));

        for (int k = 8; k < 16; k++) db.updateContact(new ContactItem(k, 0, "C" + k, "" + k, "", ""));
        f = folder();
        f.findViewById(R.id.groupAdd).performClick();
        assertNull(shadowOf(f).getNextStartedActivityForResult());
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(f.getString(R.string.folder_full), shadowOf(alert).getMessage().toString());
        assertEquals(f.getString(R.string.favorites), shadowOf(alert).getTitle().toString());
    }

    void longTap(PhoneFolder f, int position, int pos) {
        ListView list = (ListView) f.findViewById(R.id.groupList);
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        Intent i = answer(f, DialogList.class, 48, new Intent().putExtra("pos", pos));
        assertEquals(24, i.getIntExtra("mode", -1));
    }

    // job 6: long tap menu: remove frees the row, picture by icon grid or photo choice, rename
    @Test
    public void folderLongTapRemovesPicturesAndRenames() {
        fillFolder();
        PhoneFolder f = folder();
        longTap(f, 0, 1); // Amy has no photo: icon grid
        answer(f, DialogContactIcons.class, 51, new Intent().putExtra("result", 3));
        assertEquals(5, db.getContact(5).type);

        longTap(f, 1, 1); // Max has a photo: photo or icon
        Intent i = answer(f, DialogContactIcon.class, 52, new Intent().putExtra("result", 0));
        assertEquals(PhoneDialogsTest.PHOTO, i.getStringExtra("uri"));
        assertEquals(1, db.getContact(6).type);
        longTap(f, 1, 1);
        answer(f, DialogContactIcon.class, 52, new Intent().putExtra("result", 1));
        answer(f, DialogContactIcons.class, 51, new Intent().putExtra("result", 0));
        assertEquals(2, db.getContact(6).type);

        longTap(f, 2, 2);
        i = answer(f, DialogText.class, 50, new Intent().putExtra("text", "Zoe"));
        assertEquals("Zed", i.getStringExtra("text"));
        assertEquals("Zoe", db.getContact(4).name);

        longTap(f, 0, 0);
        assertEquals("", db.getContact(5).number);
        assertEquals("Max;Zoe;", names(f));
    }
}
