package ru.talvenix.direct.free;

import android.view.View;

/**
 * Tapping the transparent backdrop closes the multiwindow list.
 */
final class AppsMwClickListener implements View.OnClickListener {

	final AppsMw mw;

	AppsMwClickListener(AppsMw mw) {
		this.mw = mw;
	}

	@Override
	public final void onClick(View v) {
		// Only the backdrop is handled; any other view is ignored.
		switch (v.getId()) {
		case R.id.appsMwTransparent:
			mw.finish();
			break;
		}
	}
}
