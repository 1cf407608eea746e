/*
 * Edits two on/off options and one three-way choice. onCreate loads checked1 from setting 12,
 * checked2 from color slot 8 and option from setting 13, then draws the checkers and the label.
 * Clicks on the backdrop, the three tiles and both buttons go to one OthersDialogListener. A new
 * choice returns through onActivityResult under request code 64. The activity finishes when it
 * stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogOthers extends Activity {

	HomeDbHelper settings = new HomeDbHelper(this);
	ImageView checker1;
	ImageView checker2;
	boolean checked1;
	boolean checked2;
	int option;
	TextView label;
	int color;
	
	/**
	 * Option 1 shows the call text, 2 the panel text, and 0 or any other value the dialer text.
	 */
	private void updateLabel() {
		String labelText;
		switch (option) {
		case 1: 
			labelText = getResources().getString(R.string.general_p_call);
			break;
		case 2:
			labelText = getResources().getString(R.string.general_p_panel);
			break;
		default:
			labelText = getResources().getString(R.string.general_p_dialer);
		}
		label.setText(labelText);
	}
	
	/**
	 * Both checkers are used without null checks, so this runs only after onCreate has found them.
	 */
	final void updateCheckers() {
		if (checked1)
			checker1.setImageResource(R.drawable.checker_on);
		else
			checker1.setImageResource(R.drawable.checker_off);
		if (checked2)
			checker2.setImageResource(R.drawable.checker_on);
		else
			checker2.setImageResource(R.drawable.checker_off);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Uses the same mapping as the stored option: the result extra, default 0, replaces option
    	// and the label is refreshed.
    	if (resultCode == RESULT_OK)
    		if (requestCode == 64) {
    			option = data.getIntExtra("result", 0);
    			updateLabel();
    		}
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_others);
		Intent intent = getIntent();
		color = intent.getIntExtra("color", 0);
		LinearLayout stripe = (LinearLayout) findViewById(R.id.dialogOthersStripe);
		stripe.setBackgroundColor(Palette.getBorderColor(color));
		if (settings.getSetting(12) == 0)
			checked1 = false;
		else
			checked1 = true;
		// This flag comes from getColor rather than getSetting; any nonzero value counts as
		// checked.
		if (settings.getColor(8) == 0)
			checked2 = false;
		else
			checked2 = true;
		option = settings.getSetting(13);
		checker1 = (ImageView) findViewById(R.id.dialogOthersChecker1);
		checker2 = (ImageView) findViewById(R.id.dialogOthersChecker2);
		label = (TextView) findViewById(R.id.dialogOthersText3);
		updateCheckers();
		updateLabel();
		OthersDialogListener listener = new OthersDialogListener(this);
		findViewById(R.id.dialogOthersTransparent).setOnClickListener(listener);
		findViewById(R.id.dialogOthersTile1).setOnClickListener(listener);
		findViewById(R.id.dialogOthersTile2).setOnClickListener(listener);
		findViewById(R.id.dialogOthersTile3).setOnClickListener(listener);
		findViewById(R.id.dialogOthersButtonSave).setOnClickListener(listener);
		findViewById(R.id.dialogOthersButtonCancel).setOnClickListener(listener);
	}

    @Override
    protected void onStop(){
       super.onStop();
       finish();
    }
    
}
