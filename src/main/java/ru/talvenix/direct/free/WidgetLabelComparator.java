/*
 * Sorts widget providers by label with String.compareTo. That comparison goes by char value, so it
 * is case-sensitive: "Zebra" sorts before "apple".
 */
package ru.talvenix.direct.free;

import android.appwidget.AppWidgetProviderInfo;

import java.util.Comparator;

final class WidgetLabelComparator implements Comparator<Object> {
	
	final DialogWidgets dialog;
	
	WidgetLabelComparator(DialogWidgets dialog_reference) {
		dialog = dialog_reference;
	}
	
	public final int compare(Object first, Object second) {
		AppWidgetProviderInfo a = (AppWidgetProviderInfo) first;
		AppWidgetProviderInfo b = (AppWidgetProviderInfo) second;
		
		// Every label must be non-null, or toString throws during the sort.
		return a.label.toString().compareTo(b.label.toString());
	}
}
