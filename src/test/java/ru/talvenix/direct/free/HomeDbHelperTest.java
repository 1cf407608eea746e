/*
 * Stores one app row and one multi row through HomeDbHelper and reads them back, checking that
 * each constructor argument returns in its own field and that saving a read row a second time
 * changes nothing.
 */
package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeDbHelperTest {

    @Test
    public void appRowKeepsEachValueInItsColumn() {
        HomeDbHelper db = new HomeDbHelper(RuntimeEnvironment.getApplication());
        // The ShortcutInfo arguments are slot, picture, title, class name and package name; the
        // asserts below follow the same order.
        db.updateApp(new ShortcutInfo(5, 7, "Mail", "com.example.mail.Inbox", "com.example.mail"));
        ShortcutInfo back = db.getApp(5);
        assertEquals(5, back.slot);
        assertEquals(7, back.picture);
        assertEquals("Mail", back.title);
        assertEquals("com.example.mail.Inbox", back.className);
        assertEquals("com.example.mail", back.packageName);
        // a second round trip moves nothing
        db.updateApp(back);
        assertEquals("Mail", db.getApp(5).title);
        assertEquals("com.example.mail.Inbox", db.getApp(5).className);
    }

    @Test
    public void multiRowKeepsEachValueInItsColumn() {
        HomeDbHelper db = new HomeDbHelper(RuntimeEnvironment.getApplication());
        // The MultiItem arguments are id, type, icon index, title, name, package name and URI.
        db.updateMulti(new MultiItem(3, 2, 11, "Call home", "com.example.A", "com.example", "tel:123"));
        MultiItem back = db.getMulti(3);
        assertEquals(3, back.id);
        assertEquals(2, back.type);
        assertEquals(11, back.iconIndex);
        assertEquals("Call home", back.title);
        assertEquals("com.example.A", back.name);
        assertEquals("com.example", back.packageName);
        assertEquals("tel:123", back.uri);
    }
}
