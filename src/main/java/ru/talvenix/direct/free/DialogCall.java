/*
 * Shows one phone number, plus the contact's name and photo when they are known, and offers
 * actions on it through one CallClickListener wired to the tiles, the contact area and the
 * transparent background. onCreate picks one of three layouts from the name and email extras.
 * openMatchingContact finds the contact owning the number and opens it, and returnWithoutEdit ends
 * the dialog with an "edit" result of false.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogCall extends Activity {
	
	String name;
	String number;
	String uri;
	String email;
	
	/**
	 * An empty uri leaves the layout's default picture in place.
	 */
	private void showPhoto() {
		if( !uri.contentEquals( "" ) ) {
			Uri uri_obj = Uri.parse( uri );
			ImageView contactIcon = (ImageView) findViewById( R.id.dialogCallContactIcon );
			contactIcon.setImageURI( uri_obj );
		}
	}
	
	final void returnWithoutEdit() {
		Intent intent = new Intent();
		intent.putExtra( "edit", false );
		setResult( RESULT_OK, intent );
		finish();
	}
	
	final void openMatchingContact() {
		if( !number.isEmpty() ) {
			Uri contacts_uri = ContactsContract.Contacts.CONTENT_URI;
			Uri phones_uri = Phone.CONTENT_URI;
			
			ContentResolver cr = getContentResolver();
			Cursor cur = cr.query( contacts_uri, null, null, null, null );
			
			if( cur.getCount() > 0 ) {
				boolean flag = false;
				// Contacts without a phone number are skipped. Each number of the others is
				// compared with the shown one by exact string equality, so "555-0100" and
				// "5550100" do not match. An empty shown number skips the whole scan.
				while( cur.moveToNext() ) {
					String id = cur.getString( cur.getColumnIndex( Phone._ID ) );
					if( Integer.parseInt( cur.getString( cur.getColumnIndex( Phone.HAS_PHONE_NUMBER ) ) ) > 0 ) {
						Cursor pCur = cr.query( phones_uri, null, Phone.CONTACT_ID + " = ?", new String[]{ id }, null );
						while( pCur.moveToNext() ) {
							String phoneNo = pCur.getString( pCur.getColumnIndex( Phone.NUMBER ) );
							
							if( phoneNo.equals( number ) ) {
								flag = true;
								break;
							}
						}
						pCur.close();
			            // flag stays true after the inner break, and this outer break ends the
			            // scan, so only the first matching contact is opened. Without a match
			            // nothing happens.
			            if( flag ) {
			            	Intent intent = new Intent( Intent.ACTION_VIEW );
			            	Uri uri = Uri.withAppendedPath( ContactsContract.Contacts.CONTENT_URI, String.valueOf( id ) );
			            	intent.setData( uri );
			            	startActivity( intent );
			                break;
			            }
					}
				}
			}
			cur.close();
		}
	}

	public void onCreate( Bundle reuse ) {
		super.onCreate( reuse );
		
		// All four string extras must be present, because getStringExtra gives null for a missing
		// one and the isEmpty and contentEquals calls need a string. An empty string means the
		// value is absent.
		Intent intent = getIntent();
		int color = intent.getIntExtra( "color", 0 );
		name = intent.getStringExtra( "name" );
		number = intent.getStringExtra( "number" );
		uri = intent.getStringExtra( "uri" );
		email = intent.getStringExtra( "email" );
		
		CallClickListener listener = new CallClickListener( this );
		
		LinearLayout back;
		
		// An empty name selects the number-only layout, whose third tile is coloured and
		// clickable. A name without an email uses the base layout with the contact name and photo
		// but no third tile. A name with an email uses the mail layout with both.
		if( name.isEmpty() ) {
			setContentView( R.layout.dialog_call_number );
			
			back = (LinearLayout) findViewById( R.id.dialogCallTile3 );
			back.setOnClickListener( listener );
			back.setBackgroundResource( Palette.getButtonDrawable( color ) );
		} else if( email.isEmpty() ) {
			setContentView( R.layout.dialog_call_base );
			findViewById( R.id.dialogCallContact ).setOnClickListener( listener );
			
			TextView contactName = (TextView) findViewById( R.id.dialogCallContactName );
			contactName.setText( name );
			
			showPhoto();
		} else {
			setContentView( R.layout.dialog_call_mail );
			
			back = (LinearLayout) findViewById( R.id.dialogCallTile3 );
			back.setOnClickListener( listener );
			back.setBackgroundResource( Palette.getButtonDrawable( color ) );
			
			findViewById( R.id.dialogCallContact ).setOnClickListener( listener );
			
			TextView contactName = (TextView) findViewById( R.id.dialogCallContactName );
			contactName.setText( name );
			
			showPhoto();
		}
		
		// The phone text, stripe and tiles 1 and 2 are looked up after the branch, so all three
		// layouts must contain these ids.
		TextView contactPhone = (TextView) findViewById( R.id.dialogCallContactPhone );
		contactPhone.setText( number );

		LinearLayout stripe = (LinearLayout) findViewById( R.id.dialogCallStripe );
		stripe.setBackgroundColor( Palette.getBorderColor( color ) );
		
		back = (LinearLayout) findViewById( R.id.dialogCallTile1 );
		back.setBackgroundResource( Palette.getButtonDrawable( color ) );
		
		back = (LinearLayout) findViewById( R.id.dialogCallTile2 );
		back.setBackgroundResource( Palette.getButtonDrawable( color ) );

		findViewById( R.id.dialogCallTransparent ).setOnClickListener( listener );
		findViewById( R.id.dialogCallTile1 ).setOnClickListener( listener );
		findViewById( R.id.dialogCallTile2 ).setOnClickListener( listener );
	}
	
	protected void onStop() {
		super.onStop();
		finish();
	}

}
