/*
 * Handles taps on the phone screen: the backdrop finishes it, the info and groups buttons open
 * PhoneService and PhoneFolder with the current colour, and tiles 1..4 call launchTile with 0..3.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;

final class PhoneClickListener implements View.OnClickListener {
	final PhoneScreen screen;
	PhoneClickListener(PhoneScreen screen) {
		this.screen = screen;
	}
	
	public final void onClick( View view ) {
		int viewId = view.getId();
		switch( viewId ) {
			case R.id.phoneTransparent: {
				screen.finish();
			} break;
			case R.id.phoneInfo: {
				// The info and groups screens start without finishing this one, so pressing back
				// returns here.
				Intent intent = new Intent( screen.getBaseContext(), PhoneService.class );
				intent.putExtra("color", screen.color);
				screen.startActivity(intent);
			} break;
			case R.id.phoneGroups: {
				Intent intent = new Intent( screen.getBaseContext(), PhoneFolder.class );
				intent.putExtra("color", screen.color);
				screen.startActivity(intent);
			} break;
			case R.id.phoneTile1: {
				screen.launchTile( 0 );
			} break;
			case R.id.phoneTile2: {
				screen.launchTile( 1 );
			} break;
			case R.id.phoneTile3: {
				screen.launchTile( 2 );
			} break;
			case R.id.phoneTile4: {
				screen.launchTile( 3 );
			} break;
		}
	}
}
