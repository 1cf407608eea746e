package ru.talvenix.direct.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The reminder editors send the FOLDER broadcast after changing settings 32 and 33; the centre
 * page reads its settings again and redraws the switcher icon.
 */
final class FolderReceiver extends BroadcastReceiver {

	final HomeFragment2 fragment;

	FolderReceiver(HomeFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Settings are reloaded first, so the icon update reads the new values.
		fragment.loadSettings();
		fragment.updateSwitcherIcon();
	}
}
