package ru.talvenix.direct.free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a listed app opens the system app details page for that package.
 */
final class AppsSideItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final AppsSide side;

	AppsSideItemLongClickListener(AppsSide side) {
		this.side = side;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		AppEntry entry = (AppEntry) side.appsAdapter.getItem(position);
		Intent intent = new Intent();
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		// Builds a URI of the form package:com.example.app from the package name alone.
		intent.setData(Uri.fromParts("package", entry.packageName, null));
		side.startActivity(intent);
		// True consumes the long press, so no item click follows.
		return true;
	}
}
