/*
 * Routes taps on the cities screen: the background closes it, and tiles 1 to 4 open cities 0 to 3,
 * counted from zero; other view ids do nothing.
 */
package ru.talvenix.direct.free;

import android.view.View;

final class CitiesClickListener implements View.OnClickListener {

	final CitiesScreen screen;

	CitiesClickListener(CitiesScreen citiesScreen) {
		screen = citiesScreen;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.citiesTransparent:
			screen.finish();
			break;
		
		case R.id.citiesTile1:
			screen.openCity(0);
			break;
		case R.id.citiesTile2:
			screen.openCity(1);
			break;
		case R.id.citiesTile3:
			screen.openCity(2);
			break;
		case R.id.citiesTile4:
			screen.openCity(3);
			break;		
		}
		
	}
}
