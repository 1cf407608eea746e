/*
 * Exercises the page screens and the widget window under Robolectric. Each dialog step is answered
 * through ScreenChecks.answer, and the test then checks what HomeDbHelper stored and which views
 * hold the zones. Page tests start PageScreen with a 0-based "mode" page index (mode 1 shows "Page
 * 2"), while window tests start WindowScreen with a plain intent. Widgets go through the shadow
 * AppWidgetManager: provider() installs a provider, and pick() leaves the chosen one in
 * WidgetInfoHolder before answering the DialogWidgets request, because the result Intent carries
 * nothing. JUnit makes a new instance per test method, so each test gets its own fields.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talvenix.direct.free.ScreenChecks.answer;
import static ru.talvenix.direct.free.ScreenChecks.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** Page screens (started with "mode" = page, as the widget window starts them) and the widget window (plain Intent). */
@RunWith(RobolectricTestRunner.class)
public class PageWindowScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final HomeDbHelper db = new HomeDbHelper(app);
    /**
     * Besides listing providers, this shadow decides whether binding is allowed without asking;
     * each widget test sets that first.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * Returns the controller rather than the activity so a test can drive pause and stop itself.
     */
    private ActivityController<PageScreen> page(int mode) {
        return Robolectric.buildActivity(PageScreen.class, new Intent(app, PageScreen.class).putExtra("mode", mode)).setup();
    }

    private WindowScreen window() {
        return Robolectric.buildActivity(WindowScreen.class, new Intent(app, WindowScreen.class)).setup().get();
    }

    /**
     * A null configure means the screen skips the configure step; the provider class sits in the
     * app's package under a "w." prefix.
     */
    private AppWidgetProviderInfo provider(String name, ComponentName configure) {
        AppWidgetProviderInfo p = new AppWidgetProviderInfo();
        p.provider = new ComponentName(app.getPackageName(), "w." + name);
        p.label = name;
        p.configure = configure;
        widgets.addInstalledProvider(p);
        return p;
    }

    /** Picks a provider as DialogWidgets does: it is left in WidgetInfoHolder and the result is an empty Intent. */
    private static void pick(Activity a, AppWidgetProviderInfo p, int mode) {
        // The holder must be filled before the result is delivered, since the screen takes the
        // provider from it; the mode on the answered request tells which zone asked, e.g. 0 for
        // zone 1 and 18 for zone 2.
        WidgetInfoHolder.getInstance().setInfo(p);
        assertEquals(mode, answer(a, DialogWidgets.class, 65, new Intent()).getIntExtra("mode", -1));
    }

    @Test
    public void pageSlotTakesAnAppThatLaunchesAndIsRenamed() {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        // Registered so the later tap can resolve and launch the stored app.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        PageScreen screen = page(1).get();
        assertEquals("Page 2", text(screen, R.id.pageTitle));
        screen.findViewById(R.id.pageTile2).performClick();
        // A tap on an empty slot first asks what to place there (request 35); position 0 leads on
        // to the app picker (33).
        assertEquals(5, answer(screen, DialogList.class, 35, new Intent().putExtra("pos", 0)).getIntExtra("mode", -1));
        answer(screen, DialogApps.class, 33, new Intent().putExtra("title", "Mail")
                .putExtra("name", mail.getClassName()).putExtra("package", mail.getPackageName()));
        // The rows used in this file fit 14 + 4 × mode + (tile − 1): mode 1 tile 2 gives 19, mode
        // 0 tile 3 gives 16, and mode 0 tile 1 gives 14; type 1 is what an app pick stores.
        MultiItem stored = db.getMulti(19);
        assertEquals(1, stored.type);
        assertEquals("Mail", stored.title);
        assertEquals(mail.getClassName(), stored.name);
        assertEquals(mail.getPackageName(), stored.packageName);
        assertEquals("Mail", text(screen, R.id.pageText2));

        screen.findViewById(R.id.pageTile2).performLongClick();
        // A long tap on a filled slot opens a different menu (request 32, mode 7); position 1
        // there is rename, through DialogText with request 34.
        assertEquals(7, answer(screen, DialogList.class, 32, new Intent().putExtra("pos", 1)).getIntExtra("mode", -1));
        answer(screen, DialogText.class, 34, new Intent().putExtra("text", "Post"));
        assertEquals("Post", db.getMulti(19).title);

        // Once filled, a plain tap launches the app and closes the page.
        screen.findViewById(R.id.pageTile2).performClick();
        Intent launched = shadowOf(screen).getNextStartedActivity();
        assertEquals(mail, launched.getComponent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageSlotTakesACreatedShortcutWithItsIcon() {
        PageScreen screen = page(0).get();
        screen.findViewById(R.id.pageTile3).performLongClick();
        // Position 1 of the empty-slot menu leads to a list of shortcut-providing activities,
        // answered with the chosen class and package.
        answer(screen, DialogList.class, 35, new Intent().putExtra("pos", 1));
        assertEquals(10, answer(screen, DialogList.class, 36, new Intent().putExtra("name", "com.example.dial.Direct")
                .putExtra("package", "com.example.dial")).getIntExtra("mode", -1));
        // The chosen activity is then started with ACTION_CREATE_SHORTCUT for a result, which the
        // test answers as a launcher shortcut result: name, target intent and bitmap icon.
        ShadowActivity.IntentForResult create = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, create.intent.getAction());
        assertEquals(new ComponentName("com.example.dial", "com.example.dial.Direct"), create.intent.getComponent());
        assertEquals(37, create.requestCode);
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:123"));
        shadowOf(screen).receiveResult(create.intent, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Mom").putExtra(Intent.EXTRA_SHORTCUT_INTENT, call)
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        MultiItem stored = db.getMulti(16);
        assertEquals(2, stored.type);
        // iconIndex −2 goes with the bitmap saved to a file named BITMAP plus the row id, here
        // BITMAP16.
        assertEquals(-2, stored.iconIndex);
        // The target is kept as its toUri(0) string, which the later tap parses back into the call
        // intent.
        assertEquals(call.toUri(0), stored.uri);
        assertTrue(app.getFileStreamPath("BITMAP16").exists());
        assertEquals("Call Mom", text(screen, R.id.pageText3));
        screen.findViewById(R.id.pageTile3).performClick();
        assertEquals(Uri.parse("tel:123"), shadowOf(screen).getNextStartedActivity().getData());
        // checkActivities(true) makes startActivity throw when nothing resolves the intent; the
        // tel: call does not resolve, so the second tap must end in the error toast instead of a
        // crash.
        shadowOf(app).checkActivities(true);
        screen.findViewById(R.id.pageTile3).performClick();
        assertEquals(app.getString(R.string.error_shortcut), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageOpensWhenAStoredShortcutIconIdIsGone() {
        // Row 14 (page mode 0, tile 1) is a type-2 entry whose icon id the test name calls gone;
        // building the page must still succeed and show the title. "#Intent;end" is the toUri form
        // of an intent with no fields.
        db.updateMulti(new MultiItem(14, 2, 0x7f0fffff, "Notes", "x.Notes", app.getPackageName(), "#Intent;end"));
        assertEquals("Notes", text(page(0).get(), R.id.pageText1));
    }

    @Test
    public void pageWidgetIsPickedTitledAndRemoved() {
        // With binding allowed, the pick binds at once and no bind request is started.
        widgets.setAllowedToBindAppWidgets(true);
        AppWidgetProviderInfo clock = provider("Clock", null);
        PageScreen screen = page(2).get();
        assertEquals("Widget of page 3", text(screen, R.id.pageWidgetTitle));
        // The blank view stands in the container while no widget is set; tapping it opens
        // DialogWidgets.
        screen.blankView.performClick();
        pick(screen, clock, 0);
        assertNotNull(screen.widgetView);
        // The widget view is appended as the container's last child.
        assertSame(screen.widgetView, screen.widgetContainer.getChildAt(screen.widgetContainer.getChildCount() - 1));
        int id = db.getWidget(14);
        assertEquals(screen.widgetView.getAppWidgetId(), id);
        assertSame(clock.provider, AppWidgetManager.getInstance(app).getAppWidgetInfo(id).provider);

        screen.widgetView.performLongClick();
        // The widget's long-press menu uses request 64; position 2 is rename through request 72,
        // and the title lands in note 22 for mode 2.
        assertEquals(12, answer(screen, DialogList.class, 64, new Intent().putExtra("pos", 2)).getIntExtra("mode", -1));
        answer(screen, DialogText.class, 72, new Intent().putExtra("text", "News"));
        assertEquals("News", db.getNote(22).text);
        assertEquals("News", text(screen, R.id.pageWidgetTitle));

        screen.widgetView.performLongClick();
        answer(screen, DialogList.class, 64, new Intent().putExtra("pos", 1));
        // Position 1 removes the widget: its row goes to −1 and the blank view is back at index 0.
        assertEquals(-1, db.getWidget(14));
        assertSame(screen.blankView, screen.widgetContainer.getChildAt(0));
    }

    @Test
    public void pageStaysOpenWhileTheWidgetIsBoundAndConfigured() {
        // With binding refused, the screen must first ask for permission through
        // ACTION_APPWIDGET_BIND (request 66).
        widgets.setAllowedToBindAppWidgets(false);
        AppWidgetProviderInfo notes = provider("Notes", new ComponentName("com.example.notes", "com.example.notes.Setup"));
        ActivityController<PageScreen> controller = page(0);
        PageScreen screen = controller.get();
        screen.blankView.performClick();
        pick(screen, notes, 0);
        ShadowActivity.IntentForResult bind = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        assertEquals(66, bind.requestCode);
        int id = bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The test binds the id itself, as the system would once the user agrees, and then returns
        // it.
        widgets.bindAppWidgetId(id, notes.provider);
        shadowOf(screen).receiveResult(bind.intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // Because this provider names a configure activity, its result leads to a second request,
        // 67, aimed at that activity.
        ShadowActivity.IntentForResult configure = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(notes.configure, configure.intent.getComponent());
        assertEquals(67, configure.requestCode);
        // Going to the background while the configure activity is in front must not finish the
        // page, or its result would have no screen to land in.
        controller.pause().stop();
        assertFalse(screen.isFinishing());
        shadowOf(screen).receiveResult(configure.intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // The configure result stores the id under widget row 12 for mode 0, whereas mode 2 used
        // row 14 above.
        assertEquals(id, db.getWidget(12));
    }

    @Test
    public void windowZoneWidgetIsAddedChangedRemovedAndTitleSaved() {
        widgets.setAllowedToBindAppWidgets(true);
        AppWidgetProviderInfo clock = provider("Clock", null);
        WindowScreen screen = window();
        // With no saved title note the window shows its default title.
        assertEquals("Widgets", text(screen, R.id.windowTitle));
        // The default layout creates only zone 1; zone2 stays null.
        assertNull(screen.zone2);
        screen.blankPage1.performClick();
        pick(screen, clock, 0);
        assertNotNull(screen.widgetView1);
        assertEquals(screen.widgetView1.getAppWidgetId(), db.getWidget(4));
        // Setting 28 holds the window's layout type; a first widget pick leaves it at 0.
        assertEquals(0, db.getSetting(28));

        screen.widgetView1.performLongClick();
        // Position 0 of the widget menu starts the pick again for the same zone.
        answer(screen, DialogList.class, 64, new Intent().putExtra("pos", 0));
        // Forces the next allocated id to 9 so the replacement can be told apart from the first
        // widget.
        shadowOf(screen.widgetHost).setAppWidgetIdToAllocate(9);
        pick(screen, provider("Notes", null), 0);
        assertEquals(9, db.getWidget(4));
        // The old view is replaced, not stacked: zone 1 still has a single child.
        assertEquals(1, screen.zone1.getChildCount());
        assertSame(screen.widgetView1, screen.zone1.getChildAt(0));

        screen.widgetView1.performLongClick();
        // In the window the widget menu carries mode 21, against 12 on a page; position 1 still
        // removes the widget.
        assertEquals(21, answer(screen, DialogList.class, 64, new Intent().putExtra("pos", 1)).getIntExtra("mode", -1));
        assertEquals(-1, db.getWidget(4));
        assertSame(screen.blankPage1, screen.zone1.getChildAt(0));

        screen.findViewById(R.id.windowTitle).performClick();
        answer(screen, DialogText.class, 72, new Intent().putExtra("text", "My window"));
        assertEquals("My window", db.getNote(13).text);
        // A freshly built window reads the title back from note 13.
        assertEquals("My window", text(window(), R.id.windowTitle));
    }

    @Test
    public void windowLayoutChangesAndEachZoneTakesItsWidget() {
        widgets.setAllowedToBindAppWidgets(true);
        AppWidgetProviderInfo clock = provider("Clock", null);
        WindowScreen screen = window();
        screen.blankPage1.performLongClick();
        // Position 2 of the blank zone's long-press menu (request 80) opens the layout list
        // (request 81); position 1 there switches to layout 1.
        assertEquals(22, answer(screen, DialogList.class, 80, new Intent().putExtra("pos", 2)).getIntExtra("mode", -1));
        assertEquals(17, answer(screen, DialogList.class, 81, new Intent().putExtra("pos", 1)).getIntExtra("mode", -1));
        assertEquals(1, db.getSetting(28));
        // Layout 1 builds two zones, each starting with its blank page, and no third.
        assertSame(screen.blankPage2, screen.zone2.getChildAt(0));
        assertNull(screen.zone3);

        screen.blankPage2.performClick();
        // Zone 2's pick carries mode 18 and stores its id under widget row 5, leaving zone 1
        // blank.
        pick(screen, clock, 18);
        assertEquals(1, screen.layoutType);
        assertNotNull(screen.widgetView2);
        assertEquals(screen.widgetView2.getAppWidgetId(), db.getWidget(5));
        assertSame(screen.blankPage1, screen.zone1.getChildAt(0));
    }

    @Test
    public void windowLayoutChangeWithWidgetsAsksFirst() {
        widgets.setAllowedToBindAppWidgets(true);
        AppWidgetProviderInfo clock = provider("Clock", null);
        WindowScreen screen = window();
        screen.blankPage1.performClick();
        pick(screen, clock, 0);
        screen.widgetView1.performLongClick();
        // Position 3 of the widget menu leads straight to the layout list.
        answer(screen, DialogList.class, 64, new Intent().putExtra("pos", 3));
        answer(screen, DialogList.class, 81, new Intent().putExtra("pos", 4));
        // With a widget present, choosing layout 4 only asks first; the setting is unchanged until
        // confirmed.
        assertEquals(0, db.getSetting(28));
        AlertDialog caution = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Changing the layout removes the widgets. Continue?", shadowOf(caution).getMessage().toString());
        caution.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the button click run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, db.getSetting(28));
        // Confirming saves layout 4, drops the zone-1 widget and builds a third zone with its
        // blank page.
        assertEquals(-1, db.getWidget(4));
        assertSame(screen.blankPage3, screen.zone3.getChildAt(0));
    }

    @Test
    public void windowPageButtonOpensThePageScreen() {
        WindowScreen screen = window();
        // The page-3 button opens PageScreen with mode 2, since page modes count from 0, and
        // closes the window.
        screen.findViewById(R.id.windowPage3).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(PageScreen.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("mode", -1));
        assertTrue(screen.isFinishing());
    }
}
