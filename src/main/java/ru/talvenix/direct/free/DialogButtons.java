/*
 * Edits two button modes. It reads them from HomeDbHelper settings 10 and 11, shows each as an
 * upper-case label, and updates a label when a picker started for the first or second tile
 * returns. The chosen modes stay in button1Mode and button2Mode. Save, cancel, tile and background
 * clicks all go to one ButtonsClickListener.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogButtons extends Activity {
	
	HomeDbHelper prefs;
	
	int button1Mode;
	int button2Mode;
	
	int color;
	TextView text1;
	TextView text2;
	
	public DialogButtons(){
		prefs = new HomeDbHelper( this );
	}
	
	/**
	 * Mode 1 shows the recents label, mode 2 the return label, and 0 or any other value the none
	 * label.
	 */
	private void setLabel( int mode, TextView label ) {
		String text = "";
		switch( mode ) {
			case 1:
				text = getResources().getString( R.string.general_recents ).toUpperCase();
				break;
			case 2:
				text = getResources().getString( R.string.general_return ).toUpperCase();
				break;
			case 0:
			default:
				text = getResources().getString( R.string.general_none ).toUpperCase();
		}
		label.setText( text );
	}
	
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		if( resultCode == RESULT_OK ) {
			// Request code 64 belongs to the first tile and 65 to the second. A cancelled result
			// or any other code leaves both modes unchanged.
			if( requestCode == 64 ) {
				// A result without the "result" extra resets the mode to 0.
				button1Mode = data.getIntExtra( "result", 0 );
				setLabel( button1Mode, text1 );
				
			} else if( requestCode == 65 ) {
				button2Mode = data.getIntExtra( "result", 0 );
				setLabel( button2Mode, text2 );
			}
		}
	}

	public void onCreate( Bundle reuse ) {
		super.onCreate( reuse );
		setContentView( R.layout.dialog_buttons );

		Intent intent = getIntent();
		color = intent.getIntExtra( "color", 0 );
		LinearLayout stripe = (LinearLayout) findViewById( R.id.dialogButtonsStripe );
		stripe.setBackgroundColor( Palette.getBorderColor( color ) );
		
		button1Mode = prefs.getSetting( 10 );
		button2Mode = prefs.getSetting( 11 );
    
		text1 = (TextView) findViewById( R.id.dialogButtonsText1 );
		text2 = (TextView) findViewById( R.id.dialogButtonsText2 );

		setLabel( button1Mode, text1 );
		setLabel( button2Mode, text2 );

		ButtonsClickListener listener = new ButtonsClickListener( this );
		
		View background = findViewById( R.id.dialogButtonsTransparent );
		background.setOnClickListener( listener );
		
		View tile1 = findViewById( R.id.dialogButtonsTile1 );
		tile1.setOnClickListener( listener );
		
		View tile2 = findViewById( R.id.dialogButtonsTile2 );
		tile2.setOnClickListener( listener );
		
		View button = findViewById( R.id.dialogButtonsButtonSave );
		button.setOnClickListener( listener );
		
		button = findViewById( R.id.dialogButtonsButtonCancel );
		button.setOnClickListener( listener );
	}
	
	protected void onStop() {
		super.onStop();
		finish();
	}

}
