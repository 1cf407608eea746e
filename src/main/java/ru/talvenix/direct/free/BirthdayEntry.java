package ru.talvenix.direct.free;

/**
 * Holds one birthday row: id, contact name, shown date, contact id, and linked, which is 0 for
 * the "no birthdays" placeholder and otherwise the value the date sort uses.
 */
public final class BirthdayEntry {

    public BirthdayEntry(int i, String n, String d, String c, long l) {
        super();
        id = i;
        name = n;
        date = d;
        contactId = c;
        linked = l;
    }

    int id;
    String name, date, contactId;
    /**
     * Zero is reserved for the placeholder; taps on such rows are ignored.
     */
    long linked;
}
