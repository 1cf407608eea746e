package ru.talvenix.direct.free;

import android.view.View;
import android.widget.AdapterView;

/**
 * Starts the tapped app with its launch intent and records it in recents.
 */
final class AppsSideItemClickListener implements AdapterView.OnItemClickListener {

	final AppsSide side;

	AppsSideItemClickListener(AppsSide side) {
		this.side = side;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppEntry entry = (AppEntry) side.appsAdapter.getItem(position);
		side.startActivity(entry.intent);
		// Runs only if startActivity returned; a failed launch adds nothing. label must be
		// non-null.
		RecentsHistory.getInstance().add(entry.label.toString(), entry.packageName, entry.uri);
	}
}
