/*
 * Builds a phone-number picker from the device contacts and the SIM card. loadContacts reads every
 * phone number of every contact into allContacts, reads the SIM address book, and marks phone
 * entries that also appear on the SIM. showAll, showPhoneOnly and showSimOnly then copy a subset
 * into shownContacts, which backs the list's adapter. List taps go to ContactItemClickListener and
 * filter, background taps go to ContactsClickListener.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class DialogContacts extends Activity {
	
	ContactListAdapter adapter;
	ListView list;
	/**
	 * Holds every loaded phone number as one ContactItem each, so a contact with two numbers has
	 * two entries.
	 */
	ArrayList allContacts;
	/**
	 * The subset on screen. The same instance is passed to the adapter in onCreate and is cleared
	 * and refilled by the show methods instead of being replaced.
	 */
	ArrayList shownContacts;
	
	TextView allText;
	TextView phoneText;
	TextView simText;
	ImageView allIcon;
	ImageView phoneIcon;
	ImageView simIcon;
	
	private void loadContacts() {
		// Clearing first makes a second call rebuild the list rather than append duplicates.
		allContacts.clear();

		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		Uri phones_uri = Phone.CONTENT_URI;
		
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query( uri, null, null, null, null );
		
		if( cur.getCount() > 0 ) {
			while( cur.moveToNext() ) {
				String contact_id = cur.getString( cur.getColumnIndex( Phone._ID ) );
				// Stays 0 for every phone entry.
				int contact_flag = 0;
				// HAS_PHONE_NUMBER is read as text and parsed. A contact with 0 is skipped without
				// a phone query.
				if( Integer.parseInt( cur.getString( cur.getColumnIndex( Phone.HAS_PHONE_NUMBER ) ) ) > 0 ) {
				    String phone_name = cur.getString( cur.getColumnIndex( Phone.DISPLAY_NAME ) );
				    String phone_uri = cur.getString( cur.getColumnIndex( Phone.PHOTO_URI ) );
				    if( phone_uri == null ) phone_uri = "";
					
					Cursor pCur = cr.query( phones_uri, null, Phone.CONTACT_ID + " = ?", new String[]{ contact_id }, null );
					while( pCur.moveToNext() ) {
						String contact_number = pCur.getString( pCur.getColumnIndex( Phone.NUMBER ) );
						int contact_type = pCur.getInt( pCur.getColumnIndex( Phone.TYPE ) );
						ContactItem element = new ContactItem( contact_type, contact_flag, phone_name, contact_number, phone_uri, contact_id );
						allContacts.add( element );
					}
					pCur.close();
				}
			}
		}
		cur.close();
		if( allContacts.size() > 1 ) Collections.sort( allContacts, new ContactPhoneSortComparator( DialogContacts.this ) );
		
		ArrayList contactslist2 = new ArrayList();
		// The icc/adn uri reads the SIM card's address book, which is not part of the standard
		// contacts provider; without a SIM card or that provider the cursor is null and no SIM
		// entry is read.
		Uri cv = Uri.parse( "content://icc/adn" );
		cur = getContentResolver().query( cv, null, null, null, null );
		while( cur != null && cur.moveToNext() ) {
			String contact_name = cur.getString( cur.getColumnIndex( "name" ) );
			String contact_number = cur.getString( cur.getColumnIndex( "number" ) );
			// SIM rows carry an empty photo and id and 0 for both numeric fields. They are used
			// only for the marking below and are never added to allContacts, so a SIM entry
			// without a phone twin appears under no filter.
			ContactItem element = new ContactItem( 0, 0, contact_name, contact_number, "", "" );
			contactslist2.add( element );
		}
		if( cur != null ) cur.close();
		if( contactslist2.size() > 1 ) Collections.sort( contactslist2, new ContactSimSortComparator( DialogContacts.this ) );
		
		// mark the phone contacts that are also stored on the SIM card
		int simSize = contactslist2.size();
		// Every SIM entry is compared with every phone entry, so a SIM entry without a twin does
		// not stop the later ones from being marked.
		for( int k = 0; k < simSize; k++ ) {
			ContactItem contact1 = (ContactItem) contactslist2.get( k );
			
			for( int i = 0; i < allContacts.size(); i++ ) {
				ContactItem contact2 = (ContactItem) allContacts.get( i );
				// A match needs the name and number to be exactly equal, so the same name with a
				// differently spaced number does not match.
				if( contact1.name.equals( contact2.name ) && contact1.number.equals( contact2.number ) ) {
					// Every matching phone entry is marked, so two identical phone entries both
					// become type 1.
					contact2.type = 1;
				}
			}
		}
	}
	
	/**
	 * Returns "" when the contact has no email, its address when it has exactly one, and "1" once
	 * a second non-null address is found. For example, rows of null, address A and address B skip
	 * the null, keep A, then replace it with "1" and stop.
	 */
	final String findEmail( String id ) {
		Uri uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query( uri, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{ id }, null );
		boolean multi = false;
		String email = "";
		String email2;
		while( cur.moveToNext() ) {
			email2 = cur.getString( cur.getColumnIndex( ContactsContract.CommonDataKinds.Email.DATA1 ) );
			if( email2 == null ) continue;
			if( multi == false) {
				multi = true;
				email = email2;
			} else {
				email = "1";
				break;	
			}
		}
		cur.close();
		return email;
	}
	
	final void showAll() {
		shownContacts.clear();
		for( int i = 0; i < allContacts.size(); i++ ) {
			shownContacts.add( (ContactItem) allContacts.get( i ) );
		}
	}
	
	/**
	 * Type 0 means not found on the SIM; type 1, set in loadContacts, means also present there.
	 */
	final void showPhoneOnly() {
		shownContacts.clear();
		for( int i = 0; i < allContacts.size(); i++ ) {
			ContactItem contact = (ContactItem) allContacts.get( i );
			if( contact.type == 0 ) shownContacts.add( contact );
		}
	}
	
	/**
	 * Keeps only phone entries that loadContacts marked as also stored on the SIM.
	 */
	final void showSimOnly() {
		shownContacts.clear();
		for( int i = 0; i < allContacts.size(); i++ ) {
			ContactItem contact = (ContactItem) allContacts.get( i );
			if( contact.type == 1 ) shownContacts.add( contact );
		}
	}

	public void onCreate( Bundle reuse ) {
		super.onCreate( reuse );
		setContentView( R.layout.dialog_contacts );
		
		int color = getIntent().getIntExtra( "color", 0 );
		LinearLayout stripe = (LinearLayout) findViewById( R.id.dialogContactsStripe );
		stripe.setBackgroundColor( Palette.getBorderColor( color ) );
		
		// Both lists must exist before loadContacts and showAll run, and showAll must fill
		// shownContacts before the adapter is built from it.
		shownContacts = new ArrayList();
		allContacts = new ArrayList();
		
		list = (ListView) findViewById( R.id.dialogContactsList );
		
		loadContacts();
		showAll();
		
		adapter = new ContactListAdapter( getLayoutInflater(), shownContacts );
		list.setAdapter( adapter );
		
		ContactItemClickListener listener2 = new ContactItemClickListener( this );
		list.setOnItemClickListener( listener2 );
		
		allText = (TextView) findViewById( R.id.dialogContactsAllText );
		phoneText = (TextView) findViewById( R.id.dialogContactsPhoneText );
		simText = (TextView) findViewById( R.id.dialogContactsSimText );
		
		allIcon = (ImageView) findViewById( R.id.dialogContactsAllIcon );
		phoneIcon = (ImageView) findViewById( R.id.dialogContactsPhoneIcon );
		simIcon = (ImageView) findViewById( R.id.dialogContactsSimIcon );
		
		ContactsClickListener listener = new ContactsClickListener( this );
		
		View background = findViewById( R.id.dialogContactsTransparent );
		background.setOnClickListener( listener );
		
		View button = findViewById( R.id.dialogContactsAll );
		button.setOnClickListener( listener );
		
		button = findViewById( R.id.dialogContactsPhone );
		button.setOnClickListener( listener );

		button = findViewById( R.id.dialogContactsSim );
		button.setOnClickListener( listener );
	}
	
	protected void onStop() {
		super.onStop();
		finish();
	}

}
