/*
 * Checks the shared picker activities one by one. Each is started through start with key/value
 * extras, and its colour extra is checked against Palette.getBorderColor on a stripe view. Then a
 * row or cell is tapped through its adapter, and the result code and extras are read back from the
 * shadow. Apps and widget providers are registered on the shadow PackageManager and
 * AppWidgetManager before a picker starts, since the pickers list what those services report. The
 * replies use different keys: pos for lists and colours, result for menus and pictures, text for
 * DialogText, and title, name and package for app choices.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The shared pickers: DialogList, DialogText, DialogMenu, DialogPictures, DialogApps, DialogWidgets, DialogColors, DialogIcon. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    Application app;

    @Before
    public void setUp() {
        // Set before each test, because Robolectric gives each test a new Application.
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * extras alternate key and value. Integer values become int extras and any other value is cast
     * to String. A value of another type throws ClassCastException, and an odd count runs past the
     * end of the array at k + 1.
     */
    static Intent intent(Class<?> c, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) {
            if (extras[k + 1] instanceof Integer) i.putExtra((String) extras[k], (Integer) extras[k + 1]);
            else i.putExtra((String) extras[k], (String) extras[k + 1]);
        }
        return i;
    }

    static <T extends Activity> T start(Class<T> c, Object... extras) {
        return Robolectric.buildActivity(c, intent(c, extras)).setup().get();
    }

    /** Puts in an app whose activity answers action (and category, if not null). */
    void install(String pkg, String cls, String label, int flags, String action, String category) {
        // The package is installed first so the activity added next has an ApplicationInfo whose
        // flags can be set.
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(p);
        ActivityInfo a = shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, cls));
        a.nonLocalizedLabel = label;
        // ORs in flags such as FLAG_SYSTEM, which the app tabs use to split system apps from
        // downloaded ones.
        a.applicationInfo.flags |= flags;
        // The filter lets PackageManager queries for the action, and the category if given, find
        // this activity.
        IntentFilter f = new IntentFilter(action);
        if (category != null) f.addCategory(category);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, cls), f);
    }

    static View row(AbsListView list, int n) {
        // Builds a fresh view for position n with no recycled view, so it needs no layout pass.
        return list.getAdapter().getView(n, null, list);
    }

    static void tap(AbsListView list, int n) {
        // Passes the position as the id as well.
        list.performItemClick(row(list, n), n, n);
    }

    static int stripe(Activity a, int id) {
        // Expects the stripe's background to be a ColorDrawable; the cast fails otherwise.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    static int resId(Drawable d) {
        // The resource id the shadow recorded when the drawable was created from resources.
        return shadowOf(d).getCreatedFromResId();
    }

    static void assertCanceledBy(Activity a, int backdrop) {
        // The backdrop or cancel click must both set RESULT_CANCELED and finish the activity.
        a.findViewById(backdrop).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void listShowsEachModesRowsAndReturnsTheTappedRow() {
        // Row counts for modes 0 to 25. The -1 entries skip modes 2 and 10, whose rows come from
        // PackageManager and are tested next.
        int[] rows = {8, 4, -1, 3, 7, 2, 2, 2, 2, 3, -1, 3, 3, 3, 3, 3, 12, 5, 3, 2, 3, 4, 3, 2, 3, 2};
        for (int mode = 0; mode < rows.length; mode++) {
            if (rows[mode] < 0) continue;
            DialogList d = start(DialogList.class, "color", 3, "mode", mode);
            assertEquals(Palette.getBorderColor(3), stripe(d, R.id.dialogListStripe));
            // The message names the mode that failed.
            assertEquals("mode " + mode, rows[mode], d.listView.getCount());
            int last = rows[mode] - 1;
            // Checks the last row of each mode: its text is the entry's label and its icon is the
            // same drawable instance.
            AppEntry e = (AppEntry) d.items.get(last);
            View v = row(d.listView, last);
            assertEquals(e.label, ((TextView) v.findViewById(R.id.listItemText)).getText());
            assertSame(e.icon, ((ImageView) v.findViewById(R.id.listItemIcon)).getDrawable());
            tap(d.listView, last);
            assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
            assertEquals(last, shadowOf(d).getResultIntent().getIntExtra("pos", -1));
        }
        // Mode 16 has 12 rows, and the twelfth, at index 11, is the zodiac_12 string.
        assertEquals(app.getString(R.string.zodiac_12),
                ((AppEntry) start(DialogList.class, "mode", 16).items.get(11)).label.toString());
        assertCanceledBy(start(DialogList.class, "mode", 5), R.id.dialogListTransparent);
    }

    // Modes 2 and 10: the rows are activities found through the PackageManager
    @Test
    public void listOfWallpaperPickersAndShortcutCreatorsReturnsTheActivity() {
        // One wallpaper picker and two shortcut makers, so mode 2 lists only the first.
        install("com.example.walls", "com.example.walls.Pick", "Walls", 0, Intent.ACTION_SET_WALLPAPER, null);
        install("com.example.bm", "com.example.bm.Make", "Bookmark", 0, Intent.ACTION_CREATE_SHORTCUT, null);
        install("com.example.aa", "com.example.aa.Make", "Album", 0, Intent.ACTION_CREATE_SHORTCUT, null);
        DialogList d = start(DialogList.class, "mode", 2);
        assertEquals(1, d.listView.getCount());
        tap(d.listView, 0);
        Intent r = shadowOf(d).getResultIntent();
        assertEquals("Walls", r.getStringExtra("title"));
        assertEquals("com.example.walls.Pick", r.getStringExtra("name"));
        assertEquals("com.example.walls", r.getStringExtra("package"));

        d = start(DialogList.class, "mode", 10);
        // Row 1 is Bookmark, although it was installed before Album, so rows are not in install
        // order.
        assertEquals(2, d.listView.getCount());
        tap(d.listView, 1);
        r = shadowOf(d).getResultIntent();
        // Mode 10 returns the row position together with the activity's title, class and package.
        assertEquals(1, r.getIntExtra("pos", -1));
        assertEquals("Bookmark", r.getStringExtra("title"));
        assertEquals("com.example.bm.Make", r.getStringExtra("name"));
        assertEquals("com.example.bm", r.getStringExtra("package"));
    }

    @Test
    public void textReturnsTheEditedTextOnSaveOnly() {
        // The dialog opens with the text it was given.
        DialogText d = start(DialogText.class, "text", "Old", "color", 2);
        assertEquals(Palette.getBorderColor(2), stripe(d, R.id.dialogTextStripe));
        assertEquals("Old", d.edit.getText().toString());
        d.edit.setText("New name");
        d.findViewById(R.id.dialogTextButtonSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals("New name", shadowOf(d).getResultIntent().getStringExtra("text"));
        // Both the cancel button and the backdrop cancel, even with no colour extra.
        assertCanceledBy(start(DialogText.class, "text", "Old"), R.id.dialogTextButtonCancel);
        assertCanceledBy(start(DialogText.class, "text", "Old"), R.id.dialogTextTransparent);
    }

    @Test
    public void menuShowsTheModesRowsAndReturnsTheTappedRow() {
        // The string ids each menu mode must show, in row order, for modes 0 to 3.
        int[][] rows = {
            {R.string.night_dark_0, R.string.night_dark_1, R.string.night_dark_2, R.string.night_dark_3},
            {R.string.font_small, R.string.font_medium, R.string.font_large},
            {R.string.general_none, R.string.general_recents, R.string.general_return},
            {R.string.general_dialer, R.string.general_call, R.string.general_panel}};
        for (int mode = 0; mode < 4; mode++) {
            DialogMenu d = start(DialogMenu.class, "color", 1, "mode", mode);
            assertEquals(Palette.getBorderColor(1), stripe(d, R.id.dialogMenuStripe));
            assertEquals(rows[mode].length, d.menuList.getCount());
            for (int n = 0; n < rows[mode].length; n++) {
                // Each menu row view is itself a TextView.
                assertEquals(app.getString(rows[mode][n]), ((TextView) row(d.menuList, n)).getText().toString());
            }
            int last = rows[mode].length - 1;
            tap(d.menuList, last);
            assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
            assertEquals(last, shadowOf(d).getResultIntent().getIntExtra("result", -1));
        }
        assertCanceledBy(start(DialogMenu.class, "mode", 1), R.id.dialogMenuTransparent);
    }

    @Test
    public void picturesShowSixtyIconsAndReturnTheTappedOne() {
        DialogPictures d = start(DialogPictures.class, "color", 4);
        assertEquals(Palette.getBorderColor(4), stripe(d, R.id.dialogPicturesStripe));
        // 60 cells, each drawn from IconTable.icons at the same index.
        assertEquals(60, d.grid.getCount());
        for (int n = 0; n < 60; n++) {
            ImageView cell = (ImageView) row(d.grid, n).findViewById(R.id.pictureItem);
            assertEquals(IconTable.icons[n], resId(cell.getDrawable()));
        }
        tap(d.grid, 59);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals(59, shadowOf(d).getResultIntent().getIntExtra("result", -1));
        assertCanceledBy(start(DialogPictures.class), R.id.dialogPicturesTransparent);
    }

    void installApps() {
        // Installs one downloaded app (Mail) and one system app (Calculator), both answering MAIN
        // with the launcher category.
        install("com.example.mail", "com.example.mail.Inbox", "Mail", 0, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        install("com.android.calc", "com.android.calc.Calc", "Calculator", ApplicationInfo.FLAG_SYSTEM,
                Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        // AppList keeps its list for the whole process
        AppList.getInstance(app).reset();
    }

    static String label(DialogApps d, int n) {
        // Reads a cell's label from a freshly built view for position n.
        return ((TextView) row(d.appGrid, n).findViewById(R.id.appItemText)).getText().toString();
    }

    @Test
    public void appsListsLaunchersByTabAndReturnsTheTappedApp() {
        installApps();
        DialogApps d = start(DialogApps.class, "color", 5);
        assertEquals(Palette.getBorderColor(5), stripe(d, R.id.dialogAppsStripe));
        // the launcher itself is listed too
        assertEquals(3, d.appGrid.getAdapter().getCount());
        // Calculator is first and Mail is third, with the launcher between them.
        assertEquals("Calculator", label(d, 0));
        assertEquals("Mail", label(d, 2));
        // The System tab keeps only FLAG_SYSTEM apps.
        d.findViewById(R.id.dialogAppsSystem).performClick();
        assertEquals(1, d.appGrid.getAdapter().getCount());
        assertEquals("Calculator", label(d, 0));
        d.findViewById(R.id.dialogAppsDownloaded).performClick();
        // The Downloaded tab shows the launcher and Mail.
        assertEquals(2, d.appGrid.getAdapter().getCount());
        assertEquals("Mail", label(d, 1));
        // The tapped position refers to the filtered tab, so index 1 there returns Mail.
        tap(d.appGrid, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        Intent r = shadowOf(d).getResultIntent();
        assertEquals("Mail", r.getStringExtra("title"));
        assertEquals("com.example.mail.Inbox", r.getStringExtra("name"));
        assertEquals("com.example.mail", r.getStringExtra("package"));

        d = start(DialogApps.class);
        d.findViewById(R.id.dialogAppsSystem).performClick();
        // Going back to All after System brings back all three apps.
        d.findViewById(R.id.dialogAppsAll).performClick();
        assertEquals(3, d.appGrid.getAdapter().getCount());
        assertCanceledBy(d, R.id.dialogAppsTransparent);
    }

    // The tabs read only the system bit: Apps marks hidden apps with bit 2
    @Test
    public void appsTabsKeepHiddenAppsInTheirTab() {
        installApps();
        // Sets bit 2 on every entry in the shared list that the next DialogApps reads. The tab
        // counts must still be 1 and 2 as above.
        for (Object e : AppList.getInstance(app).getApps()) ((AppEntry) e).index |= 2;
        DialogApps d = start(DialogApps.class);
        d.findViewById(R.id.dialogAppsSystem).performClick();
        assertEquals(1, d.appGrid.getAdapter().getCount());
        assertEquals("Calculator", label(d, 0));
        d.findViewById(R.id.dialogAppsDownloaded).performClick();
        assertEquals(2, d.appGrid.getAdapter().getCount());
        assertEquals("Mail", label(d, 1));
    }

    AppWidgetProviderInfo provider(String label, int w, int h, int preview) {
        // Each provider gets a unique class name in this app's package, with its minimum size and
        // preview resource.
        AppWidgetProviderInfo p = new AppWidgetProviderInfo();
        p.provider = new ComponentName(app.getPackageName(), "w." + label);
        p.label = label;
        p.minWidth = w;
        p.minHeight = h;
        p.previewImage = preview;
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(p);
        return p;
    }

    static String widgetLabel(DialogWidgets d, int n) {
        return ((TextView) row(d.wList, n).findViewById(R.id.widgetItemText)).getText().toString();
    }

    @Test
    public void widgetsListFittingProvidersByLabelAndHandOverTheTappedOne() {
        // Zeta and Clock are listed in mode 1 but Alpha, with a minimum width of 300, is not. Rows
        // come in label order: Clock before Zeta, and Alpha first in mode 0.
        provider("Zeta", 100, 100, 0);
        provider("Alpha", 300, 100, 0);
        AppWidgetProviderInfo clock = provider("Clock", 200, 140, R.drawable.widget_preview);
        DialogWidgets d = start(DialogWidgets.class, "color", 6, "mode", 1);
        assertEquals(Palette.getBorderColor(6), stripe(d, R.id.dialogWidgetsStripe));
        assertEquals(2, d.wList.getCount());
        assertEquals("Clock", widgetLabel(d, 0));
        assertEquals("Zeta", widgetLabel(d, 1));
        // Measure and layout at 480 by 800 so the list creates child views; getChildAt(0) is null
        // before that.
        d.wList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        d.wList.layout(0, 0, 480, 800);
        // The preview button opens a dialog showing the provider's previewImage.
        d.wList.getChildAt(0).findViewById(R.id.widgetItemPreview).performClick();
        ImageView shown = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.widgetPreview);
        assertEquals(R.drawable.widget_preview, resId(shown.getDrawable()));
        tap(d.wList, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // The choice comes back through the WidgetInfoHolder singleton as the same instance that
        // was installed, not as intent extras.
        assertSame(clock, WidgetInfoHolder.getInstance().getInfo());

        d = start(DialogWidgets.class, "mode", 0);
        assertEquals(3, d.wList.getCount());
        assertEquals("Alpha", widgetLabel(d, 0));
        assertCanceledBy(d, R.id.dialogWidgetsTransparent);
    }

    // A size mode with no provider installed opens an empty list
    @Test
    public void widgetsWithASizeModeAndNoProviderOpenEmpty() {
        // No provider was registered in this test, so mode 12 has nothing to list.
        DialogWidgets d = start(DialogWidgets.class, "mode", 12);
        assertEquals(0, d.wList.getCount());
    }

    @Test
    public void colorsShowEightBinsAndReturnTheTappedOne() {
        DialogColors d = start(DialogColors.class, "color", 7);
        assertEquals(Palette.getBorderColor(7), stripe(d, R.id.dialogColorsStripe));
        // Eight colour cells; the last one, at index 7, shows bin_brown.
        assertEquals(8, d.grid.getCount());
        assertEquals(R.drawable.bin_brown,
                resId(((ImageView) row(d.grid, 7).findViewById(R.id.pictureItem)).getDrawable()));
        tap(d.grid, 6);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals(6, shadowOf(d).getResultIntent().getIntExtra("pos", -1));
        assertCanceledBy(start(DialogColors.class), R.id.dialogColorsTransparent);
    }

    @Test
    public void iconEditsPictureAndAppAndSavesThem() {
        installApps();
        // Mail is installed by installApps, so the title shows as given and picture 5 shows
        // icons[5].
        DialogIcon d = start(DialogIcon.class, "color", 1, "picture", 5, "name", "com.example.mail.Inbox",
                "package", "com.example.mail", "title", "Mail");
        ShadowActivity s = shadowOf(d);
        assertEquals(IconTable.icons[5], resId(d.pictureView.getDrawable()));
        assertEquals("Mail", d.appNameView.getText().toString());

        d.findViewById(R.id.dialogIconPicture).performClick();
        // The picture button asks DialogPictures with request 32; the reply with result 9 replaces
        // the picture.
        ShadowActivity.IntentForResult started = s.getNextStartedActivityForResult();
        assertEquals(DialogPictures.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(32, started.requestCode);
        s.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", 9));
        assertEquals(IconTable.icons[9], resId(d.pictureView.getDrawable()));

        d.findViewById(R.id.dialogIconApplication).performClick();
        // The application button asks DialogApps with request 33, and the reply's title replaces
        // the shown name.
        started = s.getNextStartedActivityForResult();
        assertEquals(DialogApps.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(33, started.requestCode);
        s.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("title", "Calculator")
                .putExtra("name", "com.android.calc.Calc").putExtra("package", "com.android.calc"));
        assertEquals("Calculator", d.appNameView.getText().toString());

        d.findViewById(R.id.dialogIconButtonSave).performClick();
        // Save returns the picture and app from the two replies, not the values the dialog started
        // with.
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        Intent r = s.getResultIntent();
        assertEquals(9, r.getIntExtra("picture", -1));
        assertEquals("com.android.calc.Calc", r.getStringExtra("name"));
        assertEquals("com.android.calc", r.getStringExtra("package"));
        assertEquals("Calculator", r.getStringExtra("title"));
        // Cancel works even when the dialog starts with an empty component name.
        assertCanceledBy(start(DialogIcon.class, "name", ""), R.id.dialogIconButtonCancel);
    }

    // An app that is gone shows the "tap to choose" placeholder
    @Test
    public void iconWithAMissingAppShowsThePlaceholder() {
        // installApps is not called here, so the package "gone" is unknown to the PackageManager.
        DialogIcon d = start(DialogIcon.class, "name", "gone.Main", "package", "gone", "title", "Gone");
        assertEquals(app.getString(R.string.quick_click), d.appNameView.getText().toString());
        assertEquals(R.drawable.attention_add, resId(d.appIconView.getDrawable()));
    }
}
