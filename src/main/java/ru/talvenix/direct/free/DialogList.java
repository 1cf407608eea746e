/*
 * Shows a list dialog whose rows depend on the integer "mode" extra of the launching intent.
 * onCreate colours a stripe from the "color" extra and picks a title. It then fills the shared
 * items list, either with fixed label and icon pairs or through one of four loader methods. Two
 * loaders query the PackageManager for activities that answer wallpaper or shortcut-creation
 * intents; the other two build fixed sets of twelve and five resource-backed rows. The finished
 * list goes to an AppListAdapter, row taps go to a ListItemClickListener, taps outside the list go
 * to a ListClickListener, and the activity finishes itself whenever it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DialogList extends Activity {
    /**
     * Rows shown in the list, in display order, each an AppEntry. onCreate assigns a fresh list
     * before any loader runs, so the loaders' null checks only take effect if they run without it.
     * A loader that builds rows empties the list first, so its rows replace earlier contents
     * rather than adding to them.
     */
    ArrayList items;
    /**
     * The list view found in onCreate; it gets the adapter and the row click listener once items
     * is complete.
     */
    ListView listView;

    /**
     * Builds one AppEntry for each activity that answers ACTION_SET_WALLPAPER. Each entry gets a
     * label and icon loaded through the PackageManager, and a component made from the owning
     * package and activity class, passed to setLauncherIntent. The package name and activity class
     * name are also kept in packageName and uri. With no matching activities the list ends empty.
     */
    private void loadWallpapers() {
	final PackageManager pm = getPackageManager();

	final Intent wallpIntent = new Intent(
		Intent.ACTION_SET_WALLPAPER, null);
	List pkgAppsList = pm.queryIntentActivities(wallpIntent, 0);
	// Sorting happens before rows are built, so row order follows label order. For example,
	// providers labelled "C", "A" and "B" become rows A, B, C.
	Collections.sort(pkgAppsList, new ResolveInfo.DisplayNameComparator(
		pm));

	if (pkgAppsList != null) {
	    final int count = pkgAppsList.size();

	    // When the list has to be created here, it is sized to the number of matches so that
	    // adding rows does not grow it.
	    if (items == null) {
		items = new ArrayList(count);
	    }
	    // Clearing drops rows from any earlier fill, so the list holds exactly the query results.
	    items.clear();

	    for (int i = 0; i < count; i++) {
		AppEntry temp = new AppEntry();
		ResolveInfo info = (ResolveInfo) pkgAppsList.get(i);
		temp.label = info.loadLabel(pm);
		// The component names the exact activity class inside its package, so the launch reaches
		// that activity and not another handler of the same action.
		ComponentName cn = new ComponentName(
			info.activityInfo.applicationInfo.packageName,
			info.activityInfo.name);
		// NEW_TASK lets the target start in its own task from this context. EXCLUDE_FROM_RECENTS
		// keeps that task out of the recent-apps list, and RESET_TASK_IF_NEEDED resets an existing
		// task when it is brought forward.
		temp.setLauncherIntent(
			cn,
			Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		temp.icon = info.activityInfo.loadIcon(pm);
		temp.packageName = info.activityInfo.applicationInfo.packageName;
		// uri holds the activity class name, not a URI; together with packageName it identifies
		// the component.
		temp.uri = info.activityInfo.name;
		items.add(temp);
	    }
	}
    }

    /**
     * Does the same steps as loadWallpapers for activities that answer ACTION_CREATE_SHORTCUT, so
     * the rows list shortcut providers sorted by label. The two methods build entries in the same
     * way, so a change to entry building has to be made in both to keep the lists alike.
     */
    private void loadShortcuts() {
	final PackageManager pm = getPackageManager();

	final Intent pickIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT,
		null);
	// Only activities with an ACTION_CREATE_SHORTCUT intent filter match. A device with none gives
	// an empty list and an empty dialog.
	List pkgAppsList = pm.queryIntentActivities(pickIntent, 0);
	Collections.sort(pkgAppsList, new ResolveInfo.DisplayNameComparator(
		pm));

	if (pkgAppsList != null) {
	    final int count = pkgAppsList.size();

	    if (items == null) {
		items = new ArrayList(count);
	    }
	    items.clear();

	    for (int i = 0; i < count; i++) {
		AppEntry temp = new AppEntry();
		ResolveInfo info = (ResolveInfo) pkgAppsList.get(i);
		temp.label = info.loadLabel(pm);
		ComponentName cn = new ComponentName(
			info.activityInfo.applicationInfo.packageName,
			info.activityInfo.name);
		temp.setLauncherIntent(
			cn,
			Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		temp.icon = info.activityInfo.loadIcon(pm);
		temp.packageName = info.activityInfo.applicationInfo.packageName;
		temp.uri = info.activityInfo.name;
		items.add(temp);
	    }
	}
    }

    /**
     * Fills the list with twelve fixed rows. Row index i, from 0 to 11, takes the label and
     * drawable numbered i+1; for example, index 4 gets zodiac_05. Unlike the query-based loaders,
     * these entries get no launch intent, package name or uri here.
     */
    private void loadZodiac() {
	if (items == null) {
	    // Twelve is the final row count, so the list never has to grow.
	    items = new ArrayList(12);
	}
	items.clear();
	AppEntry temp;
	int item = 0;
	// The bound of 12 matches cases 0 to 11 exactly, so every pass takes a numbered case and the
	// default branch is not reached.
	while (item < 12) {
	    temp = new AppEntry();
	    switch (item) {
	    case 0:
		temp.label = getResources().getText(R.string.zodiac_01);
		temp.icon = getResources().getDrawable(R.drawable.zodiac_01);
		break;
	    case 1:
		temp.label = getResources().getText(R.string.zodiac_02);
		temp.icon = getResources().getDrawable(R.drawable.zodiac_02);
		break;
	    case 2:
		temp.label = getResources().getText(R.string.zodiac_03);
		temp.icon = getResources().getDrawable(R.drawable.zodiac_03);
		break;
	    case 3:
		temp.label = getResources().getText(R.string.zodiac_04);
		temp.icon = getResources().getDrawable(R.drawable.zodiac_04);
		break;
	    case 4:
		temp.label = getResources().getText(R.string.zodiac_05);
		temp.icon = getResources().getDrawable(R.drawable.zodiac_05);
		break;
	    case 5:
		temp.label = getResources().getText(R.string.zodiac_06);
		temp.icon = getResources().getDrawable(R.drawable.zodiac_06);
		break;
	    case 6:
		temp.label = getResources().getText(R.string.zodiac_07);
		temp.icon = getResources().getDrawable(R.drawable.zodiac_07);
		break;
	    case 7:
		temp.label = getResources().getText(R.string.zodiac_08);
		temp.icon = getResources().getDrawable(R.drawable.zodiac_08);
		break;
	    case 8:
		temp.label = getResources().getText(R.string.zodiac_09);
		temp.icon = getResources().getDrawable(R.drawable.zodiac_09);
		break;
	    case 9:
		temp.label = getResources().getText(R.string.zodiac_10);
		temp.icon = getResources().getDrawable(R.drawable.zodiac_10);
		break;
	    case 10:
		temp.label = getResources().getText(R.string.zodiac_11);
		temp.icon = getResources().getDrawable(R.drawable.zodiac_11);
		break;
	    case 11:
		temp.label = getResources().getText(R.string.zodiac_12);
		temp.icon = getResources().getDrawable(R.drawable.zodiac_12);
		break;
	    default:
		temp.label = getResources().getText(R.string.zodiac_01);
		temp.icon = getResources().getDrawable(R.drawable.zodiac_01);
		break;
	    }
	    // The entry is added after the switch, so each pass adds exactly one row whatever branch
	    // ran.
	    items.add(temp);
	    item++;
	}
    }

    /**
     * Fills the list with five fixed rows using icons mode_1 to mode_5. The labels are widget_1
     * for the first row, widget_2 for the next three and widget_3 for the last. Like loadZodiac,
     * it sets only a label and an icon on each entry.
     */
    private void loadLayouts() {
	if (items == null) {
	    items = new ArrayList(12);
	}
	items.clear();
	AppEntry temp;
	int item = 0;
	// Index 4 has no case of its own, so the default branch supplies the fifth row, with widget_3
	// and mode_5.
	while (item < 5) {
	    temp = new AppEntry();
	    switch (item) {
	    case 0:
		temp.label = getResources().getText(R.string.widget_1);
		temp.icon = getResources().getDrawable(R.drawable.mode_1);
		break;
	    case 1:
		temp.label = getResources().getText(R.string.widget_2);
		temp.icon = getResources().getDrawable(R.drawable.mode_2);
		break;
	    case 2:
		temp.label = getResources().getText(R.string.widget_2);
		temp.icon = getResources().getDrawable(R.drawable.mode_3);
		break;
	    case 3:
		temp.label = getResources().getText(R.string.widget_2);
		temp.icon = getResources().getDrawable(R.drawable.mode_4);
		break;
	    default:
		temp.label = getResources().getText(R.string.widget_3);
		temp.icon = getResources().getDrawable(R.drawable.mode_5);
		break;
	    }
	    items.add(temp);
	    item++;
	}
    }

    /**
     * Inflates dialog_list, tints its stripe and fills items for the requested mode. It then
     * attaches the adapter and both click listeners. The listeners are set only after the switch,
     * so they always see the finished list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dialog_list);

	Intent intent = getIntent();
	// A missing "color" extra gives 0. The stripe colour is whatever Palette.getBorderColor
	// returns for that value.
	int color = intent.getIntExtra("color", 0);
	LinearLayout stripe = (LinearLayout) findViewById(R.id.dialogListStripe);
	stripe.setBackgroundColor(Palette.getBorderColor(color));

	// "mode" selects which set of entries the dialog lists
	int mode = intent.getIntExtra("mode", 0);

	// A new list is assigned before the switch. Every case appends to it, and the loaders find it
	// non-null and clear it.
	items = new ArrayList();

	TextView label = (TextView) findViewById(R.id.dialogListTitle);
	listView = (ListView) findViewById(R.id.dialogListList);

	switch (mode) {
	// Mode 0 lists eight settings rows, from manager to info, in the order they are added here.
	case 0:
	    label.setText(R.string.select_item);
	    AppEntry item = new AppEntry();
	    item.label = getResources().getText(R.string.manager);
	    item.icon = getResources().getDrawable(R.drawable.setting_manager);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.battery);
	    item.icon = getResources().getDrawable(R.drawable.setting_battery);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.display);
	    item.icon = getResources().getDrawable(R.drawable.setting_display);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.sound);
	    item.icon = getResources().getDrawable(R.drawable.setting_sound);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.storage);
	    item.icon = getResources().getDrawable(R.drawable.setting_storage);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.language);
	    item.icon = getResources().getDrawable(R.drawable.setting_language);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.security);
	    item.icon = getResources().getDrawable(R.drawable.setting_secure);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.info);
	    item.icon = getResources().getDrawable(R.drawable.setting_info);
	    items.add(item);

	    break;
	// Mode 1 lists four rows: wifi, bluetooth, brightness and sound.
	case 1:
	    label.setText(R.string.select_item);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.wifi);
	    item.icon = getResources().getDrawable(R.drawable.set_wifi_on);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources()
		    .getText(R.string.bluetooth);
	    item.icon = getResources().getDrawable(R.drawable.set_bluetooth_on);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.brightness);
	    item.icon = getResources().getDrawable(R.drawable.set_brightness);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.sound);
	    item.icon = getResources().getDrawable(R.drawable.set_sound);
	    items.add(item);

	    break;
	// The wallpaper rows come from the PackageManager query in loadWallpapers, so their number
	// depends on the installed apps.
	case 2:
	    label.setText(R.string.select_wallpaper);
	    loadWallpapers();
	    break;
	// Mode 3 lists wallpaper, live wallpaper and settings under the menu title.
	case 3:
	    label.setText(R.string.title_menu);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.wallpaper);
	    item.icon = getResources()
		    .getDrawable(R.drawable.menu_wallpaper);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.menu_live);
	    item.icon = getResources()
		    .getDrawable(R.drawable.menu_livepaper);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.settings);
	    item.icon = getResources().getDrawable(R.drawable.menu_settings);
	    items.add(item);

	    break;
	// Mode 4 lists six dock rows, dock_1 to dock_6, and then an app row with the icon_menu
	// drawable, seven rows in total.
	case 4:
	    label.setText(R.string.select_item);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.dock_1);
	    item.icon = getResources().getDrawable(R.drawable.color_phone);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.dock_2);
	    item.icon = getResources().getDrawable(R.drawable.color_office);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.dock_3);
	    item.icon = getResources().getDrawable(R.drawable.color_apps);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.dock_4);
	    item.icon = getResources().getDrawable(R.drawable.color_device);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.dock_5);
	    item.icon = getResources().getDrawable(R.drawable.color_star);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.dock_6);
	    item.icon = getResources().getDrawable(R.drawable.color_telephone);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.app);
	    item.icon = getResources().getDrawable(R.drawable.icon_menu);
	    items.add(item);
	    break;
	// Modes 5 and 9 share their first two rows, app and shortcut. Mode 9 adds a third row,
	// contact.
	case 5:
	    label.setText(R.string.select_item);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.app);
	    item.icon = getResources().getDrawable(R.drawable.menu_app);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.shortcut);
	    item.icon = getResources().getDrawable(R.drawable.menu_label);
	    items.add(item);

	    break;
	// Modes 6, 7 and 8 each show two menu rows and differ in which pair of app, change, edit and
	// remove they offer.
	case 6:
	    label.setText(R.string.title_menu);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.app);
	    item.icon = getResources().getDrawable(R.drawable.menu_app);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.edit);
	    item.icon = getResources().getDrawable(R.drawable.menu_text);
	    items.add(item);

	    break;
	case 7:
	    label.setText(R.string.title_menu);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.change);
	    item.icon = getResources().getDrawable(R.drawable.menu_update);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.edit);
	    item.icon = getResources().getDrawable(R.drawable.menu_text);
	    items.add(item);

	    break;
	case 8:
	    label.setText(R.string.title_menu);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.edit);
	    item.icon = getResources().getDrawable(R.drawable.menu_text);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.remove);
	    item.icon = getResources().getDrawable(R.drawable.menu_bin);
	    items.add(item);

	    break;
	case 9:
	    label.setText(R.string.select_item);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.app);
	    item.icon = getResources().getDrawable(R.drawable.menu_app);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.shortcut);
	    item.icon = getResources().getDrawable(R.drawable.menu_label);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.contact);
	    item.icon = getResources().getDrawable(R.drawable.menu_contact);
	    items.add(item);

	    break;
	case 10:
	    // The shortcut rows come from loadShortcuts, so their number depends on the installed
	    // apps.
	    label.setText(R.string.select_shortcut);
	    loadShortcuts();
	    break;
	// Modes 11, 12 and 24 each have three rows drawn from change, remove, image and edit. Mode 24
	// puts remove first, so the same action can sit at a different position depending on the mode.
	case 11:
	    label.setText(R.string.title_menu);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.change);
	    item.icon = getResources().getDrawable(R.drawable.menu_update);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.image);
	    item.icon = getResources()
		    .getDrawable(R.drawable.menu_contact);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.edit);
	    item.icon = getResources().getDrawable(R.drawable.menu_text);
	    items.add(item);

	    break;
	case 12:
	    label.setText(R.string.title_menu);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.change);
	    item.icon = getResources().getDrawable(R.drawable.menu_update);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.remove);
	    item.icon = getResources().getDrawable(R.drawable.menu_bin);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.edit);
	    item.icon = getResources().getDrawable(R.drawable.menu_text);
	    items.add(item);

	    break;
	// Modes 13 and 14 share change and remove and differ only in the third row's label, scale_100
	// or scale_75, with the same scale icon.
	case 13:
	    label.setText(R.string.title_menu);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.change);
	    item.icon = getResources().getDrawable(R.drawable.menu_update);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.remove);
	    item.icon = getResources().getDrawable(R.drawable.menu_bin);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.scale_100);
	    item.icon = getResources().getDrawable(R.drawable.menu_scale);
	    items.add(item);

	    break;
	case 14:
	    label.setText(R.string.title_menu);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.change);
	    item.icon = getResources().getDrawable(R.drawable.menu_update);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.remove);
	    item.icon = getResources().getDrawable(R.drawable.menu_bin);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.scale_75);
	    item.icon = getResources().getDrawable(R.drawable.menu_scale);
	    items.add(item);

	    break;
	// Modes 15, 18, 21, 22 and 25 all end with a layout row. Mode 21 has four rows: change,
	// remove, edit and layout.
	case 15:
	    label.setText(R.string.title_menu);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.change);
	    item.icon = getResources().getDrawable(R.drawable.menu_update);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.remove);
	    item.icon = getResources().getDrawable(R.drawable.menu_bin);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.layout);
	    item.icon = getResources().getDrawable(R.drawable.menu_layout);
	    items.add(item);

	    break;
	case 16:
	    // Twelve zodiac rows are built by loadZodiac.
	    label.setText(R.string.select_zodiac);
	    loadZodiac();
	    break;
	case 17:
	    // Five layout rows are built by loadLayouts.
	    label.setText(R.string.select_layout);
	    loadLayouts();
	    break;
	case 18:
	    label.setText(R.string.title_menu);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.widget);
	    item.icon = getResources().getDrawable(R.drawable.menu_shortcut);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.remove);
	    item.icon = getResources().getDrawable(R.drawable.menu_bin);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.layout);
	    item.icon = getResources().getDrawable(R.drawable.menu_layout);
	    items.add(item);

	    break;
	// Modes 19 and 20 both start with edit_note and remove; mode 20 adds a move row.
	case 19:
	    label.setText(R.string.title_menu);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.edit_note);
	    item.icon = getResources().getDrawable(R.drawable.menu_text);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.remove);
	    item.icon = getResources().getDrawable(R.drawable.menu_bin);
	    items.add(item);

	    break;
	case 20:
	    label.setText(R.string.title_menu);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.edit_note);
	    item.icon = getResources().getDrawable(R.drawable.menu_text);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.remove);
	    item.icon = getResources().getDrawable(R.drawable.menu_bin);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.move);
	    item.icon = getResources().getDrawable(R.drawable.menu_move);
	    items.add(item);

	    break;
	case 21:
	    label.setText(R.string.title_menu);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.change);
	    item.icon = getResources().getDrawable(R.drawable.menu_update);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.remove);
	    item.icon = getResources().getDrawable(R.drawable.menu_bin);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.edit);
	    item.icon = getResources().getDrawable(R.drawable.menu_text);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.layout);
	    item.icon = getResources().getDrawable(R.drawable.menu_layout);
	    items.add(item);

	    break;
	case 22:
	    label.setText(R.string.title_menu);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.widget);
	    item.icon = getResources().getDrawable(R.drawable.menu_shortcut);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.edit);
	    item.icon = getResources().getDrawable(R.drawable.menu_text);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.layout);
	    item.icon = getResources().getDrawable(R.drawable.menu_layout);
	    items.add(item);

	    break;
	// Mode 23 shows app and remove under the menu title.
	case 23:
	    label.setText(R.string.title_menu);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.app);
	    item.icon = getResources().getDrawable(R.drawable.menu_app);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.remove);
	    item.icon = getResources().getDrawable(R.drawable.menu_bin);
	    items.add(item);

	    break;
	case 24:
	    label.setText(R.string.title_menu);
	    item = new AppEntry();
	    item.label = getResources().getText(R.string.remove);
	    item.icon = getResources().getDrawable(R.drawable.menu_bin);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.image);
	    item.icon = getResources()
		    .getDrawable(R.drawable.menu_contact);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.edit);
	    item.icon = getResources().getDrawable(R.drawable.menu_text);
	    items.add(item);

	    break;
	case 25:
	    label.setText(R.string.title_menu);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.widget);
	    item.icon = getResources().getDrawable(R.drawable.menu_shortcut);
	    items.add(item);

	    item = new AppEntry();
	    item.label = getResources().getText(R.string.layout);
	    item.icon = getResources().getDrawable(R.drawable.menu_layout);
	    items.add(item);

	    break;
	}

	// The adapter receives the same list object that the switch filled, so it holds every row
	// added above.
	AppListAdapter appListAdapter = new AppListAdapter(getLayoutInflater(),
		items);
	listView.setAdapter(appListAdapter);
	// The row listener and the outside-tap listener are both built with this activity.
	ListItemClickListener itemClick = new ListItemClickListener(this);
	listView.setOnItemClickListener(itemClick);
	ListClickListener dismiss = new ListClickListener(this);
	// The click listener sits on the view outside the list, so a tap there goes to
	// ListClickListener instead of selecting a row.
	findViewById(R.id.dialogListTransparent).setOnClickListener(dismiss);
    }

    /**
     * Any stop, for example the home button or another activity covering the dialog, finishes this
     * instance. A later launch starts a fresh one that rebuilds its rows from the new intent's
     * extras.
     */
    @Override
    protected void onStop() {
	super.onStop();
	finish();
    }
}
