/*
 * Shows up to twelve text notes in a list and handles the results of the dialogs that edit,
 * delete, move or add them. onCreate loads store slots 0 to 11 and keeps only the non-empty ones,
 * in slot order, as list rows. The selectedPos field links a tap or menu choice to the dialog
 * result that follows. After each change, the note ids are renumbered to match list positions and
 * written back, so stored slots follow the on-screen order. A reminder result is saved separately
 * and announced with a broadcast.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class NotesScreen extends Activity {
	
	// Current color scheme
	int color;	
	
	// Click on empty -> add note
	int selectedPos = -1;

	// Notes
	ArrayList notes;
	NoteAdapter adapter;
	ListView notesList; 	
	
	// Store
	HomeDbHelper store = new HomeDbHelper(this);
	
	Context context;
	
	@Override
    protected void onActivityResult(int code, int result, Intent data) {    	
    	if (result == Activity.RESULT_OK) { 
    		
    		// Edit text
    		if (code == 48) {
	    		// A selectedPos above 11 means no existing row was chosen, so the text becomes a
	    		// new note. Its id is the current list size, which is the next free slot.
	    		if (selectedPos > 11) {
	    			CategoryInfo note = new CategoryInfo();
		    		note.id = notes.size();
	    			note.text = data.getStringExtra("text");
	    			note.type = data.getIntExtra("font", 1);      			
	    			store.updateNote(note);
	    			notes.add(note);
					notesList.invalidateViews();
	    		} else {
	    			CategoryInfo note = (CategoryInfo) notes.get(selectedPos);
		    		note.text = data.getStringExtra("text");
	    			note.type = data.getIntExtra("font", 1);      			
					store.updateNote(note);
					notesList.invalidateViews();
	    		}
    		
    		// Dialog menu
    		} else if (code == 64) {
	    		int pos = data.getIntExtra("pos", -1);
	    		switch (pos) {
		    		
	    			// Edit
	    			case (0): {
	    				CategoryInfo note = (CategoryInfo) notes.get(selectedPos);
			        	Intent intent = new Intent(getBaseContext(), DialogNote.class);
	    	    		intent.putExtra("color", color);
	    	    		intent.putExtra("text", note.text);
	    	    		intent.putExtra("font", note.type);
	    	    		startActivityForResult(intent, 48);
	    	    		break;
	    	    	}	
	    				
			    	// Delete
	    			case (1): {
			    		// The removal shifts later rows up. All twelve slots are rewritten so that
			    		// no stale copy of the last note stays in storage. For example, deleting
			    		// row 1 of [A,B,C] leaves A and C in slots 0 and 1, and slots 2 to 11 are
			    		// written as empty notes.
			    		notes.remove(selectedPos);
						notesList.invalidateViews();
						
						for (int i = 0; i < 12; i++) {
							CategoryInfo note;
							if (i < notes.size()) {
					    		note = (CategoryInfo) notes.get(i);
					    		note.id = i;
							} else {
								note = new CategoryInfo(i, 1, "");
							}
				    		store.updateNote(note);
			    		}
			    		break;
			    	}
			    		
		    		// Move
	    			case (2): {
			        	Intent intent = new Intent(getBaseContext(), DialogMove.class);
	    	    		intent.putExtra("color", color);
	    	    		intent.putExtra("size", notes.size());
	    	    		// The picker gets the list size so it can offer target positions,
	    	    		// including the end of the list.
	    	    		startActivityForResult(intent, 65);
			    		break;
			    	}
	    		}
	    	
	    	// Pick position to move
	    	} else if (code == 65) {
	    		int pos = data.getIntExtra("pos", -1);
	    		if (pos != selectedPos) {
	    			CategoryInfo note = (CategoryInfo) notes.get(selectedPos);
	    			notes.remove(selectedPos);
	    			// The note is taken out before it is inserted, so positions are counted in the
	    			// shorter list. A target equal to the new size appends it. For example, moving
	    			// row 0 of [A,B,C] to pos 2 gives [B,C] and then [B,C,A].
	    			if (pos == notes.size()) {
	    				notes.add(note);
	    			} else {
	    				notes.add(pos, note);
	    			}
			    	// The note count is unchanged by a move, so rewriting ids 0 up to size-1 is
			    	// enough to store the new order.
			    	for (int i = 0; i < notes.size(); i++) {
			    		note = (CategoryInfo) notes.get(i);
			    		note.id = i;
			    		store.updateNote(note);
		    		}
			    	notesList.invalidateViews();
	    		}
	    		
	    	// Reminder
			} else if (code == 80) {    			
		        String text = data.getStringExtra("text");      
				int font = data.getIntExtra("font", 1);
				int flag = data.getIntExtra("flag", 0);
				long time = data.getLongExtra("time", -1);
		        // The reminder text goes into slot 15, outside the 0 to 11 range that onCreate
		        // reads, so it never appears as a list row. Its flag and time go to settings 32
		        // and 33.
		        CategoryInfo note = new CategoryInfo(15, font, text);
				store.updateNote(note);
				store.updateSetting(32, flag);
				store.updateSettingLong(33, time);
				
				// Refresh screen
				Intent intent = new Intent();
				// Other parts of the app that listen for this action can redraw with the new
				// reminder.
				intent.setAction("ru.talvenix.direct.free.FOLDER");
				sendBroadcast(intent);
	    	}
    	}
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notes);
		
		context = this;
		
		// Get color
		color = getIntent().getIntExtra("color", 0);		
		
		LinearLayout stripe = (LinearLayout) findViewById(R.id.notesStripe);
		stripe.setBackgroundColor(Palette.getBorderColor(color));
		
		LinearLayout add = (LinearLayout) findViewById(R.id.notesAdd);
		add.setBackgroundColor(Palette.getBorderColor(color));
				
		// All 12 notes
		if (notes == null) notes = new ArrayList(12);
		notes.clear();
		
		for (int i = 0; i < 12; i++) {
    		CategoryInfo note = store.getNote(i);
    		if (!note.text.isEmpty()) notes.add(note);
    	}
		
		adapter = new NoteAdapter(getLayoutInflater(), notes);
		notesList = (ListView) findViewById(R.id.notesList);
		notesList.setAdapter(adapter);

		// Click listener
		NotesClickListener clickListener = new NotesClickListener(this);

		findViewById(R.id.notesTransparent).setOnClickListener(clickListener);
		
		findViewById(R.id.notesTile1).setOnClickListener(clickListener);
		
		findViewById(R.id.notesTile2).setOnClickListener(clickListener);
		
		// Long click
        NotesLongClickListener longClickListener = new NotesLongClickListener(this);
		notesList.setOnItemLongClickListener(longClickListener);	
	}

	/**
	 * On screen stop
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// The screen closes itself whenever it stops being visible, so it is rebuilt from storage
		// each time it is opened.
		finish();
	}
}
