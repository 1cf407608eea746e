/*
 * Maps a color index to ARGB values for tiles, borders and shadows, and to a button drawable.
 * Indexes 1 to 7 each pick a fixed entry, and anything else, including 0, falls to the grey
 * default, so all four methods agree on which index is grey.
 */
package ru.talvenix.direct.free;

public final class Palette {
	
	public static int getTileColor(int color) {
		int tileColor;
		switch(color) {
			case 1:
				tileColor = 0xff800000;
				break;
			case 2:
				tileColor = 0xff808000;
				break;
			case 3:
				tileColor = 0xff008000;
				break;
			case 4:
				tileColor = 0xff008080;
				break;
			case 5:
				tileColor = 0xff004080;
				break;
			case 6:
				tileColor = 0xff800080;
				break;
			case 7:
				tileColor = 0xff804000;
				break;
			default:
				tileColor = 0xff808080;
		}
		return tileColor;
	}
	
	/**
	 * Differs from getTileColor only for indexes 1, 3, 5 and 7; for 2, 4, 6 and the default, the
	 * border matches the tile.
	 */
	public static int getBorderColor(int color) {
		int tileColor;
		switch(color) {
			case 1:
				tileColor = 0xff802020;
				break;
			case 2:
				tileColor = 0xff808000;
				break;
			case 3:
				tileColor = 0xff408000;
				break;
			case 4:
				tileColor = 0xff008080;
				break;
			case 5:
				tileColor = 0xff204080;
				break;
			case 6:
				tileColor = 0xff800080;
				break;
			case 7:
				tileColor = 0xff806000;
				break;
			default:
				tileColor = 0xff808080;
		}
		return tileColor;
	}
	
	/**
	 * Uses the same RGB as getBorderColor for every index, with alpha 0x60 instead of 0xff, so
	 * shadows are partly transparent; for example, index 1 gives 0x60802020 against the border's
	 * 0xff802020.
	 */
	public static int getShadowColor(int color) {
		int tileColor;
		switch(color) {
			case 1:
				tileColor = 0x60802020;
				break;
			case 2:
				tileColor = 0x60808000;
				break;
			case 3:
				tileColor = 0x60408000;
				break;
			case 4:
				tileColor = 0x60008080;
				break;
			case 5:
				tileColor = 0x60204080;
				break;
			case 6:
				tileColor = 0x60800080;
				break;
			case 7:
				tileColor = 0x60806000;
				break;
			default:
				tileColor = 0x60808080;
		}		
		return tileColor;
	}
	
	/**
	 * Returns a drawable resource id, not a color; the order matches
	 * BinPictureAdapter.binDrawables index for index.
	 */
	public static int getButtonDrawable(int color) {
		int drawable;
		switch(color) {
			case 1:
				drawable = R.drawable.button_red;
				break;
			case 2:
				drawable = R.drawable.button_yellow;
				break;
			case 3:
				drawable = R.drawable.button_green;
				break;
			case 4:
				drawable = R.drawable.button_cyan;
				break;
			case 5:
				drawable = R.drawable.button_blue;
				break;
			case 6:
				drawable = R.drawable.button_purple;
				break;
			case 7:
				drawable = R.drawable.button_brown;
				break;
			default:
				drawable = R.drawable.button_grey;
		}		
		return drawable;
	}

}
