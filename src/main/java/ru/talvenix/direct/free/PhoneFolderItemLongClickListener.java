/*
 * A long press on a folder contact stores its position in selectedIndex, then opens DialogList in
 * mode 24; the choice returns to the folder's onActivityResult under request code 48.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PhoneFolderItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final PhoneFolder screen;
	PhoneFolderItemLongClickListener(PhoneFolder screen) {
		this.screen = screen;
	}
	
	public final boolean onItemLongClick( AdapterView<?> arrayAdapter, View view, int position, long id ) {
		screen.selectedIndex = position;
		Intent intent = new Intent( screen.getBaseContext(), DialogList.class );
		intent.putExtra("color", screen.color);
		intent.putExtra("mode", 24);
		screen.startActivityForResult(intent, 48);
		return true;
	}
}
