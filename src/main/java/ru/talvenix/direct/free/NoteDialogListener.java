package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Click handler for the note dialog: dismiss, pick a font size, cancel, or save the note text.
 */
final class NoteDialogListener implements View.OnClickListener {
	
	final DialogNote dialog;
	
	NoteDialogListener(DialogNote dialog_reference) {
		dialog = dialog_reference;
	}
	
	public final void onClick(View v) {
		switch(v.getId()) {	
			case R.id.dialogNoteTransparent:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
			
			case R.id.dialogNoteFont:
				// Opens the font size menu in mode 1; the choice comes back to the dialog under
				// request code 64.
				Intent menu = new Intent(dialog.getBaseContext(), DialogMenu.class);
				menu.putExtra("color", dialog.color);
				menu.putExtra("mode", 1);
				dialog.startActivityForResult(menu, 64);
				break;
				
			case R.id.dialogNoteButtonCancel:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
				
			case R.id.dialogNoteButtonSave:
				
				// An empty note is refused with a short toast and the dialog stays open, so no
				// empty text is ever returned.
				if(dialog.textEdit.getText().toString().isEmpty()) {
					Toast.makeText(dialog.context, dialog.getResources().getString(R.string.no_text), 
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				Intent result = new Intent();
				result.putExtra("text", dialog.textEdit.getText().toString());
				result.putExtra("font", dialog.fontSize);
				dialog.setResult(Activity.RESULT_OK, result);
				dialog.finish();
				break;
			default:
				;
		}
	}
}
