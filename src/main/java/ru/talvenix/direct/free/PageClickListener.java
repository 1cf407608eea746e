/*
 * Handles taps on a page screen: the blank placeholder opens the widget picker, the backdrop
 * closes the screen, tiles 1..4 launch slots 0..3, and the widget title opens a text dialog.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;

final class PageClickListener implements View.OnClickListener {
	final PageScreen screen;
	PageClickListener(PageScreen screen) {
		this.screen = screen;
	}
	
	public final void onClick( View view ) {
		// The identity check comes before the id switch, so the blank view is handled whatever id
		// it carries.
		if(view == screen.blankView) {
			screen.openWidgetPicker();
			return;
		}
		int viewId = view.getId();
		switch( viewId ) {
			case R.id.pageTransparent: {
				screen.finish();
			} break;
			case R.id.pageTile1: {
				screen.launchSlot(0);
			} break;
			case R.id.pageTile2: {
				screen.launchSlot(1);
			} break;
			case R.id.pageTile3: {
				screen.launchSlot(2);
			} break;
			case R.id.pageTile4: {
				screen.launchSlot(3);
			} break;
			case R.id.pageWidgetTitle: {
				Intent intent = new Intent( screen.getBaseContext(), DialogText.class );
				intent.putExtra("text", screen.widgetTitleView.getText());
				intent.putExtra("color", screen.color);
				// The edited result comes back to the screen's onActivityResult under request code
				// 72.
				screen.startActivityForResult(intent, 72);
			} break;
		}
	}
}
