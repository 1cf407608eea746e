/*
 * Tests DialogDockbar, started with the mode, picture, component and title extras the dock item
 * carries. Preset modes show a fixed dock picture and name, and the picture button swaps it for an
 * alternative without opening a picker. The custom app path goes through DialogList, DialogApps
 * and DialogPictures, each answered with ScreenChecks.answer. Save returns the result extras,
 * while cancel returns RESULT_CANCELED.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.talvenix.direct.free.ScreenChecks.answer;
import static ru.talvenix.direct.free.ScreenChecks.shownRes;
import static ru.talvenix.direct.free.ScreenChecks.text;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dock item editor, started with the extras the centre page's dock long tap sends. */
@RunWith(RobolectricTestRunner.class)
public class DialogDockbarTest {

    /**
     * The colour extra is fixed at 2; the other extras mirror what the dock long tap sends.
     */
    private static DialogDockbar start(int mode, int picture, String name, String pkg, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogDockbar.class);
        intent.putExtra("color", 2).putExtra("mode", mode).putExtra("picture", picture)
                .putExtra("name", name).putExtra("package", pkg).putExtra("title", title);
        return Robolectric.buildActivity(DialogDockbar.class, intent).setup().get();
    }

    @Test
    public void presetModeIsChosenAndItsPictureSwappedThenReturned() {
        // Mode 3 with picture 0 shows the dock_device picture and the "Device" name.
        DialogDockbar dialog = start(3, 0, "", "", "");
        assertEquals(R.drawable.dock_device, shownRes(dialog, R.id.dialogIconPictureImage));
        assertEquals("Device", text(dialog, R.id.dialogIconAppName));
        // The application row opens DialogList with request 34; the value answer returns for
        // position 4 carries mode 4.
        dialog.findViewById(R.id.dialogIconApplication).performClick();
        assertEquals(4, answer(dialog, DialogList.class, 34, new Intent().putExtra("pos", 4)).getIntExtra("mode", -1));
        assertEquals(R.drawable.dock_star, shownRes(dialog, R.id.dialogIconPictureImage));
        // On a preset mode the picture tap changes the picture directly, from dock_star to
        // icon_star.
        dialog.findViewById(R.id.dialogIconPicture).performClick();
        assertEquals(R.drawable.icon_star, shownRes(dialog, R.id.dialogIconPictureImage));
        dialog.findViewById(R.id.dialogIconButtonSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The saved mode is 10, not the 4 chosen, once the picture has been swapped.
        assertEquals(10, shadowOf(dialog).getResultIntent().getIntExtra("mode", -1));
    }

    @Test
    public void customAppWithPictureAndTitleIsReturned() {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        // Mode 0; list position 6 leads on to DialogApps with request 33 to pick the app.
        DialogDockbar dialog = start(0, 0, "", "", "");
        dialog.findViewById(R.id.dialogIconApplication).performClick();
        answer(dialog, DialogList.class, 34, new Intent().putExtra("pos", 6));
        answer(dialog, DialogApps.class, 33, new Intent().putExtra("title", "Mail")
                .putExtra("name", mail.getClassName()).putExtra("package", mail.getPackageName()));
        assertEquals("Mail", text(dialog, R.id.dialogIconAppName));
        dialog.findViewById(R.id.dialogIconPicture).performClick();
        // DialogPictures answers with request 32, and picture 7 is shown through
        // IconTable.getIcon(7).
        answer(dialog, DialogPictures.class, 32, new Intent().putExtra("result", 7));
        assertEquals(IconTable.getIcon(7), shownRes(dialog, R.id.dialogIconPictureImage));
        dialog.findViewById(R.id.dialogIconButtonSave).performClick();
        Intent result = shadowOf(dialog).getResultIntent();
        // A picked app is saved as mode 255 with its picture, class, package and title.
        assertEquals(255, result.getIntExtra("mode", -1));
        assertEquals(7, result.getIntExtra("picture", -1));
        assertEquals(mail.getClassName(), result.getStringExtra("name"));
        assertEquals(mail.getPackageName(), result.getStringExtra("package"));
        assertEquals("Mail", result.getStringExtra("title"));
    }

    @Test
    public void cancelReturnsNothing() {
        // Mode 255 with picture 3 opens showing IconTable.getIcon(3).
        DialogDockbar dialog = start(255, 3, "com.example.mail.Inbox", "com.example.mail", "Mail");
        assertEquals(IconTable.getIcon(3), shownRes(dialog, R.id.dialogIconPictureImage));
        dialog.findViewById(R.id.dialogIconButtonCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
    }
}
