/*
 * Previews the contact photo named by the "uri" extra, with two tiles and a transparent background
 * that are all handled by ContactIconClickListener.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DialogContactIcon extends Activity {

	public void onCreate( Bundle reuse ) {
		super.onCreate( reuse );
		setContentView( R.layout.dialog_contact_icon );

		Intent intent = getIntent();
		int color = intent.getIntExtra( "color", 0 );
		// The extra must be present; an empty string, not null, means there is no photo.
		String uri = intent.getStringExtra( "uri" );
		
		LinearLayout stripe = (LinearLayout) findViewById( R.id.dialogContIcStripe );
		stripe.setBackgroundColor( Palette.getBorderColor( color ) );
		
		// An empty uri skips the preview and ends at once with result 1. finish only marks the
		// activity to close, so the listener setup below still runs first.
		if( !uri.contentEquals( "" ) ) {
			Uri uri_obj = Uri.parse( uri );
			ImageView contactIcon = (ImageView) findViewById( R.id.dialogContIcPicture );
			contactIcon.setImageURI( uri_obj );
		} else {
			Intent intent2 = new Intent();
			intent2.putExtra( "result", 1 );
			setResult( RESULT_OK, intent2 );
			finish();
		}

		ContactIconClickListener listener = new ContactIconClickListener( this );

		View background = findViewById( R.id.dialogContIcTransparent );
		background.setOnClickListener( listener );

		View button = findViewById( R.id.dialogContIcTile1 );
		button.setOnClickListener( listener );
		
		button = findViewById( R.id.dialogContIcTile2 );
		button.setOnClickListener( listener );
	}
	
	protected void onStop() {
		super.onStop();
		finish();
	}

}
