package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** General settings dialogs and the panel colour screen, started as SettingsGeneral and MainSettings start them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final HomeDbHelper db = new HomeDbHelper(RuntimeEnvironment.getApplication());

    private static <T extends Activity> T start(Class<T> screen, int color) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("color", color);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static int shownRes(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pagesDialogShowsStoredFlagsAndSaveWritesThem() {
        db.updateSetting(2, 0);
        DialogPages dialog = start(DialogPages.class, 3);
        assertEquals(R.drawable.checker_on, shownRes(dialog, R.id.dialogPagesChecker1));
        assertEquals(R.drawable.checker_off, shownRes(dialog, R.id.dialogPagesChecker3));
        dialog.findViewById(R.id.dialogPagesTile1).performClick();
        dialog.findViewById(R.id.dialogPagesTile3).performClick();
        assertEquals(R.drawable.checker_off, shownRes(dialog, R.id.dialogPagesChecker1));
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
        dialog.findViewById(R.id.dialogMagicButtonCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        assertEquals(1, db.getSetting(5));
        assertEquals(1, db.getSetting(9));

        dialog = start(DialogMagic.class, 3);
        dialog.findViewById(R.id.dialogMagicTile2).performClick();
        dialog.findViewById(R.id.dialogMagicTile6).performClick();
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
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(DialogColors.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(48, picker.requestCode);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("pos", 5));
        LinearLayout block = (LinearLayout) panels.findViewById(R.id.panelsPage2Color);
        assertEquals(-14663536, ((ColorDrawable) block.getBackground()).getColor());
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
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("pos", 4));
        panels.findViewById(R.id.panelsButtonCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertEquals(0, db.getColor(6));
    }
}
