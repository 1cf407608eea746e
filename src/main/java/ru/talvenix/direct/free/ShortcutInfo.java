package ru.talvenix.direct.free;

/**
 * Holds one shortcut. The constructor takes slot, picture, title, className and packageName in
 * that order, the order of the apps table's columns.
 */
public final class ShortcutInfo {

    public ShortcutInfo() {
        super();
    }

    public ShortcutInfo(int s, int p, String t, String c, String pn) {
        super();
        slot = s;
        picture = p;
        title = t;
        className = c;
        packageName = pn;
    }

    int slot;
    int picture;
    String title, className, packageName;
}
