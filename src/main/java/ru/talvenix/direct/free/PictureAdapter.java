/*
 * Feeds a grid of the general icons in which cell n shows IconTable.getIcon(n), so grid positions
 * line up with that table's indices.
 */
package ru.talvenix.direct.free;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class PictureAdapter extends BaseAdapter {
	LayoutInflater inflater;
	PictureAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}
	
	public int getCount() {
		// Fixed at 60 to match IconTable's icons array; a larger count would show transparent
		// cells from position 60 on.
		return 60;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Recycled cells are reused as they are, and the image is set again below on every
			// call, so a reused cell never keeps its old icon.
			view = inflater.inflate(R.layout.picture_item, parent, false);
		}

		Context context = inflater.getContext();
		Resources resources = context.getResources();
		Drawable iconDrawable = resources.getDrawable(IconTable.getIcon(position));
		ImageView imageView = (ImageView) view.findViewById(R.id.pictureItem);
		imageView.setImageDrawable(iconDrawable);
        	
		return view;
	}
}
