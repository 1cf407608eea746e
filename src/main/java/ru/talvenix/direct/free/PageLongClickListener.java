/*
 * Handles long presses on a page screen: the widget view opens DialogList in mode 12 for a result
 * under request code 64, and tiles 1..4 call chooseSlot with 0..3.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;

final class PageLongClickListener implements View.OnLongClickListener {
	final PageScreen screen;
	PageLongClickListener(PageScreen screen) {
		this.screen = screen;
	}
	
	public final boolean onLongClick( View view ) {
		// The identity test runs first, so the widget view never reaches the id switch.
		if(view == screen.widgetView) {
			Intent intent = new Intent( screen.getBaseContext(), DialogList.class );
			intent.putExtra("color", screen.color);
			intent.putExtra("mode", 12);
			screen.startActivityForResult(intent, 64);
			return true;
		}
		int viewId = view.getId();
		switch( viewId ) {
			case R.id.pageTile1: {
				screen.chooseSlot( 0 );
			} break;
			case R.id.pageTile2: {
				screen.chooseSlot( 1 );
			} break;
			case R.id.pageTile3: {
				screen.chooseSlot( 2 );
			} break;
			case R.id.pageTile4: {
				screen.chooseSlot( 3 );
			} break;
		}
		return true;
	}
}
