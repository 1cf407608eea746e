package ru.talvenix.direct.free;

/**
 * Holds one row of the notes table: id, type (a picture or a font) and text.
 */
public final class CategoryInfo {

    /**
     * The empty form leaves id and type 0 and text null.
     */
    public CategoryInfo() {
        super();
    }

    public CategoryInfo(int i, int t, String tx) {
        super();
        id = i;
        type = t;
        text = tx;
    }

    int id;
    int type;
    String text;
}
