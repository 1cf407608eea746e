/*
 * Starts each settings screen with a "color" extra through start(), clicks its tiles, and answers
 * the dialogs it opens through ScreenChecks.answer. The tests then check result codes and the
 * setting and colour rows in HomeDbHelper. Option dialogs show the stored values on open, keep
 * changes on screen until Save, and leave the rows as they were on Cancel. The rotation test reads
 * and writes Settings.System values, and the wallpaper tests follow the picker list and the live
 * chooser.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talvenix.direct.free.ScreenChecks.answer;
import static ru.talvenix.direct.free.ScreenChecks.shownRes;
import static ru.talvenix.direct.free.ScreenChecks.text;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** General settings dialogs and the panel colour screen, started as SettingsGeneral and MainSettings start them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own helper on the
     * Robolectric application.
     */
    private final HomeDbHelper db = new HomeDbHelper(RuntimeEnvironment.getApplication());

    /**
     * setup() takes the activity through create, start and resume, so its views are drawn before
     * the test clicks them.
     */
    private static <T extends Activity> T start(Class<T> screen, int color) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("color", color);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void mainSettingsOpensChildrenAndReturnsReloadOrClose() {
        MainSettings settings = start(MainSettings.class, 4);
        settings.findViewById(R.id.settingsTile2).performClick();
        // Tile 2 opens SettingsPanels (request 96) with the screen's colour 4; an OK answer makes
        // MainSettings set its own result to OK with result 2.
        Intent child = answer(settings, SettingsPanels.class, 96, new Intent());
        assertEquals(4, child.getIntExtra("color", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(2, shadowOf(settings).getResultIntent().getIntExtra("result", 0));

        settings.findViewById(R.id.settingsTile3).performClick();
        // Tile 3 starts WallpaperScreen plainly, not for a result, with menu = true.
        Intent wallpaper = shadowOf(settings).getNextStartedActivity();
        assertEquals(WallpaperScreen.class.getName(), wallpaper.getComponent().getClassName());
        assertTrue(wallpaper.getBooleanExtra("menu", false));

        settings.findViewById(R.id.settingsTile4).performClick();
        // Tile 4 sets result 1 and finishes the screen.
        assertEquals(1, shadowOf(settings).getResultIntent().getIntExtra("result", 0));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void generalSettingsOpensEachDialogAndPassesSaveUp() {
        SettingsGeneral general = start(SettingsGeneral.class, 2);
        // Tiles 1..3 are only checked for the dialog they start. Tile 4's DialogOthers (request
        // 80) gets OK with no data, and SettingsGeneral passes RESULT_OK up.
        general.findViewById(R.id.generalTile1).performClick();
        assertEquals(DialogPages.class.getName(), shadowOf(general).getNextStartedActivityForResult().intent.getComponent().getClassName());
        general.findViewById(R.id.generalTile2).performClick();
        assertEquals(DialogMagic.class.getName(), shadowOf(general).getNextStartedActivityForResult().intent.getComponent().getClassName());
        general.findViewById(R.id.generalTile3).performClick();
        assertEquals(DialogButtons.class.getName(), shadowOf(general).getNextStartedActivityForResult().intent.getComponent().getClassName());
        general.findViewById(R.id.generalTile4).performClick();
        answer(general, DialogOthers.class, 80, null);
        assertEquals(Activity.RESULT_OK, shadowOf(general).getResultCode());
    }

    @Test
    public void rotationSwitchesToggleAutoRotateAndFlipTheRotation() {
        // Auto-rotation starts on (1), so the first switch shows rotation_on; one tap writes 0 and
        // swaps the icon to rotation_off.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        MainSettings settings = start(MainSettings.class, 0);
        assertEquals(R.drawable.rotation_on, shownRes(settings, R.id.settingsRotateIcon1));
        settings.findViewById(R.id.settingsRotate1).performClick();
        assertEquals(0, Settings.System.getInt(settings.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(R.drawable.rotation_off, shownRes(settings, R.id.settingsRotateIcon1));
        settings.findViewById(R.id.settingsRotate1).performClick();
        // After switching auto-rotation back on, the second switch writes 0 to auto-rotation and 1
        // to user_rotation, then closes the screen.
        settings.findViewById(R.id.settingsRotate2).performClick();
        assertEquals(0, Settings.System.getInt(settings.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(1, Settings.System.getInt(settings.getContentResolver(), "user_rotation", -1));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void buttonsDialogShowsStoredModesAndSavesTheChosenOnes() {
        // Setting 10 = 0 shows "NONE" and setting 11 = 2 shows "GO TO THE BACKGROUND".
        db.updateSetting(10, 0);
        db.updateSetting(11, 2);
        DialogButtons dialog = start(DialogButtons.class, 1);
        assertEquals("NONE", text(dialog, R.id.dialogButtonsText1));
        assertEquals("GO TO THE BACKGROUND", text(dialog, R.id.dialogButtonsText2));
        dialog.findViewById(R.id.dialogButtonsTile1).performClick();
        // Tile 1 opens DialogMenu (request 64, mode 2); choice 1 shows "RECENT APPS" on screen,
        // but Cancel leaves setting 10 at 0.
        assertEquals(2, answer(dialog, DialogMenu.class, 64, new Intent().putExtra("result", 1)).getIntExtra("mode", -1));
        assertEquals("RECENT APPS", text(dialog, R.id.dialogButtonsText1));
        dialog.findViewById(R.id.dialogButtonsButtonCancel).performClick();
        assertEquals(0, db.getSetting(10));

        dialog = start(DialogButtons.class, 1);
        dialog.findViewById(R.id.dialogButtonsTile2).performClick();
        // Tile 2 uses request 65; Save writes choice 1 to setting 11 and leaves setting 10
        // untouched.
        answer(dialog, DialogMenu.class, 65, new Intent().putExtra("result", 1));
        dialog.findViewById(R.id.dialogButtonsButtonSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals(0, db.getSetting(10));
        assertEquals(1, db.getSetting(11));
    }

    @Test
    public void othersDialogSavesLockDimColourRowAndPhoneMode() {
        // Colour row 8 = 1 shows checker 2 as on, and setting 13 = 0 shows the dialer wording.
        db.updateColor(8, 1);
        db.updateSetting(13, 0);
        DialogOthers dialog = start(DialogOthers.class, 1);
        assertEquals(R.drawable.checker_off, shownRes(dialog, R.id.dialogOthersChecker1));
        assertEquals(R.drawable.checker_on, shownRes(dialog, R.id.dialogOthersChecker2));
        assertEquals("Phone number: open in the dialer", text(dialog, R.id.dialogOthersText3));
        dialog.findViewById(R.id.dialogOthersTile1).performClick();
        dialog.findViewById(R.id.dialogOthersTile2).performClick();
        dialog.findViewById(R.id.dialogOthersTile3).performClick();
        // Tile 3 opens DialogMenu (request 64, mode 3); choice 2 changes the wording at once, and
        // Save writes 2 to setting 13.
        assertEquals(3, answer(dialog, DialogMenu.class, 64, new Intent().putExtra("result", 2)).getIntExtra("mode", -1));
        assertEquals("Phone number: open the phone panel", text(dialog, R.id.dialogOthersText3));
        dialog.findViewById(R.id.dialogOthersButtonSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // Tapping tiles 1 and 2 toggles their checkers; after Save, setting 12 reads 1 and colour
        // row 8 reads 0.
        assertEquals(1, db.getSetting(12));
        assertEquals(0, db.getColor(8));
        assertEquals(2, db.getSetting(13));
        assertEquals(1, db.getSetting(8));
    }

    @Test
    public void wallpaperPickerListLaunchesTheChosenPicker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperScreen.class);
        intent.putExtra("color", 2).putExtra("menu", true);
        ActivityController<WallpaperScreen> controller = Robolectric.buildActivity(WallpaperScreen.class, intent).setup();
        // The screen is paused and stopped while its picker list is open, and it must not finish
        // on stop.
        WallpaperScreen screen = controller.pause().stop().get();
        assertFalse(screen.isFinishing());
        // With menu = true the screen opens DialogList (request 49, mode 2) itself; the answer's
        // name and package form the component that is then started.
        assertEquals(2, answer(screen, DialogList.class, 49, new Intent().putExtra("name", "com.example.walls.Pick")
                .putExtra("package", "com.example.walls")).getIntExtra("mode", -1));
        assertEquals(new ComponentName("com.example.walls", "com.example.walls.Pick"),
                shadowOf(screen).getNextStartedActivity().getComponent());
    }

    @Test
    public void wallpaperMenuOpensLiveChooserOrThePickerList() {
        WallpaperScreen screen = start(WallpaperScreen.class, 2);
        // A long tap on the background opens DialogList (request 48, mode 3); entry 1 starts the
        // live wallpaper chooser.
        screen.findViewById(R.id.wallpaperTransparent).performLongClick();
        assertEquals(3, answer(screen, DialogList.class, 48, new Intent().putExtra("pos", 1)).getIntExtra("mode", -1));
        assertEquals(android.app.WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.wallpaperTransparent).performLongClick();
        answer(screen, DialogList.class, 48, new Intent().putExtra("pos", 0));
        // Entry 0 starts the picker list for a result, with mode 2.
        assertEquals(2, shadowOf(screen).getNextStartedActivityForResult().intent.getIntExtra("mode", -1));
    }

    @Test
    public void pagesDialogShowsStoredFlagsAndSaveWritesThem() {
        // Checker k shows setting k-1: setting 2 = 0 shows checker 3 off, and setting 0 shows
        // checker 1 on.
        db.updateSetting(2, 0);
        DialogPages dialog = start(DialogPages.class, 3);
        assertEquals(R.drawable.checker_on, shownRes(dialog, R.id.dialogPagesChecker1));
        assertEquals(R.drawable.checker_off, shownRes(dialog, R.id.dialogPagesChecker3));
        dialog.findViewById(R.id.dialogPagesTile1).performClick();
        // Cancel after a toggle returns RESULT_CANCELED and leaves setting 0 at 1.
        dialog.findViewById(R.id.dialogPagesButtonCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        assertEquals(1, db.getSetting(0));

        dialog = start(DialogPages.class, 3);
        dialog.findViewById(R.id.dialogPagesTile1).performClick();
        dialog.findViewById(R.id.dialogPagesTile3).performClick();
        assertEquals(R.drawable.checker_off, shownRes(dialog, R.id.dialogPagesChecker1));
        // Toggling tiles 1 and 3 and saving writes 0 to setting 0 and 1 to setting 2; settings 1
        // and 3 read 1.
        dialog.findViewById(R.id.dialogPagesButtonSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals(0, db.getSetting(0));
        assertEquals(1, db.getSetting(1));
        assertEquals(1, db.getSetting(2));
        assertEquals(1, db.getSetting(3));
    }

    @Test
    public void magicDialogSavesSixFlagsAndCancelWritesNothing() {
        DialogMagic dialog = start(DialogMagic.class, 3);
        dialog.findViewById(R.id.dialogMagicTile2).performClick();
        dialog.findViewById(R.id.dialogMagicTile6).performClick();
        // Tiles 2 and 6 store into settings 5 and 9; after Cancel both still read 1.
        dialog.findViewById(R.id.dialogMagicButtonCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        assertEquals(1, db.getSetting(5));
        assertEquals(1, db.getSetting(9));

        dialog = start(DialogMagic.class, 3);
        dialog.findViewById(R.id.dialogMagicTile2).performClick();
        dialog.findViewById(R.id.dialogMagicTile6).performClick();
        // Save writes the toggled 0 to settings 5 and 9; setting 4, whose tile was not touched,
        // reads 1.
        dialog.findViewById(R.id.dialogMagicButtonSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals(1, db.getSetting(4));
        assertEquals(0, db.getSetting(5));
        assertEquals(0, db.getSetting(9));
    }

    @Test
    public void panelColourIsPickedAndSavedToItsRow() {
        SettingsPanels panels = start(SettingsPanels.class, 0);
        panels.findViewById(R.id.panelsPage2).performClick();
        ShadowActivity shadow = shadowOf(panels);
        // Page 2 opens DialogColors (request 48); the chosen pos is drawn at once as the block's
        // background colour.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(DialogColors.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(48, picker.requestCode);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("pos", 5));
        LinearLayout block = (LinearLayout) panels.findViewById(R.id.panelsPage2Color);
        assertEquals(-14663536, ((ColorDrawable) block.getBackground()).getColor());
        // Colour row 18 still holds 6 until Save, which then writes the chosen pos 5; row 17 reads
        // 3.
        assertEquals(6, db.getColor(18));
        panels.findViewById(R.id.panelsButtonSave).performClick();
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(5, db.getColor(18));
        assertEquals(3, db.getColor(17));
    }

    @Test
    public void panelColourCancelWritesNothing() {
        SettingsPanels panels = start(SettingsPanels.class, 0);
        panels.findViewById(R.id.panelsMainSettings).performClick();
        ShadowActivity shadow = shadowOf(panels);
        // The main-settings block also opens a colour picker; its answer is taken without checking
        // the dialog class.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("pos", 4));
        // Cancel after choosing pos 4 returns RESULT_CANCELED and leaves colour row 6 at 0.
        panels.findViewById(R.id.panelsButtonCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertEquals(0, db.getColor(6));
    }
}
