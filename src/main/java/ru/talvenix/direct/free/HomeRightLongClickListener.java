/*
 * Handles long clicks on the two widget views: it records the zone as 1 or 2 in pendingSlot and
 * opens that zone's action menu. It returns true for any view, so the press is consumed even when
 * it matches neither widget.
 */
package ru.talvenix.direct.free;

import android.view.View;

final class HomeRightLongClickListener implements View.OnLongClickListener {

	final HomeRightFragment	fragment;

	HomeRightLongClickListener(HomeRightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onLongClick(View v) {
		if (v == fragment.widgetView1) {
			fragment.pendingSlot = 1;
			fragment.showZone1Menu();
		} else if (v == fragment.widgetView2) {
			fragment.pendingSlot = 2;
			fragment.showZone2Menu();
		}
		
		return true;
	}

}
