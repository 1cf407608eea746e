package ru.talvenix.direct.free;

import android.view.View;

/**
 * Long-pressing a tile chooses what its slot holds, using the same slots 16 to 27 as a normal tap.
 */
final class FavoritesLongClickListener implements View.OnLongClickListener {
	
	final FavoritesScreen screen;
	
	FavoritesLongClickListener(FavoritesScreen screen_reference) {
		screen = screen_reference;
	}
	
	public final boolean onLongClick(View v) {
		
		switch(v.getId()) {
			case R.id.favoritesTile1:
				screen.chooseSlot(16);
				break;
				
			case R.id.favoritesTile2:
				screen.chooseSlot(17);
				break;
				
			case R.id.favoritesTile3:
				screen.chooseSlot(18);
				break;
				
			case R.id.favoritesTile4:
				screen.chooseSlot(19);
				break;
				
			case R.id.favoritesTile5:
				screen.chooseSlot(20);
				break;
				
			case R.id.favoritesTile6:
				screen.chooseSlot(21);
				break;
				
			case R.id.favoritesTile7:
				screen.chooseSlot(22);
				break;
				
			case R.id.favoritesTile8:
				screen.chooseSlot(23);
				break;
				
			case R.id.favoritesTile9:
				screen.chooseSlot(24);
				break;
			
			case R.id.favoritesTile10:
				screen.chooseSlot(25);
				break;
				
			case R.id.favoritesTile11:
				screen.chooseSlot(26);
				break;
				
			case R.id.favoritesTile12:
				screen.chooseSlot(27);
				break;
				
			default:
				;
		}
		
		// Always returns true so the long press is consumed, even for views that have no case
		// here.
		return true;
	}
}
