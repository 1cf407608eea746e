/*
 * Handles the notes screen's tiles: adding a note, editing the reminder, or closing NotesScreen.
 */
package ru.talvenix.direct.free;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class NotesClickListener implements View.OnClickListener
{
	final NotesScreen screen;
	
	
	NotesClickListener(NotesScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View v)
	{		
		switch(v.getId())
		{
			case R.id.notesTile1 :
			{
				// New notes are capped at 12; at the cap an alert is shown instead of the editor.
				if(screen.notes.size() < 12)
				{
					// selectedPos is set to 255 instead of a list position before the editor opens
					// empty with font type 1 under request code 48.
					screen.selectedPos = 255;
					Intent intent = new Intent(screen.getBaseContext(), DialogNote.class);
					intent.putExtra("color", screen.color);
					intent.putExtra("text", "");
					intent.putExtra("font", 1);
					screen.startActivityForResult(intent, 48);
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(screen.context);
					builder.setTitle(R.string.notes);
					builder.setMessage(R.string.folder_full);
					builder.setIcon(screen.getResources().getDrawable(R.drawable.icon_pencil));
					builder.setCancelable(true);
					builder.setNegativeButton(R.string.b_close, null);
					builder.show();
				}
				break;
			}
			case R.id.notesTile2 :
			{
				Intent intent = new Intent(screen.getBaseContext(), DialogReminder.class);
				intent.putExtra("color", screen.color);
				// The reminder text and font come from stored note 15, its flag and time from
				// settings 32 and 33, and the reply returns with request code 80.
				final CategoryInfo info = screen.store.getNote(15);
				intent.putExtra("text", info.text);
				intent.putExtra("font", info.type);
				intent.putExtra("flag", screen.store.getSetting(32));
				intent.putExtra("time", screen.store.getSettingLong(33));
				screen.startActivityForResult(intent, 80);
				break;
			}
			case R.id.notesTransparent :
			{				
				screen.finish();
				break;
			}
		}
	}
}
