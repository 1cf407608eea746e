/*
 * Adapts ContactItem objects to simple rows of name and icon; contact types above 1 take a
 * built-in icon, and others show their photo or a default.
 */
package ru.talvenix.direct.free;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class ListItemAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	ArrayList items;
	
	ListItemAdapter(LayoutInflater inflater, ArrayList items) {
		this.inflater = inflater;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final View getView(int arg0, View arg1, ViewGroup arg2) {
		ContactItem item = (ContactItem)getItem(arg0);
		
		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.list_item, arg2, false);
		}

		((TextView)arg1.findViewById(R.id.listItemText)).setText(item.name);
		ImageView image = (ImageView)arg1.findViewById(R.id.listItemIcon);
		if (item.type > 1) {
			// Type 2 maps to icon 0, type 3 to icon 1, and so on, the same offset ContactAdapter
			// uses.
			image.setImageResource(IconTable.getContactIcon(item.type - 2));
		} else {
			// Unlike ContactAdapter, the number is not checked, so an item with no number still
			// gets its photo or the default icon.
			if (item.uri.contentEquals("")) {
				image.setImageResource(R.drawable.contact_default);
			} else {
				image.setImageURI(Uri.parse(item.uri));
			}
		}
		
		return arg1;
	}

}
