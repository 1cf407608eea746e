package ru.talvenix.direct.free;

/**
 * Holds one call-log entry: type, name, number, date and time.
 */
public final class CallEntry {

    public CallEntry(int ty, String n, String nr, String d, String t) {
        super();
        type = ty;
        name = n;
        number = nr;
        date = d;
        time = t;
    }

    /**
     * Package-private; classes in this package read the fields directly.
     */
    int type;
    String name, number, date, time;
}
