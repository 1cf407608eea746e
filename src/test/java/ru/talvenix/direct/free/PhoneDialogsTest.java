/*
 * Checks the phone dialogs (call actions, contact picker, photo-or-icon choice, icon grid and
 * service editor). Each activity is built under Robolectric with the extras its caller would send,
 * and the test reads the intents it starts or the result it sets. Contacts, phone numbers, emails
 * and SIM entries are inserted through the content resolver into DeviceContactsProvider,
 * registered before each test under three authorities, so the dialogs query real cursors. Most
 * taps set a result and finish the dialog, which is why tests build a fresh activity before trying
 * another tile.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import host.DeviceContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

/** DialogCall, DialogContacts, DialogContactIcon(s) and DialogService, with contacts in the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneDialogsTest {

    /**
     * Looked up on each call, so helpers always use the current test's application.
     */
    static ContentResolver cr() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** Registers the contacts, call-log and SIM stand-in, as the start run does. */
    static void providers() {
        // One provider class serves all three authorities, so contacts, call-log and SIM URIs all
        // reach it.
        for (String authority : new String[]{"com.android.contacts", "call_log", "icc"})
            Robolectric.setupContentProvider(DeviceContactsProvider.class, authority);
    }

    /** Puts a contact with its phone numbers (type 2, mobile) and emails into the stand-in. */
    static long contact(String name, String photo, String[] numbers, String... emails) {
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        v.put("photo_uri", photo);
        // The contact id is the last path segment of the URI that insert returns; phone and email
        // rows point back to it through contact_id.
        long id = Long.parseLong(cr().insert(ContactsContract.Contacts.CONTENT_URI, v).getLastPathSegment());
        for (String n : numbers) {
            v = new ContentValues();
            v.put("contact_id", id);
            v.put("data1", n);
            v.put("data2", 2);
            cr().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
        }
        // emails may be empty, giving a contact with no mail rows.
        for (String e : emails) {
            v = new ContentValues();
            v.put("contact_id", id);
            v.put("data1", e);
            cr().insert(ContactsContract.CommonDataKinds.Email.CONTENT_URI, v);
        }
        return id;
    }

    static void sim(String name, String number) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("number", number);
        // SIM entries live apart from the phone's contacts, at icc/adn, with their own name and
        // number columns.
        cr().insert(Uri.parse("content://icc/adn"), v);
    }

    /** A photo URI the ImageView can open: one of the app's drawables. */
    static final String PHOTO = "android.resource://ru.talvenix.direct.free/" + R.drawable.contact_person;

    /**
     * Empty strings mean "absent": an empty name selects the number-only layout, an empty email
     * the layout without a mail tile.
     */
    static Intent call(String name, String number, String uri, String email) {
        return new Intent(RuntimeEnvironment.getApplication(), DialogCall.class).putExtra("color", 2)
                .putExtra("name", name).putExtra("number", number).putExtra("uri", uri).putExtra("email", email);
    }

    @Before
    public void setUp() {
        // Each test gets a fresh application, so the providers are registered again every time.
        providers();
    }

    // A bare number gets the number layout: call (trailing # encoded), SMS and add-contact
    @Test
    public void callDialogForBareNumberCallsTextsAndAddsContact() {
        DialogCall d = Robolectric.buildActivity(DialogCall.class, call("", "*100#", "", "")).setup().get();
        // Without a name the number layout has no name view at all.
        assertNull(d.findViewById(R.id.dialogCallContactName));
        assertEquals("*100#", ((TextView) d.findViewById(R.id.dialogCallContactPhone)).getText().toString());
        ShadowActivity s = shadowOf(d);
        d.findViewById(R.id.dialogCallTile1).performClick();
        Intent i = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, i.getAction());
        // The # is percent-encoded as %23 while * is kept; an unencoded # would start the URI's
        // fragment.
        assertEquals("tel:*100%23", i.getDataString());
        // The caller is told RESULT_OK with edit false once a call is started.
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        assertFalse(s.getResultIntent().getBooleanExtra("edit", true));
        assertTrue(d.isFinishing());

        // The first dialog has finished, so each further tile is tried on a new one.
        d = Robolectric.buildActivity(DialogCall.class, call("", "555", "", "")).setup().get();
        d.findViewById(R.id.dialogCallTile2).performClick();
        i = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("smsto:555", i.getDataString());

        d = Robolectric.buildActivity(DialogCall.class, call("", "555", "", "")).setup().get();
        d.findViewById(R.id.dialogCallTile3).performClick();
        i = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, i.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, i.getType());
        // The add-contact tile opens the contact editor with the number prefilled.
        assertEquals("555", i.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    // A named contact gets the base layout (no mail tile) or the mail layout; "1" (several) mails nobody
    @Test
    public void callDialogForContactShowsNameAndMailsOnlyOneAddress() {
        DialogCall d = Robolectric.buildActivity(DialogCall.class, call("Ann", "555", "", "")).setup().get();
        assertEquals("Ann", ((TextView) d.findViewById(R.id.dialogCallContactName)).getText().toString());
        // A named contact without email gets the base layout, which has no third tile.
        assertNull(d.findViewById(R.id.dialogCallTile3));

        d = Robolectric.buildActivity(DialogCall.class, call("Ann", "555", "", "ann@example.com")).setup().get();
        d.findViewById(R.id.dialogCallTile3).performClick();
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("mailto:ann@example.com", i.getDataString());

        // An email of "1", which the picker returns for a contact with several addresses, leaves
        // the mail tile doing nothing and the dialog open.
        d = Robolectric.buildActivity(DialogCall.class, call("Ann", "555", "", "1")).setup().get();
        d.findViewById(R.id.dialogCallTile3).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
        assertFalse(d.isFinishing());

        // Tapping the transparent backdrop cancels.
        d.findViewById(R.id.dialogCallTransparent).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
    }

    // The contact row opens the first contact whose number is exactly the dialog's number
    @Test
    public void callDialogOpensMatchingContact() {
        contact("Ann", null, new String[]{"111"});
        // The second contact owns 555 as its second number, so the lookup must scan every number
        // of every contact.
        long bob = contact("Bob", null, new String[]{"222", "555"});
        DialogCall d = Robolectric.buildActivity(DialogCall.class, call("Bob", "555", "", "")).setup().get();
        d.findViewById(R.id.dialogCallContact).performClick();
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("content://com.android.contacts/contacts/" + bob, i.getDataString());

        // Matching is exact text: "5 5 5" does not equal the stored 555, so nothing opens.
        d = Robolectric.buildActivity(DialogCall.class, call("Bob", "5 5 5", "", "")).setup().get();
        d.findViewById(R.id.dialogCallContact).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    static DialogContacts contacts() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DialogContacts.class).putExtra("color", 3);
        return Robolectric.buildActivity(DialogContacts.class, i).setup().get();
    }

    static String names(DialogContacts d) {
        StringBuilder b = new StringBuilder();
        // Renders each entry as "name number;" so a whole list compares in one string.
        for (Object o : d.shownContacts) b.append(((ContactItem) o).name).append(' ').append(((ContactItem) o).number).append(';');
        return b.toString();
    }

    // One entry per number sorted by name; phone / SIM tabs; a tap returns the entry and its email
    @Test
    public void contactPickerListsTabsAndReturnsEmail() {
        // Inserted out of name order; the contact with two emails, one with no numbers and one
        // also on the SIM cover each branch.
        contact("Dan", null, new String[]{"444"}, "d1@example.com", "d2@example.com");
        contact("Ann", PHOTO, new String[]{"111", "112"}, "ann@example.com");
        contact("Carl", null, new String[0], "carl@example.com");
        contact("Bob", null, new String[]{"222"}, "bob@example.com");
        sim("Bob", "222");
        DialogContacts d = contacts();
        ListView list = (ListView) d.findViewById(R.id.dialogContactsList);
        // One entry per number, sorted by name: the first contact appears twice and the numberless
        // contact not at all, giving 4 rows.
        assertEquals("Ann 111;Ann 112;Bob 222;Dan 444;", names(d));
        assertEquals(4, list.getAdapter().getCount());

        d.findViewById(R.id.dialogContactsSim).performClick();
        assertEquals("Bob 222;", names(d));
        // The selected tab's text turns white (0xffffffff).
        assertEquals(0xffffffff, ((TextView) d.findViewById(R.id.dialogContactsSimText)).getCurrentTextColor());
        list.performItemClick(null, 0, 0);
        Intent r = shadowOf(d).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals("Bob", r.getStringExtra("name"));
        // A SIM pick returns an empty email even though the phone copy of that contact has one.
        assertEquals("", r.getStringExtra("email"));

        d = contacts();
        d.findViewById(R.id.dialogContactsPhone).performClick();
        // The phone tab leaves out the entry that is also on the SIM.
        assertEquals("Ann 111;Ann 112;Dan 444;", names(d));
        ((ListView) d.findViewById(R.id.dialogContactsList)).performItemClick(null, 1, 1);
        r = shadowOf(d).getResultIntent();
        assertEquals("Ann", r.getStringExtra("name"));
        assertEquals("112", r.getStringExtra("number"));
        // The chosen entry's photo URI is passed back with it.
        assertEquals(PHOTO, r.getStringExtra("uri"));
        assertEquals("ann@example.com", r.getStringExtra("email"));

        d = contacts();
        d.findViewById(R.id.dialogContactsAll).performClick();
        ((ListView) d.findViewById(R.id.dialogContactsList)).performItemClick(null, 3, 3);
        // Position 3 of the sorted list is the contact with two addresses, so email comes back as
        // "1".
        assertEquals("1", shadowOf(d).getResultIntent().getStringExtra("email"));

        d = contacts();
        d.findViewById(R.id.dialogContactsTransparent).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
    }

    // a SIM entry without an exact twin on the phone must not keep later SIM entries unmarked
    @Test
    public void simEntryWithoutTwinDoesNotHideLaterMatches() {
        // The phone holds +111 while the SIM holds 111, so the first SIM entry has no exact twin;
        // the second still must be found.
        contact("Ann", null, new String[]{"+111"});
        contact("Bob", null, new String[]{"222"});
        sim("Ann", "111");
        sim("Bob", "222");
        DialogContacts d = contacts();
        d.findViewById(R.id.dialogContactsSim).performClick();
        assertEquals("Bob 222;", names(d));
    }

    // a device without the SIM address book gives no cursor; the picker still lists the phone's contacts
    @Test
    public void contactPickerOpensWithoutSimStore() {
        // With a null provider for icc the SIM query yields no cursor.
        ShadowContentResolver.registerProviderInternal("icc", null);
        contact("Ann", null, new String[]{"111"});
        assertEquals("Ann 111;", names(contacts()));
    }

    // The photo choice returns 0 (photo) or 1 (icon); without a photo it returns 1 at once
    @Test
    public void contactIconDialogReturnsPhotoOrIconChoice() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DialogContactIcon.class)
                .putExtra("color", 1).putExtra("uri", PHOTO);
        DialogContactIcon d = Robolectric.buildActivity(DialogContactIcon.class, i).setup().get();
        // With a photo available the dialog stays open for the choice.
        assertFalse(d.isFinishing());
        d.findViewById(R.id.dialogContIcTile1).performClick();
        assertEquals(0, shadowOf(d).getResultIntent().getIntExtra("result", -1));

        d = Robolectric.buildActivity(DialogContactIcon.class, i).setup().get();
        d.findViewById(R.id.dialogContIcTile2).performClick();
        assertEquals(1, shadowOf(d).getResultIntent().getIntExtra("result", -1));

        // An empty photo URI makes the dialog finish at once with RESULT_OK and result 1.
        i.putExtra("uri", "");
        d = Robolectric.buildActivity(DialogContactIcon.class, i).setup().get();
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals(1, shadowOf(d).getResultIntent().getIntExtra("result", -1));
    }

    // The grid holds the 12 contact icons and returns the tapped position
    @Test
    public void contactIconsGridReturnsPosition() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DialogContactIcons.class).putExtra("color", 1);
        DialogContactIcons d = Robolectric.buildActivity(DialogContactIcons.class, i).setup().get();
        GridView grid = (GridView) d.findViewById(R.id.dialogContactIconsGrid);
        assertEquals(12, grid.getAdapter().getCount());
        // Position 11 is the last of the 12 icons and comes back unchanged as the result.
        grid.performItemClick(null, 11, 11);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals(11, shadowOf(d).getResultIntent().getIntExtra("result", -1));
    }

    // DialogService shows the tile, picks a picture through DialogPictures and saves all three
    @Test
    public void serviceDialogPicksPictureAndSaves() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DialogService.class).putExtra("color", 1)
                .putExtra("picture", 3).putExtra("name", "Taxi").putExtra("number", "100");
        DialogService d = Robolectric.buildActivity(DialogService.class, i).setup().get();
        EditText title = (EditText) d.findViewById(R.id.dialogServiceTitle);
        assertEquals("Taxi", title.getText().toString());
        // The picture extra is an index that IconTable.getIcon turns into the drawable resource
        // shown.
        assertEquals(IconTable.getIcon(3), shadowOf(((android.widget.ImageView) d.findViewById(R.id.dialogServicePictureImage)).getDrawable()).getCreatedFromResId());

        d.findViewById(R.id.dialogServicePicture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(DialogPictures.class.getName(), pick.intent.getComponent().getClassName());
        // The picture button opens DialogPictures with request 40; its result 7 replaces picture
        // 3.
        assertEquals(40, pick.requestCode);
        shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("result", 7));
        // The fields are edited after the picker returns, so the save must read them at save time.
        title.setText("Cab");
        ((EditText) d.findViewById(R.id.dialogServiceNumber)).setText("101");
        d.findViewById(R.id.dialogServiceButtonSave).performClick();
        Intent r = shadowOf(d).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals(7, r.getIntExtra("picture", -1));
        assertEquals("Cab", r.getStringExtra("name"));
        assertEquals("101", r.getStringExtra("number"));

        // A fresh dialog, as the saved one has finished; Cancel returns RESULT_CANCELED.
        d = Robolectric.buildActivity(DialogService.class, i).setup().get();
        d.findViewById(R.id.dialogServiceButtonCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
    }
}
