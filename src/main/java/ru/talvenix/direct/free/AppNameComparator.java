/*
 * Orders AppEntry objects by their labels as strings with String.compareTo, so the ordering is
 * case-sensitive and capitals sort before lowercase letters.
 */
package ru.talvenix.direct.free;

import java.util.Comparator;

final class AppNameComparator implements Comparator {
	
	final CategoryFolder folder;
	
	AppNameComparator(CategoryFolder folder) {
		this.folder = folder;
	}
	
	public final int compare(Object arg0, Object arg1) {
		AppEntry v1 = (AppEntry)arg0;
		AppEntry v2 = (AppEntry)arg1;
		return v1.label.toString().compareTo(v2.label.toString());
	}	
}
