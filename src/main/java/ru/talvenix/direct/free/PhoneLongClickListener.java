/*
 * Long presses on phone tiles 1..4 call pickTile with 0..3, and every long press, matched or not,
 * returns true so no click follows it.
 */
package ru.talvenix.direct.free;

import android.view.View;

final class PhoneLongClickListener implements View.OnLongClickListener {
	final PhoneScreen screen;
	PhoneLongClickListener(PhoneScreen screen) {
		this.screen = screen;
	}
	
	public final boolean onLongClick( View view ) {
		int viewId = view.getId();
		switch( viewId ) {
			case R.id.phoneTile1: {
				screen.pickTile( 0 );
			} break;
			case R.id.phoneTile2: {
				screen.pickTile( 1 );
			} break;
			case R.id.phoneTile3: {
				screen.pickTile( 2 );
			} break;
			case R.id.phoneTile4: {
				screen.pickTile( 3 );
			} break;
		}
		return true;
	}
}
