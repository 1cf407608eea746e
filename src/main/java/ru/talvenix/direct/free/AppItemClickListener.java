/*
 * Launches the app behind a tapped row as a launcher-style main intent in a new task, then adds
 * its label, package and class to the RecentsHistory singleton. The row is fetched from the Apps
 * screen's adapter by position.
 */
package ru.talvenix.direct.free;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AppItemClickListener implements AdapterView.OnItemClickListener
{
	final Apps apps;
	
	
	AppItemClickListener(Apps apps)
	{
		this.apps = apps;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		final AppEntry entry = (AppEntry) apps.appsAdapter.getItem(position);
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The entry's uri field is used as the activity class name.
		ComponentName component = new ComponentName(entry.packageName, entry.uri);
		intent.setComponent(component);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		apps.startActivity(intent);
		
		apps.getBaseContext();
		RecentsHistory recents = RecentsHistory.getInstance();
		recents.add(entry.label.toString(), entry.packageName, entry.uri);
	}
}
