/*
 * Long-pressing tiles 1 to 4 calls editCity with slots 0 to 3; true is returned for every view,
 * even unmatched ones, so the press is always consumed.
 */
package ru.talvenix.direct.free;

import android.view.View;

final class CitiesLongClickListener implements View.OnLongClickListener {

	final CitiesScreen screen;

	CitiesLongClickListener(CitiesScreen citiesScreen) {
		screen = citiesScreen;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.citiesTile1:
			screen.editCity(0);
			break;
		case R.id.citiesTile2:
			screen.editCity(1);
			break;
		case R.id.citiesTile3:
			screen.editCity(2);
			break;
		case R.id.citiesTile4:
			screen.editCity(3);
			break;		
		}
		return true;
	}
}
