/*
 * Supplies count rows, each a text view showing its 1-based position, so row 0 reads "1" and the
 * last row reads count.
 */
package ru.talvenix.direct.free;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class NumberAdapter extends BaseAdapter {
	LayoutInflater inflater;
	int count;
	NumberAdapter(LayoutInflater inflater, int count) {
		this.inflater = inflater;
		this.count = count;
	}

	public int getCount() {
		return count;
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
			// A view is inflated only when no recycled one is offered, and the result is cast to
			// TextView below, so character_item's root must be a TextView.
			view = inflater.inflate(R.layout.character_item, parent, false);
		}
		TextView textView = (TextView) view;
		String str = "" + (position + 1);
		textView.setText(str);
        	
		return view;
	}
}
