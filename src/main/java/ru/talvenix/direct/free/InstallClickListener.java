/*
 * Dialog button handler that sends an ACTION_VIEW intent for a market details URI, so an app
 * handling that scheme can show the utility's page.
 */
package ru.talvenix.direct.free;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the market page of the multiwindow utility.
 */
final class InstallClickListener implements DialogInterface.OnClickListener {

	final Apps apps;

	InstallClickListener(Apps apps) {
		this.apps = apps;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.talvenix.utility.multiwindow"));
		apps.startActivity(i);
	}
}
