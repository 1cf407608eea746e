/*
 * Handles taps on the service screen: the backdrop finishes it, and tiles 1..4 call callContact
 * with 0..3; views with other ids are ignored.
 */
package ru.talvenix.direct.free;

import android.view.View;

final class ServiceClickListener implements View.OnClickListener {
	final PhoneService screen;
	ServiceClickListener(PhoneService screen) {
		this.screen = screen;
	}
	
	public final void onClick( View view ) {
		int viewId = view.getId();
		switch( viewId ) {
			case R.id.serviceTransparent: {
				screen.finish();
			} break;
			case R.id.serviceTile1: {
				screen.callContact( 0 );
			} break;
			case R.id.serviceTile2: {
				screen.callContact( 1 );
			} break;
			case R.id.serviceTile3: {
				screen.callContact( 2 );
			} break;
			case R.id.serviceTile4: {
				screen.callContact( 3 );
			} break;
		}
	}
}
