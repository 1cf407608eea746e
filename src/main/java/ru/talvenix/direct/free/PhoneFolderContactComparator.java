/*
 * Orders ContactItem objects by name with String.compareTo, which is case-sensitive: "Zoe" sorts
 * before "adam" because uppercase letters have lower code units.
 */
package ru.talvenix.direct.free;

import java.util.Comparator;

final class PhoneFolderContactComparator implements Comparator {
	final PhoneFolder screen;
	PhoneFolderContactComparator(PhoneFolder screen) {
		this.screen = screen;
	}
	
	public final int compare( Object a, Object b ) {
		ContactItem itemA = (ContactItem) a;
		ContactItem itemB = (ContactItem) b;
		return itemA.name.compareTo(itemB.name);
	}
}
