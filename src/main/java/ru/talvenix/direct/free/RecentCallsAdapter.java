/*
 * Adapts CallEntry objects to call-log rows that show a direction icon, the caller's name or
 * number, and the date.
 */
package ru.talvenix.direct.free;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class RecentCallsAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	ArrayList items;
	
	RecentCallsAdapter(LayoutInflater inflater, ArrayList items) {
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
		// Inflated only when no recycled view is offered; every field is rewritten below, so reuse
		// leaves no stale content.
		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.recent_call_item, arg2, false);
		}

		CallEntry item = (CallEntry)getItem(arg0);
		
		ImageView image = (ImageView)arg1.findViewById(R.id.callImage);
		// Incoming, outgoing and missed are compared with the CallLog.Calls constants; every other
		// type value shows the rejected icon.
		switch (item.type) {
		case android.provider.CallLog.Calls.INCOMING_TYPE:
			image.setImageResource(R.drawable.call_in);
			break;
		case android.provider.CallLog.Calls.OUTGOING_TYPE:
			image.setImageResource(R.drawable.call_out);
			break;
		case android.provider.CallLog.Calls.MISSED_TYPE:
			image.setImageResource(R.drawable.call_missed);
			break;
		default:
			image.setImageResource(R.drawable.call_rejected);
			break;
		}
		
		// With an empty name the row shows the number instead; name must not be null, because
		// isEmpty is called on it.
		if (item.name.isEmpty()) {
			((TextView)arg1.findViewById(R.id.callName)).setText(item.number);
		} else {
			((TextView)arg1.findViewById(R.id.callName)).setText(item.name);
		}
		((TextView)arg1.findViewById(R.id.callDate)).setText(item.date);
		
		return arg1;
	}

}
