/*
 * Handles the pages dialog. Four tiles toggle checked1 to checked4 and redraw their checkers.
 * Cancel or the transparent area finish with RESULT_CANCELED. Save writes all four flags into
 * settings and then finishes.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.view.View;

final class PagesDialogListener implements View.OnClickListener {
	
	final DialogPages dialog;
	
	PagesDialogListener(DialogPages dialog_reference) {
		dialog = dialog_reference;
	}
	
	public final void onClick(View v) {
		switch(v.getId()) {
		
			case R.id.dialogPagesTransparent:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
				
			case R.id.dialogPagesTile1:
				// The toggle changes only the field; updateCheckers is what makes the new state
				// visible, so each tile case calls it.
				if(dialog.checked1)
					dialog.checked1 = false;
				else dialog.checked1 = true;
				dialog.updateCheckers();
				break;
			case R.id.dialogPagesTile2:
				if(dialog.checked2)
					dialog.checked2 = false;
				else dialog.checked2 = true;
				dialog.updateCheckers();
				break;
			case R.id.dialogPagesTile3:
				if(dialog.checked3)
					dialog.checked3 = false;
				else dialog.checked3 = true;
				dialog.updateCheckers();
				break;
			case R.id.dialogPagesTile4:
				if(dialog.checked4)
					dialog.checked4 = false;
				else dialog.checked4 = true;
				dialog.updateCheckers();
				break;
			
			case R.id.dialogPagesButtonCancel:
				dialog.setResult(Activity.RESULT_CANCELED, null);
				dialog.finish();
				break;
			
			case R.id.dialogPagesButtonSave:
				// Only save writes to settings, so toggles followed by cancel are discarded. Tile
				// n is stored in setting n − 1 as 1 or 0; for example, an unchecked tile 3 writes
				// 0 to setting 2.
				dialog.setResult(Activity.RESULT_OK, null);
				
				if(dialog.checked1)
					dialog.settings.updateSetting(0, 1);
				else dialog.settings.updateSetting(0, 0);
				
				if(dialog.checked2)
					dialog.settings.updateSetting(1, 1);
				else dialog.settings.updateSetting(1, 0);
				
				if(dialog.checked3)
					dialog.settings.updateSetting(2, 1);
				else dialog.settings.updateSetting(2, 0);
				
				if(dialog.checked4)
					dialog.settings.updateSetting(3, 1);
				else dialog.settings.updateSetting(3, 0);
				
				dialog.finish();
				break;
			
			default:
				;
		}
		
	}
}
