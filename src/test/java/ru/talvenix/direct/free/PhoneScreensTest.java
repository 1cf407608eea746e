/*
 * Drives the phone screens (PhoneScreen, PhoneFolder, PhoneService) under Robolectric against rows
 * written through HomeDbHelper and entries in the call log. Each test seeds contacts, apps,
 * settings or calls before building the activity, because the screens read them when they are set
 * up. Changing setting 13 is always followed by building a fresh screen for the same reason. Tests
 * click tiles and list rows, then check the intent the screen started. Dialogs started for a
 * result are handled by answer(), which checks the dialog class and request code and hands back a
 * result, so the screen writes the result to its row and redraws.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talvenix.direct.free.ScreenChecks.shownRes;
import static ru.talvenix.direct.free.ScreenChecks.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

/** PhoneScreen, PhoneFolder and PhoneService with their rows in HomeDbHelper. */
@RunWith(RobolectricTestRunner.class)
public class PhoneScreensTest {

    /**
     * Built in setUp on the Robolectric application, so the screens under test read the same rows;
     * tests write through it before a screen is built and read it back after the screen handles a
     * dialog result.
     */
    HomeDbHelper db;

    @Before
    public void setUp() {
        // Runs before the helper is opened in every test, so each test starts from the same state
        // as the dialog tests in PhoneDialogsTest.
        PhoneDialogsTest.providers();
        db = new HomeDbHelper(RuntimeEnvironment.getApplication());
    }

    /** Checks the last activity started for a result and hands it the given result. */
    static Intent answer(Activity a, Class<?> dialog, int requestCode, Intent result) {
        // Takes (and removes) the next start-for-result entry; if the screen started nothing for a
        // result, started is null and the next line throws a NullPointerException.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(dialog.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // A null result delivers nothing, leaving the screen as if the dialog were still open;
        // tests pass null when they only check what was launched.
        if (result != null) shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, result);
        // Returns the launching intent so callers can check the extras the screen put into the
        // dialog.
        return started.intent;
    }

    PhoneService service() {
        // Colour 3 is the value serviceTileLongTapEditsRow expects to see forwarded in the
        // DialogService intent.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PhoneService.class).putExtra("color", 3);
        return Robolectric.buildActivity(PhoneService.class, i).setup().get();
    }

    // Service tiles from rows 16..19; tap calls (trailing # encoded), an empty tile edits
    @Test
    public void serviceTilesShowRowsAndCall() {
        // Row 16 backs tile 1 (rows 16..19 map to tiles 1..4), so this row's title, number and
        // icon must show on tile 1.
        db.updateContact(new ContactItem(16, 4, "Taxi", "*100#", "", ""));
        PhoneService s = service();
        assertEquals("Taxi", text(s, R.id.serviceTitle1));
        assertEquals("*100#", text(s, R.id.serviceNumber1));
        assertEquals(IconTable.getIcon(4), shownRes(s, R.id.serviceIcon1));
        s.findViewById(R.id.serviceTile1).performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, i.getAction());
        // '#' is percent-encoded in the tel URI: the number *100# becomes tel:*100%23.
        assertEquals("tel:*100%23", i.getDataString());

        // Row 17 was never written, so tile 2 is empty and a tap opens DialogService (request 48)
        // with an empty number instead of calling.
        s.findViewById(R.id.serviceTile2).performClick();
        i = answer(s, DialogService.class, 48, null);
        assertEquals("", i.getStringExtra("number"));
        // A tap on the transparent background closes the service screen.
        s.findViewById(R.id.serviceTransparent).performClick();
        assertTrue(s.isFinishing());
    }

    // Long tap opens DialogService with the tile; its result is stored in the row and shown
    @Test
    public void serviceTileLongTapEditsRow() {
        db.updateContact(new ContactItem(19, 4, "Taxi", "100", "", ""));
        PhoneService s = service();
        s.findViewById(R.id.serviceTile4).performLongClick();
        // The launching intent must carry the tile's current values (picture 4, name Taxi) and the
        // screen's colour 3; the answer with picture 9, name Cab and number 101 is then written to
        // row 19 and redrawn on tile 4.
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
        assertEquals(IconTable.getIcon(9), shownRes(s, R.id.serviceIcon4));
    }

    PhoneFolder folder() {
        // Colour extra 4 is passed to the folder screen; no folder test reads it back.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PhoneFolder.class).putExtra("color", 4);
        return Robolectric.buildActivity(PhoneFolder.class, i).setup().get();
    }

    /**
     * Joins each adapter item's name with a trailing ';', e.g. Amy, Max, Zed gives "Amy;Max;Zed;";
     * an empty list gives "".
     */
    static String names(PhoneFolder f) {
        StringBuilder b = new StringBuilder();
        ListView list = (ListView) f.findViewById(R.id.groupList);
        for (int k = 0; k < list.getAdapter().getCount(); k++) b.append(((ContactItem) list.getAdapter().getItem(k)).name).append(';');
        return b.toString();
    }

    void fillFolder() {
        // Rows are written in the order Zed, Amy, Max (rows 4, 5, 6), so the folder's sort by name
        // shows up in the list order. Amy has a '#' number and an email, and Max has a photo uri.
        db.updateContact(new ContactItem(4, 0, "Zed", "900", "", ""));
        db.updateContact(new ContactItem(5, 0, "Amy", "100#", "", "amy@example.com"));
        db.updateContact(new ContactItem(6, 0, "Max", "500", PhoneDialogsTest.PHOTO, ""));
    }

    // Filled rows 4..15 sorted by name; tap dials, calls or opens DialogCall by setting 13
    @Test
    public void folderListsSortedAndTapActsBySetting() {
        fillFolder();
        PhoneFolder f = folder();
        // The sorted order puts Amy at position 0, Max at 1 and Zed at 2, whatever their row
        // numbers.
        assertEquals("Amy;Max;Zed;", names(f));
        ListView list = (ListView) f.findViewById(R.id.groupList);
        // Setting 13 is not yet written by this test; in that state a tap opens DialogCall with
        // the contact's name, number and email.
        list.performItemClick(null, 0, 0);
        Intent i = shadowOf(f).getNextStartedActivity();
        assertEquals(DialogCall.class.getName(), i.getComponent().getClassName());
        assertEquals("Amy", i.getStringExtra("name"));
        assertEquals("100#", i.getStringExtra("number"));
        assertEquals("amy@example.com", i.getStringExtra("email"));

        // Setting 13 = 0 makes a tap open the dialer (ACTION_DIAL); the folder is rebuilt so it
        // reads the new value.
        db.updateSetting(13, 0);
        f = folder();
        ((ListView) f.findViewById(R.id.groupList)).performItemClick(null, 0, 0);
        i = shadowOf(f).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:100%23", i.getDataString());

        // Setting 13 = 1 makes a tap call directly; position 2 is Zed, so the URI is tel:900.
        db.updateSetting(13, 1);
        f = folder();
        ((ListView) f.findViewById(R.id.groupList)).performItemClick(null, 2, 2);
        i = shadowOf(f).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, i.getAction());
        assertEquals("tel:900", i.getDataString());
    }

    // Add picks through DialogContacts into the first free row; a full folder shows folder_full
    @Test
    public void folderAddsIntoFreeRowUntilFull() {
        fillFolder();
        PhoneFolder f = folder();
        // Add opens DialogContacts (request 49); rows 4..6 are taken, so the picked contact lands
        // in row 7, the first free row.
        f.findViewById(R.id.groupAdd).performClick();
        answer(f, DialogContacts.class, 49, new Intent().putExtra("name", "Bob").putExtra("number", "222")
                .putExtra("uri", "").putExtra("email", ""));
        ContactItem row = db.getContact(7);
        assertEquals("Bob", row.name);
        assertEquals("222", row.number);
        // The list refreshes in place: Bob sorts in between Amy and Max without rebuilding the
        // screen.
        assertEquals("Amy;Bob;Max;Zed;", names(f));

        // Fills rows 8..15, so together with rows 4..7 every row from 4 to 15 is taken.
        for (int k = 8; k < 16; k++) db.updateContact(new ContactItem(k, 0, "C" + k, "" + k, "", ""));
        f = folder();
        f.findViewById(R.id.groupAdd).performClick();
        // With no free row, Add starts nothing for a result and shows an alert titled favorites
        // with the folder_full message.
        assertNull(shadowOf(f).getNextStartedActivityForResult());
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(f.getString(R.string.folder_full), shadowOf(alert).getMessage().toString());
        assertEquals(f.getString(R.string.favorites), shadowOf(alert).getTitle().toString());
    }

    /**
     * Calls the long-click listener directly (view null, id = position), answers the DialogList
     * menu (request 48) with entry pos, and checks mode 24 was passed. In these tests, pos 0
     * removes, 1 changes the picture and 2 renames.
     */
    void longTap(PhoneFolder f, int position, int pos) {
        ListView list = (ListView) f.findViewById(R.id.groupList);
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        Intent i = answer(f, DialogList.class, 48, new Intent().putExtra("pos", pos));
        assertEquals(24, i.getIntExtra("mode", -1));
    }

    // Long tap menu: remove frees the row, picture by icon grid or photo choice, rename
    @Test
    public void folderLongTapRemovesPicturesAndRenames() {
        fillFolder();
        PhoneFolder f = folder();
        // Position 0 is Amy (row 5), which has no photo, so the menu goes straight to the icon
        // grid (request 51); icon 3 is stored as type 5. In these cases the type is the icon index
        // plus 2.
        longTap(f, 0, 1); // Amy has no photo: icon grid
        answer(f, DialogContactIcons.class, 51, new Intent().putExtra("result", 3));
        assertEquals(5, db.getContact(5).type);

        longTap(f, 1, 1); // Max has a photo: photo or icon
        // Max (row 6) has a photo, so DialogContactIcon (request 52) opens first with the photo
        // uri; choice 0 keeps the photo and stores type 1.
        Intent i = answer(f, DialogContactIcon.class, 52, new Intent().putExtra("result", 0));
        assertEquals(PhoneDialogsTest.PHOTO, i.getStringExtra("uri"));
        assertEquals(1, db.getContact(6).type);
        longTap(f, 1, 1);
        // Choice 1 passes on to the icon grid; icon 0 is stored as type 2, following the
        // index-plus-2 rule.
        answer(f, DialogContactIcon.class, 52, new Intent().putExtra("result", 1));
        answer(f, DialogContactIcons.class, 51, new Intent().putExtra("result", 0));
        assertEquals(2, db.getContact(6).type);

        longTap(f, 2, 2);
        // Position 2 is Zed (row 4); DialogText (request 50) is prefilled with the current name,
        // and the returned text replaces it.
        i = answer(f, DialogText.class, 50, new Intent().putExtra("text", "Zoe"));
        assertEquals("Zed", i.getStringExtra("text"));
        assertEquals("Zoe", db.getContact(4).name);

        // Removing Amy empties row 5's number and drops the row from the list, leaving the
        // remaining names in sorted order.
        longTap(f, 0, 0);
        assertEquals("", db.getContact(5).number);
        assertEquals("Max;Zoe;", names(f));
    }

    /**
     * An installed launcher activity, registered with the shadow package manager only by the tests
     * that need it.
     */
    static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Inbox");

    PhoneScreen phone() {
        return Robolectric.buildActivity(PhoneScreen.class, new Intent(RuntimeEnvironment.getApplication(), PhoneScreen.class)).setup().get();
    }

    /**
     * Inserts one call-log row through PhoneDialogsTest.cr(); the date (milliseconds) decides the
     * newest-first order on PhoneScreen.
     */
    static void call(String name, String number, long date, int type) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("number", number);
        v.put("date", date);
        v.put("type", type);
        PhoneDialogsTest.cr().insert(CallLog.Calls.CONTENT_URI, v);
    }

    /** The row view the list's adapter makes for a position. */
    static View row(Activity a, int list, int position) {
        ListView l = (ListView) a.findViewById(list);
        // Builds a fresh row view (convertView null), so the test sees exactly what the adapter
        // renders for that position.
        return l.getAdapter().getView(position, null, l);
    }

    // App tiles from apps rows 0..3 (an app no longer installed is cleared), the last 10
    // calls newest first with their type, quick contacts from rows 0..3; the screen's links
    @Test
    public void phoneScreenShowsTilesCallsAndContacts() {
        // Only MAIL is registered; the app in row 2 is not installed, so the screen clears that
        // row's class name when it loads.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(MAIL);
        db.updateApp(new ShortcutInfo(0, 0, "Mail", MAIL.getClassName(), MAIL.getPackageName()));
        db.updateApp(new ShortcutInfo(2, 0, "Gone", "com.example.gone.Main", "com.example.gone"));
        // Twelve calls dated 1000..12000 ms; the twelfth has a null name and is missed, plus an
        // outgoing call at 500. Newest first and capped at 10, the list holds calls 12 down to 3,
        // and calls 2, 1 and the 500 ms call are left out.
        for (int k = 1; k <= 12; k++) call(k == 12 ? null : "N" + k, "" + k, 1000L * k, k == 12 ? CallLog.Calls.MISSED_TYPE : CallLog.Calls.INCOMING_TYPE);
        call("Out", "77", 500, CallLog.Calls.OUTGOING_TYPE);
        db.updateContact(new ContactItem(1, 0, "Ann", "555", "", ""));
        PhoneScreen p = phone();

        assertEquals("Mail", text(p, R.id.phoneText1));
        // App row 1 was never written, so tile 2 shows the quick_click prompt with the
        // attention_add icon. Tile 3 shows the same prompt once row 2 has been cleared.
        assertEquals(p.getString(R.string.quick_click), text(p, R.id.phoneText2));
        assertEquals(R.drawable.attention_add, shownRes(p, R.id.phoneIcon2));
        assertEquals(p.getString(R.string.quick_click), text(p, R.id.phoneText3));
        assertEquals("", db.getApp(2).className);

        assertEquals(10, ((ListView) p.findViewById(R.id.phoneCalls)).getAdapter().getCount());
        View r = row(p, R.id.phoneCalls, 0);
        // Call 12 has no name, so its row shows the number "12" and the missed-call icon.
        assertEquals("12", ((TextView) r.findViewById(R.id.callName)).getText().toString());
        assertEquals(R.drawable.call_missed, icon((ImageView) r.findViewById(R.id.callImage)));
        r = row(p, R.id.phoneCalls, 9);
        // The tenth row is call 3 (N3, incoming).
        assertEquals("N3", ((TextView) r.findViewById(R.id.callName)).getText().toString());
        assertEquals(R.drawable.call_in, icon((ImageView) r.findViewById(R.id.callImage)));

        // Four quick-contact slots come from contact rows 0..3; row 0 is empty and shows the
        // prompt, and row 1 shows Ann.
        assertEquals(4, ((ListView) p.findViewById(R.id.phoneContacts)).getAdapter().getCount());
        assertEquals(p.getString(R.string.quick_click), ((TextView) row(p, R.id.phoneContacts, 0).findViewById(R.id.contactText)).getText().toString());
        assertEquals("Ann", ((TextView) row(p, R.id.phoneContacts, 1).findViewById(R.id.contactText)).getText().toString());

        p.findViewById(R.id.phoneInfo).performClick();
        Intent i = shadowOf(p).getNextStartedActivity();
        assertEquals(PhoneService.class.getName(), i.getComponent().getClassName());
        // The info tile opens PhoneService with colour row 0's value, the extra that service
        // screen reads.
        assertEquals(db.getColor(0), i.getIntExtra("color", -1));
        p.findViewById(R.id.phoneGroups).performClick();
        assertEquals(PhoneFolder.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        p.findViewById(R.id.phoneTransparent).performClick();
        assertTrue(p.isFinishing());
    }

    static int icon(ImageView v) {
        // Same lookup as shownRes, but for a view that is already found, such as one inside a list
        // row.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    // A tap launches the tile's app, records it in recents and closes the screen
    @Test
    public void appTileLaunchesAndRecordsRecent() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(MAIL);
        // App row 3 backs tile 4.
        db.updateApp(new ShortcutInfo(3, 0, "Mail", MAIL.getClassName(), MAIL.getPackageName()));
        PhoneScreen p = phone();
        p.findViewById(R.id.phoneTile4).performClick();
        Intent i = shadowOf(p).getNextStartedActivity();
        assertEquals(MAIL, i.getComponent());
        assertEquals(Intent.ACTION_MAIN, i.getAction());
        assertTrue(i.hasCategory(Intent.CATEGORY_LAUNCHER));
        // The flags must match exactly, so adding any further flag to the launch intent fails this
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, i.getFlags());
        // The launch is recorded as the last entry of the RecentsHistory singleton.
        java.util.ArrayList recents = RecentsHistory.getInstance().entries;
        ShortcutInfo last = (ShortcutInfo) recents.get(recents.size() - 1);
        assertEquals("Mail", last.title);
        assertEquals(MAIL.getClassName(), last.className);
        assertEquals(MAIL.getPackageName(), last.packageName);
        assertTrue(p.isFinishing());

        // the app went away after the screen was drawn: a toast, and the screen stays
        p = phone();
        // The screen was built while MAIL was installed; removing it and turning on
        // checkActivities makes Robolectric reject the launch as unresolved.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(MAIL);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        p.findViewById(R.id.phoneTile4).performClick();
        assertEquals(p.getString(R.string.error_shortcut), ShadowToast.getTextOfLatestToast());
        // When the launch fails, the screen shows error_shortcut and stays open instead of
        // finishing.
        assertTrue(!p.isFinishing());
    }

    // An empty tile picks an app (a long title goes on to the rename); a long tap offers app or rename
    @Test
    public void appTilePickAndRename() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(MAIL);
        PhoneScreen p = phone();
        // Empty tile 2 (app row 1) opens DialogApps (request 33); the chosen app is saved at once.
        p.findViewById(R.id.phoneTile2).performClick();
        answer(p, DialogApps.class, 33, new Intent().putExtra("title", "Mail for everyone")
                .putExtra("name", MAIL.getClassName()).putExtra("package", MAIL.getPackageName()));
        assertEquals(MAIL.getClassName(), db.getApp(1).className);
        // The picked title "Mail for everyone" counts as long, so the screen goes on to DialogText
        // (request 34) prefilled with it; the answer becomes the stored and shown title.
        Intent i = answer(p, DialogText.class, 34, new Intent().putExtra("text", "Mail"));
        assertEquals("Mail for everyone", i.getStringExtra("text"));
        assertEquals("Mail", db.getApp(1).title);
        assertEquals("Mail", text(p, R.id.phoneText2));

        p.findViewById(R.id.phoneTile2).performLongClick();
        // A long tap on a filled tile opens the DialogList menu (request 32, mode 6): entry 1
        // renames and entry 0 picks another app.
        i = answer(p, DialogList.class, 32, new Intent().putExtra("pos", 1));
        assertEquals(6, i.getIntExtra("mode", -1));
        answer(p, DialogText.class, 34, new Intent().putExtra("text", "Post"));
        assertEquals("Post", db.getApp(1).title);

        p.findViewById(R.id.phoneTile2).performLongClick();
        answer(p, DialogList.class, 32, new Intent().putExtra("pos", 0));
        answer(p, DialogApps.class, 33, new Intent().putExtra("title", "Short")
                .putExtra("name", MAIL.getClassName()).putExtra("package", MAIL.getPackageName()));
        assertEquals("Short", db.getApp(1).title);
        // The short title "Short" is saved as is, and no rename dialog follows.
        assertNull(shadowOf(p).getNextStartedActivityForResult());
    }

    // A recent call dials, calls or opens DialogCall by setting 13
    @Test
    public void recentCallTapActsBySetting() {
        // An empty name and no photo or email: DialogCall must receive empty strings for name, uri
        // and email.
        call("", "555", 1000, CallLog.Calls.OUTGOING_TYPE);
        PhoneScreen p = phone();
        ((ListView) p.findViewById(R.id.phoneCalls)).performItemClick(null, 0, 0);
        Intent i = shadowOf(p).getNextStartedActivity();
        assertEquals(DialogCall.class.getName(), i.getComponent().getClassName());
        assertEquals("", i.getStringExtra("name"));
        assertEquals("555", i.getStringExtra("number"));
        assertEquals("", i.getStringExtra("uri"));
        assertEquals("", i.getStringExtra("email"));
        // Setting 13 = 0 dials and 1 calls; a new screen is built each time so it reads the
        // setting.
        int[] actions = {0, 1};
        String[] expected = {Intent.ACTION_DIAL, Intent.ACTION_CALL};
        for (int k = 0; k < 2; k++) {
            db.updateSetting(13, actions[k]);
            p = phone();
            ((ListView) p.findViewById(R.id.phoneCalls)).performItemClick(null, 0, 0);
            i = shadowOf(p).getNextStartedActivity();
            assertEquals(expected[k], i.getAction());
            assertEquals("tel:555", i.getDataString());
        }
    }

    // Empty slot picks a contact into its row (a long name goes on to the rename);
    // a filled one dials (# encoded) or opens DialogCall by setting 13
    @Test
    public void quickContactPickAndCall() {
        PhoneScreen p = phone();
        ListView list = (ListView) p.findViewById(R.id.phoneContacts);
        // Slot 2 (contact row 2) is empty, so a tap opens DialogContacts (request 49) instead of
        // acting on a number.
        list.performItemClick(null, 2, 2);
        answer(p, DialogContacts.class, 49, new Intent().putExtra("name", "Bartholomew Fitzgerald Jr")
                .putExtra("number", "*100#").putExtra("uri", "").putExtra("email", "b@example.com"));
        ContactItem row = db.getContact(2);
        assertEquals("*100#", row.number);
        assertEquals("b@example.com", row.email);
        // The long picked name triggers DialogText (request 50), and the rename is stored in row 2
        // and shown in the slot.
        answer(p, DialogText.class, 50, new Intent().putExtra("text", "Bart"));
        assertEquals("Bart", db.getContact(2).name);
        assertEquals("Bart", ((TextView) row(p, R.id.phoneContacts, 2).findViewById(R.id.contactText)).getText().toString());

        // The same list now acts on a filled slot; setting 13 has not been written in this test,
        // so DialogCall opens with the stored email.
        list.performItemClick(null, 2, 2);
        Intent i = shadowOf(p).getNextStartedActivity();
        assertEquals(DialogCall.class.getName(), i.getComponent().getClassName());
        assertEquals("b@example.com", i.getStringExtra("email"));

        db.updateSetting(13, 0);
        p = phone();
        ((ListView) p.findViewById(R.id.phoneContacts)).performItemClick(null, 2, 2);
        i = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        // Setting 13 = 0 opens the dialer, and the '#' in *100# is encoded as %23.
        assertEquals("tel:*100%23", i.getDataString());
    }

    /**
     * Long tap on a quick-contact slot; the menu is DialogList request 48 but with mode 11. In
     * these tests, pos 0 changes the contact, 1 the picture and 2 the name.
     */
    void longTap(PhoneScreen p, int position, int pos) {
        ListView list = (ListView) p.findViewById(R.id.phoneContacts);
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        Intent i = answer(p, DialogList.class, 48, new Intent().putExtra("pos", pos));
        assertEquals(11, i.getIntExtra("mode", -1));
    }

    // Long tap on a filled slot: change, picture (icon grid or photo choice), rename
    @Test
    public void quickContactLongTapMenu() {
        db.updateContact(new ContactItem(0, 0, "Ann", "555", "", ""));
        db.updateContact(new ContactItem(3, 0, "Max", "777", PhoneDialogsTest.PHOTO, ""));
        PhoneScreen p = phone();
        // Ann has no photo, so the icon grid opens; icon 4 is stored as type 6 and the slot
        // redraws with IconTable.getContactIcon(4).
        longTap(p, 0, 1);
        answer(p, DialogContactIcons.class, 51, new Intent().putExtra("result", 4));
        assertEquals(6, db.getContact(0).type);
        assertEquals(IconTable.getContactIcon(4), icon((ImageView) row(p, R.id.phoneContacts, 0).findViewById(R.id.contactIcon)));

        // Max has a photo, so the photo-or-icon choice opens first; choice 0 stores type 1.
        longTap(p, 3, 1);
        Intent i = answer(p, DialogContactIcon.class, 52, new Intent().putExtra("result", 0));
        assertEquals(PhoneDialogsTest.PHOTO, i.getStringExtra("uri"));
        assertEquals(1, db.getContact(3).type);

        longTap(p, 3, 2);
        i = answer(p, DialogText.class, 50, new Intent().putExtra("text", "Maxim"));
        assertEquals("Max", i.getStringExtra("text"));
        assertEquals("Maxim", db.getContact(3).name);

        // Changing the contact replaces row 0 with the picked one and resets its type to 0.
        longTap(p, 0, 0);
        answer(p, DialogContacts.class, 49, new Intent().putExtra("name", "Bob")
                .putExtra("number", "222").putExtra("uri", "").putExtra("email", ""));
        ContactItem row = db.getContact(0);
        assertEquals("Bob", row.name);
        assertEquals(0, row.type);

        ListView list = (ListView) p.findViewById(R.id.phoneContacts);
        // Slot 1 was never written; a long tap on an empty slot goes straight to DialogContacts
        // with no menu. It is answered with null, so only the launch is checked.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        answer(p, DialogContacts.class, 49, null);
    }
}
