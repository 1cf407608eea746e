/*
 * Launches the app behind a tapped folder item, records it in RecentsHistory and closes the
 * folder.
 */
package ru.talvenix.direct.free;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class CategoryFolderItemClickListener implements AdapterView.OnItemClickListener {
	
	final CategoryFolder folder;
	
	CategoryFolderItemClickListener(CategoryFolder folder) {
		this.folder = folder;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		AppEntry item = (AppEntry)folder.items.get(position);
		if (item.uri!="") {
			// If starting the intent throws, history is not updated, the folder stays open and a
			// short error toast appears.
			try {
				folder.startActivity(item.intent);				
				folder.getBaseContext();
				RecentsHistory.getInstance().add(item.label.toString(), item.packageName, item.uri);
				folder.finish();
			} catch (Exception e) {
	    		Toast.makeText(folder.getBaseContext(), folder.getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
			}
		}

	}
}
