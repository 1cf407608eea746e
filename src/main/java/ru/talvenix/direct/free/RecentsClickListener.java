/*
 * Handles taps on the recents screen: the backdrop finishes it, and tiles 1..4 pass the screen and
 * positions 0..3 to the static RecentsScreen.launchEntry.
 */
package ru.talvenix.direct.free;

import android.view.View;

final class RecentsClickListener implements View.OnClickListener {
	final RecentsScreen screen;
	RecentsClickListener(RecentsScreen screen) {
		this.screen = screen;
	}
	
	public final void onClick( View view ) {
		int viewId = view.getId();
		switch( viewId ) {
			case R.id.recentsTransparent: {
				screen.finish();
			} break;
			case R.id.recentsTile1: {
				RecentsScreen.launchEntry( screen, 0 );
			} break;
			case R.id.recentsTile2: {
				RecentsScreen.launchEntry( screen, 1 );
			} break;
			case R.id.recentsTile3: {
				RecentsScreen.launchEntry( screen, 2 );
			} break;
			case R.id.recentsTile4: {
				RecentsScreen.launchEntry( screen, 3 );
			} break;
		}
	}
}
