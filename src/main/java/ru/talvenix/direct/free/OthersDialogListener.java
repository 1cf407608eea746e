package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Click handler for the others dialog: toggles two check tiles, opens a call menu, or saves.
 */
final class OthersDialogListener implements View.OnClickListener {
	
	final DialogOthers dialog;
	
	OthersDialogListener(DialogOthers others_dialog) {
		dialog = others_dialog;
	}
	
	public final void onClick(View v) {
		switch(v.getId()) {
		
			case R.id.dialogOthersTransparent:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
			
			case R.id.dialogOthersTile1:
				if(dialog.checked1)
					dialog.checked1 = false;
				else dialog.checked1 = true;
				// Every toggle is followed by updateCheckers so the check images match the flags.
				dialog.updateCheckers();
				break;
			
			case R.id.dialogOthersTile2:
				if(dialog.checked2)
					dialog.checked2 = false;
				else dialog.checked2 = true;
				dialog.updateCheckers();
				break;
			
			case R.id.dialogOthersTile3:
				// Opens the call menu in mode 3, answering under request code 64 like the other
				// dialogs.
				Intent menu = new Intent(dialog.getBaseContext(), DialogMenu.class);
				menu.putExtra("color", dialog.color);
				menu.putExtra("mode", 3);
				dialog.startActivityForResult(menu, 64);
				break;
			
			case R.id.dialogOthersButtonCancel:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
			
			case R.id.dialogOthersButtonSave:
				// The result carries no data; the choices are written straight into settings
				// before finishing.
				dialog.setResult(Activity.RESULT_OK, null);
				
				// Checked states are stored as 1 or 0: tile 1 into setting 12, tile 2 into colour row
				// 8, and dialog.option into setting 13.
				if(dialog.checked1)
					dialog.settings.updateSetting(12, 1);
				else dialog.settings.updateSetting(12, 0);
				
				if(dialog.checked2)
					dialog.settings.updateColor(8, 1);
				else dialog.settings.updateColor(8, 0);
				
				dialog.settings.updateSetting(13, dialog.option);
				dialog.finish();
				break;
			
			default:
				;
		}
	}
}
