/*
 * Orders contact items by name, ascending, using String.compareTo.
 */
package ru.talvenix.direct.free;

import java.util.Comparator;

final class ContactSimSortComparator implements Comparator<Object> {

    final DialogContacts dialog;

    ContactSimSortComparator(DialogContacts dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final int compare(Object a, Object b) {
        ContactItem c1 = (ContactItem) a;
        ContactItem c2 = (ContactItem) b;
        // Uppercase sorts before lowercase, so "Bob" comes before "alice", because characters are
        // compared by code.
        return c1.name.compareTo(c2.name);
    }
}
