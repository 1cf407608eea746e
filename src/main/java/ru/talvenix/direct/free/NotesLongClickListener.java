/*
 * Opens a list dialog for the long-pressed note, keeping its position in selectedPos for the reply
 * under request code 64.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class NotesLongClickListener implements AdapterView.OnItemLongClickListener
{
	final NotesScreen screen;
	
	
	NotesLongClickListener(NotesScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		screen.selectedPos = position;
		Intent intent = new Intent(screen.getBaseContext(), DialogList.class);
		intent.putExtra("color", screen.color);
		// Mode 19 is sent when only one note exists, mode 20 otherwise.
		if(screen.notes.size() == 1) {intent.putExtra("mode", 19);}
		else {intent.putExtra("mode", 20);}
		screen.startActivityForResult(intent, 64);
		// Returning true consumes the long press so no item click follows.
		return true;
	}
}
