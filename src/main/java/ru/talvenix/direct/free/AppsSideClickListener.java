package ru.talvenix.direct.free;

import android.view.View;

/**
 * Tapping the transparent backdrop closes the stock or downloaded list.
 */
final class AppsSideClickListener implements View.OnClickListener {

	final AppsSide side;

	AppsSideClickListener(AppsSide side) {
		this.side = side;
	}

	@Override
	public final void onClick(View v) {
		// Only the backdrop is handled; other views are ignored.
		switch (v.getId()) {
		case R.id.appsSideTransparent:
			side.finish();
			break;
		}
	}
}
