/*
 * Routes long presses on the centre page to editing actions. Zone widgets, blank pages and main
 * blanks are checked by reference, in that order. Each sets pendingSlot to 1 to 3 before calling
 * the matching static HomeFragment2 menu method. Other views are matched by id: tiles choose
 * shortcut slots 28 to 37, dock tiles edit indexes 0 to 4 with their mode, and the two magic icons
 * are edited.
 */
package ru.talvenix.direct.free;

import android.view.View;

/**
 * Long presses on the centre page open the menu or editor of the pressed zone, tile, dock item
 * or magic icon. Zone views are matched by identity first. It always returns true, so the event
 * is consumed.
 */
final class TileLongClickListener implements View.OnLongClickListener {

	final HomeFragment2 fragment;

	TileLongClickListener(HomeFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onLongClick(View v) {
		if (v == fragment.zone1Widget) {
			// The slot is written first, so pendingSlot already names the pressed zone when
			// showWidgetMenu runs.
			fragment.pendingSlot = 1;
			HomeFragment2.showWidgetMenu(fragment);
		} else if (v == fragment.zone2Widget) {
			fragment.pendingSlot = 2;
			HomeFragment2.showWidgetMenu(fragment);
		} else if (v == fragment.zone3Widget) {
			fragment.pendingSlot = 3;
			HomeFragment2.showWidgetMenu(fragment);
		} else if (v == fragment.blankPage1) {
			fragment.pendingSlot = 1;
			HomeFragment2.showBlankPageMenu(fragment);
		} else if (v == fragment.blankPage2) {
			fragment.pendingSlot = 2;
			HomeFragment2.showBlankPageMenu(fragment);
		} else if (v == fragment.blankPage3) {
			fragment.pendingSlot = 3;
			HomeFragment2.showBlankPageMenu(fragment);
		} else if (v == fragment.mainBlank1) {
			fragment.pendingSlot = 1;
			HomeFragment2.showMainBlankMenu(fragment);
		} else if (v == fragment.mainBlank2) {
			fragment.pendingSlot = 2;
			HomeFragment2.showMainBlankMenu(fragment);
		} else if (v == fragment.mainBlank3) {
			fragment.pendingSlot = 3;
			HomeFragment2.showMainBlankMenu(fragment);
		} else {
			switch (v.getId()) {
			case R.id.mainTile1:
				// Slots match TileClickListener: a long press on tile n edits slot n + 27, the
				// same slot a tap launches.
				fragment.chooseShortcut(28);
				break;
			case R.id.mainTile2:
				fragment.chooseShortcut(29);
				break;
			case R.id.mainTile3:
				fragment.chooseShortcut(30);
				break;
			case R.id.mainTile4:
				fragment.chooseShortcut(31);
				break;
			case R.id.mainTile5:
				fragment.chooseShortcut(32);
				break;
			case R.id.mainTile6:
				fragment.chooseShortcut(33);
				break;
			case R.id.mainTile7:
				fragment.chooseShortcut(34);
				break;
			case R.id.mainTile8:
				fragment.chooseShortcut(35);
				break;
			case R.id.mainTile9:
				fragment.chooseShortcut(36);
				break;
			case R.id.mainTile10:
				fragment.chooseShortcut(37);
				break;
			// This uses the same zero-based dock index and mode field as a tap, so editing and
			// launching address one dock item.
			case R.id.mainDockTile1:
				fragment.editDockItem(0, fragment.dockMode1);
				break;
			case R.id.mainDockTile2:
				fragment.editDockItem(1, fragment.dockMode2);
				break;
			case R.id.mainDockTile3:
				fragment.editDockItem(2, fragment.dockMode3);
				break;
			case R.id.mainDockTile4:
				fragment.editDockItem(3, fragment.dockMode4);
				break;
			case R.id.mainDockTile5:
				fragment.editDockItem(4, fragment.dockMode5);
				break;
			case R.id.mainMagic1:
				fragment.editMagic(1);
				break;
			case R.id.mainMagic2:
				fragment.editMagic(2);
				break;
			}
		}
		// Views that no branch matches still return true, so a long press on them also suppresses
		// the click.
		return true;
	}
}
