package ru.talvenix.direct.free;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row toggles its hidden mark (index 1 hidden, 0 shown) and redraws the list.
 */
final class AppsSettingsItemClickListener implements AdapterView.OnItemClickListener {

	final AppsSettings settings;

	AppsSettingsItemClickListener(AppsSettings settings) {
		this.settings = settings;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppEntry app = (AppEntry) settings.apps.get(position);
		// Any positive index collapses to 0, so a mark is always 0 or 1 after a tap.
		app.index = app.index > 0 ? 0 : 1;
		// The adapter sees the change through the shared list.
		settings.appsSettingsList.invalidateViews();
	}
}
