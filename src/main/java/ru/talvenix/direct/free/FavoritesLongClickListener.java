/*
 * Turns a long press on favorite tiles 1 to 12 into selectFavorite with slots 16 to 27 (slot =
 * tile + 15). This is the same numbering FavoritesClickListener uses to launch the slots.
 */
package ru.talvenix.direct.free;

import android.view.View;

final class FavoritesLongClickListener implements View.OnLongClickListener {
	
	final FavoritesScreen screen;
	
	FavoritesLongClickListener(FavoritesScreen screen_reference) {
		screen = screen_reference;
	}
	
	public final boolean onLongClick(View v) {
		
		switch(v.getId()) {
			case R.id.favoritesTile1:
				screen.selectFavorite(16);
				break;
				
			case R.id.favoritesTile2:
				screen.selectFavorite(17);
				break;
				
			case R.id.favoritesTile3:
				screen.selectFavorite(18);
				break;
				
			case R.id.favoritesTile4:
				screen.selectFavorite(19);
				break;
				
			case R.id.favoritesTile5:
				screen.selectFavorite(20);
				break;
				
			case R.id.favoritesTile6:
				screen.selectFavorite(21);
				break;
				
			case R.id.favoritesTile7:
				screen.selectFavorite(22);
				break;
				
			case R.id.favoritesTile8:
				screen.selectFavorite(23);
				break;
				
			case R.id.favoritesTile9:
				screen.selectFavorite(24);
				break;
			
			case R.id.favoritesTile10:
				screen.selectFavorite(25);
				break;
				
			case R.id.favoritesTile11:
				screen.selectFavorite(26);
				break;
				
			case R.id.favoritesTile12:
				screen.selectFavorite(27);
				break;
				
			default:
				;
		}
		
		// Returns true even for unknown ids. Every long press therefore counts as consumed, and
		// Android does not also deliver a normal click afterwards.
		return true;
	}
}
