/*
 * Opens DialogList in mode 8 for a long-pressed folder item, with request code 36.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CategoryFolderItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final CategoryFolder folder;
	
	CategoryFolderItemLongClickListener(CategoryFolder folder) {
		this.folder = folder;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position,
			long arg3) {
        // call dialog
		folder.selectedIndex = position;
		// The position was stored in selectedIndex first, so the item is still known when the
		// dialog's result comes back.
		Intent intent = new Intent(folder.getBaseContext(), DialogList.class);	        
        intent.putExtra("color", folder.color);	        
        intent.putExtra("mode", 8);	        
        folder.startActivityForResult(intent,36);
        
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}	
}
