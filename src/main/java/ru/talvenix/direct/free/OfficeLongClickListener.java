/*
 * Routes long presses on the eight office tiles to chooseShortcut with the same offset
 * OfficeClickListener uses, so officeTile1 maps to slot 4 and officeTile8 to slot 11.
 */
package ru.talvenix.direct.free;

import android.view.View;

final class OfficeLongClickListener implements View.OnLongClickListener {
	final OfficeScreen screen;
	OfficeLongClickListener(OfficeScreen screen) {
		this.screen = screen;
	}
	
	public final boolean onLongClick( View view ) {
		int viewId = view.getId();
		switch( viewId ) {
			case R.id.officeTile1: {
				screen.chooseShortcut( 4 );
			} break;
			case R.id.officeTile2: {
				screen.chooseShortcut( 5 );
			} break;
			case R.id.officeTile3: {
				screen.chooseShortcut( 6 );
			} break;
			case R.id.officeTile4: {
				screen.chooseShortcut( 7 );
			} break;
			case R.id.officeTile5: {
				screen.chooseShortcut( 8 );
			} break;
			case R.id.officeTile6: {
				screen.chooseShortcut( 9 );
			} break;
			case R.id.officeTile7: {
				screen.chooseShortcut( 10 );
			} break;
			case R.id.officeTile8: {
				screen.chooseShortcut( 11 );
			} break;
		}
		// Returning true consumes every long press, even on unmatched views, so no ordinary click
		// follows it.
		return true;
	}
}
