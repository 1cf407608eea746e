/*
 * Returns the picked app to the caller of DialogApps as title, activity name and package extras,
 * then closes the dialog.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class DialogAppsItemClickListener implements AdapterView.OnItemClickListener {
	
	final DialogApps dialog;
	
	DialogAppsItemClickListener(DialogApps dialogApps) {
		dialog = dialogApps;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Read through the adapter, so the position matches the rows the list actually shows.
		AppEntry item = (AppEntry)dialog.appAdapter.getItem(position);

        Intent result = new Intent();
        result.putExtra("title", item.label);
        // The name and package together identify the activity, matching how AppList builds its
        // launch component.
        result.putExtra("name", item.uri);
        result.putExtra("package", item.packageName);        
        dialog.setResult(Activity.RESULT_OK, result);
        dialog.finish();
	}

}
