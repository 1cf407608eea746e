/*
 * Long presses on service tiles 1..4 call editContact with 0..3, the same indices
 * ServiceClickListener passes to callContact, and always return true to consume the press.
 */
package ru.talvenix.direct.free;

import android.view.View;

final class ServiceLongClickListener implements View.OnLongClickListener {
	final PhoneService screen;
	ServiceLongClickListener(PhoneService screen) {
		this.screen = screen;
	}
	
	public final boolean onLongClick( View view ) {
		int viewId = view.getId();
		switch( viewId ) {
			case R.id.serviceTile1: {
				screen.editContact( 0 );
			} break;
			case R.id.serviceTile2: {
				screen.editContact( 1 );
			} break;
			case R.id.serviceTile3: {
				screen.editContact( 2 );
			} break;
			case R.id.serviceTile4: {
				screen.editContact( 3 );
			} break;
		}
		return true;
	}
}
