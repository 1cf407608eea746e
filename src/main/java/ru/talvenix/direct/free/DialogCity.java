/*
 * Edits a city's name and time zone, starting from the "city", "zone" and "olson" extras. A picker
 * result with request code 40 brings a new zone label and olson value. The label is shown and both
 * values are kept in fields. Save, cancel, background and time-zone clicks all go to
 * CityClickListener2.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogCity extends Activity {
	
	EditText nameField;
	TextView timezoneView;
	
	String zone;
	/**
	 * Never displayed; only the zone text reaches the view.
	 */
	String olson;
	
	int color;
	
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		if( resultCode == RESULT_OK ) {
			// Cancelled results and other request codes leave zone and olson as they were.
			if( requestCode == 40 ) {
				zone = data.getStringExtra( "zone" );
				olson = data.getStringExtra( "olson" );
				timezoneView.setText( zone );
			}
		}
	}

	public void onCreate( Bundle reuse ) {
		super.onCreate( reuse );
		setContentView( R.layout.dialog_city );
		
		Intent intent = getIntent();
		color = intent.getIntExtra( "color", 0 );
		String name = intent.getStringExtra( "city" );
		zone = intent.getStringExtra( "zone" );
		olson = intent.getStringExtra( "olson" );
		
		LinearLayout stripe = (LinearLayout) findViewById( R.id.dialogCityStripe );
		stripe.setBackgroundColor( Palette.getBorderColor( color ) );
		
		nameField = (EditText) findViewById( R.id.dialogCityName );
		timezoneView = (TextView) findViewById( R.id.dialogCityTimezone );
		
		nameField.setText( name );
		timezoneView.setText( zone );

		CityClickListener2 listener = new CityClickListener2( this );

		View background = findViewById( R.id.dialogCityTransparent );
		background.setOnClickListener( listener );
		
		View button = findViewById( R.id.dialogCityButtonSave );
		button.setOnClickListener( listener );
		
		button = findViewById( R.id.dialogCityButtonCancel );
		button.setOnClickListener( listener );
		
		timezoneView.setOnClickListener( listener );
	}
	
	protected void onStop() {
		super.onStop();
		finish();
	}

}
