/*
 * Adapts a list of ContactItem objects to rows that show a name and an icon chosen from the item's
 * type, number and photo URI.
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

public final class ContactAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	ArrayList items;
	
	ContactAdapter(LayoutInflater inflater, ArrayList items) {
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
			arg1 = inflater.inflate(R.layout.contact_item, arg2, false);
		}

		((TextView)arg1.findViewById(R.id.contactText)).setText(item.name);
		// Each branch below sets the image, so a recycled row never keeps the previous contact's
		// picture.
		ImageView image = (ImageView)arg1.findViewById(R.id.contactIcon);
		// Types above 1 use a built-in icon at type minus 2, so type 2 shows TilePictureAdapter's
		// picture 0. Otherwise, a number with no photo URI gets the default icon, and an empty
		// number gets the attention icon.
		if (item.type > 1) {
			image.setImageResource(IconTable.getContactIcon(item.type - 2));
		} else if (!item.number.contentEquals("")) {
			if (item.uri.contentEquals("")) {
				image.setImageResource(R.drawable.contact_default);
			} else {
				image.setImageURI(Uri.parse(item.uri));
			}
		} else {
			image.setImageResource(R.drawable.attention_add);
		}
		
		return arg1;
	}

}
