/*
 * Adapts ContactItem objects to rows with a name, a number and a photo, falling back to a generic
 * icon when the item has no photo URI.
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

public final class ContactListAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	ArrayList items;
	
	ContactListAdapter(LayoutInflater inflater, ArrayList items) {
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
			// Views are reused when offered; both text fields and the image are rewritten on each
			// call, so nothing from a previous row remains.
			arg1 = inflater.inflate(R.layout.contact_list_item, arg2, false);
		}

		((TextView)arg1.findViewById(R.id.contactListName)).setText(item.name);
		((TextView)arg1.findViewById(R.id.contactListNumber)).setText(item.number);
		ImageView image = (ImageView)arg1.findViewById(R.id.contactListIcon);
		// uri must not be null here; an empty string marks a missing photo.
		if (item.uri.contentEquals("")) {
			image.setImageResource(R.drawable.icon_social);
		} else {
			image.setImageURI(Uri.parse(item.uri));
		}
		
		return arg1;
	}

}
