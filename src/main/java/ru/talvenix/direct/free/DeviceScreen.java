/*
 * Shows a device panel with four app shortcut tiles, four settings shortcuts, four quick toggles
 * for system state, the free RAM and a battery display. onCreate reads every stored choice from
 * HomeDbHelper, binds the views, and hands click and long-click listeners a reference to this
 * activity. Changing what a tile or position holds is a round trip. A choose method stores the
 * target in pendingSlot and starts a dialog for a result. onActivityResult writes the choice to
 * the store, redraws the affected views and resets pendingSlot to -1. The activity finishes itself
 * when stopped and after launching an app or a switch's settings screen.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class DeviceScreen extends Activity {

	/**
	 * Backing store for everything this screen persists: tile shortcuts under slots 12–15, switch
	 * ids under setting keys 19–22, setting ids under 23–26, and the accent color under key 3.
	 */
	HomeDbHelper settingsStore = new HomeDbHelper(this);
	/**
	 * Setting id shown at each of the four settings positions; ids follow the cases in
	 * bindSettingItem and openSettingPage.
	 */
	int settingItem1, settingItem2, settingItem3, settingItem4;
	/**
	 * Switch id shown at each of the four toggle positions: 1 Bluetooth, 2 brightness, 3 ringer,
	 * anything else Wi-Fi.
	 */
	int switchItem1, switchItem2, switchItem3, switchItem4;
	int accentColor;
	TextView ramText, batteryInfoText;
	ImageView batteryMeter;
	BroadcastReceiver batteryReceiver;
	/**
	 * Target of the dialog currently open: a tile slot 12–15 for requests 32–34, or a position 0–3
	 * for requests 81 and 82; -1 means no choice is pending.
	 */
	int pendingSlot = -1;

	/**
	 * Redraws all four settings positions from settingItem1–4; called after loading in onCreate
	 * and after a position changes in onActivityResult.
	 */
	private void refreshSettingItems() {
		ImageView iconView1 = (ImageView) findViewById(R.id.deviceSetIcon1);
		TextView labelView1 = (TextView) findViewById(R.id.deviceSetText1);
		bindSettingItem(settingItem1, iconView1, labelView1);

		ImageView iconView2 = (ImageView) findViewById(R.id.deviceSetIcon2);
		TextView labelView2 = (TextView) findViewById(R.id.deviceSetText2);
		bindSettingItem(settingItem2, iconView2, labelView2);

		ImageView iconView3 = (ImageView) findViewById(R.id.deviceSetIcon3);
		TextView labelView3 = (TextView) findViewById(R.id.deviceSetText3);
		bindSettingItem(settingItem3, iconView3, labelView3);

		ImageView iconView4 = (ImageView) findViewById(R.id.deviceSetIcon4);
		TextView labelView4 = (TextView) findViewById(R.id.deviceSetText4);
		bindSettingItem(settingItem4, iconView4, labelView4);
	}

	/**
	 * Maps a setting id to its icon and label; any id outside 1–7, including 0, shows the app
	 * manager entry, matching the default branch of openSettingPage.
	 */
	private static void bindSettingItem(int slot, ImageView icon, TextView label) {
		switch (slot) {
			case 2:
				icon.setImageResource(R.drawable.setting_display);
				label.setText(R.string.display);
				break;
			case 3:
				icon.setImageResource(R.drawable.setting_sound);
				label.setText(R.string.sound);
				break;
			case 1:
				icon.setImageResource(R.drawable.setting_battery);
				label.setText(R.string.battery);
				break;
			case 4:
				icon.setImageResource(R.drawable.setting_storage);
				label.setText(R.string.storage);
				break;
			case 5:
				icon.setImageResource(R.drawable.setting_language);
				label.setText(R.string.language);
				break;
			case 6:
				icon.setImageResource(R.drawable.setting_secure);
				label.setText(R.string.security);
				break;
			case 7:
				icon.setImageResource(R.drawable.setting_info);
				label.setText(R.string.info);
				break;
			// A stored value no case knows still gets a usable label, so an unset key never leaves
			// a blank position.
			default:
				icon.setImageResource(R.drawable.setting_manager);
				label.setText(R.string.manager);
		}
	}

	private void refreshSwitchItems() {
		ImageView iconView1 = (ImageView) findViewById(R.id.deviceSwitch1);
		TextView labelView1 = (TextView) findViewById(R.id.deviceSwitchText1);
		bindSwitchItem(switchItem1, iconView1, labelView1);

		ImageView iconView2 = (ImageView) findViewById(R.id.deviceSwitch2);
		TextView labelView2 = (TextView) findViewById(R.id.deviceSwitchText2);
		bindSwitchItem(switchItem2, iconView2, labelView2);

		ImageView iconView3 = (ImageView) findViewById(R.id.deviceSwitch3);
		TextView labelView3 = (TextView) findViewById(R.id.deviceSwitchText3);
		bindSwitchItem(switchItem3, iconView3, labelView3);

		ImageView iconView4 = (ImageView) findViewById(R.id.deviceSwitch4);
		TextView labelView4 = (TextView) findViewById(R.id.deviceSwitchText4);
		bindSwitchItem(switchItem4, iconView4, labelView4);
	}

	/**
	 * Reads the live system state on every call, so the icon shows the device's current state
	 * rather than the last toggle made here.
	 */
	private void bindSwitchItem(int slot, ImageView icon, TextView label) {
		switch (slot) {
			case 1:
				BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
				// A null default adapter means the device has no Bluetooth; it is drawn as
				// switched off.
				if (bta == null) {
					icon.setImageResource(R.drawable.set_bluetooth_off);
				} else if (!bta.isEnabled()) {
					icon.setImageResource(R.drawable.set_bluetooth_off);
				} else {
					icon.setImageResource(R.drawable.set_bluetooth_on);
				}
				label.setText(R.string.setting_bluetooth);
				break;
			case 3:
				AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
				int ringerMode = audioManager.getRingerMode();
				if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
					icon.setImageResource(R.drawable.set_sound);
				} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
					icon.setImageResource(R.drawable.set_vibration);
				} else {
					icon.setImageResource(R.drawable.set_mute);
				}
				label.setText(R.string.setting_sound);
				break;
			case 2:
				try {
					if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
						icon.setImageResource(R.drawable.set_brightness_off);
					} else {
						icon.setImageResource(R.drawable.set_brightness);
					}
				} catch (Settings.SettingNotFoundException e) {
					icon.setImageResource(R.drawable.set_brightness);
				}
				label.setText(R.string.setting_display);
				break;
			// Id 0 and any id above 3 land here, so every unknown switch id is treated as Wi-Fi.
			default:
				WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
				if (!wifiManager.isWifiEnabled()) {
					icon.setImageResource(R.drawable.set_wifi_off);
				} else {
					icon.setImageResource(R.drawable.set_wifi_on);
				}
				label.setText(R.string.setting_wifi);
		}
	}

	/**
	 * Fills one shortcut tile from the store; slots 12–15 map to tiles 1–4, and any other slot
	 * returns without touching a view.
	 */
	private void updateTile(int slot) {
		int textId, iconId;
		switch (slot) {
			case 12:
				textId = R.id.deviceText1;
				iconId = R.id.deviceIcon1;
				break;
			case 13:
				textId = R.id.deviceText2;
				iconId = R.id.deviceIcon2;
				break;
			case 14:
				textId = R.id.deviceText3;
				iconId = R.id.deviceIcon3;
				break;
			case 15:
				textId = R.id.deviceText4;
				iconId = R.id.deviceIcon4;
				break;
			default:
				return;
		}
		TextView nameView = (TextView) findViewById(textId);
		ImageView iconView = (ImageView) findViewById(iconId);
		ShortcutInfo shortcut = settingsStore.getApp(slot);
		// An empty className marks an unused tile; the record returned by getApp must have a
		// non-null className for this test to run.
		if (shortcut.className.equals("")) {
			nameView.setText(R.string.quick_click);
			iconView.setImageResource(R.drawable.attention_add);
		} else {
			nameView.setText(shortcut.title);
			if (shortcut.className != null && shortcut.packageName != null) {
				ComponentName componentName = new ComponentName(shortcut.packageName, shortcut.className);
				try {
					// The icon is fetched from the package manager each time, so it follows the
					// installed app rather than a saved image.
					iconView.setImageDrawable(getPackageManager().getActivityIcon(componentName));
				} catch (PackageManager.NameNotFoundException e) {
					// The app is gone: reset the tile to empty
					nameView.setText(R.string.quick_click);
					iconView.setImageResource(R.drawable.attention_add);
					// Clearing and saving the class name makes later updateTile and launchTile
					// calls treat the slot as empty, so the next tap opens the app picker.
					shortcut.className = "";
					settingsStore.updateApp(shortcut);
				}
			}
		}
	}

	/**
	 * Opens the system screen for a setting id. Id 1 is checked with resolveActivity first because
	 * the power usage screen may not exist; other ids rely on the catch. RESULT_OK is set only
	 * after a start that didn't fail, and the activity stays open.
	 */
	public final void openSettingPage(int itemId) {
		if (itemId == 1) {
			Intent batteryIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
			PackageManager packageManager = getPackageManager();
			ResolveInfo resolveInfo = packageManager.resolveActivity(batteryIntent, 0);
			if (resolveInfo != null) {
				startActivity(batteryIntent);
				setResult(Activity.RESULT_OK, null);
			}
		} else {
			Intent launchIntent;
			switch (itemId) {
				case 7:
					launchIntent = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
					break;
				case 5:
					launchIntent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
					break;
				case 6:
					launchIntent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
					break;
				case 4:
					launchIntent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
					break;
				case 3:
					launchIntent = new Intent(Settings.ACTION_SOUND_SETTINGS);
					break;
				case 2:
					launchIntent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
					break;
				default:
					launchIntent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
			}
			// The settings screen starts in its own task, since it belongs to another app.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			try {
				startActivity(launchIntent);
				setResult(Activity.RESULT_OK, null);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Flips one system state and sets the icon to the new state directly, without reading the
	 * state back; ids map as in bindSwitchItem, and a device without Bluetooth makes id 1 do
	 * nothing.
	 */
	final void toggleSwitchItem(int itemId, ImageView iconView) {
		switch (itemId) {
			case 1:
				BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
				if (bta == null) {
					break;
				}
				if (!bta.isEnabled()) {
					bta.enable();
					iconView.setImageResource(R.drawable.set_bluetooth_on);
				} else {
					bta.disable();
					iconView.setImageResource(R.drawable.set_bluetooth_off);
				}
				break;
			case 3:
				// Cycle silent -> normal -> vibrate -> silent
				AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
				int ringerMode = audioManager.getRingerMode();
				// A mode outside the three cases leaves both the ringer mode and the icon
				// unchanged.
				switch (ringerMode) {
					case AudioManager.RINGER_MODE_SILENT:
						iconView.setImageResource(R.drawable.set_sound);
						audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						break;
					case AudioManager.RINGER_MODE_VIBRATE:
						iconView.setImageResource(R.drawable.set_mute);
						audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						break;
					case AudioManager.RINGER_MODE_NORMAL:
						iconView.setImageResource(R.drawable.set_vibration);
						audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						break;
				}
				break;
			case 2:
				// Switches the brightness mode between manual and automatic; if the current mode
				// can't be read, nothing is written and the icon stays as it was.
				try {
					if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
						Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
						iconView.setImageResource(R.drawable.set_brightness);
					} else {
						Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
						iconView.setImageResource(R.drawable.set_brightness_off);
					}
				} catch (Settings.SettingNotFoundException e) {
				}
				break;
			default:
				WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
				if (!wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(true);
					iconView.setImageResource(R.drawable.set_wifi_on);
				} else {
					wifiManager.setWifiEnabled(false);
					iconView.setImageResource(R.drawable.set_wifi_off);
				}
		}
	}

	/**
	 * Uses the same id mapping as bindSwitchItem, then finishes this screen so the user returns
	 * from settings to whatever was under it.
	 */
	final void openSwitchSettings(int itemId) {
		Intent launchIntent;
		switch (itemId) {
			case 1:
				launchIntent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
				break;
			case 3:
				launchIntent = new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
				break;
			case 2:
				launchIntent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
				break;
			default:
				launchIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
		}
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(launchIntent);
		finish();
	}

	/**
	 * Asks DialogList in mode 1 for a switch id for a position 0–3; the answer arrives as request
	 * 81, tinted with the accent color.
	 */
	final void chooseSwitchSlot(int slot) {
		pendingSlot = slot;
		Intent chooseIntent = new Intent(getBaseContext(), DialogList.class);
		chooseIntent.putExtra("color", accentColor);
		chooseIntent.putExtra("mode", 1);
		startActivityForResult(chooseIntent, 81);
	}

	/**
	 * Same round trip as chooseSwitchSlot, but with mode 0 for a setting id, answered as request
	 * 82.
	 */
	final void chooseSettingSlot(int slot) {
		pendingSlot = slot;
		Intent chooseIntent = new Intent(getBaseContext(), DialogList.class);
		chooseIntent.putExtra("color", accentColor);
		chooseIntent.putExtra("mode", 0);
		startActivityForResult(chooseIntent, 82);
	}

	/**
	 * Taps on a tile: an empty slot goes to the picker, while a filled one launches its activity
	 * as a launcher entry, records it in RecentsHistory and closes this screen.
	 */
	final void launchTile(int slot) {
		ShortcutInfo shortcut = settingsStore.getApp(slot);
		if (shortcut.className.equals("")) {
			chooseTile(slot);
		} else {
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.setComponent(new ComponentName(shortcut.packageName, shortcut.className));
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			try {
				startActivity(launchIntent);
				// Recording and finishing happen only if startActivity didn't throw; on failure
				// the toast shows and the screen stays open with nothing recorded.
				RecentsHistory.getInstance().add(shortcut.title, shortcut.packageName, shortcut.className);
				finish();
			} catch (Exception e) {
				Toast.makeText(this, getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * An empty slot goes straight to the app picker (request 33). A filled slot first gets a
	 * DialogList in mode 6 (request 32), whose answer 0 picks a new app and 1 renames it.
	 */
	final void chooseTile(int slot) {
		pendingSlot = slot;
		ShortcutInfo shortcut = settingsStore.getApp(slot);
		if (shortcut.className.equals("")) {
			Intent appIntent = new Intent(getBaseContext(), DialogApps.class);
			appIntent.putExtra("color", accentColor);
			startActivityForResult(appIntent, 33);
		} else {
			Intent chooseIntent = new Intent(getBaseContext(), DialogList.class);
			chooseIntent.putExtra("color", accentColor);
			chooseIntent.putExtra("mode", 6);
			startActivityForResult(chooseIntent, 32);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled dialog leaves pendingSlot as it was until the
		// next choose call overwrites it.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 32) {
				// A missing "pos" reads as -1 and, like any position other than 0 or 1, just
				// clears the pending slot.
				int pos = data.getIntExtra("pos", -1);
				switch (pos) {
					case 0:
						Intent appIntent = new Intent(getBaseContext(), DialogApps.class);
						appIntent.putExtra("color", accentColor);
						startActivityForResult(appIntent, 33);
						break;
					case 1:
						ShortcutInfo shortcut = settingsStore.getApp(pendingSlot);
						Intent renameIntent = new Intent(getBaseContext(), DialogText.class);
						renameIntent.putExtra("color", accentColor);
						renameIntent.putExtra("text", shortcut.title);
						startActivityForResult(renameIntent, 34);
						break;
					default:
						pendingSlot = -1;
				}
			} else if (requestCode == 33) {
				// Tile requests test for a positive slot because tile slots are 12–15; a cleared
				// pendingSlot of -1 makes a late result do nothing.
				if (pendingSlot > 0) {
					ShortcutInfo shortcut = new ShortcutInfo();
					shortcut.slot = pendingSlot;
					shortcut.picture = 0;
					shortcut.title = data.getStringExtra("title");
					shortcut.className = data.getStringExtra("name");
					shortcut.packageName = data.getStringExtra("package");
					// The whole record is replaced, so any earlier title for this slot is
					// discarded before the view is redrawn.
					settingsStore.updateApp(shortcut);
					updateTile(pendingSlot);
					// Offer a rename when the title is too long for the tile
					if (shortcut.title.length() > 14) {
						Intent renameIntent = new Intent(getBaseContext(), DialogText.class);
						renameIntent.putExtra("color", accentColor);
						renameIntent.putExtra("text", shortcut.title);
						startActivityForResult(renameIntent, 34);
					} else {
						pendingSlot = -1;
					}
				}
			} else if (requestCode == 34) {
				if (pendingSlot > 0) {
					// The stored record is reloaded so only its title changes and the package and
					// class stay as saved.
					ShortcutInfo shortcut = settingsStore.getApp(pendingSlot);
					shortcut.title = data.getStringExtra("text");
					settingsStore.updateApp(shortcut);
					updateTile(pendingSlot);
					pendingSlot = -1;
				}
			} else if (requestCode == 81) {
				// Position requests accept 0 because the four positions are numbered 0–3.
				if (pendingSlot >= 0) {
					// A missing "pos" is read as 0, which bindSwitchItem and toggleSwitchItem
					// treat as Wi-Fi.
					int selected = data.getIntExtra("pos", 0);
					// If another slot already shows the selected switch, it gets the old one
					switch (pendingSlot) {
						// Example: with switches 1,2,3,4, picking 3 for position 0 sets
						// switchItem1 to 3 and hands switchItem3 the old 1, giving 3,2,1,4. Four
						// distinct ids stay distinct.
						case 0:
							int old1 = switchItem1;
							switchItem1 = selected;
							if (switchItem2 == selected) {
								switchItem2 = old1;
							} else if (switchItem3 == selected) {
								switchItem3 = old1;
							} else if (switchItem4 == selected) {
								switchItem4 = old1;
							}
							break;
						case 1:
							int old2 = switchItem2;
							switchItem2 = selected;
							if (switchItem1 == selected) {
								switchItem1 = old2;
							} else if (switchItem3 == selected) {
								switchItem3 = old2;
							} else if (switchItem4 == selected) {
								switchItem4 = old2;
							}
							break;
						case 2:
							int old3 = switchItem3;
							switchItem3 = selected;
							if (switchItem1 == selected) {
								switchItem1 = old3;
							} else if (switchItem2 == selected) {
								switchItem2 = old3;
							} else if (switchItem4 == selected) {
								switchItem4 = old3;
							}
							break;
						case 3:
							int old4 = switchItem4;
							switchItem4 = selected;
							if (switchItem1 == selected) {
								switchItem1 = old4;
							} else if (switchItem2 == selected) {
								switchItem2 = old4;
							} else if (switchItem3 == selected) {
								switchItem3 = old4;
							}
					}
					// All four keys are written because a swap may have changed two positions.
					settingsStore.updateSetting(19, switchItem1);
					settingsStore.updateSetting(20, switchItem2);
					settingsStore.updateSetting(21, switchItem3);
					settingsStore.updateSetting(22, switchItem4);
					refreshSwitchItems();
					pendingSlot = -1;
				}
			} else if (requestCode == 82) {
				if (pendingSlot >= 0) {
					int selected = data.getIntExtra("pos", 0);
					// Settings positions are not swapped, so the same setting id may appear at
					// more than one position.
					switch (pendingSlot) {
						case 0:
							settingItem1 = selected;
							settingsStore.updateSetting(23, settingItem1);
							break;
						case 1:
							settingItem2 = selected;
							settingsStore.updateSetting(24, settingItem2);
							break;
						case 2:
							settingItem3 = selected;
							settingsStore.updateSetting(25, settingItem3);
							break;
						case 3:
							settingItem4 = selected;
							settingsStore.updateSetting(26, settingItem4);
					}
					refreshSettingItems();
					pendingSlot = -1;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device);

		accentColor = settingsStore.getColor(3);

		LinearLayout stripe1 = (LinearLayout) findViewById(R.id.deviceStripe1);
		stripe1.setBackgroundColor(Palette.getBorderColor(accentColor));
		LinearLayout stripe2 = (LinearLayout) findViewById(R.id.deviceStripe2);
		stripe2.setBackgroundColor(Palette.getBorderColor(accentColor));
		LinearLayout stripe3 = (LinearLayout) findViewById(R.id.deviceStripe3);
		stripe3.setBackgroundColor(Palette.getBorderColor(accentColor));

		// Draws the four shortcut tiles; the numbers are the store slots that updateTile maps to
		// tile views.
		updateTile(12);
		updateTile(13);
		updateTile(14);
		updateTile(15);

		settingItem1 = settingsStore.getSetting(23);
		settingItem2 = settingsStore.getSetting(24);
		settingItem3 = settingsStore.getSetting(25);
		settingItem4 = settingsStore.getSetting(26);
		refreshSettingItems();

		switchItem1 = settingsStore.getSetting(19);
		switchItem2 = settingsStore.getSetting(20);
		switchItem3 = settingsStore.getSetting(21);
		switchItem4 = settingsStore.getSetting(22);
		refreshSwitchItems();

		// One listener instance serves every clickable view and receives this activity; the tiles
		// and both halves of each switch respond to taps and long presses.
		DeviceClickListener clickListener = new DeviceClickListener(this);
		findViewById(R.id.deviceSettings).setOnClickListener(clickListener);
		findViewById(R.id.deviceTransparent).setOnClickListener(clickListener);
		findViewById(R.id.deviceSet1).setOnClickListener(clickListener);
		findViewById(R.id.deviceSet2).setOnClickListener(clickListener);
		findViewById(R.id.deviceSet3).setOnClickListener(clickListener);
		findViewById(R.id.deviceSet4).setOnClickListener(clickListener);
		findViewById(R.id.deviceTile1).setOnClickListener(clickListener);
		findViewById(R.id.deviceTile2).setOnClickListener(clickListener);
		findViewById(R.id.deviceTile3).setOnClickListener(clickListener);
		findViewById(R.id.deviceTile4).setOnClickListener(clickListener);
		findViewById(R.id.deviceSwitch1).setOnClickListener(clickListener);
		findViewById(R.id.deviceSwitch2).setOnClickListener(clickListener);
		findViewById(R.id.deviceSwitch3).setOnClickListener(clickListener);
		findViewById(R.id.deviceSwitch4).setOnClickListener(clickListener);
		findViewById(R.id.deviceSwitchText1).setOnClickListener(clickListener);
		findViewById(R.id.deviceSwitchText2).setOnClickListener(clickListener);
		findViewById(R.id.deviceSwitchText3).setOnClickListener(clickListener);
		findViewById(R.id.deviceSwitchText4).setOnClickListener(clickListener);

		DeviceLongClickListener longClickListener = new DeviceLongClickListener(this);
		findViewById(R.id.deviceSet1).setOnLongClickListener(longClickListener);
		findViewById(R.id.deviceSet2).setOnLongClickListener(longClickListener);
		findViewById(R.id.deviceSet3).setOnLongClickListener(longClickListener);
		findViewById(R.id.deviceSet4).setOnLongClickListener(longClickListener);
		findViewById(R.id.deviceSwitch1).setOnLongClickListener(longClickListener);
		findViewById(R.id.deviceSwitch2).setOnLongClickListener(longClickListener);
		findViewById(R.id.deviceSwitch3).setOnLongClickListener(longClickListener);
		findViewById(R.id.deviceSwitch4).setOnLongClickListener(longClickListener);
		findViewById(R.id.deviceSwitchText1).setOnLongClickListener(longClickListener);
		findViewById(R.id.deviceSwitchText2).setOnLongClickListener(longClickListener);
		findViewById(R.id.deviceSwitchText3).setOnLongClickListener(longClickListener);
		findViewById(R.id.deviceSwitchText4).setOnLongClickListener(longClickListener);
		findViewById(R.id.deviceTile1).setOnLongClickListener(longClickListener);
		findViewById(R.id.deviceTile2).setOnLongClickListener(longClickListener);
		findViewById(R.id.deviceTile3).setOnLongClickListener(longClickListener);
		findViewById(R.id.deviceTile4).setOnLongClickListener(longClickListener);

		ramText = (TextView) findViewById(R.id.deviceRAM);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(memoryInfo);
		// Available memory in megabytes
		long availableRam = memoryInfo.availMem / 1048576L;
		// The text is built as ram1, a space, the number, a space, then ram2.
		String ramString = new StringBuilder(String.valueOf(getResources().getString(R.string.ram1))).append(" ").append(availableRam).append(" ").append(getResources().getString(R.string.ram2)).toString();
		ramText.setText(ramString);

		// The battery views are looked up before the receiver is registered. Since
		// ACTION_BATTERY_CHANGED is a sticky broadcast, the current battery state can arrive as
		// soon as registration returns.
		batteryInfoText = (TextView) findViewById(R.id.deviceBatteryInfo);
		batteryMeter = (ImageView) findViewById(R.id.deviceBatteryMeter);
		batteryReceiver = new BatteryReceiver(this);
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryReceiver, ifilter);
	}

	@Override
	protected void onStop() {
		// Every stop unregisters the receiver and finishes the activity, so each visit starts a
		// fresh onCreate that registers it again, keeping one registration per instance.
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
		}
		super.onStop();
		finish();
	}
}
