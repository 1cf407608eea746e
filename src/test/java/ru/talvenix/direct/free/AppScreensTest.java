/*
 * Robolectric tests that drive the launcher's app screens through real activities, a shadow
 * package manager and the app's database helper. Fake apps are installed with a MAIN/LAUNCHER
 * filter, and screens are built through a full lifecycle. Clicks go to views or to grid listeners,
 * and launches, picker requests and results are read back from each activity's shadow queues.
 * Where one screen opens another for a result, the test starts the second screen from the captured
 * intent and hands its result back with receiveResult. Each test starts from fresh singletons and
 * checks stored rows through HomeDbHelper.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talvenix.direct.free.ScreenChecks.shownRes;
import static ru.talvenix.direct.free.ScreenChecks.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * App drawer, stock/downloaded lists, default-app and multiwindow tiles, hidden apps, favourites,
 * category folders and recents.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * The Robolectric application that every screen intent, string lookup and package-manager
     * shadow in these tests goes through.
     */
    Application app;
    /**
     * Reads and seeds the same database the screens use, so tests can set rows before a screen
     * starts and check them afterwards.
     */
    HomeDbHelper db;

    @Before
    public void setUp() {
        // AppList and RecentsHistory are process singletons: start every test with fresh ones.
        ReflectionHelpers.setStaticField(AppList.class, "instance", null);
        ReflectionHelpers.setStaticField(RecentsHistory.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        // Created after the singletons are reset, so nothing cached from an earlier test is seen
        // through this helper.
        db = new HomeDbHelper(app);
    }

    /** Installs a launchable app whose activity is pkg + ".Main". */
    ApplicationInfo install(String pkg, String label, boolean system) {
        // The label is set as nonLocalizedLabel on both the application and the activity, so list
        // labels come out exactly as passed, e.g. "Alpha".
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        // Only the system flag is set or cleared here; the stock and downloaded lists split on it.
        ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ActivityInfo act = new ActivityInfo();
        act.packageName = pkg;
        act.name = pkg + ".Main";
        act.nonLocalizedLabel = label;
        act.applicationInfo = ai;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        // The package and its activity are both registered with the shadow package manager, so
        // lookups by package and by component both succeed.
        shadowOf(app.getPackageManager()).installPackage(pi);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(act);
        // Without this MAIN/LAUNCHER filter, a query for launchable activities would not return
        // the app.
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        // The filter call declares a checked exception; it is rethrown unchecked so tests need no
        // throws clause.
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, act.name), f);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Returned so a caller can attach metaData after installing, as the multiwindow test does.
        return ai;
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup() drives the activity through create, start and resume, so its views and adapters
        // are filled before the test reads them.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    Intent screen(Class<?> c) {
        return new Intent(app, c);
    }

    /**
     * Casts every adapter item to AppEntry, so it only suits grids whose adapters hold AppEntry
     * items.
     */
    static List<String> labels(AdapterView<?> grid) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            l.add(((AppEntry) grid.getAdapter().getItem(i)).label.toString());
        return l;
    }

    static int position(AdapterView<?> grid, String label) {
        // indexOf gives -1 when the label is not shown.
        return labels(grid).indexOf(label);
    }

    static void tap(AdapterView<?> grid, String label) {
        int p = position(grid, label);
        // Passes a null view and uses the position as the id, which is enough for listeners that
        // only use the position.
        grid.performItemClick(null, p, p);
    }

    static void longTap(AdapterView<?> grid, String label) {
        int p = position(grid, label);
        // Calls the grid's long-click listener directly with a null view, because the grid has no
        // perform method for an item long click.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, p, p);
    }

    static void assertLaunched(Activity a, String pkg) {
        // Pops the next started intent, so each call consumes one launch and calls must follow the
        // order in which launches happened.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(new ComponentName(pkg, pkg + ".Main"), i.getComponent());
        assertTrue(i.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    static void assertDetails(Activity a, String pkg) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Expects the system app-details settings action with a package: URI, e.g.
        // package:com.example.beta.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", i.getAction());
        assertEquals("package:" + pkg, i.getDataString());
    }

    static String newestRecent() {
        ArrayList e = RecentsHistory.getInstance().getEntries();
        // The last history entry is taken as the newest, because launches are appended to the end.
        return ((ShortcutInfo) e.get(e.size() - 1)).className;
    }

    static IntentForResult nextForResult(Activity a, Class<?> c, int request) {
        // Pops the next activity started for a result and checks both its target class and its
        // request code. The caller then uses the returned intent to deliver a result.
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(c.getName(), r.intent.getComponent().getClassName());
        assertEquals(request, r.requestCode);
        return r;
    }

    static Intent picked(String title, String pkg) {
        // Mimics what a picker returns: a title plus the activity class name and package, built
        // the same way install names the activity.
        return new Intent().putExtra("title", title).putExtra("name", pkg + ".Main").putExtra("package", pkg);
    }

    // The drawer lists the launchable apps not hidden; tap launches and records, long tap
    // opens details.
    @Test
    public void drawerListsVisibleAppsLaunchesAndOpensDetails() {
        install("com.example.alpha", "Alpha", false);
        install("com.example.beta", "Beta", true);
        install("com.example.gamma", "Gamma", false);
        // Writes Gamma's activity class into hidden slot 0, so the drawer must leave it out.
        db.updateHiddenText(0, "com.example.gamma.Main");
        Apps apps = start(Apps.class, screen(Apps.class));
        List<String> shown = labels(apps.appsGrid);
        // Beta is a system app and still shows; the drawer does not filter on the system flag.
        assertTrue(shown.contains("Alpha") && shown.contains("Beta"));
        assertFalse(shown.contains("Gamma"));

        tap(apps.appsGrid, "Alpha");
        assertLaunched(apps, "com.example.alpha");
        // A launch from the drawer must also be recorded in the recents history.
        assertEquals("com.example.alpha.Main", newestRecent());

        longTap(apps.appsGrid, "Beta");
        assertDetails(apps, "com.example.beta");
    }

    // With the launcher running, an installed app reaches the drawer and a removed one leaves it
    // and turns its centre tile into the add icon.
    @Test
    public void packageChangesReachTheDrawerAndTheCentreTiles() throws Exception {
        install("com.example.alpha", "Alpha", false);
        // Seeds row 28 with Alpha; the last assertion expects mainIcon1 to show the add icon once
        // Alpha is removed.
        db.updateApp(new ShortcutInfo(28, 0, "Alpha", "com.example.alpha.Main", "com.example.alpha"));
        StartLauncher.prepareHost();
        // Starts the home activity, which hosts the receivers that get the package broadcasts
        // below.
        HomeMain main = start(HomeMain.class, StartLauncher.homeIntent());
        // A new Apps screen is built for each check, so the list reflects the package state at
        // that moment.
        assertTrue(labels(start(Apps.class, screen(Apps.class)).appsGrid).contains("Alpha"));

        install("com.example.beta", "Beta", false);
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.beta")));
        // Idling the main looper runs the broadcast delivery and any work it posts before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(labels(start(Apps.class, screen(Apps.class)).appsGrid).contains("Beta"));

        // The activity and package are removed from the shadow before the broadcast, so any rescan
        // no longer finds Alpha.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.example.alpha", "com.example.alpha.Main"));
        shadowOf(app.getPackageManager()).removePackage("com.example.alpha");
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(labels(start(Apps.class, screen(Apps.class)).appsGrid).contains("Alpha"));
        assertEquals(R.drawable.attention_add, shownRes(main, R.id.mainIcon1));
    }

    // Tile 1 opens the stock list (system apps only), tile 2 the downloaded list.
    @Test
    public void stockAndDownloadedListsSplitBySystemFlag() {
        install("com.example.alpha", "Alpha", false);
        install("com.example.beta", "Beta", true);
        Apps apps = start(Apps.class, screen(Apps.class));

        apps.findViewById(R.id.appsTile1).performClick();
        Intent stockIntent = shadowOf(apps).getNextStartedActivity();
        // Tile 1 must send mode 0 and pass on the drawer's mainColor as the color extra.
        assertEquals(0, stockIntent.getIntExtra("mode", -1));
        assertEquals(apps.mainColor, stockIntent.getIntExtra("color", -1));
        // The captured intent is used to start the side screen, standing in for the real
        // navigation.
        AppsSide stock = start(AppsSide.class, stockIntent);
        assertEquals(app.getString(R.string.title_stock), text(stock, R.id.appsSideTitle));
        assertTrue(labels(stock.appsGrid).contains("Beta"));
        assertFalse(labels(stock.appsGrid).contains("Alpha"));
        tap(stock.appsGrid, "Beta");
        assertLaunched(stock, "com.example.beta");
        assertEquals("com.example.beta.Main", newestRecent());

        apps.findViewById(R.id.appsTile2).performClick();
        // Tile 2's intent is started directly; unlike tile 1, its mode extra is not checked here.
        AppsSide downloaded = start(AppsSide.class, shadowOf(apps).getNextStartedActivity());
        assertEquals(app.getString(R.string.title_downloaded), text(downloaded, R.id.appsSideTitle));
        assertTrue(labels(downloaded.appsGrid).contains("Alpha"));
        assertFalse(labels(downloaded.appsGrid).contains("Beta"));
        longTap(downloaded.appsGrid, "Alpha");
        assertDetails(downloaded, "com.example.alpha");

        downloaded.findViewById(R.id.appsSideTransparent).performClick();
        // Tapping the transparent backdrop finishes the side screen.
        assertTrue(downloaded.isFinishing());
    }

    // The first tap on tile 3 opens the picker, the pick lands in row 109, the next tap
    // launches it; a long tap reopens the picker.
    @Test
    public void defaultAppTilePicksStoresAndLaunches() {
        install("com.example.alpha", "Alpha", false);
        Apps apps = start(Apps.class, screen(Apps.class));

        apps.findViewById(R.id.appsTile3).performClick();
        // The first tap on an empty tile 3 must open DialogApps with request 33.
        IntentForResult r = nextForResult(apps, DialogApps.class, 33);
        shadowOf(apps).receiveResult(r.intent, Activity.RESULT_OK, picked("Alpha", "com.example.alpha"));
        // Row 109 must now hold the picked title, class and package.
        ShortcutInfo stored = db.getApp(109);
        assertEquals("Alpha", stored.title);
        assertEquals("com.example.alpha.Main", stored.className);
        assertEquals("com.example.alpha", stored.packageName);

        // With row 109 filled, the same tap launches the stored app instead of opening the picker.
        apps.findViewById(R.id.appsTile3).performClick();
        assertLaunched(apps, "com.example.alpha");
        assertEquals("com.example.alpha.Main", newestRecent());

        apps.findViewById(R.id.appsTile3).performLongClick();
        // A long tap always reopens the picker with request 33, even when an app is stored.
        nextForResult(apps, DialogApps.class, 33);
    }

    // On a multiwindow device tile 3 offers the utility while it is missing, and opens the
    // multiwindow list once it is installed.
    @Test
    public void multiwindowTileOffersUtilityThenListsCapableApps() {
        // Turning on this system feature makes tile 3 act as the multiwindow tile, as the label
        // check below confirms.
        shadowOf(app.getPackageManager()).setSystemFeature("com.sec.feature.multiwindow.phone", true);
        install("com.android.chrome", "Chrome", false);
        ApplicationInfo flagged = install("com.example.split", "Split", false);
        flagged.metaData = new Bundle();
        // Only Split carries the enable flag in its metaData; Plain has none and must be left out
        // of the list.
        flagged.metaData.putBoolean("com.samsung.android.sdk.multiwindow.enable", true);
        install("com.example.plain", "Plain", false);
        Apps apps = start(Apps.class, screen(Apps.class));
        assertEquals(app.getString(R.string.programs_multiwindow), text(apps, R.id.appsText3));

        apps.findViewById(R.id.appsTile3).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // While the utility package is missing, the tap shows a dialog with the mw_utility
        // message.
        assertEquals(app.getString(R.string.mw_utility), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog button's click is delivered through the main looper, so it must be idled
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The positive button opens a market details link for the utility package.
        assertEquals("market://details?id=ru.talvenix.utility.multiwindow", market.getDataString());

        PackageInfo utility = new PackageInfo();
        utility.packageName = "ru.talvenix.utility.multiwindow";
        // Installs the utility as a bare package with no activity; being present is enough to
        // change what tile 3 does.
        shadowOf(app.getPackageManager()).installPackage(utility);
        apps.findViewById(R.id.appsTile3).performClick();
        Intent mwIntent = shadowOf(apps).getNextStartedActivity();
        assertEquals(AppsMw.class.getName(), mwIntent.getComponent().getClassName());
        AppsMw mw = start(AppsMw.class, mwIntent);
        List<String> shown = labels(mw.appsGrid);
        // Chrome is expected in the list without any metaData flag, alongside the flagged Split.
        assertTrue(shown.contains("Chrome") && shown.contains("Split"));
        assertFalse(shown.contains("Plain"));
        tap(mw.appsGrid, "Split");
        assertLaunched(mw, "com.example.split");
        assertEquals("com.example.split.Main", newestRecent());
        longTap(mw.appsGrid, "Chrome");
        assertDetails(mw, "com.android.chrome");
    }

    AppsSettings openSettings(Apps apps) {
        apps.findViewById(R.id.appsTile4).performClick();
        // Tile 4 opens AppsSettings for a result with request 32, and the settings screen is built
        // from that same intent.
        return start(AppsSettings.class, nextForResult(apps, AppsSettings.class, 32).intent);
    }

    void saveInto(AppsSettings settings, Apps apps) {
        settings.findViewById(R.id.appsSettingsTile2).performClick();
        // Saving must set RESULT_OK on the settings screen before the drawer is told.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Activities built separately are not linked, so the drawer gets the result by hand, which
        // makes it reload its list.
        shadowOf(apps).receiveResult(screen(AppsSettings.class), Activity.RESULT_OK, null);
    }

    // Toggling and saving hides apps from the drawer; un-hiding shows them again.
    @Test
    public void hidingAndUnhidingFollowEachSave() {
        install("com.example.alpha", "Alpha", false);
        install("com.example.beta", "Beta", false);
        Apps apps = start(Apps.class, screen(Apps.class));

        AppsSettings settings = openSettings(apps);
        tap(settings.appsSettingsList, "Alpha");
        tap(settings.appsSettingsList, "Beta");
        // Builds the row view for Alpha's position to read the real checkbox state after the tap.
        View row = settings.appsSettingsAdapter.getView(position(settings.appsSettingsList, "Alpha"), null,
                settings.appsSettingsList);
        // A tapped row must show as checked before anything is saved.
        assertTrue(((CheckBox) row.findViewById(R.id.appsCheckedMark)).isChecked());
        saveInto(settings, apps);
        assertFalse(labels(apps.appsGrid).contains("Alpha"));
        assertFalse(labels(apps.appsGrid).contains("Beta"));

        // Un-hide Alpha only: it comes back, Beta stays hidden.
        settings = openSettings(apps);
        // With hidden apps already saved, tile 1 offers b_clear.
        assertEquals(app.getString(R.string.b_clear), text(settings, R.id.appsSettingsTile1));
        // Tapping a hidden app again unmarks it, so only Alpha leaves the hidden set.
        tap(settings.appsSettingsList, "Alpha");
        saveInto(settings, apps);
        assertTrue(labels(apps.appsGrid).contains("Alpha"));
        assertFalse(labels(apps.appsGrid).contains("Beta"));

        // Clear then save shows everything again.
        settings = openSettings(apps);
        // Clear unmarks every app, so the following save stores no hidden apps.
        settings.findViewById(R.id.appsSettingsTile1).performClick();
        saveInto(settings, apps);
        assertTrue(labels(apps.appsGrid).contains("Beta"));
    }

    // "Auto" marks the apps already placed on the home tiles, and the backdrop cancels.
    @Test
    public void autoMarksAppsOnHomeTiles() {
        install("com.example.alpha", "Alpha", false);
        install("com.example.beta", "Beta", false);
        // Puts Beta in row 30; Auto is expected to mark it, and it leaves the uninstalled-on-tiles
        // Alpha unmarked.
        db.updateApp(new ShortcutInfo(30, 0, "Beta", "com.example.beta.Main", "com.example.beta"));
        Apps apps = start(Apps.class, screen(Apps.class));
        AppsSettings settings = openSettings(apps);
        // With nothing hidden, tile 1 offers b_auto.
        assertEquals(app.getString(R.string.b_auto), text(settings, R.id.appsSettingsTile1));

        settings.findViewById(R.id.appsSettingsTile1).performClick();
        AppEntry beta = (AppEntry) settings.apps.get(position(settings.appsSettingsList, "Beta"));
        AppEntry alpha = (AppEntry) settings.apps.get(position(settings.appsSettingsList, "Alpha"));
        // index 1 marks an app as checked and 0 as unchecked.
        assertEquals(1, beta.index);
        assertEquals(0, alpha.index);
        // After Auto marks something, the same tile switches to b_clear.
        assertEquals(app.getString(R.string.b_clear), text(settings, R.id.appsSettingsTile1));

        settings.findViewById(R.id.appsSettingsTransparent).performClick();
        // The backdrop closes the screen with RESULT_CANCELED, so the drawer would not reload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }

    // More than 48 hidden apps shows the app_full alert and saves nothing.
    @Test
    public void moreThan48HiddenShowsAlert() {
        // Installs 49 apps, one more than the 48 allowed.
        for (int i = 0; i < 49; i++)
            install("com.example.app" + i, "App " + i, false);
        // Started directly with no caller, since only the save check matters here.
        AppsSettings settings = start(AppsSettings.class, screen(AppsSettings.class));
        for (int i = 0; i < 49; i++)
            tap(settings.appsSettingsList, "App " + i);
        settings.findViewById(R.id.appsSettingsTile2).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.app_full), shadowOf(alert).getMessage().toString());
        // With the alert showing, the screen stays open.
        assertFalse(settings.isFinishing());
        // Hidden slot 0 keeps its empty value, meaning nothing was saved.
        assertEquals("", db.getHiddenText(0));
    }

    // An empty tile picks an app into slot 16, a filled tile launches it, a long tap
    // renames it through DialogText.
    @Test
    public void favouriteTilePicksLaunchesAndRenames() {
        install("com.example.alpha", "Alpha", false);
        FavoritesScreen fav = start(FavoritesScreen.class, screen(FavoritesScreen.class));
        // An empty tile shows the quick_click placeholder text.
        assertEquals(app.getString(R.string.quick_click), text(fav, R.id.favoritesText1));

        fav.findViewById(R.id.favoritesTile1).performClick();
        IntentForResult pick = nextForResult(fav, DialogApps.class, 33);
        shadowOf(fav).receiveResult(pick.intent, Activity.RESULT_OK, picked("Alpha", "com.example.alpha"));
        // The first favourite tile stores its pick in slot 16.
        assertEquals("com.example.alpha.Main", db.getApp(16).className);
        assertEquals("Alpha", text(fav, R.id.favoritesText1));
        // a short label ends the edit without the rename dialog
        assertEquals(null, shadowOf(fav).getNextStartedActivityForResult());

        fav.findViewById(R.id.favoritesTile1).performLongClick();
        // A long tap opens a mode 6 list with request 32.
        IntentForResult menu = nextForResult(fav, DialogList.class, 32);
        assertEquals(6, menu.intent.getIntExtra("mode", -1));
        // Option 1 of that list leads to renaming.
        shadowOf(fav).receiveResult(menu.intent, Activity.RESULT_OK, new Intent().putExtra("pos", 1));
        IntentForResult rename = nextForResult(fav, DialogText.class, 34);
        // The rename dialog is filled with the current title.
        assertEquals("Alpha", rename.intent.getStringExtra("text"));
        shadowOf(fav).receiveResult(rename.intent, Activity.RESULT_OK, new Intent().putExtra("text", "Mail"));
        // The new name must reach both the database row and the tile label.
        assertEquals("Mail", db.getApp(16).title);
        assertEquals("Mail", text(fav, R.id.favoritesText1));

        fav.findViewById(R.id.favoritesTile1).performClick();
        assertLaunched(fav, "com.example.alpha");
        assertEquals("com.example.alpha.Main", newestRecent());
        // Launching a favourite finishes the favourites screen.
        assertTrue(fav.isFinishing());
    }

    // A label longer than 14 characters opens the rename dialog at once; option 0 of the
    // long-tap menu replaces the app.
    @Test
    public void longFavouriteLabelOpensRename() {
        install("com.example.alpha", "Alpha", false);
        // Seeds row 27 so tile 12 starts filled and its long tap opens the menu.
        db.updateApp(new ShortcutInfo(27, 0, "Alpha", "com.example.alpha.Main", "com.example.alpha"));
        FavoritesScreen fav = start(FavoritesScreen.class, screen(FavoritesScreen.class));
        fav.findViewById(R.id.favoritesTile12).performLongClick();
        IntentForResult menu = nextForResult(fav, DialogList.class, 32);
        shadowOf(fav).receiveResult(menu.intent, Activity.RESULT_OK, new Intent().putExtra("pos", 0));
        IntentForResult pick = nextForResult(fav, DialogApps.class, 33);
        // The picked title is 28 characters long, over the 14-character limit that triggers
        // renaming.
        shadowOf(fav).receiveResult(pick.intent, Activity.RESULT_OK,
                picked("A very long application name", "com.example.beta"));
        // Row 27 takes the new package even though Beta was never installed.
        assertEquals("com.example.beta", db.getApp(27).packageName);
        // The rename opens on its own after the pick, with no menu step, filled with the long
        // title.
        IntentForResult rename = nextForResult(fav, DialogText.class, 34);
        assertEquals("A very long application name", rename.intent.getStringExtra("text"));
    }

    // A favourite whose app is gone shows the placeholder and frees its slot for a new pick.
    @Test
    public void favouriteOfRemovedAppIsCleared() {
        // Row 20 names a package that was never installed.
        db.updateApp(new ShortcutInfo(20, 0, "Gone", "com.example.gone.Main", "com.example.gone"));
        FavoritesScreen fav = start(FavoritesScreen.class, screen(FavoritesScreen.class));
        assertEquals(app.getString(R.string.quick_click), text(fav, R.id.favoritesText5));
        // Opening the screen must clear the class name of the stale row, not just hide it.
        assertEquals("", db.getApp(20).className);
        fav.findViewById(R.id.favoritesTile5).performClick();
        // The cleared tile then behaves as empty and opens the picker.
        nextForResult(fav, DialogApps.class, 33);
    }

    // A category button opens its folder; apps are added into the folder's slots, launched,
    // renamed (through the sorted position) and removed.
    @Test
    public void categoryFolderAddsLaunchesRenamesRemoves() {
        install("com.example.alpha", "Alpha", false);
        install("com.example.beta", "Beta", false);
        FavoritesScreen fav = start(FavoritesScreen.class, screen(FavoritesScreen.class));
        fav.findViewById(R.id.favoritesCat2).performClick();
        // Category button 2 opens CategoryFolder for a result with request 48, passing mode 1.
        IntentForResult open = nextForResult(fav, CategoryFolder.class, 48);
        assertEquals(1, open.intent.getIntExtra("mode", -1));
        CategoryFolder folder = start(CategoryFolder.class, open.intent);
        // With mode 1, the folder title is the games string.
        assertEquals(app.getString(R.string.games), text(folder, R.id.catTitle));

        // Beta goes into slot 50, Alpha into 51; the grid is sorted, so Alpha comes first.
        folder.findViewById(R.id.catAdd).performClick();
        IntentForResult add = nextForResult(folder, DialogApps.class, 33);
        shadowOf(folder).receiveResult(add.intent, Activity.RESULT_OK, picked("Beta", "com.example.beta"));
        folder.findViewById(R.id.catAdd).performClick();
        add = nextForResult(folder, DialogApps.class, 33);
        shadowOf(folder).receiveResult(add.intent, Activity.RESULT_OK, picked("Alpha", "com.example.alpha"));
        assertEquals("Beta", db.getApp(50).title);
        assertEquals("Alpha", db.getApp(51).title);
        // Stored order is Beta at 50 and Alpha at 51, but the grid shows [Alpha, Beta] because it
        // sorts by label.
        assertEquals("[Alpha, Beta]", labels(folder.grid).toString());

        longTap(folder.grid, "Alpha");
        // A long tap on a folder item opens a mode 8 list with request 36.
        IntentForResult menu = nextForResult(folder, DialogList.class, 36);
        assertEquals(8, menu.intent.getIntExtra("mode", -1));
        shadowOf(folder).receiveResult(menu.intent, Activity.RESULT_OK, new Intent().putExtra("pos", 0));
        IntentForResult rename = nextForResult(folder, DialogText.class, 34);
        shadowOf(folder).receiveResult(rename.intent, Activity.RESULT_OK, new Intent().putExtra("text", "Zeta"));
        // Alpha was at grid position 0 but lives in row 51. The rename must land in row 51 and
        // leave row 50 alone, so positions are mapped through the sorted order.
        assertEquals("Zeta", db.getApp(51).title);
        assertEquals("Beta", db.getApp(50).title);

        // After the rename, Beta sorts before Zeta and is at position 0.
        longTap(folder.grid, "Beta");
        menu = nextForResult(folder, DialogList.class, 36);
        // Option 1 removes the item, clearing the title in row 50.
        shadowOf(folder).receiveResult(menu.intent, Activity.RESULT_OK, new Intent().putExtra("pos", 1));
        assertEquals("", db.getApp(50).title);
        assertEquals("[Zeta]", labels(folder.grid).toString());

        tap(folder.grid, "Zeta");
        assertLaunched(folder, "com.example.alpha");
        assertEquals("com.example.alpha.Main", newestRecent());
        // Launching from the folder finishes it.
        assertTrue(folder.isFinishing());
    }

    // A full folder shows folder_full instead of the picker.
    @Test
    public void fullFolderShowsAlert() {
        // Fills rows 38 through 49, twelve rows, before opening the folder with mode 0.
        for (int i = 38; i < 50; i++)
            db.updateApp(new ShortcutInfo(i, 0, "App " + i, "com.example.Main", "com.example"));
        CategoryFolder folder = start(CategoryFolder.class, screen(CategoryFolder.class).putExtra("mode", 0));
        folder.findViewById(R.id.catAdd).performClick();
        // No picker may start when the folder is full; the alert is shown instead.
        assertEquals(null, shadowOf(folder).getNextStartedActivityForResult());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.folder_full), shadowOf(alert).getMessage().toString());
    }

    // The folder tile opens DialogFolder; its picture and name go to note 19 and show on
    // the favourites button.
    @Test
    public void folderLookIsSavedAndShownOnFavourites() {
        FavoritesScreen fav = start(FavoritesScreen.class, screen(FavoritesScreen.class));
        fav.findViewById(R.id.favoritesCat4).performClick();
        // Category button 4 opens its folder with request 48.
        IntentForResult open = nextForResult(fav, CategoryFolder.class, 48);
        CategoryFolder folder = start(CategoryFolder.class, open.intent);

        folder.findViewById(R.id.catTile).performClick();
        IntentForResult look = nextForResult(folder, DialogFolder.class, 40);
        // The look dialog is handed the folder's current name, here the tools string.
        assertEquals(app.getString(R.string.tools), look.intent.getStringExtra("text"));
        DialogFolder dialog = start(DialogFolder.class, look.intent);
        dialog.findViewById(R.id.dialogFolderPicture).performClick();
        IntentForResult pictures = nextForResult(dialog, DialogPictures.class, 40);
        // Answers the picture picker with picture number 5.
        shadowOf(dialog).receiveResult(pictures.intent, Activity.RESULT_OK, new Intent().putExtra("result", 5));
        dialog.editText.setText("Work");
        dialog.findViewById(R.id.dialogFolderButtonSave).performClick();
        // Saving returns both the chosen picture and the typed name in the result intent.
        Intent saved = shadowOf(dialog).getResultIntent();
        assertEquals(5, saved.getIntExtra("picture", -1));
        assertEquals("Work", saved.getStringExtra("text"));

        // Hands the dialog's result back to the folder with request 40.
        shadowOf(folder).receiveResult(look.intent, Activity.RESULT_OK, saved);
        assertEquals("Work", text(folder, R.id.catTitle));
        // Note 19 must store the picture number as its type and the name as its text.
        CategoryInfo note = db.getNote(19);
        assertEquals(5, note.type);
        assertEquals("Work", note.text);
        // The folder reports RESULT_OK, so the favourites screen knows to redraw.
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());

        // Delivering that result to the favourites screen makes it reload the button's text and
        // icon.
        shadowOf(fav).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertEquals("Work", text(fav, R.id.favoritesCatText4));
        // The button's drawable must come from the resource IconTable gives for picture 5.
        assertEquals(IconTable.getIcon(5), shadowOf(((android.widget.ImageView) fav.findViewById(
                R.id.favoritesCatIcon4)).getDrawable()).getCreatedFromResId());
    }

    // Recents show the newest four installed apps; a tap launches and moves it to the end
    // of the history without a duplicate.
    @Test
    public void recentsShowNewestFourInstalledAndLaunch() {
        RecentsHistory history = RecentsHistory.getInstance();
        for (String n : new String[] {"a", "b", "c", "d", "e"}) {
            install("com.example." + n, "App " + n, false);
            // Adding a to e in order makes e the newest entry.
            history.add("App " + n, "com.example." + n, "com.example." + n + ".Main");
        }
        // Gone is added last but is not installed, so the screen must skip it.
        history.add("Gone", "com.example.gone", "com.example.gone.Main");
        RecentsScreen recents = start(RecentsScreen.class, screen(RecentsScreen.class).putExtra("color", 3));
        assertEquals("App e", text(recents, R.id.recentsText1));
        // The four newest installed apps are shown newest first, e, d, c and b, so tile 4 shows b.
        assertEquals("App b", text(recents, R.id.recentsText4));

        // Tile 2 holds d, the second newest installed app.
        recents.findViewById(R.id.recentsTile2).performClick();
        assertLaunched(recents, "com.example.d");
        assertEquals("com.example.d.Main", newestRecent());
        // The history still has six entries, five apps plus Gone, so relaunching d moved it
        // instead of adding a copy.
        assertEquals(6, history.getEntries().size());
        assertTrue(recents.isFinishing());
    }

    // Old databases get the apps rows through 109 on upgrade.
    @Test
    public void upgradeSeedsAppRowsThrough109() {
        android.database.sqlite.SQLiteDatabase w = db.getWritableDatabase();
        // Removes every apps row above 93 to mimic an older database.
        w.delete("apps", "id > 93", null);
        // Runs the upgrade from version 1 to 2 on the trimmed table.
        db.onUpgrade(w, 1, 2);
        assertEquals("", db.getApp(109).className);
        // Expects 110 rows in total after the upgrade seeds the missing rows.
        assertEquals(110, android.database.DatabaseUtils.queryNumEntries(w, "apps"));
    }
}
