package ru.talvenix.direct.free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a multiwindow app opens the system app details page for that package.
 */
final class AppsMwItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final AppsMw mw;

	AppsMwItemLongClickListener(AppsMw mw) {
		this.mw = mw;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		AppEntry entry = (AppEntry) mw.appsAdapter.getItem(position);
		Intent intent = new Intent();
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		// Builds a URI of the form package:com.example.app from the package name alone.
		intent.setData(Uri.fromParts("package", entry.packageName, null));
		mw.startActivity(intent);
		// True consumes the long press, so no item click follows.
		return true;
	}
}
