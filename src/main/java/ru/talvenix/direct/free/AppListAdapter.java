/*
 * Turns a shared list of AppEntry objects into rows showing each entry's label and icon. It
 * inflates list_item only when no recycled row is offered.
 */
package ru.talvenix.direct.free;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of DialogList: each AppEntry shown with its icon and label.
 */
public final class AppListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	/**
	 * The list is held by reference, so changes the owner makes show once the list view redraws.
	 */
	ArrayList items;

	AppListAdapter(LayoutInflater inflater, ArrayList items) {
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
		AppEntry entry = (AppEntry)getItem(arg0);

		// A recycled row is reused as is, and both fields are set again below, so no stale content
		// remains.
		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.list_item, arg2, false);
		}

		((TextView)arg1.findViewById(R.id.listItemText)).setText(entry.label);
		((ImageView)arg1.findViewById(R.id.listItemIcon)).setImageDrawable(entry.icon);

		return arg1;
	}

}
