package ru.talvenix.direct.free;

import java.util.Comparator;

/**
 * Orders birthdays by their date key (day and month in one year), earliest first.
 */
final class BirthdayDateComparator implements Comparator {
	
	final BirthdaysScreen screen;
	
	BirthdayDateComparator(BirthdaysScreen screen) {
		this.screen = screen;
	}
	
	public final int compare(Object arg0, Object arg1) {
		BirthdayEntry v1 = (BirthdayEntry)arg0;
		BirthdayEntry v2 = (BirthdayEntry)arg1;
		// Long.compare is used because subtracting two longs could overflow.
		return Long.compare(v1.linked, v2.linked);
	}	
}
