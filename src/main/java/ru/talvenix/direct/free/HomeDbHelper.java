/*
 * Keeps the launcher's home configuration in the SQLite database "HomeDB", in tables of fixed rows
 * keyed by an integer id: apps, color, contacts, widgets, settings, notes, clock, hide and multi.
 * onCreate builds each table and inserts its rows with defaults. The update methods therefore
 * rewrite existing rows, and each get method moves to the first row its id query returns, so an id
 * with no row fails. Each update opens a writable database, writes the matching row, closes the
 * database and returns the changed row count. Each get queries one row, parses its numeric columns
 * from text and closes only the cursor. onUpgrade only appends app slots 94 to 109.
 */
package ru.talvenix.direct.free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class HomeDbHelper extends SQLiteOpenHelper {

    /**
     * Used by onCreate to read the localized category names written into the seeded note rows.
     */
    Context context;

    public HomeDbHelper(Context context) {
        // Database version 3; raising it runs onUpgrade against existing installs, so any new rows
        // must be added there as well as in onCreate.
        super(context, "HomeDB", null, 3);
        this.context = context;
    }

    /**
     * The color table has ids 0 to 23. The id column is rewritten with its own value, so only
     * color actually changes.
     */
    public final int updateColor(int id, int color) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", id);
        values.put("color", color);

        // update never inserts, so an id with no row leaves the table unchanged and the method
        // returns 0 instead of 1.
        int result = db.update("color", values, "id = ?", new String[]{String.valueOf(id)});
        // Closing after each write means the next get or update on this helper opens the database
        // again.
        db.close();

        return result;
    }

    /**
     * Widget rows are ids 0 to 15. onCreate seeds each with widget -1 and type 0, and this call
     * overwrites both values together.
     */
    public final int updateWidget(int id, int widget, int type) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", id);
        values.put("widget", widget);
        values.put("type", type);

        int result = db.update("widgets", values, "id = ?", new String[]{String.valueOf(id)});
        db.close();

        return result;
    }

    /**
     * Shares the settings rows with updateSetting. A value outside the int range must be read back
     * with getSettingLong, because getSetting uses Integer.parseInt. For example, 3000000000
     * stored here makes getSetting throw NumberFormatException.
     */
    public final int updateSettingLong(int id, long data) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", id);
        values.put("data", data);

        int result = db.update("settings", values, "id = ?", new String[]{String.valueOf(id)});
        db.close();

        return result;
    }

    /**
     * The hide table holds ids 0 to 63, each seeded with empty text.
     */
    public final int updateHiddenText(int id, String text) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", id);
        values.put("text", text);

        int result = db.update("hide", values, "id = ?", new String[]{String.valueOf(id)});
        db.close();

        return result;
    }

    /**
     * Contact rows are ids 0 to 19. All six columns are overwritten from the item, so fields not
     * meant to change must already hold their stored values.
     */
    public final int updateContact(ContactItem contactItem) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", contactItem.id);
        values.put("type", contactItem.type);
        values.put("name", contactItem.name);
        values.put("number", contactItem.number);
        values.put("uri", contactItem.uri);
        values.put("email", contactItem.email);

        int result = db.update("contacts", values, "id = ?", new String[]{String.valueOf(contactItem.id)});
        db.close();

        return result;
    }

    /**
     * Rows exist for ids 0 to 109; on upgraded databases ids 94 to 109 come from onUpgrade.
     */
    public final int updateApp(ShortcutInfo appInfo) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        // slot selects the row, and picture is stored in the type column. getApp reads these five
        // columns back in this same order.
        values.put("id", appInfo.slot);
        values.put("type", appInfo.picture);
        values.put("title", appInfo.title);
        values.put("name", appInfo.className);
        values.put("packagename", appInfo.packageName);

        int result = db.update("apps", values, "id = ?", new String[]{String.valueOf(appInfo.slot)});
        db.close();

        return result;
    }

    /**
     * Maps iconIndex to pic, name to data1 and packageName to data2. Rows exist for ids 0 to 29,
     * so any other id returns 0.
     */
    public final int updateMulti(MultiItem multiItem) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", multiItem.id);
        values.put("type", multiItem.type);
        values.put("pic", multiItem.iconIndex);
        values.put("title", multiItem.title);
        values.put("data1", multiItem.name);
        values.put("data2", multiItem.packageName);
        values.put("uri", multiItem.uri);

        int result = db.update("multi", values, "id = ?", new String[]{String.valueOf(multiItem.id)});
        db.close();

        return result;
    }

    /**
     * Note rows are ids 0 to 23. Ids 16 to 19 start with category types and localized names from
     * onCreate.
     */
    public final int updateNote(CategoryInfo noteItem) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", noteItem.id);
        values.put("type", noteItem.type);
        values.put("text", noteItem.text);

        int result = db.update("notes", values, "id = ?", new String[]{String.valueOf(noteItem.id)});
        db.close();

        return result;
    }

    /**
     * Throws if no row matches, because moveToFirst on an empty cursor leaves it unpositioned and
     * getString then fails.
     */
    public final ShortcutInfo getApp(int id) {
        SQLiteDatabase db = getReadableDatabase();

        // The id goes in as a bound selection argument, not concatenated into the WHERE clause.
        Cursor cursor = db.query("apps", new String[]{"id", "type", "title", "name", "packagename"},
                "id=?", new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        // The constructor takes id, type, title, name and packagename in the query's column order,
        // the reverse of updateApp's mapping. Integer columns are read as text and parsed.
        ShortcutInfo appInfo = new ShortcutInfo(Integer.parseInt(cursor.getString(0)),
                Integer.parseInt(cursor.getString(1)), cursor.getString(2), cursor.getString(3),
                cursor.getString(4));
        // Only the cursor is closed; the readable database stays open for later reads.
        cursor.close();

        return appInfo;
    }

    /**
     * Reads one color value for ids 0 to 23. For example, id 4 returns 4 until updateColor changes
     * it.
     */
    public final int getColor(int id) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query("color", new String[]{"id", "color"},
                "id=?", new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        int color = Integer.parseInt(cursor.getString(1));
        cursor.close();
        return color;
    }

    /**
     * Writes an int into the settings rows, ids 0 to 35. getSetting and getSettingLong can both
     * read it back.
     */
    public final int updateSetting(int id, int data) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", id);
        values.put("data", data);

        int result = db.update("settings", values, "id = ?", new String[]{String.valueOf(id)});
        db.close();

        return result;
    }

    public final ContactItem getContact(int id) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query("contacts", new String[]{"id", "type", "name", "number",
                        "uri", "email"}, "id=?", new String[]{String.valueOf(id)}, null,
                null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        // The arguments follow the query's column order: id and type parsed as ints, then name,
        // number, uri and email.
        ContactItem contactItem = new ContactItem(Integer.parseInt(cursor.getString(0)),
                Integer.parseInt(cursor.getString(1)), cursor.getString(2),
                cursor.getString(3), cursor.getString(4), cursor.getString(5));
        cursor.close();

        return contactItem;
    }

    /**
     * Reads only the widget column, so a slot never updated returns -1, the onCreate seed.
     */
    public final int getWidget(int id) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query("widgets", new String[]{"id", "widget"},
                "id=?", new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        int widget = Integer.parseInt(cursor.getString(1));
        cursor.close();
        return widget;
    }

    /**
     * Reads the type column of the same widgets row as getWidget; seeded rows return 0.
     */
    public final int getWidgetType(int id) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query("widgets", new String[]{"id", "type"},
                "id=?", new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        int type = Integer.parseInt(cursor.getString(1));
        cursor.close();
        return type;
    }

    /**
     * Integer.parseInt throws NumberFormatException if the row holds a value beyond the int range,
     * which updateSettingLong can write.
     */
    public final int getSetting(int id) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query("settings", new String[]{"id", "data"},
                "id=?", new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        int data = Integer.parseInt(cursor.getString(1));
        cursor.close();
        return data;
    }

    /**
     * Long.parseLong accepts values written by either updateSetting or updateSettingLong.
     */
    public final long getSettingLong(int id) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query("settings", new String[]{"id", "data"},
                "id=?", new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        long data = Long.parseLong(cursor.getString(1));
        cursor.close();
        return data;
    }

    public final CategoryInfo getNote(int id) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query("notes", new String[]{"id", "type", "text"},
                "id=?", new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        CategoryInfo noteItem = new CategoryInfo(Integer.parseInt(cursor.getString(0)),
                Integer.parseInt(cursor.getString(1)), cursor.getString(2));
        cursor.close();

        return noteItem;
    }

    /**
     * Returns the text column unparsed, so a seeded row gives back an empty string.
     */
    public final String getHiddenText(int id) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query("hide", new String[]{"id", "text"},
                "id=?", new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        String text = cursor.getString(1);
        cursor.close();
        return text;
    }

    public final MultiItem getMulti(int id) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query("multi", new String[]{"id", "type", "pic", "title",
                        "data1", "data2", "uri"}, "id=?", new String[]{String.valueOf(id)},
                null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        // The arguments follow the query's column order: id, type and pic parsed as ints, then
        // title, data1, data2 and uri, mirroring updateMulti.
        MultiItem multiItem = new MultiItem(Integer.parseInt(cursor.getString(0)),
                Integer.parseInt(cursor.getString(1)), Integer.parseInt(cursor.getString(2)),
                cursor.getString(3), cursor.getString(4), cursor.getString(5),
                cursor.getString(6));
        cursor.close();

        return multiItem;
    }

    /**
     * Runs only when HomeDB does not exist yet. Later reads and updates depend on the rows seeded
     * here, because no method in this class inserts rows afterwards except onUpgrade.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE apps(id INTEGER PRIMARY KEY,type INTEGER,title TEXT,name TEXT,packagename TEXT)");

        // Creates 110 app slots, 0 to 109. Slots 87 and 88 get nonzero types; all others start at 0
        // with empty strings, which the click listeners treat as unassigned.
        for (int i = 0; i < 110; i++) {
            ContentValues values = new ContentValues();
            values.put("id", i);

            switch (i) {
                case 87:
                    values.put("type", 59);
                    break;
                case 88:
                    values.put("type", 27);
                    break;
                default:
                    values.put("type", 0);
                    break;
            }

            values.put("title", "");
            values.put("name", "");
            values.put("packagename", "");

            db.insert("apps", null, values);
        }

        // There are 24 color rows. Ids 0 to 20 get values from the switch and ids 21 to 23 fall to
        // the default 0. For example, id 4 starts at 4 and id 22 at 0.
        db.execSQL("CREATE TABLE color(id INTEGER PRIMARY KEY,color INTEGER)");

        for (int i = 0; i < 24; i++) {
            ContentValues values = new ContentValues();
            values.put("id", i);

            switch (i) {
                case 0:
                    values.put("color", 3);
                    break;
                case 1:
                    values.put("color", 5);
                    break;
                case 2:
                    values.put("color", 7);
                    break;
                case 3:
                    values.put("color", 1);
                    break;
                case 4:
                    values.put("color", 4);
                    break;
                case 5:
                    values.put("color", 2);
                    break;
                case 6:
                    values.put("color", 0);
                    break;
                case 7:
                    values.put("color", 2);
                    break;
                case 8:
                    values.put("color", 0);
                    break;
                case 9:
                    values.put("color", 3);
                    break;
                case 10:
                    values.put("color", 7);
                    break;
                case 11:
                    values.put("color", 2);
                    break;
                case 12:
                    values.put("color", 1);
                    break;
                case 13:
                    values.put("color", 0);
                    break;
                case 14:
                    values.put("color", 6);
                    break;
                case 15:
                    values.put("color", 4);
                    break;
                case 16:
                    values.put("color", 0);
                    break;
                case 17:
                    values.put("color", 3);
                    break;
                case 18:
                    values.put("color", 6);
                    break;
                case 19:
                    values.put("color", 7);
                    break;
                case 20:
                    values.put("color", 1);
                    break;

                default:
                    values.put("color", 0);
                    break;
            }

            db.insert("color", null, values);
        }

        // There are 20 contact rows, ids 0 to 19, each with type 0 and empty strings.
        db.execSQL("CREATE TABLE contacts(id INTEGER PRIMARY KEY,type INTEGER,name TEXT,number TEXT,uri TEXT,email TEXT)");

        for (int i = 0; i < 20; i++) {
            ContentValues values = new ContentValues();
            values.put("id", i);
            values.put("type", 0);
            values.put("name", "");
            values.put("number", "");
            values.put("uri", "");
            values.put("email", "");

            db.insert("contacts", null, values);
        }

        // There are 16 widget rows, each with widget -1 and type 0.
        db.execSQL("CREATE TABLE widgets(id INTEGER PRIMARY KEY,widget INTEGER,type INTEGER)");

        for (int i = 0; i < 16; i++) {
            ContentValues values = new ContentValues();
            values.put("id", i);
            values.put("widget", -1);
            values.put("type", 0);

            db.insert("widgets", null, values);
        }

        // There are 36 setting rows, ids 0 to 35. Ids 0 to 27 and 30, 32 and 34 have explicit
        // cases, and the rest use the default 0. For example, id 17 starts at 3, id 34 at 1 and id
        // 29 at 0.
        db.execSQL("CREATE TABLE settings(id INTEGER PRIMARY KEY,data INTEGER)");

        for (int i = 0; i < 36; i++) {
            ContentValues values = new ContentValues();
            values.put("id", i);
            switch (i) {
                case 0:
                    values.put("data", 1);
                    break;
                case 1:
                    values.put("data", 1);
                    break;
                case 2:
                    values.put("data", 1);
                    break;
                case 3:
                    values.put("data", 1);
                    break;
                case 4:
                    values.put("data", 1);
                    break;
                case 5:
                    values.put("data", 1);
                    break;
                case 6:
                    values.put("data", 1);
                    break;
                case 7:
                    values.put("data", 1);
                    break;
                case 8:
                    values.put("data", 1);
                    break;
                case 9:
                    values.put("data", 1);
                    break;
                case 10:
                    values.put("data", 2);
                    break;
                case 11:
                    values.put("data", 1);
                    break;
                case 12:
                    values.put("data", 0);
                    break;
                case 13:
                    values.put("data", 2);
                    break;
                case 14:
                    values.put("data", 0);
                    break;
                case 15:
                    values.put("data", 1);
                    break;
                case 16:
                    values.put("data", 2);
                    break;
                case 17:
                    values.put("data", 3);
                    break;
                case 18:
                    values.put("data", 4);
                    break;
                case 19:
                    values.put("data", 0);
                    break;
                case 20:
                    values.put("data", 1);
                    break;
                case 21:
                    values.put("data", 2);
                    break;
                case 22:
                    values.put("data", 3);
                    break;
                case 23:
                    values.put("data", 0);
                    break;
                case 24:
                    values.put("data", 1);
                    break;
                case 25:
                    values.put("data", 4);
                    break;
                case 26:
                    values.put("data", 7);
                    break;
                case 27:
                    values.put("data", 2);
                    break;
                case 30:
                    values.put("data", 0);
                    break;
                case 32:
                    values.put("data", 0);
                    break;
                case 34:
                    values.put("data", 1);
                    break;

                default:
                    values.put("data", 0);
                    break;
            }

            db.insert("settings", null, values);
        }

        // There are 24 note rows, and only ids 16 to 19 get a nonzero type and text. That text is
        // read from resources once, so the stored names stay in the language active when the
        // database was created.
        db.execSQL("CREATE TABLE notes(id INTEGER PRIMARY KEY,type INTEGER,text TEXT)");

        for (int i = 0; i < 24; i++) {
            ContentValues values = new ContentValues();
            values.put("id", i);
            switch (i) {
                case 16:
                    values.put("type", 37);
                    values.put("text", context.getString(R.string.google));
                    break;
                case 17:
                    values.put("type", 28);
                    values.put("text", context.getString(R.string.games));
                    break;
                case 18:
                    values.put("type", 58);
                    values.put("text", context.getString(R.string.social));
                    break;
                case 19:
                    values.put("type", 35);
                    values.put("text", context.getString(R.string.tools));
                    break;
                default:
                    values.put("type", 0);
                    values.put("text", "");
                    break;
            }

            db.insert("notes", null, values);
        }

        // Each clock row stores a display name, a fixed UTC offset label and a time-zone ID. The
        // label is plain text and is not computed from the ID.
        db.execSQL("CREATE TABLE clock(id INTEGER PRIMARY KEY,name TEXT,text TEXT,data TEXT)");

        // Four clock cities, ids 0 to 3.
        ContentValues London = new ContentValues();
        London.put("id", 0);
        London.put("name", "London");
        London.put("text", "UTC +00:00");
        London.put("data", "Europe/London");

        db.insert("clock", null, London);

        ContentValues NewYork = new ContentValues();
        NewYork.put("id", 1);
        NewYork.put("name", "New York");
        NewYork.put("text", "UTC -05:00");
        NewYork.put("data", "America/New_York");

        db.insert("clock", null, NewYork);

        ContentValues LosAngeles = new ContentValues();
        LosAngeles.put("id", 2);
        LosAngeles.put("name", "Los Angeles");
        LosAngeles.put("text", "UTC -08:00");
        LosAngeles.put("data", "America/Los_Angeles");

        db.insert("clock", null, LosAngeles);

        ContentValues Tokyo = new ContentValues();
        Tokyo.put("id", 3);
        Tokyo.put("name", "Tokyo");
        Tokyo.put("text", "UTC +09:00");
        Tokyo.put("data", "Asia/Tokyo");

        db.insert("clock", null, Tokyo);

        // There are 64 hide rows, each with empty text.
        db.execSQL("CREATE TABLE hide(id INTEGER PRIMARY KEY,text TEXT)");

        for (int i = 0; i < 64; i++) {
            ContentValues values = new ContentValues();
            values.put("id", i);
            values.put("text", "");

            db.insert("hide", null, values);
        }

        // There are 30 multi rows, ids 0 to 29, all type 0 with empty strings.
        db.execSQL("CREATE TABLE multi(id INTEGER PRIMARY KEY,type INTEGER,pic INTEGER,title TEXT,data1 TEXT,data2 TEXT,uri TEXT)");

        for (int i = 0; i < 30; i++) {
            ContentValues values = new ContentValues();
            values.put("id", i);
            values.put("type", 0);
            values.put("pic", 0);
            values.put("title", "");
            values.put("data1", "");
            values.put("data2", "");
            values.put("uri", "");

            db.insert("multi", null, values);
        }
    }

    /**
     * Ignores oldVersion and newVersion, so an upgrade from 1 to 3 and from 2 to 3 run the same
     * inserts. No table is created or altered. insert reports a clash with an existing id by
     * returning -1 rather than throwing, so rows already present keep their data.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // adds empty app slots 94 to 109
        for (int i = 94; i < 110; i++) {
            ContentValues values = new ContentValues();
            values.put("id", i);
            values.put("type", 0);
            values.put("title", "");
            values.put("name", "");
            values.put("packagename", "");
            db.insert("apps", null, values);
        }
    }
}
