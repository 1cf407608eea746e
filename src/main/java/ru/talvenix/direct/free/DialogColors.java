/*
 * Shows a four-column grid of pictures from BinPictureAdapter under a stripe in the border colour
 * of the "color" extra. A grid tap goes to ColorItemClickListener and a background tap goes to
 * ColorsDismissListener.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

public class DialogColors extends Activity {
	
	GridView grid;
	BinPictureAdapter adapter;

	public void onCreate( Bundle reuse ) {
		super.onCreate( reuse );
		setContentView( R.layout.dialog_colors );
		
		int color = getIntent().getIntExtra( "color", 0 );
		LinearLayout stripe = (LinearLayout) findViewById( R.id.dialogColorsStripe );
		stripe.setBackgroundColor( Palette.getBorderColor( color ) );
		
		adapter = new BinPictureAdapter( getLayoutInflater() );
		
		grid = (GridView) findViewById( R.id.dialogColorsGrid );
		grid.setAdapter( adapter );
		grid.setNumColumns( 4 );	
		
		ColorItemClickListener listener2 = new ColorItemClickListener( this );
		grid.setOnItemClickListener( listener2 );
		
		ColorsDismissListener listener = new ColorsDismissListener( this );
		
		View background = findViewById( R.id.dialogColorsTransparent );
		background.setOnClickListener( listener );
	}
	
	/**
	 * Finishing in onStop keeps the dialog from surviving once it is covered, so opening it again
	 * builds it anew.
	 */
	protected void onStop() {
		super.onStop();
		finish();
	}

}
