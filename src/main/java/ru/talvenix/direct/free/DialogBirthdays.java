/*
 * Lists the device contacts whose birthday falls under one zodiac sign, given by the "zodiac"
 * extra as an index with 0 for Aries. onCreate walks every contact in localized name order,
 * queries that contact's birthday events, parses each date, maps its month and day to a sign, and
 * keeps a BirthdayEntry for each match. The resulting list feeds a BirthdayAdapter; list taps go
 * to BirthdayItemClickListener2 and taps on the transparent background go to
 * BirthdaysDismissListener.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DialogBirthdays extends Activity {
	
	boolean dataLoaded = true;
	ListView list;
	BirthdayAdapter adapter;
	
	/**
	 * Rows shown in the list. It is created on first use and cleared on each onCreate, so it holds
	 * only the current sign's matches or the single placeholder row.
	 */
	ArrayList entries;
	
	int zodiac;

	public void onCreate( Bundle reuse ) {
		super.onCreate( reuse );
		
		setContentView( R.layout.dialog_birthdays );

		Intent intent = getIntent();
		int color = intent.getIntExtra( "color", 0 );
		LinearLayout stripe = (LinearLayout) findViewById( R.id.dialogBirthdaysStripe );
		stripe.setBackgroundColor( Palette.getBorderColor( color ) );
		
		zodiac = intent.getIntExtra( "zodiac", 0 );
		
		if( entries == null ) entries = new ArrayList( 1 );
		entries.clear();
		
		BirthdayEntry entry;
		
		int i;
		// Counts matching birthdays and also serves as each entry's sequence number, so matches
		// are numbered 0, 1, 2 in the order they are found.
		int number = 0;
		
		ContentResolver cr = getContentResolver();
		String[] projection1 = new String[]{ Contacts._ID, Contacts.DISPLAY_NAME };
		String selection1 = null;
		String[] bindargs1 = null;
		// Contacts come back sorted by display name with locale-aware collation, which sets the
		// order of the final list. Several birthdays of one contact follow in the order the data
		// query returns them.
		Cursor c = cr.query( Contacts.CONTENT_URI, projection1, selection1, bindargs1, Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC" );
		
		while( c.moveToNext() ) {
			String contact_id = c.getString( c.getColumnIndex( Contacts._ID ) );
			String display_name = c.getString( c.getColumnIndex( Contacts.DISPLAY_NAME ) );
			
			String[] projection2 = new String[]{ Data.DATA1, Data.DATA2, Data.MIMETYPE }; 
			// Limits the data rows to birthday events of this one contact. DATA2 holds the event
			// type, and DATA1, read below, holds the date text.
			String selection2 = Data.DATA2 + "=" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY + " and " + Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE + "' and " + ContactsContract.Data.CONTACT_ID + " = " + contact_id; 
			String[] bindargs2 = null; 
			String sortorder2 = Contacts.DISPLAY_NAME ;
			Cursor c2 = cr.query( ContactsContract.Data.CONTENT_URI, projection2, selection2, bindargs2, sortorder2 );
			
			if( c2.getCount() > 0 ) {
				while ( c2.moveToNext() ) {
					String dataStr = c2.getString( c2.getColumnIndex( "data1" ) );
					
					// Birthdays stored without a year are given this year; any other shape than
					// year-month-day fails to parse and is skipped by the catch below.
					if( dataStr.startsWith( "--" ) ) dataStr = Calendar.getInstance().get( Calendar.YEAR ) + dataStr.substring( 1 );
					// Expects year-month-day text. SimpleDateFormat is lenient by default, so a
					// day past the end of the month rolls over into the next month instead of
					// throwing.
					SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd" );
					try {
						Date date = formatter.parse( dataStr );
							Calendar cal = Calendar.getInstance();
							cal.setTime( date );
							int m = cal.get( Calendar.MONTH );
							int d = cal.get( Calendar.DAY_OF_MONTH );
							
							// zodiac sign index of the birth date, 0 = Aries
							switch( m ) {
								case 0:
									// Each month splits at the day a new sign starts. For example,
									// m = 0, d = 25 passes d > 20 and gives 10, while d = 20 stays
									// at 9. Calendar months are zero-based, so the default case
									// covers only m = 11.
									if( d > 20 ) i = 10;
									else i = 9;
									break;
								case 1:
									if( d > 19 ) i = 11;
									else i = 10;
									break;
								case 2:
									if( d > 20 ) i = 0;
									else i = 11;
									break;
								case 3:
									if( d > 20 ) i = 1;
									else i = 0;
									break;
								case 4:
									if( d > 21 ) i = 2;
									else i = 1;
									break;
								case 5:
									if( d > 21 ) i = 3;
									else i = 2;
									break;
								case 6:
									if( d > 22 ) i = 4;
									else i = 3;
									break;
								case 7:
									if( d > 22 ) i = 5;
									else i = 4;
									break;
								case 8:
									if( d > 23 ) i = 6;
									else i = 5;
									break;
								case 9:
									if( d > 23 ) i = 7;
									else i = 6;
									break;
								case 10:
									if( d > 22 ) i = 8;
									else i = 7;
									break;
								default:
									if( d > 21 ) i = 9;
									else i = 8;
									break;
							}
							
							if( i == zodiac ) {
								long time = date.getTime();
								java.text.DateFormat dateFormat = DateFormat.getDateFormat( DialogBirthdays.this );
								String display_date = dateFormat.format( time );
								entry = new BirthdayEntry( number, display_name, display_date, contact_id, time );
								entries.add( entry );
								number++;
							}
						} catch( ParseException e ) {
							// dates that cannot be parsed are skipped
						}
					}	
				}
			c2.close();
			}
		c.close();
			
		// With no match the list still gets one row, the birthdays_null text with an empty date,
		// an empty contact id and time 0, so it never shows empty.
		if( number == 0 ) {
			entry = new BirthdayEntry( 1, getResources().getString( R.string.birthdays_null ), "", "", 0 );
			entries.add( entry );
		}
				
		adapter = new BirthdayAdapter( getLayoutInflater(), entries );
		
		list = (ListView) findViewById( R.id.dialogBirthdaysList );
		list.setAdapter( adapter );
		
		BirthdaysDismissListener listener = new BirthdaysDismissListener( this );
		View background = findViewById( R.id.dialogBirthdaysTransparent );
		background.setOnClickListener( listener );
		
		BirthdayItemClickListener2 listener2 = new BirthdayItemClickListener2( this );
		list.setOnItemClickListener( listener2 );
	}
	
	protected void onStop() {
		super.onStop();
		finish();
	}

}
