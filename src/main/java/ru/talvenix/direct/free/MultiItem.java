package ru.talvenix.direct.free;

/**
 * Holds one row of the multi table: an app, a created shortcut or a contact.
 */
public final class MultiItem {

    /**
     * The empty form leaves id, type and iconIndex 0 and every string null.
     */
    public MultiItem() {
        super();
    }

    public MultiItem(int i, int t, int ic, String ti, String n, String pn, String u) {
        super();
        id = i;
        type = t;
        iconIndex = ic;
        title = ti;
        name = n;
        packageName = pn;
        uri = u;
    }

    int id;
    int type;
    int iconIndex;
    String title, name, packageName, uri;
}
