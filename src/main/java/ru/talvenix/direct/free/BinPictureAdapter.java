/*
 * Supplies a grid of eight bin pictures, one per position, where each item is just its position
 * number.
 */
package ru.talvenix.direct.free;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class BinPictureAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	
	BinPictureAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}
	
	@Override
	public final int getCount() {
		// Must equal the length of binDrawables, because getView indexes that array by position.
		return 8;
	}

	@Override
	public final Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final View getView(int arg0, View arg1, ViewGroup arg2) {
		if (arg1 == null) {
			// Inflates only when no recycled view is offered; the drawable is set on every call,
			// so a reused view shows its new position.
			arg1 = inflater.inflate(R.layout.picture_item, arg2, false);
		}
		
		Drawable icon = inflater.getContext().getResources().getDrawable(binDrawables[arg0]);
		((ImageView)arg1.findViewById(R.id.pictureItem)).setImageDrawable(icon);
		
		return arg1;
	}
	
	/**
	 * The order grey, red, yellow, green, cyan, blue, purple, brown lines up index for index with
	 * Palette.getButtonDrawable, where 0 and unknown values fall to grey.
	 */
	static int[] binDrawables = {
		R.drawable.bin_grey,
		R.drawable.bin_red,
		R.drawable.bin_yellow,
		R.drawable.bin_green,
		R.drawable.bin_cyan,
		R.drawable.bin_blue,
		R.drawable.bin_purple,
		R.drawable.bin_brown		
	};

}
