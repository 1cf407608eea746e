/*
 * Supplies twelve picture choices whose drawables come from IconTable.getContactIcon by position,
 * each item being its position.
 */
package ru.talvenix.direct.free;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class TilePictureAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	
	TilePictureAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}
	
	@Override
	public final int getCount() {
		// Twelve positions ask IconTable for contact icons 0 to 11; ContactAdapter and
		// ListItemAdapter show the same icons for contact types 2 to 13.
		return 12;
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
			arg1 = inflater.inflate(R.layout.picture_item, arg2, false);
		}
		
		Drawable icon = inflater.getContext().getResources().getDrawable(IconTable.getContactIcon(arg0));
		((ImageView)arg1.findViewById(R.id.pictureItem)).setImageDrawable(icon);
		
		return arg1;
	}

}
