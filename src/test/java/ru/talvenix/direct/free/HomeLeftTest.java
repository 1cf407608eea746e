/*
 * Drives HomeMain's left pager page, HomeFragment, under Robolectric and checks its calendar grid,
 * calendar-app slot, shortcut tiles, list rows and widget zone. Each test seeds HomeDbHelper rows
 * where needed, calls start() to build the activity, and then clicks views. opened() pops the next
 * for-result launch and checks its class and request code; reply() answers it with RESULT_OK.
 * reply() does not idle the looper, so only the time-tick checks drain it explicitly. Launches are
 * also checked through the RecentsHistory singleton.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The left home page inside HomeMain: calendar, calendar app, tiles, list rows and the widget zone. */
@RunWith(RobolectricTestRunner.class)
public class HomeLeftTest {

    /**
     * Opened on the same application as HomeMain, so rows seeded before start() are what the page
     * loads, and rows the page writes can be read back.
     */
    private final HomeDbHelper db = new HomeDbHelper(RuntimeEnvironment.getApplication());
    private HomeMain main;
    private HomeFragment home;

    /**
     * prepareHost runs before the activity is built, and the left page is taken from the pager
     * adapter once setup() has run.
     */
    private HomeFragment start() throws Exception {
        StartLauncher.prepareHost();
        main = Robolectric.buildActivity(HomeMain.class, StartLauncher.homeIntent()).setup().get();
        home = main.pagerAdapter.leftFragment;
        return home;
    }

    /** The dialog the page opened last, checked by class and request code. */
    private IntentForResult opened(Class<?> dialog, int request) {
        // Each call consumes one queued launch, so a chain of dialogs is checked step by step; no
        // launch leaves r null and fails the test.
        IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(dialog.getName(), r.intent.getComponent().getClassName());
        assertEquals(request, r.requestCode);
        return r;
    }

    private void reply(IntentForResult r, Intent data) {
        shadowOf(main).receiveResult(r.intent, Activity.RESULT_OK, data);
    }

    private String text(int id) {
        return ((TextView) home.rootView.findViewById(id)).getText().toString();
    }

    private static String lastRecentTitle() {
        // The last entry is the one added most recently; entries are cast to ShortcutInfo because
        // the list is raw.
        ArrayList entries = RecentsHistory.getInstance().getEntries();
        return ((ShortcutInfo) entries.get(entries.size() - 1)).title;
    }

    @Test
    public void calendarShowsTheMonthWithTodayMarked() throws Exception {
        start();
        Calendar now = Calendar.getInstance();
        // The month heading is the English month name in upper case.
        assertEquals(new SimpleDateFormat("MMMM", Locale.ENGLISH).format(now.getTime()).toUpperCase(),
                text(R.id.homeLeftMonth));
        // 49 cells are 7 weekday headers plus 42 day cells, six weeks of seven, and the headers
        // start on Sunday.
        assertEquals(49, home.calendarGrid.getAdapter().getCount());
        assertEquals("Sun", ((TextView) home.calendarAdapter.getView(0, null, home.calendarGrid)).getText().toString());
        int marked = 0;
        for (int p = 7; p < 49; p++) {
            TextView cell = (TextView) home.calendarAdapter.getView(p, null, home.calendarGrid);
            // Today's cell is the only one with background 0xFFF0F0F0, and its text is today's day
            // number.
            if (((ColorDrawable) cell.getBackground()).getColor() == 0xFFF0F0F0) {
                marked++;
                assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), cell.getText().toString());
            }
        }
        assertEquals(1, marked);
        // a tick on a new day redraws the month; one on the same day does not
        ((TextView) home.rootView.findViewById(R.id.homeLeftMonth)).setText("x");
        main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("x", text(R.id.homeLeftMonth));
        // With dayOfMonth at 0, the next tick counts as a new day: the month is redrawn over the
        // "x" and dayOfMonth takes today's value.
        home.dayOfMonth = 0;
        main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(now.get(Calendar.DAY_OF_MONTH), home.dayOfMonth);
        assertTrue(text(R.id.homeLeftMonth).length() > 1);
    }

    @Test
    public void calendarAppIsPickedIntoRow86ThenLaunched() throws Exception {
        start();
        // Zone 1 opens the app picker (request 544) in the calendar colour, and the picked app is
        // stored in app row 86.
        home.rootView.findViewById(R.id.homeLeftZone1).performClick();
        IntentForResult pick = opened(DialogApps.class, 544);
        assertEquals(home.calendarColor, pick.intent.getIntExtra("color", -1));
        reply(pick, new Intent().putExtra("title", "Calendar").putExtra("name", "com.example.cal.Month")
                .putExtra("package", "com.example.cal"));
        ShortcutInfo row = db.getApp(86);
        assertEquals("Calendar", row.title);
        assertEquals("com.example.cal.Month", row.className);
        assertEquals("com.example.cal", row.packageName);
        // Clicking a day cell (position 20 here) launches the stored calendar app and adds it to
        // the recent history.
        home.calendarGrid.performItemClick(null, 20, 20);
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.cal", "com.example.cal.Month"), launch.getComponent());
        assertEquals("Calendar", lastRecentTitle());
        // A long press on a cell opens the picker again.
        home.calendarGrid.getOnItemLongClickListener().onItemLongClick(home.calendarGrid, null, 20, 20);
        opened(DialogApps.class, 544);
    }

    @Test
    public void tileTakesAnAppLaunchesItAndIsRenamed() throws Exception {
        // The activity is registered before start() so that launching the tile's app resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName("com.example.mail", "com.example.mail.Inbox"));
        start();
        home.rootView.findViewById(R.id.homeLeftTile1).performClick();
        IntentForResult chooser = opened(DialogList.class, 547);
        // Tile 1 opens the type chooser (request 547, mode 9); entry 0 picks an app through
        // DialogApps (request 545).
        assertEquals(9, chooser.intent.getIntExtra("mode", -1));
        assertEquals(home.listColor, chooser.intent.getIntExtra("color", -1));
        reply(chooser, new Intent().putExtra("pos", 0));
        reply(opened(DialogApps.class, 545), new Intent().putExtra("title", "Mail")
                .putExtra("name", "com.example.mail.Inbox").putExtra("package", "com.example.mail"));
        // Tile 1 is multi row 0, tile 2 is row 1; an app tile has type 1 and keeps the class in
        // name.
        MultiItem tile = db.getMulti(0);
        assertEquals(1, tile.type);
        assertEquals("com.example.mail.Inbox", tile.name);
        assertEquals("Mail", text(R.id.homeLeftText1));

        home.rootView.findViewById(R.id.homeLeftTile1).performClick();
        assertEquals("com.example.mail.Inbox", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Mail", lastRecentTitle());

        home.rootView.findViewById(R.id.homeLeftTile1).performLongClick();
        // A long press opens the tile menu (request 560, mode 7): entry 1 renames through
        // DialogText (request 562), prefilled with the current title, and entry 0 goes back to the
        // type chooser.
        IntentForResult menu = opened(DialogList.class, 560);
        assertEquals(7, menu.intent.getIntExtra("mode", -1));
        reply(menu, new Intent().putExtra("pos", 1));
        IntentForResult rename = opened(DialogText.class, 562);
        assertEquals("Mail", rename.intent.getStringExtra("text"));
        reply(rename, new Intent().putExtra("text", "Post"));
        assertEquals("Post", db.getMulti(0).title);
        assertEquals("Post", text(R.id.homeLeftText1));
        home.rootView.findViewById(R.id.homeLeftTile1).performLongClick();
        reply(opened(DialogList.class, 560), new Intent().putExtra("pos", 0));
        assertEquals(9, opened(DialogList.class, 547).intent.getIntExtra("mode", -1));
    }

    @Test
    public void tileAndRowShortcutsToAnUninstalledAppShowTheErrorToast() throws Exception {
        Intent gone = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.gone", "com.example.gone.Main"));
        // Rows 0 and 6 are type 2 shortcuts whose URI points at a component that is not installed.
        db.updateMulti(new MultiItem(0, 2, 0, "Gone", "com.example.gone.Shortcut", "com.example.gone", gone.toUri(0)));
        db.updateMulti(new MultiItem(6, 2, 0, "Gone", "com.example.gone.Shortcut", "com.example.gone", gone.toUri(0)));
        start();
        // With checkActivities on, starting an unresolved activity throws, and the page has to
        // catch that and show the error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.rootView.findViewById(R.id.homeLeftTile1).performClick();
        assertEquals(main.getString(R.string.error_shortcut), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // List position 2 is multi row 6: list rows start at row 4, so position p is row p + 4.
        home.shortcutListView.performItemClick(null, 2, 2);
        assertEquals(main.getString(R.string.error_shortcut), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowTakesACreatedShortcutWithItsIconLaunchesItAndRenamesALongTitle() throws Exception {
        start();
        home.shortcutListView.performItemClick(null, 2, 2);
        IntentForResult chooser = opened(DialogList.class, 547);
        assertEquals(home.textColor, chooser.intent.getIntExtra("color", -1));
        // Entry 1 of the chooser lists shortcut creators (request 548, mode 10); the picked one is
        // started with ACTION_CREATE_SHORTCUT (request 550).
        reply(chooser, new Intent().putExtra("pos", 1));
        IntentForResult creators = opened(DialogList.class, 548);
        assertEquals(10, creators.intent.getIntExtra("mode", -1));
        reply(creators, new Intent().putExtra("name", "com.example.maps.Shortcut").putExtra("package", "com.example.maps"));
        IntentForResult create = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, create.intent.getAction());
        assertEquals(550, create.requestCode);
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=home"));
        reply(create, new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Directions to home town")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target)
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        MultiItem row = db.getMulti(6);
        assertEquals(2, row.type);
        // Icon index -2 goes with a bitmap icon, which is saved under the files directory as
        // BITMAP plus the row id, so BITMAP6 for row 6.
        assertEquals(-2, row.iconIndex);
        assertEquals("com.example.maps.Shortcut", row.name);
        assertEquals(target.toUri(0), row.uri);
        assertTrue(new File(main.getFilesDir(), "BITMAP6").exists());
        // After a created shortcut the rename dialog opens on its own; its long title is replaced
        // with "Home".
        IntentForResult rename = opened(DialogText.class, 562);
        reply(rename, new Intent().putExtra("text", "Home"));
        assertEquals("Home", db.getMulti(6).title);
        android.view.View shown = home.shortcutListAdapter.getView(2, null, home.shortcutListView);
        assertEquals("Home", ((TextView) shown.findViewById(R.id.leftItemTitle)).getText().toString());

        home.shortcutListView.performItemClick(null, 2, 2);
        Intent launched = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, launched.getAction());
        assertEquals(target.getData(), launched.getData());
    }

    @Test
    public void contactTileDialsCallsOrOpensDialogCallBySetting13() throws Exception {
        start();
        home.rootView.findViewById(R.id.homeLeftTile2).performClick();
        // Entry 2 of the chooser picks a contact through DialogContacts (request 549); a contact
        // tile has type 3, with the number in name and the email in packageName.
        reply(opened(DialogList.class, 547), new Intent().putExtra("pos", 2));
        reply(opened(DialogContacts.class, 549), new Intent().putExtra("name", "Ann").putExtra("number", "*100#")
                .putExtra("uri", "").putExtra("email", "ann@example.com"));
        MultiItem tile = db.getMulti(1);
        assertEquals(3, tile.type);
        assertEquals("*100#", tile.name);
        assertEquals("ann@example.com", tile.packageName);
        assertEquals("Ann", text(R.id.homeLeftText2));

        String[] actions = {Intent.ACTION_DIAL, Intent.ACTION_CALL};
        // Setting 13 picks what a contact tile does: 0 dials, 1 calls, 2 opens DialogCall;
        // reloadSettings() is needed because the page reads the setting only then.
        for (int mode = 0; mode < 2; mode++) {
            db.updateSetting(13, mode);
            home.reloadSettings();
            home.rootView.findViewById(R.id.homeLeftTile2).performClick();
            Intent call = shadowOf(main).getNextStartedActivity();
            assertEquals(actions[mode], call.getAction());
            // The tel URI carries "#" encoded as %23, so "*100#" becomes tel:*100%23.
            assertEquals("tel:*100%23", call.getDataString());
        }
        db.updateSetting(13, 2);
        home.reloadSettings();
        home.rootView.findViewById(R.id.homeLeftTile2).performClick();
        Intent dialog = shadowOf(main).getNextStartedActivity();
        assertEquals(DialogCall.class.getName(), dialog.getComponent().getClassName());
        assertEquals("Ann", dialog.getStringExtra("name"));
        assertEquals("*100#", dialog.getStringExtra("number"));
        assertEquals("ann@example.com", dialog.getStringExtra("email"));
    }

    @Test
    public void contactRowLongPressChangesItsPictureAndPhoto() throws Exception {
        // Row 4 is list position 0 and has a photo URI, while row 5 at position 1 has none.
        db.updateMulti(new MultiItem(4, 3, 1, "Bob", "555", "", "content://com.android.contacts/contacts/1/photo"));
        db.updateMulti(new MultiItem(5, 3, 1, "Eve", "556", "", ""));
        start();
        home.shortcutListView.getOnItemLongClickListener().onItemLongClick(home.shortcutListView, null, 0, 0);
        // A long press on a contact row opens its menu (request 561, mode 11); entry 1 changes the
        // picture.
        IntentForResult menu = opened(DialogList.class, 561);
        assertEquals(11, menu.intent.getIntExtra("mode", -1));
        assertEquals(home.textColor, menu.intent.getIntExtra("color", -1));
        reply(menu, new Intent().putExtra("pos", 1));
        IntentForResult photo = opened(DialogContactIcon.class, 564);
        assertEquals("content://com.android.contacts/contacts/1/photo", photo.intent.getStringExtra("uri"));
        // With a photo, DialogContactIcon (request 564) comes first: result 1 goes on to the icon
        // list (request 563), where result 3 stored icon index 5; result 0 set it to 1.
        reply(photo, new Intent().putExtra("result", 1));
        reply(opened(DialogContactIcons.class, 563), new Intent().putExtra("result", 3));
        assertEquals(5, db.getMulti(4).iconIndex);
        home.shortcutListView.getOnItemLongClickListener().onItemLongClick(home.shortcutListView, null, 0, 0);
        reply(opened(DialogList.class, 561), new Intent().putExtra("pos", 1));
        reply(opened(DialogContactIcon.class, 564), new Intent().putExtra("result", 0));
        assertEquals(1, db.getMulti(4).iconIndex);
        // without a photo only the icons are offered
        home.shortcutListView.getOnItemLongClickListener().onItemLongClick(home.shortcutListView, null, 1, 1);
        reply(opened(DialogList.class, 561), new Intent().putExtra("pos", 1));
        opened(DialogContactIcons.class, 563);
    }

    @Test
    public void widgetZonePlacesAWidgetAndItsMenuResizesAndRemovesIt() throws Exception {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        info.minWidth = 100;
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(info);
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).setAllowedToBindAppWidgets(true);
        start();
        home.blankWidgetView.performClick();
        IntentForResult choose = opened(DialogWidgets.class, 577);
        assertEquals(home.widgetColor, choose.intent.getIntExtra("color", -1));
        assertEquals(1, choose.intent.getIntExtra("mode", -1));
        WidgetInfoHolder.getInstance().setInfo(info);
        // Fixing the allocated id at 7 lets the test check that widget row 10 stores it.
        shadowOf(home.widgetHost).setAppWidgetIdToAllocate(7);
        reply(choose, new Intent());
        assertEquals(1, home.widgetContainer.getChildCount());
        assertSame(home.hostedWidget, home.widgetContainer.getChildAt(0));
        assertEquals(7, db.getWidget(10));

        home.hostedWidget.performLongClick();
        IntentForResult menu = opened(DialogList.class, 576);
        // The widget menu (request 576) first opens in mode 14; entry 2 sets type 1 and a 0.75
        // scale, after which the menu opens in mode 13.
        assertEquals(14, menu.intent.getIntExtra("mode", -1));
        reply(menu, new Intent().putExtra("pos", 2));
        assertEquals(1, db.getWidgetType(10));
        assertEquals(0.75f, home.hostedWidget.getScaleX(), 0.001f);
        home.hostedWidget.performLongClick();
        // Entry 0 reopens the widget chooser.
        reply(opened(DialogList.class, 576), new Intent().putExtra("pos", 0));
        opened(DialogWidgets.class, 577);
        home.hostedWidget.performLongClick();
        menu = opened(DialogList.class, 576);
        assertEquals(13, menu.intent.getIntExtra("mode", -1));
        // Entry 1 removes the widget: row 10 goes back to -1 and the blank view returns as the
        // zone's only child.
        reply(menu, new Intent().putExtra("pos", 1));
        assertEquals(-1, db.getWidget(10));
        assertEquals(1, home.widgetContainer.getChildCount());
        assertSame(home.blankWidgetView, home.widgetContainer.getChildAt(0));
        reply(menu, new Intent().putExtra("pos", 1)); // Remove again, from a menu opened twice
        assertEquals(1, home.widgetContainer.getChildCount());
        assertSame(home.blankWidgetView, home.widgetContainer.getChildAt(0));
    }
}
