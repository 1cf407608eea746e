/*
 * Exercises DeviceScreen started with a plain Intent and no colour extra. It covers the memory and
 * battery readouts, four quick switches for Wi-Fi, Bluetooth, brightness mode and ringer, settings
 * shortcut slots, and app tiles. Slot choices and tile apps are read back with HomeDbHelper
 * getSetting and getApp by index, so each test checks both what is stored and what is shown.
 * Pickers the screen starts for a result are answered through ScreenChecks.answer with the picker
 * class, request code and reply extras. peekNextStartedActivityForResult is used where the request
 * must stay queued for that answer.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talvenix.direct.free.ScreenChecks.answer;
import static ru.talvenix.direct.free.ScreenChecks.shownRes;
import static ru.talvenix.direct.free.ScreenChecks.text;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The device panel, started as the centre page's dock starts it: a plain Intent. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same Application the activity runs in, to read back what the screen stores.
     */
    private final HomeDbHelper db = new HomeDbHelper(app);

    private DeviceScreen start() {
        return Robolectric.buildActivity(DeviceScreen.class, new Intent(app, DeviceScreen.class)).setup().get();
    }

    @Test
    public void showsMemoryAndBatteryLevel() {
        DeviceScreen screen = start();
        // Only the format is checked, since the free amount depends on the run.
        assertTrue(text(screen, R.id.deviceRAM).matches("Free memory: \\d+ MB"));
        // Idling the main looper delivers the broadcast; level 55 must give the text "55%" and the
        // mini_battery_4 meter.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 55));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Battery: 55%", text(screen, R.id.deviceBatteryInfo));
        assertEquals(R.drawable.mini_battery_4, shownRes(screen, R.id.deviceBatteryMeter));
    }

    @Test
    public void quickSwitchesToggleTheDeviceAndShowTheirState() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Sets known starting states (Wi-Fi off, ringer normal, brightness manual) so that the
        // first tap of each switch has a defined effect.
        wifi.setWifiEnabled(false);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        DeviceScreen screen = start();
        assertEquals(R.drawable.set_wifi_off, shownRes(screen, R.id.deviceSwitch1));
        assertEquals(R.drawable.set_brightness_off, shownRes(screen, R.id.deviceSwitch3));

        screen.findViewById(R.id.deviceSwitch1).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.set_wifi_on, shownRes(screen, R.id.deviceSwitch1));
        // Bluetooth's starting state is read rather than set, so the assertion checks that the tap
        // flips it either way.
        boolean bluetoothWasOn = BluetoothAdapter.getDefaultAdapter().isEnabled();
        screen.findViewById(R.id.deviceSwitch2).performClick();
        assertEquals(!bluetoothWasOn, BluetoothAdapter.getDefaultAdapter().isEnabled());
        screen.findViewById(R.id.deviceSwitch3).performClick();
        // The default of -1 makes a missing setting fail instead of matching a mode.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(R.drawable.set_brightness, shownRes(screen, R.id.deviceSwitch3));
        // From the normal ringer set above, switch 4 moves to vibrate and shows set_vibration.
        screen.findViewById(R.id.deviceSwitch4).performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(R.drawable.set_vibration, shownRes(screen, R.id.deviceSwitch4));
    }

    @Test
    public void switchLabelOpensItsSettingsPage() {
        DeviceScreen screen = start();
        // Tapping a switch's label opens that switch's system settings page and closes the panel.
        screen.findViewById(R.id.deviceSwitchText2).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void longTapReassignsSwitchSlotSwappingWithTheSlotThatHadIt() {
        DeviceScreen screen = start();
        // A long tap on slot 3's label opens DialogList in mode 1 to choose what the slot
        // controls.
        screen.findViewById(R.id.deviceSwitchText3).performLongClick();
        Intent list = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(1, list.getIntExtra("mode", -1));
        // Settings 19 to 22 hold slots 1 to 4, which end up as 2, 1, 0, 3. Slot 3 takes item 0
        // (Wi-Fi), and slot 1, which held item 0, takes slot 3's old item 2 (Auto brightness), so
        // no item appears twice.
        answer(screen, DialogList.class, 81, new Intent().putExtra("pos", 0));
        assertEquals(2, db.getSetting(19));
        assertEquals(1, db.getSetting(20));
        assertEquals(0, db.getSetting(21));
        assertEquals(3, db.getSetting(22));
        assertEquals("Wi-Fi", text(screen, R.id.deviceSwitchText3));
        assertEquals("Auto brightness", text(screen, R.id.deviceSwitchText1));
    }

    @Test
    public void settingsShortcutSlotIsReassignedAndOpensItsPage() {
        DeviceScreen screen = start();
        // A long tap on the second settings shortcut opens DialogList in mode 0; the reply comes
        // back under request code 82.
        screen.findViewById(R.id.deviceSet2).performLongClick();
        assertEquals(0, shadowOf(screen).peekNextStartedActivityForResult().intent.getIntExtra("mode", -1));
        answer(screen, DialogList.class, 82, new Intent().putExtra("pos", 6));
        // The second shortcut is stored in setting 24 and the first stays 0 in setting 23, since
        // position 6 was not held by another slot.
        assertEquals(6, db.getSetting(24));
        assertEquals(0, db.getSetting(23));
        assertEquals("Security", text(screen, R.id.deviceSetText2));
        // Tapping the shortcut starts the settings action for its stored entry.
        screen.findViewById(R.id.deviceSet2).performClick();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void appTileIsPickedLaunchedAndRenamed() {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        // Registers the activity so the launch below resolves and the tile is not emptied as
        // uninstalled.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        DeviceScreen screen = start();
        // An empty tile shows the placeholder label.
        assertEquals("Tap to choose", text(screen, R.id.deviceText3));
        screen.findViewById(R.id.deviceTile3).performClick();
        // A tap on the empty tile starts DialogApps with request 33; tile 3's choice is stored as
        // app 14.
        answer(screen, DialogApps.class, 33, new Intent().putExtra("title", "Mail")
                .putExtra("name", mail.getClassName()).putExtra("package", mail.getPackageName()));
        ShortcutInfo stored = db.getApp(14);
        assertEquals("Mail", stored.title);
        assertEquals(mail.getClassName(), stored.className);
        assertEquals(mail.getPackageName(), stored.packageName);
        assertEquals("Mail", text(screen, R.id.deviceText3));

        screen.findViewById(R.id.deviceTile3).performLongClick();
        // A long tap on a filled tile offers DialogList mode 6. Position 1 there leads to
        // DialogText, prefilled with the current title and answered with request 34.
        assertEquals(6, shadowOf(screen).peekNextStartedActivityForResult().intent.getIntExtra("mode", -1));
        answer(screen, DialogList.class, 32, new Intent().putExtra("pos", 1));
        ShadowActivity.IntentForResult rename = shadowOf(screen).peekNextStartedActivityForResult();
        assertEquals("Mail", rename.intent.getStringExtra("text"));
        answer(screen, DialogText.class, 34, new Intent().putExtra("text", "Post"));
        assertEquals("Post", db.getApp(14).title);
        assertEquals("Post", text(screen, R.id.deviceText3));

        screen.findViewById(R.id.deviceTile3).performClick();
        // The tile launches ACTION_MAIN on the stored component and finishes the panel.
        Intent launched = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launched.getAction());
        assertEquals(mail, launched.getComponent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void longTitleOffersRenameAndUninstalledAppEmptiesTheTile() {
        DeviceScreen screen = start();
        // A long tap on the empty tile 1 goes straight to DialogApps. The chosen package is never
        // registered, so the tile is emptied after the pick.
        screen.findViewById(R.id.deviceTile1).performLongClick();
        answer(screen, DialogApps.class, 33, new Intent().putExtra("title", "A very long app title")
                .putExtra("name", "com.example.gone.Main").putExtra("package", "com.example.gone"));
        // The long title also opens DialogText to shorten it.
        assertEquals(DialogText.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("Tap to choose", text(screen, R.id.deviceText1));
        // Tile 1 is stored as app 12 and its className is cleared to "".
        assertEquals("", db.getApp(12).className);
    }
}
