/*
 * Handles taps in the favourites folder: the backdrop closes it, and the add button opens the
 * contact picker, or shows a closable alert once twelve contacts are stored.
 */
package ru.talvenix.direct.free;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class PhoneFolderClickListener implements View.OnClickListener {
	final PhoneFolder screen;
	PhoneFolderClickListener(PhoneFolder screen) {
		this.screen = screen;
	}
	
	public final void onClick( View view ) {
		int viewId = view.getId();
		switch( viewId ) {
			case R.id.groupTransparent: {
				screen.finish();
			} break;
			case R.id.groupAdd: {
				if( screen.contacts.size() < 12 ) {
					// Let the user pick a contact
					screen.selectedIndex = -1;
					Intent intent = new Intent( screen.getBaseContext(), DialogContacts.class );
					intent.putExtra("color", screen.color);
					screen.startActivityForResult(intent, 49);
				} else {
					AlertDialog.Builder b = new AlertDialog.Builder( screen.context );
					b.setTitle( screen.getResources().getString( R.string.favorites ) );
					b.setMessage( R.string.folder_full );
					b.setIcon( screen.getResources().getDrawable(R.drawable.icon_person) );
					b.setCancelable( true );
					b.setNegativeButton( R.string.b_close, null );
					b.show();
				}
			} break;
		}
	}
}
