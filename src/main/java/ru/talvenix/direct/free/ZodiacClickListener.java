package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;

/**
 * The transparent background closes the screen; prev and next step through the twelve signs,
 * wrapping around; the title and constellation pick a sign from a list (request 48); the tile
 * lists the contacts born under the shown sign.
 */
final class ZodiacClickListener implements View.OnClickListener {

	final ZodiacScreen screen;

	ZodiacClickListener(ZodiacScreen zodiacScreen) {
		screen = zodiacScreen;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.zodiacTransparent:
			screen.finish();
			break;
		case R.id.zodiacPrev:
			// Adding 11 rather than subtracting 1 keeps the index within 0..11: from 0 it gives (0
			// + 11) % 12 = 11, the last sign.
			screen.signIndex = (screen.signIndex + 11) % 12;
			screen.updateSign();
			break;
		case R.id.zodiacNext:
			screen.signIndex = (screen.signIndex + 1) % 12;
			screen.updateSign();
			break;
		case R.id.zodiacTitle:
		case R.id.zodiacConstellation: {
			Intent intent = new Intent(screen.getBaseContext(), DialogList.class);
			intent.putExtra("color", screen.color);
			// Mode 16 picks what the list shows; the choice comes back under request code 48.
			intent.putExtra("mode", 16);
			screen.startActivityForResult(intent, 48);
			break;
		}
		case R.id.zodiacTile: {
			Intent intent = new Intent(screen.getBaseContext(), DialogBirthdays.class);
			intent.putExtra("color", screen.color);
			// Passes the shown sign index, 0..11, to the birthday dialog.
			intent.putExtra("zodiac", screen.signIndex);
			screen.startActivity(intent);
			break;
		}
		}
	}
}
