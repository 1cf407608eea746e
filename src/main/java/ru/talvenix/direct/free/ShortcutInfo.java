package ru.talvenix.direct.free;

/**
 * Holds one shortcut. The constructor takes mode, picture, name, packageName and title in that
 * order.
 */
public final class ShortcutInfo {

    public ShortcutInfo() {
        super();
    }

    public ShortcutInfo(int m, int p, String n, String pn, String t) {
        super();
        mode = m;
        picture = p;
        name = n;
        packageName = pn;
        title = t;
    }

    int mode;
    int picture;
    String name, packageName, title;
}
