package ru.talvenix.direct.free;

/**
 * Holds one contact slot: id, type, name, number, uri and email.
 */
public final class ContactItem {

    /**
     * The empty form leaves id and type 0 and every string null.
     */
    public ContactItem() {
        super();
    }

    public ContactItem(int i, int t, String n, String nr, String u, String e) {
        super();
        id = i;
        type = t;
        name = n;
        number = nr;
        uri = u;
        email = e;
    }

    int id;
    int type;
    String name, number, uri, email;
}
