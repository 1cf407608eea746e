package ru.talvenix.direct.free;

import android.app.Activity;
import android.view.View;

/**
 * Handles the hidden-apps screen: the backdrop cancels, tile 1 runs the automatic selection or
 * clears it, and tile 2 saves.
 */
final class AppsSettingsClickListener implements View.OnClickListener {

	final AppsSettings settings;

	AppsSettingsClickListener(AppsSettings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.appsSettingsTransparent:
			// Cancelled with no data, so the opener does not reload its grid.
			settings.setResult(Activity.RESULT_CANCELED, null);
			settings.finish();
			break;
		case R.id.appsSettingsTile1:
			// autoMode decides what tile 1 does: the automatic choice, or clearSelection.
			if (settings.autoMode) {
				settings.autoSelect();
			} else {
				settings.clearSelection();
			}
			break;
		case R.id.appsSettingsTile2:
			settings.saveSelection();
			break;
		}
	}
}
