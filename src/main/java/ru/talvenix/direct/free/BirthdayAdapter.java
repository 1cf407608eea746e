/*
 * Feeds BirthdayEntry objects from a shared list into rows of birthday_item, filling each row's
 * name and date text.
 */
package ru.talvenix.direct.free;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter for birthday rows, in the list's own order; the row id is simply the position.
 */
public final class BirthdayAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	ArrayList items;
	
	BirthdayAdapter(LayoutInflater inflater, ArrayList items) {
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
		// Ids are positions, so the same id can name a different entry after the list is sorted or
		// refilled.
		return arg0;
	}

	@Override
	public final View getView(int arg0, View arg1, ViewGroup arg2) {
		// A recycled row is reused, and both text fields are overwritten below, so nothing from
		// its previous entry stays visible.
		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.birthday_item, arg2, false);
		}

		BirthdayEntry item = (BirthdayEntry)getItem(arg0);
		((TextView)arg1.findViewById(R.id.birthdayName)).setText(item.name);
		((TextView)arg1.findViewById(R.id.birthdayDate)).setText(item.date);
		
		return arg1;
	}

}
