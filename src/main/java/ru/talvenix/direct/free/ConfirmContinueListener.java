package ru.talvenix.direct.free;

import android.content.DialogInterface;

/**
 * Dismisses the caution dialog and rebuilds the centre page in the layout held in pendingSlot.
 */
final class ConfirmContinueListener implements DialogInterface.OnClickListener {

	final HomeFragment2 fragment;

	ConfirmContinueListener(HomeFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// The dialog is cancelled first, so the rebuild runs with it closing.
		fragment.rebuildLayout();
	}
}
