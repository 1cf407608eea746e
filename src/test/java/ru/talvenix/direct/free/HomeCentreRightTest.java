/*
 * Drives the launcher's HomeMain activity under Robolectric and exercises its centre and right
 * pager pages through clicks, long clicks and the results their dialogs return. Each test first
 * seeds HomeDbHelper settings and rows, which the pages read when they are built, and then calls
 * centre() or right(). started() pops the next for-result launch and checks its class and request
 * code. reply() answers with RESULT_OK and drains the main looper, so the page's result handling
 * has finished before the assertions run. Widget tests register a provider through provider() and
 * stage it in WidgetInfoHolder, since every DialogWidgets reply here is an empty Intent.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The centre page (HomeFragment2) and the right page (HomeRightFragment) inside HomeMain as the launcher builds it. */
@RunWith(RobolectricTestRunner.class)
public class HomeCentreRightTest {

    /**
     * The Robolectric application every test shares: the database, the package manager, the widget
     * manager and the broadcasts all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened on the same application as HomeMain, so settings written before centre() reach the
     * pages, and reads after a reply show what the pages stored.
     */
    private final HomeDbHelper db = new HomeDbHelper(app);
    /**
     * Kept so that tests can drive lifecycle steps such as pause, resume and destroy after the
     * first setup.
     */
    private ActivityController<HomeMain> controller;
    private HomeMain main;

    @Before
    public void setUp() throws Exception {
        StartLauncher.prepareHost();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the birthday count runs at once
        // Setting 7 switches the moon on the switcher, which depends on the hour of the day, so it
        // is cleared here to make the other switcher assertions hold at any time of day;
        // nightShowsTheMoonBetweenNineAndSix sets it back to 1.
        db.updateSetting(7, 0); // night depends on the clock; off unless a test wants it
    }

    private HomeFragment2 centre() {
        // setup() runs create, start, resume and visible, so both pages exist once it returns.
        controller = Robolectric.buildActivity(HomeMain.class, StartLauncher.homeIntent()).setup();
        main = controller.get();
        // Drains work the pages posted during creation, such as zone filling and the birthday
        // count, before any test inspects them.
        idle();
        return main.pagerAdapter.centerFragment;
    }

    /**
     * The right page comes from the same pager adapter, so building the centre page through
     * centre() also builds it and sets main and controller.
     */
    private HomeRightFragment right() {
        centre();
        return main.pagerAdapter.rightFragment;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The next screen started for a result; asserts its class and request code. */
    private Intent started(Class<?> screen, int request) {
        // Each call consumes one queued launch, so consecutive calls see a dialog chain in order;
        // if nothing was started, next is null and the test fails on the next line.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(request, next.requestCode);
        return next.intent;
    }

    private void reply(Intent request, Intent data) {
        // receiveResult matches this request Intent to the recorded launch and passes its request
        // code to the activity; the idle afterwards lets any work the handler posts finish.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, data);
        idle();
    }

    /**
     * List dialogs reply with the chosen row index under "pos"; for example, pos(2) picks the
     * third entry.
     */
    private Intent pos(int row) {
        return new Intent().putExtra("pos", row);
    }

    private static int shownRes(View v) {
        // Reads the resource id the ImageView's drawable was created from, so icon assertions
        // compare R.drawable ids and not drawable objects.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private Intent app(String pkg) {
        // Registers "<pkg>.Main" with the shadow package manager so that a later launch of the
        // picked app resolves.
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        // The three extras a DialogApps reply carries; the title is always "Mail" here.
        return new Intent().putExtra("title", "Mail").putExtra("name", component.getClassName()).putExtra("package", pkg);
    }

    private AppWidgetProviderInfo provider(int minWidth) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        // Tests vary only minWidth: 100 and 300 lead to different widget types and scales on the
        // right page.
        info.minWidth = minWidth;
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        // With binding allowed, the page can place the widget without first asking the user for
        // bind permission; widgetThatNeedsTheUsersBindPermissionIsAddedAfterIt turns this off
        // afterwards.
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
        WidgetInfoHolder.getInstance().setInfo(info);
        return info;
    }

    @Test
    public void layoutFollowsSetting27AndChangesOnlyAfterTheCaution() {
        // Layout 4 fills all three centre zones; together with widget row 1 set to -2, zone 2
        // holds the main blank, so a layout change has to ask first.
        db.updateSetting(27, 4);
        db.updateWidget(1, -2, 0);
        HomeFragment2 c = centre();
        assertSame(c.blankPage1, c.zone1.getChildAt(0));
        assertSame(c.mainBlank2, c.zone2.getChildAt(0));
        assertSame(c.blankPage3, c.zone3.getChildAt(0));
        // Any blank page's long press opens the zone menu (request 336, mode 18), and its entry 2
        // opens the layout list (request 337, mode 17).
        c.blankPage3.performLongClick();
        Intent menu = started(DialogList.class, 336);
        assertEquals(18, menu.getIntExtra("mode", -1));
        reply(menu, pos(2));
        Intent layouts = started(DialogList.class, 337);
        assertEquals(17, layouts.getIntExtra("mode", -1));
        reply(layouts, pos(0));
        assertEquals(4, db.getSetting(27)); // the zone with the main blank asks first
        AlertDialog caution = ShadowAlertDialog.getLatestAlertDialog();
        // Only confirming the caution applies the layout: setting 27 becomes 0, widget row 1 is
        // reset to -1, and zone 2 no longer exists in layout 0.
        caution.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, db.getSetting(27));
        assertEquals(-1, db.getWidget(1));
        assertNull(c.zone2);
        assertSame(c.blankPage1, c.zone1.getChildAt(0));
        assertTrue(!caution.isShowing());
    }

    @Test
    public void layoutWithOnlyBlankPagesChangesAtOnce() {
        // Under the default layout no zone holds the main blank, so choosing layout 4 below
        // applies at once and shows no caution dialog.
        HomeFragment2 c = centre();
        c.blankPage2.performLongClick();
        reply(started(DialogList.class, 336), pos(2));
        reply(started(DialogList.class, 337), pos(4));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(4, db.getSetting(27));
        assertSame(c.blankPage3, c.zone3.getChildAt(0));
    }

    @Test
    public void appTileIsPickedLaunchedClearedAndHidden() {
        HomeFragment2 c = centre();
        // Tile 1 is stored in app row 28; while that row has no class name, a click opens the
        // picker and does not launch anything.
        View tile = c.rootView.findViewById(R.id.mainTile1);
        tile.performClick();
        Intent picker = started(DialogApps.class, 257);
        reply(picker, app("com.example.mail"));
        assertEquals("com.example.mail.Main", db.getApp(28).className);
        assertNotNull(((ImageView) c.rootView.findViewById(R.id.mainIcon1)).getDrawable());

        // Once filled, a click starts the stored component with ACTION_MAIN.
        tile.performClick();
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals("com.example.mail.Main", launch.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, launch.getAction());

        // Entry 1 of the tile menu (request 259, mode 23) clears the tile; it is chosen twice, and
        // a second clear on a row that is already empty leaves it empty.
        for (int i = 0; i < 2; i++) {
            tile.performLongClick();
            Intent menu = started(DialogList.class, 259);
            assertEquals(23, menu.getIntExtra("mode", -1));
            reply(menu, pos(1));
        }
        assertEquals("", db.getApp(28).className);
        assertEquals(-1, db.getApp(28).picture);
        assertNull(((ImageView) c.rootView.findViewById(R.id.mainIcon1)).getDrawable());
        // The queue is emptied first, so a null result below shows that clicking the cleared tile
        // started nothing.
        shadowOf(main).clearNextStartedActivities();
        tile.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void dockOpensEachModesScreenAndTakesACustomApp() {
        // Settings 17 and 18 are seeded before the page is built; under them the five dock tiles
        // open the five screens listed below in order.
        db.updateSetting(17, 10);
        db.updateSetting(18, 5);
        HomeFragment2 c = centre();
        // The two arrays are paired by index, so docks[i] must open screens[i].
        int[] docks = {R.id.mainDockTile1, R.id.mainDockTile2, R.id.mainDockTile3, R.id.mainDockTile4, R.id.mainDockTile5};
        Class<?>[] screens = {PhoneScreen.class, OfficeScreen.class, Apps.class, FavoritesScreen.class, PhoneFolder.class};
        for (int i = 0; i < 5; i++) {
            c.rootView.findViewById(docks[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(R.drawable.icon_star, shownRes(c.rootView.findViewById(R.id.mainDockIcon4)));

        // A long press on dock tile 2 opens DialogDockbar (request 304) with mode 1 for that tile
        // and colour 2.
        c.rootView.findViewById(R.id.mainDockTile2).performLongClick();
        Intent editor = started(DialogDockbar.class, 304);
        assertEquals(1, editor.getIntExtra("mode", -1));
        assertEquals(2, editor.getIntExtra("color", -1));
        // A reply with mode 255 and picture 5 writes 255 into setting 15 and picture 5 into app
        // row 90; tile 2 then shows IconTable icon 5 and launches the picked app instead of its
        // screen.
        reply(editor, app("com.example.mail").putExtra("mode", 255).putExtra("picture", 5));
        assertEquals(255, db.getSetting(15));
        assertEquals(5, db.getApp(90).picture);
        assertEquals(IconTable.getIcon(5), shownRes(c.rootView.findViewById(R.id.mainDockIcon2)));
        c.rootView.findViewById(R.id.mainDockTile2).performClick();
        assertEquals("com.example.mail.Main", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void magicIconOpensItsEditorWhenEmptyThenLaunchesItsApp() {
        HomeFragment2 c = centre();
        // Magic icon 1 is stored in app row 87 and magic icon 2 in row 88.
        View magic = c.rootView.findViewById(R.id.mainMagic1);
        magic.performClick();
        // An empty magic icon opens its editor (request 258) on a click as well, passing its
        // current picture (59) and an empty name.
        Intent editor = started(DialogIcon.class, 258);
        assertEquals(59, editor.getIntExtra("picture", -1));
        assertEquals("", editor.getStringExtra("name"));
        reply(editor, app("com.example.mail").putExtra("picture", 7));
        assertEquals(7, db.getApp(87).picture);
        // Row 88 keeps picture 27, and its own editor below receives that value.
        assertEquals(27, db.getApp(88).picture);
        assertEquals(IconTable.getIcon(7), shownRes(magic));
        magic.performClick();
        assertEquals("com.example.mail.Main", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        c.rootView.findViewById(R.id.mainMagic2).performLongClick();
        assertEquals(27, started(DialogIcon.class, 258).getIntExtra("picture", -1));
    }

    @Test
    public void widgetIsAddedToAZoneAndRemovedBackToABlankPage() {
        HomeFragment2 c = centre();
        // At minWidth 100 the centre chooser gets mode 18, as the comment below notes.
        AppWidgetProviderInfo info = provider(100);
        c.blankPage1.performClick();
        Intent chooser = started(DialogWidgets.class, 321);
        assertEquals(18, chooser.getIntExtra("mode", -1)); // layout 2 at 160 dpi
        // The empty reply is enough because the provider is already staged in WidgetInfoHolder.
        reply(chooser, new Intent());
        assertNotNull(c.zone1Widget);
        assertSame(c.zone1Widget, c.zone1.getChildAt(0));
        assertEquals(1, c.zone1.getChildCount());
        // Zone 1's widget id is stored in widget row 0, and zone 2's in row 1.
        assertEquals(c.zone1WidgetId, db.getWidget(0));

        WidgetHostView first = c.zone1Widget;
        first.performLongClick();
        // Entry 0 of the widget menu (request 320) reopens the chooser; the reply swaps in a new
        // host view, and the zone still has only one child, so the old one was removed.
        reply(started(DialogList.class, 320), pos(0));
        reply(started(DialogWidgets.class, 321), new Intent());
        assertTrue(c.zone1Widget != first);
        assertSame(c.zone1Widget, c.zone1.getChildAt(0));
        assertEquals(1, c.zone1.getChildCount());

        c.zone1Widget.performLongClick();
        Intent menu = started(DialogList.class, 320);
        assertEquals(15, menu.getIntExtra("mode", -1));
        // Entry 1 of the widget menu, here in mode 15, removes the widget: row 0 goes back to -1
        // and the blank page returns.
        reply(menu, pos(1));
        assertEquals(-1, db.getWidget(0));
        assertSame(c.blankPage1, c.zone1.getChildAt(0));

        c.blankPage2.performLongClick();
        // Entry 1 of the blank-page menu turns zone 2 into the main blank by writing -2 into
        // widget row 1.
        reply(started(DialogList.class, 336), pos(1));
        assertEquals(-2, db.getWidget(1));
        assertSame(c.mainBlank2, c.zone2.getChildAt(0));
        // The main blank has its own menu (request 338, mode 25), and its entry 0 leads to the
        // widget chooser.
        c.mainBlank2.performLongClick();
        Intent blankMenu = started(DialogList.class, 338);
        assertEquals(25, blankMenu.getIntExtra("mode", -1));
        // The provider is staged again just before this reply, which starts the next chooser.
        WidgetInfoHolder.getInstance().setInfo(info);
        reply(blankMenu, pos(0));
        reply(started(DialogWidgets.class, 321), new Intent());
        assertSame(c.zone2Widget, c.zone2.getChildAt(0));
        assertEquals(c.zone2WidgetId, db.getWidget(1));
    }

    @Test
    public void widgetThatNeedsTheUsersBindPermissionIsAddedAfterIt() {
        HomeFragment2 c = centre();
        provider(100);
        // Binding is now refused, so after the chooser the page has to ask the system for bind
        // permission before it can place the widget.
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(false);
        c.blankPage2.performClick();
        reply(started(DialogWidgets.class, 321), new Intent());
        ShadowActivity.IntentForResult bind = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        assertEquals(322, bind.requestCode);
        // The widget is not placed until the bind request (request 322) returns.
        assertNull(c.zone2Widget);
        // The bind reply carries no data, so the page has to place the widget from what it kept
        // when it sent the request.
        reply(bind.intent, null);
        assertSame(c.zone2Widget, c.zone2.getChildAt(0));
        assertEquals(c.zone2WidgetId, db.getWidget(1));
    }

    @Test
    public void switcherFollowsHeadsetChargerPenAndReminder() {
        // Setting 32 turns the reminder on, and setting 33 holds its time, one hour ahead; with
        // these set, the switcher starts on the wire icon.
        db.updateSetting(32, 1);
        db.updateSettingLong(33, System.currentTimeMillis() + 3600000L);
        HomeFragment2 c = centre();
        assertEquals(R.drawable.icon_wire, shownRes(c.switcherIcon));
        // The battery state is sent as a sticky broadcast, so it is the state the page reads as
        // current; plugged=1 switches to the plug icon.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 1));
        idle();
        assertEquals(R.drawable.icon_plug, shownRes(c.switcherIcon));
        // Each state change here overrides the one before: headset over charger, and the pen taken
        // out (penInsert false) over the headset.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertEquals(R.drawable.icon_headphones, shownRes(c.switcherIcon));
        app.sendBroadcast(new Intent("com.samsung.pen.INSERT").putExtra("penInsert", false));
        idle();
        assertEquals(R.drawable.icon_stylus, shownRes(c.switcherIcon));
        // Everything is undone and the reminder switched off before the FOLDER broadcast, which
        // makes the page redraw the switcher, so the home icon shows once no state applies.
        app.sendBroadcast(new Intent("com.samsung.pen.INSERT").putExtra("penInsert", true));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 0));
        db.updateSetting(32, 0);
        app.sendBroadcast(new Intent("ru.talvenix.direct.free.FOLDER"));
        idle();
        assertEquals(R.drawable.icon_home, shownRes(c.switcherIcon));
    }

    @Test
    public void nightShowsTheMoonBetweenNineAndSix() {
        db.updateSetting(7, 1);
        HomeFragment2 c = centre();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Night runs from 21:00 through 05:59: hour 5 or hour 21 shows the moon, hours 6 to 20
        // show the home icon.
        boolean night = hour < 6 || hour > 20;
        assertEquals(night ? R.drawable.weather_moon : R.drawable.icon_home, shownRes(c.switcherIcon));
    }

    @Test
    public void birthdayTodayShowsOnTheSwitcherWhichOpensTodaysBirthdays() {
        ContentValues person = new ContentValues();
        person.put(ContactsContract.Contacts.DISPLAY_NAME, "Anna");
        Uri contact = app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, person);
        ContentValues event = new ContentValues();
        event.put(ContactsContract.Data.CONTACT_ID, Long.parseLong(contact.getLastPathSegment()));
        event.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
        event.put(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
        // The birthday date is today's date minus 30 years, so its month and day match today.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -30);
        event.put(ContactsContract.CommonDataKinds.Event.START_DATE, new SimpleDateFormat("yyyy-MM-dd").format(born.getTime()));
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, event);
        HomeFragment2 c = centre();
        assertEquals(R.drawable.icon_birthday, shownRes(c.switcherIcon));
        // The loader is null because the count has already run inline on the overridden executor.
        assertNull(c.birthdayLoader);
        c.switcherIcon.performClick();
        Intent today = shadowOf(main).getNextStartedActivity();
        assertEquals(BirthdaysToday.class.getName(), today.getComponent().getClassName());
        // The switcher opens BirthdaysToday, passing colour 2.
        assertEquals(2, today.getIntExtra("color", -1));
    }

    @Test
    public void dueReminderAndNewDayOpenTheirScreens() {
        db.updateSetting(32, 1);
        // A reminder time one minute in the past is already due, so building the page starts
        // ReminderScreen straight away.
        db.updateSettingLong(33, System.currentTimeMillis() - 60000L);
        HomeFragment2 c = centre();
        assertEquals(ReminderScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With dayOfMonth set to 0 the next resume sees a new day and starts PageScreen in mode 0.
        c.dayOfMonth = 0;
        controller.pause().resume();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(PageScreen.class.getName(), page.getComponent().getClassName());
        assertEquals(0, page.getIntExtra("mode", -1));
    }

    @Test
    public void menuOpensMainSettingsWhoseReloadRedrawsTheSwitcherAndPagesOpensWindowScreen() {
        // Colour 6 is seeded as 5 and is passed to MainSettings as its "color" extra.
        db.updateColor(6, 5);
        HomeFragment2 c = centre();
        // The headset broadcast first puts the headphones icon on the switcher, so the home icon
        // after the reload shows that the switcher was redrawn.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        c.rootView.findViewById(R.id.mainMenu).performClick();
        Intent settings = started(MainSettings.class, 64);
        assertEquals(5, settings.getIntExtra("color", -1));
        db.updateSetting(4, 0);
        // A MainSettings reply with result 2 makes the pages reload their settings; setting 4 is
        // cleared just before it.
        reply(settings, new Intent().putExtra("result", 2));
        assertEquals(R.drawable.icon_home, shownRes(c.switcherIcon));
        c.rootView.findViewById(R.id.mainPages).performClick();
        assertEquals(WindowScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void receiversSurvivePauseStopAndDestroyInPairs() {
        HomeFragment2 c = centre();
        // The test passes only if none of these transitions throws and the headset broadcast after
        // them still reaches the page.
        controller.pause().resume().pause().stop().start().resume();
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertEquals(R.drawable.icon_headphones, shownRes(c.switcherIcon));
        // The closing sequence ends in destroy, which also must not throw.
        controller.pause().stop().start().resume().pause().stop().destroy();
    }

    @Test
    public void pageViewsRebuiltByTheFragmentManagerShowTheirBlanksAgain() {
        db.updateWidget(1, -2, 0); // centre zone 2 holds the main blank
        HomeRightFragment r = right();
        HomeFragment2 c = main.pagerAdapter.centerFragment;
        for (android.support.v4.app.Fragment page : new android.support.v4.app.Fragment[] {c, r}) {
            // Detaching and re-attaching each page rebuilds its views through the fragment
            // manager, giving it new zone containers.
            main.getSupportFragmentManager().beginTransaction().detach(page).commit();
            main.getSupportFragmentManager().executePendingTransactions();
            main.getSupportFragmentManager().beginTransaction().attach(page).commit();
            main.getSupportFragmentManager().executePendingTransactions();
        }
        // After the rebuild, each zone again holds the same blank or placeholder objects as
        // before.
        assertSame(c.blankPage1, c.zone1.getChildAt(0));
        assertSame(c.mainBlank2, c.zone2.getChildAt(0));
        assertSame(r.placeholder1, r.zone1.getChildAt(0));
        assertSame(r.placeholder2, r.zone2.getChildAt(0));
    }

    @Test
    public void rightZonesTakeColoursAndAWidgetIsPlacedScaledUnscaledAndRemoved() {
        // Colour 14 is used for right zone 1's stripe, as the next assertion checks; colour 15 is
        // used for stripe 2 further down.
        db.updateColor(14, 3);
        HomeRightFragment r = right();
        View stripe = r.rootView.findViewById(R.id.home_widget_stripe1);
        assertEquals(Palette.getTileColor(3), ((ColorDrawable) stripe.getBackground()).getColor());
        // A provider 300 wide makes the placed widget type 1, drawn at 0.75 scale; at 100 it stays
        // type 0, at full scale.
        provider(300);
        r.placeholder1.performClick();
        // Right zone 1 uses its own chooser request (833), with colour 3 and mode 0, and stores
        // its widget in row 8.
        Intent picker = started(DialogWidgets.class, 833);
        assertEquals(3, picker.getIntExtra("color", -1));
        assertEquals(0, picker.getIntExtra("mode", -1));
        reply(picker, new Intent());
        assertSame(r.widgetView1, r.zone1.getChildAt(0));
        assertEquals(r.widgetId1, db.getWidget(8));
        assertEquals(1, db.getWidgetType(8));
        assertEquals(0.75f, r.widgetView1.getScaleX(), 0f);

        r.widgetView1.performLongClick();
        Intent menu = started(DialogList.class, 832);
        assertEquals(13, menu.getIntExtra("mode", -1));
        // With the widget at type 1 the menu (request 832) opens in mode 13; entry 2 switches it
        // to type 0 and scale 1.
        reply(menu, pos(2));
        assertEquals(0, db.getWidgetType(8));
        assertEquals(1f, r.widgetView1.getScaleX(), 0f);
        WidgetHostView first = r.widgetView1;
        provider(100);
        // Entry 0 of the menu replaces the widget; type 0 is kept, and zone 1 still has one child.
        first.performLongClick();
        reply(started(DialogList.class, 832), pos(0));
        reply(started(DialogWidgets.class, 833), new Intent());
        assertTrue(r.widgetView1 != first);
        assertEquals(1, r.zone1.getChildCount());
        assertEquals(0, db.getWidgetType(8));
        r.widgetView1.performLongClick();
        Intent menu2 = started(DialogList.class, 832);
        // At type 0 the menu opens in mode 14, and its entry 1 removes the widget, setting row 8
        // back to -1.
        assertEquals(14, menu2.getIntExtra("mode", -1));
        reply(menu2, pos(1));
        assertEquals(-1, db.getWidget(8));
        assertSame(r.placeholder1, r.zone1.getChildAt(0));

        db.updateColor(15, 6);
        // The settings reload is started from the centre page's menu button, and it also recolours
        // the right page's stripes.
        main.pagerAdapter.centerFragment.rootView.findViewById(R.id.mainMenu).performClick();
        reply(started(MainSettings.class, 64), new Intent().putExtra("result", 2));
        View stripe2 = r.rootView.findViewById(R.id.home_widget_stripe2);
        assertEquals(Palette.getTileColor(6), ((ColorDrawable) stripe2.getBackground()).getColor());
    }
}
