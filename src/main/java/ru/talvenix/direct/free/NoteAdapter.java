/*
 * Adapts a list of CategoryInfo notes to note_item rows, reusing views the list passes back. Each
 * row shows the note's text at a size chosen by its type.
 */
package ru.talvenix.direct.free;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class NoteAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	ArrayList items;
	
	
	NoteAdapter(LayoutInflater inflater, ArrayList items)
	{
		this.inflater = inflater;
		this.items = items;
	}
	
	@Override
	public final int getCount()
	{
		return items.size();
	}
	
	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}
	
	@Override
	public final long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		// A reused row keeps its old text size until the switch below sets it again, so every
		// branch must set one.
		if(view == null)
		{
			view = inflater.inflate(R.layout.note_item, parent, false);
		}
		
		final CategoryInfo current = (CategoryInfo) getItem(position);
		final TextView noteText = (TextView) view.findViewById(R.id.noteItemText);
		
		noteText.setText(current.text);
		
		// Type picks the size in dip: 0 gives 16, 1 gives 18, 2 gives 20, and any other value
		// falls back to 18.
		switch(current.type)
		{
			case(0):
			{
				noteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
				break;
			}
			case(1):
			{
				noteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
				break;
			}
			case(2):
			{
				noteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
				break;
			}
			default:
			{
				noteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
				break;
			}
		}
		
		return view;
	}
}
