/*
 * Handles taps in a category folder screen. The background closes the folder, and the tile opens
 * DialogFolder to edit the folder's color, picture and text. The add button opens DialogApps
 * unless the folder already holds twelve items.
 */
package ru.talvenix.direct.free;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class CategoryFolderClickListener implements View.OnClickListener {
	
	final CategoryFolder folder;
	
	CategoryFolderClickListener(CategoryFolder folder) {
		this.folder = folder;
	}

	@Override
	public final void onClick(View v) {		
		switch (v.getId()) {
		case R.id.catTransparent:
			folder.finish();
			break;
		case R.id.catTile:
	        // Passes the current color, picture and text so the dialog opens with the folder's
	        // present values; its result comes back with request code 40.
	        Intent intent = new Intent(folder.getBaseContext(), DialogFolder.class);
	        intent.putExtra("color", folder.color);
	        intent.putExtra("picture", folder.picture);
	        intent.putExtra("text", folder.text);	        

	        folder.startActivityForResult(intent,40);
			break;
		case R.id.catAdd:
			// Twelve is the cap: with 11 items adding is allowed, and with 12 an alert with the
			// folder's icon and title is shown instead.
			if (folder.items.size() < 12) {
		        Intent intent2 = new Intent(folder.getBaseContext(), DialogApps.class);
		        intent2.putExtra("color", folder.color);			        
		        // Request code 33 keeps this result apart from the tile dialog's 40 when it
		        // returns to the folder.
		        folder.startActivityForResult(intent2,33);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(folder.context);
				builder.setTitle(folder.text);
				builder.setMessage(R.string.folder_full);				
				builder.setIcon(folder.getResources().getDrawable(IconTable.getIcon(folder.picture)));
				builder.setCancelable(true);
				builder.setNegativeButton(R.string.b_close, null);
				builder.show();
			}
			break;
		}
        
        
	}

}
