package ru.talvenix.direct.free;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the hidden-apps list: icon, label and a check shown when the entry is hidden
 * (index > 0). The list is kept by reference, so a toggle shows after invalidateViews.
 */
public final class AppsCheckedAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList items;

	AppsCheckedAdapter(LayoutInflater inflater, ArrayList items) {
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

		// Recycled rows get icon, label and check all rewritten, so a reused row never keeps
		// another entry's mark.
		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.apps_checked_item, arg2, false);
		}

		((ImageView)arg1.findViewById(R.id.appsCheckedIcon)).setImageDrawable(entry.icon);
		((TextView)arg1.findViewById(R.id.appsCheckedText)).setText(entry.label);
		((CheckBox)arg1.findViewById(R.id.appsCheckedMark)).setChecked(entry.index > 0);

		return arg1;
	}

}
