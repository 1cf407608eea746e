/*
 * Closes the city screen when its background view is tapped; any other view id is ignored.
 */
package ru.talvenix.direct.free;

import android.view.View;

final class CityClickListener implements View.OnClickListener {

	final CityScreen screen;

	CityClickListener(CityScreen cityScreen) {
		screen = cityScreen;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.cityTransparent:
			screen.finish();
			break;		
		}		
	}
}
