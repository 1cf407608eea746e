/*
 * Routes taps on the centre home page to actions on HomeFragment2. Blank pages store their slot, 1
 * to 3, in pendingSlot before the widget chooser opens. The ten tiles map to shortcut slots 28 to
 * 37, and the five dock tiles to dock indexes 0 to 4, each with its own mode field. The magic
 * icons, menu, pages button and switcher each start their own action.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;

/**
 * Handles taps on the centre page; the blank pages share one layout id, so they are matched by
 * identity before falling back to ids.
 */
final class TileClickListener implements View.OnClickListener {

	final HomeFragment2 fragment;

	TileClickListener(HomeFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (v == fragment.blankPage1) {
			// The slot is stored first, so pendingSlot still names the tapped blank page after
			// openWidgetChooser returns.
			fragment.pendingSlot = 1;
			fragment.openWidgetChooser();
		} else if (v == fragment.blankPage2) {
			fragment.pendingSlot = 2;
			fragment.openWidgetChooser();
		} else if (v == fragment.blankPage3) {
			fragment.pendingSlot = 3;
			fragment.openWidgetChooser();
		} else {
			switch (v.getId()) {
			// Tile n uses slot n + 27: mainTile1 is slot 28 and mainTile10 is slot 37.
			case R.id.mainTile1:
				fragment.launchShortcut(28);
				break;
			case R.id.mainTile2:
				fragment.launchShortcut(29);
				break;
			case R.id.mainTile3:
				fragment.launchShortcut(30);
				break;
			case R.id.mainTile4:
				fragment.launchShortcut(31);
				break;
			case R.id.mainTile5:
				fragment.launchShortcut(32);
				break;
			case R.id.mainTile6:
				fragment.launchShortcut(33);
				break;
			case R.id.mainTile7:
				fragment.launchShortcut(34);
				break;
			case R.id.mainTile8:
				fragment.launchShortcut(35);
				break;
			case R.id.mainTile9:
				fragment.launchShortcut(36);
				break;
			case R.id.mainTile10:
				fragment.launchShortcut(37);
				break;
			// The mode field is read at tap time, so a changed dock mode applies without replacing
			// the listener.
			case R.id.mainDockTile1:
				fragment.launchDockItem(0, fragment.dockMode1);
				break;
			case R.id.mainDockTile2:
				fragment.launchDockItem(1, fragment.dockMode2);
				break;
			case R.id.mainDockTile3:
				fragment.launchDockItem(2, fragment.dockMode3);
				break;
			case R.id.mainDockTile4:
				fragment.launchDockItem(3, fragment.dockMode4);
				break;
			case R.id.mainDockTile5:
				fragment.launchDockItem(4, fragment.dockMode5);
				break;
			case R.id.mainMagic1:
				fragment.launchMagic(1);
				break;
			case R.id.mainMagic2:
				fragment.launchMagic(2);
				break;
			case R.id.mainMenu:
				// MainSettings answers request 64 to HomeMain: result 1 closes the launcher, 2
				// reloads the pages.
				Intent settingsIntent = new Intent(fragment.getActivity(), MainSettings.class);
				// The menu colour comes from database entry 6, not from the themeColor the
				// birthdays screen gets.
				settingsIntent.putExtra("color", fragment.dbHelper.getColor(6));
				fragment.getActivity().startActivityForResult(settingsIntent, 64);
				break;
			case R.id.mainPages:
				fragment.startActivity(new Intent(fragment.getActivity(), WindowScreen.class));
				break;
			case R.id.mainSwitcher:
				// Only the birthday state, as updateSwitcherIcon shows it, has a screen.
				if (!(fragment.stylusOn && fragment.stylusEnabled) && !(fragment.headsetOn && fragment.headphonesEnabled)
						&& !(fragment.nightMode && fragment.nightEnabled) && fragment.birthdayAlert && fragment.birthdayEnabled) {
					// For example, a plugged-in headset with headphonesEnabled false does not
					// block this screen, but with it true the screen does not open.
					Intent birthdaysIntent = new Intent(fragment.getActivity(), BirthdaysToday.class);
					birthdaysIntent.putExtra("color", fragment.themeColor);
					fragment.startActivity(birthdaysIntent);
				}
				break;
			}
		}
	}
}
