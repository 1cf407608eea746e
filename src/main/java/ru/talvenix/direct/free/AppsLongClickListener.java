package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;

/**
 * A long press on the default-app tile reopens the app picker, even when an app is stored.
 */
final class AppsLongClickListener implements View.OnLongClickListener {

	final Apps apps;

	AppsLongClickListener(Apps apps) {
		this.apps = apps;
	}

	@Override
	public final boolean onLongClick(View v) {
		// The result comes back to Apps under request 33, which stores it in slot 109.
		Intent i = new Intent(apps.getBaseContext(), DialogApps.class);
		i.putExtra("color", apps.mainColor);
		apps.startActivityForResult(i, 33);
		// Returning true consumes the press, so the tile's ordinary click does not also fire.
		return true;
	}
}
