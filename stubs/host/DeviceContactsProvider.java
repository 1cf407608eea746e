package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the device's contacts, call-log and SIM stores (authorities "com.android.contacts",
 * "call_log" and "icc"), which a phone has and Robolectric lacks. It keeps an in-memory SQLite
 * database holding only the rows a test or the start run inserts through the ContentResolver.
 * Served: com.android.contacts/contacts (_id, display_name, photo_uri, has_phone_number counted
 * from the phone rows), .../data (contact_id, mimetype, data1, data2, display_name),
 * .../data/phones and .../data/emails (data rows of that mimetype), call_log/calls (name, number,
 * date, type) and icc/adn (name, number). Not declared in the manifest; register it with
 * Robolectric.setupContentProvider(DeviceContactsProvider.class, authority).
 */
public class DeviceContactsProvider extends ContentProvider {
	static final String PHONE = "vnd.android.cursor.item/phone_v2";
	static final String EMAIL = "vnd.android.cursor.item/email_v2";

	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create( null );
		db.execSQL( "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, display_name TEXT, photo_uri TEXT)" );
		db.execSQL( "CREATE TABLE raw_data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)" );
		db.execSQL( "CREATE VIEW contacts AS SELECT _id, display_name, photo_uri, (SELECT COUNT(*) > 0 FROM raw_data d"
				+ " WHERE d.contact_id = c._id AND d.mimetype = '" + PHONE + "') AS has_phone_number FROM raw_contacts c" );
		db.execSQL( "CREATE VIEW data AS SELECT d._id, contact_id, mimetype, data1, data2, display_name"
				+ " FROM raw_data d LEFT JOIN raw_contacts c ON c._id = d.contact_id" );
		db.execSQL( "CREATE VIEW phones AS SELECT * FROM data WHERE mimetype = '" + PHONE + "'" );
		db.execSQL( "CREATE VIEW emails AS SELECT * FROM data WHERE mimetype = '" + EMAIL + "'" );
		db.execSQL( "CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, date INTEGER, type INTEGER)" );
		db.execSQL( "CREATE TABLE adn (_id INTEGER PRIMARY KEY, name TEXT, number TEXT)" );
		return true;
	}

	@Override
	public Cursor query( Uri uri, String[] projection, String selection, String[] args, String sortOrder ) {
		// The last path segment names the table, so an id URI such as contacts/5 fails here, while
		// a device's provider returns that row.
		return db.query( uri.getLastPathSegment(), projection, selection, args, null, null, sortOrder );
	}

	/** Inserts a row; data/phones and data/emails set the mimetype, contacts and data go to their tables. */
	@Override
	public Uri insert( Uri uri, ContentValues values ) {
		String view = uri.getLastPathSegment();
		ContentValues v = new ContentValues( values );
		if( view.equals( "phones" ) ) v.put( "mimetype", PHONE );
		if( view.equals( "emails" ) ) v.put( "mimetype", EMAIL );
		String table = view.equals( "contacts" ) ? "raw_contacts"
				: view.equals( "calls" ) || view.equals( "adn" ) ? view : "raw_data";
		return Uri.withAppendedPath( uri, String.valueOf( db.insert( table, null, v ) ) );
	}

	/**
	 * Unlike a device's provider, updates and deletes throw.
	 */
	@Override
	public int update( Uri uri, ContentValues values, String selection, String[] args ) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete( Uri uri, String selection, String[] args ) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType( Uri uri ) {
		return null;
	}
}
