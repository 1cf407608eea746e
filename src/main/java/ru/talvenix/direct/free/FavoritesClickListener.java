/*
 * Routes taps on the favorites screen. The transparent area closes the screen. The four category
 * tiles open CategoryFolder with the screen's colour and a mode extra. The twelve favorite tiles
 * call launchFavorite with a fixed slot number. FavoritesLongClickListener handles long presses on
 * the same tiles, so the two switches share one tile-to-slot numbering.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;

final class FavoritesClickListener implements View.OnClickListener {
	
	final FavoritesScreen screen;
	
	FavoritesClickListener(FavoritesScreen screen_reference) {
		screen = screen_reference;
	}

	public final void onClick(View v) {

		switch(v.getId()) {
			case R.id.favoritesTransparent:
				screen.finish();
				break;
				
			// Category tiles 1 to 4 send modes 0 to 3, and all of them use request code 48. The
			// screen's result handler therefore receives the same code whichever category was
			// opened.
			case R.id.favoritesCat1:
				Intent category = new Intent(screen.getBaseContext(), CategoryFolder.class);
				category.putExtra("color", screen.color);
				category.putExtra("mode", 0);
				screen.startActivityForResult(category, 48);
				break;
				
			case R.id.favoritesCat2:
				category = new Intent(screen.getBaseContext(), CategoryFolder.class);
				category.putExtra("color", screen.color);
				category.putExtra("mode", 1);
				screen.startActivityForResult(category, 48);
				break;
				
			case R.id.favoritesCat3:
				category = new Intent(screen.getBaseContext(), CategoryFolder.class);
				category.putExtra("color", screen.color);
				category.putExtra("mode", 2);
				screen.startActivityForResult(category, 48);
				break;
				
			case R.id.favoritesCat4:
				category = new Intent(screen.getBaseContext(), CategoryFolder.class);
				category.putExtra("color", screen.color);
				category.putExtra("mode", 3);
				screen.startActivityForResult(category, 48);
				break;
				
			// Tile n launches slot n + 15, so tiles 1 to 12 cover slots 16 to 27; for example,
			// tile 7 launches slot 22. This must match the mapping in FavoritesLongClickListener.
			case R.id.favoritesTile1:
				screen.launchFavorite(16);
				break;
				
			case R.id.favoritesTile2:
				screen.launchFavorite(17);
				break;
				
			case R.id.favoritesTile3:
				screen.launchFavorite(18);
				break;
				
			case R.id.favoritesTile4:
				screen.launchFavorite(19);
				break;
				
			case R.id.favoritesTile5:
				screen.launchFavorite(20);
				break;
				
			case R.id.favoritesTile6:
				screen.launchFavorite(21);
				break;
				
			case R.id.favoritesTile7:
				screen.launchFavorite(22);
				break;
				
			case R.id.favoritesTile8:
				screen.launchFavorite(23);
				break;
				
			case R.id.favoritesTile9:
				screen.launchFavorite(24);
				break;
			
			case R.id.favoritesTile10:
				screen.launchFavorite(25);
				break;
				
			case R.id.favoritesTile11:
				screen.launchFavorite(26);
				break;
				
			case R.id.favoritesTile12:
				screen.launchFavorite(27);
				break;
				
			// Taps on any other view id are ignored.
			default:
				;
		}
	}
}
