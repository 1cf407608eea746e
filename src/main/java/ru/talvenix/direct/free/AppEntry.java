/*
 * Holds one launchable app entry: label, package, uri, icon, list position and a launch intent
 * that setLauncherIntent builds as a MAIN/LAUNCHER intent for a given component. Two entries are
 * equal when their labels and component class names match.
 */
package ru.talvenix.direct.free;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

final class AppEntry {
	CharSequence label;
	String packageName;
	String uri;
	Drawable icon;
	Intent intent;
	int index;
	
	final void setLauncherIntent(ComponentName cn, int flags) {
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(cn);
		intent.setFlags(flags);
	}
	
	@Override
	public final boolean equals(Object object) {
		
		if(this == object)
			return true;
		
		if(!(object instanceof AppEntry))
			return false;
		
		AppEntry other = (AppEntry) object;
		
		// Both entries need a non-null label and an intent with a component, since these are
		// dereferenced unchecked; package name, uri and index play no part in equality.
		if((!label.equals(other.label)) || 
			(!intent.getComponent().getClassName().equals(
					other.intent.getComponent().getClassName())))
				return false;
		
		return true;
	}
	
	
}
