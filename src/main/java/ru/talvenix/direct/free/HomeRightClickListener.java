/*
 * Handles clicks on the right page's two placeholders: it records the tapped zone as 1 or 2 in
 * pendingSlot and opens the widget picker for that zone.
 */
package ru.talvenix.direct.free;

import android.view.View;

final class HomeRightClickListener implements View.OnClickListener {

	final HomeRightFragment	fragment;	

	HomeRightClickListener(HomeRightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Compares by identity with the fragment's current placeholders, so any other view does
		// nothing.
		if (v == fragment.placeholder1) {
			fragment.pendingSlot = 1;
			fragment.showWidgetPicker();			
		} else if (v == fragment.placeholder2) {			
			fragment.pendingSlot = 2;
			fragment.showWidgetPicker();			
		}
	}
	
}
