/*
 * Offers a grid of pictures from TilePictureAdapter. A tap on a cell goes to
 * ContactIconItemClickListener and a tap on the background goes to ContactIconsDismissListener.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

public class DialogContactIcons extends Activity {
	
	GridView grid;
	TilePictureAdapter adapter;

	public void onCreate( Bundle reuse ) {
		super.onCreate( reuse );
		setContentView( R.layout.dialog_contact_icons );

		int color = getIntent().getIntExtra( "color", 0 );
		LinearLayout stripe = (LinearLayout) findViewById( R.id.dialogContactIconsStripe );
		stripe.setBackgroundColor( Palette.getBorderColor( color ) );
		
		adapter = new TilePictureAdapter( getLayoutInflater() );
		
		grid = (GridView) findViewById( R.id.dialogContactIconsGrid );
		grid.setAdapter( adapter );
		
		// The column count is read once in onCreate from the current orientation: 4 in portrait
		// and 5 for any other orientation value.
		if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) grid.setNumColumns( 4 );
		else grid.setNumColumns( 5 );
		
		ContactIconItemClickListener listener2 = new ContactIconItemClickListener( this );
		grid.setOnItemClickListener( listener2 );
		
		ContactIconsDismissListener listener = new ContactIconsDismissListener( this );
		
		View background = findViewById( R.id.dialogContactIconsTransparent );
		background.setOnClickListener( listener );
	}

	protected void onStop() {
		super.onStop();
		finish();
	}
	
}
