package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;

/**
 * Handles the apps screen's backdrop and tiles: stock and downloaded lists, the default app and
 * the hidden-apps settings.
 */
final class AppsClickListener implements View.OnClickListener {

	final Apps apps;

	AppsClickListener(Apps apps) {
		this.apps = apps;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.appsTransparent:
			// The backdrop only finishes Apps.
			apps.finish();
			break;
		case R.id.appsTile1:
			// Mode 0 lists the stock (system) apps, mode 1 the downloaded ones.
			Intent stock = new Intent(apps.getBaseContext(), AppsSide.class);
			// Every screen opened from here gets the current main colour under "color".
			stock.putExtra("color", apps.mainColor);
			stock.putExtra("mode", 0);
			apps.startActivity(stock);
			break;
		case R.id.appsTile2:
			Intent downloaded = new Intent(apps.getBaseContext(), AppsSide.class);
			downloaded.putExtra("color", apps.mainColor);
			downloaded.putExtra("mode", 1);
			apps.startActivity(downloaded);
			break;
		case R.id.appsTile3:
			// A tap starts the stored default app; choosing another one is the long-press path.
			apps.launchApp();
			break;
		case R.id.appsTile4:
			// Request 32 makes Apps reload its grid when the settings are saved.
			Intent settings = new Intent(apps.getBaseContext(), AppsSettings.class);
			settings.putExtra("color", apps.mainColor);
			apps.startActivityForResult(settings, 32);
			break;
		}
	}
}
