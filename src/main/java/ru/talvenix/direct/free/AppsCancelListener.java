/*
 * Dialog button handler that cancels its dialog, whichever button index was pressed.
 */
package ru.talvenix.direct.free;

import android.content.DialogInterface;

/**
 * Dismisses the multiwindow utility dialog.
 */
final class AppsCancelListener implements DialogInterface.OnClickListener {

	final Apps apps;

	AppsCancelListener(Apps apps) {
		this.apps = apps;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
