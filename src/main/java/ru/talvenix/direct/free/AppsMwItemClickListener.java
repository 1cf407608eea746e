package ru.talvenix.direct.free;

import android.view.View;
import android.widget.AdapterView;

/**
 * Starts the tapped multiwindow app with its launch intent and records it in recents.
 */
final class AppsMwItemClickListener implements AdapterView.OnItemClickListener {

	final AppsMw mw;

	AppsMwItemClickListener(AppsMw mw) {
		this.mw = mw;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppEntry entry = (AppEntry) mw.appsAdapter.getItem(position);
		mw.startActivity(entry.intent);
		// Runs only if startActivity returned; a failed launch adds nothing. label must be
		// non-null.
		RecentsHistory.getInstance().add(entry.label.toString(), entry.packageName, entry.uri);
	}
}
